/*
 * Callback contract through which third-party feed loaders report loaded ads, load errors, clicks
 * and exposures back to the caller.
 */
package com.vivo.biddingsdk.third.feed;

import android.view.View;

import app.ads3.AdError2;
import feed.bidding.nativead.NativeAd;

import java.util.ArrayList;

public interface ThirdFeedAdListener {


    void onAdsLoaded(ArrayList list);
    void onAdLoaded(NativeAd ad);
    void onAdError(AdError2 adError);
    void onAdClick(NativeAd ad);

    void onAdExposure(NativeAd ad, View adView, boolean isVisible, long exposureTime);


}
