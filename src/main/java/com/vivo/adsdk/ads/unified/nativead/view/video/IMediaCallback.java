package com.vivo.adsdk.ads.unified.nativead.view.video;

/**
 * What an ad's video view tells the ad view around it: the play states, progress and errors, the
 * network changes it sees and when its cover may go.
 */
public interface IMediaCallback {
    void onVideoPrepared();

    void onVideoStart();

    void onVideoPause(boolean isManualPause);

    void onVideoResume();

    void onVideoCompletion();

    void onVideoError(int what, int extra, String desc);

    void onProgress(long currentPosition, long duration);

    /** The network changed to this state (NetUtils' types). */
    default void netWorkReceiver(int state) {
    }

    default void onBufferingUpdate(int percent) {
    }

    /** The video stopped for want of a network. */
    default void onVideoNoNetError(int what, int extra, String desc) {
    }

    /** The first frame is shown: the cover over the video may go. */
    default void removeCover() {
    }
}
