/*
 * Wraps reflective access to platform APIs and resource classes that are reached by name: system
 * properties, the current user and activity manager service, per-user secure and system settings,
 * internal resource ids, user handles, and a few view and activity calls. Most methods catch every
 * exception, log it through MSLog and return a fallback such as the given default, 0, -1 or null,
 * so a caller cannot tell a failed lookup from a real value equal to that fallback. The generic
 * call*, getObjectMethod and newInstance helpers instead let reflection exceptions reach the
 * caller. The three system property readers rely on getObjectMethod to reach the static getters.
 */
package com.vivo.magazine.classloader.util;

import android.app.Activity;
import android.app.IActivityManager;
import android.content.ContentResolver;
import android.os.UserHandle;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUnit {

    private static final String TAG = "ReflectionUnit";

    public static String getSystemProperties(String key){
        // Same as the two-argument form, with an empty string passed as the fallback.
        return getSystemProperties(key, "") ;
    }

    public static String getSystemProperties(String key, String defValue){
        String value = defValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            // getObjectMethod uses getDeclaredMethod plus setAccessible, so the lookup works
            // whether or not the getter is public.
            Method methodGet = getObjectMethod(clz, "get", String.class, String.class);
            // The getter is static, hence the null receiver; if the class or method is missing,
            // the exception is logged and value keeps defValue.
            value = (String) methodGet.invoke(null, key, defValue);
        } catch (Exception e) {
            MSLog.w(TAG, "getSystemProperties exception, e = " + e);
        }
        return value;
    }

    /**
     * 调用指定对象中声明的方法
     */
    public static <T> T callObjectDeclaredMethod(Object object, Class<T> class1,
                                                 String methodName, Class<?>[] typeof, Object... args)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // getDeclaredMethod finds only methods declared on the object's runtime class, private
        // ones included, but not inherited ones, and typeof must match the parameter types
        // exactly.
        Method method = object.getClass().getDeclaredMethod(methodName, typeof);
        // setAccessible lets private or package-private methods be invoked; without it such calls
        // fail with IllegalAccessException.
        method.setAccessible(true);
        // class1 only fixes T for the caller, and this cast is unchecked, so a wrong type shows up
        // as a ClassCastException where the result is assigned.
        return (T) method.invoke(object, args);
    }

    public static <T> T callObjectMethod(Object object, Class<T> class1,
                                         String methodName, Class<?>[] typeof, Object... args)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // getMethod searches public methods, inherited ones included, but never private ones,
        // unlike callObjectDeclaredMethod.
        Method method = object.getClass().getMethod(methodName, typeof);
        method.setAccessible(true);
        return (T) method.invoke(object, args);
    }

    /**
     * 调用无参的方法
     */
    public static <T> T callObjectMethodNullParams(Object object, Class<T> class1, String methodName)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Matches only a public method with no parameters; an overload with this name that takes
        // arguments is not found.
        Method method = object.getClass().getMethod(methodName);
        method.setAccessible(true);
        return (T) method.invoke(object);
    }

    /**
     * 调用静态方法
     */
    public static <T> T callStaticMethod(String className, Class<T> class1,
                                         String methodName, Class<?>[] typeof, Object... args)
            throws Exception {
        try {
            Class<?> clz = Class.forName(className);
            // There is no setAccessible here, so only public static methods found by getMethod can
            // be called.
            Method method = clz.getMethod(methodName, typeof);
            return (T) method.invoke(null, args);
        } catch (Exception e) {
            MSLog.i(TAG, "callStaticMethod " + methodName + ", error for " +
                    e.getMessage());
            // Every failure, reflective or thrown by the target, is logged and rethrown as a plain
            // Exception holding only the message text, not the original exception as its cause.
            throw new Exception("callStaticMethod err: " + e.getMessage());
        }
    }

    public static void forbidViewNightMode(View view) {
        // A null view is skipped without logging.
        if (view != null) {
            try {
                Class<?> clz = Class.forName("android.view.VivoBaseView");
                // The method is looked up on a class loaded by name and invoked on view, so the
                // view must be an instance of that class; otherwise invoke throws and the error is
                // only logged.
                Method methodNightMode = clz.getDeclaredMethod("setNightMode", int.class);
                methodNightMode.invoke(view, 0);
            } catch (Exception e) {
                MSLog.e(TAG, "forbid night mode error >>" + e.getMessage());
            }
        }
    }

    public static int getActivityManagerCurrentUser() {
        // -1 stays the result when the lookup fails, which separates failure from a real user id.
        int userId = -1;
        try {
            Class<?> clz = Class.forName("android.app.ActivityManager");
            Method method = clz.getDeclaredMethod("getCurrentUser");
            // getCurrentUser is static, so invoke ignores the class object passed as receiver.
            userId = (int) method.invoke(clz);
        } catch (Exception e) {
            MSLog.w(TAG, "getActivityManagerService error >>" + e);
        }

        return userId;
    }

    public static IActivityManager getActivityManagerService() {
        // Stays null if the class lookup, the method lookup, the call or the cast fails.
        IActivityManager manager = null;
        try {
            Class<?> clz = Class.forName("android.app.ActivityManager");
            Method method = clz.getDeclaredMethod("getService");
            manager = (IActivityManager) method.invoke(clz);
        } catch (Exception e) {
            MSLog.w(TAG, "getActivityManagerService error >>" + e);
        }

        return manager;
    }

    public static boolean getBooleanSystemProperties(String key, boolean defValue){
        boolean value = defValue ;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method methodGetBoolean = getObjectMethod(clz, "getBoolean", String.class, boolean.class);
            value = (boolean) methodGetBoolean.invoke(null, key, defValue);
        } catch (Exception e) {
            MSLog.w(TAG, "getBooleanSystemProperties exception, e = " + e);
        }

        return value;
    }

    public static int getField(String className, String resName){
        // 0 is the fallback, so a failed lookup looks the same as a resource id of 0.
        int value = 0 ;
        try {
            Class<?> clz = Class.forName(className);
            // An instance is created with the no-arg constructor before the field is read; if the
            // class cannot be instantiated, the whole lookup fails and 0 is returned, even for a
            // static field.
            Object target = clz.newInstance();
            Field fieldId = clz.getField(resName);
            value = fieldId.getInt(target);
        } catch (Exception e) {
            MSLog.w(TAG, "getField Error : className = " + className + "; resName = " + resName + " " + e);
        }
        return value;
    }

    public static int getIntForSecureUser(ContentResolver cr, String name, int def, int id){
        // -1 is returned only when reflection fails; when the call succeeds, the platform method
        // decides the result, with def passed through to it.
        int value = -1;
        try {
            Class<?> clz = Class.forName("android.provider.Settings$Secure");
            Method method = clz.getDeclaredMethod("getIntForUser",
                    ContentResolver.class, String.class, int.class, int.class);
            // getIntForUser is static, so the receiver is ignored; id is the user whose setting is
            // read.
            value = (int) method.invoke(clz, cr, name, def, id);
        } catch (Exception e) {
            MSLog.w(TAG, "getIntForSecureUser error >>" + e);
        }
        return value;
    }

    public static int getIntForSystemUser(ContentResolver cr, String name, int def, int id){
        // Same flow as getIntForSecureUser, but it reads the system settings table.
        int value = -1;
        try {
            Class<?> clz = Class.forName("android.provider.Settings$System");
            Method method = clz.getDeclaredMethod("getIntForUser",
                    ContentResolver.class, String.class, int.class, int.class);
            value = (int) method.invoke(clz, cr, name, def, id);
        } catch (Exception e) {
            MSLog.w(TAG, "getActivityManagerService error >>" + e);
        }
        return value;
    }

    public static int getIntSystemProperties(String key, int defValue){
        int value = defValue ;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method methodGetInt = getObjectMethod(clz, "getInt", String.class, int.class);
            value = (int) methodGetInt.invoke(null, key, defValue);
        } catch (Exception e) {
            MSLog.w(TAG, "getIntSystemProperties exception, e = " + e);
        }
        return value ;
    }

    /**
     * Each getInternal*ResId helper reads one public int field from a nested class of
     * com.android.internal.R through getField, so an unknown name yields 0.
     */
    public static int getInternalAttrResId(String resName) {
        return getField("com.android.internal.R$attr", resName);
    }

    public static int getInternalDimensResId(String resName) {
        return getField("com.android.internal.R$dimen", resName);
    }

    public static int getInternalDrawableResId(String resName) {
        return getField("com.android.internal.R$drawable", resName);
    }

    public static int getInternalIdResId(String resName) {
        return getField("com.android.internal.R$id", resName);
    }

    public static int getInternalIntegerResId(String resName) {
        return getField("com.android.internal.R$integer", resName);
    }

    public static int getInternalLayoutResId(String resName) {
        return getField("com.android.internal.R$layout", resName);
    }

    public static int getInternalStyleResId(String resName) {
        return getField("com.android.internal.R$style", resName);
    }

    public static int getInternalStyleableResId(String resName) {
        return getField("com.android.internal.R$styleable", resName);
    }

    public static int[] getInternalStyleableResIdArray(String resName){
        // Styleable entries that are int arrays are read with get and cast; any failure, including
        // a field of that name that is a plain int and fails the cast, leaves null.
        int[] value = null ;
        try {
            Class<?> clz = Class.forName("com.android.internal.R$styleable");
            Object target = clz.newInstance();
            Field fieldId = clz.getField(resName);
            value = (int[]) fieldId.get(target);
        } catch (Exception e) {
            MSLog.w("ll", "getInternalStyleableResId " + e);
        }

        return value;
    }

    /**
     * 获取指定类中声明的方法，并设为可访问
     */
    public static Method getObjectMethod(Class<?> clz, String methodName,
                                          Class<?>... params) throws NoSuchMethodException {
        // Only methods declared on clz itself are found, not inherited ones; NoSuchMethodException
        // reaches the caller.
        Method method = clz.getDeclaredMethod(methodName, params);
        method.setAccessible(true);
        return method;
    }


    public static Object getStaticProperty(String className, String fieldName) {
        // getField finds only public fields; null is returned on failure, and also when the field
        // really holds null.
        Object o = null;
        try {
            Class<?> clz = Class.forName(className);
            Field field = clz.getField(fieldName);
            // A null receiver works only for a static field; for an instance field, get throws,
            // and the exception is caught and logged.
            o = field.get(null);
        } catch (Exception e) {
            MSLog.w(TAG, "getField Error : className = " + className + "; resName = " + fieldName + " " + e);
        }
        return o;
    }

    public static int getSystemUser() {
        // 0 is the fallback when the field cannot be read.
        int userId = 0;
        try {
            Class<?> clz = Class.forName("android.os.UserHandle");
            Field field = clz.getField("USER_SYSTEM");
            // USER_SYSTEM is static, so the class object passed as receiver is ignored.
            userId = field.getInt(clz);
        } catch (Exception e) {
            MSLog.w(TAG, "getUserSystem Error ", e);
        }
        return userId;
    }

    public static UserHandle getUserHandle(int userId) {
        UserHandle handle = null;
        try {
            Class<?> clazz = Class.forName("android.os.UserHandle");
            Method methodOf = clazz.getDeclaredMethod("of", int.class);
            // of is static, so the receiver is ignored; handle stays null on any failure.
            handle = (UserHandle) methodOf.invoke(clazz, userId);
        } catch (Exception e) {
            MSLog.e(TAG, "getUserHandle error >>" + e.getMessage());
        }

        return handle;
    }

    public static int getVivoColorId(String resName) {
        // Reads a color id from a nested class loaded by name, through getField; 0 when it is
        // absent.
        return getField("com.vivo.internal.R$color", resName);
    }

    public static int getVivoDrawableColorId(String resName) {
        return getField("com.vivo.internal.R$drawable", resName);
    }

    public static void invokeMethod(Object object, Method method, Object... params) {
        try {
            // The return value is discarded, and any exception, including one thrown by the target
            // method, is logged and swallowed.
            method.invoke(object, params);
        } catch (Exception e) {
            MSLog.e(TAG, "invokeMethod " + e);
        }
    }

    /**
     * 调用指定类中的构造方法
     */
    public static <T> T newInstance(Class<T> perDefine, Class<?>[] typeof,
                                    Object... args) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        // getConstructor matches only public constructors whose parameter types equal typeof
        // exactly; all exceptions propagate.
        Constructor<T> constructor = perDefine.getConstructor(typeof);
        return constructor.newInstance(args);
    }

    public static void setShowWhenLocked(Activity activity, boolean locked) {
        // A null activity is skipped; any failure to find or call the method on the running
        // platform is only logged.
        if (activity != null) {
            try {
                Class<?> clz = Class.forName("android.app.Activity");
                Method method = clz.getDeclaredMethod("setShowWhenLocked", boolean.class);
                method.invoke(activity, locked);
            } catch (Exception e) {
                MSLog.e(TAG, "setShowWhenLocked >>" + e.getMessage());
            }
        }
    }
}
