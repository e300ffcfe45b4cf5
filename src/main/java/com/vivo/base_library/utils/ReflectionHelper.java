/*
 * Wraps Java reflection to call methods, read fields, read system properties and resolve Android
 * internal resource ids by name. Methods that declare reflective exceptions pass them on to the
 * caller. The others catch failures, log them and return a fallback such as null, 0, false or a
 * given default. Several helpers build on each other: getStaticValue calls invokeStaticWithArgs,
 * invokeMethodSafely calls findDeclaredMethod, getSystemProperty calls
 * getDeclaredMethodAccessible, and the internal-resource getters call getResourceId.
 */
package com.vivo.base_library.utils;

import android.app.Activity;
import android.os.UserHandle;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectionHelper {

    /**
     * Finds a public method, inherited ones included, on the object's runtime class and unboxes
     * its result. Any failure, including a null return that cannot unbox, yields false.
     */
    public static boolean invokeBooleanMethod(Object obj, String method, Class[] parameterTypes, Object... args) {
        LogUtils2.info("ReflectionUnit", "bindServiceAsUser...");
        boolean result = false;
        try {
            Method m = obj.getClass().getMethod(method, parameterTypes);
            m.setAccessible(true);
            result = (boolean) m.invoke(obj, args);
        } catch (Exception e) {
            LogUtils2.warn("ReflectionUnit", "getServiceAvailable err " + e.getMessage() + "," + e.getCause());
        }
        return result;
    }

    /**
     * Looks the method up on cls rather than on obj's class, so a private method of a superclass
     * can be reached by passing that superclass. The catch blocks rethrow unchanged, so checked
     * reflective failures and any runtime exception reach the caller.
     */
    public static Object invokeDeclaredMethod(Object obj, Class cls, Class dev, String method, Class[] parameterTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        try {
            Method m = cls.getDeclaredMethod(method, parameterTypes);
            m.setAccessible(true);
            return m.invoke(obj, args);
        } catch (IllegalAccessException e) {
            throw e;
        } catch (NoSuchMethodException e2) {
            throw e2;
        } catch (InvocationTargetException e3) {
            throw e3;
        }
    }

    public static Object invokePublicMethod(Object obj, Class cls, String method, Class[] parameterTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        try {
            // Resolves against obj's runtime class; getMethod finds only public methods, inherited
            // ones included.
            Method m = obj.getClass().getMethod(method, parameterTypes);
            m.setAccessible(true);
            return m.invoke(obj, args);
        } catch (IllegalAccessException e) {
            throw e;
        } catch (NoSuchMethodException e2) {
            throw e2;
        } catch (InvocationTargetException e3) {
            throw e3;
        }
    }

    public static Object invokeNoArgMethod(Object obj, Class cls, String method) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        try {
            // Only a public method with no parameters matches; a same-named method that takes
            // arguments gives NoSuchMethodException.
            Method m = obj.getClass().getMethod(method);
            m.setAccessible(true);
            return m.invoke(obj);
        } catch (IllegalAccessException e) {
            throw e;
        } catch (NoSuchMethodException e2) {
            throw e2;
        } catch (InvocationTargetException e3) {
            throw e3;
        }
    }

    public static Object invokeDeclaredNoArgMethod(Object obj, String method) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        try {
            // getDeclaredMethod searches only the runtime class itself, so a method declared on a
            // superclass gives NoSuchMethodException.
            Method m = obj.getClass().getDeclaredMethod(method);
            m.setAccessible(true);
            return m.invoke(obj);
        } catch (IllegalAccessException e) {
            throw e;
        } catch (NoSuchMethodException e2) {
            throw e2;
        } catch (InvocationTargetException e3) {
            throw e3;
        }
    }

    public static Object invokeStaticMethod(String str, Class obj, String method, Class[] parameterTypes, Object... args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        try {
            // Without a setAccessible call, the method must be accessible to this class. The null
            // receiver suits static methods.
            Method m = Class.forName(str).getMethod(method, parameterTypes);
            return m.invoke(null, args);
        } catch (ClassNotFoundException e) {
            throw e;
        } catch (IllegalAccessException e2) {
            throw e2;
        } catch (NoSuchMethodException e3) {
            throw e3;
        } catch (InvocationTargetException e4) {
            throw e4;
        }
    }

    /**
     * Calls setNightMode(0) on the view through a class looked up by name. If that class is absent
     * or the view is not an instance of it, the error is logged and the view is left unchanged.
     */
    public static void disableNightMode(View view) {
        if (view != null) {
            try {
                Class<?> viewClass = Class.forName("android.view.VivoBaseView");
                Method methodNightMode = viewClass.getDeclaredMethod("setNightMode", Integer.TYPE);
                methodNightMode.invoke(view, 0);
            } catch (Exception e) {
                LogUtils2.error("ReflectionUnit", "forbid night mode error >>" + e.getMessage());
            }
        }
    }

    /**
     * Creates an instance of the named class and reads a public int field from it. Any failure,
     * such as a missing class, field or no-argument constructor, returns 0.
     */
    public static int getResourceId(String str, String str2) {
        int ret = 0;
        try {
            Class<?> cls = Class.forName(str);
            // For a static field, getInt ignores the instance, but creating it still needs an
            // accessible no-argument constructor.
            Object instance = cls.newInstance();
            ret = cls.getField(str2).getInt(instance);
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("ReflectionUnit", "getField Error : className = " + str + "; resName = " + str2, e);
        }
        return ret;
    }

    /**
     * Reads a declared field of the owner, or null on failure.
     */
    public static Object getFieldValue(final Object owner, final String fieldName) {
        Object ret = null;
        // owner.getClass() runs outside the try, so a null owner throws NullPointerException
        // instead of returning null. The field must be declared on the runtime class itself, not
        // inherited.
        Class ownerClass = owner.getClass();
        try {
            Field field = ownerClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            ret = field.get(owner);
        } catch (NoSuchFieldException | IllegalAccessException e) {
           LogUtils2.error("ReflectionUnit", "getFieldValue: owner= " + owner + ", filaName= " + fieldName + ", e= " + e);
        }
        return ret;
    }

    public static int getInternalIdRes(String name) {
        // The $ form names the nested id class for Class.forName; the integer, layout and style
        // getters below do the same for their nested classes.
        return getResourceId("com.android.internal.R$id", name);
    }

    public static int getInternalIntegerRes(String name) {
        return getResourceId("com.android.internal.R$integer", name);
    }

    public static int getInternalLayoutRes(String name) {
        return getResourceId("com.android.internal.R$layout", name);
    }

    public static int getInternalStyleRes(String name) {
        return getResourceId("com.android.internal.R$style", name);
    }

    /**
     * Returns the first declared method with the given name, or null.
     */
    public static Method findDeclaredMethod(final String className, final String method) {
        Method result = null;

        try {
            Method[] methods = Class.forName(className).getDeclaredMethods();

            // getDeclaredMethods returns methods in no particular order, so when overloads share
            // the name, which one is returned is not fixed. A null name matches nothing and gives
            // null.
            for (Method mInstance : methods) {
                if ((method != null) && method.equals(mInstance.getName())) {
                    result = mInstance;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils2.error("ReflectionUnit", "getMethod: className= " + className + ", method= " + method + ", e= " + e);
        }

        return result;
    }

    /**
     * Returns the declared method, made accessible.
     */
    public static Method getDeclaredMethodAccessible(final Class cls, final String methodName,
                                                      final Class... args) throws NoSuchMethodException {
        Method method = null;
        // Either returns an accessible method or throws NoSuchMethodException; it does not return
        // null.
        method = cls.getDeclaredMethod(methodName, args);
        method.setAccessible(true);
        return method;
    }

    /**
     * Reads a declared field of the owner, or null on failure.
     */
    public static Object getPropertyValue(final Object owner, final String fieldName) {
        Object value = null;
        try {
            // Unlike getFieldValue, the getClass call is inside the try, so a null owner is logged
            // and gives null.
            Field field = owner.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(owner);
        } catch (Exception e) {
            LogUtils2.warn("ReflectionUnit", "getPropertyValue err " + e);
            value = null;
        }
        return value;
    }

    /**
     * Reads a public static field, or null on failure.
     */
    public static Object getStaticFieldValue(final String className, final String fieldName) {
        Object obj = null;

        try {
            Class cls = Class.forName(className);
            Field filed = cls.getField(fieldName);
            // For a static field the argument to get is ignored; getField finds public fields,
            // inherited ones included.
            obj = filed.get(cls);
        } catch (Exception e) {
            LogUtils2.error("ReflectionUnit", "getStaticField: className= " + className + ", filaName= " + fieldName + ", e= " + e);
        }

        return obj;
    }

    /**
     * Invokes a public static method, or returns null on failure.
     */
    public static Object getStaticValue(final String className, final String method, final Object... args) {
        Object ret = null;
        try {
            // Any failure from invokeStaticWithArgs, checked or runtime, is logged and becomes
            // null, so a method that returns null looks the same as a failure.
            ret = invokeStaticWithArgs(className, method, args);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("ReflectionUnit", "getStaticValue: ", e);
        }
        return ret;
    }

    /**
     * Reads a system property, falling back to defValue.
     */
    public static String getSystemProperty(final String key, final String defValue) {
        String prop = defValue;
        try {
            Class cla = Class.forName("android.os.SystemProperties");
            Method method = null;
            // Looks up the two-argument get(String, String) and calls it statically. Example: for
            // key ro.a with default x, a failure at any step returns x.
            method = getDeclaredMethodAccessible(cla, "get",
                    new Class[]{
                            String.class, String.class
                    });
            if (method != null) {
                prop = (String) method.invoke(null, new Object[]{
                        key, defValue
                });
            }
        } catch (Exception e) {
            LogUtils2.warn("ReflectionUnit", "getSystemProperties exception, e = " + e);
            prop = defValue;
        }
        return prop;
    }

    /**
     * Returns the UserHandle for the user id, or null on failure.
     */
    public static UserHandle getUserHandle(int userId) {
        UserHandle userHandle = null;
        try {
            Class<?> userHandleClass = Class.forName("android.os.UserHandle");
            // Invokes the static of(int) factory; for a static method the receiver argument is
            // ignored.
            Method methodOf = userHandleClass.getDeclaredMethod("of", int.class);
            userHandle = (UserHandle) methodOf.invoke(userHandleClass, userId);
        } catch (Exception e) {
            LogUtils2.error("ReflectionUnit", "getUserHandle error >>" + e.getMessage());
        }
        return userHandle;
    }

    /**
     * Invokes the first declared method with the given name, or returns null.
     */
    public static Object invokeMethodSafely(final String className, final String method, final Object... parameters) {
        Object obj = null;
        try {
            Class cls = Class.forName(className);
            // Chooses by name only, ignoring parameter types, and passes the Class object as the
            // receiver, which suits static methods. For an instance method or mismatched
            // arguments, invoke throws and null is returned.
            Method mInstance = findDeclaredMethod(className, method);
            if (mInstance != null) {
                obj = mInstance.invoke(cls, parameters);
            }
        } catch (Exception e) {
            LogUtils2.error("ReflectionUnit", "invokeMethod-0: className= " + className + ", method= " + method + ", e= " + e);
        }
        return obj;
    }

    /**
     * Invokes a public static method whose parameter types are taken from the arguments
     * (Integer and Long as primitives).
     */
    public static Object invokeStaticWithArgs(final String className, final String method,
                                               final Object... parameters) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Object obj = null;

        try {
            Class cls =  Class.forName(className);
            // Each parameter type comes from its argument: Integer becomes int, Long becomes long,
            // and anything else uses its exact runtime class. Example: arguments (5, "a") look up
            // m(int, String), so m(Integer, String) or m(int, Object) is not found. A null
            // argument throws NullPointerException, which is not among the caught types and so
            // propagates.
            Class[] parameterTypes = new Class[parameters.length];
            int i = 0;

            for (Object p : parameters) {
                if (p instanceof Integer) {
                    parameterTypes[i] = int.class;
                } else if (p instanceof Long) {
                    parameterTypes[i] = long.class;
                } else {
                    parameterTypes[i] = p.getClass();
                }
                i++;
            }

            Method m = cls.getMethod(method, parameterTypes);
            m.setAccessible(true);
            obj = m.invoke(null, parameters);

        } catch (ClassNotFoundException e) {
            throw e;
        } catch (IllegalAccessException e) {
            throw e;
        } catch (NoSuchMethodException e) {
            throw e;
        } catch (InvocationTargetException e) {
            throw e;
        }
        return obj;
    }

    public static void setShowWhenLocked(Activity activity, boolean show) {
        if (activity != null) {
            try {
                Class<?> activityClass = Class.forName("android.app.Activity");
                // Resolved on Activity itself by name; where the platform lacks this method, the
                // lookup fails and is only logged.
                Method methodShowWhenLocked = activityClass.getDeclaredMethod("setShowWhenLocked", Boolean.TYPE);
                methodShowWhenLocked.invoke(activity, show);
            } catch (Exception e) {
                LogUtils2.error("ReflectionUnit", "setShowWhenLocked >>" + e.getMessage());
            }
        }
    }

    public static void setWebviewDataDirectorySuffix(String suffix) {
        try {
            Class<?> webClass = Class.forName("android.webkit.WebView");
            Method methodSetSuffix = webClass.getDeclaredMethod("setDataDirectorySuffix", String.class);
            // Static method, so it is invoked with a null receiver; failures such as a missing
            // method are only logged.
            methodSetSuffix.invoke(null, suffix);
        } catch (Exception e) {
            LogUtils2.error("ReflectionUnit", "setWebviewDataDirectorySuffix exception, e = " + e);
        }
    }
}
