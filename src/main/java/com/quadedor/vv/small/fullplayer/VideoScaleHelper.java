package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Geometry of a video shown fitted to the screen in the full-screen player: how much of the
 * screen height it takes, its aspect ratio, its offset from the top, and the region of the frame
 * that holds the picture when the server marked one (a landscape picture inside a portrait frame).
 */
final class VideoScaleHelper {
    private VideoScaleHelper() {
    }

    /** The video's width over its height; 9:16 when its size is unknown. */
    static double getVideoWHScale(OnlineVideo video) {
        if (video == null || video.playWidth <= 0 || video.playHeight <= 0) {
            return 9.0 / 16.0;
        }
        return (double) video.playWidth / video.playHeight;
    }

    /**
     * The share of the screen height the video takes when it is fitted to the screen width, at
     * most the whole height.
     */
    static double getVideoScale(OnlineVideo video) {
        int screenWidth = ResourceUtils.getScreenWidth();
        int screenHeight = ResourceUtils.getScreenHeight();
        if (screenWidth <= 0 || screenHeight <= 0) {
            return 1.0;
        }
        double fittedHeight = screenWidth / getVideoWHScale(video);
        return Math.min(1.0, fittedHeight / screenHeight);
    }

    /** How far the centred video's top edge sits below the top of the screen. */
    static int getTranslateY(int screenHeight, OnlineVideo video) {
        return (int) (screenHeight * (1.0 - getVideoScale(video)) / 2);
    }

    /** The marked picture region of the frame, or null when the server marked none. */
    static HorizontalScreenVideo.LocationAbsolute getLocationAbsolute(OnlineVideo video) {
        if (video == null || video.horizontalScreenVideo == null) {
            return null;
        }
        return video.horizontalScreenVideo.getLocationAbsolute();
    }

    /** The frame's height, the crop when no region is marked. */
    static int getCropHeight(OnlineVideo video) {
        return video == null ? 0 : video.playHeight;
    }

    /** The frame's width, the crop when no region is marked. */
    static int getCropWidth(OnlineVideo video) {
        return video == null ? 0 : video.playWidth;
    }
}
