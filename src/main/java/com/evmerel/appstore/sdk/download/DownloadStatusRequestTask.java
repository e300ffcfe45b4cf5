/*
 * Deferred Runnable that, when run, passes its key, Handler and callback to the owner's
 * requestPushConfigInfo, so that request is made on whichever thread executes it.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;

class DownloadStatusRequestTask implements Runnable
{
    DownloadStatusRequestTask(DownloadServerImpl server, String key,
                              Handler handler, IQueryDataCallback callback)
    {
        this.owner = server;
        this.key = key;
        this.handler = handler;
        this.callback = callback;
    }
    @Override
    public void run()
    {
        owner.requestPushConfigInfo(key, handler, callback);
    }
    final DownloadServerImpl owner;
    final String key;
    final Handler handler;
    final IQueryDataCallback callback;
}
