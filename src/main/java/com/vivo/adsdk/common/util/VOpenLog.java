/*
 * Wraps VLog for the open ad SDK, prefixing every tag with "adsdk-open-". Two volatile switches
 * gate every level through on(), and a write to either is seen by the next log call on any thread.
 */
package com.vivo.adsdk.common.util;

import vivo.util.VLog;

/**
 * Log of the open ad SDK: writes only when the host enabled it (setEnableLog) or the log switch
 * is open (setLogCtrlOpen, from BBKLogSwitchReceiver). keyD always writes.
 */
public class VOpenLog {
    private static final String PRE_TAG = "adsdk-open-";
    /**
     * Both switches start off, so nothing but keyD logs until one of them is set.
     */
    private static volatile boolean enableLog = false;
    private static volatile boolean logCtrlOpen = false;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void setLogCtrlOpen(boolean open) {
        logCtrlOpen = open;
    }

    /**
     * Either switch alone is enough; logging stops only when both are false.
     */
    private static boolean on() {
        return enableLog || logCtrlOpen;
    }

    public static void keyD(String tag, String msg) {
        VLog.d(PRE_TAG + tag, msg);
    }

    public static void d(String tag, String msg) {
        if (on()) VLog.d(PRE_TAG + tag, msg);
    }

    public static void i(String tag, String msg) {
        if (on()) VLog.i(PRE_TAG + tag, msg);
    }

    public static void v(String tag, String msg) {
        if (on()) VLog.v(PRE_TAG + tag, msg);
    }

    public static void w(String tag, String msg) {
        if (on()) VLog.w(PRE_TAG + tag, msg);
    }

    public static void e(String tag, String msg) {
        if (on()) VLog.e(PRE_TAG + tag, msg);
    }

    /**
     * The Throwable forms pass it on to VLog under the same gate as the plain forms.
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (on()) VLog.d(PRE_TAG + tag, msg, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (on()) VLog.i(PRE_TAG + tag, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (on()) VLog.w(PRE_TAG + tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (on()) VLog.e(PRE_TAG + tag, msg, tr);
    }
}
