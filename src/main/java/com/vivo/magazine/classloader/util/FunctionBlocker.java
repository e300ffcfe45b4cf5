package com.vivo.magazine.classloader.util;

import android.os.Bundle;

/**
 * The lock screen's copy of the switches the magazine service hands over (operation 6806 when the
 * service connects, operation 6805 when a value changes): the description plan of the lock screen,
 * how long the preview web view is kept, and whether remote FFPM reports are held back because the
 * service gave no config.
 */
public class FunctionBlocker {
    private static final String TAG = "FunctionBlocker";

    private static volatile int lockScreenDescriptionPlan = Constants.DEFAULT_LOCK_DESCRIPTION_PLAN;
    private static volatile long webviewKeepAliveTime = 900000L;
    private static volatile boolean blockFFPM = false;

    public static void updateConfig(Bundle config) {
        blockFFPM = config == null;
        if (config == null) {
            MSLog.w(TAG, "updateConfig: no config from service");
            return;
        }
        updateLockScreenDescriptionPlan(config.getInt(Constants.LOCK_DESCRIPTION_PLAN, lockScreenDescriptionPlan));
        updateWebviewKeepAliveTime(config.getLong("PREVIEW_KEEP_ALIVE_TIME_MILLIS", webviewKeepAliveTime));
    }

    public static int getLockScreenDescriptionPlan() {
        return lockScreenDescriptionPlan;
    }

    public static void updateLockScreenDescriptionPlan(int plan) {
        MSLog.i(TAG, "updateLockScreenDescriptionPlan: " + plan);
        lockScreenDescriptionPlan = plan;
    }

    public static void updateWebviewKeepAliveTime(long millis) {
        webviewKeepAliveTime = millis;
    }

    public static boolean shouldBlockFFPM() {
        return blockFFPM;
    }
}
