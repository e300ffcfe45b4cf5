package com.vivo.adsdk.ads.natived;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.AdInfo;

/**
 * The browser media's callbacks for its picture ad: the ad loaded, no ad, and a click the media
 * opens itself (landing page, deep link, app).
 */
public interface BrowserADListener {
    void onADLoaded(BrowserADResponse response);

    void onNoAD(AdError error);

    void onClickJump(AdInfo adInfo, String linkUrl, String deepLink, ADAppInfo appInfo);
}
