package com.vivo.adsdk.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The security box's native library as the requests report it: its file size and a hash of its
 * content, from the app's native library folder. Without that file (as with the security box on
 * this machine, which loads none) both are 0.
 */
public class SecBoxCipherHelper {
    private static final String SO_NAME = "libsecbox.so";

    private static File soFile() {
        Context context = VAdContext.getGAppContext();
        if (context == null || context.getApplicationInfo().nativeLibraryDir == null) {
            return null;
        }
        File file = new File(context.getApplicationInfo().nativeLibraryDir, SO_NAME);
        return file.isFile() ? file : null;
    }

    public static long getSoLength() {
        File file = soFile();
        return file == null ? 0 : file.length();
    }

    public static int getSoHash() {
        File file = soFile();
        if (file == null) {
            return 0;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return java.util.Arrays.hashCode(digest.digest());
        } catch (Exception e) {
            return 0;
        }
    }
}
