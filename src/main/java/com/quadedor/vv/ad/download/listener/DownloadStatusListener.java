/*
 * Narrows IDownloadListener to two callbacks: download progress with its data, and package status
 * changes identified by package name.
 */
package com.quadedor.vv.ad.download.listener;

import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;

public interface DownloadStatusListener extends IDownloadListener {

    @Override
    void onPackageStatusChange(int status, int durationPercent, DownloadData data);

    /** 用于处理应用安装状态发生变更 */
    @Override
    void syncPackageStatus(int status, String packageName, int percent);
}
