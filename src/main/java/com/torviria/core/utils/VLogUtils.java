/*
 * Thin wrapper over android.util.Log with a shared default tag. Only debug output is gated, by a
 * flag taken once at class load from that tag's loggable level.
 */
package com.torviria.core.utils;

import android.util.Log;

public class VLogUtils {
    private static final String TAG = "TorviRia";
    /**
     * Public and mutable, so other classes test it before building costly messages, and it can be
     * switched at runtime.
     */
    public static boolean sIsDebugOn = Log.isLoggable(TAG, Log.DEBUG);

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sIsDebugOn) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // Info, warning and error messages are always logged, whatever the debug flag says.
        Log.i(tag, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
