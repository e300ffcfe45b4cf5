package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;

/**
 * Deferred download start that connects first if needed, for queuing on a handler.
 */
class DownloadAppRunnable implements Runnable {
    final Handler handler;
    final PackageData packageData;
    final DownloadServerImpl downloadServer;

    DownloadAppRunnable(DownloadServerImpl downloadServerImpl, PackageData packageData, Handler handler) {
        this.downloadServer = downloadServerImpl;
        this.packageData = packageData;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The handler is passed on so follow-up callbacks post to the same thread.
        this.downloadServer.downloadAppOrConnect(this.packageData, this.handler);
    }
}
