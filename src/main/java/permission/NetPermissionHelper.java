/*
 * Stores and checks the user's network permission and starts SDK and subscription setup once
 * permission is granted. updateSpPermission writes the agreement flag into system settings. On
 * agreement with init requested and the user unlocked, it posts initSdkOnPrivacyAgreed to a worker
 * once until permission is withdrawn. hasPermission denies everything before the device is
 * provisioned, allows when the global lock_screen_setup setting is 1, and otherwise reads the
 * stored flag.
 */
package permission;

import android.content.Context;
import android.provider.Settings;

import com.quadedor.vv.export.ZenveNix;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.collection.AbstractSyncSubscribeInfoTask;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;

import app.ads.VivoAdSdkInstance;

import java.util.List;

/**
 * 网络权限控制的一个工具类
 *
 */
public abstract class NetPermissionHelper {

    /**
     * Set when the init work is posted and cleared on withdrawal, so repeated agreement calls do
     * not post the work again.
     */
    private static boolean initialized = false;
    private static boolean isNetPermissionGranted(Context context) {
        // Only a stored value of exactly 1 counts as granted, and a missing setting reads as 0.
        return SettingGlobalHolder.getSystemSettingsManager()
                .getInt(StorageContextUtils.getStorageContext(context),
                        "magazine_net_permission", 0) == 1;
    }

    public static boolean hasPermission() {
        // Before provisioning nothing is granted, even if the flag was stored as 1.
        if (!isDeviceProvisioned()) {
            LogUtils2.debug("NetPermissionHelper", "hasPermissionForMultiProcess: not set up over.");
            return false;
        }
        Context application = AppContextHolder.getApplication().getApplicationContext();
        // A missing setting yields the negative default, which is not 1, so the check falls
        // through to the stored flag.
        int lockSetupV = SettingGlobalHolder.getGlobalSettingsManager().getInt(application,
                "lock_screen_setup", -0x7fffffff);
        if (lockSetupV == 1) {
            return true;
        }
        boolean haveNet = isNetPermissionGranted(application);
        LogUtils2.debug("NetPermissionHelper", "hasPermissionForMultiProcess: ,agreed:" + haveNet);
        return haveNet;
    }

    private static void initSdkOnPrivacyAgreed() {
        // Returns early when no application is registered, since every later step needs its
        // context.
        if (AppContextHolder.getApplication() == null) {
            return;
        }

        LogUtils2.info("NetPermissionHelper", "initSdkOnPrivacyAgreed: ,getProcessName:" + CommonUtil2.getProcessName(AppContextHolder.getApplication()));

        final Context context = StorageContextUtils.getStorageContext(AppContextHolder.getApplication());

        try {
            // The net task and the module's config load start only in the preview process; a failure is logged and the ad
            // SDK setup below still runs.
            if (CommonUtil2.isPreviewProcess(context)) {
                ZenveNix.getInstance().initNetTask(context);
                ZenveNix.getInstance().initGrayConfigTask(context);
            }
        } catch (Exception e) {
            LogUtils2.error("NetPermissionHelper", "ZenveNix.getInstance().initNetTask :e " + e);
        }

        // Catches Throwable so an error in the ad SDK setup is logged and the subscribe tasks are
        // still posted.
        try {
            VivoAdSdkInstance.getInstance().initInternal(context,
                    "initSdkOnPrivacyAgreed", false);
        } catch (Throwable e) {
            LogUtils2.error("NetPermissionHelper", "initSdkOnPrivacyAgreed VivoAdSdkInstance:e " + e);
        }

        final List<AbstractSyncSubscribeInfoTask> toSubscribeTasks =
                AbstractSyncSubscribeInfoTask.createSubscribeTasks(false, "initSdkOnPrivacyAgreed");
        for (int i = 0; i < toSubscribeTasks.size(); i++) {
            AbstractSyncSubscribeInfoTask task = toSubscribeTasks.get(i);
            // Each subscribe task is posted separately to the worker instead of running on this
            // thread.
            ThreadDispatcher.getInstance().postWork(task);
        }
    }

    private static boolean isDeviceProvisioned() {
        // A missing provisioned setting reads as -1, so the device is treated as not provisioned.
        return SettingGlobalHolder.getGlobalSettingsManager()
                .getInt(AppContextHolder.getApplication(),
                        Settings.Global.DEVICE_PROVISIONED, -1) == 1;
    }

    public static void updateSpPermission(Context context, boolean isAgree, boolean isNeedInitSdk, String caller) {
        LogUtils2.info("NetPermissionHelper", "updateSpPermissionForMultiProcess: ,isAgree:" + isAgree
                + ",isNeedInitSdk:" + isNeedInitSdk
                + ",caller:" + caller
                + ",getProcessName:" + CommonUtil2.getProcessName(context));
        // Falls back to the application context, and if neither exists the flag is not written.
        if (context == null) {
            context = AppContextHolder.getApplication();
        }

        if (context == null) {
            return;
        }

        // The flag is written before any init decision, so agreement or withdrawal is stored even
        // when init is skipped.
        SettingGlobalHolder.getSystemSettingsManager()
                .putIntWithFlag(StorageContextUtils.getStorageContext(context), "magazine_net_permission",
                isAgree ? 1 : 0, true);

        if (isAgree) {
            if (isNeedInitSdk) {
                if (CommonUtil2.isUserUnlocked(context)) {
                    // Marked before posting, so a second agreement that arrives before the work
                    // runs does not post it twice.
                    if (initialized) {
                        return;
                    }
                    initialized = true;
                    ThreadDispatcher.getInstance().postWork(NetPermissionHelper::initSdkOnPrivacyAgreed);
                } else {
                    // The flag stays stored but init is neither posted nor marked done, so a later
                    // agreement call can retry.
                    LogUtils2.info("NetPermissionHelper", "updateSpPermissionForMultiProcess isUserUnlocked false. ,caller:" + caller);
                }
            } else {
                // Reached when the caller did not ask for init, and no work is posted.
                LogUtils2.info("NetPermissionHelper", "updateSpPermissionForMultiProcess isUserUnlocked false. ,caller:" + caller);
            }
        } else {
            // Clearing on withdrawal lets a later agreement post the init work again.
            initialized = false;
        }
    }
}
