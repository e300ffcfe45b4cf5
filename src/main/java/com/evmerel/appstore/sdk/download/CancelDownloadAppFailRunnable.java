/*
 * Posted failure path for cancelling one download: on the handler's thread it answers the stored
 * callback, if there is one, with type 8 and the -1 cancel response.
 */
package com.evmerel.appstore.sdk.download;

class CancelDownloadAppFailRunnable implements Runnable  {
    final CancelDownloadAppCallback callback;

    CancelDownloadAppFailRunnable(CancelDownloadAppCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.callback != null) {
            callback.callback.onDataResponse(8, callback.owner.getCancelDownloadResponse(-1));
        }
    }
}
