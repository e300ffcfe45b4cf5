/*
 * Handles the connection result before the pause-detail status is queried for a query string. A
 * result of 1 runs the real query with the caller's callback. Any other value logs and answers the
 * caller with result type 9 and the owner's default result info for 9. Both outcomes are posted to
 * the handler when one exists.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

class QueryPauseDetailCallback implements IServerConnectCallback  {
    final DownloadServerImpl owner;
    final Handler handler;
    final String query;
    final IQueryDataCallback callback;

    QueryPauseDetailCallback(DownloadServerImpl downloadServer, Handler h, String query, IQueryDataCallback callback) {
        this.owner = downloadServer;
        this.handler = h;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void onCallback(int ret, String data) {
        if (ret == 1) {
            if (handler != null) {
                handler.post(new QueryPauseDetailPostRunnable(this));
            } else {
                owner.realQueryPauseDetailStatus(query, callback);
            }
        } else {
            SdkLogger.info("DownloadServerImpl", "queryPauseDetailStatus connectService fail");
            if (handler != null) {
                handler.post(new QueryPauseDetailFailRunnable(this));
            } else if (callback != null) {
                // Without a handler, the failure answer is given inline on the thread that
                // delivered the connect result, and only if a callback exists.
                callback.onDataResponse(9, owner.getDefaultResultInfo(9));
            }
        }
    }
}
