/*
 * Turns a double tap on the player into a like. It does nothing while the double-like switch is
 * off, while an ad plays, or when there is no video or likes are forbidden. Otherwise it calls the
 * controller's doDoubleLike with the event.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import android.view.MotionEvent;

import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

final class DoubleTapListener implements SmallPlayControlView.DoubleClickListener {

    DoubleTapListener(CommonVerticalController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDoubleClick(MotionEvent event) {
        // ignore if disabled
        if (CommonConfig.isSwitchOff("fun_double_like")) {
            return;
        }

        // Transform ads take over the same player, so a double tap during an ad must not like the
        // content video.
        if (controller.isAdPlaying) {
            return;
        }

        SmallVideoDetailPageItem detailPageItem = controller.pageItem;
        if (detailPageItem == null) {
            return;
        }

        final OnlineVideo onlineVideo = detailPageItem.video;
        if (onlineVideo == null) {
            return;
        }

        if (onlineVideo.forbidLike == 1) {
            return;
        }

        controller.doDoubleLike(event);
    }

    final CommonVerticalController controller;
}
