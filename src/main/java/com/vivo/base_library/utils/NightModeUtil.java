/*
 * Reads whether a night-mode setting is in use and applies a night-mode level to views through a
 * setNightMode(int) method found by reflection. The Method is looked up the first time
 * setNightMode runs and cached in a static field. On Android 10 and above it is looked up on View,
 * and below that on a platform-specific base view class. Lookup and call errors are only logged,
 * so views stay unchanged where the method is missing.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

public abstract class NightModeUtil {
    /**
     * Stays null after a failed lookup, so each later call tries the lookup again.
     */
    private static Method setNightModeMethod;

    public static boolean isNightModeUsed(Context context) {
        if (context == null) {
            return false;
        }
        // Only a stored value of exactly 1 counts as in use, and 0 is passed as the fallback.
        return 1 == SystemSettingUtil.getSystemInt(context, "vivo_nightmode_used", 0);
    }

    private static void initSetNightModeMethod() {
        if (setNightModeMethod != null) {
            return;
        }
        try {
            String className = "android.view.VivoBaseView";
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.Q) {
                className = "android.view.View";
            }
            setNightModeMethod = Class.forName(className).getMethod("setNightMode", Integer.TYPE);
        } catch (Exception e) {
            LogUtils2.error("NightModeUtil", "initViewSetNightModeMethod: e= " + e);
        }
    }

    public static void resetNightMode(View view) {
        if (view == null) {
            LogUtils2.info("NightModeUtil", "view null!");
        } else {
            // Resetting means applying level 0.
            setNightMode(view, 0);
        }
    }

    public static void resetNightModeAll(View... views) {
        if (views == null) {
            return;
        }
        // Null entries are logged and skipped by resetNightMode.
        for (View view : views) {
            resetNightMode(view);
        }
    }

    public static void setNightMode(View view, int nightMode) {
        if (view == null) {
            LogUtils2.info("NightModeUtil", "view null!");
            return;
        }
        try {
            initSetNightModeMethod();
            Method method = setNightModeMethod;
            if (method != null) {
                // The level is boxed because Method.invoke takes Object arguments. A view that is
                // not an instance of the class declaring the method makes invoke throw, and that
                // is logged below.
                method.invoke(view, new Object[]{Integer.valueOf(nightMode)});
            }
        } catch (Exception e) {
            LogUtils2.error("NightModeUtil", "setNightMode: e= " + e + ", nightMode= " + nightMode);
        }
    }
}
