package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;

/**
 * Runs a deferred detail status query on the server.
 */
class ProgressRequestTask implements Runnable
{
    /**
     * @param server the request server
     * @param key the query key
     * @param handler message handler
     * @param callback callback receiving the response
     */
    ProgressRequestTask(DownloadServerImpl server, String key,
                        Handler handler, IQueryDataCallback callback)
    {
        // Holds the arguments so the query can run later, for example posted to a Handler.
        owner = server;
        this.key = key;
        this.handler = handler;
        this.callback = callback;
    }


    @Override
    public void run()
    {
        // Runs the pause detail query with the arguments captured at construction time.
        owner.queryPauseDetailStatus(key, handler, callback);
    }


    /** The request server. */
    final DownloadServerImpl owner;

    /** The query key. */
    final String key;

    /** The message handler, or {@code null}. */
    final Handler handler;

    /** The callback receiving the response. */
    final IQueryDataCallback callback;

}
