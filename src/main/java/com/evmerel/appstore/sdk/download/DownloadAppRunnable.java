package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.sdk.core.IQueryDataCallback;

/**
 * Defers a cancel-or-connect step for one package so it runs wherever this runnable is posted,
 * keeping handler and callback for the later hops. Made without a callback, it is the deferred
 * download start that connects first if needed.
 */
class DownloadAppRunnable implements Runnable {
    final DownloadServerImpl owner;
    final PackageData data;
    final Handler handler;
    final IQueryDataCallback callback;
    final boolean cancel;

    DownloadAppRunnable(DownloadServerImpl owner, PackageData packageData, Handler handler, IQueryDataCallback callback) {
        this.owner = owner;
        this.data = packageData;
        this.handler = handler;
        this.callback = callback;
        this.cancel = true;
    }

    DownloadAppRunnable(DownloadServerImpl downloadServerImpl, PackageData packageData, Handler handler) {
        this.owner = downloadServerImpl;
        this.data = packageData;
        this.handler = handler;
        this.callback = null;
        this.cancel = false;
    }

    @Override
    public void run() {
        if (cancel) {
            // The handler is passed on so the cancel result is delivered on the same thread.
            owner.cancelDownloadAppOrConnect(data, handler, callback);
        } else {
            // The handler is passed on so follow-up callbacks post to the same thread.
            owner.downloadAppOrConnect(data, handler);
        }
    }
}
