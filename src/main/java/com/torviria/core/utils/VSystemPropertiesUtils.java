/*
 * Reads Android system properties by reflectively calling the string, boolean, int and long
 * getters of the non-public android.os.SystemProperties. Each getter loads the class and caches
 * its own Method on first use, and returns the caller's default when lookup or invocation fails.
 * getFloat goes through the string getter and parses the result.
 */
package com.torviria.core.utils;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

public class VSystemPropertiesUtils {
    private static final String TAG = "SystemProperties";

    /**
     * The reflected class, reloaded by whichever typed getter initialises first.
     */
    private static Class<?> sSystemProperties;
    private static Method sGet;
    private static Method sGetBoolean;
    private static Method sGetInt;
    private static Method sGetLong;

    /**
     * 获取属性值
     * @param key
     * @param def
     * @return
     */
    @SuppressLint("PrivateApi")
	public static String get(String key, String def) {
        // Stays def if the class or method cannot be found or the call throws.
        String ret = def;
        try {
            if (sGet == null) {
                sSystemProperties = Class.forName("android.os.SystemProperties");
                sGet = sSystemProperties.getDeclaredMethod("get", String.class, String.class);
            }
            // The target is static, so the receiver passed to invoke is ignored.
            ret = (String) sGet.invoke(sSystemProperties, key, def);
        } catch (Exception e) {
            VLogUtils.d(TAG, "get(<String>), e = " + e);
        }
        return ret;
    }

    /**
     * 获取属性值
     * @param key
     * @param def
     * @return
     */
    @SuppressLint("PrivateApi")
	public static boolean get(String key, boolean def) {
        boolean ret = def;
        try {
            if (sGetBoolean == null) {
                sSystemProperties = Class.forName("android.os.SystemProperties");
                sGetBoolean = sSystemProperties.getDeclaredMethod("getBoolean", String.class, boolean.class);
            }
            ret = ((Boolean)sGetBoolean.invoke(sSystemProperties, key, def)).booleanValue();
        } catch (Exception e) {
            VLogUtils.d(TAG, "get(<boolean>), e = " + e);
        }
        return ret;
    }

    /**
     * 获取属性值
     * @param key
     * @param def
     * @return
     */
    @SuppressLint("PrivateApi")
	public static int get(String key, int def) {
        int ret = def;
        try {
            if (sGetInt == null) {
                sSystemProperties = Class.forName("android.os.SystemProperties");
                sGetInt = sSystemProperties.getDeclaredMethod("getInt", String.class, int.class);
            }
            ret = ((Integer) sGetInt.invoke(sSystemProperties, key, def)).intValue();
        } catch (Exception e) {
            VLogUtils.d(TAG, "get(<int>), e = " + e);
        }
        return ret;
    }

    /**
     * 获取属性值
     * @param key
     * @param def
     * @return
     */
    @SuppressLint("PrivateApi")
	public static long get(String key, long def) {
        long ret = def;
        try {
            if (sGetLong == null) {
                sSystemProperties = Class.forName("android.os.SystemProperties");
                sGetLong = sSystemProperties.getDeclaredMethod("getLong", String.class, long.class);
            }
            ret = ((Long) sGetLong.invoke(sSystemProperties, key, def)).longValue();
        } catch (Exception e) {
            VLogUtils.d(TAG, "get(<long>), e = " + e);
        }
        return ret;
    }

    /**
     * 获取属性值
     * @param key
     * @param def
     * @return
     */
    @SuppressLint("PrivateApi")
	public static float getFloat(String key, float def) {
        // The default is passed as text, so an unset key parses back to def. For example, "1.5"
        // gives 1.5f, while "abc" fails to parse and def is returned.
        String value = get(key, Float.toString(def));
        float ret = def;
        if (value != null) {
            try {
                ret = Float.parseFloat(value);
            } catch (Exception e) {}
        }
        return ret;
    }
}
