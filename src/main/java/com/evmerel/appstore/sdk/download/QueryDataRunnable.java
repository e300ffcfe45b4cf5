/*
 * Defers querySupportMultipleDownload to whatever thread runs it, passing on the handler and query
 * callback it was built with.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;

class QueryDataRunnable implements Runnable {
    final Handler handler;
    final IQueryDataCallback queryCallback;
    final DownloadServerImpl downloadServer;

    QueryDataRunnable(DownloadServerImpl downloadServerImpl, Handler handler, IQueryDataCallback iQueryDataCallback) {
        this.downloadServer = downloadServerImpl;
        this.handler = handler;
        this.queryCallback = iQueryDataCallback;
    }

    @Override
    public void run() {
        // The handler goes with the call so that replies can be routed back onto that thread.
        this.downloadServer.querySupportMultipleDownload(this.handler, this.queryCallback);
    }
}
