package com.vivo.adsdk.ads.unified.list.interf;

/**
 * Handed to the media with a dislike request, so its panel can show or close the ad view's own
 * dislike state.
 */
public interface DisLikeInterface {
    void closeDislikeView();

    void showDislikeView();
}
