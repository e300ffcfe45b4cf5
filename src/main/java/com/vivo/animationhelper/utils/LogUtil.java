/*
 * Wraps VLog with a fixed "AnimHelper_" tag prefix and gates debug and verbose output on an eng
 * build or on the log-control system property being "yes". That property is read once, when the
 * class loads. Error, warning, info and s messages are always written, and s writes at debug level
 * with no gate.
 */
package com.vivo.animationhelper.utils;

import android.os.Build;

import vivo.util.VLog;

public class LogUtil {
    public static final boolean IS_ENG = Build.TYPE.equals("eng");
    public static final String KEY_VIVO_LOG_CTRL = "persist.sys.log.ctrl";
    /**
     * Set once in the static block. It stays false when the property is absent, since the lookup
     * then returns the "no" default.
     */
    private static boolean IS_LOG_CTRL_OPEN = false;
    public static final boolean DEBUG = false;
    private static boolean sLogEnable = false;
    private static final String TAG = "AnimHelper_";

    static {
        try {
            // ReflectUtils logs through this class during this call, so its debug line appears
            // only on eng builds, because IS_LOG_CTRL_OPEN is still false at that point.
            String strEnableLog = ReflectUtils.getPropertyString(KEY_VIVO_LOG_CTRL, "no");
            IS_LOG_CTRL_OPEN = strEnableLog.equals("yes");
            sLogEnable = IS_ENG || IS_LOG_CTRL_OPEN;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void d(String tag, String msg) {
        if (IS_ENG || IS_LOG_CTRL_OPEN) {
            VLog.d(TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        VLog.e(TAG + tag, msg);
    }

    /**
     * Debug level with no gate, for messages that must appear on every build.
     */
    public static void s(String tag, String msg) {
        VLog.d(TAG + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        VLog.e(TAG + tag, msg, tr);
    }

    public static void s(String tag, String msg, Throwable tr) {
        VLog.d(TAG + tag, msg, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        // Gated by sLogEnable, which the static block sets to the same value as the other debug
        // checks.
        if (sLogEnable) {
            VLog.d(TAG + tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        VLog.i(TAG + tag, msg);
    }

    public static boolean isDebug() {
        return IS_ENG || IS_LOG_CTRL_OPEN;
    }

    public static void v(String tag, String msg) {
        if (IS_ENG || IS_LOG_CTRL_OPEN) {
            VLog.v(TAG + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        VLog.w(TAG + tag, msg);
    }
}
