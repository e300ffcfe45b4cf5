/*
 * Defers the request to start several downloads so it runs wherever this runnable is posted. On
 * run it hands the query, list and handler to the owner's download-or-connect step, which keeps
 * the handler for later hops.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import java.util.List;

class MultipleDownloadRunnable implements Runnable {
    final DownloadServerImpl owner;
    final String query;
    final List list;
    final Handler handler;

    MultipleDownloadRunnable(DownloadServerImpl downloadServer, String query, List list, Handler h) {
        this.owner = downloadServer;
        this.query = query;
        this.list = list;
        this.handler = h;
    }

    @Override
    public void run() {
        owner.multipleDownloadOrConnect(query, list, handler);
    }
}
