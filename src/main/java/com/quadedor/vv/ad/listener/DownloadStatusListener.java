package com.quadedor.vv.ad.listener;

/**
 * 下载状态监听
 */
public interface DownloadStatusListener {
    /**
     * 下载状态改变
     *
     * @param downloadStatus
     */
    void onDownloadStatus(int downloadStatus);
}
