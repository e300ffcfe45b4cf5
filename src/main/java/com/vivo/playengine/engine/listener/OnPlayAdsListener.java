package com.vivo.playengine.engine.listener;

/**
 * Ads that the player plays before or inside a video.
 */
public interface OnPlayAdsListener {
    void onAdCountdown(int duration);

    void onAdStartPlaying();

    void onAdComplete();

    void onAdClick(int adsType, String purl);
}
