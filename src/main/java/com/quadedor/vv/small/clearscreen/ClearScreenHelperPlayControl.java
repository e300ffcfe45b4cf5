/*
 * Carries out the overlay's button callbacks for ClearScreenHelper through its video container:
 * cancel leaves clear-screen mode, play/pause toggles the active page controller, and a speed
 * change is stored for the current video. Each method does nothing when the container is null.
 */
package com.quadedor.vv.small.clearscreen;

import android.content.Context;

import com.quadedor.vv.online.manager.PlaySpeedManager;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.videocontainer.BaseSmallVideoContainerDelegate;

final class ClearScreenHelperPlayControl implements ClearScreenControlView.PlayControlListener {
    final ClearScreenHelper helper;

    ClearScreenHelperPlayControl(ClearScreenHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel() {
        BaseSmallVideoContainerDelegate container = helper.videoContainer;
        if (container != null) {
            container.setClearScreenMode(false);
        }
    }

    @Override
    public void onPlayPause() {
        BaseSmallVideoContainerDelegate container = helper.videoContainer;
        if (container != null) {
            DetailPageController controller = container.getActivePageController();
            if (controller != null) {
                controller.togglePlayPause();
            }
        }
    }

    @Override
    public void onSpeedChange(float newSpeed) {
        BaseSmallVideoContainerDelegate container = helper.videoContainer;
        if (null == container) {
            return;
        }
        SmallVideoDetailPageItem item = container.getItemAt(container.currentIndex);
        Context context = helper.videoContainer.getContext();
        if (null != item && item.video != null && null != context) {
            // The speed is stored under the video id and scene type, with the context's hashCode
            // as the last argument. Nothing is stored when the item, its video or the context is
            // missing.
            PlaySpeedManager.getInstance().setPlaySpeed(item.video.videoId, item.video.sceneType, newSpeed, context.hashCode());
        }
    }
}
