/*
 * Clears two static fields on the host class named MagazineClassLoader, reached through
 * reflection. resetHook loads that class through the given loader and nulls each field with
 * setStaticField. A missing class, a missing field or an access failure is only logged, and the
 * remaining steps still run.
 */
package com.vivo.magazine.classloader;

import com.vivo.magazine.classloader.util.MSLog;

import java.lang.reflect.Field;

/**
 * 对宿主提供（com.vivo.magazine.classloader.MagazineClassLoader） reset 接口，
 * 用于清除宿主 MagazineClassLoader 的 Hook 对象
 */
public class MagazineClassLoaderProxy {
    private static final String TAG = "ClassLoaderProxy";

    private static final String CLASS_MAGAZINE_CLASSLOADER = "com.vivo.magazine.classloader.MagazineClassLoader";
    public static void resetHook(ClassLoader loader) {
        Class magazineCls = null;
        try {
            // The class is resolved through the supplied loader, so the fields cleared belong to
            // that loader's copy of the class.
            magazineCls = loader.loadClass(CLASS_MAGAZINE_CLASSLOADER);
        } catch (ClassNotFoundException e) {
            MSLog.w(TAG, "ClassNotFoundException");
        }
        if (magazineCls != null) {
            setStaticField(magazineCls, "sHookClazz", null);
            setStaticField(magazineCls, "sHookObj", null);
        }
    }
    /**
     * setAccessible lets private fields be written, and the null receiver works because the target
     * fields are static.
     */
    private static void setStaticField(Class cls, String fieldName, Object value) {
        Field field = null;
        try {
            field = cls.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            MSLog.w(TAG, "NoSuchFieldException " + fieldName);
        }
        if (field != null) {
            field.setAccessible(true);
            try {
                field.set(null, value);
            } catch (IllegalAccessException e) {
                MSLog.w(TAG, "IllegalAccessException " + fieldName);
            }
        }
    }
}
