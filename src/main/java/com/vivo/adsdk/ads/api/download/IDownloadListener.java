/*
 * Receives a package's status changes and results of status sync requests.
 */
package com.vivo.adsdk.ads.api.download;

public interface IDownloadListener {
    void onPackageStatusChange(int cmd, int status, DownloadData data);

    void syncPackageStatus(int resultCode, String packageName, int status);
}
