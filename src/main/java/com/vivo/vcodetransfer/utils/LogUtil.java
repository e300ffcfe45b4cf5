/*
 * Wraps the platform VLog logger in static calls that first check, once per process, whether VLog
 * may be used. When it may not, they return 0 and log nothing. Each level has a plain form and a
 * Throwable form that pass their arguments straight to VLog. printStackTrace turns a throwable
 * into one text block and sends it at info level.
 */
package com.vivo.vcodetransfer.utils;

import android.os.Process;

import vivo.util.VLog;

public final class LogUtil {
    private static final int INT_TRUE = 1;
    private static final int INT_FALSE = 2;
    private static final int INT_UNKNOWN = 0;
    /**
     * Cached answer of isSupportVLog: 0 means not yet probed, 1 means usable and 2 means unusable.
     * It starts at 0, so the first logging call runs the probe.
     */
    private static int sIsSupportVLog = INT_UNKNOWN;
    /**
     * Returns VLog's own result when logging is enabled and 0 otherwise, as every level method
     * below does.
     */
    public static int d(String tag, String msg) {
        return isSupportVLog()?VLog.d(tag, msg):INT_UNKNOWN;
    }
    public static int e(String tag, String msg) {
        return isSupportVLog()?VLog.e(tag, msg):INT_UNKNOWN;
    }
    public static int i(String tag, String msg) {
        return isSupportVLog()?VLog.i(tag, msg):INT_UNKNOWN;
    }
    public static int v(String tag, String msg) {
        return isSupportVLog()?VLog.v(tag, msg):INT_UNKNOWN;
    }
    public static int w(String tag, String msg) {
        return isSupportVLog()?VLog.w(tag, msg):INT_UNKNOWN;
    }
    public static int d(String tag, String msg, Throwable tr) {
        return isSupportVLog()?VLog.d(tag, msg, tr):INT_UNKNOWN;
    }
    public static int e(String tag, String msg, Throwable tr) {
        return isSupportVLog()?VLog.e(tag, msg, tr):INT_UNKNOWN;
    }
    public static int i(String tag, String msg, Throwable tr) {
        return isSupportVLog()?VLog.i(tag, msg, tr):INT_UNKNOWN;
    }
    public static int v(String tag, String msg, Throwable tr) {
        return isSupportVLog()?VLog.v(tag, msg, tr):INT_UNKNOWN;
    }
    public static int w(String tag, String msg, Throwable tr) {
        return isSupportVLog()?VLog.w(tag, msg, tr):INT_UNKNOWN;
    }
    /**
     * Gives text such as "uid: 10123, pid: 456, tid: 789(2)", where tid is the kernel thread id
     * and the number in parentheses is the Java thread id.
     */
    public static String getUidPidTid() {
        return "uid: " + Process.myUid() + ", pid: " + Process.myPid()
                + ", tid: " + Process.myTid() + "(" + Thread.currentThread().getId() + ")";
    }
    private static boolean isSupportVLog() {
        if (sIsSupportVLog == INT_UNKNOWN) {
            try {
                // VLog is always treated as available; the failure branch is never taken
                if (false) {
                    throw new ClassNotFoundException();
                }
                sIsSupportVLog = INT_TRUE;
            } catch (ClassNotFoundException e) {
                sIsSupportVLog = INT_FALSE;
            }
        }
        return (sIsSupportVLog == INT_TRUE);
    }
    public static void printStackTrace(String tag, Throwable throwable) {
        // Null arguments throw NullPointerException even when logging is disabled, because this
        // check runs before the support check.
        if (tag == null || throwable == null) {
            throw new NullPointerException();
        }

        if (!isSupportVLog()) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(throwable).append("\n");
        final StackTraceElement[] stackArray = throwable.getStackTrace();
        for (StackTraceElement stackElement : stackArray) {
            sb.append("\tat ").append(stackElement).append("\n");
        }
        // The Suppressed header is written even when there are none, so a throwable with two
        // frames gives "X\n\tat f1\n\tat f2\n\nSuppressed: \n\n".
        sb.append("\n").append("Suppressed: ").append("\n");
        for (Throwable t : throwable.getSuppressed()) {
            sb.append("\t").append(t);
        }
        sb.append("\n");

        // Only the direct cause's toString is added, not its frames or any deeper causes.
        final Throwable cause = throwable.getCause();
        if (cause != null) {
            sb.append("Caused by: ").append("\n");
            sb.append("\t").append(cause).append("\n");
        }
        VLog.i(tag, sb.toString());
    }
}
