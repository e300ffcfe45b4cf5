/*
 * Runs the real cancel on the handler's thread, using the package and caller callback held by
 * CancelDownloadAppCallback.
 */
package com.evmerel.appstore.sdk.download;

class CancelDownloadAppRunnable implements Runnable {
    final CancelDownloadAppCallback callback;

    CancelDownloadAppRunnable(CancelDownloadAppCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.realCancelDownload(callback.data, callback.callback);
    }
}
