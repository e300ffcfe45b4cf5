/*
 * Lets a handler call jumpSearchAppOrConnect later with the search data and handler it was built
 * with.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.SearchData;

class SearchAppRunnable implements Runnable {
    final SearchData searchData;
    final Handler handler;
    final DownloadServerImpl downloadServer;

    SearchAppRunnable(DownloadServerImpl downloadServerImpl, SearchData searchData, Handler handler) {
        this.downloadServer = downloadServerImpl;
        this.searchData = searchData;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The handler is passed on, so any connect step the server takes can post back to the same
        // thread.
        this.downloadServer.jumpSearchAppOrConnect(this.searchData, this.handler);
    }
}
