/*
 * Recursively deletes a directory tree: files first, then each emptied subdirectory, then the
 * directory itself.
 */
package com.vivo.v5.common;

import java.io.File;

public final class FileUtils {
    private static String tag = "FileUtils";

    public static void deleteDirectory(String str) {
        File file = new File(str);
        if (file.exists() && file.isDirectory()) {
            for (File file2 : file.listFiles()) {
                if (file2.isFile()) {
                    LogUtils2.logDebug(tag, "clear file:" + file2.getAbsolutePath());
                    file2.delete();
                } else if (file2.isDirectory()) {
                    deleteDirectory(file2.getAbsolutePath());
                }
            }
            // Runs after the loop because File.delete removes only empty directories; a path that
            // is missing or not a directory is left untouched.
            file.delete();
        }
    }
}
