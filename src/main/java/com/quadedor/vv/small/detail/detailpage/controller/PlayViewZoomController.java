package com.quadedor.vv.small.detail.detailpage.controller;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ActivityStackManager;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils2;
import com.quadedor.vv.baselibrary.utils.NumberUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.ThreeSegmentVideo;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.manager.VideoLayoutHelper;
import com.quadedor.vv.small.utils.VideoCoverUtil;
import com.vivo.playengine.engine.VideoSizeType;

/**
 * Keeps the measured and derived heights in fields, so the callbacks, the animator listeners and
 * the drag updates all read the same values.
 */
public class PlayViewZoomController implements DetailItemCallback{

    private static final String TAG = "t";
    /**
     * Divided by popuViewHeight to form the animation coefficient, so duration is
     * currentPopuViewHeight * 200 / popuViewHeight ms: a full-height run always lasts 200 ms, and
     * closing from half height (500 of 1000) lasts 100 ms.
     */
    private static final float POPUVIEW_HEIGHT_ZOOM_COEFFICIENT = 200.0F;
    /**
     * Fallback share of the screen height, minus the navigation bar, used as popup height in
     * onImageShown when popuViewHeight is zero.
     */
    private static final float RATIO_0_7F = 0.7F;
    /**
     * When true, moveUpDistance is a tenth of the screen width instead of DEFAULT_HEIGHT.
     */
    private boolean isHeightLimited;
    /**
     * Extra height added to a portrait player at full popup height; it is scaled down in
     * proportion to the current popup height.
     */
    private float moveUpDistance;
    // 默认移动像素
    private static final float DEFAULT_HEIGHT = ResourceUtils.dpToPx(110.0F);
    /**
     * Fallback returned by computeScaleOffset when the video or its size is unknown.
     */
    private static final float MIN_HEIGHT = ResourceUtils.dpToPx(90.0F);
    /**
     * Wide-screen flag from VideoLayoutHelper; it selects translation animations over height
     * changes. It is set in the constructor and again in onItemBound.
     */
    private boolean isLandscape;
    /**
     * Portrait flag; it routes updatePlayViewLayout to moveVerticalVideo instead of
     * setPlayViewLayoutParams.
     */
    private boolean isVerticalVideo;
    // 弹层实时高度
    private float currentPopuViewHeight;
    // 弹层实际高度
    private int popuViewHeight;
    /**
     * Pixels of upward translation per pixel of popup height for wide videos; zero makes the
     * landscape update paths return without moving the view.
     */
    private float scrollCoefficient;
    /**
     * Player height plus bottom area, as set in onImageShown; the player's target height is
     * contentHeight minus the popup height.
     */
    private int contentHeight;
    /**
     * Measured player height at onImageShown. Zero means not yet set up, and most entry points
     * then return early.
     */
    private int videoViewHeight;
    /**
     * Half of moveUpDistance; the largest upward shift of a portrait player, reached at full popup
     * height.
     */
    private float halfMoveDistance;
    /**
     * Height difference between the fixed height at the current popup height and the real video
     * height; zero (the value in full-screen mode) turns off scaling in executeScale and width
     * growth in computeScaleOffset.
     */
    private float scaleDistance;
    /**
     * Fixed height from getHorizontalVideoFixedHeight at full popup height; compared with
     * videoHeight to decide whether scaling applies.
     */
    private float realVideoHeight;
    private View playView;
    private SmallPlayControlView popupVideoView;
    /**
     * Holds getThreeSegmentVideoHeight; the three-segment branch of onImageHidden uses it as the
     * player's original height and as the factor for relative locations.
     */
    private float scaleRatio;
    /**
     * Hysteresis flag: true after the drag passed the revert boundary and the dimension was
     * switched away, false once it is back below.
     */
    private boolean shouldRevert;
    /**
     * A third of the status bar height, added to the bottom tab height to form the revert boundary
     * for portrait drag handling.
     */
    private int revertThreshold;
    private SmallVideoDetailPageItem detailItem;
    /**
     * Result of getRealVideoHeight; with realVideoHeight it forms the scale ratio in executeScale.
     */
    private float videoHeight;
    /**
     * Last offset passed to translatePlayerView, kept so a repeated equal offset does not trigger
     * another call.
     */
    private float lastScaleHeight = 0;

    public PlayViewZoomController(SmallVideoDetailPageItem item) {
        // Same classification as onItemBound, so the flags are valid before any callback runs.
        isLandscape = VideoLayoutHelper.getInstance().isWideScreenVideo(item);
        isVerticalVideo = VideoLayoutHelper.getInstance().isPortraitVideo(item);
        detailItem = item;
        // Integer division, so a 100 px status bar gives a threshold of 33 px.
        revertThreshold = StatusBarUtils.getStatusBarHeight() / 3;
    }

    /**
     * 计算缩放偏移量
     */
    private float computeScaleOffset(int screenWidth) {
        // Returns the extra player width at full popup height: (videoHeight + scaleDistance) times
        // the video's width-to-height ratio, minus screen width. Example: videoHeight 600,
        // scaleDistance 200, 1920x1080 video, screen 1080 gives 800 * 1.778 - 1080 = about 342.
        // Equal heights or zero scaleDistance give 0; an unknown video or zero sizes give
        // MIN_HEIGHT.
        if (NumberUtils.isFloatEqual(videoHeight, realVideoHeight)) {
            return 0;
        }
        OnlineVideo video = getCurrentOnlineVideo();
        if (video == null) {
            return MIN_HEIGHT;
        }

        if (Math.abs(scaleDistance) == 0) {
            return 0;
        }

        float videoHeight = video.playHeight;
        float videoWidth = video.playWidth;

        if (NumberUtils.isFloatEqual(videoHeight, 0)) {
            return MIN_HEIGHT;
        }

        // Local ratio of play width to play height, separate from the scaleRatio field.
        float scaleRatio = videoWidth / videoHeight;

        // Checks the field, not the local videoHeight read from the video above.
        if (NumberUtils.isFloatEqual(this.videoHeight, 0.0f)) {
            return MIN_HEIGHT;
        }

        return (this.videoHeight + scaleDistance) * scaleRatio - screenWidth;
    }

    private static Activity getActivity(View view) {
        // Prefers the view's own Activity context and otherwise falls back to the top of the
        // activity stack.
        if (view != null && view.getContext() instanceof Activity) {
            return (Activity) view.getContext();
        }
        return ActivityStackManager.getTopActivity();
    }

    /**
     * 处理弹层上移动画
     */
    private void verticalZoomPlayView(int playViewHeight, View playView, SmallPlayControlView
        popupVideoView, float fromValue, float toValue, float coefficient) {
        // Animates the popup height for non-wide videos; each frame goes to onVerticalZoomUpdate,
        // which resizes the player. Without a view or a measured height nothing runs.
        if (playView == null || playViewHeight == 0) {
            return;
        }
        // Duration is computed once from currentPopuViewHeight at start; the listener later
        // overwrites that field every frame.
        ValueAnimator mAnimatorPlayerView = ValueAnimator.ofFloat(fromValue, toValue).setDuration((long)(currentPopuViewHeight
                * coefficient));
        mAnimatorPlayerView.setInterpolator(new DecelerateInterpolator());
        VideoLog.debugFormat(TAG, "verticalZoomPlayView: coefficientDuration = %s, "
                + "CurrentPopuViewHeight = %s", coefficient, currentPopuViewHeight);
        // True for the closing run (current height down to 0); onVerticalZoomUpdate then only lets
        // the cover offset grow, which stops it jumping back.
        final boolean shouldCompress = fromValue > toValue;
        mAnimatorPlayerView.addUpdateListener(valueAnimator -> onVerticalZoomUpdate(shouldCompress, playView, popupVideoView,
                playViewHeight,
                valueAnimator));
        mAnimatorPlayerView.start();
    }

    /**
     * 横竖屏的播放插件，因矩形正好居中，我们只需要设置宽高，就可以实现所需功能
     */
    private void setPlayViewLayoutParams(View playView, int playViewHeight, int scrollY) {
        // A scrollY of zero or less means the popup covers all the content height, so the layout
        // is left unchanged.
        if (scrollY <= 0) {
            return;
        }
        if(playView == null){
            return;
        }
        ViewGroup.LayoutParams lp = playView.getLayoutParams();
        if(lp == null) {
            return;
        }
        if (popuViewHeight == 0) {
            return;
        }
        // When the target height reaches the player's full height the helper's default layout is
        // used instead of a fixed height.
        if (scrollY >= playViewHeight) {
            VideoLayoutHelper.getInstance().resetVideoLayout(playView);
        } else {
            lp.height = scrollY;
        }
        int screenWidth = ScreenUtils.getScreenWidth();
        // Scales the full-height width surplus by the popup's current share. Example: surplus 342,
        // popup 1000, current 500 gives 171, so width becomes 1080 + 171.
        float ratio = computeScaleOffset(screenWidth) / popuViewHeight * currentPopuViewHeight;
        // A zero offset keeps the existing width.
        if (Math.abs(ratio) > 0) {
            // 宽度应该是屏幕宽度加上偏移量
            lp.width = (int) (screenWidth + ratio);
        }
        // 更新播放器位置
        playView.setLayoutParams(lp);
        VideoLog.debug(TAG, "setPlayViewLayoutParams:" + ","+ "scrollY=" + scrollY + "--lp.height" + lp.height + ">>>ratio>>" + ratio);
    }

    private void setViewTranslationY(View targetView, SmallPlayControlView popupVideoView,
        float translationY) {
        if (targetView == null) {
            return;
        }

        if (popupVideoView == null) {
            return;
       }

        // executeScale returns true when it handled the view, or when required heights are zero;
        // only a false result leads to a plain translation.
        if(!executeScale(targetView, translationY)) {
            targetView.setTranslationY(translationY);
            VideoLog.debug(TAG, "setViewTranslationY:" + "," + ">>>" + translationY);
        }
    }

    /**
     * 处理弹层上移动画
     */
    private void landscapeZoomPlayView(View targetView, SmallPlayControlView popupVideoView,
        float fromValue, float toValue, float coefficient) {
        // Same animation shape as verticalZoomPlayView, but each frame translates the view through
        // onLandscapeZoomUpdate instead of resizing it.
        if (targetView == null) {
            return;
        }
        ValueAnimator mAnimatorPlayerView = ValueAnimator.ofFloat(fromValue, toValue).setDuration((long)(currentPopuViewHeight
                * coefficient));
        mAnimatorPlayerView.setInterpolator(new DecelerateInterpolator());
        VideoLog.debugFormat(TAG, "landscapeZoomPlayView: coefficientDuration = %s, "
                + "CurrentPopuViewHeight = %s", coefficient, currentPopuViewHeight);
        mAnimatorPlayerView.addUpdateListener(valueAnimator -> onLandscapeZoomUpdate(targetView, popupVideoView,
                valueAnimator));
        mAnimatorPlayerView.start();
    }

    private void moveVerticalVideo(View playView, SmallPlayControlView popupVideoView, int playViewHeight, int scrollY) {
        // 弹出垂直视频位置挪移规则

        if (scrollY <= 0) {
            // Same guards as setPlayViewLayoutParams, plus a zero player height, because every
            // value below divides by or scales with these heights.
            return;
        }
        if(playView == null){
            return;
        }
        ViewGroup.LayoutParams lp = playView.getLayoutParams();
        if(lp == null) {
            return;
        }
        if (popuViewHeight == 0) {
            return;
        }
        if (playViewHeight == 0) {
            return;
        }

        // 高度动画执行：按弹层当前高度比例计算高度增量
        float temp = (moveUpDistance / popuViewHeight * currentPopuViewHeight);
        // Reaching full player height restores the default layout, so moveUpDistance is not added
        // there.
        if (scrollY >= playViewHeight) {
            VideoLayoutHelper.getInstance().resetVideoLayout(playView);
        } else {
            lp.height = (int) (scrollY + temp);
        }

        // 竖屏视频进行位移处理
        if (isVerticalVideo
                // 竖屏视频
                && popupVideoView != null && popuViewHeight != 0){
            // 竖屏视频位移上移规则
            float moveToUpY = halfMoveDistance;

            if (!NumberUtils.isFloatEqual(moveToUpY, 0.f)) {
                // 根据popupVideoView高度缩放与视频位移之间的比例计算
                float percent = halfMoveDistance / popuViewHeight;
                // The shift grows linearly with popup height: halfMoveDistance 150 with the popup
                // at 40 percent gives 60 px up.
                float realMoveY = percent * currentPopuViewHeight;
                // If the scaled shift still matches the full half distance while the popup is
                // below full height, no shift is applied.
                if (NumberUtils.isFloatEqual(realMoveY, halfMoveDistance) && currentPopuViewHeight < popuViewHeight) {
                    realMoveY = 0;
                }
                VideoLog.debug(TAG, "moveVerticalVideo:" + "," + ">>>" + realMoveY + "ratio>>>" + percent + "mCurrentPopuViewHeight>>>>" + currentPopuViewHeight);
                // Negative translation moves the player up.
                playView.setTranslationY(-realMoveY);
            }
        }

        VideoLog.debug(TAG, "setPlayViewLayoutParams:" + ","+ "scrollY=" + scrollY + "--lp.height" + lp.height + ">>>playViewHeight>>" + playViewHeight);
        playView.setLayoutParams(lp);
    }

    private void onLandscapeZoomUpdate(View targetView, SmallPlayControlView popupVideoView,
        ValueAnimator animation) {
        // Runs per animator frame. The frame value is stored even when negative, but negative
        // values and a zero coefficient then skip the translation.
        Float value = (Float) animation.getAnimatedValue();
        if (value == null) {
            return;
        }
        if (popuViewHeight == 0) {
            return;
        }
        currentPopuViewHeight = value;
        if (value < 0) {
            return;
        }
        if (scrollCoefficient == 0) {
            return;
        }
        // Example: coefficient 0.3 and value 800 give -240 px.
        float scrollY = currentPopuViewHeight  * scrollCoefficient;
        scrollY = -scrollY;
        // Reads the field, set in onImageHidden, not the parameter. With the dimension at 60 px
        // and popup 1000, value 800 adds 48, so -240 becomes -192.
        if (this.popupVideoView != null){
            if (this.popupVideoView.shouldTranslateForOffset(popuViewHeight)) {
                scrollY += ResourceUtils.getDimensionPixelOffset(R.dimen.ugc_horizontal_video_move_up)
                    * value / popuViewHeight;
            }
        }
        // Goes through setViewTranslationY, so scaling may be applied instead of the plain
        // translation.
        setViewTranslationY(targetView, popupVideoView, scrollY);
        VideoLog.debug(TAG, "landscapeZoomPlayView: AnimatedValu=" + value);

    }

    /**
     * Switches the player's dimension mode and the cover's scale type between the popup-open state
     * (isRestore false) and the normal state (true).
     */
    private void restoreVideoDimension(ImageView singleVideo, SmallPlayControlView popupVideoView, int playViewHeight, boolean isRestore) {
        if (singleVideo == null) {
            return;
        }
        if (popupVideoView == null) {
            return;
        }
        if (playViewHeight == 0) {
            return;
        }
        PlayerView playerView = popupVideoView.getPlayerView();
        VideoSizeType videoSizeType = popupVideoView.getVideoSizeType();
        VideoLog.debug(TAG, "restoreVideoDimension:" + "," + "VideoSizeType=" + videoSizeType);
        // Only a FIX_WIDTH player is changed; other size types keep their dimension, and only the
        // cover scale type is updated.
        if (playerView != null && videoSizeType != null) {
            if (isRestore) {
                if(videoSizeType == VideoSizeType.FIX_WIDTH) {
                    playerView.setVideoDimension(videoSizeType);
                }
                if (VideoCoverUtil.isSpecialVideoType(detailItem)) {
                    singleVideo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    singleVideo.setScaleType(VideoCoverUtil.getScaleType(detailItem));
                }
            } else {
                if (videoSizeType == VideoSizeType.FIX_WIDTH) {
                    // Draws at FIT_DEFAULT while the size type stays recorded as FIX_WIDTH, so the
                    // restore branch can re-apply FIX_WIDTH later.
                    playerView.setVideoDimension(VideoSizeType.FIT_DEFAULT);
                    playerView.setVideoSizeType(VideoSizeType.FIX_WIDTH);
                }
                // Special video types keep FIT_CENTER in both states.
                if (VideoCoverUtil.isSpecialVideoType(detailItem)) {
                    singleVideo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    singleVideo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }
        }
    }

    private void updatePlayPauseVisibility(SmallPlayControlView popupVideoView) {
        if (popupVideoView == null) {
            return;
        }
        // Zero heights mean no popup state yet, so visibility is left as is.
        if (currentPopuViewHeight == 0) {
            return;
        }
        if (popuViewHeight == 0) {
            return;
        }
        // The play/pause button shows only while the user has paused, so a playing video's is
        // left alone.
        if (!popupVideoView.isPausedByUser()) {
            return;
        }
        // Integer division: with popup 1000 the button hides at a height of 250 or more and fades
        // in at 249 or less.
        if ((int) currentPopuViewHeight >= popuViewHeight / 4) {
            ViewUtils2.setViewVisibility(popupVideoView.getPlayPauseView(), View.GONE);
        } else {
            ViewUtils2.fadeInDefault(popupVideoView.getPlayPauseView());
        }
    }

    private void onVerticalZoomUpdate(boolean shouldCompress, View playView, SmallPlayControlView popupVideoView,
        int playViewHeight,
        ValueAnimator animation) {
        // Per-frame handler for non-wide videos: stores the frame height, moves the cover for
        // horizontal-swipe items, then resizes the player.
        Float value = (Float) animation.getAnimatedValue();
        if (value == null) {
            return;
        }
        if (popuViewHeight == 0) {
            return;
        }


        currentPopuViewHeight = value;

        // Uses the popupVideoView field from onImageHidden, so the cover offset is skipped until a
        // drag has stored it.
        if (this.popupVideoView != null && detailItem != null && detailItem.video != null) {
            if (VideoLayoutHelper.getInstance().isHorizontalSwipe(detailItem.video.playWidth, detailItem.video.playHeight, detailItem)) {
                int coverWidth = VideoCoverUtil.getCoverWidth(detailItem.video);
                int coverHeight = VideoCoverUtil.getCoverHeight(detailItem.video);
                float scaleOffset = VideoCoverUtil.getScaledOffset(coverWidth, coverHeight);
                // The offset grows as the popup shrinks: a full popup gives 0, and at zero height
                // the whole scaled offset is used.
                scaleOffset = (1 - value  / popuViewHeight) * scaleOffset;
                if (!NumberUtils.isFloatEqual(lastScaleHeight, scaleOffset) && (!shouldCompress || scaleOffset > lastScaleHeight)) {
                    lastScaleHeight = scaleOffset;
                    this.popupVideoView.translatePlayerView(scaleOffset, false);
                }
            }
        }

        // Example: contentHeight 1900 and value 1000 give a target height of 900.
        int scrollY = (int) (contentHeight - value);

        VideoLog.debug(TAG, "verticalZoomPlayView>>>>>" + value);
        updatePlayViewLayout(playView, popupVideoView, playViewHeight, scrollY);
    }

    /**
     * 缩放处理
     * @param targetView 目标View
     * @param translationY 移动距离
     */
    private boolean executeScale(View targetView, float translationY) {
        // Returns true when no plain translation should follow, either because scale and
        // translation were applied here or because heights are missing; false means scaling does
        // not apply.
        if (targetView == null) {
            return true;
        }
        if (popuViewHeight == 0) {
            return true;
        }
        if (NumberUtils.isFloatEqual(videoViewHeight, 0)) {
            return true;
        }

        if (NumberUtils.isFloatEqual(videoHeight, realVideoHeight)) {
            return false;
        }

        if (videoHeight <= 0 || realVideoHeight <= 0 || Math.abs(scaleDistance) <= 0) {
            return false;
        }
        // 滑动比例
        float ratio = realVideoHeight / videoHeight;

        ratio -= 1.0f;
        ratio += 0.01f;

        // With scaleDistance 200 and the popup at half height, changeRatio is 100, so the view
        // also shifts down by 50.
        float changeRatio = scaleDistance / popuViewHeight * currentPopuViewHeight;

        // 放大比例
        float scaleRatio = ratio / popuViewHeight * currentPopuViewHeight;

        targetView.setScaleY(1 + scaleRatio);
        targetView.setScaleX(1 + scaleRatio);
        targetView.setTranslationY(translationY + changeRatio / 2);

        VideoLog.debug(TAG, "executeScaleBiz:" + "," + ">>>" + translationY + "<<<"  +"transRatio" + ">>>" + changeRatio + "<<<" + "scaleRatio" + ">>" + ratio + "<<" + "scaleVel" + ">>" + scaleRatio);
        return true;
    }

    /**
     * Decides whether a three-segment video's content band is taller than the space left above the
     * popup; if so, the animations are skipped and onImageHidden resizes the player itself.
     */
    private boolean needThreeSegmentScale(SmallVideoDetailPageItem item, View target) {
        if (!isThreeSegmentVideo(detailItem)) {
            return false;
        }

        if (item == null) {
            return false;
        }

        if (target == null) {
            return false;
        }

        OnlineVideo video = item.video;
        if (video == null) {
            return false;
        }

        ThreeSegmentVideo threeSegmentVideo = video.threeSegmentVideo;
        if (threeSegmentVideo == null) {
            return false;
        }

        ThreeSegmentVideo.LocationAbsolute locationAbsolute = threeSegmentVideo.getLocationAbsolute();
        ThreeSegmentVideo.LocationRelative locationRelative = video.threeSegmentVideo.getLocationRelative();
        // The absolute location is only null-checked; the relative Y0/Y1 fractions drive the
        // measurement.
        if (locationAbsolute == null || locationRelative == null) {
            return false;
        }

        // Space above the popup: screen height minus bottom bar (unless full screen), minus
        // navigation bar, minus popup height. Example: 2400 - 0 - 100 - 1000 = 1300.
        int videoContainerHeight = ScreenUtils.getScreenHeight()
                - (ScreenUtils.isFullScreenMode() ? 0 : NavigationBarUtils2.getBottomBarHeight())
                - NavBarUtils.getNavBarHeight(getActivity(target));
        videoContainerHeight = videoContainerHeight - popuViewHeight;
        // Relative band height times the player height: (0.8 - 0.2) * 2000 = 1200, which fits in
        // 1300, so the result is false.
        int contentHeight = (int) ((locationRelative.getY1() - locationRelative.getY0()) * videoViewHeight);
        if (contentHeight > videoContainerHeight) {
            return true;
        }
        return false;
    }

    private OnlineVideo getCurrentOnlineVideo() {
        if (detailItem == null) {
            return null;
        }
        return detailItem.video;
    }

    private void updatePlayViewLayout(View playView, SmallPlayControlView popupVideoView, int playViewHeight, int scrollY) {
        if (isVerticalVideo) {
            moveVerticalVideo(playView, popupVideoView, playViewHeight, scrollY);
        } else {
            setPlayViewLayoutParams(playView, playViewHeight, scrollY);
        }
    }

    private static boolean isThreeSegmentVideo(SmallVideoDetailPageItem item) {
        // A config switch turns the feature off for every item.
        if (!MagazineConfig.getInstance().isThreeSegmentVideoScaleEnabled()) {
            return false;
        }

        if (item == null) {
            return false;
        }

        OnlineVideo video = item.video;
        if (video == null) {
            return false;
        }
        return video.isThreeSegmentVideo();
    }

    @Override
    public void onImageShown(int popupViewHeight, ImageView coverImage, SmallPlayControlView popupVideoView, View playerView) {
        // Setup when the popup appears. It measures the player, derives contentHeight,
        // scrollCoefficient and the scale fields, marks the helper enabled with selectedIndex 2,
        // then starts the opening animation unless the video is three-segment.
        if (coverImage == null || playerView == null) {
            return;
        }
        if (VideoLayoutHelper.getInstance().isImageSetVideo(detailItem)) {
            return;
        }
        OnlineVideo video = getCurrentOnlineVideo();
        if (video == null) {
            return;
        }
        // Zero here leaves all fields unchanged, so later callbacks keep returning early.
        videoViewHeight = playerView.getMeasuredHeight();
        if (videoViewHeight == 0) {
            return;
        }

        popuViewHeight = popupViewHeight;
        // Live height starts at full so later proportional values begin from the open state.
        currentPopuViewHeight = popuViewHeight;

        int noNavigationBarHeight = 0;
        Activity activity = getActivity(popupVideoView);
        // In multi-window mode noNavigationBarHeight stays 0.
        if (!ScreenUtils.isInMultiWindowMode(activity)) {
            int topHeight = ScreenUtils.getScreenHeight() - StatusBarUtils.getStatusBarHeight();
            noNavigationBarHeight = topHeight - videoViewHeight;
            if (NavBarUtils.isNavigationBarShown(getActivity(popupVideoView))) {
                noNavigationBarHeight = noNavigationBarHeight - NavBarUtils.getNavigationBarHeight();
            }
        }
        // Example: a computed 180 px against a tab height of 160 differs by 20, which is under 50,
        // so 180 is kept; a 40 px result would differ by 120 and the tab height would be used.
        int diff = Math.abs(noNavigationBarHeight - VideoLayoutHelper.BOTTOM_TAB_HEIGHT);

        // 差值不小于50时使用底部tab高度，否则使用计算出的高度
        int bottomHeight = diff >= 50 ? VideoLayoutHelper.BOTTOM_TAB_HEIGHT : noNavigationBarHeight;

        // 内容高度+overlay高度
        int initPybContentHeight = videoViewHeight + bottomHeight;
        if (!ScreenUtils.isInMultiWindowMode(activity)) {
            if (NavBarUtils.hasNavigationBar(activity)) {
                if (detailItem != null && detailItem.video != null) {
                    int cWidth = detailItem.video.playWidth;
                    if (cWidth != 0) {
                        // Height the video would have at screen width, in integer arithmetic: 1080
                        // * 1080 / 1920 = 607.
                        int cHeight = ((ScreenUtils.getScreenWidth()) * detailItem.video.playHeight /
                                detailItem.video.playWidth);
                        int defaultPopuViewHeight = (popuViewHeight == 0)
                                ? (int) ((ScreenUtils.getScreenHeight() - NavBarUtils.getNavigationBarHeight()) * RATIO_0_7F)
                                : popuViewHeight;
                        // 计算差值
                        int realHeight = initPybContentHeight - defaultPopuViewHeight;
                        int alReallyHeight = realHeight - cHeight;
                        // Only a small positive gap under 85 px is folded in: content 2100, popup
                        // 1000 and cHeight 1050 give 50, so contentHeight becomes 2150.
                        if (alReallyHeight < 85 && realHeight > cHeight) {
                            initPybContentHeight = initPybContentHeight + alReallyHeight;
                        }
                    }
                }
            }

        }
        contentHeight = initPybContentHeight;
        // Shared flags: enabled is cleared again in onImageUnbound, and selectedIndex 2 blocks
        // live drag updates in onImageHidden until onImageBound or onReset changes it.
        VideoLayoutHelper.getInstance().enabled = true;
        scrollCoefficient = VideoLayoutHelper.getInstance().getSmallPopupScrollCoefficient(popupViewHeight,
            detailItem, videoViewHeight, popupVideoView);
        VideoLayoutHelper.getInstance().selectedIndex = 2;

        // A zero popup height keeps the scroll coefficient but skips the scale figures and any
        // animation.
        if (popuViewHeight == 0) {
            return;
        }
        // 计算缩放距离
        VideoLayoutHelper layoutHelper = VideoLayoutHelper.getInstance();
        float distance = 0;
        // In full-screen mode distance stays 0, which turns off scaling and width growth.
        if (!ScreenUtils.isFullScreenMode()) {
            float realHeight = layoutHelper.getRealVideoHeight(detailItem, videoViewHeight, popupVideoView);
            if (realHeight == 0) {
                VideoLog.debug(VideoLayoutHelper.TAG, "getVideoScaleDistance: video really height is zero");
            } else {
                float fixedHeight = layoutHelper.getHorizontalVideoFixedHeight(popupVideoView, currentPopuViewHeight);
                if (fixedHeight != 0) {
                    distance = fixedHeight - realHeight;
                    VideoLog.debug(VideoLayoutHelper.TAG, "getVideoScaleDistance: scaleDistance" + distance
                            + "<<realVideoHeight>>" + realHeight + "<<<popuViewHeight>>>" + currentPopuViewHeight);
                }
            }
        }
        scaleDistance = distance;
        realVideoHeight = VideoLayoutHelper.getInstance().getHorizontalVideoFixedHeight(popupVideoView, popuViewHeight);
        videoHeight = VideoLayoutHelper.getInstance().getRealVideoHeight(detailItem, videoViewHeight, popupVideoView);
        scaleRatio = VideoLayoutHelper.getInstance().getThreeSegmentVideoHeight(detailItem, videoViewHeight, popupVideoView);
        isHeightLimited = VideoLayoutHelper.getInstance().isSpecialRatioFixWidth(detailItem, popupVideoView);

        int screenWidth = ScreenUtils.getScreenWidth();
        // Example: a 1080 px screen gives 108 px when height-limited, and halfMoveDistance is then
        // 54.
        moveUpDistance = isHeightLimited ? (screenWidth / 10f) : DEFAULT_HEIGHT;
        halfMoveDistance = moveUpDistance / 2;

        // Three-segment content that does not fit is sized by onImageHidden, so no animation
        // starts here.
        if (needThreeSegmentScale(detailItem, playerView)) {
            VideoLog.debug(TAG, "changeSmallVideoPlayViewUI: needThreeSegmentScale");
        } else if (isLandscape) {
            // 动画逻辑
            float coefficientDuration = POPUVIEW_HEIGHT_ZOOM_COEFFICIENT / popuViewHeight;
            // Opens from 0 to full height; duration is 200 ms because currentPopuViewHeight equals
            // popuViewHeight here.
            landscapeZoomPlayView(playerView, popupVideoView, 0, currentPopuViewHeight, coefficientDuration);
        } else {
            float coefficientDuration = POPUVIEW_HEIGHT_ZOOM_COEFFICIENT / popuViewHeight;
            verticalZoomPlayView(videoViewHeight, playerView, popupVideoView, 0, currentPopuViewHeight,
                coefficientDuration);

        }
        // video is non-null here because of the earlier early return.
        SmallVideoFacade.getInstance().onCommentPopupViewState(false, video.hostEntrance);
        VideoLog.debugFormat(TAG, "changeSmallVideoPlayViewUI:" + "," + "SmallPopuViewScrollCoefficient = %s,"
            + "ContentHeight"
            + " = %s",scrollCoefficient, contentHeight);
    }

    @Override
    public void onImageHidden(int y, View playerView, ImageView coverImage, SmallPlayControlView popupVideoView) {
        // Applies the live popup height y. Visibility is updated and the views are stored first,
        // so even early returns leave onImageUnbound and the landscape frame handler with current
        // references.
        if (VideoLayoutHelper.getInstance().isImageSetVideo(detailItem)) {
            return;
        }

        VideoLog.debug(TAG, "zoomSmallDetailPlayView:" + "," + "y =" + y);
        // Recomputed on each call from the stored popup height, so the landscape translation
        // follows the current layout helper state.
        scrollCoefficient = VideoLayoutHelper.getInstance().getSmallPopupScrollCoefficient(popuViewHeight,
            detailItem, videoViewHeight, popupVideoView);
        currentPopuViewHeight = y;
        // 根据弹层高度更新播放/暂停按钮的显示
        updatePlayPauseVisibility(popupVideoView);
        this.playView = playerView;
        this.popupVideoView = popupVideoView;

        // Before onImageShown has measured the player, only the play/pause visibility is updated.
        if (videoViewHeight == 0) {
            return;
        }
        // 多段式视频
        if (needThreeSegmentScale(detailItem, playerView)) {
            // Exceptions from the layout math are logged and the frame is dropped.
            try {
                if (detailItem == null) {
                    return;
                }
                OnlineVideo video = detailItem.video;
                if (video == null) {
                    return;
                }
                ThreeSegmentVideo threeSegmentVideo = video.threeSegmentVideo;
                if (threeSegmentVideo == null) {
                    return;
                }
                if (playerView != null) {
                    if (popuViewHeight == 0) {
                        VideoLog.debug(TAG, "threeSegmentVideoScale:" + "," + " mPopuViewHeight is zero");
                        return;
                    }
                    ThreeSegmentVideo.LocationAbsolute locationAbsolute = threeSegmentVideo.getLocationAbsolute();
                    ThreeSegmentVideo.LocationRelative locationRelative = threeSegmentVideo.getLocationRelative();
                    if (locationAbsolute == null || locationRelative == null) {
                        return;
                    }
                    // 视频容器高度
                    int videoContainerHeight = ScreenUtils.getScreenHeight()
                            - (ScreenUtils.isFullScreenMode() ? 0 : NavigationBarUtils2.getBottomBarHeight())
                            - NavBarUtils.getNavBarHeight(getActivity(playerView));
                    VideoLog.debugFormat(TAG, "mPopuViewHeight: %s, y: %s, videoContainerHeight: %s", popuViewHeight, y, videoContainerHeight);

                    videoContainerHeight = videoContainerHeight - popuViewHeight;

                    // 视频内容高度
                    int contentHeight = (int) ((locationRelative.getY1() - locationRelative.getY0()) * scaleRatio);

                    if (contentHeight == 0) {
                        VideoLog.info(TAG, "threeSegmentVideoScale:" + "," + " locationContentHeight is zero");
                        return;
                    }
                    // 视频内容需要缩小到videoContainerHeight， 根据视频内容高度计算缩放倍数
                    currentPopuViewHeight = y;

                    // Example with screen width 1080: 1080 / 1200 = 0.9, so a 1000 px space gives
                    // endWidth 900 and a final scale of 1080 / 900 = 1.2.
                    float scale = ScreenUtils.getScreenWidth() / (float) contentHeight;
                    // 原始的高度，margin
                    int originHeight = (int) scaleRatio;
                    int originMargin = 0;
                    // 原始的宽度
                    int originWidth = ScreenUtils.getScreenWidth();
                    // 到达预期位置的宽度
                    int endWidth = (int) (videoContainerHeight * scale);
                    if (endWidth == 0) {
                        VideoLog.debug(TAG, "threeSegmentVideoScale:" + "," + " endWidth is zero");
                        return;
                    }
                    scale = originWidth /  (float) endWidth;

                    if (scale == 0) {
                        VideoLog.debug(TAG, "threeSegmentVideoScale:" + "," + " scale is zero");
                        return;
                    }
                    // Top offset that brings the band's top edge into view after shrinking:
                    // (int)(0.2 * 2000) / 1.2 = 333.
                    int endMargin = (int) ((int) (locationRelative.getY0() * scaleRatio) / scale);

                    // 按 y / popuViewHeight 在原始尺寸与预期尺寸之间插值
                    float ratio = y / (float) popuViewHeight;
                    // Example at ratio 0.5: height 2000 - (2000 - 1666) * 0.5 = 1833, width 1080 -
                    // 180 * 0.5 = 990, margin 166.
                    int currentHeight = (int) (originHeight - (originHeight - (int) (originHeight / scale)) * ratio);
                    // 当前需要的宽度
                    int currentWidth = (int) (originWidth - (originWidth - endWidth) * ratio);
                    int currentMargin = (int) (originMargin - (originMargin - endMargin) * ratio);

                    ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
                    FrameLayout.LayoutParams lp = null;
                    // Only a FrameLayout parent supports the negative top margin, so other layouts
                    // are left unchanged.
                    if (layoutParams instanceof  FrameLayout.LayoutParams) {
                        lp = (FrameLayout.LayoutParams) layoutParams;
                    }
                    if (lp == null) {
                        return;
                    }
                    lp.topMargin = -currentMargin;
                    lp.height = currentHeight;
                    lp.width = currentWidth;
                    // 偏移为0时恢复布局
                    if (currentMargin == 0) {
                        VideoLayoutHelper.getInstance().resetVideoLayout(playerView);
                    }
                    VideoLog.debugFormat(TAG, "value: %s, height: %s, width: %s, margin: %s", ratio, lp.height, lp.width, currentMargin);
                    playerView.setLayoutParams(lp);
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        } else {
            // 非多段式视频
            // 弹层移动 弹层高度变动 视频框也要跟着变动
            // 横屏视频，移动播放器位置
            if (isLandscape) {
                // Drag translation applies only outside selectedIndex 1 and 2, so it does not
                // fight the open or close animation; a negative y is ignored.
                if (playerView != null && VideoLayoutHelper.getInstance().selectedIndex != 2
                        && VideoLayoutHelper.getInstance().selectedIndex != 1 && y >= 0) {
                    if (NumberUtils.isFloatEqual(scrollCoefficient, 0f)) {
                        return;
                    }
                    if (popuViewHeight == 0) {
                        return;
                    }
                    // Same formula as onLandscapeZoomUpdate, driven by y instead of an animator
                    // value.
                    float scrollY = - scrollCoefficient * currentPopuViewHeight;
                    VideoLog.debug(TAG, "landscapeVideoTranslationY:" + "," + "scrollY=" + scrollY);
                    if (popupVideoView != null){
                        if (popupVideoView.shouldTranslateForOffset(popuViewHeight)) {
                            scrollY += ResourceUtils.getDimensionPixelOffset(R.dimen.ugc_horizontal_video_move_up)
                                * currentPopuViewHeight / popuViewHeight;
                        }
                    }
                    setViewTranslationY(playerView, popupVideoView, scrollY);
                }

            } else {
                // Portrait and other non-wide videos: switch the dimension mode around a boundary,
                // then resize through updatePlayViewLayout.
                if (playerView != null && y >= 0 && videoViewHeight != 0 && popuViewHeight != 0) {
                    // 下拉恢复规则：下拉距离超过阈值时恢复缩放区域
                    // 边界条件获取
                    int boundary = VideoLayoutHelper.BOTTOM_TAB_HEIGHT;
                    // 拖动距离超过边界加阈值时切换尺寸
                    if (y >=  boundary + revertThreshold && !shouldRevert) {
                        shouldRevert = true;
                        restoreVideoDimension(coverImage, popupVideoView, videoViewHeight, false);
                    }
                    if (y <=  revertThreshold + boundary && shouldRevert) {
                        shouldRevert = false;
                        // 恢复原始尺寸
                        restoreVideoDimension(coverImage, popupVideoView, videoViewHeight, true);
                    }
                    VideoLog.debug(TAG, "verticalVideoScale: ShouldRevert =" + shouldRevert);
                    // Same animation gate as the landscape branch; the dimension switch above
                    // still runs during animations.
                    if (VideoLayoutHelper.getInstance().selectedIndex != 2 && VideoLayoutHelper.getInstance().selectedIndex != 1) {
                        if (detailItem != null && detailItem.video != null) {
                            if (VideoLayoutHelper.getInstance().isHorizontalSwipe(detailItem.video.playWidth, detailItem.video.playHeight, detailItem)) {
                                OnlineVideo video = detailItem.video;
                                if (video != null) {
                                    int coverWidth = VideoCoverUtil.getCoverWidth(video);
                                    int coverHeight = VideoCoverUtil.getCoverHeight(video);
                                    float scaleOffset = VideoCoverUtil.getScaledOffset(coverWidth, coverHeight);

                                    // As in onVerticalZoomUpdate, the offset grows as the popup
                                    // shrinks, but here every change is applied, in either
                                    // direction.
                                    scaleOffset = (1 - currentPopuViewHeight  / popuViewHeight) * scaleOffset;
                                    if (!NumberUtils.isFloatEqual(lastScaleHeight, scaleOffset)) {
                                        lastScaleHeight = scaleOffset;
                                        if (popupVideoView != null) {
                                            popupVideoView.translatePlayerView(scaleOffset, false);
                                        }
                                    }
                                }
                            }
                        }
                        // 用内容高度减去y得到滚动距离
                        int scrollY = contentHeight - y;
                        // 实时刷新
                        updatePlayViewLayout(playerView, popupVideoView, videoViewHeight, scrollY);
                    }
                }
            }
        }
    }

    @Override
    public void onImageUnbound(ImageView coverImage, SmallPlayControlView popupVideoView) {
        if (VideoLayoutHelper.getInstance().isImageSetVideo(detailItem)) {
            return;
        }
        OnlineVideo video = getCurrentOnlineVideo();

        // The video may be null here, so an empty entrance string is sent.
        SmallVideoFacade.getInstance().onCommentPopupViewState(false, video == null ? "" : video.hostEntrance);

        // Cleared so the layout helper knows the popup state has ended.
        VideoLayoutHelper.getInstance().enabled = false;

        // 状态正常时恢复播放区的位移或尺寸
        if (coverImage != null && videoViewHeight != 0 && playView != null && popupVideoView != null
                && !ScreenUtils.isInMultiWindow(playView.getContext())) {
            boolean isThreeSegment = isThreeSegmentVideo(detailItem);
            if (isLandscape || isThreeSegment) {
                if (playView.getTranslationY() != 0) {
                    // Zero translation still goes through executeScale, so the scale follows
                    // currentPopuViewHeight.
                    setViewTranslationY(playView, popupVideoView, 0);
                    updatePlayPauseVisibility(popupVideoView);
                    VideoLog.debug(TAG, "withExceptionStrategy:" + "," + "Landscape videoSize is restore");
                }
            } else {
                if (playView.getMeasuredHeight() != videoViewHeight) {
                    // Passing videoViewHeight as scrollY reaches the scrollY >= playViewHeight
                    // branch, which resets the layout instead of setting a height.
                    updatePlayViewLayout(playView, popupVideoView, videoViewHeight, videoViewHeight);
                    // 恢复原始比例
                    restoreVideoDimension(coverImage, popupVideoView, videoViewHeight, true);
                    VideoLog.debug(TAG, "withExceptionStrategy:" + "," + "Vertical videoSize is restore");
                }
            }
        }
        // Runs on every non-image-set path, even when the restore above was skipped.
        VideoLayoutHelper.getInstance().resetVideoLayout(playView);
    }

    @Override
    public void onReset() {
        if (VideoLayoutHelper.getInstance().isImageSetVideo(detailItem)) {
            return;
        }
        // Any value other than 1 or 2 re-enables the live drag updates in onImageHidden.
        VideoLayoutHelper.getInstance().selectedIndex = 3;
    }

    @Override
    public void onItemBound(SmallVideoDetailPageItem data) {
        // Re-derives the orientation flags for the newly bound item; the measured heights from an
        // earlier onImageShown stay until it runs again.
        isLandscape = VideoLayoutHelper.getInstance().isWideScreenVideo(data);
        isVerticalVideo = VideoLayoutHelper.getInstance().isPortraitVideo(data);
        detailItem = data;
    }

    @Override
    public void onImageBound(ImageView coverImage, SmallPlayControlView popupVideoView, View playView) {
        if (VideoLayoutHelper.getInstance().isImageSetVideo(detailItem)) {
            return;
        }
        OnlineVideo video = getCurrentOnlineVideo();
        // Set before the guards, so drag updates are gated even when no animation starts below.
        VideoLayoutHelper.getInstance().selectedIndex = 1;

        SmallVideoFacade.getInstance().onCommentPopupViewState(false, video == null ? "" : video.hostEntrance);
        // Relies on videoViewHeight and popuViewHeight from onImageShown; without them nothing is
        // animated.
        if (coverImage == null || playView  == null || videoViewHeight == 0 || popuViewHeight == 0) {
            return;
        }
        // 多段式视频不执行动画
        if (needThreeSegmentScale(detailItem, playView)) {
            VideoLog.debug(TAG, "changeSmallVideoPlayViewUI: needThreeSegmentScale");
            return;
        }
        // 动画逻辑
        if (isLandscape) {
            float coefficientDuration = POPUVIEW_HEIGHT_ZOOM_COEFFICIENT / popuViewHeight;
            // Closes from the current live height to 0, so a half-open popup animates for half the
            // full duration.
            landscapeZoomPlayView(playView, popupVideoView, currentPopuViewHeight, 0, coefficientDuration);
        } else {
            float coefficientDuration = POPUVIEW_HEIGHT_ZOOM_COEFFICIENT / popuViewHeight;
            // shouldCompress is true on this run, so the cover offset in onVerticalZoomUpdate only
            // grows.
            verticalZoomPlayView(videoViewHeight, playView, popupVideoView, currentPopuViewHeight, 0,
                coefficientDuration);
        }
    }

}
