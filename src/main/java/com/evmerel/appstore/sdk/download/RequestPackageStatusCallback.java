/*
 * Continues a package-status request once the service connection reports its result. On success
 * realRequestPackageStatus runs with the stored package data, posted through a
 * RequestPackageStatusRunnable when a handler exists and called directly otherwise. Any failure is
 * logged, and the caller gets no reply.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class RequestPackageStatusCallback implements IServerConnectCallback {
    final Handler handler;
    final PackageData packageData;
    final DownloadServerImpl downloadServer;

    RequestPackageStatusCallback(DownloadServerImpl downloadServerImpl, Handler handler, PackageData packageData) {
        this.downloadServer = downloadServerImpl;
        this.handler = handler;
        this.packageData = packageData;
    }

    @Override
    public void onCallback(int state, String msg) {
        // Success is state 1 only; every other state falls to the log line below.
        if (state == 1) {
            Handler handler = this.handler;
            if (handler != null) {
                // This path posts and returns, so the status request runs once, on the handler's
                // thread.
                handler.post(new RequestPackageStatusRunnable(this));
            } else {
                this.downloadServer.realRequestPackageStatus(this.packageData);
            }
        } else {
            SdkLogger.info("DownloadServerImpl", "requestPackageStatus connectService fail");
        }
    }
}
