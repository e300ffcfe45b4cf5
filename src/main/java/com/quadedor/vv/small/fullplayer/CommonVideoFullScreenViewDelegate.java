/*
 * Drives the views of a full-screen video page for a host that supplies view lookup and content
 * visibility. bindViews looks up and wires the controls, then bindData and showCoverImage fill
 * them for each video; bindData dereferences views without checks, so bindViews must run first.
 * Control fades go through animateControlPanel, setControlsVisibility and setControlsAlpha, which
 * also slide the bottom info area through animateGuideTranslation. Auto-play of the next video is
 * decided in anonymous listeners and a countdown handler, which post an AutoPlayState on EventBus.
 * Ad state comes from a FullScreenAdController, and release undoes the handlers, the EventBus
 * registration and the broadcast receivers.
 */
package com.quadedor.vv.small.fullplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.aggregation.eventbus.AggregationEmptyEvent;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.handler.MainThreadHandler;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.fragment.UserVisibleOwner;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupBuilder;
import com.quadedor.vv.baselibrary.utils.AutoPlayGuard;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.TextViewUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.SafeImageView;
import com.quadedor.vv.dragbacklayout.BezierInterpolator;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.CenteredImageSpan;
import com.quadedor.vv.online.fullad.FullAdHelper;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.model.ImageInfo;
import com.quadedor.vv.online.report.UgcVideoReport;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.view.LongClickShareMenu;
import com.quadedor.vv.online.widget.CubicBezierInterpolator;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerListener;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.event.TrackEvent;
import com.quadedor.vv.player.listener.PlayerUrlListener;
import com.quadedor.vv.player.preload.PreloadPlayerManager;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.fullPlayer.FullPlayerReporter;
import com.quadedor.vv.share.UgcShareReportBean;
import com.quadedor.vv.share.base.ShareEventListener;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.fullad.FullScreenAdController;
import com.quadedor.vv.small.ads.fullad.FullScreenAdHost;
import com.quadedor.vv.small.detail.autoplay.AutoPlayListener;
import com.quadedor.vv.small.detail.autoplay.AutoPlayState;
import com.quadedor.vv.small.detail.detailpage.controller.AggregationViewController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.controller.NoDataController;
import com.quadedor.vv.small.playInforecord.PlayInfoRecordManager;
import com.quadedor.vv.small.detail.detailpage.view.GuideEligibility;
import com.quadedor.vv.small.detail.detailpage.view.MoreActionsPanel;
import com.quadedor.vv.small.detail.detailpage.view.PlayerFunctionPanel;
import com.quadedor.vv.small.detail.detailpage.view.userarea.OnlineVideoFilter;
import com.quadedor.vv.small.detail.widget.PlayerStateCallback;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeManager;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeView;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarVisibilityListener;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.slidetab.VolumeReceiver;
import com.quadedor.vv.small.speed.LongClickSpeedCallback;
import com.quadedor.vv.small.speed.SpeedUpSwitch;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;
import com.quadedor.vv.small.ugcsdk.view.FullScreenLongClickControlView;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;
import com.quadedor.vv.small.videocontainer.AutoScrollReporter;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 全屏播放页的视图逻辑代理
 */

public final class CommonVideoFullScreenViewDelegate implements ShareEventListener {
    /**
     * Last values from BATTERY_CHANGED broadcasts, static so every delegate instance shares them;
     * BatteryReceiver writes them and updateBatteryStatus reads them.
     */
    static int batteryLevel;
    static int batteryStatus;
    LottieAnimationView lottieView;
    public AggregationViewController detailController;
    boolean isFirstLoad;
    /**
     * Cover shown before the video plays; its tag holds the hash of the newest downloaded cover
     * bitmap, so a crop from an older download can be dropped.
     */
    public SafeImageView coverImage;
    public ImageView aggregationIcon;
    public SafeImageView coverBackground;
    public FrameLayout videoContainer;
    private RelativeLayout videoInfoLayout;
    View fullRootView;
    LinearLayout titleLayout;
    private ImageView controlPanelIcon;
    private ImageView backIcon;
    private TextView videoTitleText;
    private TextView aggregationNameText;
    TextView autoPlayText;
    /**
     * visibilityOverride answers both of its visibility queries from this flag, and release sets
     * it false.
     */
    boolean userVisibleHint;
    /**
     * The page's content id (the aggregation id, or the video id without one), its cover size and
     * the single-video arguments it was opened with, as the view reads them from its arguments.
     */
    String contentId;
    int coverWidth;
    int coverHeight;
    boolean immersive;
    boolean mainRecommendPager;
    int singleVideoFrom;
    boolean mixPlay;
    /**
     * Player for this page; many methods cast its container to SmallPlayControlView, so that
     * container must be of that type or null.
     */
    PlayerWrapper playerHolder;
    /**
     * When null, playerStateCallback.isReady reports true and onStart skips the reset.
     */
    FullPlayerListener pageListener;
    /**
     * Page type code; 40 changes the auto-play rules, 906, 10 and 903 keep the countdown callback
     * from touching the hint, and 903 also keeps bindViews from looking up the countdown views.
     */
    int pageMode;
    boolean isSeriesPage;
    /** Whether the page was last shown to the user; hiding it marks it invisible again. */
    boolean visible;
    boolean isResumed;
    boolean isLandscape;
    ViewGroup topStatusView;
    private TextView networkStatusText;
    BroadcastReceiver networkReceiver;
    /**
     * Set while registered: registerNetworkReceiver creates and registers it only when it is null,
     * and release unregisters and clears it, so repeated onResume calls register once.
     */
    protected BroadcastReceiver batteryReceiver;
    protected ImageView batteryIcon;
    protected TextView batteryPercentText;
    /**
     * Countdown hint before the next video plays; it is faded in by showAutoScrollLayout and
     * updated by playerStateCallback and the countdown ticks. It may be null (see bindViews).
     */
    LinearLayout autoScrollLayout;
    private LinearLayout otherInfoLayout;
    /**
     * Both flags are set by bindData; together they send user-name clicks to the aggregation
     * reports instead of the uploader reports.
     */
    boolean isAggregationVideo;
    boolean isAggregationNameShown;
    private TextView userNameText;
    private CircleImageView userAvatar;
    private ImageView aggregationBubbleIcon;
    private View topBackgroundView;
    private ViewGroup userInfoLayout;
    /** The ad tag over an ad video; updateAdInfo shows it for an ad and hides it for any other video. */
    View adTagView;
    /**
     * Set only through setCurrentVideo, which also sets the ad controller's override.
     */
    public OnlineVideo video;
    public ImageView blurBackground, blurMask;
    /**
     * SlideTabListener mutes and unmutes through it, so it must be set before any volume change
     * arrives.
     */
    DetailPageController pageController;
    /** Lets a PlayerRestartEvent for this page play it again; page selection clears it. */
    boolean needRestart;
    /**
     * Item of the current page; reports, ad wiring and auto-play checks read it, and bindCover
     * requires it.
     */
    public SmallVideoDetailPageItem smallVideoItem;
    int fragmentIndex;
    /**
     * Turns on the current-number prefix and divider that bindData puts before the title.
     */
    boolean showAggregationCount;
    int currentVideo;
    /**
     * Video bound by bindData; getCurrentVideoId reads it, so every isCurrentVideo check compares
     * against it.
     */
    OnlineVideo playingVideo;
    private RequestHost imageLoaderHelper;
    /**
     * animation count down related
     **/
    private final int countdownIntervalMs = 1000;
    /**
     * Delay between countdown ticks; it starts equal to the 1000 ms interval.
     */
    private int autoPlayDelayMs = countdownIntervalMs;
    DisplayOptions imageDisplayOptions;
    /**
     * When true, countdown ticks still update the text but don't make the layout visible; bindData
     * resets it to false.
     */
    private boolean isAutoPlayHidden = false;
    /**
     * Key under which SpeedSelectListener saves a chosen speed.
     */
    String currentVideoId = "";
    protected Handler uiHandler = new MainThreadHandler();
    /**
     * Set by release; it stops autoScrollRunnable from rescheduling and onResume from posting it
     * again.
     */
    boolean isDestroyed = false;
    /**
     * Reschedules itself every second while the player plays and the delegate isn't released;
     * onResume starts it and release removes it along with all other uiHandler callbacks. The
     * first tick that finds playback stopped ends the loop until the next onResume.
     */
    Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDestroyed || !isPlaying()) {
                return;
            }
            uiHandler.postDelayed(autoScrollRunnable, 1000L);
        }
    };
    /**
     * Shared click handler for the back icon, user avatar, user name and cover; it branches on the
     * view id. For the avatar or name it reports the click, may then open the uploader page on a
     * VideoFullScreenView host, and otherwise falls through to the landscape-change report and a
     * TrackEvent.
     */
    protected BaseClickListener clickListener = new BaseClickListener() {
        @Override
        public final void onSingleClick(View view) {
            super.onClick(view);
            final int id = view.getId();
            if (id == R.id.iv_back_icon) {
                EventBus.getDefault().post(new TrackEvent("3"));
            } else if (id == R.id.iv_user_icon || id == R.id.tv_user_name) {
                if (MinorModeManager.isMinorMode()) {
                    // 青少年模式下不处理
                    return;
                }
                // With this remote switch off, avatar and name clicks do nothing at all, reports
                // included.
                if (CommonConfig.isSwitchOff("fun_avatar_to_up_page")) {
                    return;
                }
                OnlineVideo onlineVideo = null;
                if (smallVideoItem != null) {
                    onlineVideo = smallVideoItem.video;
                }

                // This branch reads smallVideoItem and its video without null checks, so it needs
                // both to be set.
                if (isAggregationVideo && isAggregationNameShown && id == R.id.tv_user_name) {
                    AggregationReportBean aggregationReportBean = new AggregationReportBean(smallVideoItem.aggregationId, smallVideoItem.resolveVideoId());
                    aggregationReportBean.requestId = smallVideoItem.video.ugcReqId;
                    aggregationReportBean.upId = smallVideoItem.video.userId;
                    aggregationReportBean.upSource = smallVideoItem.video.source;
                    aggregationReportBean.pageSource = "21";
                    ReportFacade.onTraceJumpImmediateEvent("004|016|01|203", aggregationReportBean);
                }

                if (smallVideoItem != null && getContext() != null) {
                    Context context = getContext();
                    SmallVideoDetailPageItem item = smallVideoItem;
                    if (item.video != null) {
                        // When the name slot shows the aggregation, the aggregation exposure is
                        // reported; otherwise an avatar click reports the uploader jump and a name
                        // click reports the uploader show.
                        if (isAggregationVideo && isAggregationNameShown) {
                            AggregationReportBean aggregationReportBean = new AggregationReportBean(item.video.aggregationId, item.video.getVideoId());
                            aggregationReportBean.requestId = item.video.ugcReqId;
                            aggregationReportBean.pageSource = "21";
                            aggregationReportBean.upId = item.video.userId;
                            aggregationReportBean.upSource = item.video.source;
                            ReportFacade.onTraceImmediateEvent("004|034|01|203", aggregationReportBean);
                        } else {
                            if (id == R.id.iv_user_icon) {
                                UgcVideoReport.reportDetailJump(context, item.video.sceneType,
                                        item.video.videoId, item.video.userId, item.video.source,
                                        item.index, item.video.traceId, item.video.ugcReqId, item.video.ugcRequestTime,
                                        21, LongClickShareMenu.pageFrom);
                            }
                            if (id == R.id.tv_user_name) {
                                UgcVideoReport.reportDetailShow(context, item.video.sceneType,
                                        item.video.videoId, item.video.userId, item.video.source,
                                        smallVideoItem.index, item.video.traceId, item.video.ugcReqId, item.video.ugcRequestTime,
                                        LongClickShareMenu.pageFrom);
                            }
                        }
                    }
                }

                // 全屏页点击头像或昵称时进入作者主页
                if (host instanceof VideoFullScreenView) {
                    Context context = getContext();
                    final SmallVideoDetailPageItem item = smallVideoItem;
                    // Each early return in this block also leaves full screen and skips the report
                    // and TrackEvent below. Ad videos, pages outside the main activity's main tab,
                    // and the user's own videos fall through to them.
                    if (SmallVideoFacade.getInstance().isSimpleMode()) {
                        ScreenOrientationUtils.setFullScreen(false);
                        return;
                    }
                    if (item == null) {
                        ScreenOrientationUtils.setFullScreen(false);
                        return;
                    }
                    final OnlineVideo video = item.video;
                    if (video == null) {
                        ScreenOrientationUtils.setFullScreen(false);
                        return;
                    }
                    boolean isAdsType = video.isAdsType();
                    if (!isAdsType) {
                        // 视频 forbidHomePage 为 1 时不进入作者主页
                        if (video.forbidHomePage == 1) {
                            ToastUtils.showCenterToast(ResourceUtils.getString(R.string.author_home_page_cannot_be_viewed));
                            ScreenOrientationUtils.setFullScreen(false);
                            return;
                        }
                        AutoScrollHintPopup.dismissHint();
                        if (context == null || !(context instanceof Activity)) {
                            ScreenOrientationUtils.setFullScreen(false);
                            return;
                        }
                        // The uploader page opens only when the context is the main activity and
                        // its main tab is selected; elsewhere the click falls through to the
                        // report below.
                        boolean inMainActivity = SmallVideoFacade.getInstance().isInMainActivity((Activity) context);
                        boolean inMainTab = SmallVideoFacade.getInstance().isInMainTab();
                        if (inMainActivity && inMainTab) {
                            video.setFrom(item.pageType);
                            boolean openUploaderPage = true;
                            if (item.video != null) {
                                //处理个人主页视频跳转和主页视频跳转
                                String userId = item.video.getUserId();
                                // The uploader page stays closed only for the item user's own
                                // video, unless it came from a material page (likeCount 2 or 4
                                // with an aggregation id) or is marked as the user's work from a
                                // recommended uploader.
                                boolean isUserVideo =
                                        !TextUtils.isEmpty(userId) && userId.equals(item
                                                .userId);
                                boolean isFromUserMaterialPageVideo = (item.likeCount == 2
                                        || item.likeCount == 4) && !TextUtils.isEmpty(item.aggregationId);
                                boolean isMineWorkFromRecommendUploader = item.video.isMineWorkFromRecommendUploader;
                                if (isUserVideo && !isFromUserMaterialPageVideo && !isMineWorkFromRecommendUploader) {
                                    openUploaderPage = false;
                                }
                            }
                            if (openUploaderPage) {
                                // 跳转到作者主页
                                Bundle bundle = new Bundle();
                                bundle.putString("uploader_id", video.userId);
                                bundle.putString("playingVideoId", video.videoId);
                                bundle.putString("source", video.upSource);
                                bundle.putBoolean("uploader_jump_from_full_screen", true);
                                RouterDispatcher.openUriWithArgs(context, RouterUrls.UGC_UPLOADER, bundle);
                                ScreenOrientationUtils.setFullScreen(false);
                                return;
                            }
                        }
                    }
                }
                // Time since the full-screen fragment was entered, reported in whole seconds; for
                // example, 65400 ms gives "65".
                long mTime = System.currentTimeMillis() - VideoDetailFullScreenFragment.mEnterTime;
                if (onlineVideo != null) {
                    FullPlayerReporter.reportLandscapeChange(smallVideoItem.resolveVideoId(), "4",
                            String.valueOf(mTime / 1000L), onlineVideo.userId, onlineVideo.upSource);
                }
                EventBus.getDefault().post(new TrackEvent(TrackEvent.TYPE_FIRST));
            } else if (id == R.id.video_cover) {
                // Cover taps on non-ad videos post AggregationEmptyEvent; cover taps on an ad
                // video do nothing.
                if (!isAdVideo()) {
                    EventBus.getDefault().post(new AggregationEmptyEvent());
                }
            }
        }
    };
    /**
     * Remaining countdown ticks, decremented by each tick of handleAutoPlayCountdown; a tick that
     * finds 0 asks for the next video.
     */
    private int autoPlayCountdown = 5;
    /**
     * SlideTabListener posts this 5 s after each volume change, so the volume receiver is
     * unregistered once no further change comes in that time.
     */
    Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            unregisterVolumeReceiver();
        }
    };
    /**
     * Each reported url builds a new AggregationViewController that replaces the previous one,
     * initialized with visibility state 0.
     */
    public PlayerUrlListener speedListener = new PlayerUrlListener() {
        @Override
        public final void onUrl(String url) {
            detailController = new AggregationViewController(host, getContext(), url);
            detailController.setVisibilityState(0);
            detailController.init();
        }
    };
    /**
     * Delivers countdown messages (what 1 and 5) to handleMessage; cancelPendingTasks clears it.
     */
    private final Handler countdownHandler;
    /**
     * Player callbacks for auto-play: a pause asks for the next video when eligible, and cleanup
     * always asks for it.
     */
    final AutoPlayListener autoPlayCallback = new AutoPlayListener() {
        @Override
        public final void onStart() {
        }

        @Override
        public final void onPause() {
            // The auto-switch status counts only while the main tab is selected.
            boolean hasEligibility = AutoScrollManager.getInstance().getAutoSwitchStatus(smallVideoItem) && SmallVideoFacade.getInstance().isInMainTab();
            // Either route is blocked while the more-actions or function panel is showing; the
            // page-40 route also needs the related-video switch (true when unset) and no
            // AutoPlayGuard suppression.
            final boolean autoPlayEnabled =
                    (hasEligibility && !isAutoPlayBlocked())
                            || (pageMode == 40 &&
                            SpUtils.getBoolean("sp_related_video_auto_play_switch", true)
                            && !isAutoPlayBlocked()
                            && !AutoPlayGuard.getInstance().suppressed);
            if (autoPlayEnabled) {
                postAutoPlayNext();
            }
        }

        @Override
        public final void onCleanup() {
            // Cleanup asks for the next video with no eligibility checks.
            postAutoPlayNext();
        }

        @Override
        public final void onPlay() {
        }

        @Override
        public final void onStop() {
        }
    };
    /**
     * Last value passed to animateGuideTranslation; it starts true, so a first call with true does
     * nothing.
     */
    private boolean isGuideVisible = true;
    /**
     * Accepts a video only when the current item has a link guide, and on acceptance also posts an
     * auto-play request keyed by the context's hash; the target video itself is not examined.
     */
    public OnlineVideoFilter userAreaListener = new OnlineVideoFilter() {
        @Override
        public final boolean accept(OnlineVideo targetVideo) {
            boolean eligible = GuideEligibility.hasLinkGuide(smallVideoItem);
            if (eligible) {
                AutoPlayState state = new AutoPlayState(getContext().hashCode());
                state.autoPlayEnabled = true;
                EventBus.getDefault().post(state);
            }
            return eligible;
        }
    };
    /**
     * Raises the bottom info area as the seek bar shows and lowers it as the seek bar hides.
     */
    SeekBarVisibilityListener seekBarListener = new SeekBarVisibilityListener() {
        @Override
        public final void onShow() {
            animateGuideTranslation(true);
        }

        @Override
        public final void onHide() {
            animateGuideTranslation(false);
        }
    };
    public PlayerStateCallback playerStateCallback = new PlayerStateCallback() {
        @Override
        public final void onStateChanged(int countdown, boolean show, int total) {
            LinearLayout layout = autoScrollLayout;
            if (layout == null) {
                return;
            }
            // Pages 906, 10 and 903 never show or hide the countdown from this callback.
            if (pageMode == 906 || pageMode == 10 || pageMode == 903) {
                return;
            }
            boolean inRange = true;
            // The count is clamped to at least 1 for display, and values above 5 hide the layout
            // and block showing it. For example, 7 hides the hint and 0 displays as 1.
            if (countdown <= 0) {
                countdown = 1;
            }
            if (countdown > 5) {
                inRange = false;
            }
            if (!inRange) {
                ViewUtils2.setViewVisibility(layout, View.GONE);
            }
            AdsHelper.getInstance();
            // Items the ad helper forbids from auto-scrolling never show the layout, whatever the
            // countdown.
            if (!AdsHelper.canAutoScroll(smallVideoItem)) {
                ViewUtils2.setViewVisibility(autoScrollLayout, View.GONE);
                return;
            }
            String hostEntrance;
            boolean canShowCountdown;
            if (smallVideoItem != null && smallVideoItem.video != null) {
                hostEntrance = smallVideoItem.video.hostEntrance;
                canShowCountdown = AutoScrollManager.getInstance().canShowCountdown(
                        smallVideoItem.video.hostEntrance, smallVideoItem.video.videoId);
            } else {
                hostEntrance = null;
                canShowCountdown = false;
            }
            // The countdown shows only in portrait, outside page 40, when the manager allows it
            // for this entrance and video. It is animated in only on the change from GONE to
            // VISIBLE, so later ticks just update the text.
            if (inRange && show && canShowCountdown && pageMode != 40 && !isLandscape) {
                if (autoScrollLayout == null || autoScrollLayout.getVisibility() == View.GONE) {
                    ViewUtils2.setViewVisibility(autoScrollLayout, View.VISIBLE);
                    if (autoScrollLayout != null) {
                        showAutoScrollLayout();
                    }
                }
                ViewUtils.setText(autoPlayText, GlobalContext.get().getResources()
                        .getQuantityString(R.plurals.ugc_auto_scroll_clock, countdown, countdown));
                // smallVideoItem is non-null here, because canShowCountdown is false otherwise.
                // Exposure is reported once per entrance and video: the first showing is recorded,
                // and later ticks skip the report.
                if (!AutoScrollManager.getInstance().isShowedCountdown(hostEntrance, smallVideoItem.resolveVideoId())) {
                    AutoScrollManager.getInstance().onCountdownShow(hostEntrance, smallVideoItem.resolveVideoId());
                    AutoScrollReporter.reportCountExposure(smallVideoItem.resolveVideoId(), smallVideoItem.userId);
                }
            }
            // A false show flag hides the layout even when the count was out of range or the ad
            // check passed.
            if (!show) {
                ViewUtils2.setViewVisibility(autoScrollLayout, View.GONE);
            }
        }

        @Override
        public final void onDismiss() {
            ViewUtils2.setViewVisibility(autoScrollLayout, View.GONE);
        }

        // Defers to the page listener's active state, and counts as ready when no listener is set.
        @Override
        public final boolean isReady() {
            if (pageListener != null) {
                return pageListener.isActive();
            }
            return true;
        }
    };
    /**
     * Answers both queries from userVisibleHint, so after release the page reads as invisible.
     */
    public UserVisibleOwner visibilityOverride = new UserVisibleOwner() {
        @Override
        public final boolean getUserVisiableInternal() {
            return userVisibleHint;
        }

        @Override
        public final boolean getUserVisibleHint() {
            return userVisibleHint;
        }
    };
    /**
     * Supplies view lookup, content visibility and showContentApi; getContext works only when the
     * host is a View.
     */
    FullPlayerHost host;
    private FullScreenAdHost adListener;
    final FullScreenAdController adHelper;
    VolumeReceiver volumeReceiver;
    /**
     * Cleared before unregistering, so unregisterVolumeReceiver unregisters at most once per
     * registration.
     */
    boolean isVolumeReceiverRegistered;

    public CommonVideoFullScreenViewDelegate(FullPlayerHost host) {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useDiskCache = true;
        builder.useMemoryCache = true;
        // The default user icon serves as both the placeholder and the error image for avatars.
        builder.errorResId = builder.placeholderResId = R.drawable.vv_base_online_video_default_user_icon;
        builder.skipDiskCache = true;
        imageDisplayOptions = builder.build();
        // Handler(Callback) binds to the constructing thread's Looper, so the delegate must be
        // created on a thread that has one.
        countdownHandler = new Handler(msg -> handleMessage(msg));
        this.host = host;
        // Adapter the ad controller calls back into; getPosition gives the item's index (0 when
        // none), and getDetailWidget gives the player's control view or null.
        adListener = new FullScreenAdHost() {
            // An ad start pauses and resumes the host back to back: the top views go and the
            // top status comes back, as it stays while an ad plays.
            @Override
            public final void resumePlayback() {
                setViewVisibility(topStatusView, View.VISIBLE);
            }

            @Override
            public final void pausePlayback() {
                setTopViewsVisibility(View.GONE);
            }

            @Override
            public final int getPosition() {
                if (smallVideoItem == null) {
                    return 0;
                }
                return smallVideoItem.index;
            }

            @Override
            public final SmallPlayControlView getDetailWidget() {
                if (playerHolder == null) {
                    return null;
                }
                return (SmallPlayControlView) playerHolder.getPlayerContainer();
            }
        };
        // The controller gets getContext(), which is null unless the host is a View.
        adHelper = new FullScreenAdController(getContext(), adListener);
    }

    /**
     * Refreshes the network label on every broadcast it receives.
     */
    final class NetworkStatusReceiver extends BroadcastReceiver {
        NetworkStatusReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            updateNetworkStatus();
        }
    }

    /**
     * Holds the delegate weakly, so a registered receiver doesn't keep a released page reachable;
     * once the reference is cleared, broadcasts are dropped before the shared values change.
     */
    static final class BatteryReceiver extends BroadcastReceiver {
        private WeakReference hostRef;

        public BatteryReceiver(CommonVideoFullScreenViewDelegate host) {
            hostRef = new WeakReference<>(host);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            CommonVideoFullScreenViewDelegate tmpHost = (CommonVideoFullScreenViewDelegate) hostRef.get();
            if (tmpHost == null) {
                return;
            }

            // The shared values are updated before the icon check, so a delegate without bound
            // views still keeps them current for the next updateBatteryStatus.
            batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            if (tmpHost.batteryIcon == null) {
                return;
            }
            tmpHost.updateBatteryStatus();
        }
    }


    /**
     * Unregisters the host from EventBus if it is registered and drops every pending countdown
     * message; release calls it.
     */
    final void cancelPendingTasks() {
        if (EventBus.getDefault().isRegistered(host)) {
            EventBus.getDefault().unregister(host);
        }
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Null whenever the host isn't a View; postAutoPlayNext and the countdown stop in that case.
     */
    final Context getContext() {
        if (host instanceof View) {
            return ((View) host).getContext();
        }
        return null;
    }

    public final boolean isHostVisible() {
        return host.isContentVisible();
    }

    public final boolean isTitleVisible() {
        return titleLayout != null && titleLayout.getVisibility() == View.VISIBLE;
    }

    /** Whether the bound player has played its video to the end. */
    final boolean isPlayCompleted() {
        return playerHolder != null && playerHolder.isPlayCompleted();
    }

    /**
     * False unless every link from holder to controller exists and the controller reports playing.
     */
    final boolean isPlaying() {
        return playerHolder != null && playerHolder.getPlayerContainer() != null && ((SmallPlayControlView) playerHolder.getPlayerContainer()).getPlayController() != null && ((SmallPlayControlView) playerHolder.getPlayerContainer()).getPlayController().isPlaying();
    }

    /**
     * Returns an empty string when no video is bound or its id is empty; isCurrentVideo never
     * matches that, since it rejects empty ids.
     */
    public final String getCurrentVideoId() {
        if (playingVideo != null && !TextUtils.isEmpty(playingVideo.videoId)) {
            return playingVideo.videoId;
        }
        return "";
    }

    /**
     * Ready when no detail controller exists; otherwise ready once its no-data view is hidden.
     */
    public final boolean isPlayerReady() {
        NoDataController controller = detailController;
        if (controller == null) {
            return true;
        }
        return controller.isNoDataHidden();
    }

    /**
     * The start of sharing resets the page through its listener.
     */
    @Override
    public final void onStart() {
        if (pageListener != null) {
            pageListener.onReset();
        }
    }

    /**
     * When sharing stops, the item's video is marked as shown for its page and entrance,
     * asynchronously.
     */
    @Override
    public final void onStop() {
        OnlineVideo online;

        if (smallVideoItem == null || smallVideoItem.video == null) {
            return;
        }

        online = smallVideoItem.video;
        PlayInfoRecordManager.getInstance().markShowAsync(online.pageFrom, online.hostEntrance,
                online.videoId);
    }

    /**
     * Wifi takes precedence over mobile or ethernet; with neither, the label keeps its previous
     * text.
     */
    final void updateNetworkStatus() {
        if (networkStatusText == null) {
            return;
        }

        if (NetworkUtils2.isWifiConnected()) {
            networkStatusText.setText(ResourceUtils.getString(R.string.vv_small_full_play_net_status_wifi));
        } else if (NetworkUtils2.isMobileOrEthernet()) {
            networkStatusText.setText(ResourceUtils.getString(R.string.vv_small_full_play_net_status_mobile));
        }
    }

    /**
     * Registers only the battery receiver for BATTERY_CHANGED, and only while none is held, so
     * repeated onResume calls register once.
     */
    final void registerNetworkReceiver() {
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.BATTERY_CHANGED");
            ReceiverUtils.registerReceiver(batteryReceiver, filter);
        }
    }

    /**
     * Status codes follow BatteryManager. Code 2 shows the charging icon and leaves its level
     * unset. Codes 3 to 5 show the plain icon with its drawable level set to the raw percentage,
     * for example 42. Any other code, including 0 before the first broadcast, leaves the icon
     * unchanged.
     */
    final void updateBatteryStatus() {
        TextView percentText = batteryPercentText;
        ImageView batteryImg = batteryIcon;
        if (percentText != null) {
            // Shows "0%" until the first broadcast arrives, since the shared level starts at 0.
            percentText.setText(batteryLevel + "%");
        }

        switch (batteryStatus) {
            case 2:// charging
                ViewUtils2.setImageResourceSafe(batteryImg, R.drawable.player_status_battery_charging);
                return;
            case 3:// discharging
            case 4:// not charging
            case 5:// full
                if (batteryImg != null) {
                    ViewUtils2.setImageResourceSafe(batteryImg, R.drawable.player_status_battery);
                    if (batteryImg.getDrawable() != null) {
                        batteryImg.getDrawable().setLevel(batteryLevel);
                    }
                }
                return;
            default:
        }
    }

    /**
     * Null targets are skipped, so the set animates only the views that exist.
     */
    private static void addAlphaAnimator(List list, View targetView, float[] alphaValues) {
        if (targetView == null) {
            return;
        }
        list.add(ObjectAnimator.ofFloat(targetView, View.ALPHA, alphaValues));
    }

    /**
     * 根据视频id校验：如果操作的 videoId 不是当前播放 videoId，不处理
     */
    public final boolean isCurrentVideo(final String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return false;
        }

        if (!TextUtils.equals(getCurrentVideoId(), videoId)) {
            return false;
        }

        return true;
    }

    /**
     * 显示当前 video 标题
     */
    public final void showTitleForVideo(final String videoId) {
        if (!isCurrentVideo(videoId)) {
            return;
        }

        if (titleLayout != null) {
            titleLayout.setAlpha(1);
        }
    }

    /**
     * animate control panel, with fade
     */
    public final void animateControlPanel(boolean show) {
        // A show is a no-op while the top status view is already visible, which keeps a repeated
        // show from fading again from 0.
        if (show && topStatusView != null && topStatusView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Fade direction shared by every animator in the set: 0 to 1 to show, 1 to 0 to hide.
        float[] alphaList = show ? new float[]{0f, 1f} : new float[]{1f, 0f};
        AnimatorSet animSet = new AnimatorSet();
        ArrayList<Animator> animList = new ArrayList<>();
        addAlphaAnimator(animList, topBackgroundView, alphaList);

        // While an ad plays, the top status bar is not faded out.
        if (!isAdPlaying() || show) {
            addAlphaAnimator(animList, topStatusView, alphaList);
        }
        addAlphaAnimator(animList, userInfoLayout, alphaList);

        // The title fades only when hiding or when it isn't already visible, so a visible title
        // doesn't flash to 0.
        if (titleLayout != null && !(show && titleLayout.getVisibility() == View.VISIBLE)) {
            addAlphaAnimator(animList, titleLayout, alphaList);
        }

        animSet.playTogether(animList);
        // Every fade shares this easing curve and the 200 ms duration set below.
        animSet.setInterpolator(new BezierInterpolator(0.33f, 0f, 0.67f));
        animSet.addListener(new AnimatorListenerAdapter() {
            // At the end, visibility settles to the target and every alpha, title included,
            // returns to 1, so later fades and direct visibility changes start from full opacity.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setControlsVisibility(show ? View.VISIBLE : View.GONE, false);
                setControlsAlpha(1.0f, true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // When showing, the views start at alpha 0 before they are made visible, and the
                // title is included only if it was hidden; titleLayout must be non-null here.
                if (show) {
                    setControlsAlpha(0.0f, titleLayout.getVisibility() != View.VISIBLE);
                }
                setControlsVisibility(View.VISIBLE, false);
            }
        });
        animSet.setDuration(200L).start();
    }

    private static void setViewAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        view.setAlpha(alpha);
    }

    /**
     * 设置顶部控制组件透明度
     */
    public final void setControlsAlpha(float alpha, boolean forTitle) {
        if (forTitle) {
            setViewAlpha(titleLayout, alpha);
        }
        setViewAlpha(topBackgroundView, alpha);
        setViewAlpha(topStatusView, alpha);
        setViewAlpha(userInfoLayout, alpha);
        setViewAlpha(controlPanelIcon, alpha);
    }

    /**
     * 显示/隐藏全部 View
     */
    public final void setControlsVisibility(final int visible, boolean isHide) {
        setViewVisibility(topBackgroundView, visible);
        setViewVisibility(titleLayout, visible);
        // The top status view stays visible while an ad plays, whatever the target visibility.
        setViewVisibility(topStatusView, isAdPlaying() ? View.VISIBLE : visible);
        setViewVisibility(userInfoLayout, visible);
        // Hiding the panel icon uses INVISIBLE rather than GONE, so it keeps its layout space.
        setViewVisibility(controlPanelIcon, visible == View.GONE ? View.INVISIBLE : visible);

        // Passes true when isHide is set or the controls became visible, which moves the bottom
        // info to its raised position; otherwise the info drops by the guide's bottom difference.
        boolean hide = !isHide ? visible == View.VISIBLE : true;
        animateGuideTranslation(hide);
    }

    /**
     * 重设当前播放 video
     */
    public final void setCurrentVideo(OnlineVideo item) {
        if (adHelper != null) {
            adHelper.overrideVideo = item;
        }
        this.video = item;
    }

    /**
     * One countdown tick. Cycled ticks (message 5) may show the text. While playing with no seek
     * in progress, the tick decrements and schedules the next cycled tick; at 0 it asks for the
     * next video. Stopped playback or a seek ends the countdown by hiding the hint and scheduling
     * nothing. For example, a run started with message 1 at 5 ticks without text, then shows 4, 3,
     * 2 and 1 a second apart, then advances.
     */
    private void handleAutoPlayCountdown(boolean cycled) {
        VideoLog.info("AggregationCardArea", "+++++++autoPlayNextmCountDownNum:" + autoPlayCountdown);
        if (autoPlayCountdown > 0) {
            if (cycled) {
                int toastShownCount = SpUtils.getInt("auto_play_show_time_slide_works", 0);
                boolean showText = true;
                // The stored count is read and bumped only by a cycled tick that sees 5. The text
                // shows only while the bumped value stays under 4: a stored 2 becomes 3 and shows,
                // and a stored 3 becomes 4 and stops it, so at most three countdowns display the
                // text.
                if (autoPlayCountdown == 5) {
                    VideoLog.debug("CommonVideoFullScreenViewDelegate", "showToastImmersive : " +
                            String.valueOf(toastShownCount));
                    if (toastShownCount >= 4) {
                        showText = false;
                    } else {
                        toastShownCount++;
                        SpUtils.putInt("auto_play_show_time_slide_works", toastShownCount);
                    }
                }

                if (showText && toastShownCount < 4) {
                    // Wording depends on whether the item has an aggregation id; the number is the
                    // remaining tick count.
                    String autoPlayStr = smallVideoItem != null && smallVideoItem.aggregationId != null ?
                            ResourceUtils.getFormattedString(R.string.ugc_auto_play_next, autoPlayCountdown) :
                            ResourceUtils.getFormattedString(R.string.ugc_auto_play_next_works, autoPlayCountdown);
                    if (!isAutoPlayHidden) {
                        ViewUtils2.setViewVisibility(autoScrollLayout, View.VISIBLE);
                    }
                    if (autoPlayText != null) {
                        autoPlayText.setText(autoPlayStr);
                    }
                }
            }

            if (!isPlaying()) {
                ToastUtils.cancelAllToasts();
                ViewUtils2.setViewVisibility(autoScrollLayout, View.GONE);
                return;
            }

            if (isSeekBarTouching()) {
                ToastUtils.cancelAllToasts();
                ViewUtils2.setViewVisibility(autoScrollLayout, View.GONE);
                return;
            }

            // Schedules the next cycled tick (what 5) after autoPlayDelayMs, which is 1000 ms by
            // default.
            autoPlayCountdown--;
            Message msg = Message.obtain();
            msg.what = 5;
            msg.arg1 = autoPlayCountdown;
            countdownHandler.sendMessageDelayed(msg, autoPlayDelayMs);
        } else if (autoPlayCountdown == 0) {
            // At zero, the next video is asked for only if the player is still playing and no seek
            // is pending, by flagging the player bean and posting an AutoPlayState keyed by the
            // context's hash. Unlike postAutoPlayNext, the state's visible flag is not set here.
            if (isPlaying() && !isSeekBarTouching()) {
                VideoLog.debug("CommonVideoFullScreenViewDelegate", "post new AutoPlayNextEvent()");
                ToastUtils.cancelAllToasts();
                ViewUtils2.setViewVisibility(autoScrollLayout, View.GONE);
                Context context = getContext();
                if (context == null) {
                    return;
                }
                if (playerHolder != null) {
                    PlayerBean bean = playerHolder.getPlayerBean();
                    if (bean != null) {
                        bean.isAutoPlayNext = true;
                    }
                }
                AutoPlayState state = new AutoPlayState(context.hashCode());
                state.autoPlayEnabled = true;
                EventBus.getDefault().post(state);
                ViewUtils2.setViewVisibility(autoScrollLayout, View.GONE);
            } else {
                ToastUtils.cancelAllToasts();
                ViewUtils2.setViewVisibility(autoScrollLayout, View.GONE);
            }
        }
    }

    /**
     * 设置顶部背景和标题的显隐
     */
    public final void setTopViewsVisibility(final int visible) {
        // Both views are dereferenced without checks, so bindViews must have run; the ad
        // listener's pausePlayback calls this.
        topBackgroundView.setVisibility(visible);
        titleLayout.setVisibility(visible);
    }

    /**
     * Judges the item's own video, not the ad controller; isAdPlaying reads the controller.
     */
    public final boolean isAdVideo() {
        return smallVideoItem != null && smallVideoItem.video != null && smallVideoItem.video.isAdsType();
    }

    public final PlayerListener getAdController() {
        return adHelper == null ? null : adHelper.playerListener;
    }

    /**
     * Reads the ad controller's adHidden flag, which this class uses as "an ad is playing" to keep
     * the top status view up.
     */
    public final boolean isAdPlaying() {
        return adHelper == null ? false : adHelper.adHidden;
    }

    public final void setAdVisible(boolean visible) {
        // On hiding while an ad plays, the cached full ad for this video and page is removed, but
        // only if the player's current bean is an ad.
        if (!visible && isAdPlaying()) {
            if (playerHolder != null && playerHolder.getPlayerContainer() != null && ((SmallPlayControlView) playerHolder.getPlayerContainer())
                    .getCurrentPlayerBean() != null && ((SmallPlayControlView) playerHolder.getPlayerContainer()).getCurrentPlayerBean().isAdsType()) {
                FullAdHelper.getInstance();
                FullAdHelper.removeAd(getCurrentVideoId(),
                        ((SmallPlayControlView) playerHolder.getPlayerContainer()).getPageHashCode());
            }
        }
        if (adHelper != null) {
            // The controller is told the visibility in all cases, whether or not an ad was
            // removed.
            adHelper.handleAdCompletion(visible);
        }
    }

    /** Shows the ad tag and the ad's player background for an ad video; hides the tag for any other. */
    public final void updateAdInfo(OnlineVideo adInfo) {
        setViewVisibility(adTagView, adInfo != null && adInfo.isAdsType() ? View.VISIBLE : View.GONE);
        updatePlayerBackground(adInfo);
    }

    /** Drops the cover's bitmap when the page pauses; bindCover loads it again. */
    public final void releaseCover() {
        if (coverImage != null) {
            coverImage.setImageBitmap(null);
        }
    }

    /** Fades the full-screen seek bar in (VISIBLE) or out (any other visibility). */
    public final void setSeekBarVisibility(int visibility) {
        showSeekBar(visibility == View.VISIBLE);
    }

    public final void showSeekBar(boolean show) {
        UgcSeekBarRelativeLayout layout = SeekBarManager.getInstance().getLayout();
        if (layout != null) {
            layout.setControllerShown(show);
        }
    }

    /** Shows the full-screen time of the current video at its last play position. */
    public final void updateTime(String videoId) {
        FullPlayerTimeView timeView = FullPlayerTimeManager.getInstance().getView();
        SmallPlayControlView controlView = playerHolder == null ? null : (SmallPlayControlView) playerHolder.getPlayerContainer();
        if (timeView == null || controlView == null || !isCurrentVideo(videoId)) {
            return;
        }
        timeView.show();
        timeView.updateTime(true, controlView.getDuration(), timeView.lastProgress);
    }

    /** A touch on the player dismisses the auto-scroll hint, as a tap on the control panel icon does. */
    public final void onControlTouched() {
        AutoScrollHintPopup.dismissHint();
    }

    public final OnlineVideo getAdVideo() {
        if (adHelper != null) {
            return adHelper.getVideo();
        }
        return null;
    }

    /**
     * Static panel flags, so an open more-actions or function panel blocks auto-play in every
     * delegate.
     */
    static boolean isAutoPlayBlocked() {
        return MoreActionsPanel.sIsShowing || PlayerFunctionPanel.sFunctionPanelShowing;
    }

    /**
     * True while the shared seek bar has a seek pending; countdown ticks stop then.
     */
    private static boolean isSeekBarTouching() {
        UgcSeekBarRelativeLayout layout = SeekBarManager.getInstance().getLayout();
        return layout != null && layout.seekPending;
    }

    /**
     * Fades the countdown hint in over 250 ms while it rises 20 px into place;
     * AutoScrollShowListener snaps it to the end state.
     */
    private void showAutoScrollLayout() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(250L);
        animator.setInterpolator(new CubicBezierInterpolator(0.33F, 0.0F, 0.67F, 1.0F));
        animator.addListener(new AutoScrollShowListener(this));
        animator.addUpdateListener(animation -> updateBottomLayoutAnimation(animation));
        animator.start();
    }

    /**
     * Asks for the next video: the player bean is marked as auto-play-next, then an AutoPlayState
     * keyed by the context's hash is posted. Nothing happens without a context.
     */
    private void postAutoPlayNext() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (playerHolder != null) {
            PlayerBean bean = playerHolder.getPlayerBean();
            if (bean != null) {
                bean.isAutoPlayNext = true;
            }
        }
        AutoPlayState state = new AutoPlayState(context.hashCode());
        state.autoPlayEnabled = true;
        // visible is true when an ad is involved, from the controller's flag or from the item's
        // own type.
        state.visible = isAdPlaying() || isAdVideo();
        EventBus.getDefault().post(state);
    }

    /**
     * Passes code 1 to start and code 2 to cancel the speed-up to the control view's long-click
     * handler.
     */
    private void setLongClickSpeed(boolean speedUp) {
        if (playerHolder == null) {
            return;
        }
        BasePlayControlView controlView = (SmallPlayControlView) playerHolder.getPlayerContainer();
        if (controlView == null) {
            return;
        }
        controlView.handleLongClick(speedUp ? 1 : 2, null);
    }

    /**
     * Image-material ads with fileFlag 3 use the first image's source url (empty when there are
     * none); other ads use their cover url. The url is loaded into the blur background.
     */
    private void setAdCoverImage(OnlineVideo video) {
        AdsItem ad = video.getAd();
        if (ad == null) {
            return;
        }
        AdsHelper.getInstance();
        String coverUrl;
        if (UgcSdkUnifyAdUtils.isImageMaterialAd(ad) && ad.fileFlag == 3) {
            AdsHelper.getInstance();
            List list = AdsHelper.getImageInfos(ad.materials);
            coverUrl = !Utils.isEmpty(list) ? ((ImageInfo) list.get(0)).sourceUrl : "";
        } else {
            AdsHelper.getInstance();
            coverUrl = AdsHelper.getCoverUrl(ad);
        }
        // bindBlurBackground runs this method on an executor, so the views are set on the main thread.
        final String finalCoverUrl = coverUrl;
        ExecutorUtils.getMainThreadExecutor().execute(() -> {
            // Clears any black background left by a previous non-portrait bind before the ad cover
            // loads.
            blurBackground.setBackgroundResource(R.color.bg_transparent);
            ImageLoader.getInstance().displayUrl(finalCoverUrl, blurBackground);
        });
    }

    private void updateBottomLayoutAnimation(ValueAnimator animator) {
        if (autoScrollLayout == null) {
            return;
        }
        float progress = animator.getAnimatedFraction();
        ViewUtils2.setAlphaValue(autoScrollLayout, progress);
        // Each frame sets alpha to the fraction and lifts by it; for example, fraction 0.5 gives
        // alpha 0.5 and translationY 10 px, and fraction 1 gives 0.
        autoScrollLayout.setTranslationY(20.0f - 20.0f * progress);
    }

    /**
     * 显示封面 bitmap
     */
    private void showCoverBitmap(Bitmap maskBitmap) {
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A bitmap recycled while the crop ran is skipped, since drawing a recycled bitmap would
        // throw.
        if (!maskBitmap.isRecycled()) {
            coverImage.setImageBitmap(maskBitmap);
        }
    }

    /**
     * 封面图片的裁剪逻辑
     */
    private void decodeCoverBitmap(Bitmap bitmap, boolean needsClipOrAnyCaseYouLikeChange, int newHeight, int newWidth, int offsetY) {
        // The tag holds the hash of the latest downloaded bitmap; a crop from an earlier download
        // finds a different hash and is dropped, so only the newest cover is shown.
        Object obj = coverImage.getTag();
        if (obj == null) {
            return;
        }
        if (((Integer) obj).intValue() != bitmap.hashCode()) {
            return;
        }

        VideoLog.debugFormat("CommonVideoFullScreenViewDelegate", "loadImageBitmap -> bW:%s, bH:%s", bitmap.getWidth(), bitmap.getHeight());

        // Zero-sized bitmaps are skipped, which also keeps createBitmap from rejecting them.
        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }

        // Crop values out of range fall back. An offset beyond the height becomes 0, a height that
        // overflows or is 0 becomes the full height from the top, and a width over the bitmap or
        // of 0 becomes the full width; x is always 0. For example, 720x1280 with y 100 and h 1200
        // overflows (1300 > 1280), so it is cropped at y 0 with height 1280.
        if (needsClipOrAnyCaseYouLikeChange) {
            int y = offsetY;
            int h = newHeight;
            int w = newWidth;
            if (offsetY > bitmap.getHeight()) {
                y = 0;
            }

            if (y + newHeight > bitmap.getHeight() || newHeight == 0) {
                h = bitmap.getHeight();
                y = 0;
            }

            if (newWidth > bitmap.getWidth() || newWidth == 0) {
                w = bitmap.getWidth();
            }
            VideoLog.debugFormat("CommonVideoFullScreenViewDelegate", "loadImageBitmap create -> y:%s, w:%s, h:%s", y, w, h);
            bitmap = Bitmap.createBitmap(bitmap, 0, y, w, h);
        }

        if (bitmap == null) {
            return;
        }
        Bitmap finalBitmap = bitmap;
        // The crop runs on a pool thread, and the view is updated on the main thread.
        ExecutorUtils.getMainThreadExecutor().execute(() -> showCoverBitmap(finalBitmap));
    }

    /**
     * 在线程池中裁剪封面
     */
    private void loadCoverBitmapAsync(boolean y, int h, int w, int finalY, Bitmap maskBitmap) {
        if (maskBitmap == null) {
            return;
        }

        try {
            // Tagging before the hand-off marks this bitmap as the latest, which decodeCoverBitmap
            // checks.
            coverImage.setTag(maskBitmap.hashCode());
            ExecutorUtils.getThreadPoolExecutor().execute(() -> decodeCoverBitmap(maskBitmap, y, h, w, finalY));
        } catch (Exception exception) {
            // Failures while tagging or submitting are logged, and the cover stays empty as
            // showCoverImage left it.
            VideoLog.printStackTrace(exception);
        }
    }

    private static void setViewVisibilityInternal(View view, int visibility) {
        setViewVisibility(view, visibility);
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * Message 1 runs a tick without the hint text and message 5 runs a cycled tick; returning
     * false lets the Handler run its own handleMessage as well.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                handleAutoPlayCountdown(false);
                break;
            case 5:
                handleAutoPlayCountdown(true);
                break;
            default:
        }
        return false;
    }

    /**
     * Needs a link guide; outside series pages, page modes 52, 201 and 202 exclude it.
     */
    private static boolean shouldShowAggregation(SmallVideoDetailPageItem item, int pageMode, boolean isSeriesPage) {
        if (item == null) {
            return false;
        }
        return GuideEligibility.hasLinkGuide(item)
                && (isSeriesPage || !(pageMode == 52 || pageMode == 201 || pageMode == 202));
    }

    /**
     * Portrait ads get the mask color, and their cover is fetched off the main thread; any other
     * video clears the image and mask over plain black. Nothing happens without a blur view or a
     * bound item, and a null video only resets the scale type.
     */
    public final void bindBlurBackground(OnlineVideo video) {
        if (blurBackground == null || smallVideoItem == null) {
            return;
        }
        blurBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (video == null) {
            return;
        }
        if (UgcSdkUnifyAdUtils.isPortraitAd(video.ad)) {
            blurMask.setBackgroundColor(ContextCompat.getColor(GlobalContext.get(),
                    R.color.kxk_blur_mask_color));
            ExecutorUtils.execute(() -> {
                        setAdCoverImage(video);
                    }
            );
        } else {
            blurBackground.setImageBitmap(null);
            blurMask.setBackgroundColor(Color.TRANSPARENT);
            blurBackground.setBackgroundResource(R.color.kxk_sdk_lib_black);
        }

    }

    /**
     * 根据显隐状态平移底部信息区域
     */
    public final void animateGuideTranslation(boolean forceHide) {
        if (otherInfoLayout == null || !(otherInfoLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        // Repeated calls with the same value do nothing, so only transitions start an animation.
        if (isGuideVisible == forceHide) {
            return;
        }

        // True moves the info to mTop, 60 dp up when the aggregation guide shows and 0 otherwise.
        // False moves it down by the gap between the guide's max and min bottom dimensions; for
        // example, dimensions of 120 and 80 px give 40 px down.
        int mBottom = ResourceUtils
                .getDimensionPixelOffset(R.dimen.online_video_guide_bottom_max) -
                ResourceUtils.getDimensionPixelOffset(R.dimen.online_video_guide_bottom_min);
        int mTop = shouldShowAggregation(smallVideoItem, pageMode, isSeriesPage) ? -ResourceUtils.dpToPx(60) : 0;
        int alignBottom = 0;
        if (forceHide) {
            alignBottom = mTop;
        } else {
            alignBottom = mBottom;
        }

        // A single target value animates from the current translationY, so an interrupted move
        // continues from where it stands.
        ObjectAnimator animator = ObjectAnimator.ofFloat(otherInfoLayout, "translationY", alignBottom).setDuration(300L);
        animator.setInterpolator(new PathInterpolator(0.4f, 0f, 0.6f, 1f));
        animator.start();
        isGuideVisible = forceHide;
    }

    /**
     * 根据是否竖版广告设置播放器背景色
     */
    public final void updatePlayerBackground(OnlineVideo onlineVideo) {
        if (playerHolder == null || playerHolder.getPlayerContainer() == null || ((SmallPlayControlView)
                playerHolder.getPlayerContainer()).getPlayerView() == null) {
            return;
        }

        if (onlineVideo == null) {
            return;
        }

        // Portrait ads get a transparent player, matching bindBlurBackground, which fills the blur
        // background only for portrait ads; everything else gets black.
        if (UgcSdkUnifyAdUtils.isPortraitAd(onlineVideo.ad)) {
            ((SmallPlayControlView) playerHolder.getPlayerContainer()).getPlayerView().setBackgroundColor(Color.TRANSPARENT);
        } else {
            ((SmallPlayControlView) playerHolder.getPlayerContainer()).getPlayerView().setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * @param videoId videoId
     */
    public final void resumeIfCurrent(String videoId) {
        // Calls for any video but the current one are ignored; otherwise the control view's lock
        // view is reset.
        if (!isCurrentVideo(videoId)) {
            return;
        }

        if (playerHolder == null) {
            return;
        }

        SmallPlayControlView controlView = (SmallPlayControlView) playerHolder.getPlayerContainer();
        if (controlView == null) {
            return;
        }

        controlView.initLockView();
    }

    /**
     * 绑定控件，settings 配置和 listener 监听
     */
    public final void bindViews() {
        // Every view the other methods use is looked up from the host here; bindData dereferences
        // several of them without checks, so this must run first.
        topStatusView = (ViewGroup) host.findViewByIdInternal(R.id.full_play_top_status_view);
        networkStatusText = (TextView) host.findViewByIdInternal(R.id.player_statusbar_iv_text);
        batteryIcon = (ImageView) host.findViewByIdInternal(R.id.player_statusbar_iv_battery);
        batteryPercentText = (TextView) host.findViewByIdInternal(R.id.player_battery_num_text);
        otherInfoLayout = (LinearLayout) host.findViewByIdInternal(R.id.ll_other_info_layout);
        aggregationBubbleIcon = (ImageView) host.findViewByIdInternal(R.id.aggregation_bubble_icon);
        topBackgroundView = host.findViewByIdInternal(R.id.full_screen_view_top_bg);
        fullRootView = host.findViewByIdInternal(R.id.full_root_view);
        blurBackground = (ImageView) host.findViewByIdInternal(R.id.blur_bg);
        blurMask = (ImageView) host.findViewByIdInternal(R.id.blur_bg_mask);
        adTagView = host.findViewByIdInternal(R.id.tv_ad_tag);

        // Avatar and name views are looked up only when their switches are on, so userNameText,
        // userAvatar and userInfoLayout stay null otherwise; the name gets a 4 dp gap only when
        // the avatar shows beside it.
        boolean isUpAvatarVisible = CommonConfig.isSwitchOn("view_up_avatar");
        boolean isUpNameVisible = CommonConfig.isSwitchOn("view_up_name");
        // 用户头像和用户名称按配置决定是否获取控件
        if (isUpNameVisible) {
            userNameText = (TextView) host.findViewByIdInternal(R.id.tv_user_name);
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setOnClickListener(clickListener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                FontManager.applyFontWeight(userNameText, 55, 1);
            }
            ((LinearLayout.LayoutParams) userNameText.getLayoutParams()).leftMargin = (isUpAvatarVisible ?
                    ResourceUtils.dpToPx(4) : 0);
        }
        if (isUpAvatarVisible) {
            userAvatar = (CircleImageView) host.findViewByIdInternal(R.id.iv_user_icon);
            userAvatar.setVisibility(View.VISIBLE);
            userAvatar.setOnClickListener(clickListener);
        }
        if (isUpNameVisible || isUpAvatarVisible) {
            userInfoLayout = (ViewGroup) host.findViewByIdInternal(R.id.ll_user_info_layout);
            userInfoLayout.setVisibility(View.VISIBLE);
            if (userInfoLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams)
                        userInfoLayout.getLayoutParams();
                titleLayoutParams.leftMargin = ResourceUtils
                        .getScaledDimenPx(R.dimen.vv_small_full_user_info_start_margin);
                userInfoLayout.setLayoutParams(titleLayoutParams);
            }
        }

        coverImage = (SafeImageView) host.findViewByIdInternal(R.id.video_cover);
        coverBackground = (SafeImageView) host.findViewByIdInternal(R.id.video_cover_bg);
        videoContainer = (FrameLayout) host.findViewByIdInternal(R.id.video_container);
        // Without same-layer rendering, the cover and its background move into the video container
        // and fill it. Each view is first removed from its old parent, since a view can have only
        // one parent. The background is added last, so it draws above the cover.
        if (!PreloadPlayerManager.isSameLayerRenderEnabled()) {
            ViewGroup oldParent = (ViewGroup) coverImage.getParent();
            oldParent.removeView(coverImage);
            oldParent.removeView(coverBackground);
            videoContainer.addView(coverImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            videoContainer.addView(coverBackground, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        videoInfoLayout = (RelativeLayout) host.findViewByIdInternal(R.id.rl_video_info);
        titleLayout = (LinearLayout) host.findViewByIdInternal(R.id.rl_video_title);
        backIcon = (ImageView) host.findViewByIdInternal(R.id.iv_back_icon);
        if (CommonConfig.isSwitchOn("view_video_title")) {
            // 展示视频标题
            videoTitleText = (TextView) host.findViewByIdInternal(R.id.txt_video_title);
            videoTitleText.setVisibility(View.VISIBLE);
        }

        // The title's start margin is scaled the same way as the user info margin.
        if (titleLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams)
                    titleLayout.getLayoutParams();
            titleLayoutParams.leftMargin = ResourceUtils
                    .getScaledDimenPx(R.dimen.vv_small_full_title_start_margin);
            titleLayout.setLayoutParams(titleLayoutParams);
        }

        controlPanelIcon = (ImageView) host.findViewByIdInternal(R.id.iv_full_control_panel);
        if (controlPanelIcon != null) {
            controlPanelIcon.setOnClickListener(new BaseClickListener() {
                @Override
                public final void onSingleClick(View view) {
                    animateGuideTranslation(false);
                    AutoScrollHintPopup.dismissHint();
                    // Needs playerHolder to be set. The panel opens only with a control view and
                    // an activity context, while the share report below runs regardless.
                    SmallPlayControlView playControlView = (SmallPlayControlView) playerHolder.getPlayerContainer();
                    if (playControlView != null) {
                        playControlView.initLockView();
                        FragmentActivity activity = (FragmentActivity) getContext();
                        if (activity != null) {
                            if (pageListener != null && playingVideo != null) {
                                pageListener.onTargetChanged(playingVideo.videoId);
                            }

                            MoreActionsPanel panel = new MoreActionsPanel(activity, playingVideo, isLandscape,
                                    pageMode, CommonVideoFullScreenViewDelegate.this);
                            PopupBuilder.with(activity).dismissOnTouchOutside(true).matchWidth().fromBottom()
                                    .enableShadow().asCustom(panel).show();
                        }
                    }
                    if (smallVideoItem != null && smallVideoItem.video != null) {
                        UgcShareReportBean bean = new UgcShareReportBean();
                        OnlineVideo video = smallVideoItem.video;
                        bean.algId = video.traceId;
                        bean.requestId = video.ugcReqId;
                        bean.upSource = video.upSource;
                        bean.contentId = video.videoId;
                        bean.upId = video.userId;
                        ReportFacade.onTraceImmediateEvent("054|005|01|203", bean);
                    }
                }
            });
        }

        aggregationNameText = (TextView) host.findViewByIdInternal(R.id.tv_aggregation_name);
        TextViewUtils.applyBoldStyle(aggregationNameText, 1.05f);
        aggregationIcon = (ImageView) host.findViewByIdInternal(R.id.aggregation_icon);

        // Long-press speed-up works only when the root view is the long-click control view; it is
        // refused while an overlay shows, for ad videos, or with the switch off.
        if (fullRootView instanceof FullScreenLongClickControlView) {
            ((FullScreenLongClickControlView) fullRootView).setControlListener(new LongClickSpeedCallback() {
                @Override
                public void onLongClickStart() {
                    setLongClickSpeed(true);
                    if (host instanceof VideoFullScreenView) {
                        VideoFullScreenView fullScreenView = (VideoFullScreenView) host;
                        String videoId = getCurrentVideoId();
                        // On a VideoFullScreenView host, the long press also starts playback of
                        // the current video through its helper.
                        if (fullScreenView.helper != null) {
                            fullScreenView.helper.startPlayback(videoId);
                        }
                    }
                }

                @Override
                public boolean canStartSpeedUp() {
                    SmallPlayControlView controlView = playerHolder != null ? (SmallPlayControlView)
                            playerHolder.getPlayerContainer() : null;
                    if (controlView != null && controlView.isOverlayShowing()) {
                        return false;
                    }
                    return SpeedUpSwitch.isLongClickSpeedEnabled() && !isAdVideo();
                }

                @Override
                public void onSpeedUpCancel() {
                    setLongClickSpeed(false);
                }
            });
        }
        // Countdown views exist only with the auto-slide switch on and outside page 903; otherwise
        // autoScrollLayout and autoPlayText stay null.
        if (CommonConfig.isSwitchOn("view_dialog_auto_slide") && pageMode != 903) {
            autoScrollLayout = (LinearLayout) host.findViewByIdInternal(R.id.ll_auto_scroll_layout);
            autoPlayText = (TextView) host.findViewByIdInternal(R.id.auto_play_tv);
        }

    }

    /**
     * 执行释放：清理 Handler、动画、事件注册和广播
     */
    public final void release() {
        // Set before uiHandler is cleared, so neither autoScrollRunnable nor a later onResume
        // posts again.
        isDestroyed = true;
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        userVisibleHint = false;
        if (lottieView != null) {
            lottieView.clearAnimation();
        }
        // Also unregisters the host from EventBus and drops pending countdown messages.
        cancelPendingTasks();

        if (networkReceiver != null) {
            ReceiverUtils.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        // The receiver fields are cleared, so a later attach or onResume registers again.
        if (batteryReceiver != null) {
            ReceiverUtils.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    /**
     * Registers the battery receiver, restarts the one-second playing loop unless the delegate is
     * released, and redraws the battery from the shared values.
     */
    public final void onResume() {
        registerNetworkReceiver();
        if (uiHandler != null && !isDestroyed) {
            uiHandler.postDelayed(autoScrollRunnable, 1000L);
        }
        updateBatteryStatus();
    }

    /** Takes the volume receiver off again a while after a volume key registered it. */
    final Runnable unregisterVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            unregisterVolumeReceiver();
        }
    };

    /**
     * The flag is cleared before unregistering, so a second call does nothing; without a context
     * nothing happens.
     */
    final void unregisterVolumeReceiver() {
        if (isVolumeReceiverRegistered && volumeReceiver != null && getContext() != null) {
            isVolumeReceiverRegistered = false;
            ReceiverUtils.unregisterReceiver(getContext(), volumeReceiver);
        }
    }

    /**
     * The blur uses smallVideoItem's video but the cover uses the passed item, and smallVideoItem
     * must be set.
     */
    public final void bindCover(SmallVideoDetailPageItem item) {
        bindBlurBackground(smallVideoItem.video);
        showCoverImage(item, false);
    }

    /**
     * 绑定当前视频的标题、作者、封面和广告区域
     */
    public final void bindData(SmallVideoDetailPageItem item, int entranceType) {
        // Clears the previous video and the ad override and hides the countdown before binding.
        setCurrentVideo(null);
        isAutoPlayHidden = false;
        // The info area is made visible and scrolled back to the top for the new video.
        videoInfoLayout.setVisibility(View.VISIBLE);
        ViewUtils2.setViewVisibility(autoScrollLayout, View.GONE);
        videoInfoLayout.scrollTo(0, 0);
        // The image request host is created once, on the first bind, from the host view's context,
        // so the host must be a View inside a FragmentActivity.
        if (imageLoaderHelper == null) {
            imageLoaderHelper = new RequestHost((FragmentActivity) ((View) host).getContext());
        }
        host.showContentApi();
        if (backIcon != null) {
            ViewUtils2.setPressFadeClickListener(backIcon, backIcon, clickListener);
        }
        playingVideo = item.video;
        // Without a video, only the resets and the content display happen; the title, user and ad
        // views keep their previous state.
        if (playingVideo == null) {
            return;
        }
        if (controlPanelIcon != null) {
            controlPanelIcon.setVisibility(View.VISIBLE);
        }
        // bindCover reads smallVideoItem, so it must already be set.
        bindCover(item);
        if (coverImage != null) {
            coverImage.setOnClickListener(clickListener);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // With the count on, a title that doesn't already contain the current number gets the
        // prefix (number plus two spaces), three more spaces and then the title. A divider
        // drawable replaces the first of those three spaces, and 17 is
        // Spanned.SPAN_INCLUSIVE_EXCLUSIVE. For example, a 4-character number gives a prefix
        // length of 6 and a span from 6 to 7.
        if (showAggregationCount) {
            int aggregationIndex = smallVideoItem == null ? -1 : smallVideoItem.currentCursor;
            String currentNum = ResourceUtils.getFormattedString(R.string.ugc_aggregation_current_num, aggregationIndex);
            if (smallVideoItem != null && smallVideoItem.currentCursor > 0 && !StringUtils2.isBlank(playingVideo.getTitle())
                    && !playingVideo.getTitle().contains(currentNum)) {
                String title = playingVideo.getTitle();
                String prefix = currentNum + "  ";
                builder.append(prefix + "   " + title);
                int length = prefix.length();
                Drawable divider = ResourceUtils.getDrawable(R.drawable.full_aggregation_new_divider);
                divider.setBounds(0, 0, divider.getMinimumWidth(), divider.getMinimumHeight());
                builder.setSpan(new CenteredImageSpan(divider), length, length + 1, 17);
            } else if (playingVideo.getTitle() != null) {
                builder.append(playingVideo.getTitle());
            }
        } else if (playingVideo.getTitle() != null) {
            ViewUtils2.setViewVisibility(autoScrollLayout, View.GONE);
            builder.append(playingVideo.getTitle());
        }
        if (videoTitleText != null) {
            videoTitleText.setText(builder);
        }
        // A null aggregation name leaves the view empty.
        aggregationNameText.setText(playingVideo.aggregationName);
        if (autoScrollLayout != null) {
            ViewGroup.LayoutParams layoutParams = autoScrollLayout.getLayoutParams();
            // Layout params that aren't LinearLayout params end the bind here, skipping the user
            // and ad steps below.
            if (!(layoutParams instanceof LinearLayout.LayoutParams)) {
                return;
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            // The aggregation name and icon show only with an eligible guide and an aggregation
            // id; the title's bold factor is 0 then and 1.05 otherwise.
            if (shouldShowAggregation(item, pageMode, isSeriesPage) && !TextUtils.isEmpty(playingVideo.aggregationId)) {
                ViewUtils2.setViewVisibility(aggregationNameText, View.VISIBLE);
                ViewUtils2.setViewVisibility(aggregationIcon, View.VISIBLE);
                TextViewUtils.applyBoldStyle(videoTitleText, 0.0f);
            } else {
                ViewUtils2.setViewVisibility(aggregationNameText, View.GONE);
                ViewUtils2.setViewVisibility(aggregationIcon, View.GONE);
                TextViewUtils.applyBoldStyle(videoTitleText, 1.05f);
            }
            autoScrollLayout.setLayoutParams(params);
        }
        boolean showAggregationName = true;
        isAggregationVideo = !TextUtils.isEmpty(playingVideo.aggregationId);
        SmallVideoDetailPageItem current = smallVideoItem;
        boolean seriesPage = isSeriesPage;
        // The name slot shows the aggregation name for aggregation videos unless the guide
        // condition holds. The condition needs an item and a link guide, excludes entrance types
        // 52, 201 and 202 outside series pages, and on series pages needs more than one update.
        // For example, a series page whose aggregation has latestUpdateNum 1 shows the aggregation
        // name.
        if (current != null
                && (!seriesPage || current.video == null || current.video.aggregationDetailDTO == null
                || current.video.aggregationDetailDTO.latestUpdateNum > 1)
                && GuideEligibility.hasLinkGuide(current)
                && (seriesPage || !(entranceType == 52 || entranceType == 201 || entranceType == 202))) {
            showAggregationName = false;
        } else if (!isAggregationVideo) {
            showAggregationName = false;
        }
        isAggregationNameShown = showAggregationName;
        OnlineVideo currentVideo = playingVideo;
        if (currentVideo != null) {
            if (userNameText != null) {
                String nickname = currentVideo.getNickname();
                if (showAggregationName) {
                    userNameText.setText(currentVideo.aggregationName);
                } else if (!StringUtils2.isBlank(nickname)) {
                    ViewUtils2.setViewVisibility(userNameText, View.VISIBLE);
                    userNameText.setText(nickname);
                } else {
                    ViewUtils2.setViewVisibility(userNameText, View.GONE);
                }
            }
            String userIconUrl = currentVideo.getUserIconUrl();
            // In that mode the avatar slot loads the aggregation cover when one exists; an empty
            // url falls back to userIconsStr.
            if (showAggregationName) {
                Aggregation aggregation = currentVideo.aggregationDetailDTO;
                if (aggregation != null) {
                    Cover aggregationCover = aggregation.aggregationCover;
                    if (aggregationCover != null) {
                        userIconUrl = aggregationCover.url;
                    }
                }
            }
            String iconUrl = TextUtils.isEmpty(userIconUrl) ? currentVideo.userIconsStr : userIconUrl;
            ImageLoader.getInstance().loadWithOptions(getContext(), imageLoaderHelper, iconUrl, userAvatar, imageDisplayOptions);
            if (showAggregationName) {
                ViewUtils2.setViewVisibility(aggregationBubbleIcon, View.VISIBLE);
            } else {
                ViewUtils2.setViewVisibility(aggregationBubbleIcon, View.GONE);
            }
        }
        // Ad containers are looked up on each bind and handed to the controller before showAd is
        // called.
        if (adHelper != null) {
            if (smallVideoItem != null && host != null) {
                adHelper.detailItem = smallVideoItem;
                adHelper.host = adListener;
                adHelper.adTopContainer = (FrameLayout) host.findViewByIdInternal(R.id.ad_root_container);
                adHelper.adBottomContainer = (FrameLayout) host.findViewByIdInternal(R.id.full_ad_card_view_container);
                adHelper.adContainer = (FrameLayout) host.findViewByIdInternal(R.id.full_ad_ending_card_view_container);
                adHelper.maskView = host.findViewByIdInternal(R.id.full_screen_ad_cover_bg);
                adHelper.coverImage = (ImageView) host.findViewByIdInternal(R.id.full_screen_ad_cover);
            }
        }
        if (adHelper != null) {
            adHelper.showAd();
        }
    }

    /**
     * 按视频比例设置封面尺寸并加载封面
     */
    public final void showCoverImage(SmallVideoDetailPageItem item, boolean useItemVideo) {
        SafeImageView view = coverImage;
        if (view == null) {
            return;
        }
        if (item == null) {
            return;
        }
        OnlineVideo video;
        // useItemVideo picks the item's video and otherwise playingVideo; the resulting video must
        // be non-null, since its play size is read below.
        if (useItemVideo) {
            video = item.video;
        } else {
            video = null;
        }
        if (video == null) {
            video = playingVideo;
        }
        // Clears the old cover right away, so a previous video's image doesn't linger during the
        // download.
        view.setImageBitmap(null);
        String coverUrl = item.coverUrl;
        VideoLog.debug("CommonVideoFullScreenViewDelegate", "show   cover  url:" + coverUrl);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        int screenHeight = ResourceUtils.getScreenHeight();
        double videoScale = VideoScaleHelper.getVideoScale(video);
        double whScale = VideoScaleHelper.getVideoWHScale(video);
        // Height is the screen height times the helper's scale. Landscape sources with a positive
        // height take their width from their own aspect; others take it from the helper's
        // width-to-height scale. For example, screen 2400, scale 0.3 and 1920x1080 give height 720
        // and width 1280.
        int height = (int) (screenHeight * videoScale);
        layoutParams.height = height;
        int playWidth = video.playWidth;
        int playHeight = video.playHeight;
        if (playWidth > playHeight && playHeight > 0) {
            layoutParams.width = height * playWidth / playHeight;
        } else {
            layoutParams.width = (int) (height * whScale);
        }
        int translateY = VideoScaleHelper.getTranslateY(screenHeight, video);
        VideoLog.debugFormat("CommonVideoFullScreenViewDelegate",
                "ScreenHeight:%s layoutParams.height:%s layoutParams.width:%s", screenHeight, layoutParams.height,
                layoutParams.width);
        VideoLog.debugFormat("CommonVideoFullScreenViewDelegate",
                "VideoScale:%s VideoWHScale:%s translateY:%s ", videoScale, whScale, translateY);
        layoutParams.gravity = Gravity.CENTER;
        VideoLog.debugFormat("CommonVideoFullScreenViewDelegate", "showCoverImage url : %s", coverUrl);
        HorizontalScreenVideo.LocationAbsolute absolute = VideoScaleHelper.getLocationAbsolute(video);
        // Crop height is y1 minus y0 when y1 exceeds y0, else the helper's crop height. Crop width
        // is x1 unless that is 0. The offset keeps y0 only when y0 and y1 are both non-zero and y1
        // > y0.
        int clipHeight;
        if (absolute == null) {
            clipHeight = VideoScaleHelper.getCropHeight(video);
        } else {
            int y0 = absolute.getY0();
            int y1 = absolute.getY1();
            clipHeight = y1 <= y0 ? VideoScaleHelper.getCropHeight(video) : y1 - y0;
        }
        HorizontalScreenVideo.LocationAbsolute widthAbsolute = VideoScaleHelper.getLocationAbsolute(video);
        int clipWidth;
        if (widthAbsolute == null) {
            clipWidth = VideoScaleHelper.getCropWidth(video);
        } else {
            clipWidth = widthAbsolute.getX1();
            if (clipWidth == 0) {
                clipWidth = VideoScaleHelper.getCropWidth(video);
            }
        }
        final int finalClipWidth = clipWidth;
        HorizontalScreenVideo.LocationAbsolute offsetAbsolute = VideoScaleHelper.getLocationAbsolute(video);
        int offsetY;
        if (offsetAbsolute != null) {
            offsetY = offsetAbsolute.getY0();
            int y1 = offsetAbsolute.getY1();
            if (offsetY == 0 || y1 == 0 || y1 <= offsetY) {
                offsetY = 0;
            }
        } else {
            offsetY = 0;
        }
        final int finalOffsetY = offsetY;
        HorizontalScreenVideo.LocationAbsolute clipAbsolute = VideoScaleHelper.getLocationAbsolute(video);
        boolean needsClip;
        if (clipAbsolute != null) {
            int y0 = clipAbsolute.getY0();
            int y1 = clipAbsolute.getY1();
            int x1 = clipAbsolute.getX1();
            // Clipping is needed when y0 is non-zero or x1 is at most y1, and without a location
            // nothing is clipped; for example, y0 0, y1 1080 and x1 1920 give no clip.
            needsClip = y0 != 0 || x1 <= y1;
        } else {
            needsClip = false;
        }
        final boolean finalNeedsClip = needsClip;
        // The downloaded bitmap goes to loadCoverBitmapAsync, which tags it and crops it off the
        // main thread.
        ImageLoader.getInstance().downloadBitmap(coverUrl,
                bitmap -> loadCoverBitmapAsync(finalNeedsClip, clipHeight, finalClipWidth, finalOffsetY, bitmap));
    }
}
