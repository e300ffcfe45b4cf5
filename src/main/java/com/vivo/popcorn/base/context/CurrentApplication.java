/*
 * Fetches the running Application by reflection on the platform's
 * ActivityThread.currentApplication(), a static method looked up once in the static initializer.
 * If the lookup failed or the call throws, the error is printed and null is returned, so callers
 * must handle null.
 */
package com.vivo.popcorn.base.context;

import android.annotation.SuppressLint;
import android.app.Application;

import java.lang.reflect.Method;

@SuppressLint("PrivateApi")
final class CurrentApplication {
    public static Application getCurrentApplication() {
        if (activityThreadClass != null && currentApplicationMethod != null) {
            try {
                return (Application) currentApplicationMethod.invoke(null);
            } catch (Throwable thr) {
                thr.printStackTrace();

                return null;
            }
        } else {
            return null;
        }
    }

    private static Class<?> activityThreadClass;
    private static Method currentApplicationMethod;

    static {
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            currentApplicationMethod = activityThreadClass.getMethod("currentApplication");
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
