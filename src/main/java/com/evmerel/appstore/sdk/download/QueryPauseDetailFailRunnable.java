/*
 * Posted failure path for the pause-detail query: answers the stored callback, if any, with type 9
 * and the default result info for 9.
 */
package com.evmerel.appstore.sdk.download;

class QueryPauseDetailFailRunnable implements Runnable {
    final QueryPauseDetailCallback callback;

    QueryPauseDetailFailRunnable(QueryPauseDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.callback != null) {
            callback.callback.onDataResponse(9, callback.owner.getDefaultResultInfo(9));
        }
    }
}
