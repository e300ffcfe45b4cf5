/*
 * Callback contract for video playback: start, play, pause, caching and completion events, plus
 * separate error hooks for no-network failures and other failures, each receiving an AdError.
 */
package com.vivo.adsdk.ads.unified.nativead;

import com.vivo.adsdk.ads.AdError;

public interface MediaListener {

    /**
     * 视频播放完成回调
     */
    void onVideoCompletion();

    /**
     * 视频播放错误回调
     */
    void onVideoError(AdError error);

    /**
     * 视频播放无网络错误回调
     */
    void onVideoNoNetError(AdError error);

    /**
     * 视频播放开始回调
     */
    void onVideoStart();

    /**
     * 视频播放暂停回调
     */
    void onVideoPause();

    /**
     * 视频播放回调
     */
    void onVideoPlay();

    /**
     * 视频缓存完成回调
     */
    void onVideoCached();

}
