/*
 * Reads a whole asset or raw resource into memory, sizing the buffer from available() and filling
 * it with a single read call.
 */
package util;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public abstract class FileUtils {

    public static byte[] readAssetBytes(AssetSource assets) {
        byte[] data = null;
        try (InputStream in = assets.getContext().getAssets().open(assets.getFileName());
             DataInputStream dis = new DataInputStream(in);) {
            data = new byte[in.available()];
            dis.read(data);
        } catch (IOException e) {
            Logger.error("FileUtils", e.getMessage());
        }
        // null when the asset cannot be opened or read, so callers must check before use.
        return data;
    }

    public static String readRawResource(Context context, int rawId) {
        String fragmentShaderCode = "";
        try {
            InputStream inputStream = context.getResources().openRawResource(rawId);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            fragmentShaderCode = new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.error("FileUtils", e.toString());
        }
        // Empty string when reading fails, so a caller cannot tell failure from an empty resource;
        // the bytes are decoded as UTF-8.
        return fragmentShaderCode;
    }
}
