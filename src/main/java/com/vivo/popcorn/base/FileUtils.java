/*
 * Walks a file tree recursively: getSize adds up the file lengths, with an unlistable folder
 * counting 0, and delete empties each folder from the bottom up before removing it.
 */
package com.vivo.popcorn.base;

import java.io.File;

/**
 * File helpers of the cache: the size of a file or a whole folder, and deleting either.
 */
public class FileUtils {
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // A child that fails to delete is passed over, and the folder's own delete then returns
        // false.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
