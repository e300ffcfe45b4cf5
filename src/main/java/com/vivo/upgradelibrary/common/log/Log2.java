/*
 * Static helpers that pass messages to android.util.Log at debug, info or error level, joining the
 * prefix to the caller's tag; several of the names are aliases that do the same thing.
 */
package com.vivo.upgradelibrary.common.log;

import android.util.Log;

/**
 * The upgrade library's log: every tag goes out under the library's prefix.
 */
public final class Log2 {
    /**
     * A tag of "Query" is logged as "VivoUpgrade.Query".
     */
    private static final String PREFIX = "VivoUpgrade.";

    private Log2() {
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }
}
