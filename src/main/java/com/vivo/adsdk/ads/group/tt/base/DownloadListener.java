/*
 * Callbacks for one app download's progress: the failed, active and paused events carry total and
 * current byte counts with the file and app names, and finish carries the total only.
 */
package com.vivo.adsdk.ads.group.tt.base;

public interface DownloadListener {

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);

    void onDownloadIdle();
}
