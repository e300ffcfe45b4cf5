/*
 * Handles the connection result before download info is requested. A result of 1 runs the real
 * request with an empty string argument and the caller's callback. Any other value logs and
 * answers with result type 10 and the owner's default result info for 10. Both outcomes are posted
 * when a handler exists.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class RequestDownloadInfoCallback implements IServerConnectCallback  {
    final DownloadServerImpl owner;
    final Handler handler;
    final IQueryDataCallback callback;

    RequestDownloadInfoCallback(DownloadServerImpl downloadServer, Handler h, IQueryDataCallback callback) {
        this.owner = downloadServer;
        this.handler = h;
        this.callback = callback;
    }

    @Override
    public void onCallback(int ret, String data) {
        if (ret == 1) {
            if (handler != null) {
                handler.post(new RequestDownloadInfoRunnable(this));
            } else {
                owner.realRequestAppStoreDownloadInfo("", callback);
            }
        } else {
            SdkLogger.info("DownloadServerImpl", "requestAppStoreDownloadInfo connectService fail");
            if (handler != null) {
                handler.post(new RequestDownloadInfoFailRunnable(this));
            } else if (callback != null) {
                // Without a handler, the failure answer is given inline on the thread that
                // delivered the connect result, and only if a callback exists.
                callback.onDataResponse(10, owner.getDefaultResultInfo(10));
            }
        }
    }
}
