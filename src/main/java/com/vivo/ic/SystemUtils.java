package com.vivo.ic;

import android.os.Build;

import java.lang.reflect.Method;

/** System facts the phone's libraries read. */
public final class SystemUtils {

    private SystemUtils() {
    }

    /** The phone's marketing model name, the build model where the system has none. */
    public static String getProductName() {
        String name = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            name = (String) get.invoke(null, "ro.vivo.product.model");
        } catch (Exception ignored) {
            // No system properties: the build model stands.
        }
        return name == null || name.isEmpty() ? Build.MODEL : name;
    }
}
