package com.vivo.adsdk.ads.unified.nativead.view.video;

/**
 * The player events a BaseVideoPlayer hands to the view that shows it.
 */
public interface IVideoCallback {
    void onPrepared();

    void onInfo(int videoWidth, int videoHeight);

    void onLoading();

    void onLoadEnd();

    void onError(int what, int extra);

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onStart();

    void onPause();

    void onRelease();
}
