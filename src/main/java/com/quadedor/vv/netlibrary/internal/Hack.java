/*
 * Reads and writes object fields by name through reflection, and fetches the running Application
 * through a hidden framework call. Field lookup searches the object's runtime class first and then
 * each superclass, so private fields declared in a parent class are found too. The public
 * accessors log failures and return null or leave the field unchanged instead of throwing.
 */
package com.quadedor.vv.netlibrary.internal;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.RestrictTo;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Hack {

    /**
     * Returns the first match walking up from the runtime class, so a subclass field hides a
     * parent field with the same name. It throws only after every class up to Object has been
     * searched.
     */
    private static Field findField(Object instance, String name) throws NoSuchFieldException {

        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {

            try {
                Field field = clazz.getDeclaredField(name);

                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                return field;
            } catch (NoSuchFieldException e) {
                // 继续在父类中查找
            }
        }


        throw new  NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    @SuppressLint("PrivateApi")
    static Application getApplication() {
        try {
            final Class<?> activityThreadClass =
                    Class.forName("android.app.ActivityThread");
            final Method method = activityThreadClass.getMethod("currentApplication");
            method.setAccessible(true);
            // Invoked with a null receiver because currentApplication is a static method.
            return (Application) method.invoke(null);
        } catch (Throwable e) {
            throw new RuntimeException("Failed to get current application!");
        }
    }

    public static <T> T getFieldValue(Object object, String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        try {
            Field field = findField(object, name);
            Object o = field.get(object);
            // The cast is unchecked, so a mismatched T surfaces as a ClassCastException where the
            // caller stores the result, not here.
            return (T) o;
        } catch (Exception e) {
            VideoLog.logException(e);
        }
        return null;
    }

    public static void setFieldValue(Object object, String name, String value) {
        try {
            Field field = findField(object, name);
            field.set(object, value);
        } catch (Exception e) {
            VideoLog.logException(e);
        }
    }
}
