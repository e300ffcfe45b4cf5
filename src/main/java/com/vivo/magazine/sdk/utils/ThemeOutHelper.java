/*
 * Lets an outside caller holding the magazine READ permission start MagazineService with the
 * IThemeCallback action, which the service's onStartCommand turns into a delayed enable of theme
 * mode.
 */
package com.vivo.magazine.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import com.vivo.base_library.utils.LogUtils2;

public class ThemeOutHelper {
    private static final String TAG = "ThemeOutHelper";

    public static void enableMagazine(Context context) {
        LogUtils2.info(TAG, "enableMagazine from outer");
        // checkCallingOrSelfPermission returns 0, the granted value, when the IPC caller or this
        // process holds it; otherwise a SecurityException carries the calling pid and the service
        // is never started.
        if (context.checkCallingOrSelfPermission("com.vivo.magazine.permission.READ") != 0) {
            throw new SecurityException("Access denied to process: " + Binder.getCallingPid() + ", must have permission com.vivo.magazine.permission.READ");
        }
        ComponentName componentName = new ComponentName("com.vivo.magazine", "com.vivo.magazine.service_module.MagazineService");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setAction("com.vivo.magazine.IThemeCallback");
        context.startService(intent);
    }
}
