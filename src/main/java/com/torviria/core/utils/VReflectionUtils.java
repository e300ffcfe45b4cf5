/*
 * Reads a few ROM system properties and uses Java reflection to reach methods, constructors and
 * fields that the public API does not expose. Method and field lookups walk from a class up
 * through its superclasses and make the member they find accessible. invokeMethod and newInstance
 * log any failure and return null. invokeMethodAll throws instead. The two night-mode helpers wrap
 * invokeMethod to call a one-int setNightMode method on a view or a canvas.
 */
package com.torviria.core.utils;

import android.graphics.Canvas;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VReflectionUtils {
    private static final String TAG = "VReflectionUtils";

    /**
     * True only when the property reads "yes" in any letter case; any other value, including the
     * "no" passed as default, gives false.
     */
    public static boolean isOverSeas() {
        return "yes".equalsIgnoreCase(VSystemPropertiesUtils.get("ro.vivo.product.overseas", "no"));
    }

    public static float getRomVersion() {
        String version = VSystemPropertiesUtils.get("ro.vivo.os.version", "0");
        try {
            // A version that does not parse as a float, such as "4.0.1", gives 0, while "14.0"
            // gives 14.0.
            return Float.parseFloat(version);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static String getOsName() {
        return VSystemPropertiesUtils.get("ro.vivo.os.name", "unknown");
    }

    /** The method of the object's class or one of its superclasses; obj may be the Class itself. */
    public static Method getDeclaredMethod(Object obj, String name, Class<?>[] types) {
        // A Class argument is searched from itself, which lets static methods be found; any other
        // object is searched from its runtime class. getDeclaredMethod sees private members but
        // only of one class, hence the climb through getSuperclass until it runs out.
        for (Class<?> c = obj instanceof Class ? (Class<?>) obj : obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
                // try the superclass
            }
        }
        // Null when no class in the chain declares a method with that name and exactly those
        // parameter types.
        return null;
    }

    public static Object invokeMethod(Object obj, String name, Class<?>[] types, Object[] args) {
        try {
            Method method = getDeclaredMethod(obj, name, types);
            if (method != null) {
                // Needed for private or package-private methods, which invoke would otherwise
                // reject with IllegalAccessException.
                method.setAccessible(true);
                // When obj is a Class it becomes the receiver, so only static methods work that
                // way; an instance method then throws, which is logged and turns into null.
                return method.invoke(obj, args);
            }
        } catch (Exception e) {
            // Any failure, including an exception thrown inside the called method, is logged and
            // yields null, the same result as a void method or a method not found.
            VLogUtils.e(TAG, "invokeMethod " + name + " error", e);
        }
        return null;
    }

    /** Calls the first public method of that name that takes as many arguments as given. */
    public static Object invokeMethodAll(Object obj, String name, Object... args) throws Exception {
        // getMethods lists only public methods, inherited ones included, in no guaranteed order.
        // Among overloads with the same argument count, the one picked is therefore not fixed.
        // Argument types are not checked; a mismatch makes invoke throw IllegalArgumentException
        // to the caller.
        for (Method method : obj.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                return method.invoke(obj, args);
            }
        }
        // Unlike the other helpers this one throws, so callers must handle a missing method
        // themselves.
        throw new NoSuchMethodException(name);
    }

    public static Object newInstance(String className, Class<?>[] types, Object[] args) {
        try {
            // Class.forName takes a fully qualified name. getDeclaredConstructor needs the exact
            // parameter types and also finds non-public constructors.
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (Exception e) {
            // A missing class, a missing constructor or a constructor that throws is logged at
            // debug level only and turns into null.
            VLogUtils.d(TAG, "newInstance " + className + " error: " + e);
            return null;
        }
    }

    public static Field getDeclaredFieldByClazz(Class<?> clazz, String name) {
        // Same superclass climb as getDeclaredMethod; the nearest declaration wins, so a field
        // redeclared in a subclass hides the parent's.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // try the superclass
            }
        }
        return null;
    }

    public static Field getDeclaredField(Object obj, String name) {
        // The search starts at the object's runtime class; a null object gives null without any
        // lookup.
        return obj == null ? null : getDeclaredFieldByClazz(obj.getClass(), name);
    }

    public static Object getDeclaredFieldValue(Object obj, String name) {
        Field field = getDeclaredField(obj, name);
        try {
            // A null field, from a null object or a name found nowhere, gives null, which callers
            // cannot tell apart from a field holding null.
            return field == null ? null : field.get(obj);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /** The phone's framework lets a view opt out of the system's forced night colours. */
    public static void setNightMode(Object view, int mode) {
        if (view != null) {
            // Where the view's class has no such method, invokeMethod logs and returns null, so
            // this call does nothing.
            invokeMethod(view, "setNightMode", new Class[]{int.class}, new Object[]{mode});
        }
    }

    public static void setCanvasNightMode(Canvas canvas, int mode) {
        if (canvas != null) {
            // The lookup starts at the canvas's runtime class, so a method declared on a Canvas
            // subclass or on Canvas itself is found either way.
            invokeMethod(canvas, "setNightMode", new Class[]{int.class}, new Object[]{mode});
        }
    }
}
