/*
 * Receives the connect result for a push configuration request. A ret of 1 runs
 * realRequestPushConfig with the stored key and callback, and any other value reports dataType 7
 * with the owner's default result info for 7. With a Handler, success and failure are posted
 * through PushConfigCallbackPost or PushConfigFailPost. Without one, both run on whatever thread
 * calls onCallback.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class PushConfigConnectCallback implements IServerConnectCallback
{
    PushConfigConnectCallback(DownloadServerImpl server, Handler handler,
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
                handler.post(new PushConfigCallbackPost(this));
            }
            else
            {
                owner.realRequestPushConfig(key, callback);
            }
        }
        else
        {
            SdkLogger.info("DownloadServerImpl", "requestPushConfigInfo connectService fail");
            // With neither a Handler nor a callback, the failure is only logged.
            if (handler != null)
            {
                handler.post(new PushConfigFailPost(this));
            }
            else if (callback != null)
                callback.onDataResponse(7,
                        owner.getDefaultResultInfo
                                (7));
        }
    }
    final DownloadServerImpl owner;
    final Handler handler;
    final String key;
    final IQueryDataCallback callback;

}
