/*
 * Posted success path of MultipleDownloadCallback: runs the real multiple download on the
 * handler's thread with the stored query and list.
 */
package com.evmerel.appstore.sdk.download;

class MultipleDownloadPostRunnable implements Runnable  {
    final MultipleDownloadCallback callback;

    MultipleDownloadPostRunnable(MultipleDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.realMultipleDownload(callback.query, callback.list);
    }
}
