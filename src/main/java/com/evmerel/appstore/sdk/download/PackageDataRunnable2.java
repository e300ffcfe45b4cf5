package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;

/**
 * Deferred jump to an app's detail page in the app store, connecting first if needed.
 */
class PackageDataRunnable2 implements Runnable {
    final DownloadServerImpl owner;
    final PackageData data;
    final Handler handler;

    PackageDataRunnable2(DownloadServerImpl owner, PackageData packageData, Handler handler) {
        this.owner = owner;
        this.data = packageData;
        this.handler = handler;
    }

    @Override
    public void run() {
        owner.jumpAppDetailOrConnect(data, handler);
    }
}
