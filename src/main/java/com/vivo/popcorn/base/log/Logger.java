/*
 * A thin static front over android.util.Log that puts "Popcorn." before every tag so the cache's
 * messages share a prefix. log and info both write at INFO level, and w and e are short aliases
 * for warn and error.
 */
package com.vivo.popcorn.base.log;

import android.util.Log;

/**
 * The media cache's log; each level takes a message and, optionally, the Throwable behind it.
 */
public class Logger {
    private static final String PREFIX = "Popcorn.";

    public static void verbose(String tag, String msg) {
        Log.v(PREFIX + tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(PREFIX + tag, msg, t);
    }

    public static void log(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        Log.i(PREFIX + tag, msg, t);
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(PREFIX + tag, msg, t);
    }

    /**
     * e exists only in the form with a Throwable; an error without one goes through error(tag,
     * msg).
     */
    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, msg, t);
    }
}
