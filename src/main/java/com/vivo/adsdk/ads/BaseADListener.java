/*
 * A single-callback interface that ClickableBaseADListener and FeedAdListener both extend.
 */
package com.vivo.adsdk.ads;

/**
 * 广告监听的基类：请求不到广告时回调。
 */
public interface BaseADListener {
    void onNoAD(AdError adError);
}
