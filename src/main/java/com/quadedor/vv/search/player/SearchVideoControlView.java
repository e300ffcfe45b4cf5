/*
 * Player control view for one search result video card, built on BasePlayControlView. The video
 * constructor turns an OnlineVideo into a PlayerBean with its saved position restored and preload
 * data filled in, then sizes the overlay margins for the card shape. Most standard controls are
 * switched off: the widget getters return null, and gestures, lock and replay are disabled. A
 * Lottie status icon and a loading bar stand in for them. Player callbacks feed an optional
 * AdExposureTracker (start, progress, 3-second play, exit) and add search context to report data.
 * VideoLayoutListener picks the scale mode after layout, and detaching releases the shared player
 * except while certain follow-on screens still use it.
 */
package com.quadedor.vv.search.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.quadedor.vv.baselibrary.utils.ActivityStackManager;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NonNullConcurrentMap;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerFlags;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.player.PlayerSingleton;
import com.quadedor.vv.player.preload.PreloadBeanCache;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.player.view.PlayerLoadingFloatView;
import com.quadedor.vv.player.view.PlayerNetworkErrorFloatView;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.ad.report.AdExposureTracker;
import com.quadedor.vv.search.player.view.SearchPlayerLoadingFloatView;
import com.quadedor.vv.search.player.view.SearchPlayerNetworkErrorFloatView;
import com.quadedor.vv.search.player.view.SearchVideoCropLayout;
import com.quadedor.vv.search.utils.SearchResultUtils;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicReportHelper;
import com.quadedor.vv.small.topic.OperationTopicActivity;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.playersdk.common.Constants;

import java.util.HashMap;
import java.util.Map;

public class SearchVideoControlView extends BasePlayControlView {
    protected ImageView coverImage;
    private LottieAnimationView searchPlayStatus;
    private VProgressBar playingLoadingView;
    /**
     * Last state passed to updatePlayStatus. The animation-end listener reads it to pin the Lottie
     * progress at 1 when playing and at 0 when paused.
     */
    private boolean playAnimationState;
    private ConstraintLayout musicLayout;
    private View searchMaskView;
    // 热点布局
    private RelativeLayout hotSpotLayout;
    private TextView hotSpotTitle;
    private View hotRankBottom;
    protected OnlineVideo onlineVideo = new OnlineVideo();
    protected View autoPlayView;
    protected View videoMask;
    // video container view
    View videoContainer;
    // video width and height
    float videoWidth;
    float videoHeight;
    // widget.star count
    private TextView starCount;
    private TextView publishTime;
    private TextView durationTextView;
    private boolean marqueeEnabled = false;
    /**
     * When false, onStateChanged sets it back to true on the next non-paused, non-idle state, so a
     * false value lasts for one such change.
     */
    private boolean autoResumeEnabled = true;
    /**
     * onStateChanged resets this to "2" at its end. A value set through setUserStopPauseType
     * therefore lasts only until the next state change that gets past the bean check.
     */
    private String userStopPauseType = "2";
    /**
     * Index of this card in the result list, sent as search_result_position.
     */
    protected int playPosition;
    /**
     * Starts at 1 in the video constructor and goes up by one on each onPlayStart that has a bound
     * bean.
     */
    private int playCount;
    /**
     * When null, every ad reporting branch in this class is skipped.
     */
    private AdExposureTracker adPlayerReportHandler;
    // set once VideoLayoutListener has chosen the scale mode
    boolean layoutReady;

    public SearchVideoControlView(@NonNull Context context) {
        super(context);
    }

    public SearchVideoControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, null);
    }

    /**
     * The bean is built in the super(...) argument, before any field of this class is set. The
     * passed video object is kept and its own playCount is set to 1.
     */
    public SearchVideoControlView(@NonNull Context context, OnlineVideo video) {
        super(context, prepareBean(video));
        onlineVideo = video;
        onlineVideo.playCount = 1;
        playCount = 1;  // 设置一个初始值
        adjustLayoutMargins(video);
    }

    /**
     * Static because it runs before the instance exists. The saved progress is restored into the
     * converted bean, and the bean returned by the preload cache is the one used, which may be a
     * different object.
     */
    private static PlayerBean prepareBean(OnlineVideo video) {
        PlayerBean bean = VideoPlayerConverter.toPlayerBean(video);
        PlayerProgressCache.restorePosition(bean);
        bean = PreloadBeanCache.fillFromCache(bean);
        return bean;
    }

    /**
     * createGestureStateView runs last because it needs searchPlayStatus and playingLoadingView
     * already found.
     */
    @Override
    public final void onControllerViewCreated() {
        super.onControllerViewCreated();
        coverImage = findViewById(R.id.video_cover);
        searchPlayStatus = findViewById(R.id.play_status);
        playingLoadingView = findViewById(R.id.play_loading);
        hotSpotLayout = findViewById(R.id.hot_spot_item);
        hotSpotTitle = findViewById(R.id.hot_spot_tip_title);
        hotRankBottom = findViewById(R.id.hot_rank_bottom);
        starCount = findViewById(R.id.tv_find_channel_content_star);
        publishTime = findViewById(R.id.tv_publish_time);
        musicLayout = findViewById(R.id.video_music_layout);
        searchMaskView = findViewById(R.id.search_maskLayer);
        videoMask = findViewById(R.id.video_mask);
        durationTextView = findViewById(R.id.text_duration);
        autoPlayView = findViewById(R.id.video_auto_play_view);
        createGestureStateView();
    }

    /**
     * True only when the bean's video id is non-null and equals the recorded source id. A null
     * source never matches, because equals is called on the bean id.
     */
    @Override
    public final boolean shouldUseSharedPlayer() {
        // 当前视频是否为记录的来源视频
        if (playerBean != null && playerBean.videoId != null
                && playerBean.videoId.equals(PlayerStateHolder.getSource())) {
            return true;
        }
        return false;
    }

    @Override
    public final PlayerNetworkErrorFloatView createNetworkErrorView() {
        return new SearchPlayerNetworkErrorFloatView(getContext());
    }

    @Override
    public final PlayerLoadingFloatView createLoadingView() {
        return new SearchPlayerLoadingFloatView(getContext());
    }

    /**
     * Reads only global holder state, so every card gives the same answer while a source id is
     * recorded.
     */
    @Override
    public final boolean isFullScreen() {
        // 有来源视频时返回 true
        return !TextUtils.isEmpty(PlayerStateHolder.getSource());
    }

    // region - 搜索结果视频播放相关的上报信息
    @Override
    public final NonNullConcurrentMap<String, String> getSubtitleInfo(String mediaId, boolean isPlaySmallVideoDetail) {
        NonNullConcurrentMap<String, String> extraInfo = super.getSubtitleInfo(mediaId, isPlaySmallVideoDetail);
        if (Utils.isEmpty(extraInfo)) {
            extraInfo = new NonNullConcurrentMap<>();
        }
        extraInfo.put("search_result_position", String.valueOf(getPlayPosition()));
        extraInfo.put("search_word", SearchRequestSingleton.getInstance().keyword);
        extraInfo.put("search_session_id", SearchRequestSingleton.getInstance().sessionId);
        extraInfo.put("search_request_id", SearchRequestSingleton.getInstance().requestTag);
        extraInfo.put("is_small_detail", "0");

        Context context = getContext();
        if (context != null) {
            // The context's hash is the key for the three SmallVideoFacade lookups. The results
            // are packed into one JSON object under search_info.
            int viewHashCode = context.hashCode();
            String searchRequestId = SmallVideoFacade.getInstance().getNameAt(viewHashCode);
            String videoId = SmallVideoFacade.getInstance().getUrlAt(viewHashCode);
            String cardType = SmallVideoFacade.getInstance().getCoverAt(viewHashCode);
            Map<String, String> map = new HashMap<>();
            map.put("search_request_id", searchRequestId);
            map.put("click_id", videoId);
            map.put("search_result_card_type", cardType);
            extraInfo.put("search_info", JsonUtils2.toJson(map));

            if (onlineVideo != null) {
                // 在播放器埋点中使用的 content_id 是视频 id，而不是 mediaId
                extraInfo.put("content_id", onlineVideo.getVideoId());
            }
        }
        return extraInfo;
    }

    // endregion

    @Override
    public final void onRenderStateReset(PlayerError error) {
        // An exit is reported with false here only when a tracker is set and its ad URL is
        // non-empty.
        super.onRenderStateReset(error);
        if (adPlayerReportHandler != null && !StringUtils2.isEmpty(adPlayerReportHandler.adUrl)) {
            adPlayerReportHandler.reportExit(false);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.player_search_video_control_view;
    }

    public final boolean formatIsPortrait() {
        return true;
    }

    @Override
    public final boolean isGestureGuideEnabled() {
        return false;
    }

    @Override
    public final boolean isSeekGestureEnabled() {
        return false;
    }

    public final boolean shouldShowReplayOnEnd() {
        return false;
    }

    /**
     * Never shows the mobile network view. On mobile or ethernet it shows a toast once, and
     * PlayerFlags flag A records that so later calls stay silent.
     */
    public final boolean shouldShowMobileNetworkView() {
        if (NetworkUtils2.isMobileOrEthernet() && !PlayerFlags.isFlagA()) {
            ToastUtils.showCenterResourceToast(R.string.vv_base_use_wlan);
            PlayerFlags.setFlagA();
        }
        return false;
    }

    /**
     * Runs only with a bound bean. The ad start is reported only when isPlaying is still false,
     * then isPlaying is set so later buffering ends in the same run don't report it again.
     * onPlayStart and onStateChanged clear it.
     */
    @Override
    public final void onBufferingEnd() {
        super.onBufferingEnd();
        if (playController != null && playController.getPlayerBean() != null) {
            if (coverImage != null && coverImage.getVisibility() == VISIBLE) {
                coverImage.setVisibility(GONE);
            }

            if (adPlayerReportHandler != null) {
                adPlayerReportHandler.reportExit(true);
                if (!adPlayerReportHandler.isPlaying) {
                    DynamicReportHelper.reportAdStartPlay(adPlayerReportHandler.adUrl);
                }
                adPlayerReportHandler.isPlaying = true;
            }
            PlayerSingleton.getInstance();
            // Counts buffering ends on the shared OnlineVideo object, which the video constructor
            // set to 1.
            onlineVideo.playCount += 1;
        }
    }

    /**
     * Reports progress flagged as a start (true) and clears isPlaying, so the next onBufferingEnd
     * reports the ad start again.
     */
    @Override
    public final void onPlayStart() {
        super.onPlayStart();
        super.showReplayLayer(false);
        if (playController != null && playController.getPlayerBean() != null) {
            if (adPlayerReportHandler != null) {
                adPlayerReportHandler.isPlaying = false;
                adPlayerReportHandler.reportProgress((long) currentPositionMs, (long) videoDurationMs, true);
            }

            PlayerSingleton.getInstance();
            resetGestureState();
            playCount += 1;
            resetShowLayer();
        }
    }

    /**
     * The listener is added only when a container and player view exist and no scale mode has been
     * chosen. The listener removes itself on its first callback.
     */
    @Override
    public final void onStartPlayWithData() {
        super.onStartPlayWithData();
        // 布局完成后按容器尺寸设置视频缩放方式
        if (videoContainer != null && playerView != null && !layoutReady) {
            videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new VideoLayoutListener(this));
        }
    }

    /**
     * Package-private so VideoLayoutListener can set it after choosing a scale mode.
     */
    void markLayoutReady() {
        layoutReady = true;
    }

    /**
     * For states other than PAUSED and IDLE, ad progress is reported as non-start (false) and
     * isPlaying is cleared. The early return for a missing bean also skips the reset of
     * userStopPauseType at the end.
     */
    @Override
    public final void onStateChanged(PlayerController.State state) {
        super.onStateChanged(state);
        if (state != PlayerController.State.PAUSED && state != PlayerController.State.IDLE) {
            if (playController == null || playController.getPlayerBean() == null) {
                return;
            }

            if (adPlayerReportHandler != null) {
                adPlayerReportHandler.isPlaying = false;
                adPlayerReportHandler.reportProgress((long) currentPositionMs, (long) videoDurationMs, false);
            }

            PlayerSingleton.getInstance();
            if (autoResumeEnabled) {
                if (!StringUtils2.isEmpty(userStopPauseType)) {
                    if (userStopPauseType.equals("2")) {
                        PlayerSingleton.getInstance();
                    }
                }
            } else {
                autoResumeEnabled = true;
            }
        }
        userStopPauseType = "2";
    }

    public final boolean shouldShowLockButton() {
        return false;
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final void onPlayerBeanBound(PlayerBean playerBean) {
        super.onPlayerBeanBound(playerBean);
        updatePlayerBackground();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * currentPosition is taken as milliseconds, and 0 is ignored. A position under 1000 re-arms
     * the 3-second report, and the first position at 3000 or more sends it once. For example, 500,
     * 2000, 3200, 4000 reports only at 3200; a later 200 re-arms it.
     */
    @Override
    public final boolean onKeyEvent(int currentPosition) {
        if (adPlayerReportHandler != null) {
            long position = currentPosition;
            if (position != 0L && !StringUtils2.isEmpty(adPlayerReportHandler.adUrl)) {
                if (position < 1000L) {
                    adPlayerReportHandler.validPlayReported = false;
                }
                if (!adPlayerReportHandler.validPlayReported && position >= 3000L) {
                    DynamicReportHelper.reportAdPlayVideo3s(adPlayerReportHandler.adUrl);
                    adPlayerReportHandler.validPlayReported = true;
                }
            }
        }
        return super.onKeyEvent(currentPosition);
    }

    @Override
    public final void onVisibilityChanged(boolean isFocus) {
        if (isFocus) {
            if (playingLoadingView != null) {
                playingLoadingView.setVisibility(View.GONE);
            }
        }
        if (playButton != null) {
            playButton.setImageResource(isFocus ? R.drawable.ic_video_stop : R.drawable.ic_video_play);
        }
    }

    /**
     * The loading bar replaces the icon only when asked to play while a player exists but is not
     * yet STARTED. With no player, notStarted is false, so the icon shows. Speed 1 plays the
     * animation forward and -1 plays it in reverse. The content description names the opposite
     * action: pause while playing, play otherwise.
     */
    public void updatePlayStatus(boolean playing) {
        // 播放器已存在但尚未开始播放
        boolean notStarted = playerView != null && playerView.getPlayView() != null
                && playerView.getPlayView().getPlayer() != null
                && playerView.getPlayView().getPlayer().getCurrentPlayState() != Constants.PlayerState.STARTED;
        if (playingLoadingView != null) {
            playingLoadingView.setVisibility(playing && notStarted ? View.VISIBLE : View.GONE);
        }
        if (searchPlayStatus != null) {
            searchPlayStatus.setVisibility(playing && notStarted ? View.GONE : View.VISIBLE);
            if (playing) {
                searchPlayStatus.setSpeed(1.0F);
            } else {
                searchPlayStatus.setSpeed(-1.0F);
            }
            playAnimationState = playing;
            searchPlayStatus.playAnimation();
            searchPlayStatus.setContentDescription(playing
                    ? ResourceUtils.getString(R.string.talk_back_pause)
                    : ResourceUtils.getString(R.string.talk_back_play));
        }
    }

    /**
     * A height of 0 (not yet laid out) falls through to black. If there is no content frame, the
     * background is left unchanged.
     */
    private void updatePlayerBackground() {
        // 视频铺满播放器时去掉黑色背景
        if (playerView != null) {
            View contentFrame = playerView.findViewById(R.id.player_content_frame);
            if (contentFrame != null) {
                int frameHeight = contentFrame.getHeight();
                int playerHeight = playerView.getHeight();
                if (playerHeight != 0 && playerHeight == frameHeight) {
                    playerView.setBackgroundColor(Color.TRANSPARENT);
                    return;
                }
                playerView.setBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * Shows the status icon, hides the loading bar and labels the icon for pause. Used when the
     * controller hides and when buffering starts.
     */
    private void hideGestureState() {
        if (playingLoadingView != null) {
            playingLoadingView.setVisibility(View.GONE);
        }
        if (searchPlayStatus != null) {
            searchPlayStatus.setVisibility(View.VISIBLE);
            searchPlayStatus.setContentDescription(ResourceUtils.getString(R.string.talk_back_pause));
        }
    }

    @Override
    public final void onControllerHide() {
        super.onControllerHide();
        hideGestureState();
    }

    @Override
    public final void onBuffering() {
        super.onBuffering();
        updatePlayerBackground();
        hideGestureState();
    }

    /**
     * Sets the starting state: if already playing, the icon is shown at progress 1; otherwise the
     * loading bar is shown and the icon hidden.
     */
    protected final void createGestureStateView() {
        if (searchPlayStatus != null) {
            searchPlayStatus.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (playAnimationState) {
                        searchPlayStatus.setProgress(1);
                    } else {
                        searchPlayStatus.setProgress(0);
                    }
                }
            });
        }
        if (playController != null && playController.isPlaying()) {
            if (playingLoadingView != null) {
                playingLoadingView.setVisibility(View.GONE);
            }
            if (searchPlayStatus != null) {
                searchPlayStatus.setVisibility(View.VISIBLE);
                searchPlayStatus.setProgress(1);
                searchPlayStatus.setContentDescription(ResourceUtils.getString(R.string.talk_back_pause));
            }
        } else {
            if (playingLoadingView != null) {
                playingLoadingView.setVisibility(View.VISIBLE);
            }
            if (searchPlayStatus != null) {
                searchPlayStatus.setVisibility(View.GONE);
                searchPlayStatus.setProgress(1);
            }
        }
    }

    // 主动触发一次播放完成回调
    public final void createSpeedLoadingView() {
        if (playController != null && playController.getPlayerBean() != null && playController.isPlaying()) {
            PlayerSingleton.getInstance();
            // Looping is turned off only for the completion call and then restored. The return
            // keeps the completion from firing a second time below.
            if (playController.isLoopingSyn()) {
                playController.setLooping(false);
                playController.callSupperOnCompleted();
                playController.setLooping(true);
                return;
            }

            playController.callSupperOnCompleted();
        }
    }

    public final void setControllerShown(boolean shown) {
        // do nothing here
    }

    public final boolean shouldShowNetworkErrorOnPause() {
        return false;
    }

    /**
     * Ignores the argument and always has the base hide the replay layer.
     */
    @Override
    public final void showReplayLayer(boolean replayVisible) {
        super.showReplayLayer(false);
    }

    @Override
    public final boolean shouldConsumeTouch() {
        return false;
    }

    /**
     * Does nothing more unless the activity is visible. On mobile or ethernet it only shows the
     * one-time toast and never starts playback. On Wi-Fi it starts playback if this view is
     * focused and visible. Any other network state starts nothing.
     */
    @Override
    public final void onLayerNone() {
        super.onLayerNone();
        if (!ForegroundMonitor.getInstance().isActivityVisible(getContext())) {
            return;
        }
        if (NetworkUtils2.isMobileOrEthernet()) {
            if (!PlayerFlags.isFlagA()) {
                ToastUtils.showCenterResourceToast(R.string.vv_base_use_wlan);
                PlayerFlags.setFlagA();
            }
            return;
        }

        if (NetworkUtils2.isWifiConnected()) {
            if (playController != null && ViewUtils2.isFocusedAndVisible(this)) {
                playController.start();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean isFocus) {
        super.onWindowFocusChanged(isFocus);
    }

    /**
     * The player is kept when a SmallVideoDetailUgcActivity is in the stack and this card is the
     * recorded source, when that activity is on top, or when the previous activity is
     * OperationTopicActivity. Otherwise the player is released, the listener is cleared if the
     * controller is not yet released, and PlayerManager releases as well.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (playController == null || playController.getPlayer() == null) return;
        if (playController.getPlayerBean() == null) return;

        if (ActivityStackManager.hasActivity(SmallVideoDetailUgcActivity.class.getName())) {
            if (playerBean != null && TextUtils.equals(playerBean.videoId, PlayerStateHolder.getSource())) {
                return;
            }
        }
        if (ActivityStackManager.getTopActivity() instanceof SmallVideoDetailUgcActivity) {
            return;
        }

        if (ActivityStackManager.getPreviousActivity() instanceof OperationTopicActivity) {
            return;
        }
        playController.getPlayer().release();
        if (!playController.isReleased()) {
            playController.setPlayerControllerListener(null);
        }
        PlayerManager.getInstance().release(false);
    }

    public void setSearchPlayingLoadingView(VProgressBar playingLoadingView) {
        this.playingLoadingView = playingLoadingView;
    }

    public ImageView getCoverImage() {
        return coverImage;
    }

    public ImageView getSearchPlayStatus() {
        return searchPlayStatus;
    }

    public void setSearchPlayStatusView(LottieAnimationView loadingView) {
        this.searchPlayStatus = loadingView;
    }

    public ConstraintLayout getMusicLayout() {
        return musicLayout;
    }

    public View getSearchMaskView() {
        return searchMaskView;
    }

    public void setMarqueeViewRoll(boolean shouldStart) {
        this.marqueeEnabled = shouldStart;
    }

    public void setAdPlayerReportHandler(AdExposureTracker adPlayerReportHandler) {
        this.adPlayerReportHandler = adPlayerReportHandler;
    }

    public RelativeLayout getHotSpotLayout() {
        return hotSpotLayout;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public TextView getHotSpotTitle() {
        return hotSpotTitle;
    }

    public View getHotRankBottom() {
        return hotRankBottom;
    }

    public TextView getStarCnt() {
        return starCount;
    }

    public TextView getPublishTime() {
        return publishTime;
    }

    public void setDurationTextView(TextView durationTextView) {
        this.durationTextView = durationTextView;
    }

    @Override
    public TextView getDurationTextView() {
        return durationTextView;
    }

    public String getUserStopPauseType() {
        return userStopPauseType;
    }

    public void setUserStopPauseType(String userPauseStop) {
        this.userStopPauseType = userPauseStop;
    }

    public int getPlayCount() {
        return playCount;
    }

    /**
     * autoPlayView is read in the constructor after super(); it has a value only if the super
     * constructor ran onControllerViewCreated. videoMask is cast with no null check, and multi horizontal
     * cards keep their margins from the layout.
     */
    protected void adjustLayoutMargins(OnlineVideo onlineVideo) {
        // 控制左右，下边距
        if (autoPlayView != null && onlineVideo != null) {
            ViewGroup.LayoutParams params = autoPlayView.getLayoutParams();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoMask.getLayoutParams();

            if (onlineVideo.isMultiHorizontalCard) {
                return;
            }

            if (params instanceof FrameLayout.LayoutParams) {
                boolean isHalfCard = false; // 半卡
                HorizontalScreenVideo horizontalVideo = onlineVideo.getHorizontalScreenVideo();
                if (horizontalVideo != null && onlineVideo.searchVideoType == 3
                        && onlineVideo.getHorizontalScreenVideo().getLocationCode() == 2
                        && onlineVideo.getHorizontalScreenVideo().getLocationAspectRatio() > 1) {
                    isHalfCard = true;
                }
                boolean isVertical = SearchResultUtils.isTallVideo(onlineVideo);
                boolean isHorizontal = SearchResultUtils.isWideVideo(onlineVideo);
                // Branches are checked in order: a half card wins even if it is also tall or wide,
                // and tall wins over wide.
                if (isHalfCard) {
                    int leftRightOffset = 0;
                    HorizontalScreenVideo fsv = onlineVideo.getHorizontalScreenVideo();
                    // Side offsets for a half card apply only when its ratio is above
                    // wideCropRatio. Otherwise the sides stay 0 while the bottom still gets the
                    // screen crop offset.
                    if (fsv != null && fsv.getLocationAspectRatio() > SearchVideoCropLayout.wideCropRatio) {
                        leftRightOffset = SearchResultUtils.getHorizontalCropOffset(onlineVideo, SearchVideoCropLayout.wideCropRatio);
                    }
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) params;
                    layoutParams1.leftMargin = leftRightOffset;
                    layoutParams1.rightMargin = leftRightOffset;
                    layoutParams1.bottomMargin = SearchResultUtils.getScreenCropOffset(onlineVideo);

                    // In every branch the mask's bottom margin matches the auto-play view's. Only
                    // the auto-play view gets side margins.
                    layoutParams.bottomMargin = SearchResultUtils.getScreenCropOffset(onlineVideo);
                } else if (isVertical) {
                    int leftRightOffset = SearchResultUtils.getVerticalCropOffset(onlineVideo, SearchVideoCropLayout.wideCropRatio);
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) params;
                    layoutParams1.leftMargin = leftRightOffset;
                    layoutParams1.rightMargin = leftRightOffset;
                    layoutParams1.bottomMargin = 0;

                    layoutParams.bottomMargin = 0;
                } else if (isHorizontal) {
                    int bottomOffset = SearchResultUtils.getLetterboxOffset(onlineVideo);
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) params;
                    layoutParams1.leftMargin = 0;
                    layoutParams1.rightMargin = 0;
                    layoutParams1.bottomMargin = bottomOffset;

                    layoutParams.bottomMargin = bottomOffset;
                } else {
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) params;
                    layoutParams1.leftMargin = 0;
                    layoutParams1.rightMargin = 0;
                    layoutParams1.bottomMargin = 0;

                    layoutParams.bottomMargin = 0;
                }
                // Both views get their params back in the same pass, so they are laid out with the
                // new margins together.
                autoPlayView.setLayoutParams(params);
                videoMask.setLayoutParams(layoutParams);
            }
        }
    }

    public final boolean shouldShowSubtitleArrowEntry() {
        return true;
    }

    /**
     * These standard control widgets are reported as absent, so base code asking for them gets
     * null.
     */
    @Override
    public ImageView getPlayBtn() {
        return null;
    }

    @Override
    public ImageView getPrevBtn() {
        return null;
    }

    @Override
    public ImageView getNextBtn() {
        return null;
    }

    @Override
    public ImageView getEnterFullScreenBtn() {
        return null;
    }

    @Override
    public TextView getTitleTextView() {
        return null;
    }

    @Override
    public SeekBar getSeekBar() {
        return null;
    }

    @Override
    public TextView getCurrentPositionTextView() {
        return null;
    }

    public View getVideoContainer() {
        return videoContainer;
    }

    /**
     * Must be set before onStartPlayWithData, or the scale-mode listener is never registered.
     */
    public void setVideoContainer(View videoContainer) {
        this.videoContainer = videoContainer;
    }

    /**
     * VideoLayoutListener reads this size. A zero width or height makes it fall back to
     * FIT_HEIGHT.
     */
    public void setVideoWidth(float videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(float videoHeight) {
        this.videoHeight = videoHeight;
    }

    public float getVideoWidth() {
        return videoWidth;
    }

    public float getVideoHeight() {
        return videoHeight;
    }
}
