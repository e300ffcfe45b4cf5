/*
 * Decides whether the app may use the network and whether network work can start, keeping a
 * network-permission flag in memory. The flag is loaded once from default SharedPreferences in the
 * storage context when the class initializes. updatePermission rewrites memory, preferences and
 * NetPermissionHelper together. hasPermission combines the flag with two global settings, and
 * isReady adds a push-SDK check on Android 9 and later.
 */
package com.vivo.magazine.service_module.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.VersionUtils;

import app.sdk.init.ThirdSdkInitializer;
import permission.NetPermissionHelper;

public abstract class NetworkPermissionChecker {

    /**
     * Volatile so that readers on other threads see the value last written by updatePermission
     * without taking its lock.
     */
    private static volatile boolean sNetPermissionSavedInSp;

    static {
        Context bootCtx = AppContextHolder.getApplication().getApplicationContext();
        sNetPermissionSavedInSp = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(bootCtx))
                .getBoolean("netPermission", false);
        // Only the magazine process passes the loaded value on to NetPermissionHelper at startup.
        // It passes false as the third argument, where updatePermission passes true.
        if (CommonUtil2.isMagazineProcess(StorageContextUtils.getStorageContext(bootCtx))) {
            NetPermissionHelper.updateSpPermission(StorageContextUtils.getStorageContext(bootCtx),
                    sNetPermissionSavedInSp,
                    false,
                    "NetPermissionChecker.init");
        }

        LogUtils2.debug("NetPermissionChecker", "sNetPermissionSavedInSp = " + sNetPermissionSavedInSp);
    }

    /**
     * Always false until device_provisioned is 1. After that, lock_screen_setup equal to 1 grants
     * permission outright, and any other value falls back to the saved flag; the default used when
     * the setting is absent is not 1, so it falls back too. For example, setupValue 0 with a saved
     * true yields true.
     */
    public static boolean hasPermission() {
        boolean setup_over = isSetupOver();
        LogUtils2.debug("NetPermissionChecker", "hasPermission,isSetUpOver = " + setup_over);
        if (setup_over) {
            Context bootCtx = AppContextHolder.getApplication().getApplicationContext();
            int setupValue = SettingGlobalHolder.getGlobalSettingsManager().getInt(
                    bootCtx, "lock_screen_setup", -2147483647);
            LogUtils2.debug("NetPermissionChecker", "setupValue = " + setupValue + ",sNetPermissionSavedInSp =" + sNetPermissionSavedInSp);

            return (setupValue == 1 ? true : sNetPermissionSavedInSp);
        } else {
            return false;
        }
    }

    private static boolean isSetupOver() {
        return SettingGlobalHolder.getGlobalSettingsManager().getInt(
                AppContextHolder.getApplication(), "device_provisioned", -1) == 1;
    }

    public static boolean isReady(Context context) {
        if (!hasPermission()) {
            LogUtils2.info("NetPermissionChecker", "no permission.");
            return false;
        }

        // On Android 9 and later the SDKs are initialized first, and readiness is refused while
        // push is not yet initialized; older versions skip this check.
        if (VersionUtils.isAtLeastAndroid9()) {
            ThirdSdkInitializer.initSdks(context);
            if (!ThirdSdkInitializer.isPushInitialized()) {
                LogUtils2.info("NetPermissionChecker", "Current is FBE mode, so can't update now util user unlocked.");
                return false;
            }
        }

        return true;
    }

    public static synchronized void updatePermission(boolean permission) {
        sNetPermissionSavedInSp = permission;
        LogUtils2.debug("NetPermissionChecker", "updatePermission,sNetPermissionSavedInSp = " + sNetPermissionSavedInSp);
        // commit writes synchronously, so the preference is stored before NetPermissionHelper is
        // told about the change.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(AppContextHolder.getApplication()));
        final SharedPreferences.Editor ed = preferences.edit();
        ed.putBoolean("netPermission", permission);
        ed.commit();

        NetPermissionHelper.updateSpPermission(StorageContextUtils.getStorageContext(AppContextHolder.getApplication()),
                permission,
                true,
                "NetPermissionChecker.updatePermission");


    }
}
