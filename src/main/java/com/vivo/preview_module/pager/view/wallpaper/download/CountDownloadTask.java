/*
 * Runnable that AdAppDownloadManager posts to the main thread for status 12 events; it logs in
 * debug mode and passes the stored status to countDownload.
 */
package com.vivo.preview_module.pager.view.wallpaper.download;

import com.vivo.base_library.utils.LogUtils2;

class CountDownloadTask implements Runnable {

    final int packageStatus;

    final AdAppDownloadManager owner;

    CountDownloadTask(AdAppDownloadManager manager, int status) {
        owner = manager;
        packageStatus = status;
    }

    public void run() {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("ADAppDownloadManager", "countDownload, packageStatus = " + packageStatus);
        }

        owner.countDownload(packageStatus);
    }
}
