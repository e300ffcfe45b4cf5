/*
 * Holds a PushRecommendLoader and the video list it was given, and on the ad response passes that
 * same list to the loader's deliverVideos as load type 0.
 */
package com.quadedor.vv.small.videocontainer.secondary.push;

import com.quadedor.vv.small.manager.SlideTaskManager;

import java.util.List;

/**
 * 延迟广告交付回调——持有待交付的视频数据，在广告响应后触发交付。
 */
final class DelayedAdCallback implements SlideTaskManager.AdResponseCallback {
    final PushRecommendLoader loader;
    final List videos;

    DelayedAdCallback(PushRecommendLoader loader, List videos) {
        this.loader = loader;
        this.videos = videos;
    }

    @Override
    public final void onAdResponse() {
        loader.deliverVideos(videos, 0);
    }
}
