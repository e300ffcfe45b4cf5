/*
 * Reads whole text files and closes streams without raising errors. readFileToString opens a UTF-8
 * reader and hands it to readAll, which both drains and closes it.
 */
package com.vivo.adsdk.ads.immersive.utlis;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String readFileToString(File file) {
        try {
            return readAll(new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8")));
        } catch (Exception e) {
            // Any failure, such as a missing or unreadable file, yields the empty string, which
            // callers cannot tell apart from an empty file.
            return "";
        }
    }

    /**
     * Copies the reader in chunks of up to 1024 characters until read returns -1; the finally
     * block closes the reader even when reading throws, so the reader cannot be reused afterwards.
     */
    static String readAll(Reader reader) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            return writer.toString();
        } finally {
            reader.close();
        }
    }
}
