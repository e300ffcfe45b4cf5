/*
 * Runs the ad SDK setup once. It applies the config bean to the SDK, wires click reporting, the
 * download connect timeout, the unlock condition and direct download interception, then sets the
 * download type and starts the app store download with the shared connection. Later calls return
 * at once.
 */
package com.quadedor.vv.ad.download;

import android.app.Application;

import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.ad.download.listener.DownloadUnlockCondition;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.UgcAdsSdkConfigBean;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.vivo.adsdk.ads.api.download.AppDownloadMgr;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.util.VOpenLog;

/**
 * 广告sdk初始化
 */
public abstract class AdSdkInitializer {
    /**
     * Set only after every step below has finished; an exception thrown partway leaves it false,
     * so a later call repeats the whole setup.
     */
    private static boolean initialized = false;

    public static void init(Application application, UgcAdsSdkConfigBean exportConfigBean) {
        // The unlocked check lets repeat calls skip the lock; the same check inside the lock stops
        // two threads that both passed it from setting up twice.
        if (initialized) {
            return;
        }

        VideoLog.info("UgcSdkForTrust_AdSdkLog#", "begin init");

        VideoLog.info("UgcSdkForTrust_AdSdkLog#", "init:," +
                "application>>>" + application);

        synchronized (AdSdkInitializer.class) {
            if (initialized) {
                return;
            }

            VideoLog.info("UgcSdkForTrust_AdSdkLog#", "begin init ExportConfigBean : " + exportConfigBean);

            // 配置广告SDK
            if (exportConfigBean != null) {
                DebugUtils2.setDebugEnabled(exportConfigBean.isDebug);
                VivoADSDK.getInstance().setMediaType(exportConfigBean.mediaType);
                if (PlatformMode.isNotModeThree()) {
                    VivoADSDK.getInstance().setShowToast(exportConfigBean.showToast);
                }

                //适配应用商店跳转
                if (exportConfigBean.adkAdJumpLinkType == 2) {
                    VivoADSDK.getInstance().jumpToAppStoreDetailTab();
                }

                VOpenLog.setEnableLog(exportConfigBean.isDebug);
            }

            // 初始化广告点击监听器
            if (AdConfigManager.getInstance().isReportAdClickArea()) {
                AdClickDispatcher.getInstance()
                        .setListener(UgcSdkUnifyReportHelper::reportClickTrace);
            }

            // 设置App下载相关接口连接超时时间
            AppDownloadMgr.getInstance().setWaitConnectTimeout(10);
            if (UgcSdkUnifyAdUtils.isAdFeatureEnabled()) {
                VivoADSDK.getInstance()
                        .setLockCustomCondition(new DownloadUnlockCondition());
            }

            if (PlatformMode.isModeThree()) {
                VivoADSDK.getInstance().interceptDirectDownload();
            }

            // The download type is set before the app store download starts with the shared
            // connection singleton, which registers the lifecycle listener manager on each
            // disconnect.
            DownloadManager2.getInstance().setDownloadType(0);
            DownloadManager2.getInstance().initAppStoreDownload(SingleDownloadServerConnection.getInstance());
            VideoLog.info("UgcSdkForTrust_AdSdkLog#", "end init");

            initialized = true;
        }
    }
}
