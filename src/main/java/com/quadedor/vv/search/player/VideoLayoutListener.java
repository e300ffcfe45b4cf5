/*
 * One-shot global layout callback that picks the player's scaling mode once the card's video
 * container has a size. It unregisters itself first, resets the player's vertical offset, and
 * compares the video's aspect ratio with the container's to choose FIT_HEIGHT or FIX_WIDTH. It
 * then marks the owner's layout ready so onStartPlayWithData adds no further listener.
 */
package com.quadedor.vv.search.player;

import android.view.ViewTreeObserver;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.vivo.playengine.engine.VideoSizeType;

final class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SearchVideoControlView owner;

    VideoLayoutListener(SearchVideoControlView receiver) {
        owner = receiver;
    }

    @Override
    public final void onGlobalLayout() {
        owner.videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Returns before markLayoutReady, so layoutReady stays false and the next
        // onStartPlayWithData registers a new listener.
        if (owner.playerView == null) {
            return;
        }
        float containerWidth = owner.videoContainer.getWidth();
        float containerHeight = owner.videoContainer.getHeight();

        owner.playerView.setTransY(0);
        if (containerHeight == 0 || containerWidth == 0 || owner.videoWidth == 0 || owner.videoHeight == 0) {
            owner.playerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
            VideoLog.error("SearchVideoControlView", "setVideoDimension : FIT_HEIGHT");
        } else {
            // Wide or square video always uses FIX_WIDTH. A tall video gets FIT_HEIGHT only when
            // it is relatively wider than the container. For example, 720x1280 (0.5625) in a
            // 300x600 container (0.5) gives FIT_HEIGHT, and in a 400x600 container (0.667) gives
            // FIX_WIDTH.
            if (owner.videoWidth >= owner.videoHeight) { // 扁的用满宽的方式
                owner.playerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
            } else {
                if (owner.videoWidth / owner.videoHeight > containerWidth / containerHeight) {//离谱视频满高显示
                    owner.playerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                    VideoLog.error("SearchVideoControlView", "setVideoDimension : FIT_HEIGHT");
                } else {
                    owner.playerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                    VideoLog.error("SearchVideoControlView", "setVideoDimension : FIX_WIDTH");
                }
            }
        }
        owner.markLayoutReady();
    }
}
