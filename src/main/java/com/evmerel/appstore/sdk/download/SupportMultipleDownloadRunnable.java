/*
 * Runs the real multiple-download support request on the handler's thread, with an empty string
 * and the held caller callback.
 */
package com.evmerel.appstore.sdk.download;

class SupportMultipleDownloadRunnable implements Runnable {
    final SupportMultipleDownloadCallback callback;

    SupportMultipleDownloadRunnable(SupportMultipleDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.realRequestMultipleDownload("", callback.callback);
    }
}
