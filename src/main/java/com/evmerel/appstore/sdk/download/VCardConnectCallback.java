/*
 * Receives the connect result for the requestVCardFree query. A ret of 1 runs realRequestVCardFree
 * with an empty key, and any other value reports dataType 3 with the owner's default result info
 * for 3. With a Handler, both outcomes are posted to it through VCardCallbackPost or
 * VCardFailPost. Without one, they run on whatever thread calls onCallback.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class VCardConnectCallback implements IServerConnectCallback
{
    VCardConnectCallback(DownloadServerImpl server, Handler handler,
                         IQueryDataCallback callback)
    {
        owner = server;
        this.handler = handler;
        this.callback = callback;
    }
    @Override
    public void onCallback(int ret, String errorMsg)
    {
        if(ret == 1)
        {
            if (handler != null)
            {
                handler.post(new VCardCallbackPost(this));
            }
            else
            {
                owner.realRequestVCardFree("", callback);
            }
        }
        else
        {
            SdkLogger.info("DownloadServerImpl", "requestVCardFree connectService fail");
            // With neither a Handler nor a callback, the failure is only logged.
            if (handler != null)
            {
                handler.post(new VCardFailPost(this));
            }
            else if (callback != null)
                callback.onDataResponse(3,
                        owner.getDefaultResultInfo
                                (3));
        }
    }
    final DownloadServerImpl owner;
    final Handler handler;
    final IQueryDataCallback callback;

}
