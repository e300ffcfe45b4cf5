/*
 * Read-only view of one download: sizes, progress, title, package and raw source object.
 */
package com.vivo.adsdk.ads.api.download;

public interface IDownloadData {
    long getCurrentSize();

    Object getOriginData();

    int getProgress();

    String getOriginalTitle();

    String getPackageName();

    long getTotalSize();
}
