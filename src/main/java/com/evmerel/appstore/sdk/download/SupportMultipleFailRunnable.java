/*
 * Posted failure path for the multiple-download support query: answers the stored callback, if
 * there is one, with type 6 and the default result info for 6.
 */
package com.evmerel.appstore.sdk.download;

class SupportMultipleFailRunnable implements Runnable {
    final SupportMultipleDownloadCallback callback;
    SupportMultipleFailRunnable(SupportMultipleDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.callback != null) {
            callback.callback.onDataResponse(6, callback.owner.getDefaultResultInfo(6));
        }
    }
}
