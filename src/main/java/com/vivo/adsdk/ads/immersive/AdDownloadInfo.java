/*
 * Plain holder for one ad app download's settings; AdDownloadManager.startDownload reads its
 * public fields to build the download request.
 */
package com.vivo.adsdk.ads.immersive;

public class AdDownloadInfo {
    public String downloadUrl;  // 下载链接
    public String extraTag = "installable_ad";
    public boolean wifiOnly;
    public String appName;
    public String packageName;
    public long fileSize;
    public String hintPrefix;
    public String hintSuffix;

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
