/*
 * A click handler, used by the controller's paused-download toast, that resumes the app download
 * or opens the app store for the controller's current ad. When the controller's immersive params
 * supply a dismiss action, the work is handed to that action as a DownloadClickRunnable with a 200
 * argument. Otherwise the same branch runs inline. It reads the controller's package-private
 * fields at click time, so it follows whichever ad the controller holds when tapped.
 */
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.view.View;

import com.vivo.adsdk.ads.api.AppDownloadListener;
import com.vivo.adsdk.ads.api.download.appstore.AppStoreDownloadMgr;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

class DownloadClickListener implements View.OnClickListener {
    final ImmersiveAdController controller;
    final Context context;

    DownloadClickListener(ImmersiveAdController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The listener is fetched on each click, so one registered after the toast appeared is
        // still notified. A null listener only skips the notification.
        AppDownloadListener appDownloadListener = VivoADSDKImp.getInstance().getAppDownloadListener();
        if (null != controller.immersiveParams && controller.immersiveParams.getActionDismiss() != null) {
            controller.immersiveParams.getActionDismiss().doActionDismiss(new SafeRunnable(new DownloadClickRunnable(this, appDownloadListener)), 200,
                    BuryPort.getADModel(controller.adModel));
        } else {
            // Unlike the controller's downloadOrOpenStore, this branch ignores packageStatus, so
            // every tap signals startDownload and no toast is shown.
            if (controller.isSupportSilentDownload) {
                if (null != appDownloadListener) {
                    appDownloadListener.startDownload(controller.adModel);
                }
                int ret = AppStoreDownloadMgr.getInstance().
                        downloadApp(controller.adModel.getJsonStr(), ThreadUtils.getAppDownloadHandler(), false);
                VOpenLog.d(ImmersiveAdController.TAG, "" + ret);
            } else {
                CommonHelper.openAppStore(context, controller.adModel, true);
            }
        }
    }
}
