/*
 * Computes where, and how tall, a small video is drawn inside the player window. Inputs are the
 * video's play size, the HorizontalScreenVideo or ThreeSegmentVideo location boxes, the screen
 * width and orientation, and the player's VideoSizeType. getVideoWidthCoefficient supplies a
 * video-to-screen scale that getSmallPopupScrollCoefficient uses; the height methods scale by
 * screen width over play width instead. The classifier methods sort a page item into horizontal,
 * portrait, wide-screen or image-set video. The calculations return 0 when an input is null or a
 * size is zero, and only getHorizontalVideoFixedHeight reads the cached bar heights.
 */
package com.quadedor.vv.small.manager;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.model.ThreeSegmentVideo;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.vivo.playengine.engine.VideoSizeType;

/**
 * 视频窗口布局的帮助类
 */
public class VideoLayoutHelper {
    private static VideoLayoutHelper instance;
    public static final String TAG = "d";
    /**
     * Extra pixels added to fix-width results; the value is read once from resources when the
     * class loads.
     */
    private static final int DYNAMIC_OFFSET = ResourceUtils.getDimensionPixelOffset(R.dimen.small_video_dynamic_offset);
    public static final int BOTTOM_TAB_HEIGHT = ResourceUtils.getDimensionPixelOffset(R.dimen.home_bottom_tab_layout_height_os2);
    public SparseIntArray positionHeights = new SparseIntArray();
    public int selectedIndex = -1;
    public boolean enabled;
    /**
     * Both bar heights are captured once, when the singleton is built.
     * getHorizontalVideoFixedHeight subtracts these stored values, so later changes are not seen.
     */
    private int statusBarHeight = StatusBarUtils.getStatusBarHeight();
    private int navBarHeight = NavBarUtils.getNavigationBarHeight();

    // popuViewScrollCoefficient 表示滑动的时候popuView需要跟着移动的系数
    public static float getSmallPopupScrollCoefficient(int scrollY, SmallVideoDetailPageItem pageItem, int statusBarHeight, SmallPlayControlView playControlView) {
        // The result is translationY divided by scrollY, i.e. how far the popup moves per pixel
        // scrolled; 0 means it stays put. A zero scrollY is rejected here before it can be used as
        // a divisor.
        if (pageItem == null) {
            return 0.0f;
        }
        OnlineVideo onlineVideo = pageItem.video;
        if (onlineVideo == null || scrollY == 0 || playControlView == null) {
            return 0.0f;
        }
        HorizontalScreenVideo horizontalScreenVideo = onlineVideo.horizontalScreenVideo;
        float translationY = 0.0f;
        // Without location data, ad videos move at half the scroll speed and all other videos stay
        // put.
        if (horizontalScreenVideo == null) {
            if (onlineVideo.isAdsType()) {
                return 0.5f;
            }
            return 0.0f;
        }
        HorizontalScreenVideo.LocationAbsolute locationAbsolute = horizontalScreenVideo.getLocationAbsolute();
        if (locationAbsolute == null) {
            // 视频信息不正确的时候，默认不滚动
            return 0.0f;
        }
        HorizontalScreenVideo.LocationRelative locationRelative = horizontalScreenVideo.getLocationRelative();
        // Only a present relative box enables the offset math; otherwise translationY stays 0 and
        // the method returns 0.
        if (locationRelative != null) {
            float videoWidthCoefficient = getVideoWidthCoefficient(pageItem, statusBarHeight);
            VideoLog.debug(TAG, "getVideoTranslationY:" +
                    ",widthCoefficient=" + videoWidthCoefficient);

            // A box wider than tall that starts at the top fills the width. If y1 is 0 there is
            // nothing to centre. Otherwise translationY is half the gap between statusBarHeight
            // and the scaled height: statusBarHeight 2000, y1 720 and coefficient 1.5 give (2000 -
            // 1080) / 2 = 460.
            if (locationAbsolute.getX1() > locationAbsolute.getY1() && locationAbsolute.getY0() == 0) {
                if (locationAbsolute.getY1() == 0) {
                    VideoLog.debug(TAG, "getVideoTranslationY: videoType really horizontal");
                    translationY = 0.0f;
                } else {
                    // 横版视频，视频上下都没有遮挡部分,
                    // videoHeight = y1 * widthCoefficient
                    // 视频需要上移的高度translationY = (statusBarHeight - videoHeight) / 2，如果translationY有值则表明视频需要滑动
                    if (videoWidthCoefficient != 0.0f) {
                        translationY = (statusBarHeight - locationAbsolute.getY1() * videoWidthCoefficient) / 2.0f;
                    }
                }
            } else if (locationAbsolute.getY0() != 0 && playControlView.getPlayerView() != null) {
                VideoSizeType videoSizeType = playControlView.getVideoSizeType();
                if (videoSizeType != null) {
                    int playHeight = onlineVideo.playHeight;
                    int playWidth = onlineVideo.playWidth;
                    if (videoSizeType == VideoSizeType.FIT_HEIGHT) {
                        float relHeight = locationRelative.getY1();
                        if (!NumberUtils2.isFloatEqual(relHeight, 0.0f)) {
                            // playerViewScale converts relative units to absolute ones. With y0
                            // 300, y1 900 and relative y1 0.5, the scale is 1800 and translationY
                            // = 300 * (statusBarHeight / 1800).
                            float playerViewScale = locationAbsolute.getY1() / relHeight;
                            if (!NumberUtils2.isFloatEqual(playerViewScale, 0.0f)) {
                                VideoLog.debug(TAG, "getVideoTranslationY: VideoSizeType is FIT_HEIGHT");
                                translationY = locationAbsolute.getY0() * (statusBarHeight / playerViewScale);

                                VideoLog.debug(TAG, "getVideoTranslationY: videoType is horizontal but other cover up");
                            }
                        }
                    } else if (playWidth != 0) {
                        // For fix width, the offset is the scaled box top, minus half of how far
                        // the scaled full frame exceeds statusBarHeight, plus DYNAMIC_OFFSET. For
                        // example, in portrait with screen width 1080, playWidth 720, playHeight
                        // 1280, y0 200 and statusBarHeight 2000, the coefficient is 1.5. That
                        // gives 300 - (1920 - 2000) / 2 = 340, before the offset is added.
                        if (ScreenUtils.isLandscape()) {
                            translationY = locationAbsolute.getY0() * videoWidthCoefficient;
                            translationY -= (playHeight * videoWidthCoefficient - statusBarHeight) / 2.0f;
                            translationY = translationY + DYNAMIC_OFFSET;
                        } else {
                            float widthCoefficientPortrait = (float) ScreenUtils.getScreenWidth() / playWidth;
                            translationY = locationAbsolute.getY0() * widthCoefficientPortrait;
                            translationY -= (playHeight * widthCoefficientPortrait - statusBarHeight) / 2.0f;
                            translationY = translationY + DYNAMIC_OFFSET;
                        }
                        VideoLog.debug(TAG, "getVideoTranslationY: VideoSizeType is FIX_WIDTH" + DYNAMIC_OFFSET);
                        VideoLog.debug(TAG, "getVideoTranslationY: videoType is horizontal but other cover up");
                    }
                }
            }
        }
        VideoLog.debug(TAG, "getSmallPopuViewScrollCoefficient:" +
                ",translationY=" + translationY);
        // A zero offset returns before the division, so non-moving layouts never divide.
        if (translationY == 0.0f) {
            return 0.0f;
        }
        // Tablets use a fixed half-speed ratio whenever an offset exists.
        if (ScreenUtils.isPad(playControlView.getContext())) {
            return 0.5f;
        }
        // Example: translationY 460 with scrollY 920 gives 0.5.
        return translationY / scrollY;
    }

    /**
     * Scale factor from video pixels to screen pixels. In landscape it is statusBarHeight /
     * playHeight, e.g. 1080 / 720 = 1.5. In portrait it is screen width / box x1. Both zero checks
     * run before the orientation branch, so a zero playHeight gives 0 even in portrait, and
     * callers treat 0 as unknown.
     */
    private static float getVideoWidthCoefficient(SmallVideoDetailPageItem pageItem, int statusBarHeight) {
        if (pageItem == null) {
            return 0.0f;
        }
        OnlineVideo onlineVideo = pageItem.video;
        if (onlineVideo == null) {
            return 0.0f;
        }
        HorizontalScreenVideo horizontalScreenVideo = onlineVideo.horizontalScreenVideo;
        if (horizontalScreenVideo == null) {
            return 0.0f;
        }
        HorizontalScreenVideo.LocationAbsolute locationAbsolute = horizontalScreenVideo.getLocationAbsolute();
        if (locationAbsolute == null) {
            return 0.0f;
        }
        float absWidth = locationAbsolute.getX1();
        if (absWidth == 0) {
            return 0.0f;
        }
        // 根据absWidth和statusBarHeight来计算出videoWidthCoefficient
        float videoHeight = pageItem.video.playHeight;
        //此时因数据错误，可能存在playHeight为0
        if (videoHeight == 0.0f) {
            return 0.0f;
        }
        float widthCoefficient = (float) statusBarHeight / videoHeight;
        boolean isLandscape = ScreenUtils.isLandscape();
        if (isLandscape) {
            return widthCoefficient;
        }
        int screenWidth = ScreenUtils.getScreenWidth();
        widthCoefficient = (float) screenWidth / absWidth;
        return widthCoefficient;
    }


    /**
     * Returns the on-screen height of the visible picture, or 0 when it cannot be worked out.
     */
    public static float getRealVideoHeight(SmallVideoDetailPageItem pageItem, int statusBarHeight, SmallPlayControlView playControlView) {
        if (pageItem == null) {
            return 0.0f;
        }

        OnlineVideo onlineVideo = pageItem.video;
        if (onlineVideo == null) {
            return 0.0f;
        }

        if (playControlView == null) {
            return 0.0f;
        }

        int playHeight = onlineVideo.playHeight;
        int playWidth = onlineVideo.playWidth;
        if (playWidth == 0 || playHeight == 0) {
            return 0.0f;
        }

        // This default scale fits playWidth to the screen width. Screen 1080 over playWidth 1920
        // gives 0.5625, so a 1080-high frame is shown 607.5 pixels tall.
        float defaultWidthCoefficient = (float) ScreenUtils.getScreenWidth() / playWidth;
        HorizontalScreenVideo horizontalScreenVideo = pageItem.video.horizontalScreenVideo;
        // Without location data, only landscape or square frames get a height; portrait frames
        // return 0.
        if (horizontalScreenVideo == null) {
            if (playWidth >= playHeight) {
                return playHeight * defaultWidthCoefficient;
            }
            return 0.0f;
        }
        HorizontalScreenVideo.LocationAbsolute locationAbsolute = horizontalScreenVideo.getLocationAbsolute();
        HorizontalScreenVideo.LocationRelative locationRelative = horizontalScreenVideo.getLocationRelative();
        if (locationAbsolute == null || locationRelative == null) {
            if (playWidth >= playHeight) {
                return playHeight * defaultWidthCoefficient;
            }

            return 0.0f;
        }

        float videoWidthCoefficient = getVideoWidthCoefficient(pageItem, statusBarHeight);
        VideoLog.debug(TAG, "getRealVideoHeight:" +
                ",widthCoefficient=" + videoWidthCoefficient);
        // An empty or inverted vertical range has no height.
        if (locationAbsolute.getY0() >= locationAbsolute.getY1()) {
            return 0.0f;
        }
        // This is the same top-anchored wide-box test used by the scroll coefficient; here y1 is
        // scaled by screen width over playWidth.
        if (locationAbsolute.getX1() > locationAbsolute.getY1() && locationAbsolute.getY0() == 0) {
            return locationAbsolute.getY1() * defaultWidthCoefficient;
        } else {
            if (locationAbsolute.getY0() == 0) {
                return 0.0f;
            }
            if (playControlView.getPlayerView() == null) {
                return 0.0f;
            }
            VideoSizeType videoSizeType = playControlView.getVideoSizeType();
            if (videoSizeType == null) {
                return 0.0f;
            }

            // absHeight is the box's vertical span. FIT_HEIGHT scales it by statusBarHeight over
            // playerViewScale; fix width scales it by the default coefficient and adds
            // DYNAMIC_OFFSET.
            int absHeight = locationAbsolute.getY1() - locationAbsolute.getY0();
            float resultHeight = 0.0f;
            if (videoSizeType == VideoSizeType.FIT_HEIGHT) {
                float relHeight = horizontalScreenVideo.getLocationRelative().getY1();
                if (NumberUtils2.isFloatEqual(relHeight, 0.0f)) {
                    return 0.0f;
                }
                if (absHeight <= 0) {
                    return 0.0f;
                }
                float playerViewScale = locationAbsolute.getY1() / relHeight;
                if (NumberUtils2.isFloatEqual(playerViewScale, 0.0f)) {
                    return 0.0f;
                }

                resultHeight = absHeight * (statusBarHeight / playerViewScale);
                VideoLog.debug(TAG, "getRealVideoHeight: VideoSizeType is FIT_HEIGHT");
            } else {
                resultHeight = absHeight * defaultWidthCoefficient;
                resultHeight = resultHeight + DYNAMIC_OFFSET;
                VideoLog.debug(TAG, "getRealVideoHeight: VideoSizeType is FIX_WIDTH" + DYNAMIC_OFFSET);
            }
            VideoLog.debug(TAG, "getRealVideoHeight: videoType is horizontal but other cover up");
            return resultHeight;
        }
    }

    public static VideoLayoutHelper getInstance() {
        if (instance == null) {
            synchronized (VideoLayoutHelper.class) {
                if (instance == null) {
                    instance = new VideoLayoutHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Restores the window to no vertical shift and MATCH_PARENT in both directions. Each value is
     * written only if it differs, so an unchanged layout triggers no setLayoutParams call.
     */
    public static void resetVideoLayout(View blurPlayerWindow) {
        if (blurPlayerWindow == null) {
            return;
        }
        if (!NumberUtils2.isFloatEqual(blurPlayerWindow.getTranslationY(), 0.0f)) {
            blurPlayerWindow.setTranslationY(0.0f);
        }
        ViewGroup.LayoutParams layoutParams = blurPlayerWindow.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            return;
        }
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        blurPlayerWindow.setLayoutParams(layoutParams);
    }

    /**
     * Deltas are compared with their signs. For example, deltaX -50 with deltaY 10 is not
     * horizontal, whatever the video.
     */
    public static boolean isHorizontalSwipe(float deltaX, float deltaY, SmallVideoDetailPageItem smallVideoDetailPageItem) {
        if (deltaX > deltaY) {
            getInstance();
            return isHorizontalVideo(smallVideoDetailPageItem);
        }
        return false;
    }

    public static boolean isHorizontalVideo(SmallVideoDetailPageItem pageItem) {
        if (pageItem == null) {
            return false;
        }
        OnlineVideo onlineVideo = pageItem.video;
        if (onlineVideo == null) {
            return false;
        }
        HorizontalScreenVideo horizontalScreenVideo = onlineVideo.horizontalScreenVideo;
        // Without location data, an ad video wider than tall counts as horizontal, and so does a
        // play size wider than tall.
        if (horizontalScreenVideo == null) {
            if (onlineVideo.ad != null && onlineVideo.ad.video != null && onlineVideo.ad.video.width > onlineVideo.ad.video.height) {
                return true;
            }
            if (onlineVideo != null && onlineVideo.playWidth > onlineVideo.playHeight) {
                return true;
            }
            return false;
        }
        // With location data, only location code 2 qualifies. Then an aspect ratio of 0, or of at
        // least 4/3, counts: 1.2 fails and 1.78 passes.
        if (horizontalScreenVideo.getLocationCode() != 2) {
            return false;
        }

        if (horizontalScreenVideo.getLocationAspectRatio() == 0.0f || !(horizontalScreenVideo.getLocationAspectRatio() < 4f / 3)) {
            return true;
        }
        return false;
    }


    /**
     * True when height over width lies in [4/3, 16/9) and the player uses FIX_WIDTH. For example,
     * 1080 x 1620 gives 1.5 and qualifies; 1080 x 2400 gives about 2.22 and does not.
     */
    public static boolean isSpecialRatioFixWidth(SmallVideoDetailPageItem pageItem, SmallPlayControlView playerView) {
        boolean result = false;
        if (pageItem != null && playerView != null) {
            OnlineVideo onlineVideo = pageItem.video;
            VideoSizeType videoSizeType = playerView.getVideoSizeType();
            if (videoSizeType == null) {
                return false;
            }
            if (onlineVideo == null) {
                return false;
            }
            float height = onlineVideo.playHeight;
            float width = onlineVideo.playWidth;
            if (height == 0.0f || width == 0.0f) {
                return false;
            }
            float ratio = height / width;
            if (4f / 3 <= ratio && ratio < 16f / 9 && videoSizeType == VideoSizeType.FIX_WIDTH) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Mirrors getRealVideoHeight but reads ThreeSegmentVideo boxes. A top-anchored wide box scales
     * y1 by screen width over playWidth. Otherwise, FIT_HEIGHT returns the statusBarHeight
     * argument unchanged, and fix width scales the full playHeight rather than the box and then
     * adds DYNAMIC_OFFSET.
     */
    public static float getThreeSegmentVideoHeight(SmallVideoDetailPageItem pageItem, int statusBarHeight, SmallPlayControlView playerView) {
        if (playerView == null) {
            return 0.0f;
        }

        if (pageItem == null) {
            return 0.0f;
        }

        OnlineVideo onlineVideo = pageItem.video;
        if (onlineVideo == null) {
            return 0.0f;
        }
        int playHeight = onlineVideo.playHeight;
        int playWidth = onlineVideo.playWidth;
        if (playWidth == 0 || playHeight == 0) {
            return 0.0f;
        }
        ThreeSegmentVideo threeSegmentVideo = pageItem.video.threeSegmentVideo;
        if (threeSegmentVideo == null) {
            return 0.0f;
        }


        float defaultWidthCoefficient = (float) ScreenUtils.getScreenWidth() / playWidth;
        ThreeSegmentVideo.LocationAbsolute locationAbsolute = threeSegmentVideo.getLocationAbsolute();
        ThreeSegmentVideo.LocationRelative locationRelative = threeSegmentVideo.getLocationRelative();
        if (locationAbsolute == null || locationRelative == null) {
            return 0.0f;
        }
        if (locationAbsolute.getY0() >= locationAbsolute.getY1()) {
            return 0.0f;
        }
        if (locationAbsolute.getX1() > locationAbsolute.getY1() && locationAbsolute.getY0() == 0) {
            return locationAbsolute.getY1() * defaultWidthCoefficient;
        } else {
            if (locationAbsolute.getY0() == 0) {
                return 0.0f;
            }
            VideoSizeType videoSizeType = playerView.getVideoSizeType();
            if (videoSizeType == null) {
                return 0.0f;
            }

            float resultHeight = 0.0f;
            if (videoSizeType == VideoSizeType.FIT_HEIGHT) {
                return statusBarHeight;
            } else {
                resultHeight = playHeight * defaultWidthCoefficient;
                resultHeight = resultHeight + DYNAMIC_OFFSET;
                VideoLog.debug(TAG, "getRealVideoHeight: VideoSizeType is FIX_WIDTH" + DYNAMIC_OFFSET);
            }
            VideoLog.debug(TAG, "getRealVideoHeight: videoType is horizontal but other cover up");
            return resultHeight;
        }
    }

    /**
     * Ad dimensions act as a veto: a zero side, or a width at least as large as the height,
     * returns false. When the ad data passes or is absent, the play size decides, and portrait
     * means playWidth < playHeight.
     */
    public static boolean isPortraitVideo(SmallVideoDetailPageItem pageItem) {
        if (pageItem == null) {
            return false;
        }
        OnlineVideo onlineVideo = pageItem.video;
        if (onlineVideo == null) {
            return false;
        }
        if (onlineVideo.ad != null && onlineVideo.ad.video != null) {
            int width = onlineVideo.ad.video.width;
            if (width == 0) {
                return false;
            }
            int height = onlineVideo.ad.video.height;
            if (height == 0) {
                return false;
            }
            if (width >= height) {
                return false;
            }
        }
        if (onlineVideo.playWidth != 0 && onlineVideo.playHeight != 0) {
            return onlineVideo.playWidth < onlineVideo.playHeight;
        }

        return false;
    }


    /**
     * Requires a play size no wider than tall, location code 2, and an aspect ratio strictly above
     * 4/3. Unlike isHorizontalVideo, a ratio of 0 or exactly 4/3 gives false here.
     */
    public static boolean isWideScreenVideo(SmallVideoDetailPageItem pageItem) {
        if (pageItem == null) {
            return false;
        }
        OnlineVideo onlineVideo = pageItem.video;
        if (onlineVideo == null) {
            return false;
        }
        if (onlineVideo != null) {
            if (onlineVideo.playWidth > onlineVideo.playHeight) {
                return false;
            }
        }
        HorizontalScreenVideo horizontalScreenVideo = onlineVideo.horizontalScreenVideo;
        if (horizontalScreenVideo == null) {
            return false;
        }
        if (horizontalScreenVideo.getLocationCode() != 2) {
            return false;
        }

        if (!(horizontalScreenVideo.getLocationAspectRatio() <= 4f / 3)) {
            return true;
        }
        return false;
    }

    public static boolean isImageSetVideo(SmallVideoDetailPageItem pageItem) {
        if (pageItem == null) {
            return false;
        }
        OnlineVideo onlineVideo = pageItem.video;
        if (onlineVideo == null) {
            return false;
        }
        return onlineVideo.isImageSet;
    }


    /**
     * 屏幕高度减去导航栏、状态栏和小窗高度后剩余的高度
     */
    public final float getHorizontalVideoFixedHeight(SmallPlayControlView playControlView, float smallPopuViewHeight) {
        // Portrait only; landscape or an unknown screen height gives 0.
        if (ScreenUtils.isLandscape()) {
            return 0.0f;
        }
        int screenHeight = ScreenUtils.getScreenHeight();//整个屏幕的高度
        if (screenHeight == 0) {
            return 0.0f;
        }
        int bottomCorrectionRestoreHeight = 0;
        // The navigation bar is subtracted only when the view's context is an Activity that
        // reports one. For example, screen 2400, navigation bar 120, status bar 80 and popup 600
        // leave 1600.
        if (playControlView.getContext() instanceof Activity && NavBarUtils.hasNavigationBar((Activity) playControlView.getContext())) {
            bottomCorrectionRestoreHeight = navBarHeight;
        }

        float positionHeight = screenHeight - bottomCorrectionRestoreHeight - statusBarHeight - smallPopuViewHeight;
        VideoLog.debug(TAG, "getHorizontalVideoFixedHeight: fixedHeight" + positionHeight + "<<<popuViewHeight>>>" + smallPopuViewHeight);
        return positionHeight;
    }
}
