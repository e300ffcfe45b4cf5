/*
 * Posted success path of CancelMultipleDownloadCallback: runs the real multiple cancel on the
 * handler's thread with the stored query and list.
 */
package com.evmerel.appstore.sdk.download;

class CancelMultiplePostRunnable implements Runnable {
    final CancelMultipleDownloadCallback callback;

    CancelMultiplePostRunnable(CancelMultipleDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.realCancelMultipleDownload(callback.query, callback.list);
    }
}
