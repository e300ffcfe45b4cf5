/*
 * Decodes a byte array as UTF-8 text, passing a null array through as a null string rather than
 * throwing.
 */
package app.encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class Utf8Utils {

    private static String decodeBytes(byte[] buffer, Charset charset) {
        return buffer == null ? null : new String(buffer, charset);
    }

    public static String decodeUtf8(byte[] buffer) {
        return Utf8Utils.decodeBytes(buffer, StandardCharsets.UTF_8);
    }

}
