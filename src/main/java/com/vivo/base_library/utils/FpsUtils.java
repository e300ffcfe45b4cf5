/*
 * Asks the window for a display mode whose refresh rate suits a requested frame rate.
 * setPreferredRefreshRate stops early when the device's maximum-fps property is below the request,
 * or when the global refresh-rate mode setting is 1 or above the request. Otherwise it picks a
 * mode with findClosestMode and writes that mode's id into the window's layout attributes. Any
 * exception is logged and swallowed.
 */
package com.vivo.base_library.utils;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;

public abstract class FpsUtils {
    /**
     * Returns the first mode within 3 Hz of the target. Failing that, it returns the mode closest
     * above the target, and null when no mode lies above or when modes is null. Example: target 90
     * with modes 60, 120, 144 gives 120, since 60 is below and 120's gap of 30 beats 144's gap of
     * 54.
     */
    private static Display.Mode findClosestMode(Display.Mode[] modes, float targetRate) {
        if (modes == null) {
            return null;
        }
        // Starts near 2^31, so the first mode found above the target always replaces it.
        float minDiff = 2.14748365E9f;
        int length = modes.length;
        Display.Mode mode = null;
        int index = 0;
        while (true) {
            if (index >= length) {
                break;
            }
            Display.Mode candidate = modes[index];
            float abs = Math.abs(targetRate - candidate.getRefreshRate());
            // Reaching here ends the search at once, so a later mode that is even closer is never
            // considered.
            if (abs <= 3.0f) {
                mode = candidate;
                break;
            }
            if (candidate.getRefreshRate() > targetRate && abs < minDiff) {
                mode = candidate;
                minDiff = abs;
            }
            index++;
        }
        return mode;
    }

    public static void setPreferredRefreshRate(Activity activity, int fps) {
        try {
            // 60 is passed as the fallback when the property gives no value.
            int maxFps = SystemPropertyUtil2.getIntProperty("persist.vivo.phone.fps_max", 60);
            if (activity == null || maxFps < fps) {
                LogUtils2.debug("FPSUtils", "setFPS: return max=" + maxFps);
                return;
            }
            int refreshRateMode = SystemSettingUtil.getGlobalInt(activity, "vivo_screen_refresh_rate_mode", 1);
            LogUtils2.info("FPSUtils", "setFPS: refreshRate =" + refreshRateMode);
            // Mode 1, or a mode above the requested fps, leaves the window unchanged: mode 120
            // with fps 90 returns here, while mode 60 with fps 90 goes on.
            if (refreshRateMode == 1 || refreshRateMode > fps) {
                return;
            }
            Display.Mode closestMode = findClosestMode(((WindowManager) activity.getSystemService("window")).getDefaultDisplay().getSupportedModes(), (float) fps);
            if (closestMode != null) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                // Only the preferred mode id changes; the other attributes are written back as
                // they were read.
                attributes.preferredDisplayModeId = closestMode.getModeId();
                activity.getWindow().setAttributes(attributes);
            }
        } catch (Exception e) {
            LogUtils2.error("FPSUtils", "setFPS: " + e);
        }
    }
}
