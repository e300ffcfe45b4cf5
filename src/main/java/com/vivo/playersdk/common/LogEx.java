/*
 * Wraps VLog with one switch per log level and a shared tag prefix: each method checks its level's
 * static flag and, only when it is set, forwards to the VLog method of the same level with PRE_TAG
 * put in front of the tag. Debug and verbose start off; error, info and warn start on. setPreTag
 * changes the prefix for every later call.
 */
package com.vivo.playersdk.common;

import android.text.TextUtils;

import vivo.util.VLog;

public class LogEx {
    /**
     * Read on every logging call, so a change through setPreTag applies right away;
     * PRE_TAG_DEFAULT holds the same starting text.
     */
    static String PRE_TAG = "playersdk.";
    static final String PRE_TAG_DEFAULT = "playersdk.";
    static boolean isDLoggable = false;
    static boolean isELoggable = true;
    static boolean isILoggable = true;
    static boolean isVLoggable = false;
    static boolean isWLoggable = true;
    /**
     * No separator is added: prefix "playersdk." and tag "Main" give "playersdk.Main".
     */
    public static void d(String tag, String msg) {
        if (isDLoggable) {
            VLog.d(PRE_TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isELoggable) {
            VLog.e(PRE_TAG + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isILoggable) {
            VLog.i(PRE_TAG + tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isVLoggable) {
            VLog.v(PRE_TAG + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isWLoggable) {
            VLog.w(PRE_TAG + tag, msg);
        }
    }

    /**
     * Same gating as the two-argument form, with the throwable passed on to VLog.
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (isDLoggable) {
            VLog.d(PRE_TAG + tag, msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isELoggable) {
            VLog.e(PRE_TAG + tag, msg, tr);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isILoggable) {
            VLog.i(PRE_TAG + tag, msg, tr);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (isVLoggable) {
            VLog.v(PRE_TAG + tag, msg, tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isWLoggable) {
            VLog.w(PRE_TAG + tag, msg, tr);
        }
    }

    /**
     * A null or empty tag leaves the prefix as it was.
     */
    static void setPreTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            PRE_TAG = tag;
        }
    }
}
