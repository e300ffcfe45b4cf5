/*
 * Reads values by reflection and falls back to the caller's default when the lookup throws. Each
 * result is logged at debug level through LogUtil.
 */
package com.vivo.animationhelper.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    private static final String TAG = "ReflectUtils";
    public static String getPropertyString(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // SystemProperties is reached by name and its static get(key, def) is invoked; any
            // failure leaves value at defaultValue.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) get.invoke(c, key, defaultValue);
        } catch (Exception e) {
            LogUtil.e(TAG, "Reflect exception : " + e.toString());
        }
        LogUtil.d(TAG, "value = " + value);
        return value;
    }

    public static int getFieldValue(Class<?> object, String fieldName, int defaultValue) {
        int value = defaultValue;
        try {
            Field field = object.getField(fieldName);
            // getField finds only public fields, and passing the Class itself as the target works
            // only for static ones. A missing, non-static or non-int field throws and yields
            // defaultValue.
            value = (int) field.getInt(object);
        } catch (Exception e) {
            LogUtil.e(TAG, "Reflect exception : " + e.toString());
        }
        LogUtil.d(TAG, "value = " + value);
        return value;
    }

}
