/*
 * Starts the bytedance open ad SDK for the Pangle app id found in a position's config, and exposes
 * its TTAdManager once start has succeeded. init compares the configured app id with the last one
 * used and calls doInit only when it changes. doInit runs TTAdSdk.init and start on the main
 * thread, and the start callback sets the volatile sInit flag that get and issInit read.
 */
package com.vivo.adsdk.ads.group.tt.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.vivo.adsdk.ads.config.PanglePstConfig;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

/*
 *@Description: 穿山甲 sdk 初始化
 */
public class TTAdManagerHolder {

    private static final String TAG = "TTAdManagerHolder";
    /**
     * Written only by the start callback, so it stays false while start is pending and get throws
     * until then.
     */
    private static volatile boolean sInit;
    /**
     * Last app id that init was started for; it starts empty, so the first non-empty id always
     * differs.
     */
    private static String  pangleAppId   = "";
    private static String  pangleAppName = "";

    /**
     * Builds the SDK config with fixed options; the custom controller created here is how the SDK
     * queries this module for privacy switches and device ids.
     */
    private static TTAdConfig buildConfig(Context context, String appId, String appName) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)  //是否允许sdk展示通知栏提示
                .debug(VivoADSDKImp.getInstance().isTTDebugEnable())  //是否开启调试日志
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .customController(new DefaultTTCustomController(context))
                .build();
        VOpenLog.d(TAG, "初始化appId:" + config.getAppId());
        return config;
    }

    /**
     * 在主线程初始化穿山甲sdk
     */
    private static void doInit(final Context context, final String appId, final String appName) {
        if (!ClassUtil.isExistClass("com.bytedance.sdk.openadsdk.TTAdSdk")) {
            return;
        }
        // init and start run on the main thread; from another thread the same steps are posted to
        // the main looper, so sInit is still false when this method returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TTAdSdk.init(context, buildConfig(context, appId, appName));
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    sInit = true;
                }

                @Override
                public void fail(int code, String message) {
                    // A failed start resets the flag, so get throws until a later start succeeds.
                    sInit = false;
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    TTAdSdk.init(context, buildConfig(context, appId, appName));
                    TTAdSdk.start(new TTAdSdk.Callback() {
                        @Override
                        public void success() {
                            sInit = true;
                        }

                        @Override
                        public void fail(int code, String message) {
                            sInit = false;
                        }
                    });
                }
            }));
        }
    }

    /**
     * Throws a RuntimeException rather than return the manager before start has reported success;
     * callers can check issInit first.
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * Only a non-empty app id that differs from the last one starts initialization. For example,
     * positions A and B sharing app id "x" initialize once, while a position with app id "y"
     * starts it again. The id is recorded before start reports back, so a failed start is not
     * retried by later calls with the same id.
     */
    public static void init(Context context, String positionId) {
        PositionConfig positionConfigFromID = VivoADSdkConfig.getInstance().getPositionConfigFromID(positionId);
        if (positionConfigFromID != null) {
            PanglePstConfig panglePstConfig = positionConfigFromID.getPanglePstConfig();
            if (panglePstConfig != null && !TextUtils.isEmpty(panglePstConfig.getPangleAppId())) {
                if (!panglePstConfig.getPangleAppId().equals(pangleAppId)) {
                    pangleAppId = panglePstConfig.getPangleAppId();
                    pangleAppName = panglePstConfig.getPangleAppName();
                    doInit(context, pangleAppId, pangleAppName);
                }
            }
        }
    }

    public static boolean issInit() {
        return sInit;
    }
}
