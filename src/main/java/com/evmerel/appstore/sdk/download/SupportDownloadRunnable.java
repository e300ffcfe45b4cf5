/*
 * Runs realRequestSupportDownload on the handler's thread with the query callback stored in the
 * posting SupportDownloadCallback.
 */
package com.evmerel.appstore.sdk.download;

class SupportDownloadRunnable implements Runnable {
    final SupportDownloadCallback connectCallback;

    SupportDownloadRunnable(SupportDownloadCallback supportDownloadCallback) {
        this.connectCallback = supportDownloadCallback;
    }

    @Override
    public void run() {
        SupportDownloadCallback supportDownloadCallback = this.connectCallback;
        // The callback is read when run() executes and may be null; that case is left to the
        // server method.
        supportDownloadCallback.downloadServer.realRequestSupportDownload(supportDownloadCallback.queryCallback);
    }
}
