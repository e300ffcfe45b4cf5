/*
 * Runs the real download for the package held by DownloadAppConnectCallback, on the thread of the
 * handler it was posted to.
 */
package com.evmerel.appstore.sdk.download;

class DownloadPostRunnable implements Runnable {
    final DownloadAppConnectCallback connectCallback;

    DownloadPostRunnable(DownloadAppConnectCallback callback) {
        this.connectCallback = callback;
    }

    @Override
    public void run() {
        connectCallback.owner.realDownloadApp(connectCallback.data);
    }
}
