/*
 * Calls methods by reflection, including non-public ones. That mechanism is used to set a night
 * mode on a decor view through the view class that carries the method on the running platform
 * level.
 */
package com.vivo.adsdk.common.util;

import android.os.Build;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    private static final String TAG = "ReflectUtils";
    public static Object invoke(Class clazz, Object obj, String methodName)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // getDeclaredMethod finds only methods declared by clazz itself, not inherited ones.
        // setAccessible lets non-public methods be called, and obj may be null for a static
        // method.
        Method method = clazz.getDeclaredMethod(methodName);
        method.setAccessible(true);
        return method.invoke(obj);
    }

    public static Object invoke(Class clazz, Object obj, String methodName,
                                Class[] argsType, Object... args)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Method method = clazz.getDeclaredMethod(methodName, argsType);
        method.setAccessible(true);
        return method.invoke(obj, args);
    }

    /**
     * Loads the class by name and returns the method's result. It returns null after logging when
     * the class or method is missing or the call throws, so a null return also occurs for void
     * methods and for methods that return null.
     */
    public static Object invokeNoException(String clazz, Object obj,
                                           String methodName, Class[] argsType, Object... args) {
        Class cls = null;
        try {
            cls = Class.forName(clazz);
            return ReflectUtils.invoke(cls, obj, methodName, argsType, args);
        } catch (Exception e) {
            VADLog.e(TAG, "invoke error", e);
        }
        return null;
    }

    public static void reflectSetNightMode(View decorView, int nightMode) {
        // From API level Q (29) the method is looked up on View; below that, another class name is
        // used. nightMode is boxed into the varargs array and unboxed again to match the int.class
        // parameter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ReflectUtils.invokeNoException("android.view.View", decorView,
                    "setNightMode", new Class[]{int.class}, nightMode);
        } else {
            ReflectUtils.invokeNoException("android.view.VivoBaseView",
                    decorView, "setNightMode", new Class[]{int.class},
                    nightMode);
        }
    }
}
