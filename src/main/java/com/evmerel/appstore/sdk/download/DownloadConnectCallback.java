/*
 * Acts on the result of a connection attempt whose aim is to register download callbacks for one
 * package. On success it either posts a DualRequestRunnable built from this object to the given
 * handler, or, with no handler, registers the progress callback and then the status callback with
 * the download server on the calling thread. Any other state is only logged.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IDownloadCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class DownloadConnectCallback implements IServerConnectCallback {
    final Handler handler;
    final String packageName;
    final IDownloadCallback downloadCallback;
    final int callbackType;
    final DownloadServerImpl downloadServer;

    DownloadConnectCallback(DownloadServerImpl downloadServerImpl, Handler handler, String str, IDownloadCallback iDownloadCallback, int i) {
        this.downloadServer = downloadServerImpl;
        this.handler = handler;
        this.packageName = str;
        this.downloadCallback = iDownloadCallback;
        this.callbackType = i;
    }

    @Override
    public void onCallback(int state, String msg) {
        // Only state 1 counts as success, the same value as Constant.CONNECT_SUCCESS_CODE; any
        // other value, such as 2, takes the failure path.
        if (state == 1) {
            Handler handler = this.handler;
            if (handler != null) {
                // With a handler, this method posts and returns without registering anything
                // itself.
                handler.post(new DualRequestRunnable(this));
                return;
            }
            // Progress is registered before status, and both get the same callback and callback
            // type.
            this.downloadServer.registerDownloadProgressCallback(this.packageName, this.downloadCallback, this.callbackType);
            this.downloadServer.registerDownloadStatusCallBack(this.packageName, this.downloadCallback, this.callbackType);
            return;
        }
        SdkLogger.info("DownloadServerImpl", "handleDownloadCallback connectService fail");
    }
}
