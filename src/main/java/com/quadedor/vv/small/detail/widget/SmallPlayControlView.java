/*
 * Drives playback UI for one card of the small-video detail page on top of
 * OnlinePlayControllerView. Player callbacks such as progress ticks (onKeyEvent), buffering end,
 * seek start and the play-through end handled in onPlayStart drive the pause animation, the shared
 * seek bar, the full-screen time view, the auto-play prompt and the countdown. They also decide
 * whether to replay, advance to the next card or hand over to a transform ad. Touch input passes
 * through onTouchEvent and the tap callbacks, which filter taps by timing windows and send
 * horizontal drags to the shared seek bar. Full screen is tracked by fullScreenState together with
 * the global ScreenOrientationUtils flag, and the shared player is taken back on
 * FullScreenExitEvent. Much state lives in singletons, static fields and EventBus events, so one
 * instance's changes can reach other pages.
 */
package com.quadedor.vv.small.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.HostConfig;
import com.quadedor.vv.ad.fullad.FullAdMoreDialog;
import com.quadedor.vv.ad.fullad.FullAdFeedbackDialog;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.aggregation.eventbus.AggregationEmptyEvent;
import com.quadedor.vv.baselibrary.AppSwitch;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.event.FullScreenChangedEvent;
import com.quadedor.vv.baselibrary.event.NamedToggleEvent;
import com.quadedor.vv.baselibrary.event.PairStringEvent;
import com.quadedor.vv.baselibrary.event.TimedFlagEvent;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.message.PlaySwitchCache;
import com.quadedor.vv.baselibrary.ui.fragment.UserVisibleOwner;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.AdPlayRecorder;
import com.quadedor.vv.baselibrary.utils.ClearScreenHelper;
import com.quadedor.vv.baselibrary.utils.DeviceUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.FragmentTagUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.NonNullConcurrentMap;
import com.quadedor.vv.baselibrary.utils.OnceLayoutHelper;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.online.config.UgcSdkConfig;
import com.quadedor.vv.online.event.TextFlagEvent;
import com.quadedor.vv.online.fullad.FullAdHelper;
import com.quadedor.vv.online.fullad.TransformAdController;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.manager.AggregationCardStore;
import com.quadedor.vv.online.manager.GestureGuideStore;
import com.quadedor.vv.online.manager.OcrCutManager;
import com.quadedor.vv.online.manager.SequenceIdManager;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.model.OnlineVideoHolder;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.report.SafeOcrCutReportBean;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OcrPosition;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.storage.TextMostPosition;
import com.quadedor.vv.online.util.OnlineVideoAdaptiveUtil;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.online.view.LongClickShareMenu;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.GestureCallback;
import com.quadedor.vv.player.LayerType;
import com.quadedor.vv.player.OnlinePlayControllerView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerFlags;
import com.quadedor.vv.player.PlayerListener;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.player.PlayerReportHandler;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.player.TrafficSaveManager;
import com.quadedor.vv.player.event.NamedToggle;
import com.quadedor.vv.player.event.TrackEvent;
import com.quadedor.vv.player.preload.PreloadPlayerManager;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.player.report.PlayerReportRecord;
import com.quadedor.vv.player.speed.UgcRealSpeedManager;
import com.quadedor.vv.player.storage.PlayerStorage;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;
import com.quadedor.vv.player.view.PlayerLoadingBottomFloatView;
import com.quadedor.vv.player.view.PlayerLoadingFloatView;
import com.quadedor.vv.player.view.PlayerProgressView;
import com.quadedor.vv.player.view.SmallDetailPlayerProgressView;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.fullPlayer.FullPlayerDataReportBean;
import com.quadedor.vv.report.fullPlayer.FullPlayerReporter;
import com.quadedor.vv.share.ShareDialogController;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.fullad.FullScreenAdPosteriorManager;
import com.quadedor.vv.small.detail.autoplay.AutoPlayListener;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.controller.DetailViewUtils;
import com.quadedor.vv.small.detail.detailpage.player.TouchListenerView;
import com.quadedor.vv.small.detail.detailpage.view.GuideEligibility;
import com.quadedor.vv.small.detail.detailpage.view.MoreActionsPanel;
import com.quadedor.vv.small.detail.detailpage.view.PlayPositionListener;
import com.quadedor.vv.small.detail.detailpage.view.PlayerFunctionPanel;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetTextInfo;
import com.quadedor.vv.small.detail.detailpage.view.userarea.OnlineVideoFilter;
import com.quadedor.vv.small.detail.widget.rv.RevealDelegate;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeManager;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeView;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarShowEvent;
import com.quadedor.vv.small.detail.widget.seekbar.SmallSeekBarFrameLayout;
import com.quadedor.vv.small.detail.widget.seekbar.UgcDetailPlayer;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.eventbus.KeywordEvent;
import com.quadedor.vv.small.eventbus.ReasonEvent;
import com.quadedor.vv.small.eventbus.SeekStartEvent;
import com.quadedor.vv.small.eventbus.TagEvent;
import com.quadedor.vv.small.eventbus.TextFlagsEvent;
import com.quadedor.vv.small.eventbus.TitleFlagEvent;
import com.quadedor.vv.small.fullplayer.FullPlayerInstance;
import com.quadedor.vv.small.fullplayer.FullScreenExitEvent;
import com.quadedor.vv.small.fullplayer.SharedPlayerWidget;
import com.quadedor.vv.small.fullplayer.VideoDetailFullScreenFragment;
import com.quadedor.vv.small.fullplayer.VideoLayoutCalculator;
import com.quadedor.vv.small.listener.ProgressListener;
import com.quadedor.vv.small.manager.PlayerLoopingManager;
import com.quadedor.vv.small.manager.VideoLayoutHelper;
import com.quadedor.vv.small.preload.PreloadUtils;
import com.quadedor.vv.small.report.bean.UgcVideoIntoSecondReportBean;
import com.quadedor.vv.small.report.utils.UgcIntoSecondHolder;
import com.quadedor.vv.small.speed.SpeedUpSwitch;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;
import com.quadedor.vv.small.utils.VideoCoverUtil;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;
import com.quadedor.vv.small.videocontainer.VideoContainerFragment;
import com.quadedor.vv.small.videocontainer.recommend.RecommendCacheManager;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playengine.engine.util.rs.Publishable;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playersdk.ui.AspectRatioFrameLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Only the programmatic constructor exists, taking a PlayerBean and a resize callback, so the lint
 * check for the standard view constructors is suppressed; the class overrides the base
 * controller's hooks for progress, buffering, completion, gestures and layout.
 */
@SuppressLint("ViewConstructor")
public class SmallPlayControlView extends OnlinePlayControllerView {
    private static final String TAG = "SmallPlayControlView";

    /**
     * Static, so shared by every instance: set in onKeyEvent when an image ad's play time reaches
     * its duration, and cleared again by the next onBufferingEnd.
     */
    public static boolean adPlayFinished;
    /**
     * Static wall-clock stamp taken in onBufferingEnd; reportAdPlayEvent sends it as begin_ts.
     */
    private static long playBeginTime;
    /**
     * Static copy of the bean seen at the last buffering end, so ad reports made after the bean
     * changes still describe the ad that actually played.
     */
    private static PlayerBean lastPlayerBean;
    /**
     * Static and only written by setLastFullScreenTime in this class.
     */
    static long lastFullScreenTime;
    protected PlayerLoadingBottomFloatView bottomLoadingView;
    /**
     * Receives every positive progress tick with the landscape-layout flag from hideGestureState;
     * onDetachedFromWindow sets it to null.
     */
    public UgcDetailPlayer ugcProgressListener;
    public String currentVideoId;
    /**
     * Set by switchToFullScreen and cleared by resetPlayer; onFullScreenBackEvent takes back the
     * shared player only when it is true.
     */
    public boolean fullScreenStarted;
    public ImageView fullPlayerButton;
    TouchListenerView touchGuideView;
    /**
     * Created lazily in setVideoBean; each new bean disables it and re-enables it after 500 ms,
     * but only when shouldListenOrientation allows.
     */
    protected OrientationEventListener orientationListener;
    /**
     * When true, hideGestureState returns false even for enter types 1 and 13.
     */
    public boolean fullScreenDisabled;
    PlayStateChangeListener playStateListener;
    SmallVideoDetailViewAdapter.PageDataProvider adapterSizeCallback;
    private boolean canAutoPlayNextCard;
    View videoContainer;
    private DoubleClickListener doubleClickListener;
    private LongClickListener longClickListener;
    private ScaleGestureListener scaleGestureListener;
    private SeekProgressController seekBarHelper;
    protected LottieAnimationView pauseLottieView;
    /**
     * Last whole-second value sent to a countdown listener; both the image-ad clock and the normal
     * countdown share it, so each fires once per change of second.
     */
    private int lastCountdownSecond;
    private OnlineVideoFilter aggregationCardCallback;
    UserVisibleOwner visibleStatusCallback;
    private PlayerEventListener adVideoPlayStatusListener;
    private DetailViewUtils foldDeviceController;
    private ProgressListener playAreaTranslateListener;
    private boolean adTriggeredByUser;
    private ActionCallback commentCallback;
    /**
     * Play position after which commentCallback fires; set to -1 once it has fired.
     */
    private int commentCallbackTime;
    /**
     * Uptime of the last accepted double tap; a second double tap within 400 ms of it is ignored.
     */
    private long lastMotionTime;
    /**
     * Wall time of the last positive progress tick; 0 tells the stall watch to stop.
     */
    private long lastProgressUpdateTime;
    /**
     * Hash of the base fragment, used with the video id as the key into FullAdHelper; it stays 0
     * until that fragment is found in onKeyEvent.
     */
    private int pageHashCode;
    /**
     * Keeps the preload of the next full-screen ad to once per run; onSeekStart clears it.
     */
    private boolean fullAdTriggered;
    private Fragment baseFragment;
    private TransformAdController transformAdController;
    /**
     * Built once by getRevealView and dropped by resetPlayer so that the next call rebuilds it.
     */
    private List<RevealDelegate.RevealTarget> revealViews;
    private boolean startLandscape;
    /**
     * Set by setEntryInfo; values 1 and 13 make hideGestureState report a landscape layout.
     */
    private int enterType;
    private int touchDownX;
    private int touchDownY;
    /**
     * Video size pushed in by setVideoWidth and setVideoHeight; initPlayerVideoDimension treats
     * width greater than height as a landscape video and a zero in either as unknown.
     */
    private float videoWidth;
    private float videoHeight;
    /**
     * Time of the last handled or dropped tap; onSingleTapped compares it with
     * singleTapConfirmTimeout.
     */
    private long lastTapTime;

    /** A tap within this many ms of the last one is dropped; the works panel shortens it while open. */
    private long singleTapConfirmTimeout = 500L;
    /**
     * Stamped at each accepted double tap; on ACTION_UP, onTouchEvent fires another double click
     * only within 300 ms of it.
     */
    private long lastDownTime;
    private WeakReference<AutoPlayListener> autoPlayRef;
    private PlayPositionListener adImageClock;
    private PlayerStateCallback countDownListener;
    /**
     * Time the auto-play prompt last changed; onKeyEvent ignores prompt windows for one second
     * after it.
     */
    private long autoPlayLastShowTime;
    private VideoPlayChangeListener videoPlayChangeListener;
    public boolean adEnded = false;
    /**
     * Starts as the logged-in state and is cleared after the guide shows, so the guide appears at
     * most once per instance.
     */
    private boolean shouldShowUgcGuide = UgcGuideViewManager.isOnlineLoggedIn();
    /**
     * Set once playback passes 400 and is still more than 1000 before the end; shouldAutoPlayNext
     * needs it, and advancing to the next card clears it.
     */
    private boolean playedEnough = false;
    protected boolean playCompleted = false;
    /**
     * True after a buffering end that reported a duration over 10; it stops onBufferingEnd from
     * rebinding the seek bar and stops scale events from toggling the pause icon.
     */
    private boolean playReady = false;
    /**
     * Set once playController.release succeeds in onDetachedFromWindow, so a later detach does not
     * release again.
     */
    private boolean playerReleased = false;
    /**
     * Reset to true on ACTION_DOWN and cleared once the finger moves more than 3 px across or 6 px
     * down; a long press counts only while it is true.
     */
    private boolean noMoveSinceDown = true;
    /**
     * True when a double tap came more than 500 ms after the previous one; it stops onTouchEvent
     * from firing a second double click on the next up.
     */
    private boolean firstTapAfterIdle = false;
    /**
     * Set by setFrom; 201 and 202 suppress the countdown and auto-advance, and 40 is required by
     * shouldAutoPlayNext.
     */
    private int fromSource = 0;
    /**
     * Screen width taken once at construction and used as the scale for horizontal seek drags.
     */
    private float screenWidth = ResourceUtils.getScreenWidth();
    /**
     * Play time added by onPlayTimeTick only while in full screen; reset on attach and by
     * resetReportData.
     */
    protected int adPlayTime = 0;
    /**
     * Set when full screen is entered with enterType 1; while true, exitFullScreen does nothing
     * and the cover stays hidden, until onFullScreenBackEvent clears it.
     */
    boolean fullScreenEntered = false;
    /**
     * State of this view's full-screen handling: exitFullScreen writes 1,
     * enterFullScreenWithNetworkCheck writes 2 (as does switchToFullScreen for enterType 1), and
     * enterFullScreen writes 3.
     */
    protected int fullScreenState = 0;
    /**
     * Mirrors window focus; onSingleTapped ignores taps while focus is lost.
     */
    boolean windowFocused = true;
    public SmallVideoDetailPageItem videoDetailItem = new SmallVideoDetailPageItem();
    /**
     * Whether the controls and full-player button are shown; toggleControllerViews reads it to
     * decide between hiding and showing.
     */
    public boolean controllerShown = true;
    /**
     * True while a full-screen horizontal drag is seeking; onTouchReleased commits the seek and
     * clears it.
     */
    private boolean isSeeking = false;
    /**
     * Lets onKeyEvent add the touch guide overlay at most once per bound bean; setVideoBean sets
     * it back to true.
     */
    private boolean guideNotShown = true;
    /**
     * Time of the last ad report; reportAdPlayEvent drops a call made within 200 ms of it.
     */
    private long lastAdReportTime = 0L;
    /**
     * Compared with the current video id by both the countdown and the completion path; the
     * completion path clears it to empty when the ids match.
     */
    private String lastPlayedVideoId = "";
    /** Whether the page holding this view is shown to the user (setIsVisible). */
    boolean visibleToUser;
    /** Set once the player view has been sized to the container after the first layout. */
    boolean layoutDone;
    /** 0 when a video is bound, 100 when it played to the end. */
    long playProgressPercent;
    /** When playback last started (ms, cut to int). */
    int startTimestamp;
    /**
     * Allows countdown display and auto-advance; setIsSlideUp forces it to true when the entrance
     * has auto switch off or the slide-down block is closed.
     */
    public boolean isSlideUp = true;
    // Re-posts itself every 4s while playback progresses; sends a timeout event once progress stalls
    private final PlayerTaskBase cartonTimeoutRunnable = new PlayerTaskBase() {
        @Override
        public final void run() {
            VideoLog.d(TAG, "recommend_video_cache :   mCartonTimeOutRunnable");
            // resetAutoPlayState sets the stamp to 0, so a run already queued returns here instead
            // of posting itself again.
            if (SmallPlayControlView.this.lastProgressUpdateTime == 0L) {
                VideoLog.d(TAG, "recommend_video_cache :   mLastUpdateProgressTime is 0");
                return;
            }
            // Entering full screen sets forbidRecommend on the video, which stops the watch.
            if (SmallPlayControlView.this.getOnlineVideo() != null
                    && SmallPlayControlView.this.getOnlineVideo().forbidRecommend) {
                return;
            }
            // Example: a last tick at t=10000 checked at t=14500 is 4500 ms old, which is over
            // 4000, so progress is taken as stalled; the event is posted only if the card still
            // shows the video the watch was armed for.
            if (System.currentTimeMillis() - SmallPlayControlView.this.lastProgressUpdateTime > 4000L) {
                String playingVideoId = this.videoId;
                if (TextUtils.equals(playingVideoId, SmallPlayControlView.this.getVideoId())) {
                    VideoLog.d(TAG, "recommend_video_cache : mCartonTimeOutRunnable send PlayTimeOutEvent");
                    EventBus.getDefault().post(new NamedToggleEvent(playingVideoId, true));
                }
                return;
            }
            // Progress is still moving, so the watch re-posts itself for another 4 s, but only
            // while the card shows the same video.
            if (TextUtils.equals(this.videoId, SmallPlayControlView.this.getVideoId())) {
                VideoLog.d(TAG, "recommend_video_cache : mCartonTimeOutRunnable postDelayed");
                ExecutorUtils.getMainHandler().postDelayed(SmallPlayControlView.this.cartonTimeoutRunnable, 4000L);
            }
        }
    };
    /**
     * Clears isSeeking; each seek move removes any pending post of it from the seek bar layout so
     * that an ongoing drag is not cut short.
     */
    private Runnable resetSeekingRunnable = new Runnable() {
        @Override
        public final void run() {
            isSeeking = false;
        }
    };
    /**
     * Posted by scheduleSeekBarHide 3 s after a seek ends; it reports that the text flags should
     * be hidden, with the current playing state.
     */
    private Runnable hideSeekBarRunnable = new Runnable() {
        @Override
        public final void run() {
            EventBus.getDefault().post(new TextFlagsEvent(currentVideoId, false, isPlayerPlaying()));
        }
    };
    /**
     * Told after every run of initPlayerVideoDimension that changes the player view, so that the
     * caller can follow the new size.
     */
    private ResizePlayViewCallback resizePlayViewCallback;
    /**
     * Cover image options; FIT_CENTER from the constructor until setScaleTypeBySize replaces them.
     */
    protected DisplayOptions imageLoaderOptions;
    /**
     * Seek bar layout owned by SeekBarManager and shared across cards; it is fetched again in
     * onBufferingEnd and bindSeekBarLayout so that it points at the current one.
     */
    public UgcSeekBarRelativeLayout seekBarLayout;
    private FullPlayerTimeView fullPlayerTimeView;
    /**
     * Intent extra read once in the constructor; notifyFrameOrError posts it on the first frame or
     * error and then sets it to null.
     */
    private String forbidNetMark;

    /**
     * Reports false when no controller is bound yet.
     */
    @Override
    public final boolean isPlaying() {
        PlayerController controller = playController;
        if (controller != null) {
            return controller.isPlaying();
        }
        return false;
    }

    @Override
    public final PlayerProgressView createProgressView() {
        return createSmallProgressView();
    }

    @Override
    public final boolean isPlayButtonEnabled() {
        return false;
    }

    @Override
    public final boolean showBackOnNetworkError() {
        return false;
    }

    /**
     * Shows the paused look: in the landscape layout the seek bar builds its network-error view,
     * the pause animation plays unless a clear-screen key is set, and a ReasonEvent is posted for
     * this video.
     */
    private void showPauseState(boolean isLandscapeLayout) {
        if (isLandscapeLayout) {
            UgcSeekBarRelativeLayout layout = this.seekBarLayout;
            if (layout != null) {
                layout.createNetworkErrorView();
            }
        }
        if (pauseLottieView != null && !ClearScreenHelper.getInstance().hasDefaultKey()) {
            // The view is made visible only when it is GONE, so a visible icon is not reset before
            // the animation replays.
            if (pauseLottieView.getVisibility() == View.GONE) {
                setPlayPauseVisibilityStatus(View.VISIBLE);
            }
            pauseLottieView.playAnimation();
        }
        EventBus.getDefault().post(new ReasonEvent(currentVideoId));
    }

    /**
     * Shows the playing look and reports accumulated play time to reportHandler before hiding the
     * pause icon.
     */
    private void showPlayingState(boolean isLandscapeLayout) {
        controllerShown = false;
        if (reportHandler != null) {
            // accumulatedPlayTimeMs is in ms. It is converted to seconds with a floor of 1.
            float seconds = Math.max(accumulatedPlayTimeMs / 1000.0F, 1.0F);
            reportHandler.onProgress(seconds);
        }
        if (pauseLottieView != null) {
            setPlayPauseVisibilityStatus(View.GONE);
        }
        if (isLandscapeLayout) {
            UgcSeekBarRelativeLayout layout = this.seekBarLayout;
            if (layout != null) {
                // In the landscape layout the seek bar layout's onKeyEvent is called with 0.
                layout.onKeyEvent(0);
            }
        }
    }

    /**
     * The callback fires once, from onKeyEvent, when position passes commentCallbackTime; it needs
     * a value above 0 and is skipped for ads or videos with no comments.
     */
    public final void setCommentCallback(ActionCallback commentCallback, int commentCallbackTime) {
        this.commentCallback = commentCallback;
        this.commentCallbackTime = commentCallbackTime;
    }

    /**
     * Looks up the play button, the full-player button and the pause animation in the inflated
     * layout; the pause view is used without a null check, so the layout must contain
     * R.id.pause_lottie.
     */
    @Override
    public final void onViewCreated() {
        playButton = (ImageView) findViewById(R.id.video_play);
        ImageView button = (ImageView) findViewById(R.id.iv_full_player_btn);
        fullPlayerButton = button;
        if (button != null) {
            // The button starts with the pause icon; the animation end listener below swaps it to
            // the start icon in landscape.
            button.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kxk_icon_full_player_pause));
            fullPlayerButton.setOnClickListener(new BaseClickListener() {
                @Override
                public final void onSingleClick(View view) {
                    onFullPlayerButtonClick();
                }
            });
        }
        pauseLottieView = (LottieAnimationView) findViewById(R.id.pause_lottie);
        pauseLottieView.setOnClickListener(new BaseClickListener() {
            @Override
            public final void onSingleClick(View view) {
                // In landscape a tap on the pause icon acts like the full-player button; in
                // portrait it toggles playback unless isTapAllowed refuses.
                if (ScreenOrientationUtils.isLandscape((Activity) getContext())) {
                    onFullPlayerButtonClick();
                    return;
                }
                if (isTapAllowed()) {
                    togglePlayPause();
                }
            }
        });
        String pauseAnimJson = SmallVideoFacade.getInstance().getDetailVideoPauseAnimJson();
        pauseLottieView.setAnimation(pauseAnimJson);
        pauseLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only in landscape does the finished pause animation switch the full-player
                // button to its start icon and mark the controls as shown.
                if (!ScreenOrientationUtils.isLandscape((Activity) getContext())) {
                    return;
                }
                if (fullPlayerButton != null) {
                    fullPlayerButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.full_player_start));
                    controllerShown = true;
                }
            }
        });
    }

    /**
     * Reacts to network changes only while the activity is visible and a network exists: mobile
     * data shows the WLAN toast once and sets the player flags, and mobile or Wi-Fi turns off
     * traffic saving and restarts playback.
     */
    @Override
    public final void onNetworkChanged() {
        if (!ForegroundMonitor.getInstance().isActivityVisible(getContext())) {
            VideoLog.d(TAG, "background when onNetworkStatusChanged,this:".concat(String.valueOf(this)));
            return;
        }
        if (NetworkUtils2.isNetworkUnavailable()) {
            VideoLog.d(TAG, "notConnected when onNetworkStatusChanged,this:".concat(String.valueOf(this)));
            return;
        }
        boolean connectByMobile = NetworkUtils2.isMobileOrEthernet();
        // The inner isFlagA check is redundant under this condition. The mark calls that
        // follow make the toast one-time.
        if (connectByMobile && !PlayerFlags.isFlagA()) {
            if (!PlayerFlags.isFlagA()) {
                ToastUtils.showCenterResourceToast(R.string.vv_base_use_wlan);
            }
            PlayerFlags.setFlagA();
            PlayerFlags.setFlagC();
            PlayerFlags.flagB = true;
        }
        // Neither mobile nor Wi-Fi (for example another transport) only logs.
        if (!connectByMobile && !NetworkUtils2.isWifiConnected()) {
            VideoLog.d(TAG, "notConnected when onNetworkStatusChanged,this:".concat(String.valueOf(this)));
        } else {
            VideoLog.d(TAG, "try start Play when onNetworkStatusChanged,this:".concat(String.valueOf(this)));
            TrafficSaveManager.getInstance().enabled = false;
            if (playController != null) {
                UserVisibleOwner owner = this.visibleStatusCallback;
                // Restarts playback only when the owner reports the page as visible to the user,
                // so hidden cards stay paused.
                if (owner != null && owner.getUserVisibleHint()) {
                    playController.start();
                }
            }
        }
    }

    /**
     * Chooses how the video fills the player: foldable devices showing a vertical-location video
     * in one window get zoom or translation through the surface, landscape videos are shifted, and
     * portrait videos get FIT_HEIGHT or FIX_WIDTH from their aspect ratio and OCR text safety. It
     * needs both playerView and videoContainer, otherwise it does nothing, and every path except
     * an early null exit calls resizePlayViewCallback.
     */
    public final void initPlayerVideoDimension(boolean isExitFullPlayer) {
        PlayerView view = playerView;
        if (view != null && this.videoContainer != null) {
            // Flags the view to rebuild its matrix, then starts from FIX_WIDTH with no vertical
            // translation before a branch below picks the final mode.
            view.mIsNeedChangePlayerMatrix = true;
            VideoSizeType type = VideoSizeType.FIX_WIDTH;
            view.setVideoDimension(type);
            PlayerView currentView = playerView;
            float adjustment = 0.0F;
            currentView.setTransY(0.0F);
            VideoLog.debugFormat(TAG, "resetPlayerView video -> width : %s, height : %s",
                    this.videoWidth, this.videoHeight);
            if (ScreenUtils.isFoldableDevice() && !ScreenUtils.isInMultiWindow(getContext()) && foldDeviceController != null
                    && DetailViewUtils.isVerticalLocationVideo(this.videoDetailItem)) {
                VideoLog.error(TAG, "resetPlayerView isSupportZoom");
                playerView.setVideoDimension(type);
                PlayerView zoomView = playerView;
                SmallVideoDetailPageItem item = this.videoDetailItem;
                // Surface pivot, scale and translation are only changed on Android P or later;
                // older versions keep FIX_WIDTH.
                if (item != null && zoomView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    zoomView.resetPivotBySurface();
                    // Narrow state scales the surface so the video fills the screen width;
                    // otherwise the surface is shifted vertically by the offset
                    // VideoLayoutCalculator gives for the screen height.
                    if (DetailViewUtils.isNarrowState()) {
                        OnlineVideo video = item.video;
                        if (video != null) {
                            double playWidth = video.getPlayWidth();
                            double playHeight = video.getPlayHeight();
                            if (playWidth != 0.0 && playHeight != 0.0) {
                                float displayWidth = ScreenUtils.getScreenWidth();
                                float displayHeight = ScreenUtils.getScreenHeight();
                                // The scale compares screen width with the video's width once it
                                // is scaled to screen height. For example, a 1080x2400 screen and
                                // a 720x1280 video give 2400/1280*720 = 1350, so scale = 1080/1350
                                // = 0.8 and the view is scaled by 1/0.8 = 1.25. If the video
                                // height or width is 0, adjustment stays 0 and the surface keeps
                                // scale 1.
                                float scale = displayWidth / (float) (displayHeight / playHeight * playWidth);
                                VideoLog.d("FoldDeviceFullPlayController",
                                        "height: " + playHeight + ", screenHeight: " + displayHeight + ", scale: " + scale);
                                adjustment = 1.0F / scale;
                            }
                        }
                        zoomView.setScaleXBySurfaceView(adjustment != 0.0F ? adjustment : 1.0F);
                        zoomView.setScaleYBySurfaceView(adjustment != 0.0F ? adjustment : 1.0F);
                    } else if (item.video != null) {
                        zoomView.setTransYBySurfaceView(VideoLayoutCalculator.getTranslationOffset(ScreenUtils.getScreenHeight(), item.video));
                    }
                }
                ResizePlayViewCallback callback = this.resizePlayViewCallback;
                if (callback != null) {
                    callback.onResized();
                }
                return;
            }
            float width = this.videoWidth;
            float height;
            // Both sizes must be non-zero; otherwise the fallback at the end picks FIX_WIDTH for
            // videoType 1 and FIT_HEIGHT for everything else.
            if (width != 0.0F && (height = this.videoHeight) != 0.0F) {
                // Landscape video: FIX_WIDTH, then the view is moved up by the scaled cover offset
                // (translatePlayerView checks the horizontal-video and orientation rules).
                if (width > height) {
                    playerView.setVideoDimension(type);
                    SmallVideoDetailPageItem item = this.videoDetailItem;
                    if (item != null) {
                        translatePlayerView(VideoCoverUtil.getScaledOffset(VideoCoverUtil.getCoverWidth(item.video),
                                VideoCoverUtil.getCoverHeight(this.videoDetailItem.video)), isExitFullPlayer);
                    }
                } else if (ScreenUtils.isFoldableDevice() && !ScreenOrientationUtils.isFullScreen()) {
                    if (!isExitFullPlayer) {
                        playerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                        VideoLog.error(TAG, "setVideoDimension : FIX_HEIGHT");
                    } else {
                        playerView.setVideoDimension(type);
                        VideoLog.error(TAG, "setVideoDimension : FIX_WIDTH");
                    }
                } else {
                    // Ratio of height to width, for example 1080x2160 gives 2.0.
                    float videoRatio = this.videoHeight / this.videoWidth;
                    int viewHeight = getHeight();
                    int viewWidth = getWidth();
                    VideoLog.error(TAG, "viewWidth :" + viewWidth + ",viewHeight:" + viewHeight);
                    float playViewRatio;
                    // Takes the view's long side over its short side, so orientation does not
                    // matter; tablets, foldables or a view not yet measured use 16:9 (1.7777778).
                    if (viewWidth != 0 && viewHeight != 0 && !DeviceUtils.isTablet() && !DeviceUtils.isFoldable()) {
                        if (viewHeight > viewWidth) {
                            playViewRatio = viewHeight * 1.0F / viewWidth;
                        } else {
                            playViewRatio = viewWidth * 1.0F / viewHeight;
                        }
                    } else {
                        playViewRatio = 1.7777778F;
                    }
                    VideoLog.i(TAG, "initPlayerVideoDimension : videoRatio: " + videoRatio
                            + "   standardVideoRatio: 1.7777778   playViewRatio: " + playViewRatio
                            + "   isExitFullPlayer:" + isExitFullPlayer);
                    // Because videoRatio >= 1.7777778 already makes the first clause true, the
                    // test amounts to 1.7777778 <= videoRatio <= playViewRatio. Example: a 2.0
                    // video in a 1080x2340 view (ratio 2.1667) passes and may fill the height,
                    // while a 1.0 square video or a 2.4 video fails and uses FIX_WIDTH.
                    if ((!(videoRatio < 1.7777778F) || !(videoRatio > 1.0F)) && videoRatio <= playViewRatio
                            && videoRatio >= 1.7777778F) {
                        SmallVideoDetailPageItem item = this.videoDetailItem;
                        if (item != null) {
                            OnlineVideo video = item.video;
                            if (video != null) {
                                OcrPosition videoOcrPosition = video.videoOcrPosition;
                                // Filling the height crops the sides, so it is allowed only when
                                // OcrCutManager judges that no detected text would be cut;
                                // otherwise the video keeps FIX_WIDTH.
                                boolean canSafeCut = OcrCutManager.getInstance().canSafeCutVideo(video, this.videoContainer);
                                VideoLog.d(TAG, "video canSafeCut \uff1a".concat(String.valueOf(canSafeCut)));
                                if (!canSafeCut) {
                                    playerView.setVideoDimension(type);
                                } else {
                                    View container = this.videoContainer;
                                    if (container != null && videoOcrPosition != null) {
                                        TextMostPosition leftMost = videoOcrPosition.leftMost;
                                        if (leftMost != null && videoOcrPosition.rightMost != null) {
                                            float leftX = leftMost.x;
                                            int containerHeight = container.getHeight();
                                            int containerWidth = this.videoContainer.getWidth();
                                            // The OCR x positions are fractions of the video
                                            // width, so the left-edge width is playWidth * (0.5 -
                                            // leftX) measured from the centre line.
                                            if (containerHeight != 0) {
                                                int playHeight = video.getPlayHeight();
                                                int playWidth = video.getPlayWidth();
                                                int halfContainerWidth = containerWidth / 2;
                                                float playWidthF = playWidth;
                                                float halfWidth = playWidthF / 2.0F;
                                                // Example: playWidth 1080 and leftX 0.1 give 1080 *
                                                // 0.4 = 432 px between the leftmost text and the
                                                // centre.
                                                float leftEdgeWidth = playWidthF * (0.5F - leftX);
                                                if (playHeight != 0 && playWidth != 0) {
                                                    float heightCoefficient = (float) containerHeight / playHeight;
                                                    if (leftEdgeWidth > 0.0F) {
                                                        Object[] args = new Object[4];
                                                        float leftWidthAfterCut = leftEdgeWidth * heightCoefficient;
                                                        args[0] = heightCoefficient;
                                                        args[1] = leftEdgeWidth;
                                                        args[2] = leftWidthAfterCut;
                                                        args[3] = halfWidth;
                                                        VideoLog.infoFormat("OnlineVideoPlayerViewAdaptiveUtil",
                                                                "heightCoefficient\uff1a%s, leftEdgeWidth\uff1a %s ,leftWidthAfterCut = %s , halfWidth = %s",
                                                                args);
                                                        if (containerWidth != 0) {
                                                            // Example: a 2340 px container and a 1920 px video
                                                            // give a coefficient of 1.21875, so 432 becomes
                                                            // 526.5; with a 1080 px container (half 540) the
                                                            // result is (526.5 - 540) / 1080 = -0.0125. It is
                                                            // only logged as beyondLength; FIT_HEIGHT is set
                                                            // below in any case.
                                                            adjustment = (leftWidthAfterCut - halfContainerWidth) / containerWidth;
                                                        }
                                                    }
                                                }
                                            }
                                            VideoLog.d(TAG, " beyondLength \uff1a".concat(String.valueOf(adjustment)));
                                            float leftMostX = videoOcrPosition.leftMost.x;
                                            int playWidth = video.playWidth;
                                            float rightEdge = videoOcrPosition.rightMost.x * playWidth;
                                            // When OnlineVideoAdaptiveUtil says the video should
                                            // be cropped at these text edges, a safe-cut report is
                                            // sent with the crop scale, container width, threshold
                                            // and the two text edges.
                                            if (OnlineVideoAdaptiveUtil.shouldCropVideo(this.videoContainer, video, leftMostX * playWidth, rightEdge)) {
                                                SafeOcrCutReportBean bean = new SafeOcrCutReportBean();
                                                bean.contentId = video.videoId;
                                                OcrCutManager.getInstance();
                                                bean.clipProportion = String.valueOf(OcrCutManager.getVideoScale(video,
                                                        this.videoContainer));
                                                bean.containerWidth = String.valueOf(this.videoContainer.getWidth());
                                                bean.threshold = String.valueOf(OcrCutManager.getInstance().ocrThreshold);
                                                bean.leftMostPosition = String.valueOf(video.videoOcrPosition.leftMost.x);
                                                bean.rightMostPosition = String.valueOf(video.videoOcrPosition.rightMost.x);
                                                ReportFacade.onSingleImmediateEvent("00122|203", bean);
                                            }
                                        }
                                    }
                                    // OCR data that is missing or incomplete still ends in
                                    // FIT_HEIGHT, since canSafeCut was already true.
                                    playerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                                    VideoLog.error(TAG, "setVideoDimension : FIT_HEIGHT");
                                }
                            } else {
                                // No video object or no detail item inside the ratio window:
                                // FIT_HEIGHT without the OCR check.
                                playerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                                VideoLog.error(TAG, "setVideoDimension : FIT_HEIGHT");
                            }
                        } else {
                            playerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                            VideoLog.error(TAG, "setVideoDimension : FIT_HEIGHT");
                        }
                    } else {
                        playerView.setVideoDimension(type);
                        VideoLog.error(TAG, "setVideoDimension : FIX_WIDTH");
                    }
                }
            } else {
                SmallVideoDetailPageItem item = this.videoDetailItem;
                OnlineVideo video;
                if (item != null && (video = item.video) != null && video.videoType == 1) {
                    playerView.setVideoDimension(type);
                    VideoLog.error(TAG, "setVideoDimension : FIX_WIDTH");
                } else {
                    playerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                    VideoLog.error(TAG, "setVideoDimension : FIT_HEIGHT");
                }
            }
            // Told after every non-foldable path, including the fallback for unknown size.
            ResizePlayViewCallback callback = this.resizePlayViewCallback;
            if (callback != null) {
                callback.onResized();
            }
        }
    }

    /**
     * True when this bean's video is the source recorded in PlayerStateHolder, so the base class
     * uses the shared player for it; false for a null bean or id.
     */
    @Override
    public boolean shouldUseSharedPlayer() {
        VideoLog.d("for_landscape", "shouldUseSharedPlayer," + PlayerStateHolder.getSource() + "," + this);
        PlayerBean bean = this.playerBean;
        if (bean != null) {
            String videoId = bean.videoId;
            if (videoId != null && videoId.equals(PlayerStateHolder.getSource())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final PlayerLoadingFloatView createLoadingView() {
        // Keeps the bottom-style loading view in a field as well as returning it.
        return bottomLoadingView = new PlayerLoadingBottomFloatView(getContext());
    }

    /**
     * The loading indicator shows only before completion, when the cover may show, and while no
     * unlock view is needed or showing for this video.
     */
    @Override
    public final boolean isLoadingViewEnabled() {
        UnlockManager.getInstance();
        String videoId = this.currentVideoId;
        PlayerBean playBean = getPlayBean();
        boolean showUnlockView = UnlockManager.shouldShowUnlockView(videoId, playBean == null ? false : playBean.isAdsType());
        boolean isUnlockViewShowing = UnlockManager.getInstance().unlockViewShowing;
        VideoLog.error(TAG, "shouldShowLoadingProgressBar showUnlockView = " + showUnlockView
                + " , isUnlockViewShowing = " + isUnlockViewShowing);
        return !playCompleted && canShowCover && !showUnlockView && !isUnlockViewShowing;
    }

    /**
     * Clear-screen gestures are refused, checked in order, for accessibility touch exploration,
     * the fun_clear_screen switch being off, image sets or ad beans, sceneType -17, pageType 8
     * with the standard video source, an empty video id, full screen and ad videos; otherwise they
     * are allowed unless NetGlobalState is disabled.
     */
    @Override
    public final boolean isClearScreenEnabled() {
        if (AccessibilityUtils.isTouchExplorationEnabled()) {
            return false;
        }
        if (CommonConfig.isSwitchOff("fun_clear_screen")) {
            return false;
        }
        PlayerBean playBean = getPlayBean();
        if (playBean != null && (playBean.isImageSet || playBean.isAdsType())) {
            return false;
        }
        SmallVideoDetailPageItem item = this.videoDetailItem;
        if (item != null) {
            OnlineVideo video = item.video;
            if (video != null && video.sceneType == -17) {
                return false;
            }
        }
        if (item != null && item.pageType == 8) {
            VideoSourceConfig.getInstance();
            if (VideoSourceConfig.isStandardVideoSource()) {
                return false;
            }
        }
        SmallVideoDetailPageItem item1 = this.videoDetailItem;
        if (item1 != null) {
            OnlineVideo video = item1.video;
            if (video != null && TextUtils.isEmpty(video.videoId)) {
                return false;
            }
        }
        if (ScreenOrientationUtils.isFullScreen()) {
            return false;
        }
        SmallVideoDetailPageItem item2 = this.videoDetailItem;
        if (item2 != null) {
            OnlineVideo video = item2.video;
            if (video != null && video.isAdsType()) {
                return false;
            }
        }
        return !NetGlobalState.getInstance().isDisabled();
    }

    /**
     * The cover is hidden when PlayerProgressCache holds a position for this video and scene and
     * this video is the last reported key; otherwise it shows until play completes or full screen
     * is entered.
     */
    @Override
    public final boolean isCoverEnabled() {
        PlayerBean bean = this.playerBean;
        boolean hasProgress = bean != null && PlayerProgressCache.hasPosition(bean.videoId, bean.sceneType);
        boolean isLastVideo = this.playerBean != null
                && TextUtils.equals(PlayerProgressCache.lastReportKey, this.playerBean.videoId);
        if (hasProgress && isLastVideo) {
            return false;
        }
        return !playCompleted && !fullScreenEntered;
    }

    @Override
    public final void onSingleTapped(MotionEvent event) {
        // A null event skips the fling check; otherwise a clear-screen listener that consumes the
        // tap ends handling here.
        if (event != null && isFlingEnabled() && clearScreenListener.onTouchEvent(event)) {
            return;
        }
        if (!isTapAllowed()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Taps within the window are dropped and also move lastTapTime, so a burst keeps extending
        // it: with the default 500 ms, taps at 700 and 1000 ms drop the second, and a third at
        // 1400 ms is dropped too.
        if (now - lastTapTime <= singleTapConfirmTimeout) {
            lastTapTime = now;
            return;
        }
        lastTapTime = now;
        // The window stamp is still updated before the focus check, so a tap while unfocused also
        // opens a new window.
        if (!windowFocused) {
            return;
        }
        // The control layer is shown first when no layer is visible, then playback toggles.
        if (showLayer == com.quadedor.vv.player.LayerType.LAYER_NONE) {
            showLayer(com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL);
        }
        togglePlayPause();
    }

    /**
     * Sets the drop window used by onSingleTapped; values at or below 0 drop only taps stamped in
     * the same millisecond.
     */
    public final void setSingleTapConfirmTimeout(long timeout) {
        singleTapConfirmTimeout = timeout;
    }

    /** The rest of a single tap once its play toggle was done elsewhere: starts the tap window, shows the controls. */
    public final void afterSingleTapped() {
        lastTapTime = System.currentTimeMillis();
        if (showLayer == com.quadedor.vv.player.LayerType.LAYER_NONE) {
            showLayer(com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL);
        }
    }

    /**
     * A long press fires only without finger movement, with a listener set, for native UGC ads or
     * any bean whose type is not 6, and when the host enables long press; the parent is then
     * stopped from stealing the rest of the gesture.
     */
    @Override
    public final void onLongPressed(MotionEvent event) {
        if (noMoveSinceDown && longClickListener != null
                && (getPlayBean().isUgcNativeAd || getPlayBean().type != 6)
                && HostConfig.getInstance().longPressEnabled) {
            longClickListener.onLongClick(event);
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public final boolean onKeyEvent(int position) {
        // Positions at or below 0 are ignored entirely, including the base call.
        if (position <= 0) {
            return false;
        }
        // Stamps progress for the stall watch in cartonTimeoutRunnable.
        lastProgressUpdateTime = System.currentTimeMillis();
        // The shared full-screen widget skips the stall watch but is the only kind that requests
        // full-screen posterior ad data further down.
        boolean isShared = this instanceof SharedPlayerWidget;
        if (!isShared) {
            RecommendCacheManager.getInstance();
            if (RecommendCacheManager.isCacheEnabled()) {
                PlayerTaskBase task = this.cartonTimeoutRunnable;
                // An empty task videoId means the watch is not armed; it is armed only for non-ad
                // videos of type 1 or 2 that allow recommendations, and resetAutoPlayState disarms
                // it.
                if (task != null && TextUtils.isEmpty(task.videoId)) {
                    SmallVideoDetailPageItem item = this.videoDetailItem;
                    if (item != null) {
                        OnlineVideo video = item.video;
                        if (video != null && !video.isAdsType()) {
                            OnlineVideo currentVideo = this.videoDetailItem.video;
                            if (!currentVideo.forbidRecommend) {
                                int videoType = currentVideo.videoType;
                                if (videoType == 1 || videoType == 2) {
                                    VideoLog.d(TAG, "recommend_video_cache :   onPlayPositionUpdate");
                                    this.cartonTimeoutRunnable.videoId = this.videoDetailItem.video.getVideoId();
                                    ExecutorUtils.getMainHandler().postDelayed(this.cartonTimeoutRunnable, 4000L);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with a 15000 ms duration, position 500 sets the flag, while 14500 does not
        // because it must stay below 14000.
        if (position > 400 && position < getDuration() - 1000) {
            playedEnough = true;
        }
        if (ugcProgressListener != null) {
            boolean isLandscapeLayout = hideGestureState();
            ugcProgressListener.updateProgress(position, isLandscapeLayout);
        }
        if (this.fullPlayerTimeView != null) {
            int duration = getDuration();
            FullPlayerTimeView timeView = this.fullPlayerTimeView;
            if (!timeView.showing) {
                // lastProgress is per mille of the duration: position 3000 of 12000 stores 250; it
                // is not updated while the time view is showing a drag.
                timeView.updateTime(false, duration, timeView.lastProgress = (int) (position * 1.0F / duration * 1000.0F));
            }
        }
        int duration = getDuration();
        // The auto-play prompt needs the play switch on, the AppSwitch magazine check off, a
        // prompt listener, no clear screen, no long-press speed-up and a non-ad bean.
        if (PlaySwitchCache.isPlaySwitchOn() && !AppSwitch.isVivoMagazine()) {
            WeakReference<AutoPlayListener> ref = this.autoPlayRef;
            if (ref != null && ref.get() != null) {
                if (!ClearScreenHelper.getInstance().enabled && !longClickSpeeding) {
                    PlayerBean bean = this.playerBean;
                    if (bean == null || !bean.isAdsType()) {
                        long now = System.currentTimeMillis();
                        // Any prompt change in the last second blocks all windows below, so one
                        // window hit cannot fire twice on consecutive ticks.
                        if (now - autoPlayLastShowTime < 1000L) {
                            VideoLog.d(TAG, "now - mShowAutoPlayLastTime < 1000 return");
                        } else {
                            // Early in playback (50 to 2000) the prompt left over from the
                            // previous video is hidden.
                            if (position >= 50 && position < 2000) {
                                AutoPlayListener showAutoPlay = getShowAutoPlay();
                                if (showAutoPlay != null) {
                                    showAutoPlay.onHide();
                                }
                            }
                            int currentDuration = getDuration();
                            AutoPlayListener listener = this.autoPlayRef.get();
                            // Windows are a remaining time within 300 ms of a target: clips under
                            // 5 s stop the prompt near 1 s left; longer clips start it (or reset
                            // it when shouldAutoPlayNext holds) near 5 s left and stop it near 1 s
                            // left. Example: duration 30000 at position 25100 leaves 4900, which
                            // is 100 from 5000, so the start window fires.
                            if (currentDuration > 0 && currentDuration < 5000 && currentDuration > position
                                    && Math.abs(currentDuration - position - 1000) <= 300) {
                                listener.onStop();
                                autoPlayLastShowTime = now;
                            } else if (currentDuration >= 5000 && currentDuration > position
                                    && Math.abs(currentDuration - position - 5000) <= 300) {
                                if (shouldAutoPlayNext()) {
                                    listener.onReset();
                                } else {
                                    listener.onStart();
                                }
                                autoPlayLastShowTime = now;
                            } else if (currentDuration >= 5000 && currentDuration > position
                                    && Math.abs(currentDuration - position - 1000) <= 300) {
                                listener.onStop();
                                autoPlayLastShowTime = now;
                            }
                        }
                    }
                }
            } else {
                VideoLog.d(TAG, "mShowAutoPlay == null return");
            }
        }
        if (playController != null) {
            SmallVideoDetailPageItem item = this.videoDetailItem;
            // The UGC guide shows once after 4 s of playback when the card is focused and visible,
            // not on pageType 903 and not while speeding up.
            if (item != null && !longClickSpeeding && item.pageType != 903 && shouldShowUgcGuide && position >= 4000
                    && ViewUtils2.isFocusedAndVisible(this)) {
                UgcGuideViewManager.showGuide(getContext(), this);
                shouldShowUgcGuide = false;
            }
        }
        // The touch guide overlay is added to the activity content view once per bean, only when
        // no aggregation card was chosen by the user, the click guide flag is stored as false and
        // the gesture guide is not due.
        if (!AggregationCardStore.getInstance().userSelected
                && !PlayerStorage.getInstance().getDefaultPrefs().getBoolean("sp_show_ugc_gesture_guide_click", true)
                && !GestureGuideStore.shouldShowGestureGuide()) {
            OnlineVideoFilter cardCallback = this.aggregationCardCallback;
            if (cardCallback != null && cardCallback.isEnabled() && guideNotShown) {
                guideNotShown = false;
                TouchListenerView oldGuideView = this.touchGuideView;
                // Any earlier guide view is detached first so that only one overlay is in the
                // content view.
                if (oldGuideView != null) {
                    ViewUtils2.removeFromParent(oldGuideView);
                }
                this.touchGuideView = new TouchListenerView(getContext());
                ViewGroup contentView = (ViewGroup) ((FragmentActivity) getContext()).findViewById(android.R.id.content);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.touchGuideView.setLayoutParams(params);
                contentView.addView(this.touchGuideView);
            }
        }
        SmallVideoDetailPageItem adItem = this.videoDetailItem;
        if (adItem != null && adItem.video != null) {
            AdsHelper.getInstance();
            if (AdsHelper.isImageAdType(this.videoDetailItem.video.type)) {
                AdsHelper.getInstance();
                if (AdsHelper.hasFileMaterial(this.videoDetailItem.video.ad)) {
                    // Image-ad countdown in whole seconds, driven by imageAdPlayTimeMs rather
                    // than position. For example, a 5000 ms ad after 2300 ms reports 5 - 2 = 3.
                    int adDuration = this.videoDetailItem.video.duration;
                    if (adDuration > 0) {
                        int totalSeconds = adDuration / 1000;
                        int remainSeconds = totalSeconds - imageAdPlayTimeMs / 1000;
                        // The clock is notified only when the whole-second value changes.
                        if (remainSeconds <= totalSeconds && lastCountdownSecond != remainSeconds) {
                            lastCountdownSecond = remainSeconds;
                            PlayPositionListener clock = this.adImageClock;
                            if (clock != null) {
                                clock.onPositionChanged(remainSeconds);
                            }
                        }
                    }
                    OnlineVideo adVideo = this.videoDetailItem.video;
                    int adVideoDuration = adVideo.duration;
                    // Image ad end is detected from its own play time, once per run thanks to
                    // adEnded.
                    if (adVideoDuration > 0 && imageAdPlayTimeMs >= adVideoDuration && !adEnded) {
                        adEnded = true;
                        adPlayFinished = true;
                        TransformAdController controller;
                        // adScene 20 with a transform controller hands the end to it; every other
                        // image ad is reported, rewound and counted as a replay.
                        if (adVideo.adScene == 20 && (controller = this.transformAdController) != null) {
                            controller.onAdFinished(true);
                        } else {
                            reportAdPlayEvent(true, lastPlayerBean);
                            // The two flags are opposites: under the magazine check a native UGC
                            // ad advances to the next card, and anything else is paused.
                            boolean pauseOnOver = !(AppSwitch.isVivoMagazine() && this.videoDetailItem.video.isUgcNativeAd);
                            boolean playNextOnOver = AppSwitch.isVivoMagazine() && this.videoDetailItem.video.isUgcNativeAd;
                            PlayerController playerController = playController;
                            if (playerController != null) {
                                SmallVideoDetailPageItem currentItem = this.videoDetailItem;
                                if (currentItem != null && currentItem.video != null) {
                                    if (pauseOnOver) {
                                        playerController.playOrPause("control_ImageAdPlay_play_over");
                                    }
                                    // Seeking to 0 together with clearing imageAdPlayTimeMs
                                    // restarts the image ad clock from the start.
                                    playController.seeking(0);
                                    imageAdPlayTimeMs = 0;
                                    EventBus.getDefault().post(new NamedToggle(getVideoId()));
                                    PlayerReportHandler handler = reportHandler;
                                    if (handler != null) {
                                        handler.increasePlayCount();
                                    }
                                    if (playNextOnOver) {
                                        autoPlayNext();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Countdown for regular videos, which excludes image ads and hidden items and is
        // suppressed while the auto-scroll hint or the recommend card shows.
        SmallVideoDetailPageItem countdownItem = this.videoDetailItem;
        if (countdownItem != null && countdownItem.video != null && getDuration() > 0 && !this.videoDetailItem.isHidden) {
            AdsHelper.getInstance();
            if (!AdsHelper.isImageAdType(this.videoDetailItem.video.type)) {
                AdsHelper.getInstance();
                if (!AdsHelper.hasFileMaterial(this.videoDetailItem.video.ad) && !AutoScrollHintPopup.isHintVisible()
                        && !isRecommendShown()) {
                    int totalSeconds = getDuration() / 1000;
                    // Example: duration 15000 at position 9200 gives 15 - 9 = 6 seconds left.
                    int remainSeconds = totalSeconds - position / 1000;
                    if (remainSeconds <= totalSeconds && lastCountdownSecond != remainSeconds) {
                        lastCountdownSecond = remainSeconds;
                        int from = this.fromSource;
                        // Shown only when fromSource is neither 201 nor 202, the listener reports
                        // ready (or isSlideUp when there is none) and AutoScrollManager allows it;
                        // otherwise the listener is dismissed.
                        if (from != 202 && from != 201
                                && (this.countDownListener != null ? this.countDownListener.isReady() : isSlideUp)
                                && AutoScrollManager.getInstance().canShowCountdown(this.videoDetailItem.video.hostEntrance,
                                getVideoId())) {
                            if (this.countDownListener != null) {
                                // The second argument is true when this video differs from
                                // lastPlayedVideoId; long-press speed-up or an overlay dismisses
                                // instead.
                                if (!longClickSpeeding && !isOverlayShowing()) {
                                    this.countDownListener.onStateChanged(lastCountdownSecond,
                                            !TextUtils.equals(lastPlayedVideoId, this.videoDetailItem.video.videoId),
                                            totalSeconds);
                                } else {
                                    this.countDownListener.onDismiss();
                                }
                            }
                        } else {
                            PlayerStateCallback listener = this.countDownListener;
                            if (listener != null) {
                                listener.onDismiss();
                            }
                        }
                    }
                }
            }
        }
        // The base fragment is looked up by tag once and kept; its hash becomes the page key for
        // full-screen ads.
        if (this.baseFragment == null) {
            FragmentTagUtils.getInstance();
            this.baseFragment = FragmentTagUtils.findFragmentByTag("ugc_fragment_tag_ugc_sdk_base_fragment", this);
        }
        Fragment fragment = this.baseFragment;
        if (fragment != null) {
            pageHashCode = fragment.hashCode();
        }
        // Only the shared full-screen widget requests posterior ad data, and only after the page
        // key is known; it asks on every tick and leaves throttling to
        // FullScreenAdPosteriorManager.
        if (pageHashCode != 0 && isShared) {
            FullScreenAdPosteriorManager.getInstance();
            FullScreenAdPosteriorManager.requestAdData(position, this.videoDetailItem, currentVideoId, duration,
                    getContext(), pageHashCode, getFullScreenInput());
        }
        if (commentCallback != null) {
            int callbackTime = this.commentCallbackTime;
            // One-shot: after the threshold is passed the callback is fired or skipped, then
            // dropped.
            if (callbackTime > 0 && position > callbackTime) {
                if (!this.videoDetailItem.video.isAdsType() && this.videoDetailItem.video.commentCount != 0) {
                    commentCallback.onAction();
                }
                commentCallback = null;
                this.commentCallbackTime = -1;
            }
        }
        // Within the last 2 s, once per run, the next full-screen ad is preloaded. Example:
        // duration 30000 at position 28100 leaves 1900.
        if (this.transformAdController != null && !fullAdTriggered && getDuration() - position < 2000) {
            fullAdTriggered = true;
            // In full screen it needs no overlay; outside full screen it needs the ad not to be
            // queued for this video and page.
            if ((ScreenOrientationUtils.isFullScreen()
                    || !FullAdHelper.getInstance().isQueued(getVideoId(), pageHashCode))
                    && (!ScreenOrientationUtils.isFullScreen() || !isOverlayShowing())) {
                SmallVideoDetailPageItem item = this.videoDetailItem;
                OnlineVideo video;
                String videoId;
                if (item != null && (video = item.video) != null) {
                    videoId = video.videoId;
                } else {
                    videoId = "";
                }
                FullAdHelper.getInstance();
                OnlineVideoHolder holder = FullAdHelper.getAd(videoId, pageHashCode);
                // Looping is turned off so the video completes instead of restarting, and the ad
                // bean is rewound to 0 before preloading.
                if (holder != null && !this.transformAdController.isActive()) {
                    getPlayController().setLooping(false);
                    PlayerBean adPlayBean = holder.playerBean;
                    if (adPlayBean != null) {
                        adPlayBean.currentPosition = 0;
                    }
                    PreloadUtils.preloadVideo(adPlayBean);
                }
            }
        }
        return super.onKeyEvent(position);
    }

    /**
     * Ends a finished ad: with no overlay and an ad bean, auto switch plus slide-up advances
     * (after telling the listener if a transform ad is active); otherwise adScene 2002 returns
     * control to the transform controller, and any other ad advances as well.
     */
    public final void fullScreenAdPlayNextVideo(boolean hadFullAdShown) {
        if (!isOverlayShowing()) {
            PlayerBean playBean = getPlayBean();
            if (playBean == null) {
                return;
            }
            if (videoDetailItem == null) {
                return;
            }
            if (!playBean.isAdsType()) {
                return;
            }
            if (AutoScrollManager.getInstance().getAutoSwitchStatus(videoDetailItem) && isSlideUp) {
                if (isTransformAdActive()) {
                    VideoPlayChangeListener listener = this.videoPlayChangeListener;
                    if (listener != null) {
                        listener.onPlayChanged();
                    }
                }
                // After a full-screen ad the advance skips the overlay check that autoPlayNext
                // makes.
                if (hadFullAdShown) {
                    playNextAfterFullAd();
                } else {
                    autoPlayNext();
                }
                VideoLog.d(TAG, "fullScreenAdPlayNextVideo:,transformAd play onCompleted and  should auto next");
            } else {
                if (videoDetailItem.video.adScene == 2002) {
                    TransformAdController controller = this.transformAdController;
                    if (controller != null) {
                        controller.onAdFinished(true);
                    }
                } else if (hadFullAdShown) {
                    playNextAfterFullAd();
                } else {
                    autoPlayNext();
                }
                VideoLog.d(TAG, "fullScreenAdPlayNextVideo:,transformAd play onCompleted and  should revert old player");
            }
        }
    }

    /**
     * Reports a switch into the full player: changeType is "1" for enterType 1 and "2" otherwise,
     * times are sent in seconds (12500 ms becomes "12.5"), and a new random trace id is stored in
     * FullPlayerReporter for later landscape events.
     */
    private void reportFullPlayerSwitch(int enterType) {
        OnlineVideo onlineVideo = getOnlineVideo();
        if (playerBean != null && onlineVideo != null) {
            FullPlayerDataReportBean bean = new FullPlayerDataReportBean();
            bean.contentId = currentVideoId;
            bean.changeType = enterType == 1 ? "1" : "2";
            bean.playPosition = playerBean.ugcPlayPosition;
            bean.mPosId = String.valueOf(onlineVideo.positionInData);
            bean.refreshCnt = onlineVideo.refreshCnt;
            bean.playTime = String.valueOf(playedTimeMs / 1000.0F);
            bean.videoTime = String.valueOf(videoDurationMs / 1000.0F);
            bean.curTime = String.valueOf(singlePlayTimeMs / 1000.0F);
            bean.upId = playerBean.uploaderId;
            bean.setLandscapeTraceId(FullPlayerReporter.landscapeTraceId = String.valueOf(UUID.randomUUID()));
            ReportFacade.onTraceImmediateEvent("004|075|113|203", bean);
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Nothing beyond the base handling happens until a controller is bound.
        if (playController == null) {
            return;
        }
        if (visible && TextUtils.equals(lastTab, getLastTab())) {
            lastTab = getLastTab();
        }
    }

    /**
     * Rebinds this card's state for a new bean after the base reset: the shared seek bar points at
     * the new controller and id, and flags from the previous run are cleared.
     */
    @Override
    public void resetPlayer(PlayerBean bean) {
        super.resetPlayer(bean);
        UgcSeekBarRelativeLayout layout = this.seekBarLayout;
        if (layout != null) {
            PlayerController controller = playController;
            String videoId = this.currentVideoId;
            layout.playerRef = new WeakReference<>(controller);
            layout.videoId = videoId;
            // A layout kept for an aggregation card stays visible once; the flag is consumed here
            // either way.
            if (!layout.selectAggregationCard) {
                layout.ugcSeekBarFrameLayout.setVisibility(View.GONE);
                layout.progressTimeView.setVisibility(View.GONE);
                layout.rootView.setVisibility(View.GONE);
            }
            layout.selectAggregationCard = false;
            layout.progressPastHalf = false;
        }
        playProgressPercent = 0L;
        playCompleted = false;
        playReady = false;
        playerReleased = false;
        noMoveSinceDown = false;
        startLandscape = false;
        firstTapAfterIdle = false;
        revealViews = null;
        VideoLog.d("for_landscape", "SmallPlayControlView reset mStartLandscape");
        fullScreenStarted = false;
        if (playerBean != null) {
            // Playback speed is stored per aggregation when there is one, otherwise per video, for
            // each scene type.
            float speed = UgcRealSpeedManager.getInstance().getSpeed(
                    TextUtils.isEmpty(playerBean.aggregationId) ? playerBean.videoId : playerBean.aggregationId,
                    playerBean.sceneType);
            playController.setSpeed(speed);
        }
        // Fold zoom transforms from the previous video are undone.
        if (foldDeviceController != null) {
            DetailViewUtils.resetPlayerTransform(playerView);
        }
    }

    /**
     * Handles an ad shield for the transform ad: it ends the ad only when the controller is active
     * (or absent) and both the playing id and the ad identifier match.
     */
    private void onAdShielded(String adId) {
        TransformAdController controller = this.transformAdController;
        if (controller != null && !controller.isActive()) {
            return;
        }
        PlayerBean playBean = getPlayBean();
        TransformAdController currentController = this.transformAdController;
        OnlineVideo adVideo;
        if (currentController != null) {
            adVideo = currentController.getAdVideo();
        } else {
            adVideo = null;
        }
        if (playBean != null && adVideo != null) {
            String adIdentifier = UgcSdkUnifyAdUtils.getAdIdentifier(adVideo.ad);
            if (TextUtils.equals(playBean.videoId, adVideo.videoId) && TextUtils.equals(adIdentifier, adId)) {
                // A card the user can see advances at once; a hidden one waits 500 ms, then checks
                // again that the same ad is still active.
                if (visibleToUser) {
                    fullScreenAdPlayNextVideo(false);
                    return;
                }
                postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (transformAdController != null && !transformAdController.isActive()) {
                            return;
                        }
                        OnlineVideo consumedAd;
                        if (transformAdController != null) {
                            consumedAd = transformAdController.getAdVideo();
                        } else {
                            consumedAd = null;
                        }
                        if (consumedAd == null) {
                            return;
                        }
                        if (!TextUtils.equals(UgcSdkUnifyAdUtils.getAdIdentifier(consumedAd.ad), adIdentifier)) {
                            return;
                        }
                        fullScreenAdPlayNextVideo(false);
                    }
                }, 500L);
            }
        }
    }

    /**
     * The full-player button pauses when playing (with reason "3_9", showing the seek layer and
     * posting the tag and reason events) and otherwise starts playback and shows the controls;
     * either way the button is hidden first.
     */
    private void onFullPlayerButtonClick() {
        ImageView button = this.fullPlayerButton;
        if (button != null) {
            button.setVisibility(View.GONE);
        }
        PlayerController controller = this.playController;
        if (controller != null && controller.isPlaying()) {
            pausePlay("3_9");
            UgcSeekBarRelativeLayout layout = this.seekBarLayout;
            if (layout != null) {
                layout.onLayerShown();
            }
            EventBus.getDefault().post(new TagEvent(currentVideoId));
            EventBus.getDefault().post(new ReasonEvent(currentVideoId));
            controllerShown = true;
            return;
        }
        EventBus.getDefault().post(new TextFlagsEvent(currentVideoId, isPlayerPlaying()));
        PlayerController currentController = this.playController;
        if (currentController != null) {
            currentController.start();
        }
        showControllerViews();
        showPlayingState(hideGestureState());
    }

    /**
     * True only for a non-zero offset on a landscape video that VideoLayoutHelper treats as
     * horizontal and a bound player view.
     */
    public final boolean shouldTranslateForOffset(int offset) {
        if (offset != 0 && playerView != null && videoWidth > videoHeight) {
            VideoLayoutHelper.getInstance();
            if (VideoLayoutHelper.isHorizontalVideo(videoDetailItem)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onSpeedChanged(float fraction) {
        // The call is made for its side effect of looking up the clear-screen listener lazily; its
        // result is not needed here.
        isFlingEnabled();
        GestureCallback listener = this.clearScreenListener;
        if (listener != null) {
            listener.setProgressFraction(fraction);
        }
    }

    /**
     * Landscape or square images fit inside, portrait or unknown sizes crop: 1920x1080 gives
     * FIT_CENTER, 1080x1920 or 0x0 gives CENTER_CROP.
     */
    public final void setScaleTypeBySize(int width, int height) {
        imageLoaderOptions = createImageOptions(width != 0 && height != 0 && width >= height
                ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Builds cover options with memory and disk caching and the black video drawable as both
     * placeholder and error image.
     */
    private static DisplayOptions createImageOptions(ImageView.ScaleType scaleType) {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useMemoryCache = true;
        builder.useDiskCache = true;
        builder.skipDiskCache = true;
        builder.scaleType = scaleType;
        builder.errorResId = builder.placeholderResId = R.drawable.lib_sm_video_black;
        return builder.build();
    }

    @Override
    public final void onDoubleTapped(MotionEvent event) {
        // Double taps within 400 ms of uptime are debounced; the accepted one also stamps
        // lastTapTime so a single tap that follows is dropped.
        long uptimeMillis = SystemClock.uptimeMillis();
        if (uptimeMillis - lastMotionTime < 400L) {
            return;
        }
        lastMotionTime = uptimeMillis;
        lastTapTime = System.currentTimeMillis();
        if (doubleClickListener != null) {
            // firstTapAfterIdle is true when more than 500 ms passed since the previous double
            // tap, which stops onTouchEvent from firing again on this gesture's up.
            firstTapAfterIdle = System.currentTimeMillis() - lastDownTime > 500L;
            lastDownTime = System.currentTimeMillis();
            doubleClickListener.onDoubleClick(event);
        }
    }

    @Override
    public final void onPlayerBeanBound(PlayerBean bean) {
        super.onPlayerBeanBound(bean);
        // The shared seek bar is bound again each time a bean is bound.
        bindSeekBarLayout();
    }

    @Override
    public final void onFirstFrameInfo(FirstFrameInfo info) {
        super.onFirstFrameInfo(info);
        // A first frame and a render error are both reported to SmallVideoFacade.
        notifyFrameOrError();
    }

    @Override
    public final void onRenderStateReset(PlayerError error) {
        super.onRenderStateReset(error);
        notifyFrameOrError();
    }

    public final void onTranslateChanged(float ratio) {
        VideoPlayChangeListener listener = this.videoPlayChangeListener;
        if (listener != null) {
            listener.onTranslateChanged(ratio);
        }
    }

    /**
     * Reports start or end of an image ad: calls within 200 ms of the last are dropped, play_time
     * is whole seconds (4999 ms gives 4), end_type is "2" when completed, and trg_type returns to
     * "2" after every report. Bidding ads report their ad video id.
     */
    private void reportAdPlayEvent(boolean isCompleted, PlayerBean bean) {
        if (bean != null) {
            AdsHelper.getInstance();
            if (AdsHelper.isImageAdType(bean.type)) {
                long now = System.currentTimeMillis();
                if (Math.abs(now - lastAdReportTime) <= 200L) {
                    return;
                }
                lastAdReportTime = now;
                HashMap<String, String> params = new HashMap<>();
                params.put("trg_type", adTriggeredByUser ? "1" : "2");
                params.put("play_time", String.valueOf(BasePlayControlView.totalPlayTimeMs / 1000));
                params.put("begin_ts", String.valueOf(playBeginTime));
                params.put("end_ts", String.valueOf(lastAdReportTime));
                params.put("end_type", isCompleted ? "2" : "1");
                adTriggeredByUser = false;
                String videoId = bean.biddingAd == 1 ? bean.adVideoId : bean.videoId;
                SmallVideoFacade.getInstance().onAdVideoPlayStateChange(params, videoId);
                // Playback completion is recorded only when a controller listener is set.
                if (playerControllerListener != null && isCompleted) {
                    AdPlayRecorder.record("2", -1);
                }
            }
        }
    }

    @Override
    public final void onPlayTimeTick(long progressMs) {
        if (ScreenOrientationUtils.isFullScreen()) {
            // Ticks are added only in full screen; outside it the total stays unchanged.
            adPlayTime = (int) (adPlayTime + progressMs);
        }
    }

    /**
     * Setting the entry also checks the full-ad cache for the new video.
     */
    public final void setEntryInfo(int enterType, String videoId) {
        this.enterType = enterType;
        this.currentVideoId = videoId;
        refreshFullAdCache();
    }

    /**
     * Forwards scale gestures when clear screen is enabled: types 1, 3 and 1000 bring back the
     * pause icon, type 5 hides it, and both happen only before playReady; other types are just
     * forwarded.
     */
    @Override
    public final void onScaleMatrixChanged(Matrix matrix, int eventType) {
        if (isClearScreenEnabled()) {
            ScaleGestureListener listener = this.scaleGestureListener;
            if (listener != null) {
                listener.onScale(matrix, eventType);
                if (eventType != 1 && eventType != 3) {
                    if (eventType == 5) {
                        if (!playReady) {
                            View lottieView = this.pauseLottieView;
                            if (lottieView != null && lottieView.getVisibility() == View.VISIBLE) {
                                this.pauseLottieView.setVisibility(View.GONE);
                                return;
                            }
                        }
                        return;
                    }
                    if (eventType != 1000) {
                        return;
                    }
                }
                if (!playReady) {
                    View lottieView = this.pauseLottieView;
                    // The icon is not shown while a clear-screen default key is active.
                    if (lottieView != null && lottieView.getVisibility() == View.GONE
                            && !ClearScreenHelper.getInstance().hasDefaultKey()) {
                        this.pauseLottieView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Starts the switch to the full player: it reports the switch, hides the shared seek bar, and
     * for enterType 1 reports entry and sets state 2 and the global full-screen flag. It then
     * opens the full-screen page, points clear screen at position 3, and stops the stall watch and
     * recommendations for this video.
     */
    public final void switchToFullScreen(int enterType, OnlineVideo video, int playPosition) {
        SequenceIdManager.getInstance().resetDefaultCounter();
        reportFullPlayerSwitch(enterType);
        SeekBarManager.getInstance().updateVisibility(false, false);
        // In the landscape layout the seek bar is kept hidden through SeekBarManager.
        if (hideGestureState()) {
            SeekBarManager.getInstance().shouldShowSeekBar = false;
        }
        PlayerController controller = playController;
        if (controller != null && enterType == 1) {
            int duration = controller.getDuration();
            if (video != null) {
                // The enter report's boolean flag is true for sceneType 1407.
                boolean isPgc = video.sceneType == 1407;
                FullPlayerReporter.reportFullPlayerEnter(getContext(), video.source, video.userId, video.videoId,
                        String.valueOf(playPosition), String.valueOf(duration / 1000), video.ugcReqId, isPgc);
            }
            fullScreenState = 2;
            ScreenOrientationUtils.setFullScreen(true);
            fullScreenEntered = true;
        }
        // This is set before enterFullScreenPage, which can still return early when offline after
        // showing a toast.
        fullScreenStarted = true;
        enterFullScreenPage();
        if (isFlingEnabled()) {
            clearScreenListener.setProgressPosition(3);
        }
        PlayerStateHolder.setKeyword(currentVideoId);
        VideoLog.d("for_landscape", " switchFullScreen: mVideoId :" + currentVideoId + ",---enterType = " + enterType);
        resetAutoPlayState();
        if (getOnlineVideo() != null) {
            getOnlineVideo().forbidRecommend = true;
        }
    }

    /**
     * A positive offset moves a horizontal landscape video up, because setPlayerViewTranslateY
     * gets -offset; in landscape orientation this applies only when coming back from the full
     * player.
     */
    public final void translatePlayerView(float offset, boolean isExitFullPlayer) {
        if (playerView == null) {
            return;
        }
        if (videoWidth > videoHeight) {
            VideoLayoutHelper.getInstance();
            if (VideoLayoutHelper.isHorizontalVideo(videoDetailItem)
                    && (!ScreenUtils.isLandscape(getContext()) || isExitFullPlayer)) {
                setPlayerViewTranslateY(-offset);
            }
        }
    }

    /**
     * Adds to the base subtitle info the search request, click id and card type stored for this
     * context's hash as a JSON string, plus is_small_detail=1; an empty base map is replaced by a
     * new one.
     */
    @Override
    public final NonNullConcurrentMap<String, String> getSubtitleInfo(String key, boolean flag) {
        NonNullConcurrentMap<String, String> params = super.getSubtitleInfo(key, flag);
        if (Utils.isEmpty(params)) {
            params = new NonNullConcurrentMap<>();
        }
        if (getContext() != null) {
            int hashCode = getContext().hashCode();
            String searchRequestId = SmallVideoFacade.getInstance().getNameAt(hashCode);
            String clickId = SmallVideoFacade.getInstance().getUrlAt(hashCode);
            String cardType = SmallVideoFacade.getInstance().getCoverAt(hashCode);
            Map<String, String> map = new HashMap<>();
            map.put("search_request_id", searchRequestId);
            map.put("click_id", clickId);
            map.put("search_result_card_type", cardType);
            params.put("search_info", JsonUtils2.toJson(map));
        }
        params.put("is_small_detail", "1");
        return params;
    }

    /**
     * The seek bar layout and the time view come from shared managers rather than this view's
     * layout.
     */
    public SmallPlayControlView(Context context, PlayerBean bean, ResizePlayViewCallback resizePlayViewCallback) {
        super(context, bean);
        this.resizePlayViewCallback = resizePlayViewCallback;
        imageLoaderOptions = createImageOptions(ImageView.ScaleType.FIT_CENTER);
        // On full-display screens the cover loses its padding.
        if (coverView != null && ScreenUtils.isFullDisplay()) {
            coverView.setPadding(0, 0, 0, 0);
        }
        seekBarLayout = SeekBarManager.getInstance().getLayout();
        fullPlayerTimeView = FullPlayerTimeManager.getInstance().getView();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getIntent() != null) {
                // The forbid mark is read once and then blanked in the intent, and the add-time
                // extra is set to 0, so later views on the same activity do not read them again.
                forbidNetMark = activity.getIntent().getStringExtra("forbid_use_net_mark");
                activity.getIntent().putExtra("forbid_use_net_mark", "");
                activity.getIntent().putExtra("oxygen_fragment_add_time", 0);
            }
        }
    }

    /**
     * True when the host activity is not interactive; the visible auto-scroll hint and the
     * blockDelayActive preference (default true) go into that check.
     */
    private boolean isActivityBlocked() {
        Context context = getContext();
        return context instanceof Activity && !ScreenUtils.isActivityInteractive((Activity) context,
                AutoScrollHintPopup.isHintVisible() ? 1 : 0, SpUtils.getBoolean("blockDelayActive", true));
    }

    private boolean isCommentPanelVisible() {
        PlayerBean playBean = getPlayBean();
        if (playBean != null) {
            // uploaderSource "1" uses the popup cache's hasMore flag; other sources ask whether
            // the popup is showing for this video.
            if (TextUtils.equals(playBean.uploaderSource, "1")) {
                return CommentPopupCache.getInstance().hasMore;
            }
            return CommentPopupCache.getInstance().isPopupShowing(playBean.videoId);
        }
        return false;
    }

    private boolean isPlayerPlaying() {
        PlayerController controller = playController;
        return controller != null && controller.isPlaying();
    }

    /**
     * Toggles the controls and posts the matching text-flag visibility together with the playing
     * state.
     */
    private void toggleControllerViews() {
        if (controllerShown) {
            hideControllerViews();
            EventBus.getDefault().post(new TextFlagsEvent(currentVideoId, false, isPlayerPlaying()));
            return;
        }
        showControllerViews();
        EventBus.getDefault().post(new TextFlagsEvent(currentVideoId, true, isPlayerPlaying()));
    }

    /**
     * Ends a touch: the seek bar layout's isPlayingNow is called, then a seek drag on the shared
     * full-screen widget is committed.
     */
    private void onTouchReleased() {
        UgcSeekBarRelativeLayout layout = this.seekBarLayout;
        if (layout != null) {
            layout.isPlayingNow();
        }
        if (this.fullPlayerTimeView != null && isSeeking && this instanceof SharedPlayerWidget) {
            EventBus.getDefault().post(new TitleFlagEvent(currentVideoId, false));
            FullPlayerTimeView timeView = this.fullPlayerTimeView;
            boolean isForward = true;
            // resolveProgress(true) gives the target position; a target at or behind the current
            // position counts as backward for the replay button.
            int seekPosition = timeView.resolveProgress(true);
            if (seekPosition > 0) {
                PlayerController controller = playController;
                if (controller != null) {
                    if (seekPosition <= controller.getCurrentPosition()) {
                        isForward = false;
                    }
                    controller.seekDone(seekPosition);
                    controller.start();
                    if (getSeekBarLayout() != null) {
                        getSeekBarLayout().setReplayVisible(isForward);
                    }
                }
            }
        }
        // Only a touch that was seeking schedules the hide.
        if (isSeeking) {
            scheduleSeekBarHide();
        }
        isSeeking = false;
    }

    private void scheduleSeekBarHide() {
        FullPlayerTimeView timeView = FullPlayerTimeManager.getInstance().getView();
        if (timeView != null) {
            timeView.resolveProgress(false);
        }
        // Removing first leaves a single pending hide, so the 3 s count restarts on every seek.
        seekBarLayout.removeCallbacks(hideSeekBarRunnable);
        seekBarLayout.postDelayed(hideSeekBarRunnable, 3000L);
    }

    /**
     * Reports the first frame or error for the playing bean and posts the forbid mark once; the
     * mark is set to null even when no bean is bound.
     */
    private void notifyFrameOrError() {
        PlayerController controller = playController;
        if (controller != null && controller.getPlayerBean() != null) {
            SmallVideoFacade.getInstance().onVideoFrameOrError(playController.getPlayerBean().videoId);
            if (!TextUtils.isEmpty(forbidNetMark)) {
                EventBus.getDefault().post(new KeywordEvent(forbidNetMark));
            }
        }
        forbidNetMark = null;
    }

    /**
     * True when next-card auto-play is allowed, the item has a link guide, and the video is not
     * the latest episode: currentNum 5 with latestUpdateNum 8 gives true, and 8 gives false.
     */
    private boolean isRecommendShown() {
        SmallVideoDetailPageItem item = this.videoDetailItem;
        if (item == null) {
            return false;
        }
        boolean hasLinkGuide = canAutoPlayNextCard && GuideEligibility.hasLinkGuide(item);
        OnlineVideo video = this.videoDetailItem.video;
        if (video == null) {
            return false;
        }
        Aggregation aggregation = video.aggregationDetailDTO;
        if (aggregation == null) {
            return false;
        }
        return hasLinkGuide && video.currentNum != aggregation.latestUpdateNum;
    }

    /**
     * Advances to the next card unless an overlay is showing; playedEnough is cleared and the
     * prompt timer restarted, so the new video starts without a prompt for one second.
     */
    private void autoPlayNext() {
        if (isOverlayShowing()) {
            return;
        }
        AutoPlayListener listener = autoPlayRef.get();
        if (listener != null) {
            playedEnough = false;
            listener.onPlay();
            autoPlayLastShowTime = System.currentTimeMillis();
        }
    }

    private SmallDetailPlayerProgressView createSmallProgressView() {
        return new SmallDetailPlayerProgressView(getContext());
    }

    /**
     * Opens the full-screen fragment, or shows a network toast and returns when offline: a single
     * video opens it directly, and an aggregation passes its id, cursor, cover and request ids.
     * Afterwards orientation is set from fullScreenState and the stall watch is stopped.
     */
    private void enterFullScreenPage() {
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showResourceToast(R.string.kxk_sdk_online_lib_network_error);
            return;
        }
        AutoScrollHintPopup.dismissHint();
        beginSwitchScreen();
        FragmentActivity activity = (FragmentActivity) getContext();
        FullPlayerInstance.getInstance().detailItem = this.videoDetailItem;
        SmallVideoFacade facade = SmallVideoFacade.getInstance();
        FragmentTagUtils.getInstance();
        facade.fragment = FragmentTagUtils.findFragmentByTag("ugc_fragment_tag_small_video_export_fragment", this);
        SmallVideoFacade.getInstance().changeOrientation(false);
        if (TextUtils.isEmpty(this.videoDetailItem.aggregationId)) {
            int from = this.fromSource;
            SmallVideoDetailPageItem item = this.videoDetailItem;
            VideoDetailFullScreenFragment.switchToFullScreen(activity, true, false, false, from, item.hostEntrance,
                    isSlideUp, item.videoSrc);
        } else {
            SmallVideoDetailPageItem item = this.videoDetailItem;
            Aggregation aggregation = item.video.aggregationDetailDTO;
            Cover aggregationCover;
            String coverUrl;
            if (aggregation != null && (aggregationCover = aggregation.aggregationCover) != null) {
                coverUrl = aggregationCover.url;
            } else {
                coverUrl = "";
            }
            String aggregationId = item.aggregationId;
            String aggregationTitle = item.authorId;
            int aggregationPosition = item.currentCursor;
            String aggregationSource = item.getVideoId();
            SmallVideoDetailPageItem currentItem = this.videoDetailItem;
            OnlineVideo video = currentItem.video;
            VideoDetailFullScreenFragment.switchToFullScreen(activity, true, aggregationId, aggregationTitle, 1,
                    aggregationPosition, aggregationSource, coverUrl, video.ugcReqId, video.channelId, false, false,
                    this.fromSource, currentItem.hostEntrance, isSlideUp, currentItem.videoSrc);
        }
        // fullScreenState 2 asks for orientation 0, any other value asks for 8.
        ScreenOrientationUtils.setOrientation(activity, fullScreenState == 2 ? 0 : 8);
        resetAutoPlayState();
        if (getOnlineVideo() != null) {
            getOnlineVideo().forbidRecommend = true;
        }
    }

    /**
     * Auto-advance at the end needs fromSource 40, the related-video auto-play preference (default
     * on), no overlay, playedEnough and no clear screen.
     */
    private boolean shouldAutoPlayNext() {
        return fromSource == 40 && SpUtils.getBoolean("sp_related_video_auto_play_switch", true) && !isOverlayShowing()
                && playedEnough && !ClearScreenHelper.getInstance().enabled;
    }

    /**
     * Disarms the stall watch: clearing videoId lets the next progress tick arm it again, and the
     * zero stamp stops a run that is already queued.
     */
    private void resetAutoPlayState() {
        PlayerTaskBase task = this.cartonTimeoutRunnable;
        if (task != null) {
            task.videoId = null;
            ExecutorUtils.getMainHandler().removeCallbacks(this.cartonTimeoutRunnable);
        }
        lastProgressUpdateTime = 0L;
    }

    /**
     * A full ad is prepared only when FullAdHelper knows of one for this video and page but has
     * not loaded it yet.
     */
    private void refreshFullAdCache() {
        FullAdHelper.getInstance();
        if (FullAdHelper.hasAd(currentVideoId, pageHashCode)) {
            FullAdHelper.getInstance();
            if (FullAdHelper.getAd(currentVideoId, pageHashCode) == null) {
                FullAdHelper.getInstance();
                FullAdHelper.prepareFullAd(currentVideoId, pageHashCode);
            }
        }
    }

    /**
     * Like autoPlayNext but without the overlay check and with a null check on the weak reference.
     */
    private void playNextAfterFullAd() {
        WeakReference<AutoPlayListener> ref = this.autoPlayRef;
        if (ref == null) {
            return;
        }
        AutoPlayListener listener = ref.get();
        if (listener != null) {
            playedEnough = false;
            listener.onPlay();
            autoPlayLastShowTime = System.currentTimeMillis();
        }
    }

    /** Holds the auto-play prompt still for a second from now, as a prompt transition does. */
    public final void blockAutoScrollByCurrentTime() {
        autoPlayLastShowTime = System.currentTimeMillis();
    }

    private void enableOrientationListener() {
        OrientationEventListener listener = this.orientationListener;
        if (listener != null) {
            listener.enable();
        }
    }

    /**
     * Asks only the first AspectRatioFrameLayout child of the united player view for layout, so it
     * measures again after a full-screen change.
     */
    private void requestAspectRatioLayout() {
        if (getPlayerView() != null) {
            ViewGroup unitedPlayerView = getPlayerView().getUnitedPlayerView();
            if (unitedPlayerView != null) {
                for (int i = 0; i < unitedPlayerView.getChildCount(); i++) {
                    View childAt = unitedPlayerView.getChildAt(i);
                    if (childAt != null && childAt instanceof AspectRatioFrameLayout) {
                        ((AspectRatioFrameLayout) childAt).requestLayout();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when no bean is bound.
     */
    private int getSceneType() {
        PlayerBean playBean = getPlayBean();
        if (playBean != null) {
            return playBean.sceneType;
        }
        return 0;
    }

    private void setPlayPauseVisibilityStatus(int visibility) {
        ViewUtils2.setViewVisibility(pauseLottieView, visibility);
    }

    /**
     * Moves the player view and tells the play-area listener the same translation, so overlays
     * follow the video.
     */
    private void setPlayerViewTranslateY(float translateY) {
        PlayerView view = playerView;
        if (view != null) {
            view.setTransY(translateY);
        }
        ProgressListener listener = this.playAreaTranslateListener;
        if (listener != null) {
            listener.onProgressChanged(translateY);
        }
    }

    /**
     * Prepares the playing state once buffering ends: it records the bean and start time for ad
     * reports, sends the detail entry timing report once, clears the ad-end flags, binds and shows
     * the shared seek bar, and marks the card ready.
     */
    @Override
    public void onBufferingEnd() {
        if (getPlayBean() != null) {
            lastPlayerBean = getPlayBean();
        }
        playBeginTime = System.currentTimeMillis();
        PlayerBean bean = this.playerBean;
        if (bean != null) {
            UgcIntoSecondHolder holder = UgcIntoSecondHolder.getInstance();
            String firstPlayTime = String.valueOf(System.currentTimeMillis());
            String videoId = bean.videoId;
            // The entry report is sent only for the video the holder is waiting for; clearing
            // holder.videoId makes it one-shot.
            if (!StringUtils.isEmpty(holder.videoId) && TextUtils.equals(holder.videoId, videoId)) {
                VideoLog.d("INTO_DETAIL", "INTO_DETAIL onStarted");
                holder.videoId = null;
                UgcVideoIntoSecondReportBean reportBean = holder.reportBean;
                reportBean.firstPlayTime = firstPlayTime;
                ReportFacade.onTraceImmediateEvent("00137|203", reportBean);
            }
        }
        adPlayFinished = false;
        adEnded = false;
        // The layout is fetched again because SeekBarManager may now hold a different one than at
        // construction.
        UgcSeekBarRelativeLayout layout = this.seekBarLayout = SeekBarManager.getInstance().getLayout();
        // Inside this block a force-hidden layout or a missing root view leaves with break, which
        // skips making it visible and also skips the second bind below; otherwise a layout that is
        // not ready is bound, shown and bound again.
        seekBarShown: {
            if (!playReady && layout != null) {
                boolean isLandscapeLayout = hideGestureState();
                this.seekBarLayout.bindDetailPlayer(this, currentVideoId, isLandscapeLayout, getSceneType(), getDuration());
                Reference forceHideRef = SeekBarManager.getInstance().layoutRef;
                if (forceHideRef != null) {
                    UgcSeekBarRelativeLayout forceHideLayout = (UgcSeekBarRelativeLayout) forceHideRef.get();
                    if (forceHideLayout != null && forceHideLayout.getForceHide()) {
                        break seekBarShown;
                    }
                }
                this.seekBarLayout.setVisibility(View.VISIBLE);
                View ugcSeekBarFrameLayout = this.seekBarLayout.getUgcSeekBarFrameLayout();
                if (ugcSeekBarFrameLayout != null) {
                    ugcSeekBarFrameLayout.setVisibility(View.VISIBLE);
                }
                View seekBarRootView = this.seekBarLayout.getSeekBarRootView();
                if (seekBarRootView == null) {
                    break seekBarShown;
                }
                seekBarRootView.setVisibility(View.VISIBLE);
            }
            if (playReady) {
                VideoLog.d(TAG, "showSmallProgress return (not playing)");
            } else {
                boolean isLandscapeLayout = hideGestureState();
                UgcSeekBarRelativeLayout currentLayout = this.seekBarLayout;
                if (currentLayout != null) {
                    currentLayout.bindDetailPlayer(this, currentVideoId, isLandscapeLayout, getSceneType(), getDuration());
                }
            }
        }
        if (pauseLottieView != null) {
            setPlayPauseVisibilityStatus(View.GONE);
        }
        super.onBufferingEnd();
        PlayStateChangeListener listener = this.playStateListener;
        if (listener != null) {
            getOnlineVideo();
            listener.onPlayStateChanged();
        }
        PlayerController controller = playController;
        if (controller != null && controller.getPlayerBean() != null) {
            PlayerBean playerBean = playController.getPlayerBean();
            if (playerBean == null) {
                return;
            }
            EventBus.getDefault().post(new TextFlagEvent(playerBean.videoId, true));
            PlayerController currentController = playController;
            // playReady becomes true only when the controller reports a duration above 10, so a
            // zero duration leaves the seek bar to be bound again on the next buffering end.
            if (currentController != null && currentController.getDuration() > 10) {
                playReady = true;
            }
            // The start time is stored after a cast to int.
            startTimestamp = (int) System.currentTimeMillis();
        }
    }

    /**
     * At seek start, image-set ads hide their text; when the controller is missing or paused by
     * the user or by audio loss, the pause icon appears, except for ads in full screen. The card
     * is then marked not ready, the last ad play is reported as not completed, and the stall watch
     * and ad preload flag are reset.
     */
    @Override
    public final void onSeekStart() {
        super.onSeekStart();
        PlayerBean bean = this.playerBean;
        if (bean != null && bean.isImageSet && bean.isImageAd) {
            EventBus.getDefault().post(new TextFlagEvent(this.playerBean.videoId, false));
        }
        if (!ClearScreenHelper.getInstance().hasDefaultKey()) {
            PlayerController controller = playController;
            if ((controller == null || controller.isPausedByUser() || playController.isPausedByAudioLoss())
                    && pauseLottieView != null
                    && (!ScreenOrientationUtils.isFullScreen() || getPlayBean() == null || !getPlayBean().isAdsType())) {
                if (pauseLottieView.getVisibility() == View.GONE) {
                    setPlayPauseVisibilityStatus(View.VISIBLE);
                    pauseLottieView.playAnimation();
                }
                NightModeUtils.setViewNightMode(pauseLottieView, 0);
            }
        }
        playReady = false;
        reportAdPlayEvent(false, lastPlayerBean);
        resetAutoPlayState();
        fullAdTriggered = false;
    }

    @Override
    public final void onPlayPause() {
        super.onPlayPause();
        // Pausing stops the stall watch so a paused video is not reported as stalled.
        resetAutoPlayState();
    }

    /**
     * Handles the end of a play-through: it reports play time and the ad, marks the video
     * completed, and then chooses among a transform or full-screen ad, the aggregation card,
     * advancing to the next card, looping and a final play report.
     */
    @Override
    public final void onPlayStart() {
        boolean autoPlayNext = true;
        completed = true;
        PlayerListener listener = this.playerControllerListener;
        if (listener != null) {
            listener.onPlayStart();
        }
        PlayerReportHandler handler = reportHandler;
        if (handler != null) {
            handler.onPositionUpdate(accumulatedPlayTimeMs, videoDurationMs);
        }
        reportAdPlayEvent(true, lastPlayerBean);
        PlayerBean playBean = getPlayBean();
        // Ads other than native UGC ads stop after the report, so they are not marked complete.
        if (playBean != null && playBean.isAdsType() && !playBean.isUgcNativeAd) {
            return;
        }
        playProgressPercent = 100L;
        playCompleted = true;
        PlayerBean currentBean = getPlayBean();
        if (currentBean != null && TextUtils.isEmpty(currentBean.videoId)) {
            getControllerView().getBackground();
            return;
        }
        if (getPlayBean() == null) {
            return;
        }
        if (!isOverlayShowing()) {
            SmallVideoDetailPageItem item = this.videoDetailItem;
            if (item != null) {
                OnlineVideo video = item.video;
                // A transform ad (adScene 2002) with auto switch off goes back to the original
                // player instead of advancing.
                if (video != null && video.adScene == 2002) {
                    if (!AutoScrollManager.getInstance().getAutoSwitchStatus(this.videoDetailItem)) {
                        TransformAdController controller = this.transformAdController;
                        if (controller != null) {
                            controller.onAdFinished(true);
                        }
                        VideoLog.d(TAG, " transformAd play onCompleted and  should revert old player");
                        return;
                    }
                    VideoLog.d(TAG, " transformAd play onCompleted and  should auto next");
                }
            }
        }
        if (!getPlayBean().isAdsType() || !isTransformAdActive()) {
            playCompleted = true;
        }
        increaseReplayCount();
        boolean vivoMagazine = AppSwitch.isVivoMagazine();
        boolean clearScreen = this.videoDetailItem != null && ClearScreenHelper.getInstance().hasDefaultKey();
        // When the recommend card is due and auto-advance does not apply, or clear screen is on,
        // the aggregation callback may take the completion and end it here.
        if (isRecommendShown() && (!shouldAutoPlayNext() || clearScreen) && !longClickSpeeding && !isOverlayShowing()) {
            OnlineVideo video = this.videoDetailItem.video;
            OnlineVideoFilter cardCallback = this.aggregationCardCallback;
            if (cardCallback != null && cardCallback.accept(video)) {
                return;
            }
        }
        if (playController != null) {
            SmallVideoDetailPageItem item = this.videoDetailItem;
            OnlineVideo video;
            String videoId;
            if (item != null) {
                video = item.video;
                if (video != null) {
                    videoId = video.videoId;
                } else {
                    videoId = "";
                }
            } else {
                videoId = "";
                video = null;
            }
            // A missing full ad is prepared for this video and page before the same gate as in
            // onKeyEvent decides whether to play it.
            FullAdHelper.getInstance();
            if (FullAdHelper.getAd(videoId, pageHashCode) == null) {
                FullAdHelper.getInstance();
                FullAdHelper.prepareFullAd(videoId, pageHashCode);
            }
            if ((ScreenOrientationUtils.isFullScreen() || !FullAdHelper.getInstance().isQueued(videoId, pageHashCode))
                    && (!ScreenOrientationUtils.isFullScreen() || !isOverlayShowing())) {
                FullAdHelper.getInstance();
                if (FullAdHelper.getAd(videoId, pageHashCode) != null) {
                    // A full ad plays in place of advancing: the saved position is reset and
                    // completion is undone before the transform controller takes over.
                    PlayerProgressCache.resetPosition(videoId);
                    playCompleted = false;
                    this.transformAdController.onAdFinished(false);
                    return;
                }
            }
            AdsHelper.getInstance();
            boolean isAdVideo = AdsHelper.isAdVideo(video);
            PlayerReportHandler contextHandler = reportHandler;
            if (contextHandler != null) {
                contextHandler.reportEntry(getContext());
            }
            // A replay of lastPlayedVideoId suppresses auto-advance once, then clears the id.
            boolean isShouldReplayVideoId = TextUtils.equals(lastPlayedVideoId, videoId);
            if (isShouldReplayVideoId) {
                lastPlayedVideoId = "";
            }
            FragmentTagUtils.getInstance();
            Fragment fragment = FragmentTagUtils.findFragmentByTag("ugc_fragment_tag_ugc_sdk_base_fragment", this);
            AutoScrollManager.getInstance().resetExecuteAutoSlide(fragment);
            UgcSeekBarRelativeLayout layout = getSeekBarLayout();
            boolean isTouchSeekBar = layout != null && layout.touching || layout != null && layout.trackingTouch;
            VideoLog.error(TAG, "handleVideoCompleted isShouldReplayVideoId = " + isShouldReplayVideoId
                    + " , isTouchSeekBar = " + isTouchSeekBar + " , mIsSlideUp = " + isSlideUp
                    + " , mFrom = " + this.fromSource);
            int from;
            // Advancing requires no replay, no seek-bar touch, slide-up, no speed-up, fromSource
            // not 201 or 202, and one of the magazine check, an ad, shouldAutoPlayNext or full
            // screen; clear screen cancels it.
            boolean canAutoNext = !isShouldReplayVideoId && !isTouchSeekBar && isSlideUp && !longClickSpeeding
                    && (vivoMagazine || isAdVideo || shouldAutoPlayNext() || ScreenOrientationUtils.isFullScreen())
                    && (from = this.fromSource) != 201 && from != 202;
            if (!canAutoNext || clearScreen) {
                autoPlayNext = false;
            }
            if (autoPlayNext) {
                // With a transform ad active the card does not advance; the next ad is prepared
                // and the method returns.
                boolean adActive = isTransformAdActive();
                PlayerProgressCache.resetPosition(videoId);
                if (!adActive) {
                    autoPlayNext();
                } else {
                    TransformAdController controller = this.transformAdController;
                    OnlineVideo nextAdVideo;
                    if (controller != null) {
                        nextAdVideo = controller.getNextAdVideo();
                    } else {
                        nextAdVideo = null;
                    }
                    if (nextAdVideo != null) {
                        FullAdHelper.getInstance();
                        FullAdHelper.prepareFullAd(nextAdVideo.videoId, pageHashCode);
                    }
                }
                if (adActive) {
                    return;
                }
            }
            // AutoScrollManager decides whether an automatic slide happens; a slide skips the
            // final play report.
            boolean executeAutoSlide = AutoScrollManager.getInstance().isExecuteAutoSlide(fragment, video, autoPlayNext,
                    isOverlayShowing());
            VideoLog.error(TAG, "handleVideoCompleted :>>isExecuteAutoSlide==".concat(String.valueOf(executeAutoSlide)));
            PlayerController loopController = playController;
            Publishable publishable;
            if (loopController == null) {
                publishable = null;
            } else {
                publishable = loopController.isLooping();
            }
            // The looping result arrives asynchronously; ReplaySubscriber gets it together with
            // the slide decision.
            if (publishable != null) {
                publishable.subscribe(new ReplaySubscriber(this, executeAutoSlide));
            }
            if (!executeAutoSlide) {
                if (reportHandler == null) {
                    return;
                }
                PlayerController reportController = playController;
                int maxDuration;
                if (reportController != null) {
                    // The reported play time is the longest duration the switch-screen helper
                    // recorded, and its counter is cleared for this bean so it is not counted
                    // twice.
                    maxDuration = reportController.getSwitchScreenReportHelper().getMaxDuration(playerBean, singlePlayTimeMs);
                    PlayerReportRecord switchScreenReportHelper = playController.getSwitchScreenReportHelper();
                    if (switchScreenReportHelper.isCurrentVideo(playerBean)) {
                        switchScreenReportHelper.counter.reportedDuration = 0;
                    }
                } else {
                    maxDuration = singlePlayTimeMs;
                }
                // Durations go out in seconds, for example 15000 ms becomes 15.0, and the timers
                // are reset so the next loop counts from zero.
                float videoDuration = videoDurationMs / 1000.0F;
                float playSeconds = maxDuration / 1000.0F;
                singlePlayTimeMs = 0;
                BasePlayControlView.totalPlayTimeMs = 0;
                imageAdPlayTimeMs = 0;
                PlayerController speedController = playController;
                String downloadSpeed = speedController != null ? String.valueOf(speedController.getDownloadSpeed()) : null;
                reportHandler.onPlayInfo(videoDuration, videoDuration, playSeconds, downloadSpeed, getContext());
                accumulatedPlayTimeMs = 0;
            }
            AutoScrollManager.getInstance().resetExecuteAutoSlide(fragment);
        }
    }

    @Override
    public final void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        // A size change stops the stall watch; the next progress tick arms it again.
        resetAutoPlayState();
    }

    @Override
    public final void initPlayState() {
        super.initPlayState();
        // The play button stays hidden on this layout after the base state setup.
        playButton.setVisibility(View.GONE);
    }

    @Override
    public final void resetReportData() {
        super.resetReportData();
        adEnded = false;
        // Ad play counters are cleared along with the base report data.
        imageAdPlayTimeMs = 0;
        adPlayTime = 0;
    }

    @Override
    public final void onStartPlayWithData() {
        View container = this.videoContainer;
        // A one-time layout listener is added only until the player has been sized to the
        // container.
        if (container != null && playerView != null && !layoutDone) {
            container.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        }
    }

    @Override
    public final void initProgressView() {
        progressView = createSmallProgressView();
        UgcSeekBarRelativeLayout layout = this.seekBarLayout;
        if (layout != null) {
            SmallSeekBarFrameLayout ugcSeekBarFrameLayout = layout.getUgcSeekBarFrameLayout();
            // With a shared seek bar the controller drives its frame layout and knows whether
            // playback started in landscape; otherwise it drives only the progress view.
            seekBarHelper = new SeekProgressController(getContext(), ugcSeekBarFrameLayout, progressView, startLandscape);
        } else {
            seekBarHelper = new SeekProgressController(getContext(), progressView);
        }
        // The small progress view starts hidden.
        progressView.setVisibility(View.GONE);
        addView(progressView);
    }

    public final boolean isOutsideMainActivity() {
        return !SmallVideoFacade.getInstance().isInMainActivity((Activity) getContext());
    }

    /**
     * May show the WLAN toast once on mobile data and then sets the flag; it returns false in
     * every case, so callers go on without a dialog.
     */
    public final boolean confirmWlanDialogIfNeeded() {
        if (NetworkUtils2.isMobileOrEthernet() && !PlayerFlags.isFlagA()) {
            if (NetGlobalState.getInstance().showMobileToast) {
                ToastUtils.showCenterResourceToast(R.string.vv_base_use_wlan);
            }
            PlayerFlags.setFlagA();
        }
        return false;
    }

    @Override
    public final boolean isPlayerViewVisible() {
        // Also requires the player view itself to be focused and visible.
        return super.isPlayerViewVisible() && ViewUtils2.isFocusedAndVisible(playerView);
    }

    @Override
    public final boolean isFullScreen() {
        PlayerController controller = playController;
        if (controller == null) {
            return false;
        }
        // True when the preload cache reports more than 1.0 for the playing bean; false without a
        // controller.
        return PreloadPlayerManager.getCachedPercent(controller.getPlayerBean()) > 1.0F;
    }

    @Override
    public final boolean canAutoPlay() {
        return visibleToUser;
    }

    @Override
    public final boolean useLongClickSpeedListener() {
        return SpeedUpSwitch.isLongClickSpeedEnabled();
    }

    /**
     * Lazily takes the clear-screen listener from the container fragment when a default key is
     * set; true once a listener exists.
     */
    public final boolean isFlingEnabled() {
        if (videoDetailItem == null) {
            return false;
        }
        if (clearScreenListener == null && ClearScreenHelper.getInstance().hasDefaultKey()) {
            FragmentTagUtils.getInstance();
            Fragment fragment = FragmentTagUtils.findFragmentByTag("ugc_fragment_tag_ugc_sdk_base_fragment", this);
            if (fragment instanceof VideoContainerFragment) {
                clearScreenListener = ((VideoContainerFragment) fragment).getPlayer();
            }
        }
        return clearScreenListener != null;
    }

    @Override
    public final boolean isControllerEnabled() {
        // Controls are enabled only while the owner reports the page as visible to the user.
        UserVisibleOwner owner = this.visibleStatusCallback;
        if (owner != null) {
            return owner.getUserVisibleHint();
        }
        return false;
    }

    /**
     * When paused, the icon shows unless a clear-screen default key is set, in which case it is
     * hidden.
     */
    public final void refreshPauseIcon() {
        PlayerController controller = playController;
        if (controller != null && controller.isPaused()) {
            if (ClearScreenHelper.getInstance().hasDefaultKey()) {
                setPlayPauseVisibilityStatus(View.GONE);
                return;
            }
            setPlayPauseVisibilityStatus(View.VISIBLE);
        }
    }

    public final void clearCoverImage() {
        ImageView cover = coverView;
        if (cover != null) {
            cover.setImageBitmap(null);
        }
    }

    /**
     * Decides whether the landscape seek-bar layout applies: in landscape orientation yes except
     * for ads; otherwise no while the pager scrolls or for image sets, yes for native UGC ads, and
     * for enter types 1 and 13 unless full screen is disabled. The last rule also records
     * startLandscape.
     */
    public final boolean hideGestureState() {
        boolean isAdVideo = getPlayBean() != null && getPlayBean().isAdsType();
        if (ScreenOrientationUtils.isLandscape((Activity) getContext())) {
            return !isAdVideo;
        }
        SmallVideoDetailViewAdapter.PageDataProvider provider = this.adapterSizeCallback;
        if (provider != null && provider.getScrollState() != 0) {
            return false;
        }
        PlayerBean playBean = getPlayBean();
        if (playBean != null && playBean.isImageSet) {
            return false;
        }
        if (playBean != null && playBean.isUgcNativeAd) {
            return true;
        }
        int type = this.enterType;
        boolean fromShareOrCollection;
        if (type != 1 && type != 13) {
            fromShareOrCollection = false;
        } else {
            fromShareOrCollection = true;
        }
        startLandscape = fromShareOrCollection;
        return fromShareOrCollection && !fullScreenDisabled;
    }

    /**
     * An overlay counts as showing when a comment, share, long-press, clear-screen, more-actions
     * or ad-feedback view is up, when the activity is blocked without an active transform ad, or
     * when a function panel, settings dialog or full-ad dialog is up.
     */
    public final boolean isOverlayShowing() {
        if (!isCommentPanelVisible() && !ShareDialogController.hasShown && !LongClickShareMenu.unlocked
                && !ClearScreenHelper.getInstance().enabled && !MoreActionsPanel.sIsShowing
                && !CommentUtils.isCommentPanelOpen() && !SmallVideoFacade.getInstance().isOpenAdFeedbackView()) {
            if (isActivityBlocked()) {
                TransformAdController controller = this.transformAdController;
                if (controller == null || !controller.isActive()) {
                    return true;
                }
            }
            if (!PlayerFunctionPanel.sFunctionPanelShowing
                    && !SmallVideoFacade.getInstance().isVideoSettingsDialogShowing() && !FullAdMoreDialog.showing
                    && !FullAdFeedbackDialog.showing) {
                return false;
            }
        }
        return true;
    }

    /**
     * In full screen a tap toggles the controls instead of playback; otherwise playback toggles
     * with reason "3_6" and the UI follows the resulting state.
     */
    public final void togglePlayPause() {
        if (ScreenOrientationUtils.isFullScreen()) {
            toggleControllerViews();
            return;
        }
        // The layout flag is read before toggling so both results use the same layout.
        boolean isLandscapeLayout = hideGestureState();
        PlayerController controller = playController;
        if (controller != null) {
            controller.playOrPause("3_6");
        }
        PlayerController currentController = playController;
        if (currentController != null && currentController.isPlaying()) {
            showPlayingState(isLandscapeLayout);
            return;
        }
        showPauseState(isLandscapeLayout);
    }

    /**
     * Like togglePlayPause but always asks the controller to start; the pause look shows when it
     * still is not playing.
     */
    public final void forceStartPlay() {
        boolean isLandscapeLayout = hideGestureState();
        PlayerController controller = playController;
        if (controller != null) {
            controller.start(true);
        }
        PlayerController currentController = playController;
        if (currentController != null && currentController.isPlaying()) {
            showPlayingState(isLandscapeLayout);
            return;
        }
        showPauseState(isLandscapeLayout);
    }

    /**
     * Fetches the current shared layout and binds it to this card with its id, layout flag, scene
     * and duration.
     */
    public final void bindSeekBarLayout() {
        if ((seekBarLayout = SeekBarManager.getInstance().getLayout()) != null) {
            boolean isLandscapeLayout = hideGestureState();
            seekBarLayout.bindDetailPlayer(this, currentVideoId, isLandscapeLayout, getSceneType(), getDuration());
        }
    }

    protected void onPlayerNotReleased() {}

    /**
     * Image sets that are not ads take taps for their text panel, posting ImageSetTextInfo instead
     * of toggling playback; a missing context allows the tap.
     */
    protected final boolean isTapAllowed() {
        if (getContext() == null) {
            return true;
        }
        PlayerBean playBean = getPlayBean();
        if (playBean != null && playBean.isImageSet && !playBean.isAdsType()) {
            EventBus.getDefault().post(new ImageSetTextInfo(playBean.videoId));
            return false;
        }
        return true;
    }

    /**
     * Orientation is tracked for muted items, or, in the main tab and activity, for non-image-set
     * videos whose location code is 2 when on the recommend tab or in an aggregation and inside
     * the main page fragment tab.
     */
    protected final boolean shouldListenOrientation() {
        SmallVideoDetailPageItem item = this.videoDetailItem;
        if (item == null) {
            return false;
        }
        if (item.isMuted) {
            return true;
        }
        if (!SmallVideoFacade.getInstance().isInMainTab()) {
            return false;
        }
        if (!SmallVideoFacade.getInstance().isInMainActivity((Activity) getContext())) {
            return false;
        }
        OnlineVideo video = this.videoDetailItem.video;
        if (video == null) {
            return false;
        }
        if (video.isImageSet) {
            return false;
        }
        HorizontalScreenVideo horizontalScreenVideo = video.horizontalScreenVideo;
        if (horizontalScreenVideo == null) {
            return false;
        }
        boolean isTransverse = 2 == horizontalScreenVideo.getLocationCode();
        boolean inMainPageFragmentTab = SmallVideoFacade.getInstance().isInMainPageFragmentTab();
        return (SmallVideoFacade.getInstance().isInRecommendTab() || video.aggregationDetailDTO != null) && isTransverse
                && inMainPageFragmentTab;
    }

    /**
     * Does nothing while fullScreenEntered is set or the state is already 1. With state 2 or 3 and
     * the global flag already off it only records 1; otherwise it records 1 and, if the flag is
     * on, clears it, lays out again after 200 ms and posts the change events.
     */
    public final void exitFullScreen() {
        if (fullScreenEntered) {
            return;
        }
        int state = this.fullScreenState;
        if (state == 1) {
            return;
        }
        if (state != 2 && state != 3 || ScreenOrientationUtils.isFullScreen()) {
            this.fullScreenState = 1;
            if (ScreenOrientationUtils.isFullScreen()) {
                ScreenOrientationUtils.setFullScreen(false);
                requestAspectRatioLayoutDelayed();
                EventBus.getDefault().post(new TrackEvent("2"));
                EventBus.getDefault().post(new FullScreenChangedEvent());
            }
            return;
        }
        this.fullScreenState = 1;
    }

    public final void requestAspectRatioLayoutDelayed() {
        // The delay gives the layout time to settle after leaving full screen.
        postDelayed(() -> requestAspectRatioLayout(), 200L);
    }

    /**
     * Enters full screen through path 2: offline it shows a toast and returns, state 2 is a no-op,
     * state 1 with the flag already on only records 2, and otherwise it sets the flag, switches
     * and posts the change event.
     */
    protected final void enterFullScreenWithNetworkCheck() {
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showResourceToast(R.string.kxk_sdk_online_lib_network_error);
            return;
        }
        int state = this.fullScreenState;
        if (state == 2) {
            return;
        }
        if (state == 1 && ScreenOrientationUtils.isFullScreen()) {
            this.fullScreenState = 2;
            return;
        }
        this.fullScreenState = 2;
        if (!ScreenOrientationUtils.isFullScreen()) {
            ScreenOrientationUtils.setFullScreen(true);
            switchToFullScreen(2, null, -1);
            EventBus.getDefault().post(new FullScreenChangedEvent());
        }
    }

    /**
     * Like enterFullScreenWithNetworkCheck with state 3 and no network check; here
     * switchToFullScreen runs before the global flag is set.
     */
    protected final void enterFullScreen() {
        int state = this.fullScreenState;
        if (state == 3) {
            return;
        }
        if (state == 1 && ScreenOrientationUtils.isFullScreen()) {
            this.fullScreenState = 3;
            return;
        }
        this.fullScreenState = 3;
        if (!ScreenOrientationUtils.isFullScreen()) {
            switchToFullScreen(3, null, -1);
            ScreenOrientationUtils.setFullScreen(true);
            EventBus.getDefault().post(new FullScreenChangedEvent());
        }
    }

    /**
     * Shows the controls, and the full-player pause button only while a non-ad, non-transform
     * video plays unlocked.
     */
    public final void showControllerViews() {
        setControllerViewVisibility(true);
        boolean isAdVideo = getPlayBean() != null && getPlayBean().isAdsType();
        PlayerController controller = playController;
        if (controller != null && controller.isPlaying() && !locked && !isTransformAdActive() && !isAdVideo) {
            fullPlayerButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kxk_icon_full_player_pause));
            fullPlayerButton.setVisibility(View.VISIBLE);
        }
        controllerShown = true;
    }

    /**
     * controllerShown is cleared only when the button exists.
     */
    public final void hideControllerViews() {
        ImageView button = this.fullPlayerButton;
        if (button != null) {
            controllerShown = false;
            button.setVisibility(View.GONE);
        }
        setControllerViewVisibility(false);
    }

    public final boolean isPausedByUser() {
        PlayerController controller = playController;
        return controller != null && controller.isPausedByUser();
    }

    public final boolean isPlayingOrUserPaused() {
        return isPlayerPlaying() || isPausedByUser();
    }

    public final boolean isTransformAdActive() {
        TransformAdController controller = this.transformAdController;
        return controller != null && controller.isActive();
    }

    @Override
    public int getContentLayout() {
        return R.layout.ugc_player_small_video_detail_control_view;
    }

    @Override
    public int getCoverLayout() {
        return R.layout.small_player_controller_cover;
    }

    public PlayerBean getCurrentPlayerBean() {
        PlayerController controller = playController;
        if (controller == null) {
            return null;
        }
        return controller.getPlayerBean();
    }

    @Override
    public TextView getCurrentPositionTextView() {
        return null;
    }

    public int getDuration() {
        PlayerController controller = playController;
        return controller != null ? controller.getDuration() : 0;
    }

    @Override
    public TextView getDurationTextView() {
        return null;
    }

    public VideoListInput getFullScreenInput() {
        Fragment fragment = this.baseFragment;
        if (fragment instanceof VideoDetailFullScreenFragment) {
            return ((VideoDetailFullScreenFragment) fragment).getInput();
        }
        return null;
    }

    @Override
    public DisplayOptions getImageLoaderOptions() {
        return imageLoaderOptions;
    }

    @Override
    public float getLongClickSpeed() {
        return SmallVideoFacade.getInstance().getLongClickSpeedLevel();
    }

    @Override
    public ImageView getNextBtn() {
        return null;
    }

    public DoubleClickListener getOnDoubleClickListener() {
        return doubleClickListener;
    }

    public OnlineVideo getOnlineVideo() {
        SmallVideoDetailPageItem item = this.videoDetailItem;
        if (item != null) {
            OnlineVideo video = item.video;
            if (video != null) {
                return video;
            }
        }
        return null;
    }

    public int getPageHashCode() {
        return pageHashCode;
    }

    @Override
    public ImageView getPlayBtn() {
        return null;
    }

    public View getPlayPauseView() {
        return pauseLottieView;
    }

    @Override
    public ImageView getPrevBtn() {
        return null;
    }

    public PlayerReportHandler getReportHandler() {
        return reportHandler;
    }

    /**
     * Built once: the united player view animates, the cover uses defaults, and the pause icon is
     * not scaled.
     */
    public List<RevealDelegate.RevealTarget> getRevealView() {
        if (revealViews == null) {
            List<RevealDelegate.RevealTarget> targets = new ArrayList<>();
            PlayerView view = playerView;
            if (view != null) {
                RevealDelegate.RevealTarget target = new RevealDelegate.RevealTarget(view.getUnitedPlayerView());
                target.animated = true;
                targets.add(target);
            }
            ImageView cover = coverView;
            if (cover != null) {
                targets.add(new RevealDelegate.RevealTarget(cover));
            }
            LottieAnimationView lottieView = this.pauseLottieView;
            if (lottieView != null) {
                RevealDelegate.RevealTarget target = new RevealDelegate.RevealTarget(lottieView);
                target.scalable = false;
                targets.add(target);
            }
            revealViews = targets;
        }
        return revealViews;
    }

    public PlayerController.State getSdkPlayState() {
        PlayerController controller = playController;
        if (controller == null) {
            return null;
        }
        return controller.getSdkPlayState();
    }

    @Override
    public SeekBar getSeekBar() {
        return null;
    }

    public UgcSeekBarRelativeLayout getSeekBarLayout() {
        return seekBarLayout;
    }

    public AutoPlayListener getShowAutoPlay() {
        WeakReference<AutoPlayListener> ref = this.autoPlayRef;
        if (ref == null) {
            return null;
        }
        return ref.get();
    }

    @Override
    public int getSinglePlayTimeForImageAd() {
        return imageAdPlayTimeMs;
    }

    @Override
    public TextView getTitleTextView() {
        return null;
    }

    @Override
    public String getVideoId() {
        SmallVideoDetailPageItem item = this.videoDetailItem;
        if (item != null) {
            OnlineVideo video = item.video;
            if (video != null) {
                return video.videoId;
            }
        }
        return null;
    }

    public VideoSizeType getVideoSizeType() {
        PlayerView view = playerView;
        if (view == null) {
            return null;
        }
        return view.getVideoSizeType();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationLandscapeCoverClickEvent(AggregationEmptyEvent event) {
        toggleControllerViews();
    }

    /**
     * A view attached while already playing but not ready runs the buffering-end setup now, so the
     * seek bar and pause icon match.
     */
    @Override
    public void onAttachedToWindow() {
        adPlayTime = 0;
        super.onAttachedToWindow();
        if (!playReady && isPlaying()) {
            onBufferingEnd();
        }
    }

    /**
     * Foldable vertical videos reset their transform and recompute at once; others wait for one
     * layout pass of the container, reset it to match its parent, and recompute.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (foldDeviceController != null && DetailViewUtils.isVerticalLocationVideo(videoDetailItem)) {
            DetailViewUtils.resetPlayerTransform(playerView);
            initPlayerVideoDimension(false);
            return;
        }
        if (videoContainer == null) {
            return;
        }
        new OnceLayoutHelper().addOneShotLayoutListener(videoContainer, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (videoContainer == null) {
                    return;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                initPlayerVideoDimension(false);
                layoutDone = true;
            }
        });
    }

    /**
     * Releases resources on detach: the player is released with this view's hash as the token, and
     * playerReleased blocks a second release; when that fails onPlayerNotReleased is called, and
     * when it works the listener is removed. Pending seek-bar messages, orientation tracking, the
     * stall watch and the transform ad are stopped or released either way.
     */
    @Override
    public void onDetachedFromWindow() {
        commentCallback = null;
        if (!playerReleased && playController != null) {
            // A failed release leaves playerReleased false, so the next detach tries again.
            boolean released = playController.release(String.valueOf(hashCode()));
            if (released) {
                playerReleased = true;
            }
        }
        if (!playerReleased) {
            onPlayerNotReleased();
        } else {
            VideoLog.d("for_landscape", "onDetachedFromWindow releasePlayResource," + currentVideoId + "---"
                    + PlayerStateHolder.getSource());
            if (playController != null) {
                playController.setPlayerControllerListener(null);
            }
        }
        UgcSeekBarRelativeLayout layout = this.seekBarLayout;
        if (layout != null) {
            Handler seekBarHandler = layout.getUgcSeekBarHandler();
            if (seekBarHandler != null) {
                seekBarHandler.removeCallbacksAndMessages(null);
            }
        }
        SeekProgressController helper = this.seekBarHelper;
        if (helper != null) {
            Handler handler = helper.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        OrientationEventListener listener = this.orientationListener;
        if (listener != null) {
            listener.disable();
        }
        ugcProgressListener = null;
        if (cartonTimeoutRunnable != null) {
            ExecutorUtils.getMainHandler().removeCallbacks(cartonTimeoutRunnable);
        }
        TransformAdController controller = this.transformAdController;
        if (controller != null) {
            controller.release();
        }
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String action) {
        // Only the exit_full_screen action string clears the global full-screen flag.
        if (TextUtils.equals(action, "exit_full_screen")) {
            ScreenOrientationUtils.setFullScreen(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullPostAdShieldEvent(PairStringEvent event) {
        // Only the shared full-screen widget handles the ad shield event.
        if (!(this instanceof SharedPlayerWidget)) {
            return;
        }
        onAdShielded(event.second);
    }

    /**
     * When the full player closes without changing the video, this card takes back the shared
     * controller and view and restores playback. It starts again, pauses for an ad, runs the
     * completion path, or pauses at the current position with controls shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullScreenBackEvent(FullScreenExitEvent event) {
        boolean isShared = this instanceof SharedPlayerWidget;
        // The slide-up value is applied before the checks, so every card gets it.
        setIsSlideUp(event.slideUp);
        if (!event.changed && fullScreenStarted && !isShared
                && event.video.videoId.equals(playController.getPlayerBean().videoId)) {
            VideoLog.d("for_landscape", "onFullScreenBackEvent video no change : ".concat(String.valueOf(this)));
            // A hidden activity keeps the shared player where it is.
            if (!ForegroundMonitor.getInstance().isActivityVisible(getContext())) {
                return;
            }
            PlayerController controller = PlayerManager.getInstance().getSharedPlayerController();
            if (controller != null) {
                playController = controller;
                controller.setPlayerControllerListener(this);
            }
            PlayerView view = PlayerManager.getInstance().getSharedPlayerView();
            if (view != null) {
                // The old view is detached only if it is still this container's child.
                if (playerView.getParent() == this) {
                    ViewUtils2.removeFromParent(playerView);
                }
                playerView = view;
                // The shared view comes back into this container and this page is the player's host again.
                attachPlayerView();
            }
            ImageView button = this.fullPlayerButton;
            if (button != null) {
                button.setVisibility(View.GONE);
            }
            UgcSeekBarRelativeLayout layout = this.seekBarLayout;
            if (layout != null && event.playing) {
                layout.onKeyEvent(0);
            }
            initPlayState();
            if (ScreenUtils.isFoldableDevice()) {
                initPlayerVideoDimension(false);
            }
            if (event.playing) {
                PlayerFlags.setFlagC();
                if (event.adPlaying) {
                    playController.pause("2_2", String.valueOf(hashCode()));
                } else {
                    playController.start();
                    if (playController.isPlaying()) {
                        showLayer(com.quadedor.vv.player.LayerType.LAYER_NONE);
                    }
                }
            } else if (playController.isPlayCompleted()) {
                onPlayStart();
            } else {
                // Pushing the current position through onKeyEvent brings the seek bar and
                // countdown up to date before pausing.
                onKeyEvent(playController.getCurrentPosition());
                playController.pause("2_2", String.valueOf(hashCode()));
                showLayer(com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL);
                PlayerFlags.setFlagC();
            }
            bindSeekBarLayout();
            // Clearing this lets exitFullScreen and the cover work again.
            fullScreenEntered = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHidePlayBtn(SeekBarShowEvent event) {
        // Only a hide event hides the pause icon; show events are ignored.
        if (event.visible) {
            return;
        }
        if (pauseLottieView != null) {
            setPlayPauseVisibilityStatus(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are never consumed here.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNegativeFeedbackEvent(DetailedEvent event) {
        // Only the shared widget handles feedback: an active transform ad is treated as shielded,
        // and otherwise a matching video posts a lock event with time -1.
        if (!(this instanceof SharedPlayerWidget)) {
            return;
        }
        TransformAdController controller = this.transformAdController;
        if (controller != null && controller.isActive()) {
            onAdShielded(event.secondaryText);
            return;
        }
        OnlineVideo onlineVideo = getOnlineVideo();
        if (onlineVideo != null && TextUtils.equals(event.key, onlineVideo.getVideoId())) {
            TimedFlagEvent lockViewEvent = new TimedFlagEvent(event.key, event.pageIndex, -1L, true);
            EventBus.getDefault().post(lockViewEvent);
        }
    }

    /**
     * Tracks touches: down records the start point, move may seek in full-screen portrait and
     * clears noMoveSinceDown after movement, up commits and may fire a double click, and cancel
     * commits.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action == MotionEvent.ACTION_CANCEL) {
                        onTouchReleased();
                    }
                } else {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int deltaX = x - touchDownX;
                    // Seek only after more than 21 px of horizontal drag, in full screen in portrait
                    // orientation, for non-ads.
                    if (Math.abs(deltaX) > 21 && ScreenOrientationUtils.isFullScreen() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                            && getPlayBean() != null && !getPlayBean().isAdsType()) {
                        // Example: a 270 px drag on a 1080 px screen gives 270 / 1080 * 0.6 =
                        // 0.15, that is 15% of the video.
                        float seekDelta = deltaX / screenWidth * 0.6F;
                        // The first seeking move announces the seek and hides the button and the
                        // pause icon.
                        if (!isSeeking) {
                            EventBus.getDefault().post(new SeekStartEvent(currentVideoId));
                            fullPlayerButton.setVisibility(View.GONE);
                            pauseLottieView.setVisibility(View.GONE);
                        }
                        View seekBarView = this.seekBarLayout;
                        if (seekBarView != null) {
                            seekBarView.removeCallbacks(resetSeekingRunnable);
                        }
                        isSeeking = true;
                        UgcSeekBarRelativeLayout layout = this.seekBarLayout;
                        if (layout != null) {
                            layout.onSeekDelta(seekDelta);
                        }
                        if (this.fullPlayerTimeView != null) {
                            int duration = getDuration();
                            EventBus.getDefault().post(new TitleFlagEvent(currentVideoId, true));
                            FullPlayerTimeView timeView = this.fullPlayerTimeView;
                            // Progress is per mille from the last tick: 400 plus 0.15 * 1000 gives
                            // 550, limited to 0..1000.
                            int progress = (int) (timeView.lastProgress + seekDelta * 1000.0F);
                            if (progress >= 1000) {
                                progress = 1000;
                            }
                            if (progress <= 0) {
                                progress = 0;
                            }
                            // The cast to long stops duration * progress from overflowing an int
                            // for videos longer than about 35.8 minutes (2147483 ms); 60000 ms at
                            // 550 gives 33000.
                            timeView.cachedProgress = (int) ((long) duration * progress / 1000);
                            timeView.show();
                            timeView.updateTime(true, duration, progress);
                        }
                    }
                    if (Math.abs(x - touchDownX) > 3 || Math.abs(y - touchDownY) > 6) {
                        noMoveSinceDown = false;
                    }
                }
            } else {
                onTouchReleased();
                // A second tap on up counts as a double click within 300 ms of the last double
                // tap, unless that tap came after idle.
                if (doubleClickListener != null && System.currentTimeMillis() - lastDownTime < 300L && !firstTapAfterIdle) {
                    doubleClickListener.onDoubleClick(event);
                }
            }
        } else {
            touchDownX = (int) event.getX();
            touchDownY = (int) event.getY();
            noMoveSinceDown = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.windowFocused = hasWindowFocus;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // In portrait, when the window's visibility changes, the seek bar layout gets
        // onKeyEvent(100) and its loading indicator is hidden.
        if (seekBarLayout != null && !ScreenOrientationUtils.isLandscape((Activity) getContext())
                && seekBarLayout.getUgcSeekBar() != null) {
            seekBarLayout.onKeyEvent(100);
            seekBarLayout.setLoadingVisible(false);
        }
    }

    public void setAdVideoPlayStatusListener(PlayerEventListener listener) {}

    public void setCanAutoPlayNextCard(boolean canAutoPlayNextCard) {
        this.canAutoPlayNextCard = canAutoPlayNextCard;
    }

    /**
     * Does nothing when the visibility already matches, and in landscape with the full-player
     * button visible, the controls are left unchanged.
     */
    @Override
    public void setControllerViewVisibility(boolean visible) {
        int visibility;
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        if (controllerView.getVisibility() == visibility) {
            return;
        }
        View button = this.fullPlayerButton;
        if (button != null && button.getVisibility() == View.VISIBLE
                && ScreenOrientationUtils.isLandscape((Activity) getContext())) {
            return;
        }
        controllerView.setVisibility(visibility);
    }

    public void setFoldDeviceFullPlayController(DetailViewUtils foldDeviceController) {
        this.foldDeviceController = foldDeviceController;
    }

    public void setFrom(int from) {
        this.fromSource = from;
    }

    public void setIAdImageClock(PlayPositionListener adImageClock) {
        this.adImageClock = adImageClock;
    }

    public void setIShowAggregationCard(OnlineVideoFilter aggregationCardCallback) {
        this.aggregationCardCallback = aggregationCardCallback;
    }

    public void setIVideoPlayCountDownListener(PlayerStateCallback countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void setIVisibleStatus(UserVisibleOwner visibleStatusCallback) {
        this.visibleStatusCallback = visibleStatusCallback;
    }

    /**
     * Slide-up is forced to true when the entrance has auto switch off or the config closes the
     * slide-down block; otherwise the given value is kept.
     */
    public void setIsSlideUp(boolean isSlideUp) {
        if (videoDetailItem != null && !AutoScrollManager.getInstance().getAutoSwitchStatus(videoDetailItem.hostEntrance)) {
            this.isSlideUp = true;
            return;
        }
        if (UgcSdkConfig.getInstance().isCloseSlideDownBlock()) {
            this.isSlideUp = true;
            return;
        }
        this.isSlideUp = isSlideUp;
    }

    /**
     * Hiding the card also stops the stall watch.
     */
    public void setIsVisible(boolean visible) {
        visibleToUser = visible;
        if (!visible) {
            resetAutoPlayState();
        }
    }

    public void setLastFullScreenTime(long lastFullScreenTime) {
        SmallPlayControlView.lastFullScreenTime = lastFullScreenTime;
    }

    public void setLongClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOnAdapterSizeCallBack(SmallVideoDetailViewAdapter.PageDataProvider adapterSizeCallback) {
        this.adapterSizeCallback = adapterSizeCallback;
    }

    public void setOnDoubleClickListener(DoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    public void setPlayAreaTranslateListener(ProgressListener playAreaTranslateListener) {
        this.playAreaTranslateListener = playAreaTranslateListener;
    }

    public void setPlayStateChangeListener(PlayStateChangeListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void setResizePlayViewCallBack(ResizePlayViewCallback resizePlayViewCallback) {
        this.resizePlayViewCallback = resizePlayViewCallback;
    }

    public void setScaleGestureListener(ScaleGestureListener scaleGestureListener) {
        this.scaleGestureListener = scaleGestureListener;
    }

    public void setShowAutoPlay(AutoPlayListener showAutoPlay) {
        // Held weakly, so the prompt view can be collected; callers check get() for null.
        autoPlayRef = new WeakReference<>(showAutoPlay);
    }

    public void setTransformVideoListener(TransformAdController transformAdController) {
        this.transformAdController = transformAdController;
    }

    public void setUgcProgressListener(UgcDetailPlayer ugcProgressListener) {
        this.ugcProgressListener = ugcProgressListener;
    }

    /**
     * Binds a new detail item: the previous bean's ad is reported as not completed, play time is
     * reset, orientation tracking is rebuilt, looping follows the item, and the seek bar creates
     * its player view.
     */
    public void setVideoBean(SmallVideoDetailPageItem detailVideoBean) {
        PlayerBean previousBean = SmallPlayControlView.lastPlayerBean;
        if (previousBean != null) {
            reportAdPlayEvent(false, previousBean);
        }
        BasePlayControlView.totalPlayTimeMs = 0;
        this.videoDetailItem = detailVideoBean;
        guideNotShown = true;
        // The listener is created once, and not when NetGlobalState is disabled or the magazine
        // check is on.
        if (this.orientationListener == null && !NetGlobalState.getInstance().isDisabled() && !AppSwitch.isVivoMagazine()) {
            this.orientationListener = new OrientationListener(this, getContext());
        }
        OrientationEventListener listener = this.orientationListener;
        if (listener != null) {
            listener.disable();
            if (shouldListenOrientation()) {
                // Re-enabled after 500 ms, so only items that still pass shouldListenOrientation
                // track rotation.
                mainHandler.postDelayed(() -> enableOrientationListener(), 500L);
            }
        }
        PlayerLoopingManager.getInstance();
        PlayerLoopingManager.changePlayerLooping(playController, this.videoDetailItem, canAutoPlayNextCard);
        UgcSeekBarRelativeLayout layout = getSeekBarLayout();
        if (layout != null) {
            layout.createPlayerView();
        }
    }

    public void setVideoContainer(View videoContainer) {
        this.videoContainer = videoContainer;
    }

    public void setVideoHeight(float videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoPlayChangeListener(VideoPlayChangeListener videoPlayChangeListener) {
        this.videoPlayChangeListener = videoPlayChangeListener;
    }

    public void setVideoWidth(float videoWidth) {
        this.videoWidth = videoWidth;
    }

    /**
     * Told after initPlayerVideoDimension sets the size mode.
     */
    public interface ResizePlayViewCallback {
        void onResized();
    }

    /**
     * onPlayChanged fires before an active transform ad advances; onTranslateChanged relays
     * onTranslateChanged ratios.
     */
    public interface VideoPlayChangeListener {
        void onPlayChanged();

        void onTranslateChanged(float ratio);
    }

    /**
     * Receives every scale matrix with its event type from onScaleMatrixChanged.
     */
    public interface ScaleGestureListener {
        void onScale(Matrix matrix, int eventType);
    }

    public interface LongClickListener {
        void onLongClick(MotionEvent event);
    }

    /**
     * Called from onDoubleTapped and from a fast second tap on ACTION_UP.
     */
    public interface DoubleClickListener {
        void onDoubleClick(MotionEvent event);
    }

    /**
     * Called after the base buffering-end handling finishes.
     */
    public interface PlayStateChangeListener {
        void onPlayStateChanged();
    }
}
