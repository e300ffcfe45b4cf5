/*
 * Two int codes, 0 and 1, choose where the downloader is shown.
 */
package com.vivo.adsdk.ads.api;

public interface AdDownloaderType {
    /**
     * 下载器展示到右上角
     */
    int AD_DOWNLOADER_TYPE_0 = 0;

    /**
     * 下载器展示到视图旁边
     */
    int AD_DOWNLOADER_TYPE_1 = 1;
}
