/*
 * Sizing and orientation helpers for small-video covers and detail pages. scaleToScreenWidth
 * rescales a length designed for a reference screen width to the current screen width. The cover
 * getters prefer the first frame cover's size over the play size. getScaleType and
 * isHorizontalDisplay choose landscape-style or portrait-style display from stored dimensions,
 * video type, item flags and the caller's from code. Low-end pads never get horizontal display and
 * get a zero scaled offset.
 */
package com.quadedor.vv.small.utils;

import android.content.Context;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.utils.DeviceUtils2;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;

public abstract class VideoCoverUtil {

    /**
     * 根据屏幕宽度适配值
     *
     */
    public static float scaleToScreenWidth(float width, float margin) {
        float scaleScreenWidth = ScreenUtils.getScreenWidth();

        // For example, a margin of 16 designed for width 360 on a 1080-wide screen gives ratio 3
        // and a result of 48. A width of 0 gives Infinity because the division is in float.
        float widthRatio = scaleScreenWidth / width;
        float finalWidth = margin * widthRatio;
        return finalWidth;
    }

     /**
     * vertical封面宽
     */
    public static int getCoverWidth(OnlineVideo video) {
        if (video == null) {
            return 0;
        }
        int coverWidth = video.playWidth;

        if (!Utils.isEmpty(video.frameCovers)) {
            Cover cover = video.frameCovers.get(0);
            // The width and height getters decide independently, so one result can come from the
            // cover and the other from the play size.
            if (cover != null && cover.width != 0 && cover.width != video.playWidth) {
                coverWidth = cover.width;
            }
        }

        return coverWidth;
    }

    /**
     * vertical封面高
     */
    public static int getCoverHeight(OnlineVideo video) {
        if (video == null) {
            return 0;
        }
        int coverHeight = video.playHeight;

        if (!Utils.isEmpty(video.frameCovers)) {
            Cover cover = video.frameCovers.get(0);
            if (cover != null && cover.height != 0 && cover.height != video.playHeight) {
                coverHeight = cover.height;
            }
        }

        return coverHeight;
    }

    /**
     * 横视频适配
     */
    public static ImageView.ScaleType getScaleType(SmallVideoDetailPageItem item) {
        if (item == null) {
            return ImageView.ScaleType.FIT_CENTER;
        }

        // total and count hold the play width and height, as filled in by
        // VideoPlayerConverter.toDetailPageItem.
        int playWidth = item.total;
        int playHeigh = item.count;

        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

        if (playWidth == 0 || playHeigh == 0) {
            return scaleType;
        }

        // A null item gives fit-center and a zero dimension gives center-crop. Among real sizes,
        // only landscape gets fit-center; square and portrait videos are cropped.
        if (playWidth > playHeigh) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }

        return scaleType;
    }

    /**
     * 宽高比是否不小于4:3
     */
    private static boolean isWideRatio(int width, int height) {
        // Float division avoids integer truncation. For example, 1280x960 gives exactly 4/3 and
        // passes, 1280x720 (1.78) passes, and 720x1280 fails.
        return height > 0 && width > 0 && width * 1.0f / height >= (4f / 3f);
    }

    /**
     * 是否按横屏配置展示
     */
    private static boolean isHorizontalScreenVideo(OnlineVideo video) {
        // Both conditions come from the horizontalScreenVideo config: the location code must be 2
        // and the configured aspect ratio must be at least 4:3.
        return video.horizontalScreenVideo != null && 2 == video.horizontalScreenVideo.getLocationCode() && video.horizontalScreenVideo.getLocationAspectRatio() >= 4f / 3f;
    }

    /**
     * 是否横屏展示
     */
    public static boolean isHorizontalDisplay(Context context,int from, SmallVideoDetailPageItem item) {
        if (context == null) {
            return false;
        }

        if (item == null) {
            return false;
        }

        OnlineVideo video = item.video;
        if (video == null) {
            return false;
        }

        // The checks below run in order and the first match wins.
        if (DeviceUtils2.isLowEndDevice() && ScreenUtils.isPad()) {
            return false;
        }

        if (context instanceof SmallVideoDetailUgcActivity) {
            // In this activity only the config or a wide type-1 video counts; isMuted, isImageSet
            // and sceneType are not consulted.
            return isHorizontalScreenVideo(video) || (video.getVideoType() == 1 && isWideRatio(video.getPlayWidth(), video.getPlayHeight()));
        }

        // A wide type-1 or type-12 video returns true before isMuted is looked at. isMuted returns
        // true even for image sets. isImageSet and scene types -17 and -6 return false even when
        // the config would allow horizontal display. Every later branch ends in the same
        // isHorizontalScreenVideo test as the final else.
        if ((video.getVideoType() == 1 && isWideRatio(video.getPlayWidth(), video.getPlayHeight())) || (video.getVideoType() == 12)) {
            return true;
        } else if (item.isMuted) {
            return true;
        } else if (video.isImageSet) {
            //图文图集场景
            return false;
        } else if (video.sceneType == -17) {
            return false;
        } else if (video.sceneType == -6) {
            return false;
        } else if (video.aggregationDetailDTO != null && isHorizontalScreenVideo(video)) {
            //聚合详情中横向展示
            return true;
        } else if (from == 11 && isHorizontalScreenVideo(video)) {
            return true;
        } else if ((from == 111 || from == 100 || from == 113 || from == 116) && isHorizontalScreenVideo(video)) {
            return true;
        } else {
            //按横屏配置展示
            return isHorizontalScreenVideo(video);
        }
    }

    /**
     * 是否为特定类型的视频条目
     */
    public static boolean isSpecialVideoType(SmallVideoDetailPageItem item) {
        // The item must have offset 630 and its video must have videoType 1, read directly from
        // the field.
        if (item != null && item.offset == 630 && item.video != null && item.video.videoType == 1) {
            return true;
        }
        return false;
    }

    /**
     * 获取适配可视窗口的偏移值
     * @param screeWidth 基准屏幕宽度
     * @param offset 基准情况下偏移值
     * @return 计算后的偏移
     */
    public static float getScaledOffset(float screeWidth, float offset) {

        if (DeviceUtils2.isLowEndDevice() && ScreenUtils.isPad()) {
            return 0;
        }

        // For example, reference width 360 and offset 100 on a 1080-wide screen give 300, divided
        // by 5 to 60.
        return scaleToScreenWidth(screeWidth, offset) / 5;
    }
}
