package com.vivo.adsdk.thirdjump;

import android.content.Context;

import com.vivo.adsdk.ads.banner.BannerADListener;

/**
 * Handles a click the media reports on an ad given as its JSON: the jump to the ad's deep link,
 * app or landing page, with the click time and the listener to tell.
 */
public abstract class BaseJumpManager {
    public abstract void onAdClick(Context context, String jsonUrl);

    public abstract void onAdClick(Context context, String jsonUrl, BannerADListener adListener);

    public abstract void onAdClick(Context context, String jsonUrl, long referClickTime);

    public abstract void onAdClick(Context context, String jsonUrl, BannerADListener adListener, long referClickTime);
}
