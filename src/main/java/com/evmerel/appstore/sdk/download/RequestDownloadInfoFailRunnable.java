/*
 * Posted failure path for the download-info request: answers the stored callback, if any, with
 * type 10 and the default result info for 10.
 */
package com.evmerel.appstore.sdk.download;

class RequestDownloadInfoFailRunnable implements Runnable {
    final RequestDownloadInfoCallback callback;

    RequestDownloadInfoFailRunnable(RequestDownloadInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.callback != null) {
            callback.callback.onDataResponse(10, callback.owner.getDefaultResultInfo(10));
        }
    }
}
