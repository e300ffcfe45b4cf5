/*
 * Receives the connect result for a download status request. A ret of 1 runs
 * realRequestDownloadStatus with the stored key and callback, and any other value reports dataType
 * 2 with the owner's default result info for 2. With a Handler, both outcomes are posted to it
 * through StatusCallbackPost or StatusFailPost. Without one, they run on whatever thread calls
 * onCallback.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class StatusConnectCallback implements IServerConnectCallback
{
    StatusConnectCallback(DownloadServerImpl server, Handler handler,
                          String key, IQueryDataCallback callback)
    {
        owner = server;
        this.handler = handler;
        this.key = key;
        this.callback = callback;
    }
    @Override
    public void onCallback(int ret, String errorMsg)
    {
        if(ret == 1)
        {
            if (handler != null)
            {
                handler.post(new StatusCallbackPost(this));
            }
            else
            {
                owner.realRequestDownloadStatus(key, callback);
            }
        }
        else
        {
            SdkLogger.info("DownloadServerImpl", "requestDownloadStatus connectService fail");
            // With neither a Handler nor a callback, the failure is only logged.
            if (handler != null)
            {
                handler.post(new StatusFailPost(this));
            }
            else if (callback != null)
            {
                callback.onDataResponse(2,
                        owner.getDefaultResultInfo
                                (2));
            }
        }
    }
    final DownloadServerImpl owner;
    final Handler handler;
    final String key;
    final IQueryDataCallback callback;

}
