/*
 * Reports whether the running app's manifest asks for device-protected storage by default, reading
 * the flag by reflection on the app's own ApplicationInfo and treating every failure as false.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ApplicationConfigUtil {
    static final String TAG = "ApplicationConfigUtil";

    public static boolean isDefaultToDeviceProtectedStorageConfigured(Context context) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Looked up reflectively so the call also works against older SDKs
            return ((Boolean) ApplicationInfo.class.getMethod("isDefaultToDeviceProtectedStorage", new Class[0]).invoke(applicationInfo, new Object[0])).booleanValue();
        } catch (Throwable e) {
            VOpenLog.e(TAG, "isDefaultToDeviceProtectedStorageConfigured " + e.getMessage());
            // A failed package lookup, or a platform without the method (getMethod throws), both
            // end here as false.
            return false;
        }
    }
}
