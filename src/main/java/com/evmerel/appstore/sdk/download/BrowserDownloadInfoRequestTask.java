/*
 * Deferred Runnable that captures a Handler and callback and, when run, passes them to the owner's
 * requestBrowserDownloadInfoOrConnect, so the browser request starts on whichever thread executes
 * it.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;

class BrowserDownloadInfoRequestTask implements Runnable
{
    BrowserDownloadInfoRequestTask(DownloadServerImpl server, Handler handler,
                                   IQueryDataCallback callback)
    {
        owner = server;
        this.handler = handler;
        this.callback = callback;
    }
    @Override
    public void run()
    {
        owner.requestBrowserDownloadInfoOrConnect(handler, callback);
    }
    final DownloadServerImpl owner;
    final Handler handler;
    final IQueryDataCallback callback;

}
