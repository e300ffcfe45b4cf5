/*
 * Runs the real pause-detail query on the handler's thread, with the query and caller callback
 * held by QueryPauseDetailCallback.
 */
package com.evmerel.appstore.sdk.download;

class QueryPauseDetailPostRunnable implements Runnable {
    final QueryPauseDetailCallback callback;

    QueryPauseDetailPostRunnable(QueryPauseDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.realQueryPauseDetailStatus(callback.query, callback.callback);
    }
}
