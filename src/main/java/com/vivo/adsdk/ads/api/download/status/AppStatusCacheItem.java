/*
 * Mutable record of one package's last known status, its download progress, and the time it was
 * saved, plus optional download data. AppStatusCacheManager creates these items and updates them
 * in place. It compares the saved time against the current time to decide whether an item can
 * still be returned.
 */
package com.vivo.adsdk.ads.api.download.status;

import com.vivo.adsdk.ads.api.download.IDownloadData;

public class AppStatusCacheItem {
    private String packageName;
    private int packageStatus;
    private float downloadProgress;
    /**
     * Milliseconds from System.currentTimeMillis as set by the manager; the manager returns the
     * item only while less than one second has passed since this time.
     */
    private long packageStatusCacheTime;
    private IDownloadData downloadData ;

    /**
     * This constructor leaves downloadData null.
     */
    public AppStatusCacheItem(String packageName, int packageStatus,
                              float downloadProgress, long packageStatusCacheTime) {
        super();
        this.packageName = packageName;
        this.packageStatus = packageStatus;
        this.downloadProgress = downloadProgress;
        this.packageStatusCacheTime = packageStatusCacheTime;
    }

    public AppStatusCacheItem(String packageName, int packageStatus,
                              float downloadProgress, long packageStatusCacheTime, IDownloadData downloadData) {
        super();
        this.packageName = packageName;
        this.packageStatus = packageStatus;
        this.downloadProgress = downloadProgress;
        this.packageStatusCacheTime = packageStatusCacheTime;
        this.downloadData =downloadData;
    }

    /**
     * The manager updates progress only for some statuses, so this value can belong to an earlier
     * status than getPackageStatus reports.
     */
    public float getDownloadProgress() {
        return downloadProgress;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPackageStatus() {
        return packageStatus;
    }

    public long getPackageStatusCacheTime() {
        return packageStatusCacheTime;
    }

    public void setDownloadData( IDownloadData downloadData) {
        this.downloadData =downloadData;
    }

    public void setDownloadProgress(float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageStatus(int packageStatus) {
        this.packageStatus = packageStatus;
    }

    public void setPackageStatusCacheTime(long packageStatusCacheTime) {
        this.packageStatusCacheTime = packageStatusCacheTime;
    }

    /**
     * downloadData is left out of the text.
     */
    @Override
    public String toString() {
        return "AppStatusCacheItem{" +
                "packageName='" + packageName + '\'' +
                ", packageStatus=" + packageStatus +
                ", downloadProgress=" + downloadProgress +
                ", packageStatusCacheTime=" + packageStatusCacheTime +
                '}';
    }
}
