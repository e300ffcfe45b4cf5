/*
 * Starts the push, VCode and upgrade SDKs once the user is unlocked and network permission is
 * granted, and afterwards reports agreement to the privacy dialog. Each SDK has a volatile static
 * flag that is set before its work starts. Repeated calls of initSdks or initAllAfterAgree
 * therefore skip parts already begun, while parts whose conditions are not yet met are tried again
 * on the next call. VCode and upgrade setup is posted to the main looper. The agreement report
 * runs on a worker thread one second after a successful VCode init started through
 * initAllAfterAgree.
 */
package app.sdk.init;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.vcode.VCodeSdkHelper;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.push.PushConfig;
import com.vivo.push.PushManager;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.bean.Identifier;

import app.report2.DataReporter;

public abstract class ThirdSdkInitializer {
    private static final String TAG = "ThirdSDKInitializer";

    /**
     * Set when this class commits to starting an SDK, before the work runs and whatever its
     * outcome, so initSdksIfReady does not retry a failed start.
     */
    private static volatile boolean pushInitialized;
    private static volatile boolean vcodeInitialized;
    private static volatile boolean upgradeInitialized;

    static void reportPrivacyAgreeAfterVCode() {
        postReportPrivacyAgree();
    }

    public static boolean isPushInitialized() {
        return pushInitialized;
    }

    public static boolean isUpgradeInitialized() {
        return upgradeInitialized;
    }

    public static void initSdks(Context context) {
        initSdksIfReady(context, false);
    }

    /**
     * Without network permission nothing happens, and on file-encrypted storage the user must also
     * be unlocked. The push configuration declares the privacy statement agreed, and turnOnPush
     * reports its result code to onPushTurnedOn. Exceptions from initialize or turnOnPush are only
     * logged, and the test-host branch still runs after them.
     */
    public static void initPushSdk(Context context) {
        if (!NetworkPermissionChecker.hasPermission()) {
            LogUtils2.error(TAG, "not agree yet.");
            return;
        }
        if (StorageContextUtils.isFileEncrypted()) {
            if (!CommonUtil2.isUserUnlocked(context)) {
                LogUtils2.error(TAG, "fde project and not unlock yet");
                return;
            }
        }

        PushManager pushManager = PushManager.getInstance(context);
        try {
            PushConfig pushConfig = new PushConfig.Builder().agreePrivacyStatement(true).build();
            pushManager.initialize(pushConfig);
            LogUtils2.info(TAG, "initPushSdk: ");
            pushManager.turnOnPush(ThirdSdkInitializer::onPushTurnedOn);

        } catch (Exception e) {
            LogUtils2.info(TAG, "initPushSdk:,VivoPushException:" + e);
        }
        //测试环境下打开调试模式并检查清单配置
        if (ActivityRequestBuilder.isTestHostEnabled()) {
            LogUtils2.info(TAG, "test push sdk");
            pushManager.setDebugMode(true);
            try {
                pushManager.checkManifest();
            } catch (Exception e) {
                LogUtils2.error(TAG, "initPushSdk " + e);
            }
        }
    }

    /**
     * reportPrivacyAgree is true only on the initAllAfterAgree path, and only then does a
     * successful VCode init trigger the delayed agreement report.
     */
    private static void initSdksIfReady(Context context, boolean reportPrivacyAgree) {
        if (!pushInitialized) {//没有初始化，
            if (!CommonUtil2.isUserUnlocked(context)) {//user locked, wait
                LogUtils2.debug(TAG, "user locked, just wait.");
            } else {//user unlocked, can init push sdk
                LogUtils2.info(TAG, "user unlocked, can init sdks.");
                // Unlock is checked before this, so a locked user leaves push pending for a later
                // call. The flag is also set on devices without file-based encryption, where no
                // push init happens here; on those devices push starts only through initPushSdk.
                pushInitialized = true;
                try {
                    if (StorageContextUtils.isFileEncrypted()) {//file encrypted project
                        initPushSdk(context.getApplicationContext());
                    }
                } catch (Exception e) {
                    LogUtils2.warn(TAG, "init push sdk error! " + e);
                }
            }
        }
        if (!vcodeInitialized) {
            // MagazineSettingsManager.isBlocked holds VCode back alongside lock state and network
            // permission. Any of the three leaves the flag false so a later call retries.
            if (!CommonUtil2.isUserUnlocked(context) || !NetworkPermissionChecker.hasPermission() || MagazineSettingsManager.isBlocked()) {//user locked or net no permission, wait
                LogUtils2.debug(TAG, "user locked or net no permission, just wait.");
            } else {//user unlocked and net has permission, can init vcode sdk
                LogUtils2.info(TAG, "user unlocked, net has permission,  can init vcode sdk.");
                // Setting the flag before posting keeps a second call from posting another init
                // while the first is still queued.
                vcodeInitialized = true;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on the main thread. The agreement report is sent only if init
                            // returned true, and an exception is logged without clearing the flag.
                            boolean vCodeInitSuccess = VCodeSdkHelper.init();
                            LogUtils2.info(TAG, "initVCodeSDK when privacy agree, success = " + vCodeInitSuccess);
                            if (vCodeInitSuccess && reportPrivacyAgree) {
                                reportPrivacyAgreeAfterVCode();
                            }
                        } catch (Exception e) {
                            LogUtils2.warn(TAG, "init vcode sdk error! " + e.getMessage());
                        }
                    }
                });
            }
        }
        if (!upgradeInitialized) {
            if (!CommonUtil2.isUserUnlocked(context) || !NetworkPermissionChecker.hasPermission() || MagazineSettingsManager.isBlocked()) {//未解锁或者隐私弹窗未同意，则无法初始化，等下次
                LogUtils2.debug(TAG, "user locked or net no permission, just wait.");
            } else {//解锁并且，隐私弹窗同意了，则初始化升级，并初始化标志
                LogUtils2.info(TAG, "user unlocked, net has permission,  can init upgrade sdk.");
                // Same gate and same early flag as VCode, with the upgrade setup running later on
                // the main thread.
                upgradeInitialized = true;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            initUpgradeSdk(context.getApplicationContext());
                        } catch (Exception e) {
                            LogUtils2.warn(TAG, "init upgrade sdk error! " + e.getMessage());
                        }
                    }
                });
            }
        }
    }

    private static void initUpgradeSdk(Context context) {
        // The identifier callbacks read the device UUID and VAID from the captured context each
        // time the upgrade SDK asks for them. The SDK itself is given the application from
        // AppContextHolder.
        UpgrageModleHelper.getInstance().initialize(AppContextHolder.getApplication(), new Identifier() {
            @Override
            public String getGuid() {
                return CommonUtil2.getDeviceUuid(context);
            }

            @Override
            public String getVaid() {
                return CommonUtil2.getVaid(context);
            }
        });
    }

    private static void onPushTurnedOn(int resultCode) {
        LogUtils2.info(TAG, "turnOnPush resultCode : " + resultCode);
    }

    private static void reportPrivacyDialogAgree() {
        // The saved bundle exists only while an agreement is waiting to be reported. Clearing it
        // with null, null and -1 after reporting makes later calls do nothing.
        Bundle bundle = MagazineSettingsManager.getInstance(AppContextHolder.getApplication()).getPrivacyDialogBundle();
        if (bundle != null) {
            LogUtils2.info(TAG, "reportPrivacyDialogAgree");
            DataReporter.getInstance().reportClickDialog(bundle);
            MagazineSettingsManager.getInstance(AppContextHolder.getApplication()).savePrivacyDialogInfo(null, null, -1);
        }

    }
    /**
     * 隐私协议同意后调用
     */
    public static void initAllAfterAgree(Context context) {
        // Push is started directly first, because initSdksIfReady starts it only on file-encrypted
        // storage. The remaining SDKs then start with the agreement report enabled.
        initPushSdk(context);
        initSdksIfReady(context, true);
    }



    private static void warmUpNoop(Context context) {

    }

    public static void warmUp(Context context) {
        warmUpNoop(context);
    }

    private static void postReportPrivacyAgree() {
        // Delayed by 1000 ms on the worker dispatcher, off the main thread that ran the VCode
        // init.
        ThreadDispatcher.getInstance().postWorkDelayed(() -> reportPrivacyDialogAgree(), 1000);
    }

}
