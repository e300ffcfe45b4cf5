/*
 * Logging facade: each level method first hands the message to CacheLog, then, if that level's
 * flag is on, also writes it through VLog with logPrefix prepended. The flags are read once, when
 * the class loads. DEBUG output to VLog depends on the persist.sys.log.ctrl system property being
 * "yes"; the other levels depend on VLog.isLoggable for tag "Video". A later change to those
 * settings therefore takes effect only in a new process. reportThrowable also hands a shortened
 * stack trace to ExceptionReporter on a pool thread, and the short aliases at the end forward to
 * the level methods.
 */
package com.quadedor.vv.baselibrary.log;

import android.text.TextUtils;
import android.util.Log;

import com.quadedor.vv.baselibrary.cachelog.CacheLog;
import com.quadedor.vv.baselibrary.manager.ExceptionReporter;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;

import vivo.util.VLog;

public abstract class VideoLog {

    public final static boolean persistLogEnabled =
            AppInfoUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");


    private static final String logPrefix = "[VivoVideo]";

    private static boolean verboseEnabled = Log.isLoggable("Video", Log.VERBOSE);
    private static boolean infoEnabled = VLog.isLoggable("Video", Log.INFO);
    private static boolean warnEnabled = VLog.isLoggable("Video", Log.WARN);
    private static boolean errorEnabled = VLog.isLoggable("Video", Log.ERROR);

    /**
     * The body is empty, but calling it forces class initialization, so the property lookup and
     * isLoggable checks run at a moment the caller picks rather than on the first log call.
     */
    public static void ensureInit() {
    }

    /**
     * Logs the current thread's stack as a single INFO message through VLog, one frame per line,
     * each prefixed by the tag; it skips CacheLog and ignores infoEnabled. A null or empty tag
     * becomes "callStackLine". The frames for getStackTrace and printCallStack are included.
     */
    public static void printCallStack(String tag) {
        final String callStackLineName = TextUtils.isEmpty(tag) ? "callStackLine" : tag;

        StringBuilder callStackLine = new StringBuilder(1024);
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement traceElement : stackTraceElements) {
            callStackLine.append(callStackLineName).append(traceElement).append("\n");
        }
        VLog.i(callStackLineName, callStackLine.toString());
    }

    /**
     * CacheLog receives the bare message; only the VLog copy carries logPrefix.
     */
    public static void debug(String tag, String msg) {
        CacheLog.log(Log.DEBUG, tag, msg);

        if (persistLogEnabled) {
            msg = logPrefix + msg;
            VLog.d(tag, msg);
        }
    }

    public static void debugWithThrowable(String tag, String msg, Throwable t) {
        CacheLog.logThrowable(Log.DEBUG, tag, msg, t);

        if (persistLogEnabled) {
            msg = logPrefix + msg;
            VLog.d(tag, msg, t);
        }
    }

    /**
     * Formatting happens separately for each sink, so with CacheLog enabled and persistLogEnabled
     * set the string is built twice.
     */
    public static void debugFormat(String tag, String format, Object... objects) {
        if (CacheLog.isEnabled()) {
            String msg = StringUtils2.format(format, objects);
            CacheLog.log(Log.DEBUG, tag, msg);
        }

        if (persistLogEnabled) {
            String msg = StringUtils2.format(format, objects);
            msg = logPrefix + msg;
            VLog.d(tag, msg);
        }
    }

    /**
     * Logs only the throwable's message at WARN under tag "Video", never its stack trace. A
     * throwable whose message is null reaches VLog as logPrefix followed by "null".
     */
    public static void printStackTrace(Throwable t) {
        if (t == null) {
            return ;
        }
        warn("Video", t.getMessage());
    }

    /**
     * Stack formatting and reporting run on the shared pool, off the caller's thread. If
     * submitting the task throws, that error is logged at INFO. In either case the message is also
     * logged at WARN at once.
     */
    public static void reportThrowable(final Throwable t, final int platform, final String remark) {
        if (t == null) {
            return;
        }

        final String tag = "Video";
        try {
            ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    saveStackTrace(t, platform, remark);
                }
            });
        } catch (Throwable ex) {
            CacheLog.logThrowable(Log.INFO, tag, "printStackTrace error", ex);
            if (infoEnabled) {
                String msg = logPrefix + "printStackTrace error";
                VLog.i(tag, msg, ex);
            }
        }
        warn("Video", t.getMessage());
    }

    public static void info(String tag, String msg) {
        CacheLog.log(Log.INFO, tag, msg);

        if (infoEnabled) {
            msg = logPrefix + msg;
            VLog.i(tag, msg);
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable t) {
        CacheLog.logThrowable(Log.WARN, tag, msg, t);

        if (warnEnabled) {
            msg = logPrefix + msg;
            VLog.w(tag, msg, t);
        }
    }

    public static void infoFormat(String tag, String format, Object... objects) {
        if (CacheLog.isEnabled()) {
            String msg = StringUtils2.format(format, objects);
            CacheLog.log(Log.INFO, tag, msg);
        }

        if (infoEnabled) {
            String msg = StringUtils2.format(format, objects);
            VLog.i(tag, msg);
        }
    }

    /**
     * Caps the trace at 1024 characters and then trims it; an empty trace is sent as null. For
     * example, a 3000-character trace sends its first 1024 characters, or fewer if that slice ends
     * in whitespace.
     */
    private static void saveStackTrace(Throwable t, int platform, String remark) {
        String trace = Log.getStackTraceString(t);
        if (StringUtils2.isEmpty(trace)) {
            trace = null;
        } else if (trace.length() > 1024) {
            trace = trace.substring(0, 1024);
        }

        if (trace != null) {
            trace = trace.trim();
        }
        // ExceptionReporter drops the report when no delegate is installed.
        ExceptionReporter.getInstance().report(trace, platform, remark);
    }

    public static void warn(String tag, String msg) {
        CacheLog.log(Log.WARN, tag, msg);

        if (warnEnabled) {
            msg = logPrefix + msg;
            VLog.w(tag, msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        CacheLog.logThrowable(Log.ERROR, tag, msg, t);

        if (errorEnabled) {
            msg = logPrefix + msg;

            VLog.e(tag, msg, t);
        }
    }

    public static void errorFormat(String tag, String format, Object... objects) {
        if (CacheLog.isEnabled()) {
            String msg = StringUtils2.format(format, objects);
            CacheLog.log(Log.ERROR, tag, msg);
        }

        if (errorEnabled) {
            String msg = StringUtils2.format(format, objects);
            VLog.e(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        CacheLog.log(Log.ERROR, tag, msg);

        if (errorEnabled) {
            msg = logPrefix + msg;
            VLog.e(tag, msg);
        }
    }

    // The short forms the module's callers use, each onto the level it names.

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * A call with only a tag and a message picks the two-argument d, so a message is never used as
     * a format string by accident.
     */
    public static void d(String tag, String format, Object... objects) {
        debugFormat(tag, format, objects);
    }

    public static void dFormat(String tag, String format, Object... objects) {
        debugFormat(tag, format, objects);
    }

    public static void printLog(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Despite the name, this goes to debug; no verbose path exists.
     */
    public static void v(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Uses the fixed tag "Video".
     */
    public static void trace(String msg) {
        debug("Video", msg);
    }

    public static void logMessage(String msg) {
        debug("Video", msg);
    }

    public static void logFormat(String tag, String format, Object... objects) {
        debugFormat(tag, format, objects);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Unlike error(Throwable) below, this overload passes the whole throwable on, so CacheLog and
     * VLog both receive it.
     */
    public static void logError(String tag, String msg, Throwable t) {
        errorWithThrowable(tag, msg, t);
    }

    /**
     * This and the other Throwable-only aliases below go through printStackTrace, so they log at
     * WARN, not ERROR, and only the message.
     */
    public static void error(Throwable t) {
        printStackTrace(t);
    }

    public static void logException(Throwable t) {
        printStackTrace(t);
    }

    public static void e(Throwable t) {
        printStackTrace(t);
    }

    public static void logThrowable(Throwable t) {
        printStackTrace(t);
    }

    public static void printException(Throwable t) {
        printStackTrace(t);
    }
}
