/*
 * Deferred Runnable that, when run, calls the owner's requestDownloadStatusOrConnect with its key,
 * Handler and callback, so the status request starts on whichever thread executes it.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;

class PackageStatusRequestTask implements Runnable
{
    PackageStatusRequestTask(DownloadServerImpl server, String key,
                             Handler handler, IQueryDataCallback callback)
    {
        owner = server;
        this.key = key;
        this.handler = handler;
        this.callback = callback;
    }
    @Override
    public void run()
    {
        owner.requestDownloadStatusOrConnect(key, handler, callback);
    }
    final DownloadServerImpl owner;
    final String key;
    final Handler handler;
    final IQueryDataCallback callback;

}
