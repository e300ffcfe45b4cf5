/*
 * Holds a lazily created singleton that configures and starts the ad SDK once and then limits how
 * often the SDK's retry reporting runs. init or initInternal must run first. It checks network
 * permission, applies the SDK settings, starts bid-cache SDK initialisation with callbacks that
 * only log, and then sets the initialized flag. triggerReport does nothing until that flag is set.
 * After that, it compares the current time with the last report time kept in AdReportPrefs and
 * asks the SDK to retry reporting at most once per 30 minutes.
 */
package app.ads;

import android.content.Context;
import android.os.Build;

import com.vivo.adsdk.ads.api.VcustomCondition;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.StorageUtils;
import com.vivo.base_library.utils.ThemeConstants;

import ad.bridge.AdBidCache;
import adsdk.AdSdkInitListener;
import permission.NetPermissionHelper;

/**
 * * @description: Vivo广告SDK初始化
 */
public class VivoAdSdkInstance {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile VivoAdSdkInstance instance;
    /**
     * Set only after the whole configuration block has run, so later init calls skip the block and
     * triggerReport is allowed to proceed.
     */
    private boolean initialized = false;
    /**
     * Created lazily in triggerReport from the application context and then reused by every later
     * call.
     */
    private static AdReportPrefs adReporter;

    private VivoAdSdkInstance() {

    }

    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static VivoAdSdkInstance getInstance() {
        if (instance == null) {
            synchronized (VivoAdSdkInstance.class) {
                if (instance == null) {
                    instance = new VivoAdSdkInstance();
                }
            }
        }
        return instance;
    }


    public void init(Context context, String caller) {
        // Passes true, so a missing network permission makes init return without configuring
        // anything.
        initInternal(context, caller, true);
    }

    /**
     * When bypassPermission is true and NetPermissionHelper reports no permission, the method
     * returns before touching the SDK and leaves initialized false, so a later call can try again.
     * With false, the permission check is skipped entirely.
     */
    public void initInternal(Context context, String caller, boolean bypassPermission) {
        LogUtils2.info("VivoAdSdkInstance", "init..." + initialized + ",getProcessName:" + CommonUtil2.getProcessName(context) + ",caller:" + caller);
        // 需要鉴权且没有权限时，不初始化
        if (bypassPermission && !NetPermissionHelper.hasPermission()) {
            LogUtils2.info("VivoAdSdkInstance", "init not have permission.");
            return;
        }
        if (!initialized) {
            // The SDK may use the IMEI only when running below Android 10 (API level Q).
            VivoADSDK.getInstance().setVcustomCondition(new VcustomCondition() {
                @Override
                public boolean isCanUseImei() {
                    return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
                }
            });
            VivoADSDK.getInstance().setMediaType(3);
            VivoADSDK.getInstance().setDownloaderType(1);
            // Initialises with the application context, so the SDK receives the process-wide
            // context whatever kind of context the caller passed.
            VivoADSDK.getInstance().init(context.getApplicationContext(), ThemeConstants.appKey, StorageUtils.unlockFolderPath);

            VivoADSDK.getInstance().setModuleId("lockscreen_4");

            VivoADSDK.getInstance().setWXAppId("YOUR_WX_APP_ID");

            VivoADSDK.getInstance().setShowToast(false);

            VivoADSDK.getInstance().setUseWebViewTimers(false);

            // A failure here is caught and logged, so the remaining setup still runs and
            // initialized is still set.
            try {
                VivoADSDK.getInstance().interceptAutoOpenAndJump();
            } catch (Exception e) {
                LogUtils2.error("VivoAdSdkInstance", "interceptAutoOpenAndJump :e " + e);
            }

            try {
                // Night mode is passed as 1 and day mode as 0.
                int screenMode = NightModeUtil.isNightModeUsed(context) ? 1 : 0;
                // The Throwable catch keeps even errors from bid-cache initialisation from
                // stopping the method; every listener callback below only logs.
                AdBidCache.getInstance().initSdk(screenMode, 1, new AdSdkInitListener() {
                    @Override
                    public void onSdkInitSuccess(int vendor) {
                        LogUtils2.info("VivoAdSdkInstance", "ThirdAdManager initSdk success sdkType: "+vendor);
                    }

                    @Override
                    public void onSdkInitFail(int vendor, int errorCode, String msg) {
                        LogUtils2.warn("VivoAdSdkInstance", "ThirdAdManager initSdk fail: sdkType"+vendor+"code: "+errorCode+"msg: "+ msg);
                    }

                    @Override
                    public void onNetConfigException() {
                        LogUtils2.warn("VivoAdSdkInstance", "ThirdAdManager initSdk netConfigException");
                    }

                    @Override
                    public void onInitFail() {
                        LogUtils2.warn("VivoAdSdkInstance", "ThirdAdManager initSdk fail");
                    }

                    @Override
                    public void success() {
                        LogUtils2.info("VivoAdSdkInstance", "ThirdAdManager initSdk success");
                    }
                });
            } catch (Throwable e) {
                LogUtils2.error("VivoAdSdkInstance", "ThirdAdManager :e " + e);
            }
            // Set even when either guarded call above failed, so a failed step is not retried by
            // later init calls.
            initialized = true;
        }
    }

    /**
     * Example: a last report at 10:00 with the current time 10:31 gives a 31-minute diff, above
     * 30, so the time is saved and retry begins; at 10:20 nothing happens.
     */
    public void triggerReport() {
        // 距上次上报超过30分钟时触发重试上报
        if (!initialized) {
            LogUtils2.info("VivoAdSdkInstance", "triggerVivoAdSdkReport not init");
            return;
        }
        // Without an application there is no context for the preferences, so the report check is
        // skipped.
        if (AppContextHolder.getApplication() == null) {
            LogUtils2.info("VivoAdSdkInstance", "triggerVivoAdSdkReport MagazineSDKApplication.getInstance() == null");
            return;
        }
        if (adReporter == null) {
            adReporter = new AdReportPrefs(AppContextHolder.getApplication());
        }

        long lastReportTime = adReporter.getLastReportTime();
        // 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
        long durationTime = 30 * 60 * 1000;
        // Math.abs makes a stored time later than now, such as after the clock is set back, still
        // count as distance. With a stored 0, the diff is the full current epoch time, so the
        // check passes.
        long diff = Math.abs(System.currentTimeMillis() - lastReportTime);
        boolean isReachTime = diff > durationTime;
        LogUtils2.info("VivoAdSdkInstance", "triggerVivoAdSdkReport:"
                + "," + "lastTime:" + lastReportTime
                + "," + "diff:" + diff
                + "," + "isReachTime:" + isReachTime
                + "," + "durationTime:" + durationTime);
        if (isReachTime) {
            // The time is saved before the retry call, so a retry that throws still counts as the
            // last report.
            adReporter.setLastReportTime(System.currentTimeMillis());
            VivoADSDK.getInstance().beginToRetryReporter();
        }
    }

}
