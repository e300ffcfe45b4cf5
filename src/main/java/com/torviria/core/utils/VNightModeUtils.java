/*
 * Forwards night-mode queries and settings to VThemeIconUtils and VReflectionUtils without adding
 * logic of its own.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Canvas;

public class VNightModeUtils {
    public static boolean isNightMode(Context context) {
        return VThemeIconUtils.isNightMode(context);
    }

    public static void setNightMode(Object view, int mode) {
        VReflectionUtils.setNightMode(view, mode);
    }

    public static void setCanvasNightMode(Canvas canvas, int mode) {
        VReflectionUtils.setCanvasNightMode(canvas, mode);
    }
}
