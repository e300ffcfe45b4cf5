/*
 * Receives the connect result for a store download info request. A ret of 1 runs the owner's
 * realRequestAppStoreDownloadInfo with an empty key, and any other value reports failure as
 * dataType 5 with the owner's default result info for 5. With a Handler, both outcomes are posted
 * to it through AppStoreInfoCallbackPost or AppStoreInfoFailPost. Without one, they run on
 * whatever thread calls onCallback.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class AppStoreInfoConnectCallback implements  IServerConnectCallback
{
    AppStoreInfoConnectCallback(DownloadServerImpl server, Handler handler,
                                IQueryDataCallback callback) {
        owner = server;
        this.handler = handler;
        this.callback = callback;
    }
    @Override
    public void onCallback(int ret, String errorMsg) {
        if (ret == 1) {
            if (handler != null) {
                handler.post(new AppStoreInfoCallbackPost(this));
            } else {
                owner.realRequestAppStoreDownloadInfo("",callback);
            }
        } else {
            SdkLogger.info("DownloadServerImpl", "requestAppStoreDownloadInfo connectService fail");
            // With neither a Handler nor a callback, the failure is only logged.
            if (handler != null)
            {
                handler.post(new AppStoreInfoFailPost(this));
            }
            else if (callback != null)
                callback.onDataResponse(5
                        , owner.getDefaultResultInfo
                                (5));
        }
    }

    final DownloadServerImpl owner;
    final Handler handler;
    final IQueryDataCallback callback;
}
