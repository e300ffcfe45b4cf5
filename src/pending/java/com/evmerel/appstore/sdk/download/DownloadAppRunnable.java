package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.sdk.core.IQueryDataCallback;

/**
 * Defers a cancel-or-connect step for one package so it runs wherever this runnable is posted,
 * keeping handler and callback for the later hops.
 */
class DownloadAppRunnable implements Runnable {
    final DownloadServerImpl owner;
    final PackageData data;
    final Handler handler;
    final IQueryDataCallback callback;

    DownloadAppRunnable(DownloadServerImpl owner, PackageData packageData, Handler handler, IQueryDataCallback callback) {
        this.owner = owner;
        this.data = packageData;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The handler is passed on so the cancel result is delivered on the same thread.
        DownloadServerImpl.cancelDownloadAppOrConnect(owner, data, handler, callback);
    }
}
