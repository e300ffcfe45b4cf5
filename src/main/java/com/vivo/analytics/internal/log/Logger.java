/*
 * Sends the SDK's messages to Android's log, each under its tag with "Analytics." in front, so the
 * tag "TrackerHandler" logs as "Analytics.TrackerHandler". Debug output passes only when verbose,
 * while info, warn and error always reach the log. The one-letter methods just forward to the
 * long-named ones.
 */
package com.vivo.analytics.internal.log;

import android.util.Log;

/**
 * The analytics SDK's log. Verbose logging (DEBUG or debugEnabled) and the strict type checks of
 * the event tasks are off unless a caller turns them on.
 */
public class Logger {
    private static final String PREFIX = "Analytics.";
    /**
     * Public and mutable. Setting either DEBUG or debugEnabled to true turns verbose logging on.
     */
    public static boolean DEBUG = false;
    public static boolean debugEnabled = false;
    private static boolean sStrictMode = false;

    public static boolean isVerbose() {
        return DEBUG || debugEnabled;
    }

    public static boolean isStrictMode() {
        return sStrictMode;
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        // The flags are checked on every call, so changing one takes effect from the next message
        // on.
        if (isVerbose()) {
            Log.d(PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(PREFIX + tag, msg, t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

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
