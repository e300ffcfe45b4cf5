package com.quadedor.vv.ad.download.listener;

/** 广告是否支持直接下载 */
public interface DownloadSupportListener {

    /** 广告是否支持直接下载 */
    boolean isSupportDownload(boolean isClick);
}
