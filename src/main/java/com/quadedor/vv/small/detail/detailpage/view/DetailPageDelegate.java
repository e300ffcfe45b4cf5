/*
 * Drives a single small-video detail page: it looks up the host panel's views, loads the cover
 * image, binds the like, comment, share and mute icons, runs the auto-scroll countdown hint from
 * player callbacks, and shows the unlock-watch overlay, the long-press share menu and the no-data
 * state. The host must call initViews first, since every later step reads the views it stores.
 * bindItem then resets per-item views and loads the cover, and onPageStateChanged handles the page
 * entering or leaving the screen. Most methods read the shared currentItem and return early when
 * it or its video is null. isPageShown, coverUrl and the measured container size carry state
 * between those calls, while pageListener receives user-area, entrance and jump events.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.ad.utils.AdCacheConfig;
import com.quadedor.vv.baselibrary.AppSwitch;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.config.FragmentParamStore;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.fragment.UserVisibleOwner;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.ui.view.net.NetErrorPageView;
import com.quadedor.vv.baselibrary.ui.view.refresh.UgcRefreshLayout;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.AudioUtils;
import com.quadedor.vv.baselibrary.utils.ClassUtils;
import com.quadedor.vv.baselibrary.utils.DeviceUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.SafeImageView;
import com.quadedor.vv.dragbacklayout.DragVideoDetailView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.OnlineVideoManager;
import com.quadedor.vv.online.interest.InterestInfo;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.manager.OcrCutManager;
import com.quadedor.vv.online.report.LongClickReportBean;
import com.quadedor.vv.online.report.unlock.UnlockWatchVideoBean;
import com.quadedor.vv.online.report.unlock.UnlockWatchVideoReporter;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.view.LongClickShareMenu;
import com.quadedor.vv.online.view.longclickdialog.LongClickConfig;
import com.quadedor.vv.online.view.longclickdialog.LongClickDialogFragment;
import com.quadedor.vv.online.widget.CubicBezierInterpolator;
import com.quadedor.vv.player.PlayerFlags;
import com.quadedor.vv.player.listener.PlayerUrlListener;
import com.quadedor.vv.player.preload.PreloadPlayerManager;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.player.speed.UgcRealSpeedManager;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.image.ImageLoadReportBean;
import com.quadedor.vv.report.image.ImageLoadReportHelper;
import com.quadedor.vv.report.kssdk.KsSdkReporter;
import com.quadedor.vv.report.kssdk.SdkReportBean;
import com.quadedor.vv.share.ShareBottomSheetFragment;
import com.quadedor.vv.share.ShareController;
import com.quadedor.vv.share.ShareItem;
import com.quadedor.vv.share.ThirdPartShareChecker;
import com.quadedor.vv.share.base.ShareEventListener;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.base.utils.ShareUtils;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.containpage.viewpager.PreloadManager;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.controller.DetailItemCallback;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailViewUtils;
import com.quadedor.vv.small.detail.detailpage.controller.ForbidDialogFragment;
import com.quadedor.vv.small.detail.detailpage.controller.VerticalNoDataController;
import com.quadedor.vv.small.detail.detailpage.player.UgcUnLockWatchVideoView;
import com.quadedor.vv.small.detail.detailpage.view.iconarea.ActionDownTouchListener;
import com.quadedor.vv.small.detail.detailpage.view.iconarea.IconAreaClickListener;
import com.quadedor.vv.small.detail.detailpage.view.iconarea.IconAreaController;
import com.quadedor.vv.small.detail.detailpage.view.iconarea.IconAreaHost;
import com.quadedor.vv.small.detail.detailpage.view.iconarea.MuteClickListener;
import com.quadedor.vv.small.detail.detailpage.view.userarea.CountFormatter;
import com.quadedor.vv.small.detail.detailpage.view.userarea.OnlineVideoFilter;
import com.quadedor.vv.small.detail.detailpage.view.userarea.UserAreaController;
import com.quadedor.vv.small.detail.widget.PlayerStateCallback;
import com.quadedor.vv.small.detail.widget.UgcGuideViewManager;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.like.UgcLikeController;
import com.quadedor.vv.small.manager.VideoLayoutHelper;
import com.quadedor.vv.small.playInforecord.PlayInfoRecordManager;
import com.quadedor.vv.small.slidetab.VolumeReceiver;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;
import com.quadedor.vv.small.utils.PlayCoverScaleUtil;
import com.quadedor.vv.small.utils.VideoCoverUtil;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;
import com.quadedor.vv.small.videocontainer.AutoScrollReporter;
import com.quadedor.vv.small.videocontainer.secondary.detailview.UgcDetailFragment;

import java.util.List;

/**
 * 详情页视频渲染组件
 */
public final class DetailPageDelegate implements DialogInterface.OnDismissListener, ShareEventListener {
    private static final String TAG = "CommonVerticalVideoDetailComponentDelegate";

    int pageState;
    public boolean inFragment = false;
    public FrameLayout videoContainer;
    public ViewGroup rootLayout;
    public SafeImageView coverImage;
    public SafeImageView coverBgImage;
    /**
     * Item being shown. The icon-area host, the countdown callback and the cover code read it when
     * they run, so they follow whatever item is current at that moment; most paths return early
     * when it or its video is null.
     */
    public SmallVideoDetailPageItem currentItem;
    public View loadingView;
    public DetailPageController pageController;
    public LottieAnimationView lottieLoadingView;
    public IconAreaController iconAreaController;
    private IconAreaHost iconAreaHost;
    public UgcUnLockWatchVideoView unlockWatchView;
    public View rootView;
    DetailItemCallback detailDataController;
    private ViewGroup iconAreaLayout;
    /**
     * Source of every view, through findViewByIdInternal. getHostContext and the RequestHost setup
     * branch on whether it is an androidx Fragment or a View, and any other type yields a null
     * context.
     */
    PlayerPanelHost hostView;
    public LongClickShareMenu longClickDialogManager;
    DetailPageCallback pageListener;
    ShareController shareController;
    private FrameLayout rootContainer;
    /**
     * Cover load options. They are rebuilt from coverOptionsBuilder each time a scale type is
     * chosen, so the builder's scaleType and these options stay in step; showCoverImage stops
     * before its default load when either is null.
     */
    DisplayOptions coverOptions;

    public DetailViewUtils unlockController;
    DisplayOptions.Builder coverOptionsBuilder;
    /**
     * 网络错误页
     */
    NetErrorPageView netErrorView;
    VolumeReceiver volumeReceiver;
    /**
     * True while volumeReceiver is registered. unregisterVolumeReceiver clears it before
     * unregistering, so a second call does nothing.
     */
    boolean volumeReceiverRegistered;
    /**
     * 无数据展示控制器
     */
    private VerticalNoDataController noDataController;
    /**
     * 是否对用户可见
     */
    boolean userVisibleHint;

    public boolean isPageShown;
    /**
     * Measured width of videoContainer, captured once by the pre-draw listener in initViews and
     * zeroed by bindItem.
     */
    int containerWidth;
    /**
     * Measured height of videoContainer. While it is 0, showCoverImage posts coverRetryRunnable
     * instead of loading at once.
     */
    int containerHeight;

    private LinearLayout userAreaLayout;
    UserAreaController userAreaView;
    /**
     * 自动滑动提示、倒计时区域
     */
    LinearLayout autoScrollLayout;
    private ViewStub hintStub;

    /**
     * 自动滑动时钟文本
     */
    private TextView autoScrollClockText;


    DisplayOptions defaultCoverOptions;
    /**
     * Pager data source. It supplies the next video id for the long-press share data, and the item
     * count and current position that decide whether resetDetailPage keeps the no-data view.
     */
    SmallVideoDetailViewAdapter.PageDataProvider containPagerHelper;

    /**
     * 个人区域是否在显示中
     */
    boolean isUserAreaShowing = false;
    /**
     * Target cover height in pixels. When both this and coverWidth are above 0, showCoverImage
     * takes the sized load path through loadCoverImage.
     */
    int coverHeight;
    int coverWidth;
    /**
     * Pulsing alpha animation on loadingView for videos that are still loading. It is cancelled
     * when the page hides and before a new one replaces it.
     */
    private ObjectAnimator alphaAnimator;

    /**
     * Request host for cover loads, created lazily by ensureImageLoader and reused for every later
     * load.
     */
    private RequestHost imageLoaderRequest;
    private LottieAnimationView autoScrollAnim;
    private ViewStub unlockWatchStub;

    public DetailPageDelegate(PlayerPanelHost hostView) {
        // Fallback cover options: memory and disk cache are on with skipDiskCache set, and the
        // default user icon serves as both the placeholder and the error image.
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useMemoryCache = true;
        builder.useDiskCache = true;
        builder.errorResId = builder.placeholderResId = R.drawable.vv_base_online_video_default_user_icon;
        builder.skipDiskCache = true;
        defaultCoverOptions = builder.build();

        this.hostView = hostView;

        // Gives IconAreaController a live view of this delegate. Each getter reads the field when
        // it is called, so the controller sees later changes to currentItem and pageController.
        // setPageIndex forwards to pageListener without a null check, so the listener must be set.
        iconAreaHost = new IconAreaHost() {
            @Override
            public SmallVideoDetailPageItem getItem() {
                return currentItem;
            }

            @Override
            public void setPageIndex(int index) {
                pageListener.onJumpToUploader(index);
            }

            @Override
            public DetailPageController getPlayerController() {
                return pageController;
            }

            @Override
            public PlayerPanelHost getIconInfo() {
                return DetailPageDelegate.this.hostView;
            }

            @Override
            public DetailPageDelegate getIconView() {
                return DetailPageDelegate.this;
            }
        };
        // This runs in the constructor, so the context is whatever hostView reports at this
        // moment. A Fragment that is not yet attached, or a host that is neither a Fragment nor a
        // View, gives the controller a null context.
        iconAreaController = new IconAreaController(getHostContext(), iconAreaHost);
        // unlockController exists only on large-screen devices. isCoverForcedFit returns false
        // while it is null, so forced fit never applies on other devices.
        if (DeviceUtils.isLargeScreenDevice()) {
            unlockController = new DetailViewUtils();
        }
    }

    /**
     * Returns true, after trying to show the forbid dialog, only when an account openId is
     * present, it equals the video's userId and the video status is 2. Every other case, including
     * a missing item or video, returns false and shows no UI.
     */
    @Override
    public boolean isEnabled() {
        SmallVideoDetailPageItem item = currentItem;
        if (item != null) {
            OnlineVideo video = item.video;
            if (video != null) {
                String openId = AccountFacade.getAccountInfo().openId;
                if (!TextUtils.isEmpty(openId)) {
                    boolean isOwner = openId.equals(video.userId);
                    int status = video.status;
                    if (isOwner && 2 == status) {
                        ForbidDialogFragment dialog = ForbidDialogFragment.newInstance(-1 == status
                                ? ResourceUtils.getString(R.string.ugc_forbid_audit_now)
                                : ResourceUtils.getString(R.string.ugc_forbid_audit_failure));
                        // The host context must be a FragmentActivity here; this cast runs outside
                        // the try block.
                        FragmentManager fragmentManager =
                                ((FragmentActivity) getHostContext()).getSupportFragmentManager();
                        // A failure from show is logged and the method still returns true, so the
                        // caller treats the case as handled even though no dialog appeared.
                        try {
                            if (!dialog.isAdded() || !dialog.isVisible()) {
                                dialog.show(fragmentManager, "UgcForbidDialog");
                            }
                        } catch (Exception e) {
                            VideoLog.error("UgcForbidDialog", e.getMessage());
                        }
                        // The confirm button only dismisses the dialog; this listener is attached
                        // after show has been requested.
                        dialog.confirmListener = dialog::dismiss;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the signed-in openId held by AccountState equals the video's user id
     * and the video status is 4 or 5. For example, the owner's video with status 5 gives true, and
     * another user's video gives false.
     */
    @Override
    public boolean isVisible() {
        SmallVideoDetailPageItem item = currentItem;
        if (item != null) {
            OnlineVideo video = item.video;
            if (video != null) {
                boolean hidden = video.status == 4 || video.status == 5;
                if (TextUtils.equals(video.getUserId(), AccountState.openIdValue) && hidden) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        if (pageListener != null) {
            pageListener.onShareCompleted();
        }
    }

    /**
     * Marks the current video as shown through PlayInfoRecordManager, keyed by its pageFrom,
     * hostEntrance and videoId. Nothing is recorded when there is no item or video.
     */
    @Override
    public void onStop() {
        if (currentItem != null && currentItem.video != null) {
            PlayInfoRecordManager recordManager = PlayInfoRecordManager.getInstance();
            OnlineVideo video = currentItem.video;
            recordManager.markShowAsync(video.pageFrom, video.hostEntrance, video.videoId);
        }
    }

    /**
     * VolumeSyncListener removes this and posts it again with a 5000 ms delay on every volume
     * change, so the volume receiver is unregistered only after the changes stop.
     */
    Runnable unregisterVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            unregisterVolumeReceiver();
        }
    };

    /**
     * Receives player ticks carrying the remaining seconds, the playing flag and the current
     * second, and decides whether the auto-scroll countdown hint is shown. The hint appears only
     * while playing, with 5 or fewer seconds left, with the countdown allowed for this entrance
     * and video, with the user area collapsed, and with a show state other than -1. Otherwise the
     * hint is hidden and pageListener is told false.
     */
    public PlayerStateCallback playerStateCallback = new PlayerStateCallback() {
        @Override
        public void onStateChanged(int remainingSeconds, boolean isPlaying, int currentSecond) {
            if (currentItem == null) {
                return;
            }

            // Items that AdsHelper does not class as plain videos hide the hint and return before
            // the countdown logic, so no entrance-state callback is sent for them.
            if (!AdsHelper.getInstance().isPlainVideoItem(currentItem)) {
                setAutoScrollHint(View.GONE);
                return;
            }

            // In the first 5 seconds of playback, when UnlockManager allows tips, this is the last
            // free play and the video is locked, only the tip show time is saved; no view changes
            // here.
            if (currentSecond <= 5 && isPlaying) {
                boolean showUnlockTips = UnlockManager.getInstance().canShowUnlockTips();
                boolean lastFreePlay = UnlockManager.getInstance().isLastFreePlay();
                boolean isLockedVideo = UnlockManager.isLocked();
                if (showUnlockTips && lastFreePlay && isLockedVideo) {
                    VideoLog.debug(TAG, "onVideoPlayCountDown "
                            + " duration <= AutoScrollManager.PLAY_COUNT_DOWN_MAX");
                    UnlockManager.getInstance().saveUnlockTipsShowTime();
                }

            }

            // A remaining time of 0 or less counts as 1; for example, -2 becomes 1. The text
            // therefore never shows zero, and the value always passes the in-time check.
            remainingSeconds = remainingSeconds <= 0 ? 1 : remainingSeconds;
            // Example: with 8 seconds left the tick is out of time, so the hint is hidden and its
            // animation cancelled; with 5 seconds left it is in time.
            boolean inTime = remainingSeconds <= 5;
            if (!inTime) {
                setAutoScrollHint(View.GONE);
                if (autoScrollAnim != null) {
                    autoScrollAnim.cancelAnimation();
                }
            }
            // The countdown needs a video that AutoScrollManager allows for its host entrance and
            // id, on any page type other than 903.
            boolean isCountdownEnabled = currentItem.video != null
                    && AutoScrollManager.getInstance().canShowCountdown(
                    currentItem.video.hostEntrance, currentItem.video.videoId)
                    && currentItem.pageType != 903;

            // The show state is read from AutoScrollManager on the first tick that finds it null,
            // and then kept for the life of this delegate.
            if (verticalCountDownShowState == null) {
                verticalCountDownShowState = AutoScrollManager.getInstance().getVerticalCountDownShowState();
            }
            if (isPlaying && isCountdownEnabled && !isUserAreaShowing
                    && verticalCountDownShowState != -1) {
                if (remainingSeconds != 6 && inTime) {
                    // Computed before the hint is made visible. It is true when the layout was
                    // never inflated or is GONE, meaning the hint is appearing now. The fade-in
                    // below therefore runs once per appearance, and later ticks only refresh the
                    // text.
                    boolean reloadAnim = autoScrollLayout == null || autoScrollLayout.getVisibility() == View.GONE;
                    setAutoScrollHint(View.VISIBLE);
                    if (autoScrollAnim != null) {
                        autoScrollAnim.playAnimation();
                    }
                    if (reloadAnim) {
                        setAutoScrollHintShown(true);
                        // 自动滑动Hint显示
                        if (autoScrollLayout != null) {
                            // Showing the hint turns off UnlockManager's free-unlock flag.
                            UnlockManager.getInstance().freeUnlockEnabled = false;
                            // The hint starts transparent and 20 px low. The 250 ms animator below
                            // brings it to alpha 1 and offset 0 through onAutoScrollAnimUpdate,
                            // and AutoScrollAnimatorListener sets those end values again when it
                            // finishes.
                            ViewUtils2.setAlphaValue(autoScrollLayout, 0.0f);
                            autoScrollLayout.setTranslationY(20.0f);
                            ViewUtils2.setTextSafe(autoScrollClockText, GlobalContext.get().getResources().getQuantityString(
                                    verticalCountDownShowState != null && verticalCountDownShowState == 2
                                            ? R.plurals.ugc_auto_scroll_clock_with_no_more_tips
                                            : R.plurals.ugc_auto_scroll_clock,
                                    remainingSeconds,
                                    Integer.valueOf(remainingSeconds)));
                            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
                            anim.setDuration(250);
                            anim.setInterpolator(new CubicBezierInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
                            anim.addListener(new AutoScrollAnimatorListener(DetailPageDelegate.this));
                            anim.addUpdateListener(animation -> onAutoScrollAnimUpdate(animation));
                            anim.start();
                        }
                    }
                    // Refreshes the clock text on every in-time tick, using the plural for the
                    // remaining seconds; show state 2 picks the variant with the no-more-tips
                    // wording.
                    ViewUtils2.setTextSafe(autoScrollClockText, GlobalContext.get().getResources().getQuantityString(
                            verticalCountDownShowState == 2
                                    ? R.plurals.ugc_auto_scroll_clock_with_no_more_tips
                                    : R.plurals.ugc_auto_scroll_clock,
                            remainingSeconds, Integer.valueOf(remainingSeconds)));
                    // Exposure is counted once per item tag and video id. onCountdownShow marks
                    // the pair, the vertical show count grows only when the state is not 0, and
                    // the exposure report is sent.
                    if (!AutoScrollManager.getInstance().isShowedCountdown(
                            currentItem.tag, currentItem.resolveVideoId())) {
                        AutoScrollManager.getInstance().onCountdownShow(
                                currentItem.tag, currentItem.resolveVideoId());
                        if (verticalCountDownShowState != 0) {
                            AutoScrollManager.getInstance().addVerticalCountDownShowCount();
                        }
                        AutoScrollReporter.reportCountExposure(currentItem.resolveVideoId(), currentItem.reasonTag);
                    }
                    if (pageListener != null) {
                        pageListener.onBindEntranceStateChanged(true);
                    }
                } else if (pageListener != null) {
                    pageListener.onBindEntranceStateChanged(false);
                }
            } else {
                if (pageListener != null) {
                    pageListener.onBindEntranceStateChanged(false);
                }
            }

            // When playback is paused, or the show state is -1, this always ends with the hint
            // hidden and its animation cancelled, whatever the branches above did.
            if (!isPlaying || verticalCountDownShowState == -1) {
                setAutoScrollHint(View.GONE);
                if (autoScrollAnim != null) {
                    autoScrollAnim.cancelAnimation();
                }
            }
        }

        @Override
        public void onDismiss() {
            setAutoScrollHint(View.GONE);
        }

        // Auto-scroll is allowed by default when no page listener is set.
        @Override
        public boolean isReady() {
            if (pageListener != null) {
                return pageListener.isAutoScrollAllowed();
            } else {
                return true;
            }
        }
    };

    /**
     * 自动滑动信息展示状态
     */
    Integer verticalCountDownShowState;
    /**
     * 是否对用户可见
     */
    public UserVisibleOwner userVisibleHintProvider = new UserVisibleOwner() {
        @Override
        public boolean getUserVisibleHint() {
            return userVisibleHint;
        }

        @Override
        public boolean getUserVisiableInternal() {
            return userVisibleHint;
        }
    };

    /**
     * 用户信息区域回调
     */
    public OnlineVideoFilter userAreaListener = new OnlineVideoFilter() {

        @Override
        public boolean accept(OnlineVideo video) {
            // Follows only when the item has a link guide and the page callback accepts the video;
            // this assumes pageListener is set.
            return GuideEligibility.hasLinkGuide(currentItem) ?
                    pageListener.isAggregationVideo(video) : false;
        }

        // Enabled exactly when the current item has a link guide, which is the same test that
        // accept applies first.
        @Override
        public boolean isEnabled() {
            return GuideEligibility.hasLinkGuide(currentItem);
        }
    };

    /**
     * 播放地址回调，重置详情页
     */
    public PlayerUrlListener playerUrlListener = new PlayerUrlListener() {
        @Override
        public void onUrl(String uri) {
            resetDetailPage(null);
        }
    };


    /**
     * Forwards playback position ticks to pageListener's ad clock when a listener is set.
     */
    public PlayPositionListener progressListener = new PlayPositionListener() {

        @Override
        public void onPositionChanged(int position) {
            if (pageListener != null) {
                pageListener.onAdClockUpdate(position);
            }
        }
    };

    /**
     * Last cover URL requested. showCoverImage skips the load when a non-empty URL equals it, and
     * clearCoverUrl blanks it so that the next request for the same URL loads again.
     */
    protected String coverUrl;
    LongClickShareMenu.OnCloseListener longClickListener;
    boolean pendingReload = false;
    /** A play request waiting for the player; bindPlayerBean drops it as playback starts. */
    Runnable pendingPlayAction;

    /**
     * Retry that showCoverImage posts when the container height was still 0. It does not check the
     * height again: it switches to FIT_CENTER when PlayCoverScaleUtil asks for it and then loads
     * with the current options. It does nothing if the cover view is gone.
     */
    Runnable coverRetryRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == coverImage) {
                return;
            }
            if (null != currentItem) {
                // Casts the host context to Activity, so the host must be attached to one when the
                // retry runs.
                Activity activity = (Activity) getHostContext();
                if (PlayCoverScaleUtil.shouldUseFitCenter(activity, videoContainer, currentItem.video)) {
                    coverOptionsBuilder.scaleType = ImageView.ScaleType.FIT_CENTER;
                    coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    coverOptions = coverOptionsBuilder.build();
                }
            }
            ImageLoader.getInstance().loadWithOptions(getHostContext(), imageLoaderRequest, coverUrl, coverImage, coverOptions);
        }
    };

    private void setRootVisibility(int visibility) {
        ViewUtils2.setViewVisibility(rootView, visibility);
    }

    /**
     * Shows or hides the auto-scroll hint. On the first show the ViewStub is inflated and then
     * cleared, so inflation happens only once. The anim and clock views are then taken from the
     * inflated layout, replacing the host-level clock text found in initViews. If the inflated
     * root is not a LinearLayout, autoScrollLayout stays null and the visibility helper receives
     * null.
     */
    final void setAutoScrollHintShown(boolean isAnimation) {
        if (isAnimation) {
            if (autoScrollLayout == null && hintStub != null) {
                View view = hintStub.inflate();
                hintStub = null;
                if (view instanceof LinearLayout) {
                    autoScrollLayout = (LinearLayout) view;
                    autoScrollAnim = autoScrollLayout.findViewById(R.id.auto_scroll_up_anim);
                    autoScrollClockText = autoScrollLayout.findViewById(R.id.tv_auto_scroll_clock);
                    // An empty click listener makes the hint clickable, so taps on it are consumed
                    // instead of reaching the views below. The click action is then removed from
                    // accessibility so screen readers do not announce the hint as a button.
                    autoScrollLayout.setOnClickListener(new BaseClickListener() { });
                    AccessibilityUtils.removeClickAction(autoScrollLayout,
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                }
            }
            ViewUtils2.setViewVisibility(autoScrollLayout, View.VISIBLE);
        } else {
            ViewUtils2.setViewVisibility(autoScrollLayout, View.GONE);
        }
    }

    /**
     * Any visibility other than VISIBLE, including INVISIBLE, hides the hint as GONE.
     */
    private void setAutoScrollHint(int visibility) {
        setAutoScrollHintShown(visibility == View.VISIBLE);
    }

    public static boolean isPlayerPrepared() {
        return PlayerFlags.isFlagD();
    }

    /**
     * Creates the RequestHost once, either from the Fragment host or from the host View's context
     * cast to FragmentActivity. For any other host it stays null, and cover loads receive null.
     */
    private void ensureImageLoader() {
        if (imageLoaderRequest == null) {
            // This checks and casts to the androidx Fragment.
            if (hostView instanceof androidx.fragment.app.Fragment) {
                imageLoaderRequest = new RequestHost((androidx.fragment.app.Fragment) hostView);
            } else if (hostView instanceof View) {
                imageLoaderRequest = new RequestHost((FragmentActivity) ((View) hostView).getContext());
            }
        }
    }

    /**
     * Needs pageListener to be set. Removing every child of videoContainer also drops the cover
     * views that initViews moved into it when not in SDK play mode.
     */
    private void resetDetailViews() {
        pageListener.onUserAreaReset();
        iconAreaController.reset();
        videoContainer.removeAllViews();
    }

    /**
     * Looks up and stores every view the delegate uses. It must run before bindItem,
     * showCoverImage and the countdown callback, because they read these fields.
     */
    public void initViews() {
        rootContainer = (FrameLayout) hostView.findViewByIdInternal(R.id.ugc_fragment_small_detail_root_container);
        rootView = hostView.findViewByIdInternal(R.id.ugc_fragment_small_detail_root);
        loadingView = hostView.findViewByIdInternal(R.id.loading_view);
        // The auto-scroll hint is wired only when its config switch is on and the page type is not
        // 903. Otherwise hintStub stays null and setAutoScrollHintShown never inflates anything.
        if (CommonConfig.isSwitchOn("view_dialog_auto_slide")
                && (currentItem == null || currentItem.pageType != 903)) {
            hintStub = (ViewStub) hostView.findViewByIdInternal(R.id.ugc_layout_auto_scroll_hint_stub);
            // A hint layout that is already in the hierarchy is used directly and hidden; the stub
            // is inflated later only if this lookup found nothing.
            autoScrollLayout = (LinearLayout) hostView.findViewByIdInternal(R.id.ll_auto_scroll_layout);
            setAutoScrollHintShown(false);
        }
        autoScrollClockText = (TextView) hostView.findViewByIdInternal(R.id.tv_auto_scroll_clock);
        ViewUtils2.setViewVisibility(autoScrollClockText, View.GONE);

        // Each icon group is looked up only when its config switch is on. Views behind a switch
        // that is off stay null, so later code must tolerate null avatar, like, comment and mute
        // views.
        IconAreaController iconArea = iconAreaController;
        iconArea.frameContainer = (FrameLayout) hostView.findViewByIdInternal(R.id.icon_area_scrollview_layout);
        if (iconArea.frameContainer != null) {
            if (CommonConfig.isSwitchOn("view_up_avatar")) {
                iconArea.avatarArea = (RelativeLayout) hostView.findViewByIdInternal(R.id.rl_user_icon_container);
                iconArea.avatarArea.setVisibility(View.VISIBLE);
                iconArea.avatarArea.setTag(20);
                iconArea.avatarView = (CircleImageView) hostView.findViewByIdInternal(R.id.small_user_icon);
                iconArea.adLinkIcon = (ImageView) hostView.findViewByIdInternal(R.id.small_user_icon_ad_link);
                NightModeUtils.resetViewNightMode(iconArea.avatarView);
            }
            if (CommonConfig.isSwitchOn("view_btn_like")) {
                iconArea.likeArea = (RelativeLayout) hostView.findViewByIdInternal(R.id.like_count_icon_area_talk_back);
                iconArea.likeArea.setVisibility(View.VISIBLE);
                iconArea.likeAnimContainer = (FrameLayout) hostView.findViewByIdInternal(R.id.like_count_icon_area);
                iconArea.likeIcon = (ImageView) hostView.findViewByIdInternal(R.id.like_count_icon);
                iconArea.likeCountText = (TextView) hostView.findViewByIdInternal(R.id.like_count);
                AccessibilityUtils.removeClickAction(iconArea.likeArea,
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
            if (CommonConfig.isSwitchOn("view_btn_comment")) {
                iconArea.commentArea = hostView.findViewByIdInternal(R.id.comment_area_layout);
                iconArea.commentArea.setVisibility(View.VISIBLE);
                AccessibilityUtils.removeClickAction(iconArea.commentArea,
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                iconArea.commentIcon = (ImageView) hostView.findViewByIdInternal(R.id.comment_count_icon);
                iconArea.commentCountText = (TextView) hostView.findViewByIdInternal(R.id.comment_count);
                FontManager.applyFontWeightEnum(iconArea.commentCountText, FontManager.FontWeight.REGULAR_400);
            }
            // The share views are always looked up; the switch only decides whether the share area
            // is made visible.
            iconArea.shareArea = (RelativeLayout) hostView.findViewByIdInternal(R.id.share_area_layout);
            iconArea.shareIcon = (ImageView) hostView.findViewByIdInternal(R.id.img_share);
            iconArea.shareCountText = (TextView) hostView.findViewByIdInternal(R.id.share_count);
            if (CommonConfig.isSwitchOn("view_btn_share")) {
                ViewUtils2.setViewVisibility(iconArea.shareArea, View.VISIBLE);
            }
            if (CommonConfig.isSwitchOn("fun_default_mute")) {
                iconArea.muteHintView = hostView.findViewByIdInternal(R.id.mute_area_layout);
                iconArea.muteAnimation = (LottieAnimationView) hostView.findViewByIdInternal(R.id.ugc_layout_lottie_mute);
                iconArea.muteAnimationView = hostView.findViewByIdInternal(R.id.ugc_layout_lottie_mute_bg);
            }
        }

        rootLayout = (ViewGroup) this.hostView.findViewByIdInternal(R.id.root);
        coverImage = (SafeImageView) this.hostView.findViewByIdInternal(R.id.video_cover);
        coverBgImage = (SafeImageView) this.hostView.findViewByIdInternal(R.id.video_cover_bg);
        videoContainer = (FrameLayout) this.hostView.findViewByIdInternal(R.id.video_container);
        // Outside SDK play mode, the cover and its background are moved from their parent into
        // videoContainer so they render in the same frame as the video. Each view keeps its child
        // index when it was found. Example: a cover at index 1 in the old parent is inserted at
        // index 1 of videoContainer, and a view that was not found is appended.
        if (!PreloadPlayerManager.isPlayModeSdk() && videoContainer != null
                && coverImage != null) {
            ViewGroup parent = (ViewGroup) coverImage.getParent();
            if (null != parent) {
                int coverIndex = -1;
                int coverBgIndex = -1;
                if (coverImage != null) {
                    coverIndex = parent.indexOfChild(coverImage);
                    coverIndex = (coverIndex < 0) ? -1 : coverIndex;
                }
                if (coverBgImage != null) {
                    coverBgIndex = parent.indexOfChild(coverBgImage);
                    coverBgIndex = (coverBgIndex < 0) ? -1 : coverBgIndex;
                }
                // Both views are detached first because a view that still has a parent cannot be
                // added to another one.
                parent.removeView(coverImage);
                parent.removeView(coverBgImage);
                if (coverIndex == -1) {
                    videoContainer.addView(coverImage, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    videoContainer.addView(coverImage, coverIndex, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (coverBgIndex == -1) {
                    videoContainer.addView(coverBgImage, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    videoContainer.addView(coverBgImage, coverBgIndex, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
        userAreaLayout = (LinearLayout) this.hostView.findViewByIdInternal(R.id.user_area);

        unlockWatchStub = (ViewStub) hostView.findViewByIdInternal(R.id.small_video_unlock_watch_view_stub);
        iconAreaLayout = (ViewGroup) this.hostView.findViewByIdInternal(R.id.icon_area_scrollview_layout);
        // The menu gets the current item's page type, or 0 when no item is bound yet;
        // showLongClickDialog compares this value with 903.
        longClickDialogManager = new LongClickShareMenu(getHostContext(), currentItem != null ? currentItem.pageType : 0);
        // The rounded outline is applied whenever rootLayout exists; the large-screen check only
        // clears the cover padding.
        boolean hasRadius = ScreenUtils.isLargeScreen();
        if (rootLayout != null) {
            rootLayout.setOutlineProvider(new RoundOutlineProvider());
            rootLayout.setClipToOutline(true);
        }
        if (hasRadius) {
            if (coverImage != null) {
                coverImage.setPadding(0, 0, 0, 0);
            }
        }
        // This dereferences videoContainer without a check, so the layout must contain it.
        ViewTreeObserver viewTreeObserver = videoContainer.getViewTreeObserver();
        if (null == viewTreeObserver) {
            return;
        }
        // One-shot listener: on the first pre-draw it removes itself and records the container's
        // measured size for the cover code. Returning true lets that frame draw.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                ViewTreeObserver vto = videoContainer.getViewTreeObserver();
                if (null == vto) {
                    return false;
                }
                vto.removeOnPreDrawListener(this);
                containerHeight = videoContainer.getMeasuredHeight();
                containerWidth = videoContainer.getMeasuredWidth();
                VideoLog.debugFormat(TAG,
                        "addOnPreDrawListener:" + ",VideoContainerHeight = %s ,VideoContainerWidth = %s", containerHeight,
                        containerWidth);
                return true;
            }
        });

    }

    /**
     * Chooses the cover scale type and rebuilds coverOptions. CENTER_CROP is the default.
     * FIT_CENTER applies when total and count are both non-zero and total is larger, on a pad
     * unless isCoverForcedFit is true, or whenever OcrCutManager says the video cannot be cut
     * safely. Example: total 3 and count 1 gives FIT_CENTER. Nothing changes when there is no item
     * or builder.
     */
    private void updateCoverScaleType() {
        if (null == currentItem) {
            return;
        }
        if (null == coverOptionsBuilder) {
            return;
        }
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        if (0 != currentItem.total
                && 0 != currentItem.count
                && currentItem.total > currentItem.count) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        } else if (ScreenUtils.isPad() && !isCoverForcedFit()) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        if (currentItem != null) {
            if (!OcrCutManager.getInstance().canSafeCutVideo(currentItem.video, videoContainer)) {
                VideoLog.debug(TAG, "OCR cover can not safe cut");
                scaleType = ImageView.ScaleType.FIT_CENTER;
            }
        }
        coverOptionsBuilder.scaleType = scaleType;
        coverOptions = coverOptionsBuilder.build();
    }

    /**
     * Without a no-data controller the controls count as showing; otherwise the result is whether
     * the no-data view is hidden.
     */
    public boolean isControllerShowing() {
        if (null == noDataController) {
            return true;
        }
        return noDataController.isNoDataHidden();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public void refreshDetailPage() {
        pageController.refreshDetail();
    }

    public boolean isShareDialogShowing() {
        if (shareController != null) {
            ShareBottomSheetFragment bottomSheetFragment = shareController.shareSheet;
            if (bottomSheetFragment != null && bottomSheetFragment.isDialogShowing()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Installed in bindItem as the play-area translate listener, so the cover moves by the same
     * vertical offset as the player area.
     */
    private void setCoverTranslationY(float offset) {
        if (null != coverImage) {
            coverImage.setTranslationY(offset);
        }
    }

    public boolean isHostActive() {
        return hostView.isReady();
    }

    /**
     * Resolves a context from whichever kind of host this is. An unattached Fragment returns null,
     * as does a host of any other type, and several callers cast or pass the result without
     * checking it.
     */
    final Context getHostContext() {
        if (hostView instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) hostView).getContext();
        } else if (hostView instanceof View) {
            return ((View) hostView).getContext();
        } else {
            return null;
        }

    }

    public void clearCoverUrl() {
        this.coverUrl = "";
    }

    /**
     * True only on a pad, outside full-screen mode, on a large-screen device where
     * unlockController exists, outside the narrow state, and when DetailViewUtils counts the item
     * as a vertical-location video. When it is true, the pad FIT_CENTER default and
     * PlayCoverScaleUtil's FIT_CENTER choice are skipped.
     */
    public boolean isCoverForcedFit() {
        if (!ScreenUtils.isPad()) {
            return false;
        }

        if (ScreenUtils.isFullScreenMode(getHostContext())) {
            return false;
        }

        if (unlockController == null) {
            return false;
        }

        if (DetailViewUtils.isNarrowState()) {
            return false;
        }

        return DetailViewUtils.isVerticalLocationVideo(currentItem);
    }

    /**
     * Needs a host context. If none is available, the flag stays true and the receiver stays
     * registered until a later call succeeds.
     */
    private void unregisterVolumeReceiver() {
        if (volumeReceiverRegistered && volumeReceiver != null && getHostContext() != null) {
            volumeReceiverRegistered = false;
            ReceiverUtils.unregisterReceiver(getHostContext(), volumeReceiver);
        }
    }

    /**
     * Ignored while UnlockManager reports the unlock view as showing, so the overlay keeps control
     * of the cover.
     */
    public void setCoverVisibility(int visibility) {
        if (UnlockManager.getInstance().unlockViewShowing) {
            return;
        }
        ViewUtils2.setViewVisibility(coverImage, visibility);
        ViewUtils2.setViewVisibility(coverBgImage, visibility);
    }

    /**
     * Does nothing when the like views were not looked up. A count of 0 switches to the unliked
     * presentation. Otherwise the formatted count is shown, and the talkback text uses the liked
     * string when likeController reports available. The liked state is applied in both cases.
     */
    public void updateLikeCount(int likeCount, boolean liked) {
        if (iconAreaController.likeCountText != null) {
            if (likeCount == 0) {
                iconAreaController.showUnlikedState();
            } else {
                iconAreaController.likeCountText.setText(CountFormatter.formatCount(likeCount));
                int stringId = R.string.ugc_video_like_count_unliked_talk_back;
                if (iconAreaController.likeController.isAvailable()) {
                    stringId = R.string.ugc_video_like_count_liked_talk_back;
                }
                AccessibilityUtils.setContentDescriptionFormatted(iconAreaController.likeArea, stringId, String.valueOf(likeCount));
            }
            iconAreaController.setLikedState(liked);
        }
    }

    /**
     * A lighter version of bindItem: it makes the status bar transparent, shows the content, hides
     * the network error view, loads the cover and hides the no-data view, without touching the
     * icon area. The context must be an Activity.
     */
    public void showDetailItem(SmallVideoDetailPageItem item) {
        StatusBarUtils.setTransparentStatusBar((Activity) getHostContext(), false);
        hostView.showContentApi();
        ViewUtils2.setViewVisibility(netErrorView, View.GONE);
        showCoverImage(item);

        if (noDataController != null) {
            noDataController.setVisibilityState(View.GONE);
        }
    }

    /**
     * Maps the animator fraction onto the hint: alpha equals the fraction and the offset falls
     * from 20 to 0. Example: fraction 0.25 gives alpha 0.25 and offset 15.
     */
    private void onAutoScrollAnimUpdate(ValueAnimator anim) {
        if (autoScrollLayout == null) {
            return;
        }
        float progress = anim.getAnimatedFraction();
        ViewUtils2.setAlphaValue(autoScrollLayout, progress);
        autoScrollLayout.setTranslationY(20.0f - progress * 20.0f);
    }

    /**
     * Sized load using coverHeight and coverWidth, posted from showCoverImage after the scale type
     * has been set.
     */
    private void loadCoverImage() {
        ImageLoader.getInstance().loadSized(getHostContext(), imageLoaderRequest, coverUrl, coverImage, coverOptions, coverHeight, coverWidth);
    }

    /**
     * Adds the secondary detail view only when the normal root view was not found, rootContainer
     * exists and is empty, the item has a video, and a context is available. It then asks
     * pageListener to refresh the item.
     */
    private void addSecondaryDetailView() {
        if (rootView != null) {
            return;
        }
        if (rootContainer == null) {
            return;
        }
        if (currentItem == null || currentItem.video == null) {
            return;
        }
        if (rootContainer.getChildCount() > 0) {
            return;
        }
        if (getHostContext() == null) {
            return;
        }
        BaseView detailView = new UgcDetailFragment(getHostContext());
        rootContainer.addView(detailView);
        detailView.inflateContent(getHostContext());

        if (pageListener != null) {
            pageListener.onItemRefresh();
        }
    }

    /**
     * Builds the long-press menu on longClickDialogManager and shows it. Both item lists are
     * cleared and refilled on every call. The dialog opens only if the menu's context is an
     * Activity and at least one list is non-empty, and any exception is logged instead of thrown.
     * The close listener is attached afterwards whether or not the dialog opened.
     */
    private void showLongClickDialog(ShareData shareData, LongClickReportBean longClickReportBean,
                                     boolean isShowWechatShare, boolean isShowSinaShare) {

        shareData.isShowWechatShare = isShowWechatShare;
        shareData.isShowSinaShare = isShowSinaShare;

        if (null != containPagerHelper) {
            shareData.nextVideoId = containPagerHelper.getNextVideoId();
        }
        try {
            LongClickShareMenu longClickDialog = longClickDialogManager;
            if (longClickDialog.context instanceof Activity) {
                longClickDialog.shareData = shareData;
                longClickDialog.shareTask = this;
                longClickDialog.reportBean = longClickReportBean;
                // dismissed is true when the shared content belongs to the signed-in user; the
                // share-item test below reads it.
                longClickDialog.dismissed = TextUtils.equals(
                        shareData.userId, AccountState.openIdValue);
                longClickDialog.pendingItems.clear();

                // The third-party share item (shareWx) is added unless its switch is explicitly
                // off. It also requires that the privacy status is not -1 or the viewer is not the
                // owner, that the type is not 2, that third-party sharing is enabled, that the
                // share activity class exists at runtime, and that the caller's flag allows it.
                if (!CommonConfig.isSwitchOff("view_dialog_btn_share")) {
                    if ((longClickDialog.shareData.mVideoPrivacyStatus != -1 || !longClickDialog.dismissed)
                            && longClickDialog.shareData.mType != 2
                            && ThirdPartShareChecker.isThirdPartShareEnabled(longClickDialog.shareData)
                            && ClassUtils.isClassExist("com.quadedor.vv.share.wechat.ShareWXFriendActivity")
                            && longClickDialog.shareData.isShowWechatShare) {
                        longClickDialog.pendingItems.add(LongClickShareMenu.shareWx);
                    }
                }

                // Negative feedback is offered for scene 1303, for native ads, or for content the
                // dislike strategy supports, provided the data allows dislike and the page is not
                // 916. The removal below then takes it away from the owner, so owners never see
                // it.
                if (longClickDialog.shareData.sceneType == 1303
                        || longClickDialog.shareData.isUgcNativeAd
                        || longClickDialog.dislikeStrategy.isDislikeSupported(longClickDialog.shareData)) {
                    if (longClickDialog.shareData.mShowDislike && !FragmentParamStore.isPage916(longClickDialog.shareData.pageFrom)) {
                        longClickDialog.pendingItems.add(LongClickShareMenu.negativeFeedback);
                    }
                }
                if (TextUtils.equals(longClickDialog.shareData.userId, AccountState.openIdValue)) {
                    longClickDialog.pendingItems.remove(LongClickShareMenu.negativeFeedback);
                }
                // 长按菜单 举报功能
                int type = longClickDialog.shareData.mType;
                // The report item is rebuilt on every call so its icon matches the current night
                // mode. It is added for types 1, 2, 4 and 13.
                if (type == 1 || type == 2 || type == 4 || type == 13) {
                    LongClickShareMenu.accusation = new ShareItem(
                            R.id.accusation,
                            R.string.vv_base_comment_accusation,
                            NightModeUtils.isNightModeEnabled()
                                    ? R.drawable.kxk_sdk_long_click_accusation_night
                                    : R.drawable.kxk_sdk_long_click_accusation,
                            "accusation",
                            null);
                    longClickDialog.pendingItems.add(LongClickShareMenu.accusation);
                }

                longClickDialog.hiddenItems.clear();
                if (!CommonConfig.isSwitchOff("view_dialog_speed_up")) {
                    // Marks as selected the speed option whose weight equals the current play
                    // speed, using a float comparison.
                    for (ShareItem item : (List<ShareItem>) LongClickShareMenu.speedOptions) {
                        item.selected = NumberUtils2.isFloatEqual(longClickDialog.shareData.ugcPlaySpeed, item.weight);
                    }
                    // The speed item appears when the stored switch (default 1) is 1 and the
                    // content is not an image set. The content must also be something other than
                    // an OnlineVideo, a non-ad video, or a native ad.
                    int ugcSpeedSwitch = SpUtils.getInt("key_play_speed_switch", 1);
                    if (ugcSpeedSwitch == 1 && !longClickDialog.shareData.isImageSet
                            && (!(longClickDialog.shareData.mVideo instanceof OnlineVideo)
                            || !((OnlineVideo) longClickDialog.shareData.mVideo).isAdsType()
                            || longClickDialog.shareData.isUgcNativeAd)) {
                        longClickDialog.hiddenItems.add(LongClickShareMenu.playSpeed);
                    }
                }
                // 长按菜单 自动下滑功能
                if (!CommonConfig.isSwitchOff("view_dialog_auto_slide") && longClickDialog.pageType != 903) {
                    final ShareItem item = LongClickShareMenu.autoScrollUp;
                    item.enabled = OnlineVideoManager.getInstance().isEntranceAllowed(
                            longClickDialog.shareData);
                    longClickDialog.hiddenItems.add(item);
                    int autoScrollSwitch = OnlineVideoManager.getInstance().isEntranceAllowed(longClickDialog.shareData) ? 1 : 0;
                    LongClickReportBean reportBean = longClickDialog.reportBean;
                    if (reportBean != null) {
                        ReportFacade.onTraceImmediateEvent(
                                "071|007|02|203",
                                new LongClickReportBean(reportBean.upId,
                                        reportBean.contentId,
                                        reportBean.requestId,
                                        reportBean.currentPageId,
                                        autoScrollSwitch));
                    }
                }
                // 长按菜单 投诉功能
                if (!longClickDialog.shareData.isUgcNativeAd) {
                    longClickDialog.hiddenItems.add(LongClickShareMenu.feedback);
                }
                // 长按菜单 内容详情
                if (AdCacheConfig.getInstance().isRcmdReply()) {
                    longClickDialog.hiddenItems.add(LongClickShareMenu.contentDetail);
                }

                // The unlock-settings item is added outside minor mode when the AppSwitch check
                // passes. Its exposure is reported with the content id, or with null when there is
                // no share data.
                if (!MinorModeManager.isMinorMode()
                        && AppSwitch.isVivoMagazine()) {
                    longClickDialog.hiddenItems.add(LongClickShareMenu.unlockSettings);
                    // 上报长按弹窗曝光
                    ShareData shareData1 = longClickDialog.shareData;
                    String contentId = shareData1 == null ? null : shareData1.id;
                    UnlockWatchVideoBean bean = new UnlockWatchVideoBean();
                    bean.setContentId(contentId);
                    ReportFacade.onTraceImmediateEvent("071|031|02|203", bean);
                }
                // Builds the config, the listener and the dialog fragment, shows the fragment
                // through the context's FragmentManager, notifies onDialogShow, and keeps the
                // fragment on the menu.
                if (!Utils.isEmpty(longClickDialog.pendingItems) || !Utils.isEmpty(longClickDialog.hiddenItems)) {
                    VideoLog.debug("LongClickController", "showLongClickDialog data -> ".concat(String.valueOf(shareData)));
                    longClickDialog.longClickDialog = new LongClickConfig(longClickDialog.context);
                    longClickDialog.longClickDialog.listener = new LongClickShareMenu.LongClickListener(longClickDialog, shareData);
                    LongClickConfig config = longClickDialog.longClickDialog;
                    config.dialogFragment = new LongClickDialogFragment(config.context, longClickDialog.pendingItems,
                            longClickDialog.hiddenItems, LongClickShareMenu.speedOptions, config.listener);
                    FragmentManager fragmentManager = ((FragmentActivity) config.context).getSupportFragmentManager();
                    config.dialogFragment.show(fragmentManager, "LongClickDialogFragment");
                    LongClickConfig.DialogListener dialogListener = config.listener;
                    if (dialogListener != null) {
                        dialogListener.onDialogShow();
                    }
                    longClickDialog.dialogFragment = config.dialogFragment;
                }
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        if (null != longClickListener) {
            longClickDialogManager.closeListener = longClickListener;
        }
    }


    /**
     * 圆角处理
     */
    private static final class RoundOutlineProvider extends ViewOutlineProvider {
        /**
         * The radius is read on every call, and the outline covers the view's full bounds.
         * Example: a 1080 by 1920 view with a 24 px radius gives a rounded rect from 0,0 to
         * 1080,1920 with corners of 24.
         */
        @Override
        public void getOutline(View view, Outline outline) {
            int cornerRadius = ResourceUtils.getDimensionPixelOffset(R.dimen.ugc_video_outline_radius);
            int width = view.getWidth();
            int height = view.getHeight();
            outline.setRoundRect(0, 0, width, height, cornerRadius);
        }
    }

    public void setIconAreaShown(boolean isLiked) {
        iconAreaController.setLikedState(isLiked);
    }

    /**
     * Stores the hint, and when the page becomes visible decides whether to keep the current
     * playback speed. The speed is reset when the item has no video (whatever the hint), when the
     * speed belongs to another host context, when the key is empty, or when the key differs from
     * the stored one.
     */
    public void setUserVisibleHint(boolean userVisibleHint) {
        this.userVisibleHint = userVisibleHint;
        SmallVideoDetailPageItem item = currentItem;
        if (item == null) {
            return;
        }
        OnlineVideo video = item.video;
        if (video == null) {
            UgcRealSpeedManager.getInstance().reset();
            return;
        }
        if (userVisibleHint) {
            Context context = getHostContext();
            // A null context gives 0. Only positive hash codes take part in the host comparison,
            // so 0 or a negative hash skips it.
            int hashCode = context == null ? 0 : context.hashCode();
            String speedKey;
            // The key is the aggregation id when one is present, otherwise the video id. Example:
            // with stored key A, a new video in aggregation A keeps the speed even though its
            // video id differs.
            if (TextUtils.isEmpty(video.aggregationId)) {
                speedKey = video.videoId;
            } else {
                speedKey = video.aggregationId;
            }
            UgcRealSpeedManager speedManager = UgcRealSpeedManager.getInstance();
            int sceneType = video.sceneType;
            boolean hostChanged = false;
            if (hashCode > 0) {
                int ownerHashCode = speedManager.speedSource;
                if (ownerHashCode > 0 && ownerHashCode != hashCode) {
                    hostChanged = true;
                }
            }
            VideoLog.debug("UgcRealSpeedManager",
                    "maybeClearSpeed hashCode " + hashCode + " mHashCode " + speedManager.speedSource);
            if (hostChanged) {
                speedManager.reset();
                return;
            }
            if (StringUtils2.isEmpty(speedKey)) {
                speedManager.reset();
                return;
            }
            VideoLog.debug("UgcRealSpeedManager",
                    "maybeClearSpeed speedKey " + speedKey + " mSpeedKey " + speedManager.speedKey + " sceneType "
                            + sceneType + " mSceneType " + speedManager.sceneType);
            if (!speedKey.equals(speedManager.speedKey)) {
                VideoLog.debug("UgcRealSpeedManager", "maybeClearSpeed clear!");
                speedManager.reset();
            }
        }
    }

    /**
     * Runs the cheap checks now and posts the full add. A true result means the post was queued,
     * even if addSecondaryDetailView later bails on its item or context checks.
     */
    public boolean tryAddSecondaryDetailView() {
        if (rootView != null || rootContainer == null || rootContainer.getChildCount() > 0) {
            return false;
        }

        rootContainer.post(() -> addSecondaryDetailView());
        return true;
    }

    /**
     * Binds an item to the views. It sets the cover offset and the user-area margins, hides the
     * root for video type 6, rebuilds the icon area and the like controller, resets the hint,
     * loads the cover, applies a saved interest record, and shows or hides the unlock view. The
     * cover offset is computed from currentItem, not from the item argument.
     */
    public void bindItem(SmallVideoDetailPageItem item, int from) {
        if (coverImage != null) {
            SmallVideoDetailPageItem smallVideoDetailPageItem = currentItem;
            if (smallVideoDetailPageItem != null && smallVideoDetailPageItem.video != null) {
                OnlineVideo video = currentItem.video;
                int total = currentItem.total;
                int count = currentItem.count;
                // For horizontal-swipe layouts, a landscape cover is lifted by VideoCoverUtil's
                // scaled offset and its top margin is cleared; portrait or square covers use
                // offset 0. Other layouts reset the translation.
                if (VideoLayoutHelper.getInstance().isHorizontalSwipe(total, count, currentItem)) {
                    float offset = 0.0f;
                    int coverWidth = VideoCoverUtil.getCoverWidth(video);
                    int coverHeight = VideoCoverUtil.getCoverHeight(video);
                    if (coverWidth > coverHeight) {
                        offset = VideoCoverUtil.getScaledOffset(coverWidth, coverHeight);
                    }
                    FrameLayout.LayoutParams layoutParams =
                            (FrameLayout.LayoutParams) coverImage.getLayoutParams();
                    layoutParams.topMargin = 0;
                    coverImage.setLayoutParams(layoutParams);
                    coverImage.setTranslationY(-offset);
                } else {
                    coverImage.setTranslationY(0.0f);
                }
            }
        }
        int marginLeft = ResourceUtils.getDimensionPixelOffset(R.dimen.small_video_detail_user_name_margin);
        int marginRight = ResourceUtils.getDimensionPixelOffset(R.dimen.small_video_detail_user_name_margin_right);
        if (userAreaLayout != null) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) userAreaLayout.getLayoutParams();
            layoutParams.setMargins(marginLeft, 0, marginRight, 0);
            userAreaLayout.setLayoutParams(layoutParams);
        }
        // Zeroing the size means a later showCoverImage without cover dimensions posts
        // coverRetryRunnable instead of loading at once. The one-shot pre-draw listener in
        // initViews does not measure again once it has run.
        containerHeight = 0;
        containerWidth = 0;
        if (item != null && item.video != null && item.video.type == 6) {
            setRootVisibility(View.GONE);
        } else {
            setRootVisibility(View.VISIBLE);
        }

        IconAreaController iconArea = iconAreaController;
        PlayerPanelHost host = hostView;
        if (item != null && item.video != null) {
            OnlineVideo itemVideo = item.video;
            iconArea.sourceType = from;
            // The image callback is created once per controller, while the click listener below is
            // rebuilt on every bind.
            if (iconArea.imageCallback == null) {
                if (host instanceof androidx.fragment.app.Fragment) {
                    iconArea.imageCallback = new RequestHost((androidx.fragment.app.Fragment) host);
                } else if (host instanceof View) {
                    iconArea.imageCallback = new RequestHost((FragmentActivity) ((View) host).getContext());
                }
            }
            iconArea.singleClickListener = new IconAreaClickListener(iconArea);
            if (iconArea.frameContainer != null) {
                iconArea.bindVideo(itemVideo);
                if (iconArea.frameContainer != null) {
                    // The previous like controller is flagged destroyed and loses its view before
                    // the new one takes over the same like views. Any leftover like animation is
                    // removed and the icon is made visible again.
                    UgcLikeController oldLikeController = iconArea.likeController;
                    if (oldLikeController != null) {
                        VideoLog.debug("UgcLikeController", "controller onDestroy ");
                        VideoLog.debug("UgcLikeController", "onDestroy :" + oldLikeController.toString());
                        oldLikeController.isDestroyed = true;
                        oldLikeController.view = null;
                    }
                    FrameLayout likeIconArea = iconArea.likeAnimContainer;
                    if (likeIconArea != null) {
                        DetailLikeAnimHelper.removeLikeAnimation(likeIconArea);
                    }
                    ImageView likeIcon = iconArea.likeIcon;
                    if (likeIcon != null) {
                        likeIcon.setVisibility(View.VISIBLE);
                    }
                    UgcLikeController likeController = new UgcLikeController(iconArea.context, itemVideo,
                            iconArea.likeArea, iconArea.likeIcon, iconArea.likeCountText, false, iconArea.likeCallback);
                    iconArea.likeController = likeController;
                    likeController.inDetailPage = true;
                    likeController.init();
                }
                if (iconArea.frameContainer != null && iconArea.commentArea != null && iconArea.commentIcon != null) {
                    iconArea.updateCommentCount(itemVideo);
                    iconArea.commentIcon.setImageResource(R.drawable.kxk_sdk_icon_btn_comment);
                    iconArea.commentArea.setOnTouchListener(new ActionDownTouchListener(iconArea));
                    iconArea.commentArea.setOnClickListener(iconArea.singleClickListener);
                }
                // Shareable items show the share icon and count; other items show the more icon
                // with matching talkback text. Both use the same press-fade click listener.
                if (iconArea.frameContainer != null) {
                    int sharedCount = itemVideo.getSharedCount();
                    if (iconArea.canShare(item)) {
                        iconArea.shareIcon.setImageResource(R.drawable.kxk_sdk_icon_btn_share);
                        iconArea.updateShareCount(sharedCount, item);
                    } else {
                        iconArea.shareIcon.setImageResource(R.drawable.kxk_sdk_icon_btn_more);
                        iconArea.shareCountText.setText(R.string.kxk_sdk_vv_ad_more);
                        AccessibilityUtils.setContentDescriptionById(iconArea.shareArea,
                                R.string.ugc_video_unshare_count_more_talk_back);
                    }
                    ViewUtils2.setPressFadeClickListener(iconArea.shareArea, iconArea.shareIcon, iconArea.singleClickListener);
                }
                // The mute controls show only for source 910, with their state taken from
                // AudioUtils.
                if (from == 910) {
                    ViewUtils2.setViewVisibility(iconArea.muteHintView, View.VISIBLE);
                    ViewUtils2.setViewVisibility(iconArea.muteAnimation, View.VISIBLE);
                    ViewUtils2.setViewVisibility(iconArea.muteAnimationView, View.VISIBLE);
                    iconArea.setMuteState(AudioUtils.isMuted());
                    ViewUtils2.setPressFadeClickListener(iconArea.muteHintView, iconArea.muteAnimationView,
                            new MuteClickListener(iconArea));
                } else {
                    ViewUtils2.setViewVisibility(iconArea.muteHintView, View.GONE);
                    ViewUtils2.setViewVisibility(iconArea.muteAnimation, View.GONE);
                    ViewUtils2.setViewVisibility(iconArea.muteAnimationView, View.GONE);
                }
                // A system volume of 0 forces mute on for every source, not just 910.
                if (AudioUtils.getVolume() == 0) {
                    AudioUtils.setMuted(true, true);
                    iconArea.setMuteState(true);
                }
            }
        }
        setAutoScrollHint(View.GONE);
        ensureImageLoader();
        hostView.showContentApi();
        if (coverImage != null) {
            DetailPageController controller = pageController;
            if (controller != null) {
                // The cover follows the play area's vertical offset through setCoverTranslationY.
                controller.setPlayAreaTranslateListener(offset -> setCoverTranslationY(offset));
            }
        }
        showCoverImage(item);

        if (noDataController != null) {
            noDataController.setVisibilityState(View.GONE);
        }

        // Without a video the bind stops here, skipping the interest sync, onItemBound and the
        // unlock view update. detailDataController must be set for items that have a video.
        OnlineVideo video = item == null ? null : item.video;
        if (video == null) {
            return;
        }

        // A local interest record with a count of 0 or more overrides the video's like count and
        // liked flag. Example: a record with count 12 makes the page show 12 likes.
        if (InterestManager.getInstance().hasRecord(video.videoId)) {
            InterestInfo info = InterestManager.getInstance().getRecord(video.videoId);
            if (info.count >= 0) {
                video.setLikedCount(info.count);
                video.setUserLiked(info.status);
            }
        }

        detailDataController.onItemBound(item);
        updateUnlockWatchView(false);
    }

    public void updateIconAreaVideo(OnlineVideo video) {
        iconAreaController.updateCommentCount(video);
    }

    /**
     * Opens the long-press menu for the current item. It stops if the item is a non-native ad, if
     * a drag-scale or refresh drag is in progress, or if the seek bar layout returns true from
     * createMobileNetworkView. It then dismisses the hint popup, reports the click, and lets
     * ShareUtils decide which share targets appear before the dialog is built. currentItem must be
     * non-null once the early checks have passed.
     */
    public void onShareClick(ShareData data) {
        SmallVideoDetailPageItem currentItem1 = currentItem;
        if (currentItem1 != null
                && currentItem1.video != null
                && currentItem1.video.isAdsType()
                && !currentItem1.video.isUgcNativeAd) {
            return;
        }

        if (DragVideoDetailView.isDragScaling) {
            return;
        }

        if (UgcRefreshLayout.isDragIntercepted) {
            return;
        }

        UgcSeekBarRelativeLayout seekBarRelativeLayout =
                SeekBarManager.getInstance().getLayout();
        if (seekBarRelativeLayout != null && seekBarRelativeLayout.createMobileNetworkView()) {
            return;
        }

        AutoScrollHintPopup.dismissHint();
        LongClickReportBean bean = null;
        if (currentItem.video != null) {
            String openId = String.valueOf(SmallVideoFacade.getInstance().getOpenTraceCode(getHostContext()));
            String reqId = String.valueOf(currentItem.video.ugcReqId);
            String requestTime = String.valueOf(currentItem.video.ugcRequestTime);
            String id = String.valueOf(currentItem.resolveVideoId());
            String tag = String.valueOf(currentItem.reasonTag);
            bean = new LongClickReportBean(openId, reqId, requestTime, id, tag);
            bean.upSource = currentItem.video.upSource;
        }
        // The click is reported even when there is no video, in which case the bean is null.
        ReportFacade.onTraceImmediateEvent("071|001|02|203", bean);


        LongClickReportBean finalBean = bean;
        ShareUtils.checkShareTargets((showWeixin, showSinaWeibo) -> showLongClickDialog(data, finalBean, showWeixin, showSinaWeibo));

    }

    /**
     * Shows the unlock-watch overlay when forced, or when UnlockManager asks for it for this video
     * id and ad flag, inflating the stub the first time it is needed. Showing hides the user area,
     * dismisses the guide and routes swipes to onSlideToUploader; hiding restores the user area.
     */
    public void updateUnlockWatchView(boolean shouldShow) {
        String videoId = "";
        String title = "";
        if (currentItem != null && currentItem.video != null) {
            title = currentItem.video.title;
        }
        boolean isAdItem = false;
        if (currentItem != null && currentItem.video != null && currentItem.video.isAdsType()) {
            isAdItem = true;
        }
        if (currentItem != null) {
            videoId = currentItem.videoId;
        }
        if (shouldShow
                || UnlockManager.getInstance().shouldShowUnlockView(videoId, isAdItem)) {
            if (unlockWatchView == null) {
                unlockWatchView = (UgcUnLockWatchVideoView) unlockWatchStub.inflate();
            }
            VideoLog.debug(TAG, "handleUnlockWatchVideoView VISIBLE id = " + videoId
                    + " , title = " + title + " , view = " + unlockWatchView);
            if (unlockWatchView != null) {
                unlockWatchView.setVisibility(View.VISIBLE);
                unlockWatchView.setVideoId(videoId);
                unlockWatchView.showEveryTimeLimit(shouldShow);
                unlockWatchView.bringToFront();
                if (pageListener != null) {
                    pageListener.onUserAreaVisibilityChanged(View.GONE);
                }
                UgcGuideViewManager.dismissGuide();
                unlockWatchView.setListener(new UgcUnLockWatchVideoView.OnSwipeListener() {
                    @Override
                    public void onSwipe() {
                        if (pageListener != null) {
                            pageListener.onSlideToUploader();
                        }
                    }
                });
            }
        } else {
            VideoLog.debug(TAG, "handleUnlockWatchVideoView GONE id = " + videoId
                    + " , title = " + title + " , view = " + unlockWatchView);
            if (unlockWatchView != null) {
                unlockWatchView.setVisibility(View.GONE);
            }
            if (pageListener != null) {
                pageListener.onUserAreaVisibilityChanged(View.VISIBLE);
            }
        }
        // Runs only while the page is shown. The watch-on event is reported on the change from not
        // showing to showing, and then UnlockManager's flag is synced. Example: a visible view
        // with the flag false reports once and sets the flag; the next visible call sees true and
        // reports nothing.
        if (isPageShown) {
            boolean visible = this.unlockWatchView != null && this.unlockWatchView.getVisibility() == View.VISIBLE;
            if (visible && !UnlockManager.getInstance().unlockViewShowing) {
                // 避免重复上报
                UnlockWatchVideoReporter.reportWatchVideoOn(videoId);
            }
            UnlockManager.getInstance().setUnlockViewShowing(visible);
        }
    }

    /**
     * Puts the page into the no-data state. It resets the icon and user areas, creates the no-data
     * controller the first time it is needed and shows it, stops the seek bar loading while the
     * page is shown, hides the root, and paints the cover with a plain background color.
     */
    public void resetDetailPage(SmallVideoDetailPageItem item) {
        ensureImageLoader();
        hostView.showContentApi();
        resetDetailViews();
        if (noDataController == null) {
            noDataController = new VerticalNoDataController(hostView, getHostContext());
        }
        if (currentItem != null) {
            noDataController.setVideoId(currentItem.resolveVideoId());
        }
        noDataController.setVisibilityState(View.VISIBLE);

        if (isPageShown) {
            UgcSeekBarRelativeLayout seekBarRelativeLayout = SeekBarManager.getInstance().getLayout();
            if (seekBarRelativeLayout != null) {
                seekBarRelativeLayout.showLoading(false);
            }
        }
        setRootVisibility(View.GONE);
        // With a pager holding exactly one item, the no-data view stays visible. Otherwise, while
        // the page is shown, the label is cleared and the view is hidden unless the current
        // position is the last item; for example, position 4 of 5 keeps it and position 2 hides
        // it. While the page is not shown, the item's video id is saved as the label, so
        // onPageStateChanged resets again when that item appears.
        if (containPagerHelper == null || containPagerHelper.getItemCount() != 1) {
            if (isPageShown) {
                noDataController.label = null;
                if (containPagerHelper == null
                        || containPagerHelper.getItemCount() - 1 != containPagerHelper.getCurrentPosition()) {
                    noDataController.setVisibilityState(View.GONE);
                }
            } else {
                if (item != null) {
                    noDataController.setVideoId(null);
                    noDataController.label = item.videoId;
                }
            }
        }
        if (coverImage != null) {
            coverImage.setImageResource(R.color.small_video_detail_undercarriage_bg);
        }
    }

    /**
     * Loads the cover for an item, trying these steps in order. It skips when the player is
     * already on this video, skips a repeated URL, reuses a preloaded bitmap or drawable, uses a
     * fit-center load for live types, uses a sized load when the cover dimensions are known, posts
     * a retry while the container height is 0, and finally falls back to a default load.
     */
    public void showCoverImage(SmallVideoDetailPageItem item) {
        if (item == null || item.video == null) {
            return;
        }
        if (coverImage == null) {
            return;
        }
        VideoLog.debug(TAG, "INTO_DETAIL showCoverImage begin");
        OnlineVideo video = item.video;

        // 如果所显示的内容与当前播放的内容相同，则直接return掉
        boolean hasPosition = PlayerProgressCache
                .hasPosition(video.videoId, video.sceneType);

        boolean isCurrentSceneCache = TextUtils.equals(
                PlayerProgressCache.getCurrentSceneId(), video.videoId);

        boolean isImmediatePlay = (video.pageFrom == 903);
        // The cover is skipped when the progress cache has a position for this video and scene and
        // the current scene id is this video, unless pageFrom is 903.
        if (hasPosition && isCurrentSceneCache && !isImmediatePlay) {
            VideoLog.debug(TAG, "INTO_DETAIL showCoverImage return 1");
            return;
        }

        String videoId = video.getVideoId();
        String coverUrl = item.sourceId;
        if (!TextUtils.isEmpty(coverUrl) && TextUtils.equals(coverUrl, this.coverUrl)) {
            VideoLog.debug(TAG, "INTO_DETAIL showCoverImage url equal");
            return;
        }
        if (pageListener != null) {
            pageListener.onResetCoverImage();
        }

        coverImage.setVisibility(View.VISIBLE);
        // The previous bitmap is cleared for every video except the first one, which keeps its
        // current image.
        if (!video.isFirstVideo) {
            coverImage.setImageBitmap(null);
        }

        // The URL is stored before the later returns, so a repeated call is skipped even when this
        // one took a shortcut path.
        this.coverUrl = coverUrl;
        VideoLog.debugFormat(TAG, "INTO_DETAIL  showCoverImage start : %s", coverUrl);

        // Bidding ads and image sets hide the cover but still fall through to loading.
        if (AdsHelper.getInstance().isBiddingVideoAd(video.ad) || video.isImageSet) {
            coverImage.setVisibility(View.GONE);
        }

        // Light-load path for load UI type 1 or page 903. A preloaded bitmap is reused when its
        // key matches the video id; otherwise a preloaded drawable with a matching path is used.
        // FIT_CENTER applies when PlayCoverScaleUtil asks for it or the video cannot be cut
        // safely. A recycled bitmap is not set, yet the method still returns.
        if (video.mLoadUiType == 1 || isImmediatePlay) {
            VideoLog.debug(TAG, "INTO_DETAIL light load cover ");
            Bitmap coverBitmap = PreloadManager.getInstance().coverBitmap;
            if (coverBitmap != null && TextUtils.equals(video.videoId, PreloadManager
                    .getInstance().coverKey)) {
                VideoLog.debug(TAG, "INTO_DETAIL light load cover by ShareCover");
                boolean shouldFit = PlayCoverScaleUtil.shouldUseFitCenter((Activity) getHostContext(), videoContainer, video);
                boolean canSafeCut = OcrCutManager.getInstance().canSafeCutVideo(video, videoContainer);
                ImageView.ScaleType scaleType = (shouldFit || !canSafeCut) ?
                        ImageView.ScaleType.FIT_CENTER
                        : ImageView.ScaleType.CENTER_CROP;
                coverImage.setScaleType(scaleType);
                if (!coverBitmap.isRecycled()) {
                    coverImage.setImageBitmap(coverBitmap);
                }
                return;
            }
            Drawable coverDrawable = PreloadManager.getInstance().coverDrawable;
            if (coverDrawable != null && TextUtils.equals(video.videoId, PreloadManager.getInstance().lastCoverPath)) {
                VideoLog.debug(TAG, "INTO_DETAIL light load cover by ShareDrawable");
                boolean shouldFit = PlayCoverScaleUtil.shouldUseFitCenter((Activity) getHostContext(), videoContainer, video);
                boolean canSafeCut = OcrCutManager.getInstance().canSafeCutVideo(video, videoContainer);
                ImageView.ScaleType scaleType = (shouldFit || !canSafeCut) ?
                        ImageView.ScaleType.FIT_CENTER
                        : ImageView.ScaleType.CENTER_CROP;
                coverImage.setScaleType(scaleType);
                coverImage.setImageDrawable(coverDrawable);
                return;
            }
        }
        // An empty video id ends the method before any network load.
        if (TextUtils.isEmpty(videoId)) {
            VideoLog.debug(TAG, "live not set url");
            return;
        }
        // 所有视频都添加上报
        boolean isLiveVideo = video.videoType == 1
                || video.videoType == 6;
        ImageLoadReportBean reportBean = new ImageLoadReportBean(
                video.getCoverUrl(),
                videoId,
                isLiveVideo ? "2" : "3",
                String.valueOf(video.getCoverWidth()),
                String.valueOf(video.getCoverHeight()),
                video.getCoverExt(),
                video.getCoverScore(),
                "2");

        ImageLoadReportHelper.getInstance().addImageLoadBaseInfo(coverUrl, reportBean);
        // Video types 1 and 6 always load with FIT_CENTER through displayWithCallback, without the
        // request host.
        if (isLiveVideo) {
            coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (coverOptionsBuilder != null) {
                coverOptionsBuilder.scaleType = ImageView.ScaleType.FIT_CENTER;
                coverOptions = coverOptionsBuilder.build();
            }
            ImageLoader.getInstance().displayWithCallback(getHostContext(), this.coverUrl, coverImage, coverOptions);
            return;
        }

        // With known cover dimensions, the pending retry is cancelled, the scale type is computed,
        // and the sized load is posted to run after the current layout work.
        if (coverHeight > 0 && coverWidth > 0) {
            VideoLog.error(TAG, "showCoverImage : cover size valid");
            if (videoContainer.getHandler() != null) {
                videoContainer.removeCallbacks(coverRetryRunnable);
                VideoLog.error(TAG, "showCoverImage : cover size valid : removeCallbacks");
            }
            updateCoverScaleType();
            ImageView.ScaleType coverScaleType = coverOptions.scaleType;
            coverImage.setScaleType(coverScaleType);
            videoContainer.post(() -> loadCoverImage());
            return;
        }

        // Cancels any queued retry so that at most one is pending.
        if (videoContainer.getHandler() != null) {
            videoContainer.removeCallbacks(coverRetryRunnable);
            VideoLog.error(TAG, "showCoverImage : removeCallbacks");
        }
        if (coverOptionsBuilder == null || coverOptions == null || coverImage == null) {
            return;
        }
        if (0 == containerHeight) {
            VideoLog.error(TAG, "showCoverImage : mVideoContainerHeight is 0");
            videoContainer.post(coverRetryRunnable);
            return;
        }

        Activity activity = (Activity) getHostContext();
        // FIT_CENTER is used when PlayCoverScaleUtil asks for it, unless forced fit is on;
        // otherwise coverOptions keeps its last scale type.
        if (PlayCoverScaleUtil.shouldUseFitCenter(activity, videoContainer, item.video)
                && !isCoverForcedFit()) {
            coverOptionsBuilder.scaleType = ImageView.ScaleType.FIT_CENTER;
            coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            coverOptions = coverOptionsBuilder.build();
        }
        ImageLoader.getInstance().loadWithOptions(getHostContext(), imageLoaderRequest, this.coverUrl, coverImage, coverOptions);
    }

    /**
     * Handles the page leaving or entering the screen, and does nothing until pageController is
     * set. Hiding clears isPageShown, the free-unlock flag, the hint, the volume receiver and the
     * loading pulse. Showing acts only on the change from hidden to shown. In both cases
     * pageListener is then told the hot-rank and user-area state, and on large-screen devices
     * hiding reloads the cover.
     */
    public void onPageStateChanged(boolean isPageShow) {
        if (pageController == null) {
            return;
        }
        if (!isPageShow) {
            isPageShown = false;
            UnlockManager.getInstance().freeUnlockEnabled = false;
            setAutoScrollHint(View.GONE);
            unregisterVolumeReceiver();
            if (alphaAnimator != null) {
                alphaAnimator.cancel();
            }

        }
        if (isPageShow && !isPageShown) {
            // A video that is still loading gets a pulsing loader (alpha 1 to 0.6 over 1500 ms,
            // reversing forever) and its icon area hidden. The return leaves isPageShown false and
            // skips the listener calls, so a later show call enters this branch again.
            if (null != currentItem && null != currentItem.video && currentItem.video.isLoadingVideo) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    if (alphaAnimator != null) {
                        alphaAnimator.cancel();
                    }
                    alphaAnimator = ObjectAnimator.ofFloat(loadingView, View.ALPHA, 1.0F, 0.6F);
                    alphaAnimator.setDuration(1500);
                    Interpolator scrollInterpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.4f, 1f);
                    alphaAnimator.setInterpolator(scrollInterpolator);
                    alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    alphaAnimator.start();
                }
                if (null != iconAreaController) {
                    ViewUtils2.setViewVisibility(iconAreaController.frameContainer, View.GONE);
                }
                return;
            }
            if (alphaAnimator != null) {
                alphaAnimator.cancel();
            }
            isPageShown = true;
            SdkReportBean.ActionBean actionBean = new SdkReportBean.ActionBean();
            // Without an item the method returns after isPageShown is set, before the report and
            // the listener calls.
            if (null == currentItem) {
                return;
            }
            OnlineVideo video = currentItem.video;
            if (null != video) {
                actionBean.requestId = "";
                actionBean.actionType = 1;
                actionBean.photoId = video.videoId;
                actionBean.showType = 2;
                // The reported position is one-based: index 0 becomes 1.
                actionBean.position = currentItem.index + 1;
                actionBean.totalDuration = video.duration;
                actionBean.timeStamp = System.currentTimeMillis();
                actionBean.requestId = video.ksReqId;
                actionBean.expTag = video.ksExpTag;
                KsSdkReporter.getInstance().addActionBean(video.videoId, actionBean);
            }
            if (null != noDataController) {
                String label = noDataController.label;
                // A label left by resetDetailPage while the page was hidden, if it matches this
                // item's video id, triggers the deferred reset now.
                if (!StringUtils2.isEmpty(label) && label.equals(currentItem.videoId)) {
                    resetDetailPage(null);
                }
            }
            if (currentItem != null && currentItem.video != null) {
                boolean showUnlockTips = UnlockManager.getInstance().canShowUnlockTips();
                boolean lastFreePlay = UnlockManager.getInstance().isLastFreePlay();
                boolean isHotVideo = AdsHelper.getInstance().isImageAdType(currentItem.video.type)
                        || AdsHelper.getInstance().hasFileMaterial(currentItem.video.ad);
                boolean isLockedVideo = UnlockManager.isLocked();
                // For a locked video on the last free play with tips allowed, and only if it is
                // neither an image ad nor an ad with file material, the video id is stored as
                // pending in UnlockManager.
                if (showUnlockTips && lastFreePlay
                        && isLockedVideo && !isHotVideo) {
                    UnlockManager.getInstance().pendingVideoId = currentItem.video.videoId;
                }
            }

            if (video != null) {
                // The mute controls are re-evaluated from pageFrom 910 on every show, mirroring
                // bindItem's mute handling.
                if (video.pageFrom == 910) {
                    ViewUtils2.setViewVisibility(iconAreaController.muteHintView, View.VISIBLE);
                    ViewUtils2.setViewVisibility(iconAreaController.muteAnimation, View.VISIBLE);
                    ViewUtils2.setViewVisibility(iconAreaController.muteAnimationView, View.VISIBLE);
                    iconAreaController.setMuteState(AudioUtils.isMuted());
                } else {
                    ViewUtils2.setViewVisibility(iconAreaController.muteHintView, View.GONE);
                    ViewUtils2.setViewVisibility(iconAreaController.muteAnimation, View.GONE);
                    ViewUtils2.setViewVisibility(iconAreaController.muteAnimationView, View.GONE);
                }
            }
            updateUnlockWatchView(false);
            updateIconAreaVideo(currentItem.video);
        }
        // This assumes pageListener is set.
        pageListener.onHotRankShow(currentItem, isPageShow);
        pageListener.onBindUserArea(currentItem, isPageShow);
        if (!isPageShow) {
            // On large-screen devices the cover is shown again as the page hides.
            if (DeviceUtils.isLargeScreenDevice()) {
                showCoverImage(currentItem);
            }
        }
    }
}
