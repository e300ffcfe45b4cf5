/*
 * Reads system properties and feature flags through reflection on hidden framework classes and
 * keeps the results in static fields. The static initializer resolves SystemProperties.get once,
 * and get returns an empty string if that lookup failed. The blur-support flag is queried once. It
 * decides whether the blur version is read from a feature attribute or left at 1.
 */
package com.vivo.ic.multiwebview.util;

import android.content.Context;
import android.provider.Settings;

import com.vivo.base_library.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * 模糊功能属性框架
 *
 */
public class SystemProperties {

    private static final String TAG = "SystemProperties";
    /**
     * Both are set by init; if either is null, get returns an empty string.
     */
    private static Class<?> systemPropertiesHelperClass = null;
    private static Method methodGet = null;
    private static final int DEFAULT_MATERIAL_VERSION = 1;

    private static Integer sMaterialBlurVersion = null;
    private static Boolean sIsSupportMaterialBlur = null;

    static {
        init();
    }

    public static String get(String key) {
        if (systemPropertiesHelperClass == null || methodGet == null) {
            return "";
        }
        try {
            return (String) methodGet.invoke(null, key);
        } catch (Throwable tr) {
            LogUtils.e(TAG, "system properties get error.");
        }
        return "";
    }

    public static boolean isSupportMaterialBlur() {
        if (sIsSupportMaterialBlur != null) {
            return sIsSupportMaterialBlur;
        }
        // False is cached before the query, so a failure or a null result stays false and the
        // query is not repeated.
        sIsSupportMaterialBlur = Boolean.FALSE;

        try {
            Class<?> clazz = Class.forName("android.util.FtFeature");
            Method method = clazz.getDeclaredMethod("isFeatureSupport", String.class);
            Object returnValue = method.invoke(clazz, "vivo.software.spacesystem");
            if (returnValue != null) {
                sIsSupportMaterialBlur = (Boolean)returnValue;
            }
        } catch (Throwable e) {
            LogUtils.d(TAG, "isFeatureSupport filed not found!");
        }
        return sIsSupportMaterialBlur;
    }

    /**
     * Returns 1 when blur is unsupported. Otherwise it parses the version attribute, passing "1"
     * as the attribute's default. Only a successful parse is cached, so a failed lookup is tried
     * again on the next call.
     */
    public static int getMaterialBlurVersion() {
        if (sMaterialBlurVersion != null) {
            return sMaterialBlurVersion;
        }
        if (!isSupportMaterialBlur()){
            sMaterialBlurVersion = DEFAULT_MATERIAL_VERSION;
            return sMaterialBlurVersion;
        }

        try {
            Class<?> clazz = Class.forName("android.util.FtFeature");
            Method method = clazz.getDeclaredMethod("getFeatureAttribute", String.class, String.class, String.class);
            Object returnValue = method.invoke(clazz, "vivo.software.spacesystem", "version", "" + DEFAULT_MATERIAL_VERSION);
            if (returnValue != null) {
                int ver = Integer.parseInt((String)returnValue);
                sMaterialBlurVersion = new Integer(ver);
                return ver;
            }
        } catch (Throwable e) {
            LogUtils.d(TAG, "getFeatureAttribute error!");
        }
        return DEFAULT_MATERIAL_VERSION;
    }

    public static int getRealtimeBlurState(Context context) {
        // A missing setting reads as 1.
        return Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 1);
    }

    private static void init() {
        try {
            systemPropertiesHelperClass = Class.forName("android.os.SystemProperties");
            methodGet = systemPropertiesHelperClass.getMethod("get", String.class);
        } catch (Throwable ignore) {
            LogUtils.e(TAG, "init system properties error.");
        }
    }

}
