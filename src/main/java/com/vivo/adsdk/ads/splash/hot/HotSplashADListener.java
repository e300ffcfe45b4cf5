/*
 * Callbacks for a hot-start splash ad: onHotSplashSuccess gets the ready view after a passed
 * check, and onHotSplashFail follows any failed check.
 */
package com.vivo.adsdk.ads.splash.hot;

import com.vivo.adsdk.ads.splash.SplashADListener;
import com.vivo.adsdk.common.adview.BaseAdView;

public interface HotSplashADListener extends SplashADListener {

    /**
     * 热启动广告视图已准备好
     *
     * @param adView 广告视图
     */
    void onHotSplashSuccess(BaseAdView adView);

    /**
     * 准备热启动广告失败
     */
    void onHotSplashFail();

}
