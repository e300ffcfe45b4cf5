/*
 * Applies a night-mode value to a Canvas through reflection, only on Android P and later; any
 * failure, including the method not existing on the device, is silently swallowed, so drawing goes
 * on unchanged.
 */
package com.vivo.adsdk.ads.immersive.utlis;

import android.graphics.Canvas;
import android.os.Build;

import java.lang.reflect.Method;

public class CanvasNightModeUtils {

    public static void setNightMode(Canvas canvas, int nightMode) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return;
            }
            Class clazz = Class.forName("android.graphics.Canvas");
            Method method = clazz.getMethod("setNightMode", int.class);
            if (method != null) {
                method.invoke(canvas, nightMode);
            }
        } catch (Exception e) {
        }
    }
}
