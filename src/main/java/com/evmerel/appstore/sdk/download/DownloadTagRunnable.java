/*
 * Deferred call to the owner's handleDownloadCallback with key appPackage_query_download_tag, e.g.
 * com.example.app_abc_download_tag for query abc, a null callback, type 1 and the handler.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

class DownloadTagRunnable implements Runnable {
    final DownloadServerImpl owner;
    final String query;
    final Handler handler;

    DownloadTagRunnable(DownloadServerImpl downloadServer, String query, Handler h) {
        this.owner = downloadServer;
        this.query = query;
        this.handler = h;
    }

    @Override
    public void run() {
        owner.handleDownloadCallback(owner.appContext.getPackageName() + "_" + query + "_download_tag", null, 1, handler);
    }
}
