/*
 * Asks the platform, through reflection, whether the hole-screen feature is supported. It looks up
 * a hidden static isFeatureSupport(String) on android.util.FtFeature and invokes it with a feature
 * key. A device flagged by DeviceUtils2, a missing class or method, a failed call or a non-Boolean
 * result yields false. Nothing is cached, so each call reflects again.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class HoleScreenUtils {
    public static boolean isHoleScreenSupported() {
        if (DeviceUtils2.isUnsupportedDevice()) {
            return false;
        }
        Method method = null;
        try {
            Class featureClass = Class.forName("android.util.FtFeature");
            method = featureClass.getDeclaredMethod("isFeatureSupport", String.class);
            method.setAccessible(true);
        } catch (Exception e) {
            // Ignore
        }
        if (method != null) {
            Object result = null;
            try {
                result = method.invoke(null, "vivo.hardware.holescreen");
            } catch (IllegalAccessException e) {
                VideoLog.printStackTrace(e);
            } catch (InvocationTargetException e) {
                VideoLog.printStackTrace(e);
            }
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        }
        return false;
    }
}
