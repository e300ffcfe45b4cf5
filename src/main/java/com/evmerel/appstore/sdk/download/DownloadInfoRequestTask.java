/*
 * Deferred Runnable that, when run, passes its captured Handler and callback to the owner's
 * requestDownloadInfoOrConnect, so the store download info request starts on whichever thread
 * executes it.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;

class DownloadInfoRequestTask implements Runnable
{
    DownloadInfoRequestTask(DownloadServerImpl server, Handler handler,
                            IQueryDataCallback callback)
    {
        owner = server;
        this.handler = handler;
        this.callback = callback;
    }
    @Override
    public void run()
    {
        owner.requestDownloadInfoOrConnect(handler, callback);
    }
    final DownloadServerImpl owner;
    final Handler handler;
    final IQueryDataCallback callback;

}
