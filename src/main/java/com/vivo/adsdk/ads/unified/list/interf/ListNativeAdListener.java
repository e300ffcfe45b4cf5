package com.vivo.adsdk.ads.unified.list.interf;

import android.view.View;

import com.vivo.adsdk.ads.unified.common.DisLikeBean;

/**
 * The media's listener of a list ad: asked to show its dislike panel when the ad's close is tapped.
 */
public interface ListNativeAdListener {
    void onDislikeShow(View view, DisLikeBean disLikeBean, String adInfo, DisLikeInterface disLikeInterface);
}
