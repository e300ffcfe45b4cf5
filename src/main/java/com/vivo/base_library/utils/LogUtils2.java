/*
 * Logging front end over VLog: every message gets an "MS-" tag prefix and a "(suffix)" tail taken
 * from tagSuffix. Verbose and debug output is written only when DEBUG_ENABLED, which is fixed when
 * the class loads, while info, warn and error calls always log. The alias methods forward to these
 * core calls.
 */
package com.vivo.base_library.utils;

import android.os.Build;
import android.util.Log;

import vivo.util.VLog;

public abstract class LogUtils2 {

    public static boolean forceDebug = false;

    /**
     * Computed once at class load from the build type and two system properties, so changing the
     * properties later has no effect on a running process.
     */
    public static final boolean DEBUG_ENABLED = "eng"
            .equals(Build.TYPE) || "yes".equals(SystemPropertyUtil2.getProperty("persist.sys.log.ctrl"))
                             || "true"
                                        .equals(SystemPropertyUtil2.getProperty("debug.magazine"));

    /**
     * Shared by all callers and read on every log call, so setting it changes the tail of every
     * later line from every class.
     */
    private static String tagSuffix = "";

    public static void setTagSuffix(String suffix) {
        tagSuffix = suffix;
    }

    public static void verbose(String tag, String msg) {
        if (DEBUG_ENABLED) {
            VLog.v("MS-" + tag, decorateMessage(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (DEBUG_ENABLED) {
            VLog.d("MS-" + tag, decorateMessage(msg));
        }
    }

    public static void debugWithThrowable(String tag, String msg, Throwable e) {
        if (DEBUG_ENABLED) {
            VLog.d("MS-" + tag, decorateMessage(msg), e);
        }
    }

    public static void ignoreException(String tag, Exception e) {
    }

    public static void info(String tag, String msg) {
        VLog.i("MS-" + tag, decorateMessage(msg));
    }

    /**
     * Always logged, with "[romdev] " placed before the decorated message.
     */
    public static void infoRomDev(String tag, String msg) {
        VLog.i("MS-" + tag, "[romdev] " + decorateMessage(msg));
    }

    public static void warn(String tag, String msg) {
        VLog.w("MS-" + tag, decorateMessage(msg));
    }

    public static void warnWithThrowable(String tag, String msg, Throwable e) {
        VLog.w("MS-" + tag, decorateMessage(msg), e);
    }

    public static void error(String tag, String msg) {
        VLog.e("MS-" + tag, decorateMessage(msg));
    }

    public static void errorWithThrowable(String tag, String msg, Throwable e) {
        VLog.e("MS-" + tag, decorateMessage(msg), e);
    }

    /**
     * The message "load" with suffix "main" becomes "load(main)".
     */
    private static String decorateMessage(String message) {
        return message + "(" + tagSuffix + ")";
    }

    public static String getStackTrace(Throwable e) {
        return Log.getStackTraceString(e);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Maps to debug, so nothing is written unless DEBUG_ENABLED.
     */
    public static void trace(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * Same output as info; both log whatever DEBUG_ENABLED is.
     */
    public static void infoAlways(String tag, String msg) {
        VLog.i("MS-" + tag, decorateMessage(msg));
    }

    public static void important(String tag, String msg) {
        infoAlways(tag, msg);
    }

    public static void warnTrace(String tag, String msg, Throwable e) {
        warnWithThrowable(tag, msg, e);
    }

    public static void errorTrace(String tag, String msg, Throwable e) {
        errorWithThrowable(tag, msg, e);
    }

    public static void errorWithCause(String tag, String msg, Throwable e) {
        errorWithThrowable(tag, msg, e);
    }

    public static String getStackTraceString(Throwable e) {
        return getStackTrace(e);
    }
}
