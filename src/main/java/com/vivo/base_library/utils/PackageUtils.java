/*
 * isPackageInstalled and isSystemAppPackage ask PackageManager by name and treat
 * NameNotFoundException as false; isSystemAppUid settles by uid first and then checks each package
 * sharing that uid through isSystemAppPackage; openApp starts the launcher Intent in a new task
 * and turns any failure into false.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Installed-package checks: whether a package is there, whether a caller is a system app (the
 * magazine's own uid counts: it ships on the phone's system image), and opening an app by its
 * launcher entry.
 */
public final class PackageUtils {
    private static final String TAG = "PackageUtils";

    private PackageUtils() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Null or empty input returns false before PackageManager is asked.
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSystemAppPackage(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // True when the package runs under this app's own uid or carries FLAG_SYSTEM.
            return info.uid == Process.myUid() || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSystemAppUid(Context context, int uid) {
        // uids below FIRST_APPLICATION_UID belong to the system itself, so they count with no
        // package lookup; for example uid 1000 returns true here.
        if (uid == Process.myUid() || uid < Process.FIRST_APPLICATION_UID) {
            return true;
        }
        // A null package list falls through to false.
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        if (packages != null) {
            for (String packageName : packages) {
                if (isSystemAppPackage(context, packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean openApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            // NEW_TASK is set so the start works from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils2.error(TAG, "openApp error " + e);
            return false;
        }
    }
}
