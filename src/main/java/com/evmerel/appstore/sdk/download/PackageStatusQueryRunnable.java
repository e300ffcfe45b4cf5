/*
 * Lets a handler call resumeForceStopAppOrConnect later with the package data and handler it was
 * built with.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;

class PackageStatusQueryRunnable implements Runnable {
    final Handler handler;
    final PackageData packageData;
    final DownloadServerImpl downloadServer;

    PackageStatusQueryRunnable(DownloadServerImpl downloadServerImpl, PackageData packageData, Handler handler) {
        this.downloadServer = downloadServerImpl;
        this.packageData = packageData;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The same handler is passed on, so the server can post any later step to that same
        // thread.
        this.downloadServer.resumeForceStopAppOrConnect(this.packageData, this.handler);
    }
}
