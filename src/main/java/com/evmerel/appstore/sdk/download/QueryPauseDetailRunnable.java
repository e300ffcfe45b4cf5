/*
 * Defers the pause-detail query. On run it passes the query, handler and caller callback to the
 * owner's queryPauseDetailStatus, so that step begins on whichever thread executes this runnable
 * rather than on the caller's thread.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;

class QueryPauseDetailRunnable implements Runnable {
    final DownloadServerImpl owner;
    final String query;
    final Handler handler;
    final IQueryDataCallback callback;

    QueryPauseDetailRunnable(DownloadServerImpl downloadServer, String query, Handler handler, IQueryDataCallback callback) {
        this.owner = downloadServer;
        this.query = query;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.queryPauseDetailStatus(query, handler, callback);
    }
}
