/*
 * Receives package status callbacks from AppStoreDownloadMgr and forwards each syncPackageStatus
 * call to the SDK's main-thread handler as a PackageStatusRunnable wrapped in SafeRunnable. The
 * runnable carries the dismiss action and toast listener given when this listener was registered.
 */
package com.vivo.adsdk.common.imp;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.ToastClickListener;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

class PackageStatusListener implements IDownloadListener {
    final VivoADSDKImp imp;
    final IActionDismiss dismiss;
    final ToastClickListener listener;

    PackageStatusListener(VivoADSDKImp imp, IActionDismiss dismiss, ToastClickListener listener) {
        this.imp = imp;
        this.dismiss = dismiss;
        this.listener = listener;
    }

    @Override
    public void onPackageStatusChange(int i, int i1, DownloadData downloadData) {

    }

    @Override
    public void syncPackageStatus(int i, String packageName, int status) {
        // The first int argument is dropped here; only the status and package name reach the
        // runnable.
        imp.mHandler.post(new SafeRunnable(new PackageStatusRunnable(this, status, packageName)));
    }
}
