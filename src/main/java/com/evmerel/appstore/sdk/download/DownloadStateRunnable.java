/*
 * Calls the owner's realJumpAppDetail with the package held by the JumpAppDetailCallback whose
 * handler posted it.
 */
package com.evmerel.appstore.sdk.download;

class DownloadStateRunnable implements Runnable {
    final JumpAppDetailCallback holder;

    DownloadStateRunnable(JumpAppDetailCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.downloadServer.realJumpAppDetail(holder.packageData);
    }
}
