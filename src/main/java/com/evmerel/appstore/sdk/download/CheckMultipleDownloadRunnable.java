/*
 * Defers the query of whether multiple download is supported, so it runs on whichever thread
 * executes this runnable. It passes the handler and the caller callback on to the owner's query
 * step.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;

class CheckMultipleDownloadRunnable implements Runnable {
    final DownloadServerImpl owner;
    final Handler handler;
    final IQueryDataCallback callback;

    CheckMultipleDownloadRunnable(DownloadServerImpl owner, Handler handler, IQueryDataCallback callback) {
        this.owner = owner;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.querySupportMultipleDownload(handler, callback);
    }
}
