/*
 * Detects whether an activity's window is in freeform window mode, choosing the probe by platform
 * level. On Android R and later it reflects through the window's superclass to a controller
 * callback and asks that object. On P it calls a freeform method on the activity, and on earlier
 * releases it reads the window stack id. Reflection failures are logged and give false, as does a
 * true result from the AppSwitch check at the top. isContextFreeForm applies the check only to
 * Activity contexts.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;

import com.quadedor.vv.baselibrary.AppSwitch;
import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.Method;

public abstract class FreeFormUtils {
    public static boolean isWindowModeFreeForm(Activity activity) {
        if (AppSwitch.isVivoMagazine()) {
            return false;
        }
        boolean z = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Look up the window controller callback on the window's superclass, then ask it for the freeform state.
            Window window = activity.getWindow();
            Method method = null;
            try {
                Class cls = window.getClass();
                if (!(cls == null || cls.getSuperclass() == null)) {
                    // getDeclaredMethods covers only methods declared on that superclass, not
                    // inherited ones; if several names match, the last one wins.
                    for (Method method2 : cls.getSuperclass().getDeclaredMethods()) {
                        if (method2 != null && "getWindowControllerCallback".equals(method2.getName())) {
                            method = method2;
                        }
                    }
                }
                if (method != null) {
                    Object invoke = method.invoke(window);
                    if (invoke != null) {
                        for (Method method3 : invoke.getClass().getDeclaredMethods()) {
                            if (method3 != null && "isInVivoFreeformMode".equals(method3.getName())) {
                                method = method3;
                            }
                        }
                        // The result is cast to Boolean, so a return of any other type lands in
                        // the catch and the answer stays false.
                        z = ((Boolean) method.invoke(invoke)).booleanValue();
                    }
                } else {
                    VideoLog.error("FreeFormUtils", "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                }
            } catch (Exception e2) {
                VideoLog.errorWithThrowable("FreeFormUtils", "<isWindowModeFreeForm> registerActivityObserver-e = ", e2);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // invokeMethod returns null on any failure, which maps to false here.
            Object invokeMethod = invokeMethod(activity, Activity.class.getName(), "isInVivoFreeformMode");
            z = invokeMethod != null ? ((Boolean) invokeMethod).booleanValue() : false;
        } else {
            Object invokeMethod2 = invokeMethod(activity, Activity.class.getName(), "getWindowStackId");
            // On these older releases, only a stack id of exactly 2 counts as freeform.
            if (invokeMethod2 != null && ((Integer) invokeMethod2).intValue() == 2) {
                z = true;
            } else {
                z = false;
            }
        }
        VideoLog.debug("FreeFormUtils", "isWindowModeFreeForm，ret = " + z);
        return z;
    }

    /**
     * Looks up a public no-argument method by name on the named class and calls it on obj; any
     * exception is logged and the result is null.
     */
    private static Object invokeMethod(Object obj, String str, String str2) {
        Object obj2 = null;
        try {
            Method method = Class.forName(str).getMethod(str2, new Class[0]);
            if (method != null) {
                method.setAccessible(true);
                obj2 = method.invoke(obj, new Object[0]);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return obj2;
    }

    /**
     * A null context, or any non-Activity context such as the application context, reports false.
     */
    public static boolean isContextFreeForm(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return isWindowModeFreeForm((Activity) context);
        }
        return false;
    }
}
