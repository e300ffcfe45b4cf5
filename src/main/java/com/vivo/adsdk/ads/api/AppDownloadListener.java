/*
 * Callback that receives the ad model when a download starts for it.
 */
package com.vivo.adsdk.ads.api;

import com.vivo.adsdk.common.model.ADModel;

/**
 * app下载、启动监听
 */
public interface AppDownloadListener {
    void startDownload(final ADModel adModel);
}
