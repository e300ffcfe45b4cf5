/*
 * Every method forwards to the LogUtils2 call of matching level, so several names share one
 * target: d, debug and log reach LogUtils2.debug, i and info reach info, w and warn reach warn,
 * and e, error and logError reach error, while the three-argument w, e and logError pick the
 * WithThrowable forms. This class checks no level and adds nothing to the message.
 */
package com.vivo.base_library.utils;

/**
 * The log calls of the app under their short names; each goes through LogUtils2 to the system log.
 */
public abstract class LogUtils {
    /**
     * Both flags hold the value of LogUtils2.DEBUG_ENABLED; isDebug is only a second name for
     * DEBUG.
     */
    public static final boolean DEBUG = LogUtils2.DEBUG_ENABLED;
    public static final boolean isDebug = DEBUG;

    public static void verbose(String tag, String msg) {
        LogUtils2.verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtils2.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtils2.debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        LogUtils2.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogUtils2.info(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtils2.info(tag, msg);
    }

    /**
     * Goes to its own LogUtils2 target rather than to info.
     */
    public static void infoRomDev(String tag, String msg) {
        LogUtils2.infoRomDev(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogUtils2.warn(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtils2.warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        LogUtils2.warnWithThrowable(tag, msg, e);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable e) {
        LogUtils2.warnWithThrowable(tag, msg, e);
    }

    public static void error(String tag, String msg) {
        LogUtils2.error(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils2.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        LogUtils2.errorWithThrowable(tag, msg, e);
    }

    public static void logError(String tag, String msg) {
        LogUtils2.error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable e) {
        LogUtils2.errorWithThrowable(tag, msg, e);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable e) {
        LogUtils2.errorWithThrowable(tag, msg, e);
    }

    /**
     * Takes no message; the tag and the exception go to LogUtils2.ignoreException as they are.
     */
    public static void ignoreException(String tag, Exception e) {
        LogUtils2.ignoreException(tag, e);
    }
}
