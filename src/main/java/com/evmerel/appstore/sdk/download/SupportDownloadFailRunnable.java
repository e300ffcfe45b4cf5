/*
 * Sends the failure reply for SupportDownloadCallback on the handler's thread.
 */
package com.evmerel.appstore.sdk.download;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;

class SupportDownloadFailRunnable implements Runnable {
    final SupportDownloadCallback connectCallback;

    SupportDownloadFailRunnable(SupportDownloadCallback supportDownloadCallback) {
        this.connectCallback = supportDownloadCallback;
    }

    @Override
    public void run() {
        SupportDownloadCallback supportDownloadCallback = this.connectCallback;
        IQueryDataCallback iQueryDataCallback = supportDownloadCallback.queryCallback;
        // A null query callback is skipped, so posting this runnable never fails on it.
        if (iQueryDataCallback != null) {
            // Uses type 4 and getCancelDownloadResponse(4), the same reply as the direct failure
            // path in SupportDownloadCallback.
            iQueryDataCallback.onDataResponse(4, supportDownloadCallback.downloadServer.getCancelDownloadResponse(4));
        }
    }
}
