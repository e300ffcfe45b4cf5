/*
 * Static helpers for the detail page: one resets a player view's surface scale and offset, one
 * reads a stored narrow-layout flag and one decides whether a page item's video gets the
 * vertical-location treatment.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import com.quadedor.vv.baselibrary.utils.DeviceUtils2;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.small.storage.SmallVideoSpCache;

public final class DetailViewUtils {
    /**
     * Restores the identity transform of scale 1 on both axes and Y translation 0; a null view is
     * ignored.
     */
    public static void resetPlayerTransform(PlayerView playerView) {
        if (playerView != null) {
            playerView.setScaleXBySurfaceView(1.0f);
            playerView.setScaleYBySurfaceView(1.0f);
            playerView.setTransYBySurfaceView(0.0f);
        }
    }

    public static boolean isNarrowState() {
        // Reads a stored preference that is false until something saves it as true.
        return SmallVideoSpCache.getInstance().getDefaultPrefs().getBoolean("narrow_state", false);
    }


    /**
     * True only for a supported device showing a type-2 video that is not wider than tall and has
     * location code 2; for example 720x1280 passes while 1280x720 fails, and a square video also
     * passes the size test.
     */
    public static boolean isVerticalLocationVideo(SmallVideoDetailPageItem smallVideoDetailPageItem) {
        if (smallVideoDetailPageItem == null) {
            return false;
        }
        OnlineVideo onlineVideo = smallVideoDetailPageItem.video;
        if (onlineVideo == null || DeviceUtils2.isUnsupportedDevice() || onlineVideo.getVideoType() != 2 || onlineVideo.getPlayWidth() > onlineVideo.getPlayHeight()) {
            return false;
        }
        HorizontalScreenVideo videoHorizontalScreenVideo = onlineVideo.horizontalScreenVideo;
        return videoHorizontalScreenVideo != null && 2 == videoHorizontalScreenVideo.getLocationCode();
    }
}
