/*
 * Registers the held download callback with the owner, first for progress and then for status,
 * using the package name and callback type held by DownloadConnectCallback.
 */
package com.evmerel.appstore.sdk.download;

class DualRequestRunnable implements Runnable {
    final DownloadConnectCallback holder;

    DualRequestRunnable(DownloadConnectCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.downloadServer.registerDownloadProgressCallback(holder.packageName, holder.downloadCallback, holder.callbackType);
        holder.downloadServer.registerDownloadStatusCallBack(holder.packageName, holder.downloadCallback, holder.callbackType);
    }
}
