package com.vivo.adsdk.ads.api;

/**
 * Hears an app download's status and progress from the ad's web page and its bottom download bar.
 */
public interface IDownloadProgressListener {
    void onDownloadStatusChanges(int status, int progress);
}
