package com.vivo.upgradelibrary.common.utils;

import android.view.View;

/**
 * Device facts the upgrade library checks.
 */
public class DeviceUtils {

    /**
     * The ROM's custom night mode is there when views have its per-view night mode setter
     * (setNightMode(int)), as base_library's NightModeUtil looks it up.
     */
    public static boolean isCustomNightModeSupported() {
        try {
            View.class.getMethod("setNightMode", Integer.TYPE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
