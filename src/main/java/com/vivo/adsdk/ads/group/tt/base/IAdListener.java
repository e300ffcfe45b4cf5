/*
 * Callback for an ad load: failure comes with an AdError; load, show and click come with a
 * DrawResponseExt.
 */
package com.vivo.adsdk.ads.group.tt.base;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.group.tt.draw.DrawResponseExt;

public interface IAdListener {
    void onNoAd(AdError error);

    void onADLoaded(DrawResponseExt res);

    void onShow(DrawResponseExt res);

    void onClick(DrawResponseExt res);
}
