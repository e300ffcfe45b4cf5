/*
 * Full-screen landscape page for a small-video detail item: it acts as its own DetailPageView,
 * builds a DetailPagePlayController in full-screen mode, and creates the shared player widget,
 * player wrapper and play report handler that the base class asks for during setup. Most state
 * lives in two objects, helper (a FullPlayerVideoDetailDelegate) and presenter (the view delegate
 * from the base class), and the main-thread event-bus subscribers route seek-bar, touch,
 * aggregation-scroll, share, volume and restart events into them, usually by cancelling delayed
 * actions and reposting resumeRunnable or hideSeekBarRunnable on fullRootView. Player preloading
 * goes through preloadProxy, which reads page visibility and the controller through
 * containDelegate. Leaving full screen runs finishFragment, which takes the player out of
 * horizontal mode, calls helper.exitFullScreen, reports the time spent and then clears the static
 * videoChanged flag.
 */
package com.quadedor.vv.small.fullplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.ad.ImmersiveAdView;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.aggregation.eventbus.AggregationStatusEvent;
import com.quadedor.vv.baselibrary.event.CodedTextEvent;
import com.quadedor.vv.baselibrary.event.VolumeKeyEvent;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.quadedor.vv.baselibrary.lifecycle.PlayerRestartEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupBuilder;
import com.quadedor.vv.baselibrary.utils.ActivityUtils;
import com.quadedor.vv.baselibrary.utils.AudioUtils;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.SafeImageView;
import com.quadedor.vv.comment.edit.CommentEditDialog;
import com.quadedor.vv.comment.event.CommentEventBase;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.fullad.FullAdCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.PlayerReportHandler;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.PlayerWrapperImpl;
import com.quadedor.vv.small.fullplayer.FullScreenExitEvent;
import com.quadedor.vv.player.event.NamedToggle;
import com.quadedor.vv.player.event.TrackEvent;
import com.quadedor.vv.player.preload.PreloadPlayerManager;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;
import com.quadedor.vv.report.fullPlayer.FullPlayerReporter;
import com.quadedor.vv.report.thirdparty.bean.PlayReportExtraBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.fullad.FullScreenAdController;
import com.quadedor.vv.small.ads.report.AdPlayReporter;
import com.quadedor.vv.small.detail.containpage.viewpager.PreloadCallback;
import com.quadedor.vv.small.detail.containpage.viewpager.PreloadPlayerProxy;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPagePlayController;
import com.quadedor.vv.small.detail.detailpage.controller.CommonVerticalController;
import com.quadedor.vv.small.detail.detailpage.model.DetailPageDataModel;
import com.quadedor.vv.small.detail.detailpage.player.SmallVideoPlayerReportHandler;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageView;
import com.quadedor.vv.small.detail.detailpage.view.PlayerFunctionPanel;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailListener;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.rv.RevealDelegate;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeManager;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeView;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.eventbus.FlagTextEvent;
import com.quadedor.vv.small.eventbus.LabelEvent;
import com.quadedor.vv.small.eventbus.ReasonEvent;
import com.quadedor.vv.small.eventbus.SeekStartEvent;
import com.quadedor.vv.small.eventbus.SourceEvent;
import com.quadedor.vv.small.eventbus.IntPairEvent;
import com.quadedor.vv.small.eventbus.TagEvent;
import com.quadedor.vv.small.eventbus.TextFlagsEvent;
import com.quadedor.vv.small.eventbus.TitleEvent;
import com.quadedor.vv.small.eventbus.TitleFlagEvent;
import com.quadedor.vv.small.eventbus.TokenEvent;
import com.quadedor.vv.small.eventbus.TextEvent;
import com.quadedor.vv.small.eventbus.UrlEvent;
import com.quadedor.vv.small.slidetab.VolumeReceiver;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;
import com.vivo.playengine.engine.VideoSizeType;

import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Instances come only from newInstance because the constructor is private; PreloadCallback calls
 * are forwarded to preloadProxy.
 */
public final class VideoFullScreenView extends BaseFullPlayerView implements PreloadCallback, FullPlayerHost {
    /**
     * Static, so it is shared by every instance: onFullViewPagerChangerItemEvent sets it from the
     * event flag and finishFragment reads it and then resets it to false, so a page change seen by
     * one instance affects whichever instance finishes next.
     */
    private static boolean videoChanged = false;
    private static final String TAG = "VideoFullScreenView";
    private SmallVideoDetailListener smallVideoOperateListener;
    private DetailPagePlayController detailController;
    /**
     * Stays -1 until setSceneType is called; finishFragment passes it unchanged to
     * helper.exitFullScreen.
     */
    private int sceneType = -1;
    /**
     * The last widget handed to setWidgetListener; finishFragment uses it to reset the cover and
     * leave horizontal mode, and skips that step while it is still null.
     */
    private SmallPlayControlView fullScreenWidget;
    /**
     * Package-private so PreloadRunnable can reach it; created in the constructor and never
     * reassigned in this class.
     */
    PreloadPlayerProxy preloadProxy;
    /**
     * True until the first FlagTextEvent arrives; bindPlayerBean copies it into helper and uses it
     * to choose a 5000 ms rather than 3000 ms delay for resumeRunnable.
     */
    private boolean isFirstLoad = true;
    /**
     * Shared per-page state and behavior; it is built from presenter, so it exists only after the
     * base constructor has run.
     */
    public FullPlayerVideoDetailDelegate helper;

    /**
     * Lets the preload proxy ask whether this page is the one currently shown, through the
     * user-visible hint, and which controller it should use; getController returns null until
     * createControllerFor has run.
     */
    private PreloadPlayerProxy.PlayerStateProvider containDelegate =
        new PreloadPlayerProxy.PlayerStateProvider() {
            @Override
            public boolean isCurrentPlay() {
                return VideoFullScreenView.this.getUserVisibleHint();
            }

            @Override
            public CommonVerticalController getController() {
                return VideoFullScreenView.this.detailController;
            }
        };

    /**
     * Given to DetailPagePlayController in createControllerFor, so the controller's ad decisions
     * come back here with the enable flag and the ad video to switch to.
     */
    public FullAdCallback fullAdListener = new FullAdCallback() {
        @Override
        public void onResult(boolean enable, OnlineVideo adInfo) {
            FullPlayerVideoDetailDelegate detailDelegate = helper;
            // Either null-check ends the callback before anything changes, so a result that
            // arrives before helper or its presenter exists is dropped.
            if (detailDelegate == null) {
                return;
            }
            CommonVideoFullScreenViewDelegate viewDelegate = detailDelegate.presenter;
            if (viewDelegate == null) {
                return;
            }
            FullScreenAdController adController = viewDelegate.adHelper;
            if (adController != null) {
                adController.switchVideo(enable, adInfo);
            }
            // With enable false the ad tag is hidden, the controls are set to 8 (View.GONE) and
            // the player's controller views are hidden; with enable true the controls are set to 0
            // (View.VISIBLE).
            if (!enable) {
                ViewUtils2.setViewVisibility(viewDelegate.adTagView, View.GONE);
                viewDelegate.setControlsVisibility(8, false);
                PlayerWrapper player = viewDelegate.playerHolder;
                if (player != null) {
                    SmallPlayControlView controlView = (SmallPlayControlView) player.getPlayerContainer();
                    if (controlView != null) {
                        controlView.hideControllerViews();
                    }
                }
            } else {
                viewDelegate.setControlsVisibility(0, false);
            }
            // Both branches then make adInfo the presenter's ad info and current video, so
            // getCurrentVideoId in the next branch already returns the id of adInfo.
            detailDelegate.presenter.updateAdInfo(adInfo);
            detailDelegate.presenter.setCurrentVideo(adInfo);
            if (!enable) {
                // Auto-hide is scheduled for the new current video; for an image-material ad the
                // cover bitmap is cleared at once and CoverRefreshRunnable is posted to run on the
                // cover view afterwards.
                detailDelegate.scheduleAutoHide(detailDelegate.presenter.getCurrentVideoId(), false);
                CommonVideoFullScreenViewDelegate currentDelegate = detailDelegate.presenter;
                if (currentDelegate != null && currentDelegate.coverImage != null && adInfo != null) {
                    AdsItem ad = adInfo.ad;
                    if (ad != null && UgcSdkUnifyAdUtils.isImageMaterialAd(ad)) {
                        detailDelegate.presenter.coverImage.setImageBitmap(null);
                        detailDelegate.presenter.coverImage.post(
                            new FullPlayerVideoDetailDelegate.CoverRefreshRunnable(detailDelegate));
                    }
                }
                // Both paths end with the seek bar showing the not-playing state; only the enable
                // false path schedules auto-hide and refreshes the cover.
                detailDelegate.seekBarLayout.updatePlayState(false);
                return;
            }
            detailDelegate.seekBarLayout.updatePlayState(false);
        }
    };

    private VideoFullScreenView(Context context, Bundle bundle) {
        super(context, bundle);
        // containDelegate is a field initializer, which Java runs after super() and before this
        // line, so the proxy never receives null here.
        preloadProxy = new PreloadPlayerProxy(containDelegate);
        // presenter is created by the base constructor, so helper must be built after super() to
        // share it.
        helper = new FullPlayerVideoDetailDelegate(this, presenter);
    }

    /**
     * Kept both here, for setLoading, and in helper.detailPage, for the helper's own callbacks.
     */
    public final void setOnSmallVideoOperateListener(SmallVideoDetailListener listener) {
        smallVideoOperateListener = listener;
        helper.detailPage = listener;
    }

    /**
     * After the base class reads the arguments, this clears the released flag that onPause sets,
     * and when the page item asks for a reveal it prepares the slide helper with the item's video
     * width, height and id.
     */
    @Override
    public void getIntentData() {
        super.getIntentData();
        helper.released = false;
        SmallVideoDetailPageItem pageItem = helper.presenter.smallVideoItem;
        boolean needReveal = pageItem.needReveal;
        int videoWidth = pageItem.videoWidth;
        int videoHeight = pageItem.videoHeight;
        if (needReveal) {
            helper.setupSlideHelper(videoWidth, videoHeight, pageItem.getVideoId());
        }
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <T extends DetailPageView> T createPlayerView() {
        return (T) this;
    }

    /**
     * Each call builds a new controller with a fresh data model and stores it for containDelegate;
     * passing fullAdListener routes the controller's ad results into onResult above.
     */
    @Override
    protected CommonVerticalController createControllerFor(DetailPageView detailView) {
        detailController =
            new DetailPagePlayController(
                detailView, new DetailPageDataModel(), null, fullAdListener);

        // Full-screen mode is switched on before the controller is handed back to the caller.
        detailController.fullScreenMode = true;
        return detailController;
    }

    @Override
    public void setInteractionEnabled(boolean interactionEnabled) {
        super.setInteractionEnabled(interactionEnabled);
    }

    /**
     * Builds a shared player widget on the helper's context and keeps it in
     * helper.fullScreenPlayer, replacing any earlier one, with a SeekBarListener for play changes
     * and auto-play of the next card enabled, then wraps it for the caller.
     */
    @Override
    public PlayerWrapper obtainPlayer(PlayerBean playerBean) {
        helper.fullScreenPlayer = new SharedPlayerWidget(helper.getHostContext(), playerBean);
        helper.fullScreenPlayer.setVideoPlayChangeListener(
            new SeekBarListener(helper));
        helper.fullScreenPlayer.setCanAutoPlayNextCard(true);
        return new PlayerWrapperImpl(helper.fullScreenPlayer);
    }

    /**
     * Saves the wrapper in helper so the other event handlers can reach the player; the container
     * is cast to SmallPlayControlView, so any other container type fails here.
     */
    @Override
    public void bindPlayer(PlayerWrapper player) {
        helper.player = player;
        RevealDelegate revealDelegate = helper.revealDelegate;
        // A reveal delegate exists only if getIntentData or createPlayerController set one up; its
        // targets then include the player's reveal view.
        if (revealDelegate != null) {
            revealDelegate.addTargets(((SmallPlayControlView) player.getPlayerContainer()).getRevealView());
        }
        // The cover delegate is attached only when player preloading is disabled; onPause detaches
        // it again.
        if (!PreloadPlayerManager.isPreloadEnabled()) {
            ((SmallPlayControlView) helper.player.getPlayerContainer()).setCoverDelegate(helper.coverListener);
        }
    }

    /**
     * Connects the widget's callbacks to this page and to helper, then sizes the widget; the host
     * context is cast to FragmentActivity for the image loader.
     */
    @Override
    public void setWidgetListener(SmallPlayControlView widget) {
        super.setWidgetListener(widget);
        widget.setIVisibleStatus(this);
        FullPlayerVideoDetailDelegate detailDelegate = helper;
        widget.setPlayerControllerListener(new FullPlayerEventForwarder(detailDelegate));
        widget.setImageLoaderHelper(new RequestHost((FragmentActivity) detailDelegate.getHostContext()));
        widget.setFrom(detailDelegate.presenter.smallVideoItem.from);
        OnlineVideo adVideo;
        int playWidth;
        int playHeight;
        // The ad video's size is used only while an ad is playing and the presenter returns a
        // non-null ad video; otherwise the page item's size is used, so a 720 by 1280 item gives
        // width 720, height 1280 and a scale type chosen from that pair.
        if (detailDelegate.presenter.isAdPlaying() && (adVideo = detailDelegate.presenter.getAdVideo()) != null) {
            playWidth = adVideo.getPlayWidth();
            playHeight = detailDelegate.presenter.getAdVideo().getPlayHeight();
        } else {
            SmallVideoDetailPageItem pageItem = detailDelegate.presenter.smallVideoItem;
            playWidth = pageItem.videoWidth;
            playHeight = pageItem.videoHeight;
        }
        CommonVideoFullScreenViewDelegate viewDelegate = detailDelegate.presenter;
        // The auto-play callback is passed on only when the presenter has one; the countdown
        // listener is always set, even if it is null.
        if (viewDelegate.autoPlayCallback != null) {
            VideoLog.debug("CommonVideoFullScreenViewDelegate",
                "showAutoPlay mShowAutoPlayToast : " + viewDelegate.autoPlayCallback);
            widget.setShowAutoPlay(viewDelegate.autoPlayCallback);
        }
        widget.setIVideoPlayCountDownListener(viewDelegate.playerStateCallback);
        widget.setVideoWidth(playWidth);
        widget.setVideoHeight(playHeight);
        widget.setScaleTypeBySize(playWidth, playHeight);
        widget.setVideoContainer(detailDelegate.presenter.videoContainer);
        PlayerView playerView = widget.getPlayerView();
        // The united player view is put in horizontal mode with FIT_HEIGHT sizing and helper as
        // the rotate listener; refreshLayout removes that listener and finishFragment turns
        // horizontal mode off.
        if (playerView != null && playerView.getUnitedPlayerView() != null) {
            playerView.getUnitedPlayerView().setHorizontalRotateListener(detailDelegate);
            playerView.getUnitedPlayerView().setHorizontalModel(true);
            playerView.getUnitedPlayerView().setVideoDimension(VideoSizeType.FIT_HEIGHT);
        }
        // On large screens the player view's padding is set to zero on all sides.
        if (ScreenUtils.isLargeScreen() && playerView != null) {
            playerView.setPadding(0, 0, 0, 0);
        }
        // Stored last, only after every setting above has been applied to this widget.
        fullScreenWidget = widget;
    }

    /**
     * Builds the play report handler for one video, and on the way sets up the reveal delegate
     * lazily when none exists yet and the video's fw flag is true.
     */
    @Override
    public PlayerReportHandler createPlayerController(PlayerBean bean, OnlineVideo video) {
        FullPlayerVideoDetailDelegate detailDelegate = helper;
        if (detailDelegate.revealDelegate == null && video.fw) {
            detailDelegate.setupSlideHelper(video.getPlayWidth(), video.getPlayHeight(), video.videoId);
            RevealDelegate revealDelegate = detailDelegate.revealDelegate;
            // The cover image is always added as a target, and the player's reveal view is added
            // only if bindPlayer has already stored a player, because bindPlayer skipped that step
            // while no delegate existed.
            if (revealDelegate != null) {
                SafeImageView coverView = detailDelegate.presenter.coverImage;
                revealDelegate.addTarget(new RevealDelegate.RevealTarget(coverView));
                PlayerWrapper player = detailDelegate.player;
                if (player != null) {
                    detailDelegate.revealDelegate.addTargets(
                        ((SmallPlayControlView) player.getPlayerContainer()).getRevealView());
                }
            }
        }
        SmallVideoPlayerReportHandler reportHandler;
        // Ad videos get an AdPlayReporter built from the presenter's current ad video and the ad
        // manager view, or null for that view when there is no ad controller; other videos get a
        // SmallVideoPlayerReportHandler built from the page item's video.
        if (video.isAdsType()) {
            FullScreenAdController adController = detailDelegate.presenter.adHelper;
            detailDelegate.getHostContext();
            OnlineVideo playingVideo = detailDelegate.presenter.getAdVideo();
            String clickUrl = video.getClickUrl();
            String userId = video.getUserId();
            // Click URL and user id always come from the video argument, even though the
            // reporter's main video is taken from the presenter.
            PlayReportExtraBean extraBean = new PlayReportExtraBean(clickUrl, userId);
            ImmersiveAdView adView = adController == null ? null : adController.adManager;
            reportHandler = new AdPlayReporter(playingVideo, bean, extraBean, true, adView);
        } else {
            detailDelegate.getHostContext();
            OnlineVideo pageVideo = detailDelegate.presenter.smallVideoItem.video;
            String clickUrl = video.getClickUrl();
            String userId = video.getUserId();
            PlayReportExtraBean extraBean = new PlayReportExtraBean(clickUrl, userId);
            reportHandler = new SmallVideoPlayerReportHandler(pageVideo, bean, extraBean, true);
        }
        // Both handler types get the page item's reportFrom before being returned.
        reportHandler.reportFrom = detailDelegate.presenter.smallVideoItem.reportFrom;
        return reportHandler;
    }

    @Override
    public void bindPlayerBean(PlayerBean bean, PlayerWrapper playerWrapper) {
        super.bindPlayerBean(bean, playerWrapper);
        FullPlayerVideoDetailDelegate detailDelegate = helper;
        // Copies this page's first-load flag into helper and also uses it locally to pick the
        // delay below.
        boolean firstLoad = detailDelegate.isFirstLoad = isFirstLoad;
        SmallPlayControlView controlView = (SmallPlayControlView) playerWrapper.getPlayerContainer();
        // The seek-bar layout is stored in helper as part of this check, so helper.seekBarLayout
        // becomes null when the control view has none; resumeRunnable is posted only when a layout
        // was found.
        if (controlView != null && (detailDelegate.seekBarLayout = controlView.getSeekBarLayout()) != null) {
            // Removing the pending callback first leaves at most one resumeRunnable from this
            // path, run 5000 ms after binding on the first load and 3000 ms after on later ones.
            detailDelegate.presenter.fullRootView.removeCallbacks(detailDelegate.resumeRunnable);
            detailDelegate.presenter.fullRootView.postDelayed(detailDelegate.resumeRunnable,
                firstLoad ? 5000L : 3000L);
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        VideoLog.debug(TAG, "try preload player when init data");
        // When the base class asks for a deferred prepare, the preload runs from a posted
        // PreloadRunnable on a later pass of the message loop; otherwise it runs immediately, and
        // a missing proxy only prints the call stack.
        if (shouldPostPreparePlayer) {
            VideoLog.info(TAG, "preloadPlayer shouldPostdelay");
            post(new PreloadRunnable(this));
        } else if (null != preloadProxy) {
            preloadProxy.preloadPlayer();
        } else {
            DebugUtils2.printCallStack("preload proxy empty");
        }
    }

    /**
     * Work is done only when a player and its container exist: the reveal delegate is dropped,
     * helper is marked released, the cover is released, any pending hideCoverRunnable is cancelled
     * and the cover delegate set in bindPlayer is detached.
     */
    @Override
    public void onPause() {
        super.onPause();
        FullPlayerVideoDetailDelegate detailDelegate = helper;
        PlayerWrapper player = detailDelegate.player;
        if (player != null) {
            BasePlayControlView controlView = (SmallPlayControlView) player.getPlayerContainer();
            if (controlView != null) {
                detailDelegate.revealDelegate = null;
                detailDelegate.released = true;
                detailDelegate.presenter.releaseCover();
                detailDelegate.presenter.fullRootView.removeCallbacks(detailDelegate.hideCoverRunnable);
                controlView.setCoverDelegate(null);
            }
        }
    }

    /**
     * Every ReasonEvent is handled, whatever video it names: the last play time goes back to -1
     * and any pending hideSeekBarRunnable is cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerStatusChangeEvent(ReasonEvent event) {
        helper.lastPlayTime = -1.0F;
        helper.presenter.fullRootView.removeCallbacks(helper.hideSeekBarRunnable);
    }

    /**
     * Undoes the reveal wiring and the rotate listener from setWidgetListener, then rebinds the
     * cover when needResetCover was set.
     */
    @Override
    public void refreshLayout() {
        FullPlayerVideoDetailDelegate detailDelegate = helper;
        RevealDelegate revealDelegate = detailDelegate.revealDelegate;
        if (revealDelegate != null) {
            // helper.player is used here without a null check, so this branch expects a bound
            // player whenever a reveal delegate exists.
            revealDelegate.removeTargets(
                ((SmallPlayControlView) detailDelegate.player.getPlayerContainer()).getRevealView());
            BasePlayControlView controlView = (SmallPlayControlView) detailDelegate.player.getPlayerContainer();
            if (controlView != null) {
                PlayerView playerView = controlView.getPlayerView();
                if (playerView != null && playerView.getUnitedPlayerView() != null) {
                    playerView.getUnitedPlayerView().removePlayerViewRotateListener();
                    playerView.getUnitedPlayerView().setHorizontalRotateListener(null);
                }
            }
        }
        if (detailDelegate.needResetCover) {
            CommonVideoFullScreenViewDelegate viewDelegate = detailDelegate.presenter;
            if (viewDelegate != null) {
                SafeImageView coverView = viewDelegate.coverImage;
                // The cover is cleared first and then bound again from the presenter's page item,
                // and only when both the cover view and the item exist.
                if (coverView != null && viewDelegate.smallVideoItem != null) {
                    coverView.setImageBitmap(null);
                    CommonVideoFullScreenViewDelegate currentDelegate = detailDelegate.presenter;
                    currentDelegate.bindCover(currentDelegate.smallVideoItem);
                }
            }
        }
        // The flag is cleared every time, including when no cover could be rebound.
        detailDelegate.needResetCover = false;
    }

    /**
     * The event's title holds the selected video id; presenter.visible becomes true only when it
     * matches the playing video, and then the controls are hidden and the seek bar shown. With no
     * playing video nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageSelectEvent(TitleEvent event) {
        String videoId = event.title;
        CommonVideoFullScreenViewDelegate viewDelegate = presenter;
        if (viewDelegate != null) {
            OnlineVideo selectedVideo = viewDelegate.playingVideo;
            if (selectedVideo != null) {
                if (!TextUtils.equals(selectedVideo.videoId, videoId)) {
                    viewDelegate.visible = false;
                    return;
                }
                viewDelegate.setControlsVisibility(8, false);
                viewDelegate.setSeekBarVisibility(0);
                viewDelegate.visible = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeekBarTouchEndEvent(LabelEvent event) {
        // The time view comes from a process-wide manager and may be absent; its progress is
        // resolved with false before auto-hide is scheduled for the label's video id.
        FullPlayerTimeView timeParent =
            FullPlayerTimeManager.getInstance().getView();
        if (timeParent != null) {
            timeParent.resolveProgress(false);
        }
        helper.scheduleAutoHide(event.label, false);
    }

    /**
     * Ignored unless the hosting activity is visible and this page is the one shown, so only the
     * page on screen leaves full screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitFullScreen(TrackEvent event) {
        if (!ForegroundMonitor.getInstance().isActivityVisible(getContext())) return;
        if (!getUserVisibleHint()) return;
        String lastPlayId = event.message;
        boolean autoScroll = event.flag;
        if (getUserVisibleHint()) {
            finishFragment(lastPlayId, autoScroll);
            // The matching exit event is handed to the main-thread executor after finishFragment
            // has run, and the orientation change is requested last.
            ExecutorUtils.getMainThreadExecutor().execute(() -> postPlayerEvent(event));
        }
        SmallVideoFacade.getInstance().changeOrientation(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageAdPlayCompleteEvent(NamedToggle event) {
        FullPlayerVideoDetailDelegate detailDelegate = helper;
        if (detailDelegate != null && event != null) {
            CommonVideoFullScreenViewDelegate viewDelegate = detailDelegate.presenter;
            // The image ad controller is told the ad finished only when the event names the
            // current video and is enabled.
            if (viewDelegate != null && TextUtils.equals(event.name, viewDelegate.getCurrentVideoId()) && event.enabled) {
                FullScreenAdController adController = detailDelegate.presenter.adHelper;
                if (adController != null) {
                    adController.onImageAdComplete();
                }
            }
        }
    }

    /**
     * Maps the track event to an exit event: TYPE_FIRST carries only the code, TYPE_SECOND adds
     * the label and count, and any other code posts nothing.
     */
    private static void postPlayerEvent(TrackEvent event) {
        if (event.code == TrackEvent.TYPE_FIRST) {
            EventBus.getDefault().post(new FullScreenExitEvent(event.code));
        } else if (event.code == TrackEvent.TYPE_SECOND) {
            EventBus.getDefault().post(new FullScreenExitEvent(event.code, event.label, event.count));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullViewPagerChangerItemEvent(FlagTextEvent event) {
        // Any page change ends the first-load state for this instance, so later bindPlayerBean
        // calls use the 3000 ms delay; the static videoChanged takes the event's flag.
        isFirstLoad = false;
        videoChanged = event.flag;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullSeekBarDragEvent(TitleFlagEvent event) {
        FullPlayerVideoDetailDelegate detailDelegate = helper;
        if (detailDelegate == null) {
            return;
        }
        // Drag start, with selected true, acts only while the page is visible and the id names the
        // current video: pending actions are cancelled, the navigation bar is hidden, the time is
        // updated, the controls are hidden with the second argument true and the seek bar goes
        // into drag mode.
        if (event.selected) {
            String videoId = event.title;
            if (detailDelegate.pageVisible) {
                CommonVideoFullScreenViewDelegate viewDelegate = detailDelegate.presenter;
                if (viewDelegate != null && viewDelegate.isCurrentVideo(videoId)) {
                    detailDelegate.cancelDelayedActions();
                    ActivityUtils.hideNavigationBar((FragmentActivity) detailDelegate.getHostContext());
                    detailDelegate.presenter.updateTime(videoId);
                    detailDelegate.presenter.setControlsVisibility(8, true);
                    UgcSeekBarRelativeLayout seekBarLayout = detailDelegate.seekBarLayout;
                    if (seekBarLayout != null) {
                        seekBarLayout.setFullInfoViewDrag(true);
                    }
                }
            }
            return;
        }
        // Drag end does not check pageVisible: for the current video it cancels pending actions,
        // schedules resumeRunnable after 3000 ms, shows the controls and leaves drag mode.
        String videoId = event.title;
        if (detailDelegate.presenter.isCurrentVideo(videoId)) {
            detailDelegate.cancelDelayedActions();
            detailDelegate.presenter.fullRootView.postDelayed(detailDelegate.resumeRunnable, 3000L);
            detailDelegate.presenter.setControlsVisibility(0, false);
            UgcSeekBarRelativeLayout seekBarLayout = detailDelegate.seekBarLayout;
            if (seekBarLayout != null) {
                seekBarLayout.setFullInfoViewDrag(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationAreaScrollEvent(AggregationStatusEvent event) {
        FullPlayerVideoDetailDelegate detailDelegate = helper;
        // Status 1 cancels pending actions and status 0 posts both resumeRunnable and
        // hideSeekBarRunnable after 3000 ms; any other status is ignored.
        int status = event.eventType;
        if (1 == status) {
            detailDelegate.cancelDelayedActions();
        }
        if (status == 0) {
            detailDelegate.presenter.fullRootView.postDelayed(detailDelegate.resumeRunnable, 3000L);
            detailDelegate.presenter.fullRootView.postDelayed(detailDelegate.hideSeekBarRunnable, 3000L);
        }
    }

    /**
     * Tapping a user icon leaves full screen only while the activity and this page are visible;
     * the lastPlayId "1" is not empty, so finishFragment also reports the landscape change with
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickUserIconEvent(CommentEventBase event) {
        if (!ForegroundMonitor.getInstance().isActivityVisible(getContext())) return;
        if (!getUserVisibleHint()) return;
        finishFragment("1", false);
    }

    /**
     * Shows the share count one higher than the stored value without changing video.sharedCount;
     * nothing happens for host source "2", with no seek-bar layout or with no share-count view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSuccessEvent(CodedTextEvent event) {
        FullPlayerVideoDetailDelegate detailDelegate = helper;
        if (detailDelegate.getHostContext() != null) {
            SmallVideoDetailPageItem pageItem = detailDelegate.presenter.smallVideoItem;
            if (pageItem != null) {
                OnlineVideo video = pageItem.video;
                if (video != null && !TextUtils.equals(video.hostSource, "2")) {
                    UgcSeekBarRelativeLayout layout = SeekBarManager.getInstance().getLayout();
                    if (layout != null) {
                        int sharedCount = video.sharedCount + 1;
                        FullPlayerVideoInfoDelegate infoView = layout.fullPlayerVideoInfo;
                        TextView shareCountView = infoView.shareCountView;
                        if (shareCountView == null) {
                            return;
                        }
                        long count = sharedCount;
                        String countText;
                        // Counts of 0 or less show "0", counts below 10000 show as digits, counts
                        // from 9999000 up are capped at "999.9" in the ten-thousand format, and
                        // the rest show one decimal in that format, so 12345 becomes 1.2345 and
                        // shows as "1.2".
                        if (count <= 0L) {
                            countText = "0";
                        } else if (count < 10000L) {
                            countText = String.valueOf(count);
                        } else if (count >= 9999000L) {
                            countText = ResourceUtils.getFormattedString(R.string.vv_comment_num_ten_thousand, "999.9");
                        } else {
                            // Formatting uses the default locale, so the decimal separator follows
                            // the device's settings.
                            Object[] args = {String.format(Locale.getDefault(), "%.1f", Float.valueOf(count / 10000.0F))};
                            countText = ResourceUtils.getFormattedString(R.string.vv_comment_num_ten_thousand, args);
                        }
                        shareCountView.setText(countText);
                        // Pixels match the pixel value from getDimension. A zero count uses the
                        // smaller text size.
                        infoView.shareCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            sharedCount == 0 ? ResourceUtils.getDimension(R.dimen.kxk_sdk_ugc_detail_icon_area_text_size_s)
                                : ResourceUtils.getDimension(R.dimen.kxk_sdk_ugc_detail_icon_area_text_size));
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideFullPlayerVideoInfoEvent(UrlEvent event) {
        // The event's url field is used as the video id for scheduling auto-hide.
        helper.scheduleAutoHide(event.url, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerRestartEvent(PlayerRestartEvent event) {
        CommonVideoFullScreenViewDelegate viewDelegate = presenter;
        // Restart is considered only while the presenter has needRestart set and still has a
        // context; a missing page item or video stops it silently.
        if (viewDelegate.needRestart && viewDelegate.getContext() != null) {
            SmallVideoDetailPageItem pageItem = viewDelegate.smallVideoItem;
            if (pageItem == null) {
                return;
            }
            OnlineVideo video = pageItem.video;
            if (video == null) {
                return;
            }
            String videoId = event.videoId;
            String curVideoId = pageItem.getVideoId();
            int eventSceneType = event.sceneType;
            int sceneTypeNow = video.sceneType;
            VideoLog.debug("CommonVideoFullScreenViewDelegate",
                String.format("onPlayerRestartEvent videoId : %s, curVideoId : %s, sceneType : %s, sceneTypeNow : %s",
                    videoId, curVideoId, eventSceneType, sceneTypeNow));
            // The event must have the same scene type as the current video, and a non-empty event
            // id must equal the current id; an empty id matches any video.
            if (eventSceneType != sceneTypeNow) {
                VideoLog.debug("CommonVideoFullScreenViewDelegate",
                    "onPlayerRestartEvent sceneType not same!");
                return;
            }
            if (!TextUtils.isEmpty(videoId) && !videoId.equals(curVideoId)) {
                VideoLog.debug("CommonVideoFullScreenViewDelegate",
                    "onPlayerRestartEvent videoId not same!");
                return;
            }
            viewDelegate.pageController.startPlayback();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetVideoInfoStatusEvent(TagEvent event) {
        FullPlayerVideoDetailDelegate detailDelegate = helper;
        String videoId = event.tag;
        if (detailDelegate.presenter.isCurrentVideo(videoId)) {
            detailDelegate.cancelDelayedActions();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullPlayerViewPagerScrollEvent(TokenEvent event) {
        // The token field is used as the video id for scheduling auto-hide.
        helper.scheduleAutoHide(event.token, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPlayerControlEvent(SeekStartEvent event) {
        FullPlayerVideoDetailDelegate detailDelegate = helper;
        String videoId = event.videoId;
        // For the current video the controller views are shown and resumeRunnable is scheduled
        // 3000 ms later; that delayed post happens even when no player or container was found.
        if (detailDelegate.presenter.isCurrentVideo(videoId)) {
            CommonVideoFullScreenViewDelegate viewDelegate = detailDelegate.presenter;
            if (viewDelegate.isCurrentVideo(videoId)) {
                PlayerWrapper player = viewDelegate.playerHolder;
                if (player != null) {
                    SmallPlayControlView controlView = (SmallPlayControlView) player.getPlayerContainer();
                    if (controlView != null) {
                        controlView.showControllerViews();
                    }
                }
            }
            detailDelegate.presenter.fullRootView.postDelayed(detailDelegate.resumeRunnable, 3000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPlayerSpeedViewEvent(SourceEvent event) {
        // The full-screen guide check runs for every event, before the id is compared with the
        // current video.
        helper.checkFullScreenGuide(event.source);
        FullPlayerVideoDetailDelegate detailDelegate = helper;
        String videoId = event.source;
        CommonVideoFullScreenViewDelegate viewDelegate = detailDelegate.presenter;
        if (viewDelegate.isCurrentVideo(videoId)) {
            // The presenter's context is cast to FragmentActivity, and playerHolder is used
            // without a null check on this path.
            FragmentActivity activity = (FragmentActivity) viewDelegate.getContext();
            if (activity != null) {
                SmallPlayControlView controlView = (SmallPlayControlView) viewDelegate.playerHolder.getPlayerContainer();
                if (controlView != null) {
                    controlView.hideControllerViews();
                    PlayerController playerController = controlView.getPlayController();
                    if (playerController != null) {
                        // Any auto-scroll hint is dismissed before the bottom speed panel opens
                        // preset to the current speed; the chosen speed is handled by
                        // SpeedSelectListener.
                        AutoScrollHintPopup.dismissHint();
                        PlayerBean playerBean = playerController.getPlayerBean();
                        PlayerFunctionPanel functionPanel = new PlayerFunctionPanel(activity, playerBean);
                        functionPanel.setControlSpeedListener(
                            new SpeedSelectListener(viewDelegate, activity, playerController));
                        functionPanel.setCurrentParam(String.valueOf(playerController.getSpeed()));
                        PopupBuilder.with(activity).dismissOnTouchOutside(true).fromBottom().matchWidth()
                            .disableShadow().asCustom(functionPanel).show();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallSelectEvent(IntPairEvent event) {
        CommonVideoFullScreenViewDelegate viewDelegate = presenter;
        // Clears the restart flag and always ends in a NullPointerException.
        try {
            if (viewDelegate.getContext() != null && viewDelegate.smallVideoItem != null) {
                viewDelegate.getContext().hashCode();
                throw new NullPointerException();
            }
        } finally {
            viewDelegate.needRestart = false;
        }
        throw new NullPointerException();
    }

    /**
     * Touches are ignored while an ad plays, checked on both presenter and helper.presenter; the
     * event's enabled, defaulted and visible fields choose among the three paths below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTouchPlayControlView(TextFlagsEvent event) {
        CommonVideoFullScreenViewDelegate viewDelegate = presenter;
        if (viewDelegate != null && viewDelegate.isAdPlaying()) {
            return;
        }
        FullPlayerVideoDetailDelegate detailDelegate = helper;
        if (detailDelegate == null) {
            return;
        }
        if (detailDelegate.presenter.isAdPlaying()) {
            return;
        }
        // On an enabled touch of the current video, pending actions are cancelled, resumeRunnable
        // is reposted after 3000 ms only when the event's visible flag is set, and the seek bar is
        // shown with the current play state.
        if (event.enabled) {
            CommonVideoFullScreenViewDelegate currentDelegate = presenter;
            if (currentDelegate != null) {
                currentDelegate.onControlTouched();
            }
            FullPlayerVideoDetailDelegate touchDelegate = helper;
            String videoId = event.text;
            boolean autoHide = event.visible;
            CommonVideoFullScreenViewDelegate touchViewDelegate = touchDelegate.presenter;
            if (touchViewDelegate != null && !touchViewDelegate.isAdPlaying()
                && touchDelegate.presenter.isCurrentVideo(videoId)) {
                touchDelegate.cancelDelayedActions();
                if (autoHide) {
                    touchDelegate.presenter.fullRootView.postDelayed(touchDelegate.resumeRunnable, 3000L);
                }
                touchDelegate.presenter.showSeekBar(true);
                if (touchDelegate.seekBarLayout != null) {
                    boolean playing = touchDelegate.presenter.isPlaying();
                    touchDelegate.seekBarLayout.updatePlayState(playing);
                }
            }
            return;
        }
        // A disabled event with defaulted set shows the video info at once; otherwise auto-hide is
        // scheduled for that id.
        if (event.defaulted) {
            helper.showVideoInfo(event.text, false);
            return;
        }
        helper.scheduleAutoHide(event.text, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFullPlayerTimeEvent(TextEvent event) {
        FullPlayerVideoDetailDelegate detailDelegate = helper;
        String videoId = event.text;
        // The time is updated for the given id, and pending actions are cancelled without checking
        // that the id is the current video.
        detailDelegate.presenter.updateTime(videoId);
        helper.cancelDelayedActions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeKeyClickEvent(VolumeKeyEvent event) {
        CommonVideoFullScreenViewDelegate viewDelegate = presenter;
        // Runs only when a controller exists and the page is visible to the user; the adjusted
        // volume decides whether the mute state must change.
        if (viewDelegate.pageController != null && viewDelegate.userVisibleHint) {
            SmallVideoDetailPageItem pageItem = viewDelegate.smallVideoItem;
            if (pageItem != null) {
                OnlineVideo video = pageItem.video;
                if (video != null && event != null) {
                    int volume = AudioUtils.adjustVolume(event.keyType == 1);
                    // A muted device with a non-zero volume is unmuted along with the controller;
                    // an unmuted device whose volume reaches 0 is muted, but the controller is
                    // muted only when pageFrom is 910.
                    if (AudioUtils.isMute()) {
                        if (volume != 0) {
                            AudioUtils.setMute(false, true);
                            viewDelegate.pageController.setMuted(false);
                        }
                    } else if (volume == 0) {
                        AudioUtils.setMute(true, true);
                        if (video.pageFrom == 910) {
                            viewDelegate.pageController.setMuted(true);
                        }
                    }
                    // For pageFrom 910 the receiver is created once and its callback replaced on
                    // every key press; registration happens only while the registered flag is
                    // false, and unregisterVolumeRunnable is posted 5000 ms after each
                    // registration.
                    if (video.pageFrom == 910) {
                        if (viewDelegate.volumeReceiver == null) {
                            viewDelegate.volumeReceiver = new VolumeReceiver();
                        }
                        viewDelegate.volumeReceiver.callback =
                            new SlideTabListener(viewDelegate);
                        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
                        if (!viewDelegate.isVolumeReceiverRegistered && viewDelegate.getContext() != null
                            && viewDelegate.volumeReceiver != null) {
                            ReceiverUtils.registerReceiver(viewDelegate.getContext(), viewDelegate.volumeReceiver, filter);
                            viewDelegate.isVolumeReceiverRegistered = true;
                            ExecutorUtils.getMainHandler().postDelayed(viewDelegate.unregisterVolumeRunnable, 5000L);
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the player view before leaving: pending actions are cancelled, the cover is reset
     * and, when a united player view exists, the full-screen flag is cleared, loading is shown and
     * horizontal mode is turned off.
     */
    private void finishFragment(String lastPlayId, boolean autoScroll) {
        helper.cancelDelayedActions();
        SmallPlayControlView playControlView = this.fullScreenWidget;
        if (playControlView != null) {
            playControlView.initCoverView();
            PlayerView playerView = playControlView.getPlayerView();
            if (playerView != null && playerView.getUnitedPlayerView() != null) {
                ScreenOrientationUtils.setFullScreen(false);
                playControlView.showLoading(true);
                playerView.getUnitedPlayerView().setHorizontalModel(false);
            }
        }
        if (getUserVisibleHint()) {
            VideoLog.debug("for_landscape",
                "VideoFullScreenView finishFragment mIsVideoChange = "
                    + videoChanged + "mSceneType" + sceneType);
            // Only the page on screen exits, passing the shared videoChanged flag and this page's
            // scene type to helper.
            helper.exitFullScreen(videoChanged, sceneType, autoScroll);

            if (!TextUtils.isEmpty(lastPlayId)) {
                CommonVideoFullScreenViewDelegate viewDelegate = presenter;
                if (viewDelegate != null) {
                    SmallVideoDetailPageItem pageItem = viewDelegate.smallVideoItem;
                    if (pageItem != null) {
                        OnlineVideo video = pageItem.video;
                        if (video != null) {
                            // Time spent is measured from the fragment's entry time and sent in
                            // whole seconds by integer division, so 12345 ms is reported as "12".
                            long open = System.currentTimeMillis() - VideoDetailFullScreenFragment.mEnterTime;
                            FullPlayerReporter.reportLandscapeChange(video.videoId,
                                lastPlayId, String.valueOf(open / 1000),
                                video.userId, video.getUpSource());
                        }
                    }
                }
            }
        }
        // Cleared on every call, even when the page was not visible, so the next exit starts with
        // no page change recorded.
        videoChanged = false;
    }

    @Override
    public void updateItemInfo(SmallVideoDetailPageItem pageItem) {

    }

    @Override
    public void setCanPreloadVideoPlayer(boolean isCanPreload, int selectViewPagerPos) {
        // preloadProxy is set in the constructor, so this forwarding never finds it null.
        preloadProxy.setCanPreloadVideoPlayer(isCanPreload, selectViewPagerPos);
    }

    /**
     * Gives the container the presenter's visibility override; a null container is ignored.
     */
    public void setIVisibleStatus(SmallPlayControlView playerContainer) {
        CommonVideoFullScreenViewDelegate viewDelegate = presenter;
        if (playerContainer != null) {
            playerContainer.setIVisibleStatus(viewDelegate.visibilityOverride);
        }
    }

    @Override
    public void showCommentPopup(SmallCommentDetailPopupView popupView) {
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Loading state is reported as a visibility change to the listener set by
        // setOnSmallVideoOperateListener, and is dropped while none is set.
        if (smallVideoOperateListener != null) {
            smallVideoOperateListener.onVisibilityChanged(isLoading);
        }
    }

    @Override
    public void showVideo(OnlineVideo video) {
    }

    @Override
    public void preloadPlayerWhenMoveDown() {
        preloadProxy.preloadPlayerWhenMoveDown();
    }

    @Override
    public void showShareDialog(ShareData shareData,
        DialogInterface.OnDismissListener dismissListener) {
    }

    @Override
    public void showCommentEditor(CommentEditDialog dialog) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible turns the full-screen flag on; becoming hidden leaves it alone here.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ScreenOrientationUtils.setFullScreen(true);
        }
        FullPlayerVideoDetailDelegate detailDelegate = helper;
        if (detailDelegate.presenter != null) {
            // Both visibility flags follow the new state, and the reveal delegate is told too if
            // one exists.
            detailDelegate.pendingVisible = isVisibleToUser;
            detailDelegate.pageVisible = isVisibleToUser;
            RevealDelegate revealDelegate = detailDelegate.revealDelegate;
            if (revealDelegate != null) {
                revealDelegate.onVisibilityChanged(isVisibleToUser);
            }
            boolean playCompleted = detailDelegate.presenter.isPlayCompleted();
            boolean keepCoverHidden = detailDelegate.presenter.isAdPlaying() || playCompleted;
            // When preloading is off and the page is hidden while neither an ad is playing nor
            // playback has completed, the cover and root view are made visible, provided both
            // exist.
            if (!PreloadPlayerManager.isPreloadEnabled() && !isVisibleToUser && !keepCoverHidden) {
                CommonVideoFullScreenViewDelegate viewDelegate = detailDelegate.presenter;
                SafeImageView coverView = viewDelegate.coverImage;
                if (coverView != null && viewDelegate.fullRootView != null) {
                    coverView.setVisibility(View.VISIBLE);
                    detailDelegate.presenter.fullRootView.setVisibility(View.VISIBLE);
                }
            }
            // pendingVisible is cleared again once the page is visible and its item has a video,
            // so it stays true only for a visible page whose item has no video yet.
            if (isVisibleToUser) {
                SmallVideoDetailPageItem pageItem = detailDelegate.presenter.smallVideoItem;
                if ((pageItem == null ? null : pageItem.video) != null) {
                    detailDelegate.pendingVisible = false;
                }
            }
            // The guide check runs only when the page becomes visible and the stored preference is
            // still false, which is also its default when it is missing.
            if (isVisibleToUser && !SpUtils.getBoolean("sp_guide_full_screen", false)) {
                detailDelegate.checkFullScreenGuide(detailDelegate.presenter.getCurrentVideoId());
            }
        }
    }

    /**
     * Read only by finishFragment, which passes it to helper.exitFullScreen.
     */
    public final void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * Packs the page item and display options into a Bundle under the keys the base class reads;
     * auto_pop_comment is always false.
     */
    public static Bundle createArguments(@NonNull SmallVideoDetailPageItem pageItem,
        int videoShowType, boolean aggregationSingle, int singleVideoFrom,
        boolean singleVideoImmersive, boolean singleVideoMainRecommendPager) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("detail_args_key", pageItem);
        bundle.putBoolean("auto_pop_comment", false);
        bundle.putInt("VIDEO_SHOW_TYPE_KEY", videoShowType);
        bundle.putBoolean("aggregation_single", aggregationSingle);
        bundle.putBoolean("single_video_immersive", singleVideoImmersive);
        bundle.putBoolean("single_video_main_recommend_pager",
            singleVideoMainRecommendPager);
        bundle.putInt("single_video_from", singleVideoFrom);
        return bundle;
    }

    /**
     * The only way to create this view: the arguments are built first and then passed to the
     * private constructor.
     */
    public static VideoFullScreenView newInstance(
        Context context,
        @NonNull SmallVideoDetailPageItem pageItem,
        int videoShowType,
        boolean aggregationSingle,
        int singleVideoFrom,
        boolean singleVideoImmersive,
        boolean singleVideoMainRecommendPager
    ) {
        Bundle bundle = createArguments(pageItem, videoShowType,
            aggregationSingle, singleVideoFrom, singleVideoImmersive, singleVideoMainRecommendPager);
        return new VideoFullScreenView(context, bundle);
    }
}
