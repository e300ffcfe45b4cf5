/*
 * Looks up classes by name with Class.forName, which also initializes them. One method returns the
 * class or null, the other a found flag, and both log a warning on failure.
 */
package com.vivo.adsdk.common.util;

public final class ClassUtil {
    public static final String TAG = "ClassUtil";

    private ClassUtil() {
    }

    public static Class getClass(String className) {
        Class<?> cls = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            VOpenLog.w(TAG, "ClassUtil.getClass() " + e.getMessage());
        }
        return cls;
    }

    /**
     * Errors from class initialization are not caught here.
     */
    public static boolean isExistClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Exception e) {
            VOpenLog.w(TAG, "ClassUtil.isExistClass() " + e.getMessage());
            return false;
        }
    }
}
