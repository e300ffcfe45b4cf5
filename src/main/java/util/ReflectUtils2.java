/*
 * Finds and calls methods by name through reflection. findMethodInHierarchy and
 * invokeInstanceMethod walk the declared methods of a class and its superclasses, stopping before
 * Object, while invokeStaticMethod uses getMethod, which sees public methods only. Parameter types
 * come from the caller or from the arguments' runtime classes, and failures become null except in
 * invokeInstanceMethod, which throws.
 */
package util;

import android.util.AndroidRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectUtils2 {


    public static Method findMethod(Object obj, String name, Class<?>[] params) {
        return findMethodInHierarchy(obj.getClass(), name, params);
    }

    public static Method findMethodInHierarchy(Class<?> objClass, String name, Class<?>[] params) {
        // A method declared only on Object is never returned; each miss throws
        // NoSuchMethodException, which is ignored before moving up one level.
        for (Class<?> localObj = objClass; localObj != Object.class; localObj = localObj.getSuperclass()) {
            try {
                return localObj.getDeclaredMethod(name, params);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static Object invokeMethod(Object obj, String name, Class<?>[] params, Object[] args) {
        Method method = findMethod(obj, name, params);
        if (method != null) {
            try {
                method.setAccessible(true);
                return method.invoke(obj, args);
            } catch (Exception e) {
                // null here, for a missing method and for a void or null-returning one alike, so
                // callers cannot tell these cases apart.
                return null;
            }
        }
        return null;
    }

    public static Object invokeInstanceMethod(Object instance, String name, Object... args) throws IllegalAccessException, InvocationTargetException {
        Class<?> clazz = instance.getClass();
        Method method = null;
        Class<?>[] params = new Class<?>[args.length];
        int i = 0;
        // Boxed Integer, Float, Double and Boolean map to primitive types, so an Integer argument
        // matches a declared int parameter; any other argument, Long included, must match its
        // exact runtime class, and a null argument throws NullPointerException.
        for (Object arg : args) {
            if (arg.getClass() == Integer.class) {
                params[i] = Integer.TYPE;
            } else if (arg.getClass() == Float.class) {
                params[i] = Float.TYPE;
            } else if (arg.getClass() == Double.class) {
                params[i] = Double.TYPE;
            } else if (arg.getClass() == Boolean.class) {
                params[i] = Boolean.TYPE;
            } else {
                params[i] = arg.getClass();
            }
            ++i;
        }
        while (clazz != Object.class) {
            try {
                method = clazz.getDeclaredMethod(name, params);
            } catch (Exception e) {
            }
            if (method != null) {
                break;
            }
            clazz = clazz.getSuperclass();
        }
        if (method == null) {
            throw new AndroidRuntimeException("can not find method: " + name);
        }
        method.setAccessible(true);
        return method.invoke(instance, args);
    }


    public static Object invokeStaticMethod(String className, String methodName, Object... args) {
        try {
            Class<?> clazz = Class.forName(className);
            Class<?>[] params = new Class<?>[args.length];
            int i = 0;
            for (Object arg : args) {
                // Exact runtime classes with no primitive mapping: two String arguments look up a
                // method taking (String, String).
                params[i] = arg.getClass();
                ++i;
            }
            Method method = clazz.getMethod(methodName, params);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            Logger.error("RefUtils", "invokeStaticMethod " + e.getMessage());
        }
        return null;
    }
}
