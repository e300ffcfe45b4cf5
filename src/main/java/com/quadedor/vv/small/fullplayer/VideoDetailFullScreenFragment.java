/*
 * Shows a vertically paged, full-screen video player in a fragment that replaces the activity's
 * detail container, and places it on top of whichever fragment was visible before. The static
 * switchToFullScreen methods pop any existing instance, post EnterFullScreenEvent, commit a new
 * fragment and then hide the fragment that was visible before. On creation, getIntentData reads
 * the arguments, initContentView picks the presenter and sets up the views, and initData connects
 * the presenter's list and adapter to the pager, the ad helper and the info delegate. Every page
 * change goes through changePlayVideo, which reports the change, loads more pages, rebinds the
 * info bar and moves the full-screen ad schedule forward. EventBus subscriptions are registered in
 * onCreate and removed in onDestroyView; through them, other components drive auto-play,
 * next-video, feedback removal, aggregation card swaps and follow state.
 */
package com.quadedor.vv.small.fullplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import appstore.AppStoreSecurityUtils;

import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.aggregation.aggregationcard.AggregationCardArea;
import com.quadedor.vv.aggregation.aggregationcard.PositionHolder;
import com.quadedor.vv.aggregation.eventbus.AggregationStatusEvent;
import com.quadedor.vv.aggregation.eventbus.AggregationVideoEvent;
import com.quadedor.vv.baselibrary.AppSwitch;
import com.quadedor.vv.baselibrary.config.FromTypeConfig;
import com.quadedor.vv.baselibrary.event.MultiWindowModeEvent;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.quadedor.vv.baselibrary.lifecycle.ReportData;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.view.CommonVerticalViewPager;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.ActivityUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.comment.event.CloseFullCommentViewEvent;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.online.config.UgcSdkConfig;
import com.quadedor.vv.online.interest.event.UpInterestEvent;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.report.UgcVideoReport;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.online.widget.SmallVideoDetailLoadMoreFooterView;
import com.quadedor.vv.player.event.FlaggedPayload;
import com.quadedor.vv.player.event.ProgressState;
import com.quadedor.vv.player.event.UnusedEventTwo;
import com.quadedor.vv.player.event.TrackEvent;
import com.quadedor.vv.player.storage.PlayerStorage;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.fullPlayer.FullPlayerReporter;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.AdReportUtils;
import com.quadedor.vv.small.ads.fullad.FullScreenAdPosition;
import com.quadedor.vv.small.ads.fullad.FullScreenAdPosteriorManager;
import com.quadedor.vv.small.ads.fullad.FullScreenAdPosteriorRequestHelper;
import com.quadedor.vv.small.ads.fullad.VvAdsFullScreenHelper;
import com.quadedor.vv.small.ads.fullad.VvAdsFullScreenHelper$1;
import com.quadedor.vv.small.detail.autoplay.AutoPlayState;
import com.quadedor.vv.small.detail.autoplay.AutoPlayToast;
import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailListener;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeManager;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeView;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.eventbus.AutoScrollViewDismissEvent;
import com.quadedor.vv.small.eventbus.EnterFullScreenEvent;
import com.quadedor.vv.small.eventbus.FlagTextEvent;
import com.quadedor.vv.small.eventbus.ReasonEvent;
import com.quadedor.vv.small.eventbus.ScopeEvent;
import com.quadedor.vv.small.eventbus.TitleEvent;
import com.quadedor.vv.small.eventbus.TokenEvent;
import com.quadedor.vv.small.report.utils.DetailSelectReporter;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;
import com.quadedor.vv.small.videocontainer.VideoContainerView;
import com.quadedor.vv.small.videocontainer.VideoPageController;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Keep
public class VideoDetailFullScreenFragment extends BaseFragment2
        implements ViewPager.OnPageChangeListener, SwipeToLoadLayout.ScrollListener,
        SwipeToLoadLayout.RefreshListener, SwipeToLoadLayout.LoadMoreListener, VideoContainerView {

    /**
     * 小视频新版全屏模式
     */
    public static final String FULL_SCREEN_FRAGMENT_TAG = "ugc_full_screen_fragment_tag";
    public static final int REFRESH_PREV_POSITION = 2;

    public static final int PULL_PREV_POSITION = 1;
    public static final String SP_GUIDE_FULL_SCREEN = "sp_guide_full_screen";
    /**
     * Static, so it is shared by every instance and can be read without a reference.
     * onPageScrollStateChanged sets it to true in every pager state except idle, and clears it
     * when the pager becomes idle.
     */
    public static boolean sStateSlide = false;
    public int mFrom;
    /**
     * Set by the non-aggregation path of scrollToNext. Only resetExecuteAutoSlide clears it, so it
     * stays true after the scroll ends until some caller resets it.
     */
    protected boolean mIsExecuteAutoSlide;
    public boolean mIsImmersive;
    public boolean mIsMainRecommendPager;
    /**
     * Static timestamp written by every switchToFullScreen call. onBackPressed subtracts it from
     * the current time to report how long the full screen was open.
     */
    public static long mEnterTime = 0;
    /**
     * onPageScrolled marks mIsScrollTop only after more than this many offset-zero callbacks on
     * page 0 since the last drag started. So the seventh such callback is the first one that
     * counts.
     */
    private static final int MAX_SCROLL_TOB_COUNT = 6;
    /**
     * isFiveTimesOkForAutoPlayDialog returns true only on the call whose persisted count reaches
     * exactly this value.
     */
    private static final int AUTO_PLAY_PROMPT_TIMES = 5;
    public static final String TAG = "VideoDetailFullScreenFragment";
    /**
     * Static, and set only by the aggregation variant of switchToFullScreen. changePlayVideo skips
     * posting TitleEvent when the newly selected video id equals it.
     */
    private static String mVideoIdWhenSwitch;
    private CommonVNetErrorPageView mErrorView;
    private CommonVerticalViewPager mViewPager;
    private PagerAdapter mAdapter;
    private VideoPageController mPresenter;
    /**
     * Index into mSmallVideoList of the page being played. changePlayVideo updates it only after
     * it has reported the page being left.
     */
    private int mCurrentPlayPosition = 0;
    /**
     * Replaced in initData by the presenter's item list, and again by the adapter's list after an
     * aggregation card swap. Positions from the pager are used directly as indexes into it.
     */
    private List<SmallVideoDetailPageItem> mSmallVideoList = new ArrayList<SmallVideoDetailPageItem>();
    private boolean mIsAggregationModel = false;
    private boolean mIsScrollTop = false;
    private boolean mIsHideProgressBar = false;
    /**
     * Starts empty, so the first page selection never calls triggerPlayVideoEvent, because that
     * call requires a non-empty previous id.
     */
    private String mCurVideoId = "";
    private int mIsScrollTopCount;
    private boolean mIsAutoSlide;
    private String mSrc;
    private View mRootView;
    /**
     * Defaults to sensor landscape. getIntentData replaces it with portrait when the
     * "full_screen_land_scape" argument is false, and ensureOrientation applies it to the activity
     * again.
     */
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private boolean mForbidPullMore;
    private FullPlayerVideoInfoDelegate mFullPlayerVideoInfoDelegate;
    private UgcSeekBarRelativeLayout mFullSeekBar;
    private FullPlayerTimeView mFullTimeView;
    private boolean mIsMixPlay;
    private VvAdsFullScreenHelper mVvAdsFullScreenHelper;
    /**
     * Set when the window enters free-form mode from a non-free-form state. The next onResume
     * clears it and posts TrackEvent("3") 200 ms later.
     */
    private boolean mIsChangedFreeFromMode;
    private boolean mIsFreeFormMode;
    private boolean mIsDragging;
    /**
     * Offset from the previous onPageScrolled call. isNeedShowAutoPlayDialog compares it with the
     * new offset to see whether the drag has reversed direction.
     */
    private int mLastOffsetPixels;
    private long mDragUpTime;
    /**
     * Time of the last auto-play advance, set in onAutoPlayNext. A backward drag counts toward the
     * auto-play dialog only when it starts within 3000 ms after this.
     */
    private long mAutoPlayNewPosTime;
    /**
     * Loaded once from SpUtils in initData. showAutoPlayDialog persists the flag but does not
     * update this field, so the new value is only seen by later instances.
     */
    private boolean mHasShowAutoPlaySetting;
    /**
     * Allows at most one dialog attempt for each auto-play advance. onAutoPlayNext resets it to
     * false.
     */
    private boolean mIsAlreadyCalcTime;
    /**
     * True when the latest page change moved to a higher position, or when the config turns off
     * the slide-down block. The adapter's canLoadMore callback returns this value.
     */
    private boolean mIsSlideUp = true;
    private String mHostEntrance = "";
    /**
     * Taken from the FullPlayerInstance singleton rather than from the arguments. While it is
     * null, the mix-play and forbid-pull flags keep their false defaults.
     */
    private SmallVideoDetailPageItem mInitPageItem;
    /**
     * One-shot flag set through setPreloadEnable. The next changePlayVideo uses it to force a pull
     * request and then clears it.
     */
    private boolean mCanPreload;
    /**
     * Set by the "exit_full_screen" string event. Once it is true, ensureOrientation stops forcing
     * mOrientation on the activity.
     */
    private boolean mHasFinishFragment;

    /**
     * Reads mCurVideoId when it runs, not when it is created, so the ScopeEvent carries the id
     * that is current at that moment. Both onDestroy and onDestroyView remove it from the pager's
     * callbacks.
     */
    private Runnable mShowPlayInfoRun = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new ScopeEvent(mCurVideoId));
        }
    };

    /**
     * Packs the launch flags into arguments under the keys that getIntentData reads back. No
     * aggregation id is stored, so initContentView always picks FullPlayerPagerPresenter for a
     * fragment built here.
     */
    public static VideoDetailFullScreenFragment newInstance(boolean isLandScape, boolean immersive,
                                                           boolean mainRecommendPager, int from, String hostentrance, boolean isslideup, String src) {
        VideoDetailFullScreenFragment fullScreenFragment = new VideoDetailFullScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("full_screen_land_scape", isLandScape);
        bundle.putBoolean("single_video_immersive", immersive);
        bundle.putBoolean("single_video_main_recommend_pager", mainRecommendPager);
        bundle.putInt("single_video_from", from);
        bundle.putString("key_host_entrance", hostentrance);
        bundle.putString("key_video_src", src);
        bundle.putBoolean("key_is_slide_up", isslideup);
        fullScreenFragment.setArguments(bundle);
        return fullScreenFragment;
    }

    /**
     * Does nothing when activity is null. Order: stamp mEnterTime, pop a fragment already holding
     * the tag, post EnterFullScreenEvent, replace the container with a new instance, then hide the
     * previously visible fragment. commitAllowingStateLoss lets the commit go through even after
     * the activity has saved its state, at the cost that the transaction can be lost on restore.
     */
    public static void switchToFullScreen(FragmentActivity activity, boolean isLandScape,
                                          boolean immersive, boolean mainRecommendPager, int from, String hostentrance, boolean isslideup, String src) {
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        mEnterTime = System.currentTimeMillis();
        Fragment fragment = fm.findFragmentByTag(FULL_SCREEN_FRAGMENT_TAG);

        VideoDetailFullScreenFragment fullScreenFragment = null;
        if (fragment instanceof VideoDetailFullScreenFragment) {
            fullScreenFragment = (VideoDetailFullScreenFragment) fragment;
        }
        if (fullScreenFragment != null) {
            VideoLog.info(TAG, "Full screen is exist, pop it.");
            // popBackStack only enqueues the pop, and any exception is just logged, so the replace
            // below is committed whether or not the old instance was popped.
            try {
                fm.popBackStack();
            } catch (Exception e) {
                VideoLog.error(TAG, "Full screen pop error.");
            }
        }

        EventBus.getDefault().post(new EnterFullScreenEvent());
        fullScreenFragment = newInstance(isLandScape, immersive, mainRecommendPager, from, hostentrance, isslideup, src);
        FragmentTransaction transaction = fm.beginTransaction();
        // Committing under FULL_SCREEN_FRAGMENT_TAG is what lets a later call find this instance
        // with findFragmentByTag and pop it.
        transaction.replace(getContainerLayoutId(activity), fullScreenFragment, FULL_SCREEN_FRAGMENT_TAG).commitAllowingStateLoss();
        setFullScreenFragmentVisibile(fm);
    }

    /**
     * Aggregation variant of the factory. needLastEpisode and currentNum are stored as strings,
     * for example 3 becomes "3". A non-empty "single_aggregation_id" is what later switches
     * initContentView into the aggregation model.
     */
    public static VideoDetailFullScreenFragment newInstance(boolean isLandScape, String aggregationId,
                                                            String aggregationName, int needLastEpisode,
                                                            int currentNum, String videoId, String aggregationCover, String ugcReqId, String recommendChannelId, boolean immersive,
                                                            boolean mainRecommendPager, int from, String hostentrance, boolean isslideup, String src) {
        VideoDetailFullScreenFragment fullScreenFragment = new VideoDetailFullScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("full_screen_land_scape", isLandScape);
        bundle.putString("single_aggregation_id", aggregationId);
        bundle.putString("single_aggregation_name", aggregationName);
        bundle.putString("single_need_last_episode", String.valueOf(needLastEpisode));
        bundle.putString("single_current_num", String.valueOf(currentNum));
        bundle.putString("single_video_id", videoId);
        bundle.putString("aggregation_cover", aggregationCover);
        bundle.putString("single_video_req_id", ugcReqId);
        bundle.putString("single_video_channel_id", recommendChannelId);
        bundle.putBoolean("single_video_immersive", immersive);
        bundle.putBoolean("single_video_main_recommend_pager", mainRecommendPager);
        bundle.putInt("single_video_from", from);
        bundle.putString("key_host_entrance", hostentrance);
        bundle.putString("key_video_src", src);
        bundle.putBoolean("key_is_slide_up", isslideup);
        fullScreenFragment.setArguments(bundle);
        return fullScreenFragment;
    }

    /**
     * Same sequence as the non-aggregation switchToFullScreen. In addition, it records videoId in
     * the static mVideoIdWhenSwitch before the new fragment is created, so that changePlayVideo
     * can suppress the title event for that video.
     */
    public static void switchToFullScreen(FragmentActivity activity, boolean isLandScape, String aggregationId,
                                          String aggregationName, int needLastEpisode, int currentNum, String videoId,
                                          String aggregationCover, String ugcReqId, String recommendChannelId, boolean immersive, boolean mainRecommendPager, int from,
                                          String hostentrance, boolean isslideup, String src) {
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        mEnterTime = System.currentTimeMillis();

        Fragment fragment = fm.findFragmentByTag(FULL_SCREEN_FRAGMENT_TAG);
        VideoDetailFullScreenFragment fullScreenFragment = null;
        if (fragment instanceof VideoDetailFullScreenFragment) {
            fullScreenFragment = (VideoDetailFullScreenFragment) fragment;
        }
        if (fullScreenFragment != null) {
            VideoLog.info(TAG, "Full screen is exist, pop it.");
            try {
                fm.popBackStack();
            } catch (Exception e) {
                VideoLog.error(TAG, "Full screen pop error.");
            }
        }

        EventBus.getDefault().post(new EnterFullScreenEvent());
        mVideoIdWhenSwitch = videoId;
        fullScreenFragment = newInstance(isLandScape, aggregationId, aggregationName, needLastEpisode,
                currentNum, videoId, aggregationCover, ugcReqId, recommendChannelId, immersive, mainRecommendPager, from, hostentrance, isslideup, src);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(getContainerLayoutId(activity), fullScreenFragment, FULL_SCREEN_FRAGMENT_TAG).commitAllowingStateLoss();
        setFullScreenFragmentVisibile(fm);
    }

    /**
     * Returns R.id.detail_container for every activity, so the hosting activity's layout needs a
     * view with that id for the replace to succeed.
     */
    private static int getContainerLayoutId(FragmentActivity act) {
        int id = R.id.detail_container;
        return id;
    }

    /**
     * Finds the fragment the user was looking at and hides it behind the full screen. Each visible
     * BaseFragment2 that is not a full-screen fragment is taken in list order, and the last one
     * found wins. For export wrappers, their visible children are searched instead. Any exception
     * is logged and ignored.
     */
    private static void setFullScreenFragmentVisibile(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        try {
            List<Fragment> fragmentList = fm.getFragments();
            BaseFragment2 prev = null;

            for (Fragment mFragment : fragmentList) {
                if (mFragment instanceof VideoDetailFullScreenFragment) {
                    continue;
                }
                if (mFragment instanceof BaseFragment2) {

                    if(((BaseFragment2) mFragment).getUserVisiableInternal()){
                        if (((BaseFragment2) mFragment).isExportWrapper() && null != mFragment.getChildFragmentManager()) {
                            List<Fragment> childFragmentList = mFragment.getChildFragmentManager().getFragments();
                            for (Fragment childFragment : childFragmentList) {
                                if (childFragment instanceof VideoDetailFullScreenFragment) {
                                    continue;
                                }
                                if (childFragment instanceof BaseFragment2 && ((BaseFragment2) childFragment).getUserVisiableInternal()) {
                                    prev = (BaseFragment2) childFragment;
                                }
                            }
                        } else {
                            prev = (BaseFragment2) mFragment;
                        }
                    }
                }
            }

            // The facade's fragment, when it is visible and not a full-screen fragment, overrides
            // whatever the loop picked.
            Fragment f = SmallVideoFacade.getInstance().fragment;
            if (!(f instanceof VideoDetailFullScreenFragment) && f instanceof BaseFragment2
                    && ((BaseFragment2) f).getUserVisiableInternal()) {
                prev = (BaseFragment2) f;
            }
            if (null != prev) {
                final BaseFragment2 finalPrev = prev;
                // The flags are changed through the main-thread executor. The chosen fragment is
                // marked to reset when the full screen goes back, then gets menu visibility and
                // the user-visible hint set to false.
                ExecutorUtils.getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        finalPrev.setNeedResetByFullBack(true);
                        finalPrev.setMenuVisibility(false);
                        finalPrev.setUserVisibleHint(false);
                    }
                });
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * Reports how long the screen was open and posts TrackEvent("3"), but does not pop the
     * fragment here. Every path returns true, so the back press is always consumed. With an empty
     * list it returns before posting anything. With no pager or presenter it returns without doing
     * anything.
     */
    @Override
    public boolean onBackPressed() {
        if (null != mViewPager && null != mPresenter) {
            int positon = mViewPager.getCurrentItem();
            List<SmallVideoDetailPageItem> list = mPresenter.getVideoList();
            if (Utils.isEmpty(list)) {
                return true;
            }
            if (positon < list.size()) {
                SmallVideoDetailPageItem item = list.get(positon);
                if (null != item) {
                    OnlineVideo video = item.video;
                    if (null != video) {
                        long nowTime = System.currentTimeMillis();
                        // Whole seconds by integer division. For example, entering 12,500 ms
                        // earlier reports "12", and 999 ms reports "0".
                        long leaverFullScreenTime = nowTime - mEnterTime;
                        FullPlayerReporter.reportLandscapeChange(video.getVideoId(), "3",
                                String.valueOf(leaverFullScreenTime / 1000), video.userId, video.getUpSource());
                    }
                }
            }
            EventBus.getDefault().post(new TrackEvent("3"));

        }
        return true;
    }

    @Override
    public int getContentLayout() {
        return R.layout.video_detail_full_screen_fragment;
    }

    /**
     * With no arguments this returns early, and every field keeps its declared default, including
     * the landscape orientation.
     */
    @Override
    public void getIntentData() {
        super.getIntentData();

        Bundle data = getArguments();
        if (data == null) {
            return;
        }

        mInitPageItem = FullPlayerInstance.getInstance().detailItem;
        // A true flag asks for sensor landscape, so either landscape side is allowed. A false flag
        // asks for fixed portrait.
        mOrientation = data.getBoolean("full_screen_land_scape") ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mIsImmersive = data.getBoolean("single_video_immersive");
        mIsMainRecommendPager = data.getBoolean("single_video_main_recommend_pager");
        mFrom = data.getInt("single_video_from");
        mHostEntrance = data.getString("key_host_entrance");
        mIsSlideUp = data.getBoolean("key_is_slide_up");
        // This config override wins over the "key_is_slide_up" argument read just above.
        if (UgcSdkConfig.getInstance().isCloseSlideDownBlock()) {
            mIsSlideUp = true;
        }

        Bundle arguments = getArguments();
        // mSrc becomes "" when the key is missing, so the ad helper always receives a non-null
        // source.
        mSrc = (arguments != null) ? arguments.getString("key_video_src", "") : "";

        if (mInitPageItem != null) {
            PlayerStateHolder.setCurrentVideo(mInitPageItem.video);
        }
        if (mInitPageItem != null && mInitPageItem.video != null) {
            mIsMixPlay = mInitPageItem.video.isMixPlay;
            mForbidPullMore = mInitPageItem.video.isForbidFullMore;
        }
    }

    @Override
    public void initContentView() {
        super.initContentView();
        Bundle data = getArguments();
        if (data == null) {
            return;
        }
        mViewPager = (CommonVerticalViewPager) findViewById(R.id.vertical_scroll_view_pager);
        String aggregationId = data.getString("single_aggregation_id");

        // Presenter choice: an aggregation id together with the main-recommend pager, or the
        // AppSwitch flag from isLoadRecommendData, gives FullPlayerPagerPresenter. An aggregation
        // id alone gives UploaderAggregationPresenter, built from the full arguments. No
        // aggregation id gives FullPlayerPagerPresenter. mIsImmersive maps to muted or fullScreen,
        // and mIsMainRecommendPager maps to autoPlayEnabled or autoPlay.
        if (!TextUtils.isEmpty(aggregationId)) {
            mIsAggregationModel = true;
            if (isLoadRecommendData()) {
                FullPlayerPagerPresenter pagerPresenter = new FullPlayerPagerPresenter(getActivity(), this);
                mPresenter = pagerPresenter;
                pagerPresenter.pageMode = mFrom;
                pagerPresenter.hostEntrance = mHostEntrance;
                pagerPresenter.muted = mIsImmersive;
                pagerPresenter.autoPlayEnabled = mIsMainRecommendPager;
            } else {
                UploaderAggregationPresenter aggregationPresenter = new UploaderAggregationPresenter(this, data);
                mPresenter = aggregationPresenter;

                aggregationPresenter.pageMode = mFrom;
                aggregationPresenter.hostEntrance = mHostEntrance;
                aggregationPresenter.fullScreen = mIsImmersive;
                aggregationPresenter.autoPlay = mIsMainRecommendPager;
            }
        } else {
            mIsAggregationModel = false;
            FullPlayerPagerPresenter pagerPresenter = new FullPlayerPagerPresenter(getActivity(), this);
            mPresenter = pagerPresenter;
            pagerPresenter.pageMode = mFrom;
            pagerPresenter.hostEntrance = mHostEntrance;
            pagerPresenter.muted = mIsImmersive;
            pagerPresenter.autoPlayEnabled = mIsMainRecommendPager;
        }
        // The layout is used only for loading more at the bottom, since refresh is disabled. The
        // 1000 ms load-more completion delay matches the footer's 1000 ms dismiss duration.
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.refresh_layout);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeToLoadLayout.setHeaderSwipeStyle(1);
        mSwipeToLoadLayout.setHeaderInitialPosition(ResourceUtils.getDimensionPixelOffset(R.dimen.small_video_detail_refresh_header_initial_position));
        mSwipeToLoadLayout.setRefreshEnabled(false);
        mSwipeToLoadLayout.setLoadMoreCompleteDelayDuration(1000);
        mSwipeToLoadLayout.setOnScrollListener(this);
        View footerView = mSwipeToLoadLayout.getFooterView();
        if (footerView instanceof SmallVideoDetailLoadMoreFooterView) {
            ((SmallVideoDetailLoadMoreFooterView) footerView).setDismissDuration(1000);
        }
        mFullSeekBar = (UgcSeekBarRelativeLayout) findViewById(R.id.ugc_full_player_seek_bar_layout);
        mFullPlayerVideoInfoDelegate = mFullSeekBar.getFullPlayerVideoInfoDelegate();
        mFullTimeView = (FullPlayerTimeView) findViewById(R.id.ugc_full_player_time_view);
        mRootView = findViewById(R.id.player_full_screen_container);
        mErrorView = (CommonVNetErrorPageView) findViewById(R.id.small_video_immersive_error_layout);
        initErrorView();
        initNoDataViewForUgc();

        // The status and navigation bars are hidden right away and hidden again after the first
        // layout pass. The layout listener removes itself on its first call, so the repeat happens
        // once.
        ScreenOrientationUtils.setFullScreen(true);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ActivityUtils.hideStatusBar(getActivity());
                ActivityUtils.hideNavigationBar(getActivity());
            }
        });
        ActivityUtils.hideStatusBar(getActivity());
        NavBarUtils.applyImmersive(getActivity());
        ActivityUtils.hideNavigationBar(getActivity());

    }

    @Override
    public SwipeToLoadLayout getSwipeToPullLayout() {
        return null;
    }


    /**
     * Depends on initContentView having created mPresenter. The list and adapter are fetched
     * before initAdHelper, because that method reads the list and the presenter's VideoListInput.
     */
    @Override
    public void initData() {
        super.initData();
        mSmallVideoList = mPresenter.getVideoItems();
        mAdapter = mPresenter.getPagerAdapter();

        initAdHelper();
        // Each time the adapter's primary page changes, the new page's control view is given the
        // current slide direction.
        if (mAdapter instanceof SmallVideoDetailViewAdapter) {
            ((SmallVideoDetailViewAdapter) mAdapter).primaryViewChangeListener = new SmallVideoDetailViewAdapter.OnPrimaryViewChangedListener() {
                @Override
                public void onPrimaryViewChanged() {
                    onCurrentSlideUpChange();
                }
            };
        }
        // Of this listener's callbacks, only onRefresh and canLoadMore act. The adapter's
        // load-more follows mIsSlideUp, so it happens only after a forward move or while the
        // config override is on.
        if (mAdapter instanceof ContainPageCallbacks) {
            ContainPageCallbacks adapter = (ContainPageCallbacks) mAdapter;
            adapter.setDetailView(new SmallVideoDetailListener() {
                @Override
                public void onItemBound(SmallVideoDetailPageItem item) {
                }

                @Override
                public void onItemUpdated(SmallVideoDetailPageItem mItem, boolean bindNext) {
                }

                @Override
                public void onItemRemoved(SmallVideoDetailPageItem removed) {
                }

                @Override
                public void onRefresh() {
                    if (UgcSdkConfig.getInstance().isCloseSlideDownBlock()) {
                        mIsSlideUp = true;
                    } else {
                        mIsSlideUp = true;
                    }
                    onCurrentSlideUpChange();
                }

                @Override
                public boolean canLoadMore() {
                    return mIsSlideUp;
                }
            });
        }

        mViewPager.setMaxSettleDuration(800);
        mViewPager.setCreateItemAnim(false);
        mViewPager.setOnPageChangeListener(this);
        // The adapter is attached only after the pager's first layout. It then jumps without
        // animation to the presenter's current page and starts the ad schedule at position 0. A
        // negative page index skips both steps.
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mViewPager.setAdapter(mAdapter);

                int position = mPresenter.getCurrentPage();
                if (position >= 0) {
                    mViewPager.scrollToPosition(position, false);
                    onAdPositionChanged(0);
                }
            }
        });

        // The first data request is made only outside aggregation mode, or when the recommend
        // pager or AppSwitch flag applies, and only when canLoadMoreData allows it.
        if (!mIsAggregationModel || mIsMainRecommendPager || AppSwitch.isVivoMagazine()) {
            if (canLoadMoreData()) {
                mPresenter.setPageIndex(1);
            }
        }
        mHasShowAutoPlaySetting = SpUtils.getBoolean("already_show_auto_play_flag", false);
        Context context = getContext();
        mFullPlayerVideoInfoDelegate.context = context;
        mFullPlayerVideoInfoDelegate.hasAggregation = mIsAggregationModel;
        // With an empty list, this returns before touch, load-more and info binding are
        // configured, so they keep their layout defaults.
        if (Utils.isEmpty(mSmallVideoList)) {
            return;
        }
        if (mIsAggregationModel) {
            // While an aggregation card can be shown, and neither the recommend pager nor the
            // AppSwitch flag applies, vertical paging and load-more are turned off, so episodes
            // are changed through the card.
            if (FullPlayerVideoInfoDelegate.canShowAggregationCard(mSmallVideoList.get(0), mFrom, mIsImmersive) && !mIsMainRecommendPager
                    && !AppSwitch.isVivoMagazine()) {
                mViewPager.setForbiddenTouch(true);
                mSwipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                mViewPager.setForbiddenTouch(false);
                mSwipeToLoadLayout.setLoadMoreEnabled(canLoadMoreData());
            }
        } else {
            mViewPager.setForbiddenTouch(false);
            mSwipeToLoadLayout.setLoadMoreEnabled(canLoadMoreData());
        }
        // The last argument is true only for an immersive screen that is not the main recommend
        // pager. changePlayVideo and the aggregation swap pass the same combination.
        mFullPlayerVideoInfoDelegate.bindPageItem(mSmallVideoList.get(0), mIsImmersive, mIsMainRecommendPager, mFrom, mIsImmersive && !mIsMainRecommendPager);
        SmallVideoDetailPageItem item = mSmallVideoList.get(0);
        if (item != null) {
            mCurVideoId = item.resolveVideoId();
        }

    }

    /**
     * Pushes mIsSlideUp into the current page's control view. This does nothing when the adapter
     * is not a SmallVideoDetailViewAdapter or its current view is not a VideoFullScreenView.
     */
    private void onCurrentSlideUpChange() {
        SmallPlayControlView contollerView = getSmallPlayControlView();
        if (contollerView != null) {
            contollerView.setIsSlideUp(mIsSlideUp);
        }
    }

    private SmallPlayControlView getSmallPlayControlView() {
        FullPlayerVideoDetailDelegate detailDelegate = getSmallVideoDetailDelegate();
        if (detailDelegate != null) {
            return detailDelegate.detailView;
        }
        return null;
    }

    /**
     * Writes the app-store security code into the posterior request helper. It then returns early
     * for banner-type sources or when full-screen stream ads are not supported, which leaves
     * mVvAdsFullScreenHelper null and turns onAdPositionChanged into a no-op. Otherwise it creates
     * the helper with an AdsInput of recommendType 1 and the presenter's list input.
     */
    private void initAdHelper() {
        String securityCode = null;
        if (null != getContext()) {
            securityCode = AppStoreSecurityUtils.getSecurityCode(getContext());
        }
        FullScreenAdPosteriorRequestHelper primitive = FullScreenAdPosteriorManager.getInstance().requestState;
        if (null != primitive) {
            primitive.hostEntrance = securityCode;
        }

        if (!Utils.isEmpty(mSmallVideoList)) {
            mSmallVideoList.get(0);
        }
        AdsHelper.getInstance();

        if (AdsHelper.isBannerType(mFrom)) {
            return;
        }
        if (!(AdConfigManager.getInstance().isFullScreenStreamAdSupported())) {
            return;
        }
        mVvAdsFullScreenHelper = new VvAdsFullScreenHelper(mFrom, mHostEntrance, mSrc);
        AdsInput adsInput = new AdsInput();
        adsInput.recommendType = 1;
        adsInput.appstoreSecurityCode = securityCode;
        VideoListInput videoListInput = mPresenter.getVideoListInput();
        mVvAdsFullScreenHelper.mAdsInput = adsInput;
        mVvAdsFullScreenHelper.mVideoListInput = videoListInput;
    }

    /**
     * Only adapters implementing ContainPageCallbacks are refreshed. Before notifying, the adapter
     * gets selectPage(-2) and the current item's id with -1, and the id is sent only when
     * mCurrentPlayPosition is inside the list.
     */
    @Override
    public void notifyDataSetChanged() {
        if (mAdapter instanceof ContainPageCallbacks) {
            ((ContainPageCallbacks) mAdapter).selectPage(-2);
            if (!Utils.isEmpty(mSmallVideoList) && mCurrentPlayPosition < mSmallVideoList.size()) {
                SmallVideoDetailPageItem currentItem = mSmallVideoList.get(mCurrentPlayPosition);
                if (null != currentItem) {
                    ((ContainPageCallbacks) mAdapter).updateVideoPosition(currentItem.resolveVideoId(), -1);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Requests are ignored unless the activity is in landscape.
     */
    @Override
    public void setViewPagerCurrentItem(int position, boolean smoothScroll) {
        if (!ScreenOrientationUtils.isLandscape(getActivity())) {
            return;
        }
        mViewPager.scrollToPosition(position, smoothScroll);
    }

    /**
     * Returns -1 before the pager has been found in initContentView.
     */
    @Override
    public int getViewPagerCurrentItem() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        return -1;
    }


    @Override
    public void setPreloadEnable(boolean enable) {
        mCanPreload = enable;
    }

    @Override
    public void showRefreshView() {

    }

    /**
     * Passes the presenter's load state string straight to the footer through setLoadingMore.
     */
    @Override
    public void setSwipeToLoadLayout(String loadState) {
        mSwipeToLoadLayout.setLoadingMore(loadState);
    }

    @Override
    public void setSwipeToPullLayout(String loadState) {
        mSwipeToLoadLayout.setLoadingMore(loadState);
    }

    public void changeViewBgColor() {
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        if (mRootView != null) {
            mRootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void showContentView() {

    }

    @Override
    public void showErrorPageView(int error) {

    }


    /**
     * Handles every page change. It reports the page being left with the old index, then moves the
     * index, asks for more data near the end, binds the new item, decides whether the change was
     * automatic, updates player and algorithm state, and finally moves the ad schedule. Direction
     * example: 3→4 gives slide-up true, 4→3 gives false unless the config override is on.
     */
    private void changePlayVideo(int position) {
        PlayerStorage.getInstance().getDefaultPrefs().putBoolean("sp_show_ugc_gesture_guide_slide_horizontal", false);
        mIsSlideUp = UgcSdkConfig.getInstance().isCloseSlideDownBlock() || position > mCurrentPlayPosition;
        if (!Utils.isEmpty(mSmallVideoList) && mSmallVideoList.size() > mCurrentPlayPosition) {
            SmallVideoDetailPageItem outBound = mSmallVideoList.get(mCurrentPlayPosition);
            if (null != outBound) {
                DetailSelectReporter.reportDetailSelect(outBound.video, mIsAutoSlide, mIsSlideUp);
            }
        }
        mIsAutoSlide = false;
        mCurrentPlayPosition = position;
        mPresenter.onPageSelectedAt(mCurrentPlayPosition);
        // Pages are requested when two or fewer remain at or after the new position. For example,
        // with 10 pages, selecting position 8 gives 10 - 8 = 2 and requests pages; position 7
        // gives 3 and does not.
        if ((mAdapter.getCount() - position <= 2) && canLoadMoreData()) {
            VideoLog.debug(TAG, "Start prev load more.");
            mPresenter.setPageIndex(2);
        }
        // Positions 0 and 1, or a pending preload flag, ask the presenter to pull earlier content
        // with the value 4. The flag is used up here.
        if (position <= 1 || mCanPreload) {
            VideoLog.debug(TAG, "Start prev pull more.");
            mPresenter.onPageScrolled(4);
            mCanPreload = false;
        }
        String newVideoId = null;
        String hostEntrance = "";
        if (!Utils.isEmpty(mSmallVideoList) && mSmallVideoList.size() > position) {
            SmallVideoDetailPageItem newItem = mSmallVideoList.get(position);
            if (null != newItem) {
                // indexOf compares with equals, so this is true only when the first equal element
                // in the list is the last one.
                newItem.isLastItem = mSmallVideoList.indexOf(newItem) == mSmallVideoList.size() - 1;
                OnlineVideo video = newItem.video;
                if (video != null) {
                    newVideoId = video.getVideoId();
                    hostEntrance = video.hostEntrance;
                }
            }
            mFullPlayerVideoInfoDelegate.bindPageItem(newItem, mIsImmersive, mIsMainRecommendPager, mFrom, mIsImmersive && !mIsMainRecommendPager);
        }
        // No play event fires during fake drags, on the first selection (empty mCurVideoId) or
        // when the same video id is reselected.
        if (!mViewPager.isFakeDragging && !TextUtils.isEmpty(mCurVideoId) && !mCurVideoId.equals(newVideoId)) {
            triggerPlayVideoEvent(mCurrentPlayPosition, false);
        }
        mCurVideoId = newVideoId;
        VideoLog.debug("AutoScrollManager", "VideoDetailFullScreenFragment onPageSelected:" + mCurVideoId);
        // scrollToNext records the id it is about to scroll to for this host entrance. Any other
        // id means the user changed the video, which is reported to AutoScrollManager.
        if (!TextUtils.equals(mCurVideoId, AutoScrollManager.getInstance().getAutoChangeVideoId(hostEntrance))) {
            AutoScrollManager.getInstance().onUserChangePlayVideo(hostEntrance);
        }
        // The player state holder is given the item at the new position, when such an item exists.
        if (!Utils.isEmpty(mSmallVideoList) && mSmallVideoList.size() > mCurrentPlayPosition && mCurrentPlayPosition >= 0) {
            SmallVideoDetailPageItem outBound = mSmallVideoList.get(mCurrentPlayPosition);
            if (null != outBound) {
                PlayerStateHolder.setCurrentVideo(outBound.video);
            }
        }
        // Updates the algorithm data before the title and ad steps. It receives position, which
        // equals mCurrentPlayPosition by now.
        videoUpdateInfo(position);
        if (StringUtils2.isEmpty(mVideoIdWhenSwitch) || !mVideoIdWhenSwitch.equals(mCurVideoId)) {
            EventBus.getDefault().post(new TitleEvent(mCurVideoId));
        }
        onAdPositionChanged(position);
    }

    /**
     * Returns early when the fragment is detached from its activity. The position and card flag
     * are not read.
     */
    private void triggerPlayVideoEvent(int switchedPosition, boolean isAggregationCard) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        getCurrentPlayVideo();
    }

    /**
     * The error page is shown only while the network is unavailable. With a working network, a
     * refresh tap does nothing here.
     */
    @Override
    public void onErrorRefresh() {
        if (NetworkUtils2.isNetworkUnavailable()) {
            showNoNetworkTip();
        }
    }

    @Override
    public void onRefresh(int position) {

    }

    /**
     * Moves the full-screen ad schedule forward. It returns early without a presenter, without an
     * ad helper (see initAdHelper) or without an ad config. Refresh counts of 0 are sent as 1.
     * Insertion and requests are attempted only when newPosition reaches or passes the furthest
     * position seen so far.
     */
    public void onAdPositionChanged(int newPosition) {
        if (mPresenter != null) {
            VideoListInput videoListInput = mPresenter.getVideoListInput();
            VvAdsFullScreenHelper adsHelper = mVvAdsFullScreenHelper;
            if (adsHelper != null) {
                AdsInput adsInput = adsHelper.mAdsInput;
                if (adsInput != null && videoListInput != null) {
                    int refreshCount = videoListInput.refreshCount;
                    // For example, a refreshCount of 0 sends refreshCount 1 and loadTime 1, and 3
                    // sends 3 for both.
                    adsInput.refreshCount = refreshCount == 0 ? 1 : refreshCount;
                    adsInput.loadTime = refreshCount == 0 ? 1 : refreshCount;
                }
                List<SmallVideoDetailPageItem> videoList = mSmallVideoList;
                PagerAdapter adapter = mAdapter;
                if (adsHelper.mAdConfig == null) {
                    VideoLog.debug("VvAdsFullScreenHelper", "onPositionChanged : not show ad");
                    return;
                }
                adsHelper.mCurrentPos = newPosition;
                // Only moving forward past the furthest position reached can trigger insert or request.
                if (adsHelper.mMaxPos <= newPosition) {
                    VideoLog.debug("VvAdsFullScreenHelper",
                            "onPositionChanged ==> mCurrentPos is " + adsHelper.mCurrentPos + " mNeedRequestPos is "
                            + adsHelper.mNeedRequestPos + " mNeedInsertPos is " + adsHelper.mNeedInsertPos);
                    adsHelper.mMaxPos = newPosition;
                    adsHelper.tryInsertAd(videoList, adapter);
                    if (adsHelper.mAdConfig == null) {
                        VideoLog.debug("VvAdsFullScreenHelper", "tryRequest ==> config is not show ad");
                        return;
                    }
                    int currentPos = adsHelper.mCurrentPos;
                    // If the user jumps past the pending request position, for example from 4
                    // straight to 7, the request position catches up to 7 so that the request
                    // fires now.
                    if (currentPos > adsHelper.mNeedRequestPos) {
                        adsHelper.mNeedRequestPos = currentPos;
                        VideoLog.debug("VvAdsFullScreenHelper",
                                "change request position is " + adsHelper.mNeedRequestPos);
                    }
                    int currentPosition = adsHelper.mCurrentPos;
                    int needRequestPos = adsHelper.mNeedRequestPos;
                    // Below the request position, nothing is requested until the user reaches it.
                    if (currentPosition != needRequestPos) {
                        VideoLog.debug("VvAdsFullScreenHelper",
                                "mCurrentPos is " + adsHelper.mCurrentPos + " mNeedRequestPos is "
                                + adsHelper.mNeedRequestPos);
                        return;
                    }
                    // Schedules the next request. The first request aims at the insert position
                    // plus the first offset, and later ones step by the interval. Example: insert
                    // 5 and offset 3 give 8; then at 8 with interval 4 the next is 12.
                    if (adsHelper.mRequestCount == 0) {
                        adsHelper.mNeedRequestPos = adsHelper.mNeedInsertPos + adsHelper.mFirstRequestOffset;
                    } else {
                        adsHelper.mNeedRequestPos = needRequestPos + adsHelper.mRequestInterval;
                    }
                    // mRequestCount still increases when there is no AdsInput, so the next
                    // schedule uses the interval even though no request was sent.
                    AdsInput requestInput = adsHelper.mAdsInput;
                    if (requestInput != null) {
                        VideoListInput helperListInput = adsHelper.mVideoListInput;
                        if (helperListInput != null) {
                            int refreshCount = helperListInput.refreshCount;
                            requestInput.loadTime = refreshCount == 0 ? 1 : refreshCount;
                        }
                        requestInput.hostEntrance = adsHelper.mHostEntrance;
                        requestInput.isOStatusMediaOpen = SmallVideoFacade.getInstance().isOStatusMediaOpen() ? 1 : 0;
                        adsHelper.mAdsInput.quickAppPVersion = SmallVideoFacade.getInstance().getQuickAppPVersion();
                        adsHelper.mAdsInput.quickAppPVersionName = SmallVideoFacade.getInstance()
                                .getQuickAppPVersionName();
                        // Each request gets a new UUID reqId, and the native-request report below
                        // uses the same id.
                        adsHelper.mAdsInput.reqId = UUID.randomUUID().toString();
                        adsHelper.mAdsInput.parameterJson = SmallVideoFacade.getInstance().getAdExtraParams();
                        // With bidding on, the encoded third-party token for the full-screen
                        // position id is attached. The reported flag is true only when that json
                        // is non-empty and longer than 10 characters.
                        if (adsHelper.mAdsInput != null && AdConfigManager.getInstance().isBiddingEnabled()) {
                            FullScreenAdPosition.getInstance();
                            String positionId = FullScreenAdPosition.getPositionId();
                            AdsInput biddingInput = adsHelper.mAdsInput;
                            AdsHelper.getInstance();
                            biddingInput.biddingJson = AdsHelper.getEncodedThirdToken(positionId);
                            AdReportUtils.reportBiddingJson(!TextUtils.isEmpty(adsHelper.mAdsInput.biddingJson)
                                    && adsHelper.mAdsInput.biddingJson.length() > 10);
                        }
                        AdsInput positionInput = adsHelper.mAdsInput;
                        FullScreenAdPosition.getInstance();
                        positionInput.positionId = FullScreenAdPosition.getPositionId();
                        String helperHostEntrance = adsHelper.mHostEntrance;
                        AdsInput reportInput = adsHelper.mAdsInput;
                        AdReportUtils.reportNativeRequest(helperHostEntrance, reportInput.reqId, reportInput.positionId, false, false);
                        // The response callback is given the same list and adapter that
                        // tryInsertAd was given above.
                        EasyNet.startRequest(adsHelper.mUrlConfig, adsHelper.mAdsInput,
                                new VvAdsFullScreenHelper$1(adsHelper, videoList, adapter));
                    }
                    adsHelper.mRequestCount++;
                }
            }
        }
    }

    /**
     * Called by SwipeToLoadLayout when the footer triggers. It is gated by the same source rules
     * as every other load request.
     */
    @Override
    public void onLoadMore() {
        if (canLoadMoreData()) {
            mPresenter.setPageIndex(1);
        }
    }

    /**
     * Decides whether more pages can be fetched. It refuses for the listed source codes, for
     * sources excluded by FromTypeConfig, for mix-play items and when the initial item forbids
     * pulling more. Every load path here (initData, changePlayVideo, onLoadMore, preloadByFeedback
     * and the footer setting) checks it.
     */
    public boolean canLoadMoreData() {
        if (mFrom == 1) {
            return false;
        }
        if (mFrom == 24) {
            return false;
        }
        if (mFrom == 8) {
            return false;
        }
        if (mFrom == 40 || mFrom == 906 || mFrom == 10 || mFrom == 903) {
            return false;
        }
        if (FromTypeConfig.isExcludedFrom(mFrom)) {
            return false;
        }
        if (mIsMixPlay) {
            return false;
        }
        return !mForbidPullMore;
    }

    /**
     * On page 0 at offset 0, it counts callbacks toward the top flag. Once the offset passes 30
     * px, it posts the token and reason events once per gesture. In aggregation mode, it also
     * checks whether to show the auto-play prompt.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0 && positionOffsetPixels == 0) {
            //到顶标志
            if (mIsScrollTopCount > MAX_SCROLL_TOB_COUNT) {
                if (!mIsScrollTop) {
                    mIsScrollTop = true;
                }
            }
            mIsScrollTopCount++;
        }
        // mIsHideProgressBar is reset only when the pager becomes idle, so one swipe posts these
        // two events at most once.
        if (positionOffsetPixels > 30 && !mIsHideProgressBar) {
            mIsHideProgressBar = true;
            EventBus.getDefault().post(new TokenEvent(mCurVideoId));
            EventBus.getDefault().post(new ReasonEvent(mCurVideoId));
        }
        if (mIsAggregationModel) {
            isNeedShowAutoPlayDialog(positionOffsetPixels);
        }
    }

    /**
     * Fires when, during a drag, the offset shrinks compared with the previous callback, within
     * 3000 ms after an auto-play advance. Example: auto-play at t=10,000 and a reversal at
     * t=12,500 gives 2,500 ≤ 3000, so one dialog attempt is made and mIsAlreadyCalcTime blocks any
     * more until the next advance.
     */
    private void isNeedShowAutoPlayDialog(int positionOffsetPixels) {
        if (mIsDragging && mLastOffsetPixels > positionOffsetPixels) {
            mDragUpTime = System.currentTimeMillis();
            if (!mHasShowAutoPlaySetting && (mDragUpTime > mAutoPlayNewPosTime && Math.abs(mDragUpTime - mAutoPlayNewPosTime) <= 3000) && !mIsAlreadyCalcTime) {
                mIsAlreadyCalcTime = true;
                showAutoPlayDialog(mDragUpTime);
            }
        }
        mLastOffsetPixels = positionOffsetPixels;
    }

    private void showAutoPlayDialog(long dragUpTime) {

        // Both counters are evaluated before the check, so each attempt moves both stored counters
        // forward, even when the first one already passes.
        boolean isFiveTimes = isFiveTimesOkForAutoPlayDialog();
        boolean isOneDayTwoTimes = isOneDayTwoTimesOkForAutoPlayDialog(dragUpTime);
        VideoLog.debug(TAG, "showAutoPlayDialog five : " + isFiveTimes + ", oneDay : " + isOneDayTwoTimes);

        if (mSmallVideoList != null) {
            if (mSmallVideoList.get(mViewPager.getCurrentItem()) == null) {
                return;
            }
            // Either rule is enough to show the toast. Its Go button opens the auto-play settings
            // page with an empty Bundle, and the "already shown" flag is then persisted.
            if (isFiveTimes || isOneDayTwoTimes) {
                OnlineVideo video = mSmallVideoList.get(mViewPager.getCurrentItem()).video;
                new AutoPlayToast().show(getFragmentManager(), new AutoPlayToast.OnGoClickListener() {
                    @Override
                    public void onGo() {
                        Bundle data = new Bundle();
                        RouterDispatcher.openUriWithArgs(getContext(), RouterUrls.AUTO_PLAY_SETTING, data);
                    }
                }, video);

                SpUtils.putBoolean("already_show_auto_play_flag", true);
            }

        }
    }

    /**
     * State is stored as "time*count", and the "*" is escaped because split takes a regex. Count
     * 0: store now with count 1 and return false. Count 1: within 24 hours after the stored time,
     * store count 2 and return true; otherwise restart the window at now with count 1. Count 2 or
     * more: always false. Example: 1,000,000 gives "1000000*1", then 4,600,000 gives true and
     * "4600000*2".
     */
    private boolean isOneDayTwoTimesOkForAutoPlayDialog(long currentTime) {

        String[] conditions = SpUtils.getString("one_day_two_time_ok_for_auto_play_dialog", "0*0").split("\\*");
        long lastTime = NumberUtils2.parseLongOrDefault(conditions[0], 0L);
        int count = NumberUtils2.parseIntOrDefault(conditions[1], 0);
        if (count == 0) {
            putOneDayTwoTimesData(currentTime, count, true);
            return false;
        } else if (count == 1) {
            if (currentTime > lastTime && Math.abs(currentTime - lastTime) < 24 * 60 * 60 * 1000) {
                putOneDayTwoTimesData(currentTime, count, true);
                return true;
            }
            putOneDayTwoTimesData(currentTime, count, false);
            return false;
        }
        return false;
    }

    /**
     * Always stores the new time. When isEqualOne is true the count goes up by one, otherwise it
     * is kept, for example (5000, 1, false) gives "5000*1".
     */
    private void putOneDayTwoTimesData(long currentTime, int count, boolean isEqualOne) {
        StringBuilder stringBuilder = new StringBuilder();
        if (isEqualOne) {
            stringBuilder.append(currentTime);
            stringBuilder.append("*");
            stringBuilder.append(count + 1);
            SpUtils.putString("one_day_two_time_ok_for_auto_play_dialog", stringBuilder.toString());
        } else {
            stringBuilder.append(currentTime);
            stringBuilder.append("*");
            stringBuilder.append(count);
            SpUtils.putString("one_day_two_time_ok_for_auto_play_dialog", stringBuilder.toString());
        }

    }


    /**
     * Calls one to four store counts 1–4 and return false. The fifth stores 5 and returns true.
     * From then on the read value is 5 and becomes 6, which is never stored, so it stays false for
     * good.
     */
    private boolean isFiveTimesOkForAutoPlayDialog() {
        int count = SpUtils.getInt("five_time_ok_for_auto_play_dialog", 0);
        count++;
        if (count == AUTO_PLAY_PROMPT_TIMES) {
            SpUtils.putInt("five_time_ok_for_auto_play_dialog", count);
            return true;
        } else if (count < AUTO_PLAY_PROMPT_TIMES) {
            SpUtils.putInt("five_time_ok_for_auto_play_dialog", count);
        }

        return false;
    }

    /**
     * Values follow ViewPager's states: 0 idle, 1 dragging, 2 settling. Settling clears
     * mIsDragging and keeps sStateSlide true. Starting a drag resets the top counter.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // 1: dragging, 0: idle
        if (state == 1) {
            mIsScrollTopCount = 0;
            mIsDragging = true;
        } else {
            mIsDragging = false;
        }
        if (state == 0) {
            mIsHideProgressBar = false;
            mIsDragging = false;
            mIsScrollTop = false;
            sStateSlide = false;
        } else {
            sStateSlide = true;
        }
        // Whenever the pager becomes idle while the playing index is 0, the presenter is told to
        // select page 0 again, with false.
        if (state == 0 && mCurrentPlayPosition == 0) {
            mPresenter.selectPage(mCurrentPlayPosition, false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        changePlayVideo(position);
    }


    /**
     * On each resume: apply the orientation again, hide the activity's own seek bar, attach this
     * fragment's seek bar and time view to their shared managers (onPause detaches the time view),
     * post the current item's resume data, and handle a pending free-form change.
     */
    @Override
    public void onResume() {
        super.onResume();
        ensureOrientation();
        Activity activity = getActivity();
        if (activity != null) {
            View seekBar = activity.findViewById(R.id.ugc_video_activity_seek_bar);
            if (seekBar != null) {
                seekBar.setVisibility(View.GONE);
            }
        }
        if (mFullSeekBar != null) {
            SeekBarManager.getInstance().bindLayout(mFullSeekBar);
        }
        if (null != mFullTimeView) {
            FullPlayerTimeManager.getInstance().setView(mFullTimeView);
        }
        repeatPlayVideo();
        if (mIsChangedFreeFromMode) {
            mIsChangedFreeFromMode = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new TrackEvent("3"));

                }
            }, 200);

        }

        NavBarUtils.applyImmersive(getActivity());
    }

    /**
     * The orientation is left alone after an exit event, while the fragment is not user-visible,
     * while it is detached, or when the activity already requests mOrientation.
     */
    private void ensureOrientation() {
        if (mHasFinishFragment) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        int requestedOrientation = activity.getRequestedOrientation();
        if (requestedOrientation == mOrientation) {
            return;
        }
        ScreenOrientationUtils.setOrientation(getActivity(), mOrientation);
    }

    /**
     * Detaches the time view so the shared FullPlayerTimeManager does not hold this fragment's
     * view while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mFullTimeView != null) {
            FullPlayerTimeManager.getInstance().setView(null);
        }
    }

    @Override
    public void onSmallVideoSelectCallback(int position, boolean isAutoChange, boolean isSlideUp) {

    }

    /**
     * Returns null for positions at or past the end of the list.
     */
    private OnlineVideo findVideoByPosition(int position) {
        List<SmallVideoDetailPageItem> videoItems = mSmallVideoList;
        if (position < videoItems.size()) {
            return videoItems.get(position).video;
        }
        return null;
    }

    /**
     * After every configuration change, the activity is put back to mOrientation, unless
     * ensureOrientation's guards stop it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ensureOrientation();
    }


    /**
     * The no-data page's refresh button is styled with font weight 70 and width 0. It reports "3"
     * and then goes through the same onErrorRefresh path as the error page, which reports "1".
     */
    private void initNoDataViewForUgc() {
        TextView refreshButton = (TextView) findViewById(R.id.btn_refresh);
        refreshButton.setTypeface(FontManager.getTypefaceByWeightWidth(70, 0));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UgcVideoReport.reportDefaultPageJump("3");
                onErrorRefresh();
            }
        });
    }

    /**
     * Auto-play events are aimed at one activity: playMode carries that activity's hashCode, and
     * other activities ignore the event. It proceeds when this fragment or the event is visible,
     * and only when auto-play is enabled. The time it records starts the 3000 ms prompt window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoPlayNext(AutoPlayState state) {
        VideoLog.debug(TAG, "onAutoPlayNext");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.hashCode() != state.playMode) {
            return;
        }
        if (getUserVisibleHint() || state.visible) {
            if (!state.autoPlayEnabled) {
                return;
            }
            scrollToNext();
            mAutoPlayNewPosTime = System.currentTimeMillis();
            mIsAlreadyCalcTime = false;
        }
    }

    /**
     * Matches the event to this activity by comparing the hashCode stored in its priority field,
     * then advances one page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNextVideo(ProgressState state) {
        VideoLog.debug(TAG, "onPlayNextVideo");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.hashCode() != state.priority) {
            return;
        }
        playNextVideo();
    }

    /**
     * Passes the current video's host entrance and id to AutoScrollManager when the auto-scroll
     * hint is dismissed. It stops when there is no current video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoScrollViewDismissEvent(AutoScrollViewDismissEvent event) {
        VideoLog.debug("AutoScrollManager", "full onAutoScrollViewDismissEvent");
        OnlineVideo currentPlayVideo = getCurrentPlayVideo();
        if (currentPlayVideo == null) {
            return;
        }
        AutoScrollManager.getInstance().onAutoScrollViewDismiss(currentPlayVideo.hostEntrance, currentPlayVideo.videoId);
    }

    /**
     * Returns null for an empty list, a null item or an item without a video.
     */
    private OnlineVideo getCurrentPlayVideo() {
        if (Utils.isEmpty(mSmallVideoList)) {
            return null;
        }
        SmallVideoDetailPageItem item = mSmallVideoList.get(mCurrentPlayPosition);
        if (item == null) {
            return null;
        }
        OnlineVideo video = item.video;
        if (video == null) {
            return null;
        }
        return video;
    }

    /**
     * Does nothing outside landscape, without a SmallVideoDetailViewAdapter or on the last page.
     * It sets the adapter's playNext flag before the smooth scroll, so the change is reported as
     * automatic.
     */
    private void playNextVideo() {
        if (!ScreenOrientationUtils.isLandscape(getActivity())) {
            return;
        }
        if (!(mAdapter instanceof SmallVideoDetailViewAdapter) || mViewPager == null) {
            return;
        }
        VideoLog.debug(TAG, "playNextVideo, start");
        int position = mCurrentPlayPosition + 1;
        if (position < mAdapter.getCount()) {
            mIsAutoSlide = true;
            ((SmallVideoDetailViewAdapter) mAdapter).playNext = true;
            mViewPager.scrollToPosition(position, true);
        }
    }

    /**
     * On resume, posts a ReportData for the page under the pager. Its length field holds the
     * video's sceneType and its position field holds the item's lastPosition.
     */
    private void repeatPlayVideo() {
        if (Utils.isEmpty(mSmallVideoList)) {
            return;
        }
        int position = mViewPager.getCurrentItem();
        SmallVideoDetailPageItem item = mSmallVideoList.get(position);
        if (item == null) {
            return;
        }
        OnlineVideo video = item.video;
        if (video == null) {
            return;
        }
        ReportData event = new ReportData(item.resolveVideoId());
        event.length = video.sceneType;
        event.position = item.lastPosition;
        EventBus.getDefault().post(event);
    }

    /**
     * Passes the card's scroll position on, together with the current video id. It stops when
     * there is no current video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationCardAreaScrollEvent(PositionHolder holder) {
        OnlineVideo video = getCurrentPlayVideo();
        if (video == null) {
            return;
        }
        EventBus.getDefault().post(new AggregationStatusEvent(holder.position, video.videoId));
    }


    /**
     * Replaces the current page in place with the video picked on the aggregation card. Events
     * meant for another activity, identified by the hashCode in event.position, are ignored. The
     * adapter has to implement ContainPageCallbacks for the casts below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationCardLandscapeVideoChangeEvent(AggregationVideoEvent event) {
        VideoLog.debug(TAG, "onAggregationCardVideoChangeEvent");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            VideoLog.info(TAG, "onAggregationCardVideoChangeEvent return for activity is null");
            return;
        }
        if (activity.hashCode() != event.position) {
            VideoLog.info(TAG, "onAggregationCardVideoChangeEvent return no current activity");
            return;
        }
        UgcSeekBarRelativeLayout seekBarLayout = SeekBarManager.getInstance().getLayout();
        if (null != seekBarLayout) {
            seekBarLayout.setSelectAggregationCard(true);
        }
        // The outgoing item is marked blocked and its page released before the converted item
        // takes its slot. The adapter then gets selectPage(-1) and is notified, and
        // releasePage(-1) comes after the presenter sees the same index again.
        SmallVideoDetailPageItem outBoundItem = (SmallVideoDetailPageItem) ((ContainPageCallbacks) mAdapter).getPages().get(mCurrentPlayPosition);
        outBoundItem.isBlocked = true;

        ((ContainPageCallbacks) mAdapter).releasePage(mCurrentPlayPosition);
        ((ContainPageCallbacks) mAdapter).getPages().
                set(mCurrentPlayPosition, VideoPlayerConverter.toDetailPageItem(event.video, mCurrentPlayPosition, null, 3));
        ((ContainPageCallbacks) mAdapter).selectPage(-1);
        mAdapter.notifyDataSetChanged();

        mPresenter.onPageSelectedAt(mCurrentPlayPosition);
        ((ContainPageCallbacks) mAdapter).releasePage(-1);
        // The list is read from the adapter again so that the lookups below see the swapped-in
        // item.
        mSmallVideoList = ((ContainPageCallbacks) mAdapter).getVideoList();
        SmallVideoDetailPageItem item = mSmallVideoList.get(mCurrentPlayPosition);
        String newVideoId = item.video.getVideoId();
        mFullPlayerVideoInfoDelegate.bindPageItem(item, mIsImmersive, mIsMainRecommendPager, mFrom, mIsImmersive && !mIsMainRecommendPager);
        if (!mViewPager.isFakeDragging && !TextUtils.isEmpty(mCurVideoId) && !mCurVideoId.equals(newVideoId)) {
            triggerPlayVideoEvent(mCurrentPlayPosition, true);
        }
        mCurVideoId = newVideoId;
    }

    /**
     * Advances auto-play, only in landscape. When the current item can show an aggregation card
     * and is not the latest episode, the card moves to the next episode and the page stays put.
     * Otherwise the pager moves one page down.
     */
    @Override
    public void scrollToNext() {
        VideoLog.debug("AutoScrollManager", " VideoDetailFullScreenFragment scrollToNext");
        if (!ScreenOrientationUtils.isLandscape(getActivity())) {
            return;
        }

        if (mFullPlayerVideoInfoDelegate != null) {
            mFullPlayerVideoInfoDelegate.releasePopups();
        }

        if (mFullPlayerVideoInfoDelegate != null &&
                (FullPlayerVideoInfoDelegate.canShowAggregationCard(mSmallVideoList.get(mCurrentPlayPosition), mFrom, mIsImmersive))) {
            OnlineVideo video = mSmallVideoList.get(mCurrentPlayPosition).video;

            // A null video, a missing aggregation detail or an episode number different from the
            // latest update all take the card branch. At the latest episode, control falls through
            // to the page scroll.
            if (video == null || null == video.aggregationDetailDTO || video.currentNum != video.aggregationDetailDTO.latestUpdateNum) {
                // Advance the aggregation card to the next episode instead of moving to the next page.
                OnlineVideo currentVideo = mSmallVideoList.get(mCurrentPlayPosition).video;
                AggregationCardArea cardArea = mFullPlayerVideoInfoDelegate.aggregationCard;
                if (currentVideo != null) {
                    VideoLog.debug("AggregationCardArea",
                            "autoPlayNextAggregationCard==item.currentNum==" + currentVideo.currentNum);
                    int targetNum = (cardArea.currentNum = currentVideo.currentNum) + 1;
                    int nextPlayPos = cardArea.findItemPosition(currentVideo) + 1;
                    VideoLog.debug("AggregationCardArea",
                            "autoPlayNextAggregationCard==targetNum==".concat(String.valueOf(targetNum)));
                    VideoLog.debug("AggregationCardArea",
                            "autoPlayNextAggregationCard==nextPlayPos==".concat(String.valueOf(nextPlayPos)));
                    // nextPlayPos is the current card index plus one. It must lie within the card
                    // list, so a current video not found on the card (-1 + 1 = 0) or already the
                    // last card does nothing.
                    if (nextPlayPos > 0 && nextPlayPos < cardArea.cardList.size()) {
                        // Example: the current episode at card index 2 gives nextPlayPos 3. The
                        // episode number at index 3 (say 4) is then matched across the card, the
                        // old selection is cleared, and index 3 is selected and scrolled to.
                        int nextNum = ((OnlineVideo) cardArea.cardList.get(nextPlayPos)).currentNum;
                        OnlineVideo nextVideo = null;
                        for (int i = 0; i < cardArea.cardList.size(); i++) {
                            VideoLog.debug("AggregationCardArea",
                                    "autoPlayNextAggregationCard---".concat(String.valueOf(i)));
                            if (((OnlineVideo) cardArea.cardList.get(i)).isCardSelected) {
                                ((OnlineVideo) cardArea.cardList.get(i)).isCardSelected = false;
                                UploaderSmallVideoLoadMoreWrapper wrapper = cardArea.cardAdapter;
                                // Adapter positions include the wrapper's header rows, so card
                                // index i is notified at headerCnt + i.
                                wrapper.notifyItemChanged(wrapper.getHeaderCnt() + i);
                            }
                            if (nextNum == ((OnlineVideo) cardArea.cardList.get(i)).currentNum) {
                                nextVideo = (OnlineVideo) cardArea.cardList.get(i);
                                VideoLog.debug("AggregationCardArea",
                                        "autoPlayNextAggregationCard#videoid" + nextVideo.videoId);
                                String videoId = nextVideo.videoId;
                                if (videoId != null && videoId.equals(((OnlineVideo) cardArea.cardList.get(i)).videoId)) {
                                    cardArea.lastSelectedNum = currentVideo.currentNum;
                                    cardArea.smoothScroller.setTargetPosition(i);
                                    cardArea.layoutManager.startSmoothScroll(cardArea.smoothScroller);
                                    ((OnlineVideo) cardArea.cardList.get(i)).isCardSelected = true;
                                    UploaderSmallVideoLoadMoreWrapper wrapper = cardArea.cardAdapter;
                                    wrapper.notifyItemChanged(wrapper.getHeaderCnt() + i);
                                }
                            }
                        }
                        if (nextVideo != null) {
                            VideoLog.debug("AggregationCardArea",
                                    "aggregation card auto play " + nextVideo.getTitle() + nextVideo.currentNum);
                            // The scene type depends on whether the card is in landscape. Both
                            // videos are tagged as coming from the aggregation card before the
                            // card announces the change.
                            if (cardArea.isLandscape) {
                                nextVideo.sceneType = 1301;
                            } else {
                                nextVideo.sceneType = 1303;
                            }
                            currentVideo.videoFrom = "aggregation_card";
                            currentVideo.isAggregationCard = true;
                            nextVideo.traceId = AggregationCardArea.buildTraceId(nextVideo);
                            nextVideo.isAggregationCard = true;
                            nextVideo.videoFrom = "aggregation_card";
                            cardArea.eventFlag = true;
                            cardArea.notifyVideoChanged(nextVideo);
                        }
                    }
                }
                return;
            }
        }
        VideoLog.debug(TAG, "scrollToNext, old style");
        // Records the target id so that changePlayVideo treats this change as automatic, and sets
        // both auto-slide flags. Nothing happens on the last page.
        int position = mCurrentPlayPosition + 1;
        if (position < mAdapter.getCount()) {
            if (position < mSmallVideoList.size() && mSmallVideoList.get(position) != null) {
                SmallVideoDetailPageItem item = mSmallVideoList.get(position);
                if (item.video != null) {
                    AutoScrollManager.getInstance().setAutoChangeVideoId(item.video.hostEntrance, item.resolveVideoId());
                }
            }
            mIsAutoSlide = true;
            mIsExecuteAutoSlide = true;
            mViewPager.scrollToPosition(position, true);
        }
    }

    /**
     * Clears the flag set by scrollToNext. isExecuteAutoSlide below exposes it.
     */
    public void resetExecuteAutoSlide() {
        mIsExecuteAutoSlide = false;
    }

    public boolean isExecuteAutoSlide() {
        return mIsExecuteAutoSlide;
    }

    /**
     * Scrolls to the Integer in payload, and uses success as the smooth-scroll flag. Cached events
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimulateScrollEvent(FlaggedPayload scrollEvent) {
        if (mViewPager == null) {
            return;
        }

        if (scrollEvent.cached) {
            return;
        }
        mViewPager.scrollToPosition((Integer) scrollEvent.payload, scrollEvent.success);
    }

    /**
     * Cancels any scroll the pager has in progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimulateScrollCancelEvent(UnusedEventTwo scrollFinishEvent) {
        if (mViewPager == null) {
            return;
        }
        mViewPager.cancelScroll();
    }

    /**
     * Removes the current page when feedback names it by matching video type and id. Events for
     * any other page, or without an id, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoFeedback(@NonNull DetailedEvent event) {
        String videoId = event.key;
        int videoType = event.pageIndex;
        VideoLog.info(TAG, "type = " + videoType + " , id = " + videoId + " , dbId : " + event.duration);
        int currentItem = mViewPager.getCurrentItem();
        int size = mAdapter.getCount();
        SmallVideoDetailPageItem currentPageItem = getCurrentItem(currentItem);
        if (currentPageItem == null) {
            return;
        }
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        if (videoType != currentPageItem.getVideoType()) {
            return;
        }
        if (!videoId.equals(currentPageItem.resolveVideoId())) {
            return;
        }
        // With only one page left, removing it would leave nothing to show, so the screen is
        // closed instead unless the event is forced (the share data asked for a feed delete).
        if (size == 1) {
            // A forced event leaves the last page in place, and a normal one exits through
            // onBackPressed.
            if (event.force) {
                return;
            }
            onBackPressed();
            return;
        }
        // After a removal the next page takes the slot, so it counts as a forward move.
        mIsSlideUp = true;
        onCurrentSlideUpChange();
        VvAdsFullScreenHelper adsHelper = mVvAdsFullScreenHelper;
        if (adsHelper != null) {
            // One page at or before the pending ad positions is gone, so both move back by one.
            // For example, an insert position of 6 becomes 5.
            adsHelper.mNeedRequestPos--;
            adsHelper.mNeedInsertPos--;
            VideoLog.debug("VvAdsFullScreenHelper",
                    "notifyDisLike: mNeedRequestPos = " + adsHelper.mNeedRequestPos + ", mNeedInsertPos = "
                    + adsHelper.mNeedInsertPos);
        }
        if (mAdapter instanceof ContainPageCallbacks) {
            ((ContainPageCallbacks) mAdapter).removePage(currentPageItem);
            ((ContainPageCallbacks) mAdapter).selectPage(-2);
            ((ContainPageCallbacks) mAdapter).updateVideoPosition(null, -1);
        }
        mAdapter.notifyDataSetChanged();

        // The current item is read again because removing the page can change what the pager
        // shows. changePlayVideo then rebinds and reports for it.
        currentItem = mViewPager.getCurrentItem();
        EventBus.getDefault().post(new FlagTextEvent(true, mSmallVideoList.get(currentItem).resolveVideoId()));
        changePlayVideo(currentItem);
        preloadByFeedback();
    }

    /**
     * Returns null and logs for an empty list or any out-of-range position.
     */
    protected SmallVideoDetailPageItem getCurrentItem(int position) {
        if (!Utils.isEmpty(mSmallVideoList) && position >= 0 && position < mSmallVideoList.size()) {
            return mSmallVideoList.get(position);
        }
        VideoLog.infoFormat(TAG, "getCurrentItem position : ", position, " for error");
        return null;
    }

    /**
     * After a removal, more pages are loaded when two or fewer remain from the playing index. For
     * example, with 5 pages at index 3, 5 - 3 = 2 triggers it, gated by canLoadMoreData.
     */
    private void preloadByFeedback() {
        if (mPresenter == null) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        if ((mAdapter.getCount() - mCurrentPlayPosition <= 2)) {
            VideoLog.debug(TAG, "onVideoFeedback start prev load more.");
            onLoadMore();
        }
    }

    /**
     * Split-screen without free-form posts TrackEvent("3") right away. Going from non-free-form to
     * free-form arms the flag used in onResume, and any non-free-form state clears it.
     * mIsFreeFormMode remembers the state for the next event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyMultiWindowMode(MultiWindowModeEvent multiWindowInfo) {
        if (multiWindowInfo.isInMultiWindowMode && !multiWindowInfo.isInFreeFormMode) {
            EventBus.getDefault().post(new TrackEvent("3"));
        }
        if (multiWindowInfo.isInFreeFormMode) {
            if (!mIsFreeFormMode) {
                mIsChangedFreeFromMode = true;
            }
        } else {
            mIsChangedFreeFromMode = false;
        }
        mIsFreeFormMode = multiWindowInfo.isInFreeFormMode;
    }

    /**
     * Cleans up at destroy: removes the pending runnable, cancels aggregation requests, destroys
     * the card and clears the shared current video that getIntentData and changePlayVideo set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mViewPager) {
            mViewPager.removeCallbacks(mShowPlayInfoRun);
        }
        if (mPresenter instanceof UploaderAggregationPresenter) {
            ((UploaderAggregationPresenter) mPresenter).cancelAggregationRequests();
        }
        if (mFullPlayerVideoInfoDelegate != null) {
            mFullPlayerVideoInfoDelegate.destroyAggregationCard();
        }
        PlayerStateHolder.setCurrentVideo(null);
    }

    /**
     * Undoes onCreate's EventBus registration and the listeners set in initContentView and
     * initData. It also dismisses the auto-scroll hint, shows the status bar again and tells the
     * facade that full screen has ended.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CommentPopupCache.getInstance().clearAll();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mViewPager) {
            mViewPager.removeCallbacks(mShowPlayInfoRun);
            mViewPager.setOnPageChangeListener(null);
        }
        if (mPresenter instanceof UploaderAggregationPresenter) {
            ((UploaderAggregationPresenter) mPresenter).cancelAggregationRequests();
        }
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setOnScrollListener(null);
            mSwipeToLoadLayout.setOnRefreshListener(null);
            mSwipeToLoadLayout.setOnLoadMoreListener(null);
        }
        AutoScrollHintPopup.dismissHint();
        ActivityUtils.showStatusBar(getActivity());
        SmallVideoFacade.getInstance().notifyVideoFullScreen(false);
        Activity act = getActivity();
        // Only a live SmallVideoDetailUgcActivity whose status bar is still hidden gets new system
        // UI flags, passed through NavBarUtils.adjustUiFlags.
        if (act != null && !act.isFinishing() && act instanceof SmallVideoDetailUgcActivity) {
            if (ActivityUtils.isStatusBarHidden(act)) {
                act.getWindow().getDecorView().setSystemUiVisibility(NavBarUtils.adjustUiFlags(1280));
            }
        }
    }

    /**
     * The error page's refresh button reports "1" and shares onErrorRefresh with the no-data
     * button.
     */
    private void initErrorView() {
        if (null != mErrorView) {
            mErrorView.setOnRefreshListener(new CommonVNetErrorPageView.OnRefreshListener() {
                @Override
                public void onRefreshBtnClick() {
                    UgcVideoReport.reportDefaultPageJump("1");
                    onErrorRefresh();
                }
            });
        }
    }

    /**
     * Uses the base class's error page with -1.
     */
    private void showNoNetworkTip() {
        showErrorPage(-1);
    }

    /**
     * Registers for EventBus before any view exists and tells the facade that full screen is
     * active. onDestroyView reverses both steps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        CommentPopupCache.getInstance().clearAll();
        SmallVideoFacade.getInstance().notifyVideoFullScreen(true);
    }


    /**
     * True for the main recommend pager or when the AppSwitch flag is on. Only in that case does
     * an aggregation launch use the pager presenter.
     */
    private boolean isLoadRecommendData() {
        return mIsMainRecommendPager || AppSwitch.isVivoMagazine();
    }

    /**
     * Returns null before the presenter exists.
     */
    public VideoListInput getInput() {
        if (mPresenter == null) {
            return null;
        }
        return mPresenter.getVideoListInput();
    }

    /**
     * Applies a follow change to every page from the same uploader. Following stores 1.
     * Unfollowing stores 0 and also resets the user tag to 0. The adapter is not notified here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpInterestEvent(UpInterestEvent followEvent) {
        if (!(mAdapter instanceof ContainPageCallbacks)) {
            return;
        }
        List<SmallVideoDetailPageItem> items = ((ContainPageCallbacks) mAdapter).getPages();
        String upId = followEvent.upId;
        boolean followed = followEvent.interested;
        if (TextUtils.isEmpty(upId) || Utils.isEmpty(items)) {
            return;
        }

        int attentionStatus = followed ? 1 : 0;
        for (SmallVideoDetailPageItem item : items) {
            OnlineVideo video = item.video;
            if (video != null && upId.equals(video.userId)) {
                video.setFollowed(attentionStatus);
                if (attentionStatus == 0) {
                    video.setUserTag(0);
                }
            }
        }
    }

    /**
     * The "exit_full_screen" string event stops this fragment from forcing the orientation again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (TextUtils.equals(event, "exit_full_screen")) {
            mHasFinishFragment = true;
        }
    }

    /**
     * Returns the helper of the adapter's current VideoFullScreenView, or null for any other
     * adapter or view type.
     */
    public FullPlayerVideoDetailDelegate getSmallVideoDetailDelegate() {
        if (mAdapter instanceof SmallVideoDetailViewAdapter) {
            BaseView view = (BaseView) ((SmallVideoDetailViewAdapter) mAdapter).currentView;
            if (view instanceof VideoFullScreenView) {
                return ((VideoFullScreenView) view).helper;
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseFullCommentViewEvent(CloseFullCommentViewEvent content) {
        destroyViewBeforeExitFullModel();
    }

    // Remove the aggregation card before exiting the full screen mode.
    private void destroyViewBeforeExitFullModel() {
        // The aggregation card is kept while the activity is not visible.
        if (!ForegroundMonitor.getInstance().isActivityVisible(getContext())) {
            return;
        }
        if (null != mFullPlayerVideoInfoDelegate) {
            mFullPlayerVideoInfoDelegate.destroyAggregationCard();
        }
    }

    /**
     * Publishes the video at this position to AlgDataManager: id, request and trace ids, scene,
     * partner id, host, type, the first-video flag and 1 or 0 for ad content. It does nothing for
     * out-of-range positions or items without a video.
     */
    public void videoUpdateInfo(int position) {
        if (!Utils.isEmpty(mSmallVideoList) && mSmallVideoList.size() > position) {
            SmallVideoDetailPageItem item = mSmallVideoList.get(position);
            if (item == null) {
                return;
            }
            OnlineVideo video = item.video;
            if (video == null) {
                return;
            }
            AlgVideoData data = new AlgVideoData();
            data.itemId = video.videoId;
            data.reqId = video.ugcReqId;
            data.traceId = video.traceId;
            data.sceneType = video.sceneType;
            data.partnerVideoId = video.partnerVideoId;
            data.hostSource = video.hostSource;
            data.videoType = video.videoType;
            data.isFirstVideo = video.isFirstVideo;
            data.isAdContent = video.isAdsType() ? 1 : 0;
            AlgDataManager.getInstance().setCurrentVideo(data);
        }
    }
}
