/*
 * Static helpers that turn a video's HorizontalScreenVideo location data into scale factors and a
 * vertical translation for full-screen display. Play width and height are read through
 * getDefaultWidth and getDefaultHeight, which fall back to 720x1280 when a side is not positive.
 * getDisplaySize decides which of those two sides counts as the display height. The scale methods
 * return 1.0 when location data is missing, and getTranslationOffset returns 0 in that case. The
 * class holds no state.
 */
package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * 视频布局的辅助，横视频在显示的时候需要做一下布局的调整。
 */
public abstract class VideoLayoutCalculator {

    /**
     * The scale is the display height from getDisplaySize divided by the located region's height,
     * so the region fills the display height. Example: a 720x1280 play size is not landscape, so
     * the height comes from the relative fractions; y0 0.25 and y1 0.75 give 640 pixels, and with
     * absolute y0 non-zero the display height is 1280, which gives a scale of 2.0.
     */
    public static double getLandscapeScale(OnlineVideo video) {
        double scale = 1.0f;
        HorizontalScreenVideo horizontalVideo = getHorizontalVideo(video);
        if (horizontalVideo == null || horizontalVideo.getLocationAbsolute() == null) {
            return scale;
        }

        HorizontalScreenVideo.LocationRelative relativeLocation = getRelativeLocation(video);
        HorizontalScreenVideo.LocationAbsolute absoluteLocation = getAbsoluteLocation(video);
        if (relativeLocation == null || absoluteLocation == null) {
            return scale;
        }

        int displayHeight = 0;
        boolean isHorizontal = false;
        if (video.playWidth > video.playHeight) {
            isHorizontal = true;
            // For a landscape play size the region height comes directly from the absolute pixel
            // coordinates.
            displayHeight = absoluteLocation.getY1() - absoluteLocation.getY0();
        } else {
            displayHeight = (int) ((relativeLocation.getY1() - relativeLocation.getY0()) * video.playHeight);
        }

        // A zero or negative region height keeps 1.0, which also avoids a division by zero.
        if (displayHeight > 0) {
            // 宽大于高且定位区域为横向时不做缩放
            if (getDefaultWidth(video) > getDefaultHeight(video)) {
                if (isHorizontal) {
                    if (absoluteLocation.getX1() > absoluteLocation.getY1()) {
                        return 1;
                    }
                } else {
                    if (relativeLocation.getX1() > relativeLocation.getY1()) {
                        return 1;
                    }
                }
            }

            // When absolute y0 is 0 and x1 exceeds y1, getDisplaySize returns the width here
            // instead of the height.
            int max = getDisplaySize(video, true);
            scale = max / (double) displayHeight;
        }
        return scale;
    }

    /**
     * Returns the default height, or the width when isHeight is false, and swaps the two only when
     * absolute y0 is 0 and x1 exceeds y1. Example: 720x1280 with absolute y0 0, x1 900 and y1 500
     * gives 720 for a height request. This method reads the horizontalScreenVideo field directly
     * and uses its absolute location without a null check.
     */
    private static int getDisplaySize(OnlineVideo video, boolean isHeight) {
        HorizontalScreenVideo hv = video.horizontalScreenVideo;
        if (hv == null) {
            return isHeight ? getDefaultHeight(video) : getDefaultWidth(video);
        } else {
            HorizontalScreenVideo.LocationAbsolute location = hv.getLocationAbsolute();
            if (location.getY0() == 0) {
                if (location.getX1() <= location.getY1()) {
                    return isHeight ? getDefaultHeight(video) : getDefaultWidth(video);
                }
                // 需要横向满屏
                return !isHeight ? getDefaultHeight(video) : getDefaultWidth(video);
            }
            return isHeight ? getDefaultHeight(video) : getDefaultWidth(video);
        }
    }

    /**
     * @return 显示宽度与显示高度之比.
     */
    public static double getPortraitScale(OnlineVideo video) {
        // For a portrait play size, or a region with x1 no greater than y1, the result is width
        // over height: 720x1280 with no swap gives 0.5625. A wide region in a landscape play size
        // keeps 1.0.
        double scale = 1.0f;

        HorizontalScreenVideo horizontalVideo = getHorizontalVideo(video);
        if (horizontalVideo == null) {
            return scale;
        }

        HorizontalScreenVideo.LocationAbsolute location = horizontalVideo.getLocationAbsolute();
        if (location != null
                && (getDefaultWidth(video) <= getDefaultHeight(video)
                || location.getX1() <= location.getY1())) {
            // 竖视频文件或者需要纵向满屏查看的视频
            int max = getDisplaySize(video, false);

            scale = max / (double) getDisplaySize(video, true);
        }

        return scale;
    }

    /**
     * @param offset      y坐标偏移量
     * @return 实际移动距离
     */
    public static int getTranslationOffset(float offset, OnlineVideo onlineVideo) {
        // Moves the located region's centre toward half the display height, in proportion to
        // offset divided by the region height. Example: a display height of 1280 has a half of
        // 640; a region from 200 to 600 has its centre at 400, so toTop is 240. An offset of 100
        // over a height of 400 is 0.25, which gives 60. The int casts truncate toward zero.
        if (onlineVideo == null) {
            return 0;
        }

        HorizontalScreenVideo horizontalVideo = getHorizontalVideo(onlineVideo);
        if (horizontalVideo == null || horizontalVideo.getLocationAbsolute() == null) {
            return 0;
        }

        HorizontalScreenVideo.LocationAbsolute absoluteLocation = horizontalVideo.getLocationAbsolute();
        HorizontalScreenVideo.LocationRelative relativeLocation = horizontalVideo.getLocationRelative();
        if (relativeLocation == null) {
            return 0;
        }
        // 宽大于高且定位区域为横向时不做偏移
        if (getDefaultWidth(onlineVideo) > getDefaultHeight(onlineVideo) && absoluteLocation.getX1() > absoluteLocation.getY1()) {
            return 0;
        }

        // Equal absolute x1 and y1 also give no offset.
        if (absoluteLocation.getX1() == absoluteLocation.getY1()) {
            return 0;
        }
        float videoTop = 0;
        float videoBottom = 0;
        boolean isTablet = ScreenUtils.isPad();
        // True only when a resolution is reported, both playHeight and the resolution height are
        // non-zero, and the two heights differ.
        boolean qualityChangeEffect = onlineVideo.getVideoResolution() != null
                && onlineVideo.playHeight != onlineVideo.getVideoResolution().height
                && onlineVideo.getVideoResolution().height != 0
                && onlineVideo.playHeight != 0;

        // Absolute pixel coordinates are used only when qualityChangeEffect holds, except on
        // phones whose location aspect ratio is above 1.4; there that case also uses the relative
        // fractions multiplied by playHeight.
        if (isTablet) {
            if (qualityChangeEffect) {
                videoBottom = absoluteLocation.getY1();
            } else {
                videoBottom = relativeLocation.getY1() * onlineVideo.playHeight;
            }

            if (!qualityChangeEffect) {
                videoTop = relativeLocation.getY0() * onlineVideo.playHeight;
            } else {
                videoTop = absoluteLocation.getY0();
            }
        } else {
            if (horizontalVideo.getLocationAspectRatio() <= 1.4f
                    || (horizontalVideo.getLocationAspectRatio() >= 1.4f && !qualityChangeEffect)) {
                if (qualityChangeEffect) {
                    videoBottom = absoluteLocation.getY1();
                } else {
                    videoBottom = relativeLocation.getY1() * onlineVideo.playHeight;
                }

                if (!qualityChangeEffect) {
                    videoTop = relativeLocation.getY0() * onlineVideo.playHeight;
                } else {
                    videoTop = absoluteLocation.getY0();
                }
            } else {
                if (qualityChangeEffect) {
                    videoBottom = relativeLocation.getY1() * onlineVideo.playHeight;
                } else {
                    videoBottom = absoluteLocation.getY1();
                }

                if (qualityChangeEffect) {
                    videoTop = relativeLocation.getY0() * onlineVideo.playHeight;
                } else {
                    videoTop = absoluteLocation.getY0();
                }
            }
        }
        float videoHeight = videoBottom - videoTop;
        // A zero region height returns 0 before offset is divided by it.
        if (videoHeight == 0) {
            return 0;
        }

        int deviceHeight = getDisplaySize(onlineVideo, true);
        int halfDeviceHeight = deviceHeight / 2;

        float videoDisplayCenterY = (videoTop + videoBottom) / 2;

        int toTop = (int) (halfDeviceHeight - videoDisplayCenterY);

        float isTopPercentage = offset / videoHeight;

        int translationY = (int) (toTop * isTopPercentage);

        return translationY;
    }

    /**
     * The 1280 height and 720 width fallbacks apply when a play dimension is zero or negative.
     */
    static int getDefaultHeight(OnlineVideo video) {
        return video.playHeight > 0 ? video.playHeight : 1280;
    }

    static int getDefaultWidth(OnlineVideo video) {
        return video.playWidth > 0 ? video.playWidth : 720;
    }

    static HorizontalScreenVideo.LocationAbsolute getAbsoluteLocation(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return null;
        }
        HorizontalScreenVideo horizontalVideo = onlineVideo.getHorizontalScreenVideo();
        if (horizontalVideo == null) {
            return null;
        }
        HorizontalScreenVideo.LocationAbsolute absoluteLocation = horizontalVideo.getLocationAbsolute();
        if (absoluteLocation == null) {
            return null;
        }
        return absoluteLocation;
    }

    /**
     * getLandscapeScale goes through this method, so a location whose four relative coordinates
     * are all zero keeps that scale at 1.0. getTranslationOffset reads the relative location
     * directly and does not apply this check.
     */
    public static HorizontalScreenVideo.LocationRelative getRelativeLocation(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return null;
        }
        HorizontalScreenVideo horizontalVideo = onlineVideo.getHorizontalScreenVideo();
        if (horizontalVideo == null) {
            return null;
        }

        HorizontalScreenVideo.LocationRelative relativeLocation = horizontalVideo.getLocationRelative();
        if (relativeLocation == null) {
            return null;
        }
        // 坐标全为 0 视为无定位数据
        if (relativeLocation.getX1() == 0 && relativeLocation.getX0() == 0
                && relativeLocation.getY1() == 0 && relativeLocation.getY0() == 0) {
            return null;
        }
        return relativeLocation;
    }

    private static HorizontalScreenVideo getHorizontalVideo(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return null;
        }
        return onlineVideo.getHorizontalScreenVideo();
    }
}
