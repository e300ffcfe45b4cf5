/*
 * Runs a vertically paged small-video feed. It turns pager callbacks and bus events into changes
 * to the shared page list, the uploader header, playback and exposure reports. onInitArguments
 * reads the arguments and builds the data controller, and onPagerInit wires the adapter and the
 * helper sources to that controller's list. After that, onPageSelected runs on each page change to
 * report, load more, preload and, in the recommend feed, request ads. Ad inserts, follow-card
 * inserts and removals of deleted videos all edit pageItems, renumber item indexes and notify the
 * adapter in the same order. onReallyResume and onReallyPause come in pairs to time how long each
 * page stayed in view.
 */
package com.quadedor.vv.small.videocontainer.recommend;

import feedevent.HasFooterViewChangeEvent;
import interest.CancelInterestEvent;
import com.quadedor.vv.small.fullplayer.FullScreenExitEvent;
import event.VideoDeleteEvent;
import ugcevent.SingleClickBottomTabEvent;
import refresh.RefreshEvent;
import com.quadedor.vv.small.eventbus.UserRcmdCardFeedBackEvent;
import com.quadedor.vv.small.eventbus.ProtocolUpdateDyEvent;
import com.quadedor.vv.small.eventbus.SdkUploaderDetailEvent;
import com.quadedor.vv.small.eventbus.SwitchFullPlayerEvent;
import com.quadedor.vv.small.eventbus.UserRcmdCardUpdateEvent;
import pageinfo.PageItemInfoEvent;
import com.quadedor.vv.small.eventbus.SlideStyleEvent;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.event.SizedEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.account.AccountInfo;
import com.quadedor.vv.baselibrary.account.AccountFacade;

import com.quadedor.vv.baselibrary.utils.ReceiverUtils;

import adcheck.AdChecker;

import com.quadedor.vv.aggregation.PositionListener;

import com.quadedor.vv.report.alg.AlgDataManager;

import appstore.AppStoreSecurityUtils;

import live.ConfigFlagManager;
import bottomarea.BottomAreaListener;
import bottomarea.BottomAreaManager;

import com.vivo.adsdk.ads.view.DebouncedClickListener;

import com.quadedor.vv.aggregation.eventbus.AggregationCardVideoChangeEvent;
import com.quadedor.vv.aggregation.eventbus.AggregationInsertApplyEvent;
import com.quadedor.vv.aggregation.eventbus.AggregationInsertLoadEvent;
import com.quadedor.vv.aggregation.eventbus.AggregationPlayCountEvent;
import com.quadedor.vv.baselibrary.config.ConfigFlags;
import com.quadedor.vv.baselibrary.config.StrategyRegistry;
import com.quadedor.vv.baselibrary.config.BrowserExtraParam;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.view.CustomFrameLayout;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.ActivityUtils;
import com.quadedor.vv.baselibrary.utils.BackgroundExecutor;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.utils.FastClickUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ActivityUtils2;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.UploaderInfoManager;
import com.quadedor.vv.online.UploaderPageChecker;
import com.quadedor.vv.online.config.RefreshConfig;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.event.UserProtocolOpenEvent;
import com.quadedor.vv.online.model.FollowRecordInfo;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.smallvideo.UgcPullAnimatorListener;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.view.SlideGuidePopup;
import com.quadedor.vv.online.widget.LeftSlideManager;
import com.quadedor.vv.online.widget.MainPageScrollLayout;
import com.quadedor.vv.online.widget.SmallVideoDetailLoadMoreFooterView;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.progress.PlayerProgressManager;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.inhouse.login.LoginReportHelper;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.kssdk.KsSdkReporter;
import com.quadedor.vv.report.kssdk.SdkReportBean;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.controller.ScrollStateController;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView2;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.UgcGuideViewManager;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.eventbus.AutoScrollViewDismissEvent;
import com.quadedor.vv.small.eventbus.BottomPhotoIconEvent;
import com.quadedor.vv.small.eventbus.ClientSortEvent;
import com.quadedor.vv.small.eventbus.CloseRecommendEvent;
import com.quadedor.vv.small.eventbus.LoadMoreEvent;
import com.quadedor.vv.small.eventbus.PagePositionEvent;
import com.quadedor.vv.small.eventbus.PageScrollStateEvent;
import com.quadedor.vv.small.eventbus.PlayVideoEvent;
import com.quadedor.vv.small.eventbus.ScrollFinishedEvent;
import com.quadedor.vv.small.eventbus.UpdateFragmentVisibleEvent;
import com.quadedor.vv.small.eventbus.UploaderHideEvent;
import com.quadedor.vv.small.eventbus.UploaderInfoEvent;
import com.quadedor.vv.small.eventbus.WindowModeEvent;
import com.quadedor.vv.small.ugcsdk.UgcSdkSmallChannelFragment;
import com.quadedor.vv.small.utils.FeedAdUtils;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.utils.RecommendDataHelper;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;
import com.quadedor.vv.small.videocontainer.VideoDataController;
import com.quadedor.vv.small.videocontainer.VideoDetailDelegate;
import com.quadedor.vv.small.videocontainer.VideoContainerView;
import com.quadedor.vv.small.videocontainer.VvAdsManager;
import com.quadedor.vv.small.videocontainer.model.PageDurationBean;
import com.quadedor.vv.small.preload.PreloadManager;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.TraceUtil;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.IPlayModel;

import evaluation.EvaluationMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.FollowTabEvent;
import events.FullScreenEnterEvent;
import events.LandscapeEvent;
import uievent.PageSelectedEvent;
import events.ScreenInfoEvent;

import feedback.FeedbackHelper;

import com.quadedor.vv.online.interest.event.UpInterestEvent;

import com.quadedor.vv.baselibrary.utils.FontUtils;

import insertad.InsertAdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger;

import login.LoginSource;

import org.greenrobot.eventbus.ThreadMode;

import pagefrom.PageFromHolder;

import pageevents.PushPrePlayEvent;
import com.quadedor.vv.small.eventbus.UpdateCurrentPageItemInfoEvent;

import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.preload.PreloadUtils;

import com.quadedor.vv.report.DeviceIdProxy;

import playerevents.ExitFullScreenEvent;
import slide.SimulateScrollCancelEvent;

import playstate.PlayStateManager;

import rcmd.UserRcmdManager;

import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;

import com.quadedor.vv.baselibrary.utils.ScreenUtils;

import com.quadedor.vv.small.SmallVideoFacade;

import com.quadedor.vv.small.report.utils.DetailSelectReporter;

import com.quadedor.vv.baselibrary.storage.CachePrefs;

import switches.RefreshSwitchManager;

import trace.ExposeTraceBean;
import trace.PagePathBean;

import event.CollectChangedEvent;
import uievents.PageChangedEvent;

/**
 * Delegate for the main small-video pager, covering both the recommend feed and the follow feed
 * (fromFollow). It keeps pageItems, the adapter and the positions used for ads and follow inserts
 * in step with each other. It is registered with the event bus from onCreate to onDestroy and with
 * AccountFacade from onPagerInit to onDestroy.
 */
public class MainVideoDetailDelegate extends VideoDetailDelegate implements AccountFacade.AccountListener,
        ViewPager.OnPageChangeListener, SwipeToLoadLayout.LoadMoreListener {

    private static final String TAG = "MainVideoDetailDelegate";
    /**
     * Static, so every instance shares it. Only the first non-empty load since the class was
     * loaded shows the slide guide in onDataLoaded, which then clears the flag.
     */
    public static boolean firstLoadPending = true;
    /**
     * Static and shared by every instance. It is set while a pager is dragging or settling and
     * cleared when it goes idle. autoPlayNext does nothing while it is set.
     */
    public static boolean isScrollingAway;
    private String hostEntrance;
    private String videoSrc;
    /**
     * Set on each real resume. onReallyPause subtracts it to get the browse time, and a value of
     * zero or less makes the delayed expose path skip saving.
     */
    private long pageStartTime;
    private View bottomArea;
    private View contentView;
    /**
     * Set just before a programmatic page move, so the next onPageSelected hands the slide-up
     * report an automatic switch. onPageSelected clears it afterwards.
     */
    private boolean isAutoSwitching;
    public BrowserExtraParam browserExtraParam;
    private String preloadVideoId;
    private String configFlag;
    private DetailDataController dataController;
    private String enterVideoId;
    private View loginLayout;
    /** The load-more footer of the refresh layout, shown or hidden by the container. */
    private View statusView;
    private TextView loginButton;
    public int detailStyle;
    /**
     * Stored by doRefresh. The next backward page selection consumes it and skips one backward
     * behavior callback.
     */
    private boolean fromTabClick;
    boolean shouldDrawUi;
    private VideoListInput videoListInput;
    /**
     * Updated only while isMainPage() holds, unlike the base currentIndex. Follow-card inserts,
     * card feedback and aggregation changes therefore use the last position selected on the main
     * page.
     */
    private int currentPosition;
    /**
     * Start of the open exposure window. saveExposeDuration charges the time since then to a page
     * and restarts the window; zero means no window is open yet.
     */
    private long resumeStartTime;
    private boolean hasPageScrolled;
    /**
     * Last ViewPager scroll state. Any non-zero value (dragging or settling) pushes a follow
     * insert one page further in computeInsertPosition, and isUgcVisible needs it to be zero.
     */
    private int scrollState;
    private SlideBarAdSource slideBarAdSource;
    /**
     * Video id of the last selected page. onPageSelected posts a play event only when the newly
     * selected id differs from it.
     */
    private String currentVideoId;
    /**
     * Wall-clock milliseconds of the last refresh, from doRefresh or setLastRefreshTime.
     * autoRefreshIfNeeded measures the interval against it.
     */
    private long lastRefreshTime;
    private FeedbackHelper feedbackHelper;
    private MineNetDataSource mineDataSource;
    private UserFeedbackPreLoadPresenter userFeedbackPresenter;
    private String channelId;
    private String channelName;
    private String videoAppId;
    /**
     * Keeps reportCurrentItem from acting twice for the same page. It is reset on pause and when a
     * different video is selected.
     */
    private boolean hasSentTrace;
    /**
     * User id of the last UploaderInfoEvent posted. isCurrentScene uses it to skip reposting the
     * same uploader, so calling clearLastUserId forces the next post.
     */
    private String lastUserId;
    public UgcSeekBarRelativeLayout seekBarView;
    private SlideGuidePopup slideGuidePopup;
    /**
     * True from onReallyResume until onReallyPause; onFullPlayerChange also sets it. Aggregation
     * changes, page dimming and some uploader-mode play events are ignored while it is false.
     */
    private boolean hasResumed;
    /** Whether the container already decided on the network-exception preload for this page. */
    public boolean preloadHandled;
    /** While set, the feedback preload leaves the feed's later items alone. */
    public static boolean sSkipFeedbackPreload;
    /**
     * False until the first onPageSelected. Until then the primary-view listener treats the shown
     * page as slid up, so its player may autoplay.
     */
    private boolean hasSelectedPage;
    /**
     * Pager index of the last ad slot, reset to zero by refreshes. insertAdVideo recomputes it
     * before every insert, and tryInsertAd compares it with the pager count.
     */
    private int adInsertPosition;
    /**
     * Page id taken in onInitArguments. It keys this pager's state in VvAdsManager, so resets,
     * dislike counts and cache clearing apply to this pager only.
     */
    private int pageSessionId;
    /**
     * Makes onReallyPause save and report exposure at most once per resume. onReallyResume clears
     * it.
     */
    private boolean hasSavedDuration;
    public int pageFrom;
    private boolean showSearchEntrance;
    public boolean isMainDetailPage;
    private boolean firstShow = true;
    private boolean isFirstResume = true;
    private int lastPosition = 0;
    /**
     * Furthest index selected on the main page since the last refresh. Follow inserts go just past
     * it and ad positions are validated against it. A deletion sets it to the current index, and
     * refreshes reset it to zero.
     */
    private int maxPosition = 0;
    public boolean isFromDetailPage = false;
    private boolean isFromMessage = false;
    /**
     * Set by onPageSelected when the selected page holds a different video, and cleared when a
     * drag starts. When the pager goes idle, the idle scroll state and the seek bar are restored
     * only if it is still false.
     */
    private boolean isVideoChanged = false;
    private boolean needRefreshOnReturn = false;
    private boolean isSlidingUp = false;
    /**
     * Set by the load-more event handlers. removeExtraItems trims the list only while it is set,
     * and clears it on the first call.
     */
    private boolean needLoadMoreAfterAdd = false;
    /**
     * Set when login succeeds while the follow feed is hidden. The next onReallyResume then shows
     * content, refreshes and clears it.
     */
    private boolean pendingFollowRefresh = false;
    /**
     * Passed through to uploader info and to the SDK uploader view; it stays -1 until
     * setSourceType is called.
     */
    private int sourceType = -1;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted 150 ms after the pager goes idle, and removed when a scroll starts or a page-selected
     * request arrives. This rebuilds the uploader header only for the settled page, with no play
     * report.
     */
    private Runnable resetScrollRunnable = new Runnable() {
        @Override
        public void run() {
            updateVideoInfo(currentIndex, false);
        }
    };
    /**
     * The container given to the constructor, viewed as a data source. Many methods also cast it
     * to MainVideoContainerFragment, so the container must be both.
     */
    private VideoDataSource parentCallback;

    /**
     * The cast below throws ClassCastException unless the container also implements
     * VideoDataSource.
     */
    public MainVideoDetailDelegate(VideoContainerView callback) {
        super(callback);
        parentCallback = (VideoDataSource) callback;
    }

    /**
     * Returns true only for a video with no bound activity, an empty POI id and a follow record
     * that has cover info. changeBottomPhotoIcon tries this after the photo-detail check fails.
     */
    private boolean isNeedChangeBottomPhotoIcon(OnlineVideo mOnlineVideo) {
        Logger.debug(TAG, "isNeedChangeBottomPhotoIcon");
        if (mOnlineVideo == null) {
            return false;
        }
        Logger.debug(TAG, "isNeedChangeBottomPhotoIcon-videoId: " + mOnlineVideo.getVideoId());
        if (mOnlineVideo.getBindActivityInfo() != null) {
            return false;
        }
        if (!TextUtils.isEmpty(mOnlineVideo.getPoiId())) {
            return false;
        }
        FollowRecordInfo aggregationRecordInfo = mOnlineVideo.aggregateFollowDetail;
        if (aggregationRecordInfo == null) {
            return false;
        }
        return aggregationRecordInfo.coverInfo != null;
    }

    /**
     * Returns true for a photo detail of aggregate type 1 or 2 with a non-empty thumb url, on a
     * video with no bound activity or POI id. Example: a type 2 detail with a thumb returns true,
     * while a type 3 detail with a thumb falls through to false.
     */
    private boolean isNeedChangeBottomPhotoIconByPhoto(OnlineVideo mOnlineVideo) {
        Logger.debug(TAG, "isNeedChangeBottomPhotoIcon");
        if (mOnlineVideo == null) {
            return false;
        }
        Logger.debug(TAG, "isNeedChangeBottomPhotoIcon-videoId: " + mOnlineVideo.getVideoId());
        if (mOnlineVideo.getPhotoDetail() == null) {
            return false;
        }
        if (mOnlineVideo.getBindActivityInfo() != null) {
            return false;
        }
        if (!TextUtils.isEmpty(mOnlineVideo.getPoiId())) {
            return false;
        }
        if (mOnlineVideo.getPhotoDetail().getAggregateType() == 2
                || mOnlineVideo.getPhotoDetail().getAggregateType() == 1) {
            if (!TextUtils.isEmpty(mOnlineVideo.getPhotoDetail().getThumbUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新contentview下边距
     *
     * @param bottomMargin contentview下边距值
     */
    private void updateBottomMargin(int bottomMargin) {
        // Applies for any config flag, so callers can invoke this without checking.
        if (contentView == null) {
            return;
        }
        CustomFrameLayout vpContainer = (CustomFrameLayout) contentView.findViewById(R.id.small_video_container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vpContainer.getLayoutParams();
        // An unchanged margin returns early, so repeated calls, such as hiding the tip on every
        // update, request no new layout pass.
        if (params.bottomMargin == bottomMargin) {
            return;
        }
        params.setMargins(0, 0, 0, bottomMargin);
        vpContainer.setLayoutParams(params);
    }

    private void onContentCleared() {
    }

    /**
     * Decides whether uploader info should be posted for userId. The answer is never outside the
     * main page or main tab, always when no user has been posted yet, and otherwise only for a
     * different user. Example: lastUserId "a" with userId "a" gives false, while userId "b" gives
     * true.
     */
    private boolean isCurrentScene(String userId) {
        if (!isMainPage()) {
            return false;
        }
        if (!SmallVideoFacade.getInstance().isInMainPageFragmentTab()) {
            return false;
        }
        if (StringUtils.isEmpty(lastUserId)) {
            return true;
        }
        return !lastUserId.equals(userId);
    }

    /**
     * Shows the search entry only when the arguments asked for it. Its click is debounced by
     * DebouncedClickListener and opens the search page through the router.
     */
    private void initSearchEntrance(View contentView) {
        if (contentView == null) {
            return;
        }
        FrameLayout searchLayout = (FrameLayout) contentView.findViewById(R.id.channel_main_search_layout);
        ImageView searchImg = (ImageView) contentView.findViewById(R.id.channel_main_search_img);
        if (showSearchEntrance) {
            if (searchLayout != null) {
                searchLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (searchLayout != null) {
                searchLayout.setVisibility(View.GONE);
            }
        }
        if (showSearchEntrance) {
            searchImg.setImageResource(SmallVideoFacade.getInstance().getSearchIconResId());
            searchLayout.setVisibility(View.VISIBLE);
            searchLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    RouterDispatcher.openUri(MainVideoDetailDelegate.this.getActivity(), RouterUrls.UGC_SEARCH_PAGE);
                }
            });
        } else {
            searchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unknown videos or empty ids count as different, so onPageSelected treats a page it cannot
     * identify as a video change.
     */
    private boolean isSameVideo(int firstPosition, int secondPosition) {
        OnlineVideo firstVideo = getVideoAt(firstPosition);
        OnlineVideo secondVideo = getVideoAt(secondPosition);
        if (firstVideo == null || secondVideo == null
                || TextUtils.isEmpty(firstVideo.videoId) || TextUtils.isEmpty(secondVideo.videoId)) {
            return false;
        }

        return firstVideo.videoId.equals(secondVideo.videoId);
    }

    /**
     * Handed to the slide guide popup as its callback. It animates scroll progress and page alpha
     * from 0 back up to 1, reversing the fade that onDataLoaded starts.
     */
    private void fadeInView() {
        animateScrollProgress(0.f, 1.f);
    }

    /**
     * Writes into the static MainPageScrollLayout.sCanSlideStyle whether the video allows the
     * slide style: it must not be fw, not a user recommendation card and not a left-slide
     * candidate. Only the recommend feed on the main page posts it, as a SlideStyleEvent carrying
     * the opposite value.
     */
    private void updateScrollStyle(OnlineVideo mOnlineVideo) {
        if (mOnlineVideo == null) {
            return;
        }

        boolean isCanSlideShow = LeftSlideManager.getInstance().canSlide(mOnlineVideo, isFromDetailPage, pageFrom,
                isFollowScene);

        MainPageScrollLayout.sCanSlideStyle = !mOnlineVideo.fw && !UserRcmdManager.getInstance().isUserRcmd(mOnlineVideo)
                && !isCanSlideShow;

        if (!fromFollow && isMainPage()) {
            if (MainPageScrollLayout.sCanSlideStyle) {
                EventBus.getDefault().post(new SlideStyleEvent(false));
            } else {
                EventBus.getDefault().post(new SlideStyleEvent(true));
            }
        }
    }

    /**
     * Only the follow feed depends on login. Logged out, it shows the login view, which also hides
     * the feedback view; otherwise it shows the feed content.
     */
    private void checkLoginState() {
        if (!fromFollow) {
            return;
        }

        if (!AccountFacade.isLoggedIn()) {
            showLoginView();
        } else {
            showContent();
        }
    }

    /**
     * Sets the bottom margin of the refresh layout and does nothing before that view exists.
     */
    private void setRefreshLayoutMargin(int margin) {
        View refreshView = findViewById(R.id.refresh_layout);
        if (refreshView == null) {
            return;
        }

        FrameLayout.LayoutParams llParams = (FrameLayout.LayoutParams) refreshView.getLayoutParams();
        llParams.bottomMargin = margin;
        refreshView.setLayoutParams(llParams);
    }

    /**
     * The bottom tab shows only when every condition holds. The video must not forbid the home
     * page, the feed must be recommend (shouldInterceptBack), and it must not be a user card, live
     * or game, or an interactive page. Left slide must be allowed and the host must be the SDK
     * channel fragment. The same 1 or 0 goes to LeftSlideManager.
     */
    private void updateBottomTabState(OnlineVideo mOnlineVideo, int position) {
        if (slideWorksPresenter == null) {
            return;
        }

        boolean forbidHomePage = mOnlineVideo.forbidHomePage == 1;

        boolean hasInterest = UserRcmdManager.getInstance().isUserRcmd(mOnlineVideo);

        boolean isLiveOrGame = SmallVideoFacade.getInstance().isLiveOrGame(mOnlineVideo);

        boolean isInteractive = isInteractivePosition(position);
        boolean showBottomTab = LeftSlideManager.getInstance().canSlide(mOnlineVideo, isFromDetailPage, pageFrom,
                isFollowScene);
        //是否是UGCSDK宿主
        boolean isSdkPage = parentCallback instanceof MainVideoContainerFragment
                && ((MainVideoContainerFragment) parentCallback).getParentFragment() instanceof UgcSdkSmallChannelFragment;

        int showBottomTabLayout = !forbidHomePage && shouldInterceptBack() && !hasInterest && !isLiveOrGame
                && !isInteractive && showBottomTab && isSdkPage ? 1 : 0;

        slideWorksPresenter.setBottomTabVisible(showBottomTabLayout != 0);

        slideWorksPresenter.setCurrentPosition(position);

        LeftSlideManager.getInstance().setSlideState(getContext(), showBottomTabLayout);
    }

    /**
     * Portrait puts the tab-bar height under the refresh layout and nothing under the footer;
     * landscape swaps the two. Example: in landscape the refresh margin is 0 and the footer margin
     * is the tab height.
     */
    private void updateFooterMargin(boolean isLandscape) {
        setRefreshLayoutMargin(isLandscape ? 0 :
                ResourceUtils.getDimensionPixelSize(R.dimen.home_bottom_tab_layout_height_ugc));

        View footView = findViewById(R.id.frame_footer_view);
        if (footView == null) {
            return;
        }
        int bottomMargin = isLandscape ? ResourceUtils.getDimensionPixelSize(R.dimen.home_bottom_tab_layout_height_ugc) : 0;
        FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) footView.getLayoutParams();
        flParams.bottomMargin = bottomMargin;
        footView.setLayoutParams(flParams);
    }

    private void applyWindowStyle(Activity activity) {
        ActivityUtils2.setStatusBarMode(activity, false);
    }

    /**
     * Posts PlayVideoEvent with the activity hash whenever a video exists at newIndex. The
     * recommend-data helper hears of the position only when no load runs. In uploader mode it also
     * needs a follow feed that has resumed inside the main tab.
     */
    private void triggerPlayVideoEvent(int newIndex) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        OnlineVideo onlineVideo = getVideoAt(newIndex);
        if (onlineVideo == null) {
            return;
        }
        int hashCode = activity.hashCode();
        String mOnlineVideoId = onlineVideo.getVideoId();
        EventBus.getDefault().post(new PlayVideoEvent(mOnlineVideoId, hashCode).setSceneType(onlineVideo.sceneType));
        if (SmallVideoFacade.getInstance().isUploader()
                && (!fromFollow || !hasResumed || !SmallVideoFacade.getInstance().isInMainPageFragmentTab())) {
            Logger.warn(TAG, "triggerPlayVideoEvent setUploadInsert stop");
            return;
        }

        if (isLoading()) {
            return;
        }
        RecommendDataHelper.getInstance().onPlayPosition(newIndex);
    }

    private void releaseActionExpo(long pageDuration) {
        ActionExpoItem actionExpoItem = AlgDataManager.getInstance().createCurrentExpoItem(pageDuration);
        AlgDataManager.getInstance().addExpoItem(actionExpoItem);
    }

    /**
     * Adds one to the index of every item after startIndex, so the item just inserted keeps
     * startIndex. Example: after inserting at 5 in a list now holding 8 items, the items at 6 and
     * 7 still carry 5 and 6, and these become 6 and 7.
     */
    private void shiftPositionsAfter(int startIndex) {
        if (pageItems == null || pageItems.size() == 0) {
            return;
        }

        for (int i = startIndex + 1; i < pageItems.size(); i++) {
            int currentPos = ((SmallVideoDetailPageItem) pageItems.get(i)).index;
            ((SmallVideoDetailPageItem) pageItems.get(i)).index = currentPos + 1;
        }
    }

    /**
     * The debounced click first starts login and then refreshes the visible content, which also
     * reports the login view exposure.
     */
    private void bindLoginButton() {
        if (loginButton == null) {
            return;
        }

        loginButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                jumpToLogin();
                refreshVideos();
            }
        });
    }

    //详情页泛圈子按钮
    private void changeBottomPhotoIcon(OnlineVideo video) {
        Logger.debug(TAG, "changeBottomPhotoIcon");
        if (SmallVideoFacade.getInstance().disablePhotoIcon) {
            return;
        }
        if (isNeedChangeBottomPhotoIconByPhoto(video)) {
            Logger.debug(TAG, "changeBottomPhotoIcon, change photo icon by photo detail");
            EventBus.getDefault().post(new BottomPhotoIconEvent(true,
                    new BottomPhotoIconEvent.IconInfo(video.getPhotoDetail().getThumbUrl(),
                            video.getPhotoDetail().getAggregateType(), video.videoId,
                            video.getPhotoDetail().getAggregateId(), video.getPhotoDetail().getTopicName(),
                            video.aggregateFollowDetail)));
        } else if (isNeedChangeBottomPhotoIcon(video)) {
            Logger.debug(TAG, "changeBottomPhotoIcon, change photo icon by follow record");
            FollowRecordInfo followDetail = video.aggregateFollowDetail;
            EventBus.getDefault().post(new BottomPhotoIconEvent(true,
                    new BottomPhotoIconEvent.IconInfo(followDetail.coverInfo.thumbUrl, 4, video.videoId,
                            NumberUtils.parseInt(followDetail.followRecordId), followDetail.mainTitle, followDetail)));
        } else {
            Logger.debug(TAG, "changeBottomPhotoIcon, default photo icon");
            EventBus.getDefault().post(new BottomPhotoIconEvent(false, null));
        }
    }

    /**
     * Animates a fraction f over 200 ms and maps it to startY + (endY - startY) * f. The result
     * feeds both onScrollProgress and the current page's detail alpha. Example: going from 1 to 0,
     * f = 0.25 gives 0.75.
     */
    private void animateScrollProgress(float startY, float endY) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator = ValueAnimator.ofFloat(1.0f);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f = (Float) valueAnimator.getAnimatedValue();
                float overallYScroll = (endY - startY) * f + startY;
                MainVideoDetailDelegate.this.onScrollProgress(overallYScroll);

                SmallVideoDetailDelegate delegate = getDetailDelegate();
                if (delegate != null) {
                    delegate.changePageDetailAlpha(overallYScroll);
                }
            }
        });
        valueAnimator.start();
    }

    /** Dims the detail of the page the pager shows now. */
    private void changeItemAlpha(float alpha) {
        // The base class picks the detail delegate; before any page view exists the call has no
        // effect.
        SmallVideoDetailDelegate delegate = getDetailDelegate();
        if (delegate != null) {
            delegate.changePageDetailAlpha(alpha);
        }
    }

    /**
     * Skipped on the first resume, for a logged-out follow feed, and for repeat calls within
     * FastClickUtils' window, which is keyed per feed. When a refresh is due, the data is emptied
     * and content shown before refreshData runs.
     */
    private void autoRefreshIfNeeded() {
        if (isFirstResume) {
            return;
        }

        if (fromFollow && !AccountFacade.isLoggedIn()) {
            return;
        }

        if (FastClickUtils.isFastClick("check_auto_refresh_" + fromFollow)) {
            Logger.debugFormat(TAG, "checkAutoRefresh isFastClick : %s", fromFollow);
            return;
        }

        long diff = System.currentTimeMillis() - lastRefreshTime;

        if (shouldAutoRefresh(diff)) {
            if (dataController != null) {
                dataController.setData(Collections.emptyList());
            }
            showContent();
            refreshData();
        }
    }

    /**
     * Returns early without an activity or controller, or when the controller refuses a refresh.
     * It zeroes the furthest position and the ad slot, and the recommend feed also resets this
     * pager's ad scene and cache. It stores fromTabClick for onPageSelected and stamps
     * lastRefreshTime only after the refresh starts.
     */
    private void doRefresh(boolean fromTabClick, boolean fromBottom, String scrollId) {
        if (getActivity() == null) {
            return;
        }
        if (dataController == null) {
            return;
        }
        if (!dataController.canRefresh()) {
            return;
        }
        maxPosition = 0;
        adInsertPosition = 0;
        if (!fromFollow) {
            VvAdsManager.getInstance().resetScene(pageSessionId);
            SmallVideoFacade.getInstance().notifyClearAdCache(pageSessionId);
        }
        this.fromTabClick = fromTabClick;
        dataController.refresh(fromTabClick, fromBottom, scrollId);
        ScrollStateController.getInstance().setRefreshState(false);
        Logger.debug(TAG, "onRefresh executed, isFromFollow = " + fromFollow + ",tabClick = " + fromTabClick
                + ",fromBottom = " + fromBottom);
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * 跳转到登录
     */
    private void jumpToLogin() {
        FragmentActivity activity = ((MainVideoContainerFragment) parentCallback).getActivity();
        if (activity == null) {
            return;
        }
        // The login source is set before login starts, so the login flow sees it.
        LoginSource.setSource("8");
        AccountFacade.login(activity, "ugc_video_follow");
    }

    /**
     * Sends uploader data only when isCurrentScene allows it. SDK uploaders go to
     * UploaderInfoManager, and all others are pushed through the facade at once.
     */
    private void updateUploaderData(Activity activity, OnlineVideo mOnlineVideo, boolean hasAttached) {
        if (!isCurrentScene(mOnlineVideo.userId)) {
            return;
        }
        if (UploaderPageChecker.isSdkUploader(mOnlineVideo, pageFrom)) {
            UploaderInfoManager.getInstance().showUploader(activity, mOnlineVideo, sourceType);
        } else {
            SmallVideoFacade.getInstance().updateUploaderDataImmediate(activity, mOnlineVideo.userId, mOnlineVideo.source,
                    hasAttached, mOnlineVideo.videoId, mOnlineVideo.getUserIconUrl());
        }
    }

    /**
     * Places a follow card just past the furthest viewed page. Example: with maxPosition 4, from
     * position 2 the result is 5. At position 4 while idle the result is 5, and at 4 while the
     * pager is scrolling it is 6.
     */
    private int computeInsertPosition(int currentPos) {
        int insertPos = maxPosition + 1;

        if (currentPos < maxPosition) {
            return insertPos;
        }

        // 正在滑动时再往后插入一位
        if (scrollState != 0) {
            insertPos++;
        }

        return insertPos;
    }

    /**
     * Derives the ad slot from VvAdsManager's request count, period, first position and dislike
     * count. Example with offset 3, period 5, count 2 and no dislikes: 3 + 5 * 1 - 1 = 7. With
     * offset 0, period 5, count 2 and one dislike: 2 * 5 - 1 - 1 = 8. Each disliked or deleted
     * video therefore pulls the slot one page earlier.
     */
    private int computeAdInsertPosition() {
        int position = 0;
        int insertStrategy = VvAdsManager.getInstance().getRequestCount(pageSessionId);
        int factor = VvAdsManager.getInstance().getAdPeriod(pageFrom);
        int offset = VvAdsManager.getInstance().getFirstPosition(pageFrom);
        int costedPosition = VvAdsManager.getInstance().getDislikeCount(pageSessionId);
        if (offset > 0) {
            position = offset + factor * (insertStrategy - 1) - 1 - costedPosition;
        } else {
            position = insertStrategy * factor - 1 - VvAdsManager.getInstance().getDislikeCount(pageSessionId);
        }
        return position;
    }

    private SmallPlayControlView getPlayControlView() {
        SmallVideoDetailDelegate detailDelegate = getDetailDelegate();
        if (detailDelegate == null) {
            return null;
        }
        PlayerWrapper holder = detailDelegate.getPlayControlHolder();
        if (holder == null) {
            return null;
        }
        return (SmallPlayControlView) holder.getPlayerContainer();
    }

    /**
     * Writes isStore into every item of that aggregation; an empty id or an empty list changes
     * nothing.
     */
    private void updateStoreStatus(String aggregationId, int isStore, List<SmallVideoDetailPageItem> list) {
        if (TextUtils.isEmpty(aggregationId) || ListUtils.isEmpty(list)) {
            return;
        }

        for (SmallVideoDetailPageItem pageItem : list) {
            OnlineVideo mOnlineVideo = pageItem.getVideo();
            if (mOnlineVideo != null && aggregationId.equals(mOnlineVideo.aggregationId)) {
                mOnlineVideo.isStore = isStore;
            }
        }
    }

    private void dispatchUpInterest(UpInterestEvent event) {
        if (feedbackHelper != null) {
            feedbackHelper.onUpInterest(event);
        }
    }

    /**
     * Static and list-based, so it works on any page list. Every video of the user gets the new
     * follow flag; an unfollow also clears its user tag, and user recommendation cards get
     * followType 1 or 0.
     */
    public static void updateFollowStatus(String userId, boolean isFollow, List<SmallVideoDetailPageItem> pageItems) {
        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(pageItems)) {
            return;
        }

        for (SmallVideoDetailPageItem pageItem : pageItems) {
            OnlineVideo mOnlineVideo = pageItem.getVideo();
            if (mOnlineVideo != null && userId.equals(mOnlineVideo.userId)) {
                mOnlineVideo.setFollowed(isFollow ? 1 : 0);
                if (!isFollow) {
                    mOnlineVideo.setUserTag(0);
                }

                boolean hasInterest = UserRcmdManager.getInstance().isUserRcmd(mOnlineVideo);
                if (hasInterest) {
                    mOnlineVideo.userRcmdUser.followType = isFollow ? 1 : 0;
                }
            }
        }
    }

    /**
     * Only hides the feedback helper's view, when the helper exists.
     */
    private void pauseDetailPlayer() {
        if (feedbackHelper != null) {
            feedbackHelper.hideView();
        }
    }

    private void initBottomArea(View contentView) {
        bottomArea = contentView.findViewById(R.id.bottom_area);
    }

    private void initBottomAnimation() {
        // The offset is read once, when the listener is added. onHide slides the bottom area down
        // by it and onShow slides it back to 0, each over 200 ms; both skip when the area was
        // never found.
        float translationY = SmallVideoFacade.getInstance().getImmersiveBottomViewHeight(configFlag);

        BottomAreaManager.getInstance().addListener(configFlag, new BottomAreaListener() {
            @Override
            public void onHide() {
                if (bottomArea != null) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(bottomArea, "translationY", 0f, translationY);
                    animator.setDuration(200);
                    animator.start();
                }
            }

            @Override
            public void onShow() {
                if (bottomArea != null) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(bottomArea, "translationY", translationY, 0f);
                    animator.setDuration(200);
                    animator.start();
                }
            }
        });
    }

    /**
     * The button must exist in the layout, since its typeface is set without a null check.
     */
    private void initLoginView() {
        loginLayout = findViewById(R.id.small_video_immersive_login_layout);
        loginButton = (TextView) findViewById(R.id.btn_login);
        Typeface typeface = FontUtils.getTypeface(70, 0);
        loginButton.setTypeface(typeface);
    }

    /**
     * Reports the page duration at once. It adds the source and current page ids from
     * DeviceIdProxy, using the literal "null" for an empty page id, and the content id of the last
     * opened player's bean when that bean is a PlayerBean.
     */
    private void reportExposeDuration(long duration) {
        IRealPlayer lastOpenPlaySdk = VivoVideoEngineShareData.getLastOpenPlaySdk();
        PlayerBean playerBean = null;
        if (lastOpenPlaySdk != null) {
            IPlayModel currentBean = lastOpenPlaySdk.getCurrentBean();
            if (currentBean instanceof PlayerBean) {
                playerBean = (PlayerBean) currentBean;
            }
        }
        PageDurationBean durationBean = new PageDurationBean();
        durationBean.exposeDuration = String.valueOf(duration);
        durationBean.pageSource = String.valueOf(DeviceIdProxy.getInstance().getSourcePageId(getContext()));
        String pageId = DeviceIdProxy.getInstance().getCurrentPageId(getContext());
        durationBean.currentPageId = TextUtils.isEmpty(pageId) ? "null" : pageId;
        if (playerBean != null) {
            durationBean.contentId = playerBean.videoId;
        }
        ReportFacade.onTraceImmediateEvent("004|077|98|156", durationBean);
    }

    private void initSeekBar(View contentView) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!SeekBarManager.getInstance().shouldShowSeekBar) {
            return;
        }
        int seekBarId = R.id.ugc_video_activity_seek_bar;
        // One seek bar per activity, found by id. An existing bar is reused and gets a fresh
        // player view, and otherwise a new one is created.
        View existingView = activity.findViewById(seekBarId);
        if (existingView == null) {
            seekBarView = new UgcSeekBarRelativeLayout(activity);
            seekBarView.setId(seekBarId);
        } else {
            seekBarView = (UgcSeekBarRelativeLayout) existingView;
            seekBarView.createPlayerView();
        }
        // The follow scene hosts the bar inside its left page, while other feeds put it on the
        // activity's content root.
        if (isFollowScene) {
            ViewGroup container = (ViewGroup) contentView.findViewById(R.id.main_left_page);
            ViewGroup parent = (ViewGroup) seekBarView.getParent();
            // An Android view may have only one parent, so the bar is detached from its old parent
            // before it is added.
            if (parent != null) {
                parent.removeView(seekBarView);
            }
            container.addView(seekBarView);
        } else {
            ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
            ViewGroup parent = (ViewGroup) seekBarView.getParent();
            if (parent != null) {
                parent.removeView(seekBarView);
            }
            container.addView(seekBarView);
        }
        SeekBarManager.getInstance().bindLayout(seekBarView);
    }

    /**
     * Loads more when three or fewer pages remain from the current one, unless the feedback
     * preload is still requesting. Example: 10 pages with currentIndex 7 gives 10 - 7 = 3, so it
     * loads.
     */
    private void refreshOnEmpty() {
        if (userFeedbackPresenter != null && userFeedbackPresenter.isRequesting()) {
            return;
        }
        if (viewPagerAdapter.getCount() - currentIndex <= 3) {
            Logger.debug(TAG, "onVideoFeedback start prev load more.");
            onLoadMore();
        }
    }

    private void initFooterLoadMore() {
        // Pull-to-refresh is off on this layout, so only the load-more footer works. The footer is
        // kept as statusView for setFooterVisibility.
        refreshLayout.setRefreshEnabled(false);
        View footerView = refreshLayout.getFooterView();
        statusView = footerView;
        if (footerView instanceof SmallVideoDetailLoadMoreFooterView) {
            ((SmallVideoDetailLoadMoreFooterView) footerView)
                    .setIUgcPullAnimatorListener(new UgcPullAnimatorListener() {
                        @Override
                        public String getLoadMoreText() {
                            if (dataController != null) {
                                return dataController.getLoadMoreText();
                            }
                            return null;
                        }

                        @Override
                        public void onPullStart() {
                            if (!fromFollow) {
                                ReportFacade.onTraceImmediateEvent("002|009|02|156", null);
                            }
                        }

                        @Override
                        public boolean canPull() {
                            return true;
                        }

                        @Override
                        public boolean canLoadMore() {
                            return true;
                        }

                        // Only the follow feed re-runs onDataLoaded when the footer completes, and
                        // only when the feedback helper exists.
                        @Override
                        public void onCompleted() {
                            if (fromFollow && feedbackHelper != null) {
                                onDataLoaded();
                            }
                        }
                    });
        }
    }

    /**
     * Recommend feed only. It clears the pending video first, inserts the card just past
     * maxPosition, renumbers later items and hands the list to the adapter. It passes the current
     * video's id so the pager keeps that video, then notifies the adapter and syncs the
     * controller's data.
     */
    private void followStrategyInsert(OnlineVideo video) {
        if (!fromFollow && video != null && viewPagerAdapter != null && pageItems != null) {
            UserRcmdManager.getInstance().setPendingVideo(null);
            int curPos = currentPosition;
            int insertPos = computeInsertPosition(curPos);
            Logger.debug(TAG, "followStrategy curPos " + curPos + " insertPos " + insertPos);
            SmallVideoDetailPageItem pageItem = VideoPlayerConverter.toDetailPageItem(video, insertPos, null, 3);
            pageItems.add(insertPos, pageItem);
            shiftPositionsAfter(insertPos);
            ((ContainPageCallbacks) viewPagerAdapter).setPages(pageItems);
            // The current video is read after the insert. currentPosition lies before the insert
            // point, so it still names the same page.
            OnlineVideo currentVideo = getVideoAt(curPos);
            String videoId = currentVideo != null ? currentVideo.videoId : null;
            ((ContainPageCallbacks) viewPagerAdapter).updateVideoPosition(videoId, -1);
            ((ContainPageCallbacks) viewPagerAdapter).selectPage(-2);
            viewPagerAdapter.notifyDataSetChanged();
            VideoDataController controller = dataController;
            if (controller != null) {
                controller.updateData(pageItems);
            }
        }
    }

    /**
     * Runs in a fixed order. It computes the slot and validates it against the pager count and
     * maxPosition, drops a null ad, and skips the insert when an ad already sits there. Then it
     * adds the item, passes the playing item to the adapter, renumbers later items, notifies the
     * adapter and preloads the ad's player.
     */
    private void insertAdVideo(OnlineVideo video) {
        adInsertPosition = computeAdInsertPosition();
        Logger.debugFormat("VvAdsManager", "MainVideoDetailDelegate insertAds lastInsertPos = %s", adInsertPosition);

        int pagerCount = viewPagerAdapter == null ? 0 : viewPagerAdapter.getCount();
        if (!VvAdsManager.getInstance().isValidInsertPosition(pagerCount, maxPosition, adInsertPosition)) {
            Logger.error("VvAdsManager", "MainVideoDetailDelegate insertAds position not valid!");
            return;
        }

        if (video == null) {
            Logger.error("VvAdsManager", "MainVideoDetailDelegate insertAds video is null!");
            return;
        }
        SmallVideoDetailPageItem pageItem = VideoPlayerConverter.toDetailPageItem(video, adInsertPosition, null, 3);

        // 该位置已是广告时不重复插入
        if (adInsertPosition >= 0 && adInsertPosition < pageItems.size()) {
            SmallVideoDetailPageItem oldItem = (SmallVideoDetailPageItem) pageItems.get(adInsertPosition);
            if (oldItem != null && AdChecker.getInstance().isAdItem(oldItem.video)) {
                return;
            }
        }

        if (pageItems != null) {
            pageItem.pageFrom = pageFrom;
            pageItem.reportFrom = pageFrom;
            if (videoListInput != null) {
                // The ad takes the refresh count of the current list request.
                video.refreshCount = videoListInput.refreshCount;
            }

            pageItems.add(adInsertPosition, pageItem);
        }

        Logger.debugFormat("VvAdsManager", "MainVideoDetailDelegate  success intsertPos = %s", adInsertPosition);

        // Before renumbering, the current page's play url and video id go to the adapter. As the
        // log text says, this keeps the playing video's position after the shift.
        if (viewPager != null && pageItems != null && viewPager.getCurrentItem() < pageItems.size()
                && viewPager.getCurrentItem() >= 0) {
            SmallVideoDetailPageItem itemPair = (SmallVideoDetailPageItem) pageItems.get(viewPager.getCurrentItem());
            if (itemPair != null) {
                String playingVideoId = itemPair.getVideoId();
                String uniqueVideoId = itemPair.playUrl;
                Logger.error(TAG, "setVideoIdNeedKeepPosition videoId = " + playingVideoId + " , uniqueVideoId = "
                        + uniqueVideoId);
                ((ContainPageCallbacks) viewPagerAdapter).replaceVideoId(uniqueVideoId, playingVideoId);
            }
        }

        Logger.debugFormat(TAG, "insert success intsertPos = %s", adInsertPosition);
        shiftPositionsAfter(adInsertPosition);
        ((ContainPageCallbacks) viewPagerAdapter).selectPage(-2);
        viewPagerAdapter.notifyDataSetChanged();

        // Unless the ad disables preload, a player bean for it is prepared both in the player
        // factory and as the detail player.
        if (!AdChecker.getInstance().isPreloadDisabled(pageItem.video)) {
            PlayerBean bean = VideoPlayerConverter.toAdVideoPlayerBean(pageItem.video);
            RealPlayerFactory.prepareVideoPlayer(bean);
            PreloadUtils.prepareDetailPlayer(bean);
        }
    }

    /**
     * Reads a flag from the activity's intent and defaults to false. onInitArguments passes it to
     * the data controller as avoidRefresh.
     */
    private boolean shouldInterceptBackIntent() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra("auto_pop_comment_from_message", false);
    }

    /**
     * Acts once per page until hasSentTrace is reset by a pause or by another video's selection.
     * It also marks the facade's exposure as not yet reported.
     */
    public void reportCurrentItem() {
        if (viewPager == null) {
            return;
        }
        SmallVideoDetailPageItem pageItem = getPageItemAt(viewPager.getCurrentItem());
        if (pageItem == null) {
            return;
        }

        OnlineVideo mOnlineVideo = pageItem.getVideo();
        if (mOnlineVideo == null) {
            return;
        }

        if (hasSentTrace) {
            return;
        }
        ExposeTraceBean traceBean = new ExposeTraceBean(pageItem.getVideoId());
        traceBean.sceneType = mOnlineVideo.sceneType;
        traceBean.pageFrom = pageFrom;
        hasSentTrace = true;
        SmallVideoFacade.getInstance().setExposeReported(false);
    }

    /** Another video selected: its expose trace is due, as after a resume. */
    private void reportPageChange(String videoId, int lastPosition) {
        // Compares the new id with the video at the previous position; a null id or the same video
        // leaves the trace state alone.
        if (videoId != null && !videoId.equals(getVideoAt(lastPosition) == null ? null : getVideoAt(lastPosition).videoId)) {
            hasSentTrace = false;
            reportCurrentItem();
        }
    }

    /** The follow feed's login view is in sight: the login report records where it shows. */
    private void reportExposure(String from) {
        LoginReportHelper.reportLoginSource(from);
    }

    /**
     * WindowModeEvent is true only on the first page and carries which feed posted it.
     */
    private void dispatchWindowModeEvent(int position) {
        EventBus.getDefault().post(new WindowModeEvent(position == 0, fromFollow));
    }

    /**
     * True while the feedback helper's view is showing; isUgcVisible relies on it.
     */
    private boolean isFullPlayerActive() {
        return feedbackHelper != null && feedbackHelper.isShowing();
    }

    /**
     * Only SmallVideoDetailViewAdapter knows interactive pages; any other adapter counts as not
     * interactive.
     */
    private boolean isInteractivePosition(int position) {
        return viewPagerAdapter instanceof SmallVideoDetailViewAdapter
                && ((SmallVideoDetailViewAdapter) viewPagerAdapter).isInteractive(position);
    }

    /**
     * With the switch on, the interval is one hour and the network is not checked. With it off,
     * the configured interval applies and protocol access or basic mode is required. Example:
     * switch on and 61 minutes since the last refresh gives 3,660,000 > 3,600,000, so the feed
     * refreshes.
     */
    private boolean shouldAutoRefresh(long diff) {
        boolean isSwitchOn = RefreshSwitchManager.getInstance().isSwitchOn();
        long channelTime = isSwitchOn ? 3600000L : RefreshConfig.getAutoRefreshInterval();
        if (isSwitchOn) {
            return diff > channelTime;
        } else {
            return diff > channelTime && (NetWorkManager.getInstance().protocolAccess()
                    || NetWorkManager.getInstance().isBasicMode());
        }
    }

    @Override
    public void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        this.contentView = contentView;
        // The activity comes from the container fragment. Without it the rest of the setup is
        // skipped, though the base class already has the view.
        FragmentActivity activity = ((MainVideoContainerFragment) parentCallback).getActivity();
        if (activity == null) {
            Logger.error(TAG, "initContentView activity is null");
            return;
        }
        initSearchEntrance(contentView);
        applyWindowStyle(activity);
        initFooterLoadMore();
        // Only a page that is not the main detail page, has its config flag disabled and is not
        // the follow scene lifts the content by the tab height. All other pages bind the bottom
        // area for the aggregation tip and its animation.
        if (!isMainDetailPage && !ConfigFlagManager.getInstance().isEnabled(configFlag) && !isFollowScene) {
            updateBottomMargin(SmallVideoFacade.getInstance().getBottomTabLayoutHeight());
        } else {
            initBottomArea(contentView);
        }
        initLoginView();
        if (feedbackHelper != null) {
            feedbackHelper.initView();
        }

        // The recommend feed shows content at once. The follow feed waits for checkLoginState in
        // onPagerInit.
        if (!fromFollow) {
            showContent();
        }
        initSeekBar(contentView);
        updateFooterMargin(ScreenUtils.isLandscape(getActivity()));
        initBottomAnimation();
    }

    /**
     * Hides the login layout and the feedback view, then tells the facade to lazy-load the right
     * page with no position or video.
     */
    @Override
    public void onLazyDestroyView() {
        super.onLazyDestroyView();
        if (loginLayout != null) {
            loginLayout.setVisibility(View.GONE);
        }
        pauseDetailPlayer();
        SmallVideoFacade.getInstance().onLazyLoadVideoRightPage(getContext(), -1, null);
    }

    /**
     * Forces the next updateVideoInfo to repost the uploader header even for the same user.
     */
    public void clearLastUserId() {
        lastUserId = null;
    }

    /** The feed's list loads wait while a detail page's preload task is bound. */
    public void pauseListLoad() {
        if (dataController != null) {
            dataController.pauseLoad();
        }
    }

    public void cancelListLoad() {
        if (dataController != null) {
            dataController.cancelLoad();
        }
    }

    /** True while the pager shows the feed's pages (not the login or empty view). */
    public boolean isShowingDetail() {
        // Needs a visible pager, a non-empty list and a hidden login layout.
        return viewPager != null && viewPager.getVisibility() == View.VISIBLE && !ListUtils.isEmpty(pageItems)
                && !isContentShowing();
    }

    /** Marks the current page's item as playing or not. */
    public void setPlaying(boolean playing) {
        // Affects only the item at currentIndex; an index outside the list does nothing.
        SmallVideoDetailPageItem item = getPageItemAt(currentIndex);
        if (item != null) {
            item.isPlaying = playing;
        }
    }

    /**
     * Requires onInitArguments to have built the controller, which supplies both the list and the
     * adapter. The slide-bar ad, mine and feedback sources all get that same list and adapter.
     * checkLoginState runs before loadData, so the follow feed shows its login state before any
     * data arrives.
     */
    @Override
    public void onPagerInit() {
        pageItems = dataController.getPageItems();
        slideBarAdSource = new SlideBarAdSource(pageItems);
        mineDataSource = new MineNetDataSource(pageItems);
        userFeedbackPresenter = new UserFeedbackPreLoadPresenter(getContext(), pageItems);

        AccountFacade.addAccountListener(this);
        viewPager.setOnPageChangeListener(this);

        PagerAdapter adapter = dataController.getAdapter();
        viewPagerAdapter = adapter;
        if (adapter instanceof SmallVideoDetailViewAdapter) {
            SmallVideoDetailViewAdapter detailViewAdapter = (SmallVideoDetailViewAdapter) adapter;
            // Each time the primary view changes, its play control and detail delegate learn
            // whether the page counts as slid up. This is true for an upward move and for the
            // first page before any selection.
            detailViewAdapter.primaryViewChangeListener = new SmallVideoDetailViewAdapter.OnPrimaryViewChangedListener() {
                @Override
                public void onPrimaryViewChanged() {
                    SmallPlayControlView playControlView = getPlayControlView();
                    if (playControlView != null) {
                        playControlView.setIsSlideUp(isSlidingUp || !hasSelectedPage);
                    }
                    SmallVideoDetailDelegate detailDelegate = getDetailDelegate();
                    if (detailDelegate != null) {
                        detailDelegate.setAutoPlayEnabled(isSlidingUp || !hasSelectedPage);
                    }
                }
            };
        }

        // The adapter is attached only after the first global layout. The listener removes itself
        // first, so the adapter is set exactly once.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Logger.debug(TAG, "mViewPager addOnGlobalLayoutListener");
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewPager.setAdapter(viewPagerAdapter);
            }
        });

        checkLoginState();

        if (slideWorksPresenter != null) {
            slideWorksPresenter.setAdapter(viewPagerAdapter, pageItems);
        }
        dataController.loadData(false);
        if (slideBarAdSource != null) {
            slideBarAdSource.setAdapter(viewPagerAdapter);
        }
        if (mineDataSource != null) {
            mineDataSource.setAdapter(viewPagerAdapter);
        }

        if (userFeedbackPresenter != null) {
            userFeedbackPresenter.setPagerAdapter(viewPagerAdapter);
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        return !fromFollow;
    }

    /**
     * True only while the login layout is visible.
     */
    public boolean isContentShowing() {
        return loginLayout != null && loginLayout.getVisibility() == View.VISIBLE;
    }

    public void setForceResetZero(boolean forceResetZero) {
        // Needs the pager to exist, as it is used without a null check.
        viewPager.setForceResetZero(forceResetZero);
    }

    /**
     * Loads more when three or fewer pages remain after position and the network allows protocol
     * access or basic mode. Example: 20 pages and position 18 gives 2, so it loads if the network
     * check passes.
     */
    public void loadMoreByPosition(int position) {
        Logger.debug(TAG, "loadMoreDataByPosition start ");
        if (viewPagerAdapter == null) {
            Logger.debug(TAG, "loadMoreDataByPosition return for adapter is null");
            return;
        }
        Logger.debug(TAG, "loadMoreDataByPosition " + viewPagerAdapter.getCount() + " " + position);

        if (viewPagerAdapter.getCount() - position <= 3 && (NetWorkManager.getInstance().protocolAccess()
                || NetWorkManager.getInstance().isBasicMode())) {
            Logger.debug(TAG, "loadMoreDataByPosition start prev load more.");
            onLoadMore();
        }
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public void setFooterVisibility(int visibility) {
        // Requires initFooterLoadMore to have stored the footer; before that the call has nothing
        // to act on.
        statusView.setVisibility(visibility);
    }

    public void refreshSlideWorks() {
        if (slideWorksPresenter != null) {
            slideWorksPresenter.updatePlayIcon();
        }
    }

    public void setSourceType(int mSourceType) {
        this.sourceType = mSourceType;
    }

    public void postLandscapeEvent(boolean shouldSlide) {
        EventBus.getDefault().post(new LandscapeEvent(shouldSlide));
    }

    /**
     * Acts only when the fragment is visible, the event came from this activity and this feed, and
     * both videos exist. A card from another aggregation is sent back to event.lastNum instead. A
     * matching one replaces the current page and rebuilds its info with a play report.
     */
    public void onAggregationCardChange(AggregationCardVideoChangeEvent event) {
        if (!((MainVideoContainerFragment) parentCallback).getUserVisibleHint()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Logger.warn(TAG, "onAggregationCardVideoChangeEvent return for activity is null");
            return;
        }
        if (activity.hashCode() != event.activityHashCode) {
            Logger.warn(TAG, "onAggregationCardVideoChangeEvent return no current activity");
            return;
        }
        if (event.mFromFollow != fromFollow) {
            return;
        }
        OnlineVideo currentOnlineVideo = getVideoAt(currentPosition);
        if (currentOnlineVideo == null || event.onlineVideo == null) {
            Logger.warn(TAG, "onAggregationCardVideoChangeEvent return currentOnlineVideo is null ");
            return;
        }
        String currentAggregationId = currentOnlineVideo.aggregationId;
        String eventAggregationId = event.onlineVideo.aggregationId;
        boolean isSameAggregation = !StringUtils.isEmpty(currentAggregationId)
                && !StringUtils.isEmpty(eventAggregationId)
                && currentAggregationId.equals(eventAggregationId);
        if (!isSameAggregation) {
            Logger.warn(TAG, "onAggregationCardVideoChangeEvent return not current video ");
            PositionListener aggregationCardArea = event.aggregationCardArea;
            if (aggregationCardArea != null) {
                aggregationCardArea.onIndexChanged(event.lastNum);
            }
            return;
        }
        boolean fromSame = event.mFromFollow == fromFollow;
        if (!fromSame || !hasResumed) {
            return;
        }
        Logger.debug(TAG, "AggregationCardVideoChangeEvent, currentNum = " + event.onlineVideo.currentNum);
        // The current page is replaced in place. The old item is marked replaced and released, the
        // new item is set, and selectPage(-1) and a notify run before releasePage(-1). The pager
        // keeps its position and only this page's content changes.
        OnlineVideo changedVideo = event.onlineVideo;
        // Tags the video with the feed's scene type: 1301 for follow and 1303 for recommend,
        // matching how onFullPlayerChange reads 1301 as follow.
        changedVideo.sceneType = fromFollow ? 1301 : 1303;
        ((SmallVideoDetailPageItem) ((ContainPageCallbacks) viewPagerAdapter).getPages().get(currentIndex)).replaced = true;
        ((ContainPageCallbacks) viewPagerAdapter).releasePage(currentIndex);
        ((ContainPageCallbacks) viewPagerAdapter).getPages().set(currentIndex,
                VideoPlayerConverter.toDetailPageItem(changedVideo, currentIndex, null, 3));
        ((ContainPageCallbacks) viewPagerAdapter).selectPage(-1);
        viewPagerAdapter.notifyDataSetChanged();
        ((ContainPageCallbacks) viewPagerAdapter).releasePage(-1);
        updateVideoInfo(currentIndex, true);
    }

    public void onInsertApply(AggregationInsertApplyEvent event) {
        if (fromFollow) {
            return;
        }
        if (slideBarAdSource != null) {
            slideBarAdSource.onInsertApply(event.aggregationId, event.currentNum);
        }
    }

    public void onInsertLoad(AggregationInsertLoadEvent event) {
        if (fromFollow) {
            return;
        }
        if (slideBarAdSource != null) {
            slideBarAdSource.onInsertLoad(event.aggregationId, event.aggregationName, event.currentNum, event.reqId);
        }
    }

    /**
     * Showing the tip resizes the content only when the area was hidden. The margin is the
     * immersive view height when the config flag is enabled, else the tip height. Hiding always
     * sets the margin to 0, which updateBottomMargin skips when it already is 0.
     */
    public void setAggregationTipVisible(boolean visible) {
        if (bottomArea == null) {
            return;
        }
        if (contentView == null) {
            return;
        }
        if (visible) {
            if (bottomArea.getVisibility() != View.VISIBLE) {
                bottomArea.setVisibility(View.VISIBLE);
                //更新contentview下边距
                if (ConfigFlagManager.getInstance().isEnabled(configFlag)) {
                    updateBottomMargin(SmallVideoFacade.getInstance().getImmersiveBottomViewHeight(configFlag));
                } else {
                    updateBottomMargin(ResourceUtils.getDimensionPixelOffset(R.dimen.aggregation_tip_bottom_height));
                }
            }
        } else {
            if (bottomArea.getVisibility() != View.GONE) {
                bottomArea.setVisibility(View.GONE);
            }
            //更新contentview下边距
            updateBottomMargin(0);
        }
    }

    public void onPlayCountChanged(AggregationPlayCountEvent event) {
        if (slideWorksPresenter != null) {
            slideWorksPresenter.onPlayCountEvent(event);
        }
    }

    public void onContextAttached(Context context) {
    }

    /** A like changed on another page: the feed's copy of that video takes its state and count. */
    public void onPlayUgcEvent(SizedEvent event) {
        for (Object item : pageItems) {
            OnlineVideo video = item instanceof SmallVideoDetailPageItem ? ((SmallVideoDetailPageItem) item).getVideo() : null;
            if (video != null && TextUtils.equals(video.videoId, event.text)) {
                video.setUserLiked(event.height == 1 ? 1 : 0);
                video.setLikedCount(event.width);
            }
        }
    }

    /**
     * An empty pager resets the content, hides login and shows the empty view. The first non-empty
     * load shows the slide guide and animates the page from 1 to 0. The guide's callback later
     * runs fadeInView to bring it back.
     */
    protected void onDataLoaded() {
        int pagerCount = viewPagerAdapter == null ? 0 : viewPagerAdapter.getCount();
        if (pagerCount <= 0) {
            super.resetContent();
            if (loginLayout != null) {
                loginLayout.setVisibility(View.GONE);
            }
            onEmptyPage();
        } else if (firstLoadPending) {
            if (slideGuidePopup == null) {
                slideGuidePopup = new SlideGuidePopup(getContext(), this::fadeInView);
            }
            slideGuidePopup.show();
            firstLoadPending = false;
            animateScrollProgress(1.f, 0.f);
        }
    }

    /**
     * Re-reports the current page as the playing video after the list changed under it.
     */
    public void onPageItemsRefresh() {
        if (viewPager == null) {
            return;
        }
        reportPlayVideo(viewPager.getCurrentItem());
    }

    /**
     * Resets content, hides the feedback view and shows the login layout. Binding the button and
     * refreshing then also reports the login exposure, since the layout is already visible.
     */
    protected void showLoginView() {
        super.resetContent();
        pauseDetailPlayer();
        if (loginLayout != null) {
            loginLayout.setVisibility(View.VISIBLE);
        }
        bindLoginButton();
        refreshVideos();
    }

    public void onUnfollowEvent(CancelInterestEvent event) {
        if (fromFollow) {
            throw null;
        }
    }

    /** The container's no-data page is the feed's empty view. */
    @Override
    public void showNoDataPageView() {
        onEmptyPage();
    }

    /**
     * The feedback helper draws the empty view for this feed and page source.
     */
    public void onEmptyPage() {
        if (feedbackHelper != null) {
            feedbackHelper.showEmptyView(fromFollow, pageFrom);
        }
    }

    /**
     * Recommend feed only; sorting goes to the mine data source.
     */
    public void onClientSort(ClientSortEvent event) {
        if (fromFollow) {
            return;
        }
        if (mineDataSource != null) {
            mineDataSource.onClientSort(event);
        }
    }

    @Override
    public void onScrollProgress(float overallYScroll) {
        int flag = MainPageScrollLayout.sRecommendTabWorkScrollState;
    }

    /**
     * Updates the collect state on the adapter's pages rather than pageItems, then lets the slide
     * works presenter react.
     */
    public void onAggregationUpdate(CollectChangedEvent event) {
        updateStoreStatus(event.aggregationId, event.status, ((ContainPageCallbacks) viewPagerAdapter).getPages());

        if (slideWorksPresenter != null) {
            slideWorksPresenter.onCollectChanged(event);
        }
    }

    /**
     * Ads disabled for this page source stop here. Otherwise a ready ad is inserted only when the
     * last slot lies past the pager count. Example: pagerCount 8 with adInsertPosition 9 inserts,
     * while 7 does not.
     */
    public void tryInsertAd(int pagerCount) {
        if (!VvAdsManager.getInstance().isAdsEnabled(pageFrom)) {
            return;
        }
        if (adInsertPosition > pagerCount) {
            insertAdVideo(VvAdsManager.getInstance().getAdVideo(pageSessionId));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus throws when one subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Moves the footer margins for the new orientation and tells the slide works presenter, then
     * checks that currentIndex still lies inside the list.
     */
    public void onLayoutModeChanged() {
        boolean isLandscape = ScreenUtils.isLandscape(getActivity());
        updateFooterMargin(isLandscape);
        if (slideWorksPresenter != null) {
            slideWorksPresenter.onOrientationChanged(isLandscape);
        }

        if (ListUtils.isEmpty(pageItems) || currentIndex >= pageItems.size()) {
            return;
        }

        SmallVideoDetailPageItem pageItem = (SmallVideoDetailPageItem) pageItems.get(currentIndex);
        if (pageItem != null) {
            pageItem.getVideo();
        }
    }

    /**
     * Sets the algorithm's current video from the page at position. slideType is 0 when the last
     * selection moved up and 1 otherwise.
     */
    public void reportPlayVideo(int position) {
        OnlineVideo onlineVideo = getVideoAt(position);
        if (onlineVideo == null) {
            return;
        }
        AlgVideoData algVideoData = new AlgVideoData();
        algVideoData.itemId = onlineVideo.videoId;
        algVideoData.reqId = onlineVideo.ugcReqId;
        algVideoData.traceId = onlineVideo.traceId;
        algVideoData.sceneType = onlineVideo.sceneType;
        algVideoData.slideType = isSlidingUp ? 0 : 1;
        algVideoData.partnerVideoId = onlineVideo.partnerVideoId;
        algVideoData.hostSource = onlineVideo.hostSource;
        algVideoData.hostEntrance = onlineVideo.hostEntrance;
        algVideoData.src = onlineVideo.src;
        algVideoData.videoType = onlineVideo.videoType;
        algVideoData.isFirstVideo = onlineVideo.isFirstVideo;
        AlgDataManager.getInstance().setCurrentVideo(algVideoData);
    }

    /**
     * Stops pending follow refreshes, resets the insert-ad manager, releases the feedback helper,
     * the controller and the slide-bar source, and clears preload state. The recommend feed also
     * clears this pager's ad scene and cache. The slide count and protocol-dialog flag are reset
     * for the next page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        pendingFollowRefresh = false;
        InsertAdManager.getInstance().reset();

        if (feedbackHelper != null) {
            feedbackHelper.release();
        }

        AccountFacade.removeAccountListener(this);
        PreloadManager.getInstance().clear();
        if (!fromFollow) {
            VvAdsManager.getInstance().resetScene(pageSessionId);
            SmallVideoFacade.getInstance().notifyClearAdCache(pageSessionId);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        VideoDataController controller = dataController;
        if (controller != null) {
            controller.destroy();
        }

        if (slideBarAdSource != null) {
            slideBarAdSource.release();
        }

        UgcConfigManager.getInstance().setSlideCount(0);
        UgcConfigManager.getInstance().setProtocolDialogShown(false);

        if (mainHandler != null) {
            // Drops the delayed expose save that onReallyPause may have posted, along with any
            // pending header rebuild.
            mainHandler.removeCallbacksAndMessages(null);
        }
        AutoScrollManager.getInstance().onUserChangePlayVideo(hostEntrance);
    }

    /**
     * Applies only to the feed whose scene type matches, with 1301 meaning follow. An unchanged
     * video just resets the current view's player callbacks. A changed one replaces the current
     * page in place, as in onAggregationCardChange, and rebuilds its info.
     */
    public void onFullPlayerChange(FullScreenExitEvent event) {
        int sceneType = event.sceneType;
        boolean isFollowType = sceneType == 1301;
        if (fromFollow != isFollowType) {
            return;
        }

        hasResumed = true;
        if (!event.changed) {
            BaseView baseView = ((SmallVideoDetailViewAdapter) viewPagerAdapter).getCurrentView();
            boolean isSmallVideoView = baseView instanceof SmallVideoDetailView2;
            if (isSmallVideoView) {
                ((SmallVideoDetailView2) baseView).resetCallBackInPlayView();
            }
            return;
        }

        OnlineVideo onlineVideo = event.video;
        onlineVideo.sceneType = sceneType;
        Logger.debug("for_landscape", "positionToChange:" + currentIndex + "--- old videoId:" + currentVideoId);

        // Marked before the page item is built from it.
        onlineVideo.orientationChangeShare = true;

        ((SmallVideoDetailPageItem) ((ContainPageCallbacks) viewPagerAdapter).getPages().get(currentIndex)).replaced = true;
        ((ContainPageCallbacks) viewPagerAdapter).releasePage(currentIndex);
        ((ContainPageCallbacks) viewPagerAdapter).getPages().set(currentIndex,
                VideoPlayerConverter.toDetailPageItem(event.video, currentIndex, null, 3));

        ((ContainPageCallbacks) viewPagerAdapter).selectPage(-1);
        viewPagerAdapter.notifyDataSetChanged();
        ((ContainPageCallbacks) viewPagerAdapter).releasePage(-1);
        // Clearing the last user lets the header post again even when the new video has the same
        // uploader.
        clearLastUserId();

        updateVideoInfoImmediate(currentIndex);
        updateVideoInfo(currentIndex, true);

        // hideCurrent leaves the new page not visible to the user.
        if (event.hideCurrent && viewPagerAdapter instanceof SmallVideoDetailViewAdapter) {
            BaseView baseView = ((SmallVideoDetailViewAdapter) viewPagerAdapter).getCurrentView();
            baseView.setUserVisibleHint(false);
        }
    }

    public void hideUgcView() {
        if (feedbackHelper != null) {
            feedbackHelper.hideUgcView();
        }
    }

    public void onFooterUpdate(HasFooterViewChangeEvent event) {
        if (refreshLayout != null) {
            refreshLayout.updateHasFooterView();
        }
    }

    /**
     * Runs once per load-more event. In the recommend feed it drops every item from maxPosition +
     * 2 to the end. Example: maxPosition 5 with 12 items removes indexes 7 to 11. The adapter is
     * then pointed back at the current video.
     */
    public void removeExtraItems() {
        if (!needLoadMoreAfterAdd) {
            return;
        }
        needLoadMoreAfterAdd = false;
        if (fromFollow || viewPager == null || viewPagerAdapter == null || ListUtils.isEmpty(pageItems)) {
            return;
        }
        int lastAddedPosition = maxPosition;
        OnlineVideo onlineVideo = getVideoAt(viewPager.getCurrentItem());
        // Read before removal, so the id names the video shown when the trim started.
        String videoId = onlineVideo == null ? null : onlineVideo.videoId;

        lastAddedPosition += 2;
        final int totalCount = pageItems.size();
        if (lastAddedPosition < totalCount) {
            List<SmallVideoDetailPageItem> removeArray = new ArrayList<>();
            for (int i = lastAddedPosition; i < totalCount; i++) {
                removeArray.add((SmallVideoDetailPageItem) pageItems.get(i));
            }
            pageItems.removeAll(removeArray);

            ((ContainPageCallbacks) viewPagerAdapter).selectPage(-2);
            ((ContainPageCallbacks) viewPagerAdapter).updateVideoPosition(videoId, -1);
        }
    }

    @Override
    public void refreshVideos() {
        super.refreshVideos();
        if (loginLayout != null && loginLayout.getVisibility() == View.VISIBLE) {
            reportExposure("2");
        }
    }

    public void onFollowTabEvent(FollowTabEvent event) {
        if (fromFollow) {
            if (feedbackHelper != null) {
                feedbackHelper.onFollowTabEvent(event);
            }
        }
    }

    public void triggerEventReport(String from) {
        PagePathBean bean = new PagePathBean(VivoVideoEngineUtils.addStack(from, "5_2"));
        bean.fromFollow = fromFollow;
        bean.fromDetail = isFromDetailPage;
        bean.fromMessage = isFromMessage;
        bean.pageFrom = pageFrom;
    }

    public void resetDataPosition() {
        dataController.resetPosition();
    }

    /**
     * Recommend feed only. It marks that the next removeExtraItems may trim, then loads more.
     */
    public void onLoadMoreRequest(LoadMoreEvent event) {
        if (getActivity() == null) {
            return;
        }

        if (fromFollow) {
            return;
        }
        needLoadMoreAfterAdd = true;
        onLoadMore();
    }

    /**
     * Every exit, early or not, closes the trace section in finally. An empty list posts a blank
     * UploaderInfoEvent for this activity. Otherwise the first page pushes uploader data, the
     * scroll style is updated, and the play report is sent when asked.
     */
    public void updateVideoInfo(int position, boolean needReportPlayVideo) {
        TraceUtil.beginSection("videoUpdateInfo");
        try {
            int hashCode = 0;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                hashCode = activity.hashCode();
            }
            if (ListUtils.isEmpty(pageItems)) {
                UploaderInfoEvent event = new UploaderInfoEvent();
                event.activityHashCode = hashCode;
                EventBus.getDefault().post(event);
                return;
            }

            SmallVideoDetailPageItem item = getPageItemAt(position);
            if (item == null) {
                return;
            }

            OnlineVideo onlineVideo = item.getVideo();
            if (onlineVideo == null) {
                return;
            }

            if (position == 0) {
                updateUploaderData(getActivity(), onlineVideo, false);
            }

            updateScrollStyle(onlineVideo);

            if (needReportPlayVideo) {
                reportPlayVideo(position);
            }
            String nickname = onlineVideo.nickname;
            String userIconUrl = onlineVideo.getUserIconUrl();
            String userId = onlineVideo.getUserId();
            String videoDesc = onlineVideo.getDesc();
            int followed = onlineVideo.getFollowed();
            String videoSource = onlineVideo.source;
            String reqId = onlineVideo.ugcReqId;

            boolean isAlgScene = AlgDataManager.getInstance().isAlgScene(onlineVideo.sceneType);
            boolean isMain = SmallVideoFacade.getInstance().isInMainPageFragmentTab();

            if (needRefreshOnReturn && !isMain) {
                updateUploaderData(getActivity(), onlineVideo, false);

                UploaderHideEvent e = new UploaderHideEvent(hashCode);
                e.setHide(needRefreshOnReturn);
                EventBus.getDefault().post(e);
            } else if (isCurrentScene(userId)) {
                lastUserId = userId;
                EventBus.getDefault().post(new UploaderInfoEvent(sourceType, nickname, userIconUrl, userId, videoDesc,
                        videoSource, followed, reqId, onlineVideo.traceId, isAlgScene, onlineVideo.positionInData,
                        onlineVideo.sceneType, hashCode, onlineVideo.videoId, onlineVideo.ugcRequestTime));
            }
            needRefreshOnReturn = false;
        } finally {
            TraceUtil.endSection();
        }
    }

    public void reportPlayStatus() {
        dataController.reportPlayStatus();
    }

    public void postWindowInfo(boolean isInMultiWindowMode) {
        if (!((MainVideoContainerFragment) parentCallback).getUserVisibleHint()) {
            return;
        }
        EventBus.getDefault().post(new ScreenInfoEvent(WindowUtils.getWindowState(getContext()),
                util.ScreenUtils.getScreenState(getActivity())));
    }

    /**
     * Runs the parts that must follow a page change at once: uploader data, bottom tab, scroll
     * style and photo icon. updateVideoInfo later posts the header itself.
     */
    public void updateVideoInfoImmediate(int mViewPagerPosition) {
        Logger.debug(TAG, "videoUpdateInfoImmediate-position:" + mViewPagerPosition);
        final OnlineVideo mOnlineVideo = getVideoAt(mViewPagerPosition);
        if (mOnlineVideo == null) {
            return;
        }
        updateUploaderData(getActivity(), mOnlineVideo, false);
        updateBottomTabState(mOnlineVideo, mViewPagerPosition);
        updateScrollStyle(mOnlineVideo);
        changeBottomPhotoIcon(mOnlineVideo);
    }

    /**
     * True only when the pager is idle on the first page and the feedback view is showing.
     */
    public boolean isUgcVisible() {
        if (scrollState == 0) {
            if (viewPager != null && viewPager.getCurrentItem() == 0 && isFullPlayerActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips preparing when the engine's current play url already matches this video. A cached
     * progress is restored into the bean before preparing.
     */
    public void preparePlayer() {
        OnlineVideo onlineVideo = getCurrentVideo();
        if (onlineVideo == null) {
            return;
        }
        String currentPlayUrl = VivoVideoEngineShareData.getCurrentPlayUrl();
        if (!TextUtils.isEmpty(onlineVideo.videoId) && !TextUtils.equals(currentPlayUrl, onlineVideo.getPlayUrl())) {
            PlayerBean playerBean = VideoPlayerConverter.toPlayerBean(onlineVideo);
            RealPlayerFactory.prepareVideoPlayer(PlayerProgressManager.isCached(onlineVideo.videoId,
                    onlineVideo.sceneType) ? PlayerProgressManager.restoreProgress(playerBean) : playerBean);
        }
    }

    /**
     * Follow feed only. A visible feed shows content and loads now; a hidden one defers the
     * refresh to the next onReallyResume.
     */
    @Override
    public void onLoginSuccess() {
        if (fromFollow) {
            if (((MainVideoContainerFragment) parentCallback).getUserVisibleHint()) {
                showContent();
                dataController.loadData(true);
            } else {
                pendingFollowRefresh = true;
            }
        }
    }

    /**
     * Recommend feed only; it arms removeExtraItems before loading more.
     */
    public void onRefreshEventLoad(ProtocolUpdateDyEvent event) {
        if (!fromFollow) {
            needLoadMoreAfterAdd = true;
            onLoadMore();
        }
    }

    @Override
    public void onLogout() {
        if (fromFollow) {
            dataController.setData(Collections.emptyList());
            showLoginView();
        }
    }

    /**
     * Pauses the base, the page and the controller, and resets the trace and resume flags.
     * Exposure is saved at most once per resume. With delayed detection, a page viewed more than
     * 1000 ms reports now. A shorter one waits 600 ms and reports only if the detail activity is
     * not on top by then.
     */
    public void onReallyPause() {
        super.onVisibilityChanged(false);
        setPaused(true);
        if (dataController != null) {
            dataController.onPause();
        }
        Logger.infoFormat(TAG, "onReallyPause : mLastPos=%s, mFromFollow=%s", lastPosition, fromFollow);
        triggerEventReport("6_1");
        hasSentTrace = false;
        hasResumed = false;
        // Computed before the saved check, from the time of the last real resume.
        long browseDuration = System.currentTimeMillis() - pageStartTime;
        if (hasSavedDuration) {
            return;
        }

        if (UgcConfigManager.getInstance().isDelayToDetectExpose()) {
            if (pageStartTime <= 0) {
                return;
            }
            hasSavedDuration = true;
            // Example: 1500 ms in view reports at once; 800 ms goes to the 600 ms delayed check.
            if (browseDuration > 1000) {
                saveExposeDuration(lastPosition);
                reportExposeDuration(browseDuration);
            } else {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!(ActivityUtils.getTopActivity() instanceof SmallVideoDetailUgcActivity)) {
                            saveExposeDuration(lastPosition);
                            reportExposeDuration(browseDuration);
                        }
                    }
                }, 600);
            }
        } else {
            saveExposeDuration(lastPosition);
            reportExposeDuration(browseDuration);
            hasSavedDuration = true;
        }
    }

    /**
     * Applies a follow refresh deferred from login, rebinds the seek bar, resumes the base and
     * reports the current page. Both clocks restart before the blocked check, so exposure timing
     * restarts even when the page stays paused. hasResumed is set last, so the steps before it
     * still see the previous state.
     */
    public void onReallyResume() {
        if (pendingFollowRefresh && fromFollow) {
            pendingFollowRefresh = false;
            showContent();
            dataController.refresh(false, false, "");
        }

        if (seekBarView != null && !ReceiverUtils.isActivityInvalid((Activity) getContext())) {
            SeekBarManager.getInstance().bindLayout(seekBarView);
        }
        super.onVisibilityChanged(true);
        reportPlayVideo(currentIndex);
        if (dataController != null) {
            dataController.onResume();
        }
        Logger.infoFormat(TAG, "onReallyResume : mLastPos=%s, mFromFollow=%s", lastPosition, fromFollow);
        pageStartTime = System.currentTimeMillis();
        resumeStartTime = System.currentTimeMillis();
        if (isBlocked()) {
            return;
        }
        setPaused(false);
        boolean isUpload = SmallVideoFacade.getInstance().isUploader();
        // The first resume, or any resume in uploader mode, re-reports the current page. Uploader
        // mode then clears its insert flag and video id.
        if (!hasResumed || isUpload) {
            Logger.warn(TAG, "onReallyResume isUploader:" + isUpload);
            reportCurrentItem();
        }
        if (isUpload) {
            SmallVideoFacade.getInstance().setUploadInsert(false);
            Logger.warn(TAG, "onReallyResume resetUploadInsert");
            SmallVideoFacade.getInstance().setUploadVideoId("");
        }
        if (dataController != null) {
            dataController.resumeLoad();
            dataController.finishLoadMore();
            dataController.resumeReport();
        }

        // A follow feed in window mode never allows slide; otherwise slide is allowed only on the
        // first page.
        boolean windowMode = feedbackHelper != null && feedbackHelper.isWindowMode();
        if (fromFollow && windowMode) {
            postLandscapeEvent(false);
        } else {
            postLandscapeEvent(currentIndex == 0);
        }

        // Runs before isFirstResume is cleared, so the very first resume never auto-refreshes.
        autoRefreshIfNeeded();
        isFirstResume = false;
        if (!hasResumed) {
            refreshVideos();
        }
        hasResumed = true;
        hasSavedDuration = false;
    }

    @Override
    public void onInfoUpdated() {
        // Follow feed only; the controller handles the account change.
        Logger.debug(TAG, "onAccountInfoChanged, is from follow:" + fromFollow + ",this:" + this);
        if (fromFollow) {
            dataController.onAccountChanged();
        }
    }

    /**
     * False for an empty id, an empty list or a currentIndex outside it; otherwise compares the id
     * with the current page's video id.
     */
    public boolean isPageItemSame(String previousVideoId) {
        boolean isEmpty = TextUtils.isEmpty(previousVideoId) || ListUtils.isEmpty(pageItems)
                || pageItems.size() <= currentIndex;
        if (isEmpty) {
            return false;
        }

        SmallVideoDetailPageItem itemPair = (SmallVideoDetailPageItem) pageItems.get(currentIndex);
        if (itemPair == null) {
            return false;
        }

        String videoId = itemPair.getVideoId();
        return previousVideoId.equals(videoId);
    }

    @Override
    public void onLoginCancel() {
        if (fromFollow) {
            dataController.setData(Collections.emptyList());
            showLoginView();
        }
    }

    @Override
    public void onSimulateScrollCancel(SimulateScrollCancelEvent event) {
        if (viewPager == null) {
            return;
        }
        // Needs the pager; the event cancels the simulated scroll it drives.
        viewPager.cancelScroll();
    }

    /**
     * Adds one action record for the current page's video to the SDK reporter, keyed by its video
     * id; without a current page or video nothing is added.
     */
    public void onExposeReport(SdkUploaderDetailEvent event) {
        SmallVideoDetailPageItem pageItem = getPageItemAt(currentIndex);
        if (pageItem == null) {
            return;
        }
        OnlineVideo onlineVideo = pageItem.getVideo();
        if (onlineVideo == null) {
            return;
        }
        KsSdkReporter.getInstance().addActionBean(onlineVideo.videoId,
                new SdkReportBean.ActionBean(
                        onlineVideo.ksReqId, 15, onlineVideo.videoId, 2,
                        onlineVideo.getPosition(), 0, 0, "", onlineVideo.userId,
                        0, System.currentTimeMillis(), "", onlineVideo.ksExpTag));
    }

    /**
     * Acts only for the small-video tab event whose from value matches this feed (1 follow, 0
     * recommend). The refresh layout must be visible and the fragment visible to the user; then a
     * refresh is started on the layout.
     */
    public void onRefreshPageEvent(SingleClickBottomTabEvent event) {
        if (!"online_small_tab".equals(event.tab)) {
            return;
        }

        int currentFrom = fromFollow ? 1 : 0;
        if (event.from != currentFrom) {
            return;
        }

        if (refreshLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        if (((MainVideoContainerFragment) parentCallback).getUserVisibleHint()) {
            refreshLayout.setRefresh(true, null);
        }
    }

    /**
     * Returns null for an empty list, a currentIndex out of range or a null item.
     */
    public OnlineVideo getCurrentVideo() {
        if (!ListUtils.isEmpty(pageItems) && currentIndex >= 0 && currentIndex < pageItems.size()) {
            SmallVideoDetailPageItem pair = (SmallVideoDetailPageItem) pageItems.get(currentIndex);
            if (pair == null) {
                return null;
            }

            return pair.getVideo();
        }

        return null;
    }

    /**
     * The pending header rebuild is cancelled before the feed check, so events for either feed
     * cancel it. A matching feed clears the last user and rebuilds the current page's header with
     * a play report.
     */
    public void onRefreshRequest(PageSelectedEvent event) {
        if (getActivity() == null) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeCallbacks(resetScrollRunnable);
        }

        if (event.fromFollow != fromFollow) {
            return;
        }

        if (viewPager != null) {
            clearLastUserId();
            int curPos = viewPager.getCurrentItem();
            OnlineVideo info = getVideoAt(curPos);
            if (info != null) {
                updateUploaderData(getActivity(), info, false);
            }
            updateVideoInfo(curPos, true);
            updateVideoInfoImmediate(curPos);
        }
    }

    public int getPageFrom() {
        return pageFrom;
    }

    /**
     * Stops the load-more footer and disallows slide, then lets the controller enter full screen
     * before posting the event and notifying the facade.
     */
    public void onFullScreenRequest(SwitchFullPlayerEvent event) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        refreshLayout.setLoadingMore(false, null);
        postLandscapeEvent(false);
        dataController.enterFullScreen(activity);
        EventBus.getDefault().post(new FullScreenEnterEvent());
        SmallVideoFacade.getInstance().notifyVideoFullScreen(true);
    }

    /**
     * Moves one page forward with animation when the next page exists. It records the next video
     * as the auto change for its host entrance and marks the move as automatic.
     */
    @Override
    public void playNext(boolean auto) {
        Logger.debug("AutoScrollManager", " MainVideoDetailDelegate autoPlayNext 1");
        if (viewPager != null && viewPagerAdapter != null) {
            int nextIndex = viewPager.getCurrentItem() + 1;
            if (nextIndex < viewPagerAdapter.getCount()) {
                if (nextIndex < pageItems.size() && pageItems.get(nextIndex) != null) {
                    SmallVideoDetailPageItem item = (SmallVideoDetailPageItem) pageItems.get(nextIndex);
                    AutoScrollManager.getInstance().setAutoChangeVideoId(item.hostEntrance, item.getVideoId());
                }
                isAutoSwitching = true;
                viewPager.setCurrentItem(nextIndex, true);
                onContentCleared();
            }
        }
    }

    /**
     * Recommend feed only. It clears the first-visit time both in memory and in the prefs, empties
     * the recommend dedupe cache and refreshes.
     */
    public void resetAndRefresh() {
        if (fromFollow) {
            return;
        }
        UgcConfigManager.getInstance().setFirstVisitTime(0L);
        CachePrefs.getInstance().getDefaultPrefs().edit().remove("firstVisitTime").apply();
        DuplicateDataRemovalManager.clearRecommendCache();
        showContent();
        refreshData();
    }

    /**
     * Does nothing while any pager scrolls. scrollUp is false when the current item has auto
     * switch off and no force, or when this is not the main page. Example: auto switch on, same
     * feed and current 3 gives next 4. With scrollUp false in the recommend feed, moveDown picks 4
     * and otherwise 2. The follow feed or a running load gives -1, so nothing moves.
     */
    @Override
    public void autoPlayNext(boolean moveDown, boolean fromFollowScene, boolean forceScroll) {
        if (isScrollingAway) {
            return;
        }
        Logger.debug("AutoScrollManager", " MainVideoDetailDelegate autoPlayNext 2");
        int currentItem = viewPager.getCurrentItem();
        SmallVideoDetailPageItem item = (SmallVideoDetailPageItem) pageItems.get(currentItem);
        boolean scrollUp;
        if (item != null && (!AutoScrollManager.getInstance().getAutoSwitchStatus(item.hostEntrance) && !forceScroll
                || !isMainPage())) {
            scrollUp = false;
        } else {
            scrollUp = true;
        }
        Logger.infoFormat(TAG, "autoPlayNext auto scroll up", scrollUp);
        int nextIndex;
        if (scrollUp && fromFollow == fromFollowScene) {
            nextIndex = viewPager.getCurrentItem() + 1;
        } else if (fromFollow || isLoading()) {
            nextIndex = -1;
        } else {
            Logger.debug(TAG, "autoPlayNext moveDown " + moveDown);
            int current = viewPager.getCurrentItem();
            if (!moveDown) {
                nextIndex = current - 1;
            } else {
                nextIndex = current + 1;
            }
        }
        // The target is recorded as the auto change only when it exists and no load runs.
        // onPageSelected then keeps the timed switching instead of stopping it.
        if (nextIndex >= 0 && nextIndex < pageItems.size() && pageItems.get(nextIndex) != null && !isLoading()) {
            SmallVideoDetailPageItem nextItem = (SmallVideoDetailPageItem) pageItems.get(nextIndex);
            AutoScrollManager.getInstance().setAutoChangeVideoId(nextItem.hostEntrance, nextItem.getVideoId());
        }
        // A move happens only inside the adapter's range. pendingAutoPlay stays set until
        // resetPendingAutoPlay clears it.
        if (nextIndex >= 0 && nextIndex < viewPagerAdapter.getCount()) {
            if (moveDown) {
                isAutoSwitching = true;
            }
            pendingAutoPlay = true;
            viewPager.setCurrentItem(nextIndex, true);
            onContentCleared();
        }
    }

    /**
     * Ignored without an activity, or when hidden and not forced. The source must be "1" for
     * follow or "2" for recommend. A logged-out follow feed only re-allows slide.
     */
    public void onTabRefresh(RefreshEvent event) {
        if (getActivity() == null) {
            return;
        }
        boolean force = event.force;
        if (!((MainVideoContainerFragment) parentCallback).getUserVisibleHint() && !force) {
            return;
        }
        String tabType = event.source;
        String currentTab = fromFollow ? "1" : "2";
        if (!StringUtils.isEmpty(tabType) && currentTab.equals(tabType)) {
            if (fromFollow && !AccountFacade.isLoggedIn()) {
                postLandscapeEvent(true);
                return;
            }
            doRefresh(event.fromTabClick, event.fromBottom, event.srcId);
            // Resetting here too leaves the ad state zeroed even when doRefresh returned early
            // because the controller refused.
            if (!fromFollow) {
                VvAdsManager.getInstance().resetScene(pageSessionId);
            }
            adInsertPosition = 0;
            maxPosition = 0;
        }
    }

    /**
     * Applies only while the first page is current; it replaces that item and rebuilds its header
     * and info.
     */
    public void onFirstItemReplace(PageItemInfoEvent event) {
        if (ListUtils.isEmpty(pageItems)) {
            return;
        }
        if (currentIndex != 0) {
            return;
        }
        pageItems.set(0, event.pageItem);
        clearLastUserId();
        updateVideoInfoImmediate(0);
        updateVideoInfo(0, true);
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        // Any visibility change inserts a follow card that arrived while the page was hidden; with
        // nothing pending the insert does nothing.
        followStrategyInsert(UserRcmdManager.getInstance().getPendingVideo());
    }

    /**
     * Needs this activity and the recommend feed. It replaces only the first item with the same
     * video id and moves the slide works presenter there.
     */
    public void onUpdateCurrentPageItemInfo(UpdateCurrentPageItemInfoEvent event) {
        FragmentActivity activity = getActivity();
        if (activity == null || event == null || activity.hashCode() != event.activityHashCode) {
            Logger.debug(TAG, "onUpdateCurrentPageItemInfoEvent return for not current activity ");
            return;
        }
        if (fromFollow) {
            Logger.debug(TAG, "onUpdateCurrentPageItemInfoEvent return for from follow ");
            return;
        }
        if (ListUtils.isEmpty(pageItems)) {
            Logger.debug(TAG, "onUpdateCurrentPageItemInfoEvent return for mSmallVideoList is null ");
            return;
        }
        SmallVideoDetailPageItem updateItem = event.pageItem;
        if (updateItem == null) {
            Logger.debug(TAG, "onUpdateCurrentPageItemInfoEvent return for updateItem is null ");
            return;
        }
        String updateId = updateItem.getVideoId();
        if (StringUtils.isEmpty(updateId)) {
            Logger.debug(TAG, "onUpdateCurrentPageItemInfoEvent return for updateId is null ");
            return;
        }
        int size = pageItems.size();
        for (int i = 0; i < size; i++) {
            SmallVideoDetailPageItem item = (SmallVideoDetailPageItem) pageItems.get(i);
            if (item == null || !updateId.equals(item.getVideoId())) {
                continue;
            }
            pageItems.set(i, updateItem);
            if (slideWorksPresenter != null) {
                slideWorksPresenter.setCurrentPosition(i);
            }
            break;
        }
    }

    public void onUpdateFragmentVisible(UpdateFragmentVisibleEvent event) {
        if (getActivity() == null) {
            return;
        }
        // All three origin flags must match before the container fragment's visibility hint is
        // set.
        if (fromFollow == event.fromFollow && isFromDetailPage == event.fromDetail
                && isFromMessage == event.fromMessage) {
            boolean isVisible = event.visible;
            ((MainVideoContainerFragment) parentCallback).setUserVisibleHint(isVisible);
        }
    }

    /**
     * Skipped in the follow feed and in evaluation mode. It caches the controller's current list
     * input and starts the feedback preload with it.
     */
    public void checkPreloadNeeded() {
        boolean isEvaluation = EvaluationMode.isEnabled();
        if (fromFollow || isEvaluation) {
            return;
        }

        if (userFeedbackPresenter == null) {
            return;
        }

        if (dataController instanceof MainVideoDataController) {
            videoListInput = ((MainVideoDataController) dataController).getVideoListInput();
            userFeedbackPresenter.triggerPreload(videoListInput);
        }
    }

    @Override
    public void refreshData() {
        doRefresh(false, false, "");
    }

    /**
     * Recommend feed only. When the current page is a user card for the given user, that page is
     * removed and the adapter notified. Header and info are then rebuilt for the page at the same
     * position.
     */
    public void onUserUnfollow(UserRcmdCardFeedBackEvent event) {
        if (fromFollow) {
            return;
        }

        int currentPos = currentPosition;
        OnlineVideo mOnlineVideo = getVideoAt(currentPos);
        if (mOnlineVideo == null) {
            return;
        }

        boolean hasInterest = UserRcmdManager.getInstance().isUserRcmd(mOnlineVideo);
        if (!hasInterest) {
            return;
        }

        String targetUserId = mOnlineVideo.userRcmdUser.userId;
        if (StringUtils.isEmpty(targetUserId) || !targetUserId.equals(event.userId)) {
            return;
        }

        SmallVideoDetailPageItem pageItem = getPageItemAt(currentPos);
        ((ContainPageCallbacks) viewPagerAdapter).removePage(pageItem);
        ((ContainPageCallbacks) viewPagerAdapter).selectPage(-2);
        ((ContainPageCallbacks) viewPagerAdapter).updateVideoPosition(null, -1);
        viewPagerAdapter.notifyDataSetChanged();
        clearLastUserId();

        OnlineVideo newItem = getVideoAt(viewPager.getCurrentItem());
        if (newItem != null) {
            updateUploaderData(getActivity(), newItem, false);
        }
        updateVideoInfo(currentPos, true);
        updateVideoInfoImmediate(currentPos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoScrollViewDismissEvent(AutoScrollViewDismissEvent event) {
        Logger.debug("AutoScrollManager", "MainVideoDetailDelegate onAutoScrollViewDismissEvent");
        // Passes the current video id so the manager can tell which video's auto-scroll view
        // closed.
        AutoScrollManager.getInstance().onAutoScrollViewDismiss(hostEntrance, currentVideoId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseRecommend(CloseRecommendEvent event) {
        if (viewPagerAdapter != null && viewPagerAdapter instanceof SmallVideoDetailViewAdapter) {
            throw null;
        }
    }

    /**
     * A locked full-screen player only shows a toast. Otherwise the seek bar is rebound and shown
     * again, and the facade hears of the exit only when this page source supports going back from
     * full screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitFullScreen(ExitFullScreenEvent event) {
        if (BasePlayControlView.isLockFullPlay()) {
            ToastUtils.show(ResourceUtils.getString(R.string.player_screen_locked));
            return;
        }

        if (seekBarView != null) {
            SeekBarManager.getInstance().bindLayout(seekBarView);
        }
        SeekBarManager.getInstance().setShouldShow(true);
        if (!SmallVideoFacade.getInstance().supportFullScreenBack(pageFrom)) {
            return;
        }

        SmallVideoFacade.getInstance().notifyVideoFullScreen(false);
    }

    @Override
    public void onLoadMore() {
        final boolean isBasicMode = NetWorkManager.getInstance().isBasicMode();
        if (NetWorkManager.getInstance().protocolUnAccess() && !isBasicMode) {
            EventBus.getDefault().post(new UserProtocolOpenEvent());
            dataController.onProtocolBlocked();
            return;
        }

        if (isLoading()) {
            return;
        }
        if (dataController.hasNoMoreData()) {
            dataController.finishLoadMore();
            return;
        }

        dataController.loadMoreData();
    }

    /**
     * Every state is passed on to the facade and the base notification. A drag hides seek views
     * and posts that scrolling started. On idle, the seek views return only when the video did not
     * change, and the header rebuild is scheduled 150 ms later; any other state cancels it.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.debug(TAG, "onPageScrollStateChanged , state = " + state);
        if (viewPager != null) {
            SmallVideoFacade.getInstance().onPageScrollStateChanged(configFlag, state, viewPager.getCurrentItem());
        }
        hasPageScrolled = true;
        scrollState = state;
        notifyScrollState(state);

        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isVideoChanged = false;
            EventBus.getDefault().post(new PageScrollStateEvent(state, getPageId()));
            EventBus.getDefault().post(new ScrollFinishedEvent(false));
            if (seekBarView != null) {
                seekBarView.setSeekViewsVisible(false);
            }
        }

        if (slideWorksPresenter != null) {
            slideWorksPresenter.onPageScrollStateChanged(state);
        }

        ScrollStateController.getInstance().setScrolling(state != ViewPager.SCROLL_STATE_IDLE);

        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (!isVideoChanged) {
                EventBus.getDefault().post(new PageScrollStateEvent(state, getPageId()));
                if (seekBarView != null) {
                    seekBarView.setSeekViewsVisible(true);
                }
            }
            isScrollingAway = false;
            // The controller learns of the idle state with the last settled index.
            dataController.onScrollIdle(lastPosition);
            EventBus.getDefault().post(new ScrollFinishedEvent(true));
            viewPager.postDelayed(resetScrollRunnable, 150);
        } else {
            isScrollingAway = true;
            viewPager.removeCallbacks(resetScrollRunnable);
        }
    }

    /**
     * While the user drags forward from the current page after a resume on the main page, that
     * page is dimmed to 0.25. If the pager reports being stuck at rest on the last page, the play
     * event is posted here, since onPageSelected skips it then.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        SmallVideoFacade.getInstance().onPageScrolled(configFlag, position, positionOffset, positionOffsetPixels);
        if (hasResumed && positionOffset > 0 && scrollState == ViewPager.SCROLL_STATE_DRAGGING && isMainPage()
                && position == currentIndex) {
            Logger.debug(TAG, "onPageScrolled changeItemAlpha");
            changeItemAlpha(.25f);
        }

        if (viewPager.isStuckWhenScroll() && lastPosition == position && NumberUtils.isZero(positionOffset)) {
            triggerPlayVideoEvent(position);
        }
    }

    /**
     * The order matters. The video change is judged, and the exposure saved for lastPosition,
     * before currentIndex moves. lastPosition is used for the trace, slide direction and reports,
     * and updated only near the end. Three or fewer pages left triggers a load. Example: 10 pages
     * at position 7 gives 3, so it loads when the network allows.
     */
    @Override
    public void onPageSelected(int position) {
        if (ListUtils.isEmpty(pageItems)) {
            return;
        }
        SmallVideoFacade.getInstance().onPageSelected(configFlag, position);

        if (position >= pageItems.size()) {
            return;
        }

        // Compared against the old currentIndex, just before it is overwritten.
        isVideoChanged = !isSameVideo(currentIndex, position);
        currentIndex = position;
        if (lastPosition != position) {
            saveExposeDuration(lastPosition);
        }
        reportPlayVideo(currentIndex);
        hasSelectedPage = true;
        dataController.onPageSelected(position);

        Logger.debug(TAG, "onPageSelected : " + position);
        if (parentCallback != null) {
            EventBus.getDefault().post(new PagePositionEvent(parentCallback.hashCode(), position));
        }
        dispatchWindowModeEvent(position);

        // Only main-page selections move currentPosition and can raise maxPosition, so inserts
        // follow the main page's furthest point.
        if (isMainPage()) {
            currentPosition = position;
            if (position >= maxPosition) {
                maxPosition = position;
            }
        }
        if (viewPagerAdapter.getCount() - position <= 3 && (NetWorkManager.getInstance().protocolAccess()
                || NetWorkManager.getInstance().isBasicMode())) {
            Logger.debug(TAG, "onPageSelected start prev load more.");
            onLoadMore();
        }

        updateVideoInfoImmediate(position);

        SmallVideoDetailPageItem pageItem = getPageItemAt(position);
        if (pageItem != null && !ListUtils.isEmpty(pageItems)) {
            // Flags whether this item is the last in the list, checked by identity of position in
            // pageItems.
            pageItem.isLastItem = pageItems.indexOf(pageItem) == pageItems.size() - 1;
        }
        String videoId = pageItem == null ? null : pageItem.getVideoId();
        PlayStateManager.getInstance().setCurrentVideoId(videoId);

        Logger.infoFormat(TAG, "onPageSelected videoId : %s", videoId);

        if (!viewPager.isStuckWhenScroll()) {
            // The play event fires for the first selection, when currentVideoId is still null, or
            // for a new video id. A stuck pager skips it, because onPageScrolled covers that case.
            if (currentVideoId == null || (!TextUtils.isEmpty(currentVideoId) && !currentVideoId.equals(videoId))) {
                triggerPlayVideoEvent(position);
            }
        }
        currentVideoId = videoId;
        reportPageChange(videoId, lastPosition);
        if (hasPageScrolled) {
            UgcGuideViewManager.dismissGuide();
        }

        if (!fromFollow && slideWorksPresenter != null && !ListUtils.isEmpty(pageItems)) {
            slideWorksPresenter.onPageSelected(currentIndex);
            slideWorksPresenter.onCurrentChanged(currentIndex, pageItem);
        }

        if (slideBarAdSource != null) {
            slideBarAdSource.onPageSelected(currentIndex, videoId);
        }
        if (mineDataSource != null) {
            mineDataSource.onPageSelected(currentIndex, videoId);
        }
        if (userFeedbackPresenter != null) {
            userFeedbackPresenter.updateExposedIndex(currentIndex);
        }

        // Strictly greater: reselecting the same index counts as not sliding up.
        isSlidingUp = position > lastPosition;

        if (isSlidingUp) {
            if (isMainPage()) {
                BottomAreaManager.getInstance().notifySlideUp(configFlag);
            }
            DetailSelectReporter.reportDetailSelect(getVideoAt(lastPosition), isAutoSwitching, false);
        }

        ConfigFlags behaviorConfig = StrategyRegistry.getInstance().getHandler(configFlag);

        // 返回用户行为
        if (behaviorConfig.isCallbackEnabled()) {
            if (isSlidingUp) {
                SmallVideoFacade.getInstance().callBackUserBehavior(behaviorConfig.getBehaviorType(), 1);
            } else {
                if (fromTabClick) {
                    fromTabClick = false;
                } else {
                    SmallVideoFacade.getInstance().callBackUserBehavior(behaviorConfig.getBehaviorType(), 2);
                }
            }
        }

        lastPosition = currentIndex;
        isAutoSwitching = false;
        if (!fromFollow && isMainPage()) {
            SmallVideoFacade.getInstance().updateCurrentPlayVideoPosition(position);
        }

        // The first page never requests ads.
        if (position != 0) {
            preloadNextPage(position);
        }

        EventBus.getDefault().post(new PageSelectedEvent());

        // In basic mode, reaching the configured protocol position opens the protocol dialog once
        // per page lifetime and once per video.
        if (NetWorkManager.getInstance().isBasicMode()
                && position == UgcConfigManager.getInstance().getProtocolPosition()
                && !UgcConfigManager.getInstance().isProtocolDialogShown()) {
            OnlineVideo onlineVideo = getVideoAt(position);
            if (onlineVideo != null && !onlineVideo.protocolDialogShowed) {
                UserProtocolOpenEvent userProtocolOpenEvent = new UserProtocolOpenEvent("2");
                EventBus.getDefault().post(userProtocolOpenEvent);
                onlineVideo.protocolDialogShowed = true;
                UgcConfigManager.getInstance().setProtocolDialogShown(true);
            }
        }

        Logger.debug("AutoScrollManager", "MainVideoDetailDelegate onPageSelected:" + currentVideoId);
        // 切换视频时停止上一个视频的定时切换
        if (!TextUtils.equals(currentVideoId, AutoScrollManager.getInstance().getAutoChangeVideoId(hostEntrance))) {
            AutoScrollManager.getInstance().onUserChangePlayVideo(hostEntrance);
        }

        EventBus.getDefault().post(new PageChangedEvent());
    }

    /**
     * A slide offset of exactly 1 shows the bottom tab, enables left slide, resets the first
     * item's start position and adds the tab height below the refresh layout, except in landscape.
     * Exactly 0 hides the tab and disables left slide. Any other offset only sets the margin to 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushPrePlayEvent(PushPrePlayEvent event) {
        float slideOffSet = event.slideOffset;
        Logger.warn(TAG, "onPushPrePlayEvent " + slideOffSet);

        int refreshLayoutMargin = 0;
        if (slideOffSet == 1.0F) {
            refreshLayoutMargin = ScreenUtils.isLandscape(getActivity()) ?
                    0 :
                    ResourceUtils.getDimensionPixelSize(R.dimen.home_bottom_tab_layout_height_ugc);

            VideoDataController controller = dataController;
            if (controller != null && !ListUtils.isEmpty(controller.getDataList())) {
                ((SmallVideoDetailPageItem) dataController.getDataList().get(0)).setInitPosition(0);
            }
            slideWorksPresenter.setBottomTabVisible(true);

            viewPager.setEnableSlideInLeftSlide(true);
        } else if (slideOffSet == 0.0F) {
            slideWorksPresenter.setBottomTabVisible(false);
            viewPager.setEnableSlideInLeftSlide(false);
        }

        setRefreshLayoutMargin(refreshLayoutMargin);
    }

    /**
     * 更新小头像的关注状态
     * @param event 更新消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpInterestEvent(UpInterestEvent event) {
        // Only a successful operation updates the adapter's pages and passes the event to the
        // feedback helper.
        if (event.opSuccess) {
            updateFollowStatus(event.upId, event.interested, ((ContainPageCallbacks) viewPagerAdapter).getPages());
            dispatchUpInterest(event);
        }
    }

    /**
     * Recommend feed only. On the main page the card is inserted now; elsewhere it waits as the
     * pending video until onUserVisibleChanged.
     */
    public void onPlayerRefreshEvent(UserRcmdCardUpdateEvent event) {
        OnlineVideo onlineVideo = event.video;
        if (!fromFollow && onlineVideo != null && viewPagerAdapter != null) {
            if (isMainPage()) {
                followStrategyInsert(onlineVideo);
            } else {
                UserRcmdManager.getInstance().setPendingVideo(onlineVideo);
            }
        }
    }

    /**
     * Acts only when the deleted id and type match the current page. A last remaining page goes to
     * the container. Otherwise the page is removed, the position is posted and the header and info
     * are rebuilt. The dislike count rises, which moves the next ad slot one page earlier.
     * maxPosition drops to the current index before ads are preloaded again.
     */
    public void onPlayerFinished(VideoDeleteEvent event) {
        String id = event.videoId;
        int type = event.videoType;
        Logger.warn(TAG, "type = " + type + " , id = " + id + " , dbId : " + event.dbId);
        int curPos = viewPager.getCurrentItem();
        final int totalCount = viewPagerAdapter.getCount();

        SmallVideoDetailPageItem itemPair = getPageItemAt(curPos);
        boolean needNotDeal = itemPair == null
                || TextUtils.isEmpty(id)
                || type != itemPair.type
                || !id.equals(itemPair.getVideoId());

        if (needNotDeal) {
            return;
        }

        if (totalCount == 1) {
            ((MainVideoContainerFragment) parentCallback).onLastItemRemoved();
            return;
        }

        ((ContainPageCallbacks) viewPagerAdapter).removePage(itemPair);
        ((ContainPageCallbacks) viewPagerAdapter).selectPage(-2);
        ((ContainPageCallbacks) viewPagerAdapter).updateVideoPosition(null, -1);
        viewPagerAdapter.notifyDataSetChanged();
        clearLastUserId();

        if (parentCallback != null) {
            EventBus.getDefault().post(new PagePositionEvent(parentCallback.hashCode(), curPos));
        }

        OnlineVideo newItem = getVideoAt(viewPager.getCurrentItem());
        if (newItem != null) {
            updateUploaderData(getActivity(), newItem, false);
        }
        updateVideoInfo(curPos, true);
        updateVideoInfoImmediate(curPos);

        // After a removal the list may be short, so load more is checked at once.
        refreshOnEmpty();

        VvAdsManager.getInstance().increaseDislikeCount(pageSessionId);

        maxPosition = curPos;
        preloadNextPage(curPos);
    }

    /**
     * Skipped for an invalid activity or while loading, and moves only when a next page exists.
     */
    @Override
    public void scrollToNext() {
        if (ReceiverUtils.isActivityInvalid(getActivity())) {
            return;
        }

        if (isLoading()) {
            return;
        }
        int nextIndex = currentIndex + 1;

        if (nextIndex < viewPagerAdapter.getCount()) {
            viewPager.setCurrentItem(nextIndex, true);
        }
    }

    /**
     * Recommend feed only.
     */
    public void refreshRecommend() {
        if (!fromFollow) {
            Logger.warn(TAG, "refreshRecommendData start");
            RecommendDataHelper.getInstance().refresh();
        }
    }

    /**
     * Reads the fragment's arguments and does nothing without them. It must run before
     * onPagerInit, which uses the controller built here.
     */
    @Override
    public void onInitArguments() {
        Bundle arguments = ((MainVideoContainerFragment) parentCallback).getArguments();
        if (arguments == null) {
            return;
        }
        Activity activity = getActivity();
        Intent intent = activity != null ? activity.getIntent() : null;
        shouldDrawUi = arguments.getBoolean("extra_should_draw_ui", false);
        showSearchEntrance = arguments.getBoolean("key_show_search_entrance", false);
        isMainDetailPage = arguments.getBoolean("key_is_main_detail_page", false);
        this.hostEntrance = arguments.getString("extra_host_entrance", null);
        preloadVideoId = arguments.getString("preload_video_id");
        pageFrom = arguments.getInt("video_detail_page_from", -1);
        configFlag = arguments.getString("key_config_flag", "default_config_flag");
        videoSrc = arguments.getString("key_video_src", "");
        browserExtraParam = (BrowserExtraParam) arguments.getParcelable("browser_card_rec_param");
        // One from value sets several flags. 1 is the follow feed; 2 or 4 means opened from a
        // detail page; 3 or 4 means from a message; 9 or 10 is the follow scene. Example: 4 sets
        // both isFromDetailPage and isFromMessage.
        int fromValue = arguments.getInt("from");
        fromFollow = fromValue == 1;
        browserExtraParam = (BrowserExtraParam) arguments.getParcelable("browser_card_rec_param");
        isFromDetailPage = fromValue == 2 || fromValue == 4;
        isFromMessage = fromValue == 3 || fromValue == 4;
        preLoad = arguments.getBoolean("extra_is_need_pre_load", false);
        isFollowScene = (fromValue == 9) | (fromValue == 10);
        pageSessionId = getPageId();
        channelId = arguments.getString("extra_channel_id", "");
        channelName = arguments.getString("extra_channel_name", "");
        videoAppId = arguments.getString("extra_video_app_id", "");
        enterVideoId = arguments.getString("extra_enter_video_id", "");
        // Only the recommend feed gets ads input, stored under this pager's session id.
        if (!fromFollow) {
            AdsInput adsInput = new AdsInput();
            adsInput.ua = UserAgentUtils.getUserAgent();
            adsInput.appstoreSecurityCode = AppStoreSecurityUtils.getSecurityCode(getContext());
            VvAdsManager.getInstance().setAdsInput(adsInput, pageSessionId);
        }
        if (slideWorksPresenter != null) {
            slideWorksPresenter.setSceneType(fromFollow ? 400 : 300);
            slideWorksPresenter.setLiveListener(isMainDetailPage, configFlag);
            slideWorksPresenter.setSpecialEntry(isFollowScene);
            slideWorksPresenter.setHostEntrance(hostEntrance);
        }
        final boolean avoidRefresh = shouldInterceptBackIntent();

        MainVideoDataController mainDataController = new MainVideoDataController(parentCallback, fromFollow,
                isFromDetailPage, isFromMessage, channelId, channelName, videoAppId, avoidRefresh, pageFrom,
                hostEntrance, videoSrc, isMainDetailPage, intent,
                browserExtraParam, preloadVideoId, enterVideoId, isFollowScene, preLoad, shouldDrawUi);
        dataController = mainDataController;
        mainDataController.setDelegate(this);
        setDataController(dataController);

        PageFromHolder.setPageFrom(pageFrom);
        feedbackHelper = new FeedbackHelper((MainVideoContainerFragment) parentCallback);

        Integer pageStyle = FeedAdUtils.getAdChannelType(pageFrom);

        // Without an ad channel type for this page source, the detail style is 1.
        this.detailStyle = pageStyle == null ? 1 : pageStyle.intValue();
    }

    /**
     * Resume runs the full resume and then updates the photo icon. Pause runs the full pause and
     * then pauses the adapter. Either way the play control then blocks auto-scroll by the current
     * time, and the base class runs last.
     */
    @Override
    public void onVisibilityChanged(boolean hasResumed) {
        if (hasResumed) {
            onReallyResume();
            changeBottomPhotoIcon(getVideoAt(currentIndex));
        } else {
            onReallyPause();
            if (viewPagerAdapter instanceof SmallVideoDetailViewAdapter) {
                ((SmallVideoDetailViewAdapter) viewPagerAdapter).onPause();
            }
        }

        SmallPlayControlView playControlView = getPlayControlView();
        if (playControlView != null) {
            playControlView.blockAutoScrollByCurrentTime();
        }

        super.onVisibilityChanged(hasResumed);
    }

    public boolean isPendingAutoPlay() {
        return pendingAutoPlay;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (loginLayout != null) {
            loginLayout.setVisibility(View.GONE);
        }
        pauseDetailPlayer();
    }

    /**
     * Needs a page at index and an open window, where a resumeStartTime of zero means none.
     * Example: resumed at t and a new page selected at t + 5000 records 5000 ms for the previous
     * page, then the window restarts at the new time.
     */
    public void saveExposeDuration(int index) {
        SmallVideoDetailPageItem pageItem = getPageItemAt(index);
        if (pageItem == null) {
            return;
        }
        if (resumeStartTime == 0) {
            return;
        }
        releaseActionExpo(System.currentTimeMillis() - resumeStartTime);
        resumeStartTime = System.currentTimeMillis();
        AlgDataManager.getInstance().setExpoStartTime(resumeStartTime);
    }

    /**
     * Hides login and feedback, refreshes the content and lazy-loads the right page with no
     * position or video.
     */
    @Override
    public void onTabSelected(int newState) {
        super.onTabSelected(newState);
        if (loginLayout != null) {
            loginLayout.setVisibility(View.GONE);
        }
        pauseDetailPlayer();
        refreshVideos();
        SmallVideoFacade.getInstance().onLazyLoadVideoRightPage(getContext(), -1, null);
    }

    /**
     * 插入广告视频
     *
     * @param position 当前位置
     */
    public void preloadNextPage(final int position) {
        if (fromFollow) {
            return;
        }

        //判断当前场景是否支持广告
        if (!VvAdsManager.getInstance().isAdsEnabled(pageFrom)) {
            return;
        }

        int pagerCount = viewPagerAdapter == null ? 0 : viewPagerAdapter.getCount();

        // A local copy, so the runnable uses the session id of this call.
        int pageSessionId = this.pageSessionId;

        if (!VvAdsManager.getInstance().isValidRequestPosition(pagerCount, position, this.maxPosition, adInsertPosition,
                pageSessionId, pageFrom)) {
            Logger.error("VvAdsManager", "MainVideoDetailDelegate  position not valid!");
            tryInsertAd(pagerCount);
            return;
        }

        videoListInput = ((MainVideoDataController) dataController).getVideoListInput();
        VvAdsManager.getInstance().setRefreshCount(videoListInput != null ? videoListInput.refreshCount : 0,
                pageSessionId);
        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                VvAdsManager.getInstance().requestAds(new VvAdsManager.AdsCallback() {
                    @Override
                    public void onAdLoaded(OnlineVideo video) {
                        insertAdVideo(video);
                    }
                }, pageSessionId, pageFrom, hostEntrance, videoListInput);
            }
        });
    }

    /**
     * Any content shown through this delegate also hides the login layout and the feedback view.
     */
    @Override
    public void showContent() {
        super.showContent();
        if (loginLayout != null) {
            loginLayout.setVisibility(View.GONE);
        }
        pauseDetailPlayer();
    }

    public void resetPendingAutoPlay() {
        pendingAutoPlay = false;
    }
}
