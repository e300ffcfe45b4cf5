/*
 * Defers the owner's requestVCardFreeOrConnect step, with the handler and caller callback, so that
 * it runs on whichever thread executes this runnable.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;

class DomainCheckRunnable implements Runnable {
    final DownloadServerImpl owner;
    final Handler handler;
    final IQueryDataCallback callback;

    DomainCheckRunnable(DownloadServerImpl owner, Handler handler, IQueryDataCallback callback) {
        this.owner = owner;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.requestVCardFreeOrConnect(handler, callback);
    }
}
