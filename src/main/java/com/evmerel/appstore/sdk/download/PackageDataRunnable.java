/*
 * Defers starting one package's download, so that the owner's download-or-connect step runs on
 * whichever thread executes this runnable and gets the handler for its later hops.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;

class PackageDataRunnable implements Runnable {
    final DownloadServerImpl owner;
    final PackageData data;
    final Handler handler;

    PackageDataRunnable(DownloadServerImpl downloadServer, PackageData data, Handler h) {
        this.owner = downloadServer;
        this.data = data;
        this.handler = h;
    }

    @Override
    public void run() {
        owner.downloadAppOrConnect(data, handler);
    }
}
