/*
 * Receives the connect result for a download progress request. A ret of 1 runs
 * realRequestDownloadProgress with the stored key and callback, posted through
 * ProgressCallbackPost when a Handler was given and run inline otherwise. Any other result is
 * logged and reported as dataType 1 with the owner's default result info for 1.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class ProgressConnectCallback implements IServerConnectCallback
{
    ProgressConnectCallback(DownloadServerImpl server, Handler handler,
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
                handler.post(new ProgressCallbackPost(this));
            }
            else
            {
                owner.realRequestDownloadProgress(key, callback);
            }
        }
        else
        {
            SdkLogger.info("DownloadServerImpl", "requestDownloadProgress connectService fail");
            // The failure reply is not posted to the Handler; it runs on the thread that delivered
            // onCallback.
            if (callback != null)
                callback.onDataResponse(1,
                        owner.getDefaultResultInfo
                                (1));
        }
    }
    final DownloadServerImpl owner;
    final Handler handler;
    final String key;
    final IQueryDataCallback callback;


}
