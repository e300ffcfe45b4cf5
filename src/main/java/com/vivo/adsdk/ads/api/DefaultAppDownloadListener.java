/*
 * Abstract base that gives startDownload an empty body, so subclasses override it only if needed.
 */
package com.vivo.adsdk.ads.api;

import com.vivo.adsdk.common.model.ADModel;

/**
 * 默认的空实现
 */
public abstract class DefaultAppDownloadListener implements AppDownloadListener {

    @Override
    public void startDownload(ADModel adModel) {

    }
}
