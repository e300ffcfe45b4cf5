package com.vivo.magazine.service_module.ad.v2.loader;

import androidx.annotation.NonNull;

import app.ad.preview.PreviewAdRequestResult;

/**
 * 预览 item广告加载结果回调接口
 */
public interface IPreviewAdLoadListener {
    /**
     * 加载广告回调
     */
    void onAdLoadEnd(@NonNull PreviewAdRequestResult result);

    /**
     * 视频下载回调
     *
     * @param result 视频下载结果返回
     */
    void onAdVideoLoaded(String result);
}
