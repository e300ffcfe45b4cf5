/*
 * Single callback that receives a WebView and its new load progress value.
 */
package com.vivo.adsdk.ads.api;

import com.vivo.ic.webkit.WebView;

/**
 * 广告页面加载进度
 */
public interface IProgressListener {
    public void onProgressChanged(WebView view, int newProgress);
}
