/*
 * Runs the real download-info request on the handler's thread, with an empty string and the held
 * caller callback.
 */
package com.evmerel.appstore.sdk.download;

class RequestDownloadInfoRunnable implements Runnable {
    final RequestDownloadInfoCallback callback;

    RequestDownloadInfoRunnable(RequestDownloadInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.realRequestAppStoreDownloadInfo("", callback.callback);
    }
}
