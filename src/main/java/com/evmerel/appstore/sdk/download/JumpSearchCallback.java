/*
 * Continues a search-jump request after the service connection result. On success,
 * realJumpSearchApp runs with the stored search data, either through a JumpSearchRunnable on the
 * supplied handler or directly on the calling thread. Any other state is only logged.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.SearchData;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class JumpSearchCallback implements IServerConnectCallback {
    final Handler handler;
    final SearchData searchData;
    final DownloadServerImpl downloadServer;

    JumpSearchCallback(DownloadServerImpl downloadServerImpl, Handler handler, SearchData searchData) {
        this.downloadServer = downloadServerImpl;
        this.handler = handler;
        this.searchData = searchData;
    }

    @Override
    public void onCallback(int state, String msg) {
        // Only state 1 is success; the request is not retried otherwise.
        if (state == 1) {
            Handler handler = this.handler;
            if (handler != null) {
                // The runnable reads the server and search data from this object when the handler
                // runs it.
                handler.post(new JumpSearchRunnable(this));
            } else {
                this.downloadServer.realJumpSearchApp(this.searchData);
            }
        } else {
            SdkLogger.info("DownloadServerImpl", "jumpSearchApp connectService fail");
        }
    }
}
