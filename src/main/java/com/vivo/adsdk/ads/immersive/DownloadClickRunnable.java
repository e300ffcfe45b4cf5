/*
 * Holds the deferred body of a DownloadClickListener tap, run after the immersive dismiss action.
 * It re-checks the controller's silent-download flag at run time, then either signals the app
 * download listener and asks the download manager for the ad's app, or opens the app store with
 * the listener's saved context.
 */
package com.vivo.adsdk.ads.immersive;

import com.vivo.adsdk.ads.api.AppDownloadListener;
import com.vivo.adsdk.ads.api.download.appstore.AppStoreDownloadMgr;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

class DownloadClickRunnable implements Runnable {
    final DownloadClickListener clickListener;
    final AppDownloadListener appDownloadListener;

    DownloadClickRunnable(DownloadClickListener clickListener, AppDownloadListener appDownloadListener) {
        this.clickListener = clickListener;
        this.appDownloadListener = appDownloadListener;
    }

    @Override
    public void run() {
        if (clickListener.controller.isSupportSilentDownload) {
            if (null != appDownloadListener) {
                appDownloadListener.startDownload(clickListener.controller.adModel);
            }
            // The returned code is only logged, so a failed request does not fall back to the app
            // store.
            int ret = AppStoreDownloadMgr.getInstance().
                    downloadApp(clickListener.controller.adModel.getJsonStr(), ThreadUtils.getAppDownloadHandler(), false);
            VOpenLog.d(ImmersiveAdController.TAG, "" + ret);
        } else {
            CommonHelper.openAppStore(clickListener.context, clickListener.controller.adModel, true);
        }
    }
}
