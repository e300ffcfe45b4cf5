/*
 * Drives inline autoplay of one search-result video inside a FrameLayout. bindVideo must run
 * first: it picks an ad or regular control view, wraps it in a new PlayerWrapper stored in
 * playController, prepares the cover, labels and click handling, and attaches the completion
 * listener. play then builds a PlayerBean from the bound video and starts it in the container,
 * while release stops the controller and clears the container. jumpToPlayer hands the running view
 * over to a screen switch and records the video id in PlayerStateHolder. A later bindVideo for
 * that same id then keeps the existing player and hides the cover.
 */
package com.quadedor.vv.search.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.ad.utils.AdUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ActivityStackManager;
import com.quadedor.vv.baselibrary.utils.DateUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerCompat;
import com.quadedor.vv.player.PlayerSingleton;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.PlayerWrapperImpl;
import com.quadedor.vv.player.model.OnlineVideoRetryModel;
import com.quadedor.vv.player.preload.PreloadBeanCache;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.player.utils.MediaUtils;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.ad.report.AdExposureTracker;
import com.quadedor.vv.search.ad.view.KxkSdkSearchMultipleHorizontalAdVideoControlView;
import com.quadedor.vv.search.ad.view.KxkSdkSearchMultipleVerticalAdVideoControlView;
import com.quadedor.vv.search.listener.OnRetryListener;
import com.quadedor.vv.search.listener.SearchEventMarker;
import com.quadedor.vv.search.report.SearchListReportBean;
import com.quadedor.vv.search.utils.OnlineVideoUtils;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.torviria.widget.components.progress.VProgressBar;

import java.util.Date;

/**
 * 搜索结果中的自动播放器。
 */
public final class SearchCommonAutoPlayer {
    /**
     * Null until the first bindVideo; each bind replaces it, and play, release and the completion
     * listener all act on the latest one.
     */
    protected PlayerWrapper playController;
    private Context context;
    public OnlineVideo video;
    protected FrameLayout videoContainer;
    protected View rootView;
    public int position;
    public int index;

    private DisplayOptions displayOptions;
    /**
     * Set only by bindVideo; jumpToPlayer returns early while it is still null.
     */
    public SearchVideoControlView videoControl;
    protected RequestHost imageLoader;
    /**
     * Called by PlayCompletionListener after an ad video finishes and this player has been
     * released.
     */
    OnRetryListener switchListener;

    /**
     * Context is read from videoContainer here, so the container must be non-null at construction
     * even though later methods null-check it.
     */
    public SearchCommonAutoPlayer(FrameLayout videoContainer, View rootView, int position,
                                  int index, RequestHost imageLoader, SearchEventMarker eventMarker,
                                  final OnRetryListener listener) {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useDiskCache = true;
        // Error and placeholder share one drawable, so a failed cover load looks the same as one
        // still loading.
        builder.errorResId = builder.placeholderResId = R.drawable.explore_empty_content_shape;
        builder.useMemoryCache = true;
        this.displayOptions = builder.build();

        this.videoContainer = videoContainer;
        this.rootView = rootView;
        this.position = position;
        this.index = index;
        this.imageLoader = imageLoader;
        this.context = videoContainer.getContext();
        this.switchListener = listener;
    }

    /**
     * 设置搜索视频控件
     */
    private void setupViews(SearchVideoControlView videoControlView) {
        if (videoControlView.getMusicLayout().getVisibility() == View.GONE) {
            videoControlView.getMusicLayout().setVisibility(View.VISIBLE);
        }
        // Rounds the mask view's corners to the base 8 radius dimension.
        ThemeShapeUtils.setViewCornerRadius(videoControlView.getSearchMaskView(), ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_radius_8));
        if (videoControlView.getSearchPlayStatus() != null) {
            // A tap on the play status view toggles play and pause.
            videoControlView.getSearchPlayStatus().setOnClickListener(v -> onPlayStatusClick(v));
        }
    }

    /**
     * 设置广告提示控件的可见性
     */
    private void setAdTipsVisible(boolean isVisible) {
        // Only portrait ads have these tip layouts; any other video, or no video, leaves the views
        // untouched.
        if (video == null || !UgcSdkUnifyAdUtils.isPortraitAd(video.ad)) {
            return;
        }
        View tipsLayout = null;
        View layout = null;
        View rootView = this.rootView == null ? null : this.rootView;
        if (rootView != null) {
            tipsLayout = rootView
                    .findViewById(R.id.kxk_sdk_search_multiple_ad_play_container_tips_layout);
        }
        if (this.rootView != null) {
            layout = this.rootView
                    .findViewById(R.id.kxk_sdk_search_multiple_ad_play_control_tips_layout);
        }
        // true hides the container tips and makes the control tips fully opaque; false shows the
        // container tips and makes the control tips transparent. play passes true and release
        // passes false.
        ViewUtils2.setViewVisibility(tipsLayout, isVisible ? View.GONE : View.VISIBLE);
        ViewUtils2.setAlphaValue(layout, isVisible ? 1.0f : 0f);
    }

    private void onPlayStatusClick(View view) {
        togglePlayback();
    }

    private void onPlayStatusLongClick(View view) {
        togglePlayback();
    }

    /**
     * 切换播放状态：播放/暂停
     */
    private void togglePlayback() {
        // Without a controller, which means bindVideo has not run, a tap does nothing.
        if (playController != null) {
            // 如果当前是暂停状态，则开始播放
            if (playController.isPaused()) {
                // 开始播放
                playController.play();
                // 显示加载动画
                videoControl.showLoading(true);

                int position = this.position;
                OnlineVideo video = this.video;
                String contentId = video != null ? video.videoId : "";
                SearchListReportBean searchListReportBean = new SearchListReportBean();
                searchListReportBean.mRequestId = SearchRequestSingleton.getInstance().requestTag;
                searchListReportBean.mResultPosition = String.valueOf(position);
                searchListReportBean.mContentId = contentId;
                searchListReportBean.searchSessionId = SearchRequestSingleton.getInstance().sessionId;
                searchListReportBean.mSearchWord = SearchRequestSingleton.getInstance().keyword;

                PlayerSingleton.getInstance();
            } else {
                // 如果当前是播放状态，则暂停播放
                if (playController.isPlaying()) {
                    // Reached only when the controller is playing; a controller that is neither
                    // paused nor playing, such as one still preparing, gets no action from a tap.
                    videoControl.setUserStopPauseType("1");
                    playController.pause("3_3");

                    // 隐藏加载动画
                    videoControl.showLoading(false);

                }
            }
        }
    }

    private void prepareController() {
        if (playController == null) {
            return;
        }
        SearchVideoControlView videoControlView = (SearchVideoControlView) playController
                .getPlayerContainer();
        if (videoControlView == null) {
            return;
        }
        videoControlView.getPlayController();
    }

    /**
     * Needs a bound video and a container; if bindVideo never created a controller, only the tip
     * views and container visibility change.
     */
    public final void play() {
        if (video == null) {
            return;
        }
        if(videoContainer == null) {
            return;
        }
        setAdTipsVisible(true);

        PlayerBean playerBean = null;
        // Ads with a playable video get an ad bean that carries the ad, size, host source, user id
        // and host entrance; all other videos use the plain conversion.
        if (AdsHelper.getInstance().hasPlayableVideo(video.getAd())) {
            OnlineVideo video = this.video;
            playerBean = VideoPlayerConverter.toAdPlayerBean(video,
                    video.ad, video.size, video.hostSource, video.userId, video.hostEntrance);
        } else {
            playerBean = VideoPlayerConverter.toPlayerBean(video);
        }

        // An unusable URL only registers an observer, keyed by this class's simple name, to fetch
        // a valid one; playback below still goes ahead with the same bean.
        if (!OnlineVideoRetryModel.isUrlAvailable(playerBean)) {
            OnlineVideoRetryModel.observeValidVideoUrl(SearchCommonAutoPlayer.class.getSimpleName(),
                    playerBean, new OnlineVideoRetryModel.PreConnectObserver());
        }

        // 恢复视频原本的播放进度
        PlayerProgressCache.restorePosition(playerBean);
        // The bean returned here, not the original, is what gets played.
        PlayerBean cachedPlayerBean = PreloadBeanCache.fillFromCache(playerBean);

        boolean hasImage = video.isImageSet;
        // Image-set videos keep the container INVISIBLE rather than GONE, so it still takes up its
        // layout space.
        videoContainer.setVisibility(hasImage ? View.INVISIBLE : View.VISIBLE);
        // 开始播放
        if (playController != null) {
            playController.startPlayInContainer(videoContainer, cachedPlayerBean, true);
        }
    }

    public final void setRootView(View view) {
        this.rootView = view;
    }

    public final void setVideoContainer(FrameLayout container) {
        this.videoContainer = container;
    }

    /**
     * The field is assigned before the null check, so binding null clears the current video and
     * returns.
     */
    public final void bindVideo(OnlineVideo onlineVideo) {
        this.video = onlineVideo;
        if (video == null) {
            return;
        }

        // 如果 shareVideoId不变，说明还是自动播放的视频
        String shareVideoId = PlayerStateHolder.getSource();
        // An empty id, or one that differs from PlayerStateHolder's source, means this is not the
        // video handed over by jumpToPlayer, so the previous controller is cleaned up.
        if (TextUtils.isEmpty(video.videoId) || !video.videoId.equals(shareVideoId)) {
            VideoLog.debug(SearchCommonAutoPlayer.class.getSimpleName(), "createPlayerAware not the same");
            if (playController != null) {
                // A finished video's saved position is reset to 0 so the next start begins from
                // the start.
                if (playController.isPlayCompleted()
                        && playController.getPlayerBean() != null) {
                    PlayerProgressCache.savePosition(playController.getPlayerBean(), 0);
                }
                prepareController();
                // The old controller is released only while the detail activity is on top of the
                // stack.
                if (ActivityStackManager.getTopActivity() instanceof SmallVideoDetailUgcActivity) {
                    // 在详情页面时释放播放器
                    playController.release();
                }
            }
        } else {
            VideoLog.debug(SearchCommonAutoPlayer.class.getSimpleName(), "createPlayerAware same shareVideoId");
        }
        Context context = this.context;

        video.isSearchResult = true;
        BasePlayControlView videoControlView;
        // Landscape ads get the horizontal ad view, other playable ads the vertical one, and
        // everything else the plain search view.
        if (AdsHelper.getInstance().hasPlayableVideo(video.getAd())) {
            if (AdUtils.isLandscapeAd(video.getAd())) {
                videoControlView = new KxkSdkSearchMultipleHorizontalAdVideoControlView(context,
                        video);
            } else {
                videoControlView = new KxkSdkSearchMultipleVerticalAdVideoControlView(context,
                        video);
            }
        } else {
            videoControlView = new SearchVideoControlView(context, video);
        }
        PlayerWrapper controller = new PlayerWrapperImpl(videoControlView);
        controller.setRetryUrlModel(OnlineVideoUtils.createPlayerModel(video));

        // 监听封面隐藏和时长更新的回调
        videoControlView.setPlayerControllerListener(new PlayerDurationListener(this, video));
        // The cast requires the wrapper's container to be a SearchVideoControlView, whichever of
        // the three view types was created.
        SearchVideoControlView interactView = (SearchVideoControlView) controller
                .getPlayerContainer();
        interactView.setImageLoaderHelper(imageLoader);

        // 绑定VideoControlView
        this.videoControl = interactView;
        // Only ad videos get an exposure tracker for ad playback reporting.
        if(video.isAdsType()){
            this.videoControl.setAdPlayerReportHandler(new AdExposureTracker(video));
        }
        this.videoControl.setVideoContainer(videoContainer);
        this.videoControl.setVideoHeight(video.playHeight);
        this.videoControl.setVideoWidth(video.playWidth);
        this.videoControl.setPlayPosition(position);

        SearchVideoControlView videoControlView1 = this.videoControl;
        View rootView = this.rootView;
        // For vertical ads, the play status, duration and loading views come from the row's root
        // layout rather than the control view; each is swapped in only if that id is found.
        if (rootView != null && videoControlView1 != null && videoControlView1 instanceof KxkSdkSearchMultipleVerticalAdVideoControlView) {
            TextView textView = (TextView) rootView
                    .findViewById(R.id.kxk_sdk_search_result_vertical_ad_text_duration);
            VProgressBar loadingView = (VProgressBar) rootView
                    .findViewById(R.id.kxk_sdk_search_result_vertical_ad_play_loading);
            LottieAnimationView searchPlayStatusView = (LottieAnimationView) rootView
                    .findViewById(R.id.kxk_sdk_search_result_vertical_ad_play_status);
            if (searchPlayStatusView != null) {
                videoControlView1.setSearchPlayStatusView(searchPlayStatusView);
            }
            if (textView != null) {
                videoControlView1.setDurationTextView(textView);
            }
            if (loadingView != null) {
                videoControlView1.setSearchPlayingLoadingView(loadingView);
            }
            videoControlView1.createGestureStateView();
        }

        // 设置视频控制View到PlayController
        playController = new PlayerWrapperImpl(videoControl);

        // 广告视频不循环播放
        playController.setLooping(!video.isAdsType());
        // Same id as the handed-over video means it is already showing, so the cover is hidden and
        // no cover is loaded.
        if (!TextUtils.isEmpty(video.getVideoId()) && video.getVideoId().equals(PlayerStateHolder.getSource())) {
            if (videoControl.getCoverImage() != null) {
                videoControl.getCoverImage().setVisibility(View.GONE);
            }
        } else {
            // 封面 ScaleType 分离
            ImageView.ScaleType coverScaleType = ImageView.ScaleType.CENTER_CROP;
            // Landscape sizes fit the whole frame: 1920×1080 gives FIT_CENTER, while 1080×1920 or
            // any zero dimension keeps CENTER_CROP.
            if (video.playWidth != 0 && video.playHeight != 0 && video.playWidth > video.playHeight) {
                coverScaleType = ImageView.ScaleType.FIT_CENTER;
            }
            // Type 6 always crops, overriding the landscape choice above.
            if (video.searchVideoType == 6) {
                coverScaleType = ImageView.ScaleType.CENTER_CROP;
            }
            if (videoControl.getCoverImage() != null) {
                videoControl.getCoverImage().setScaleType(coverScaleType);
            }

            // A cover is loaded only when a frame cover URL exists and the view has a cover image.
            if (!TextUtils.isEmpty(video.getFrameCoverUrl()) && videoControl.getCoverImage() != null) {
                ImageLoader.getInstance().loadWithOptions(videoContainer.getContext(), imageLoader,
                        video.getFrameCoverUrl(), videoControl.getCoverImage(), displayOptions);
            }
        }

        // 搜索控件布局
        SearchVideoControlView searchViewControlView = videoControl;
        // Ads and types 3 and 6 get the standard setup plus a duration label; the duration is
        // multiplied by 1000 before formatting, so 90 becomes 90000.
        if (video.isAdsType()) {
            setupViews(searchViewControlView);
            if (searchViewControlView.getDurationTextView() != null) {
                searchViewControlView.getDurationTextView().setText(MediaUtils.formatTime(
                        video.getDuration() * 1000));
            }
        } else {
            if (video.searchVideoType == 3 || video.searchVideoType == 6) {
                setupViews(searchViewControlView);
                if (searchViewControlView.getDurationTextView() != null) {
                    searchViewControlView.getDurationTextView().setText(MediaUtils.formatTime(
                            video.getDuration() * 1000));
                }
            } else if (video.searchVideoType == 7 || video.searchVideoType == 8) {
                if (searchViewControlView.getMusicLayout().getVisibility() == View.GONE) {
                    searchViewControlView.getMusicLayout().setVisibility(View.VISIBLE);
                }
                searchViewControlView.getSearchMaskView().setBackground(
                        ResourceUtils.getDrawable(R.drawable.search_video_cover_mask));
                if (searchViewControlView.getSearchPlayStatus() != null) {
                    searchViewControlView.getSearchPlayStatus()
                            .setOnClickListener(v -> onPlayStatusLongClick(v));
                }
            } else {
                setupViews(searchViewControlView);
            }
        }

        SearchVideoControlView searchVideoControlView = videoControl;
        // Hot videos show the rank bar and like count; a publishTime of 0 is treated as unknown
        // and leaves the time label as it was.
        if (video.isSearchHotVideo && searchVideoControlView != null) {
            if (searchVideoControlView.getHotRankBottom() != null) {
                searchVideoControlView.getHotRankBottom().setVisibility(View.VISIBLE);
            }
            if (searchVideoControlView.getStarCnt() != null) {
                searchVideoControlView.getStarCnt().setText(CountFormatUtils.formatCount(video.likedCount, true));
            }
            if (searchVideoControlView.getPublishTime() != null && video.publishTime != 0L) {
                Date date = new Date(video.publishTime);
                String formattedTime = DateUtils2.formatRelativeTime(date);
                searchVideoControlView.getPublishTime().setText(formattedTime);
            }
        }
        // Registered last, on the final controller, so completion handling sees the fully
        // configured view.
        playController.setOnPlayCompleteListener(new PlayCompletionListener(this, video));
    }

    /**
     * Safe to call before any bind; the container is emptied and hidden, and the portrait ad tips
     * return to their idle state.
     */
    public final void release() {
        if (playController != null) {
            playController.release();
        }
        if (videoContainer != null) {
            setAdTipsVisible(false);
            videoContainer.removeAllViews();
            videoContainer.setVisibility(View.GONE);
        }
    }

    public final PlayerWrapper getPlayController() {
        return playController;
    }

    /**
     * Works from the video held by the control view rather than this.video, and returns early if
     * either is missing.
     */
    public final void jumpToPlayer() {
        VideoLog.debug(SearchCommonAutoPlayer.class.getSimpleName(), "setJumpPlayer");
        if (videoControl == null) {
            return;
        }
        OnlineVideo video = videoControl.onlineVideo;
        if (video == null) {
            return;
        }
        prepareController();
        // Hands the current player view and its controller to the screen switch, so playback
        // carries over instead of restarting.
        PlayerCompat
                .beginSwitchScreen(videoControl.getPlayerView(), videoControl.getPlayController());
        if (playController != null) {
            SearchVideoControlView videoControlView = (SearchVideoControlView) playController
                    .getPlayerContainer();
            if (videoControlView != null) {
                videoControlView.getPlayController();
            }
        }
        // Recording the id lets a later bindVideo of the same video skip releasing the player and
        // hide the cover right away.
        PlayerStateHolder.setSource(video.videoId);
        SearchVideoControlView videoControlView = videoControl;
        PlayerView playerView = videoControlView.playerView;
        // Force-ignore-caton is set only when both the player view and its united player view
        // exist.
        if (playerView != null && playerView.getUnitedPlayerView() != null) {
            videoControlView.playerView.getUnitedPlayerView().setForceIgnoreCaton(true);
        }
    }
}
