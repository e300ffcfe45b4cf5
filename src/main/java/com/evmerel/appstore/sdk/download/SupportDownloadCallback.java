/*
 * Finishes a request after the service connection result. On success, realRequestSupportDownload
 * runs with the query callback. On failure the callback is given type 4 with the server's
 * getCancelDownloadResponse(4) text. Each outcome runs through a handler when one is given, and
 * otherwise on the calling thread.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class SupportDownloadCallback implements IServerConnectCallback {
    final Handler handler;
    final IQueryDataCallback queryCallback;
    final DownloadServerImpl downloadServer;

    SupportDownloadCallback(DownloadServerImpl downloadServerImpl, Handler handler, IQueryDataCallback iQueryDataCallback) {
        this.downloadServer = downloadServerImpl;
        this.handler = handler;
        this.queryCallback = iQueryDataCallback;
    }

    @Override
    public void onCallback(int state, String msg) {
        // State 1 is success; any other state takes the failure reply below.
        if (state == 1) {
            Handler handler = this.handler;
            if (handler == null) {
                this.downloadServer.realRequestSupportDownload(this.queryCallback);
                return;
            } else {
                handler.post(new SupportDownloadRunnable(this));
                return;
            }
        }
        // Unlike the other connect callbacks, failure here still answers the caller, so a waiting
        // query is not left without a reply.
        SdkLogger.info("DownloadServerImpl", "supportDownload connectService fail");
        Handler handler2 = this.handler;
        // With no handler the failure reply is sent right away on this thread, and a null query
        // callback means nothing is sent.
        if (handler2 == null) {
            IQueryDataCallback iQueryDataCallback = this.queryCallback;
            if (iQueryDataCallback != null) {
                // Type 4 equals Constant.QUERY_INFO_TYPE_SUPPORT_DOWNLOAD; the same value is used
                // to build the reply text.
                iQueryDataCallback.onDataResponse(4, this.downloadServer.getCancelDownloadResponse(4));
            }
        } else {
            // With a handler, the same failure reply is sent from the handler's thread.
            handler2.post(new SupportDownloadFailRunnable(this));
        }
    }
}
