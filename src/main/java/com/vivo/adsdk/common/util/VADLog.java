/*
 * Wraps VLog so that each message gets PRE_TAG put in front of its tag and is dropped unless debug
 * mode or the log-control switch is on. The switch starts from
 * BBKLogSwitchReceiver.isLogCtrlOpen() when the class loads, and setLogCtrlOpen can change it
 * later. Every method checks both flags before it calls VLog.
 */
package com.vivo.adsdk.common.util;

import com.vivo.adsdk.common.receiver.BBKLogSwitchReceiver;

import vivo.util.VLog;

public class VADLog {

    /**
     * It is volatile so that a change made by setLogCtrlOpen on one thread is seen by log calls on
     * other threads without locking.
     */
    private static volatile boolean logCtrlOpen = BBKLogSwitchReceiver.isLogCtrlOpen();
    // VLog模块Log信息
    private static String PRE_TAG = "adsdk-vivo-";
    /**
     * Nothing in this class sets it, so here only logCtrlOpen can turn logging on.
     */
    private static boolean isDebug = false;

    public static void d(String TAG, String msg) {
        if (!isDebug && !logCtrlOpen) {
            return;
        }
        VLog.d(PRE_TAG + TAG, msg);
    }

    public static void e(String TAG, String msg) {
        if (!isDebug && !logCtrlOpen) {
            return;
        }
        VLog.e(PRE_TAG + TAG, msg);
    }

    public static void i(String TAG, String msg) {
        if (!isDebug && !logCtrlOpen) {
            return;
        }
        VLog.i(PRE_TAG + TAG, msg);
    }

    public static void v(String TAG, String msg) {
        if (!isDebug && !logCtrlOpen) {
            return;
        }
        VLog.v(PRE_TAG + TAG, msg);
    }

    public static void w(String TAG, String msg) {
        if (!isDebug && !logCtrlOpen) {
            return;
        }
        VLog.w(PRE_TAG + TAG, msg);
    }

    public static void d(String TAG, String msg, Throwable e) {
        if (!isDebug && !logCtrlOpen) {
            return;
        }
        VLog.d(PRE_TAG + TAG, msg, e);
    }

    public static void e(String TAG, String msg, Throwable e) {
        if (!isDebug && !logCtrlOpen) {
            return;
        }
        VLog.e(PRE_TAG + TAG, msg, e);
    }

    public static void i(String TAG, String msg, Throwable e) {
        if (!isDebug && !logCtrlOpen) {
            return;
        }
        VLog.i(PRE_TAG + TAG, msg, e);
    }

    public static void v(String TAG, String msg, Throwable e) {
        if (!isDebug && !logCtrlOpen) {
            return;
        }
        VLog.v(PRE_TAG + TAG, msg, e);
    }

    public static void w(String TAG, String msg, Throwable e) {
        if (!isDebug && !logCtrlOpen) {
            return;
        }
        VLog.w(PRE_TAG + TAG, msg, e);
    }

    /**
     * The change applies from the next log call onward; messages dropped while logging was off are
     * not kept.
     */
    public static void setLogCtrlOpen(boolean isLogCtrlOpen) {
        logCtrlOpen = isLogCtrlOpen;
    }
}
