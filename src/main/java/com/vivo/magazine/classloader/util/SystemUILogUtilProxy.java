/*
 * Forwards log calls to a LogUtils class that is looked up by name through the class loader of a
 * supplied View. The constructor resolves each overload once by reflection and caches the Method
 * objects. Each log method then invokes its cached Method with a null receiver, so only static
 * targets succeed. Lookup and call failures are reported through MSLog and swallowed, which leaves
 * the affected methods as silent no-ops.
 */
package com.vivo.magazine.classloader.util;

import android.view.View;

import java.lang.reflect.Method;

/**
 * 反射调用systemui中的LogUtils
 */
public class SystemUILogUtilProxy {

    private static final String TAG = "SystemUILogUtilProxy";

    private static final String CLASS_PATH_LOG_UTILS = "com.vivo.common.utils.LogUtils";
    private static final String METHOD_NAME_D = "d";
    private static final String METHOD_NAME_I = "i";
    private static final String METHOD_NAME_W = "w";
    private static final String METHOD_NAME_E = "e";

    private Method mLogD;
    private Method mLogI;
    private Method mLogW;
    private Method mLogWThrowable;
    private Method mLogE;
    private Method mLogEThrowable;

    /**
     * Returns early on a null view or a null class loader, leaving all six Method fields null so
     * every log call does nothing.
     */
    public SystemUILogUtilProxy(View v) {
        if (v == null) {
            return;
        }
        ClassLoader loader = v.getClass().getClassLoader();
        if (loader == null) {
            return;
        }
        try {
            // The lookups run in sequence inside one try. If one throws, the methods already
            // resolved stay usable and those after it remain null.
            Class<?> clazz = loader.loadClass(CLASS_PATH_LOG_UTILS);
            mLogD = clazz.getDeclaredMethod(METHOD_NAME_D, String.class, String.class);
            mLogI = clazz.getDeclaredMethod(METHOD_NAME_I, String.class, String.class);
            mLogW = clazz.getDeclaredMethod(METHOD_NAME_W, String.class, String.class);
            // The w and e names are each looked up twice, once with a Throwable third parameter,
            // to resolve both overloads.
            mLogWThrowable = clazz.getDeclaredMethod(METHOD_NAME_W, String.class, String.class, Throwable.class);
            mLogE = clazz.getDeclaredMethod(METHOD_NAME_E, String.class, String.class);
            mLogEThrowable = clazz.getDeclaredMethod(METHOD_NAME_E, String.class, String.class, Throwable.class);
        } catch (Exception e) {
            MSLog.w(TAG, "load logUtils err. " + e);
        }
    }

    public final void d(String tag, String message) {
        if (mLogD == null) {
            return;
        }
        try {
            // With a null receiver an instance method would throw. That exception is caught below
            // and logged, not propagated.
            mLogD.invoke(null, tag, message);
        } catch (Exception e) {
            MSLog.e(TAG, "d " + e);
        }
    }

    public void i(String tag, String message) {
        if (mLogI == null) {
            return;
        }
        try {
            mLogI.invoke(null, tag, message);
        } catch (Exception e) {
            MSLog.e(TAG, "i " + e);
        }
    }

    public void w(String tag, String message) {
        if (mLogW == null) {
            return;
        }
        try {
            mLogW.invoke(null, tag, message);
        } catch (Exception e) {
            MSLog.e(TAG, "w " + e);
        }
    }

    /**
     * Uses its own three-argument overload, which can be null even when mLogW is set.
     */
    public void w(String tag, String message, Throwable throwable) {
        if (mLogWThrowable == null) {
            return;
        }
        try {
            mLogWThrowable.invoke(null, tag, message, throwable);
        } catch (Exception e) {
            MSLog.e(TAG, "w " + e);
        }
    }

    public void e(String tag, String message) {
        if (mLogE == null) {
            return;
        }
        try {
            mLogE.invoke(null, tag, message);
        } catch (Exception e) {
            MSLog.e(TAG, "e " + e);
        }
    }

    public void e(String tag, String message, Throwable throwable) {
        if (mLogEThrowable == null) {
            return;
        }
        try {
            mLogEThrowable.invoke(null, tag, message, throwable);
        } catch (Exception e) {
            MSLog.e(TAG, "e " + e);
        }
    }
}
