/*
 * closeCursor hands its cursor to closeQuietly, which accepts any AutoCloseable, so one null check
 * and one catch serve both.
 */
package com.vivo.base_library.utils;

import android.database.Cursor;

import java.io.Closeable;

/**
 * Closes streams and cursors, ignoring null and a failure to close.
 */
public abstract class IoUtils {
    private static final String TAG = "IoUtils";

    public static void closeCursor(Cursor cursor) {
        closeQuietly(cursor);
    }

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        // Any Exception from close is only logged as a warning, never rethrown.
        try {
            closeable.close();
        } catch (Exception e) {
            LogUtils2.warnWithThrowable(TAG, "close failed", e);
        }
    }
}
