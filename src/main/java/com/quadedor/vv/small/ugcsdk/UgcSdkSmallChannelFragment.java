/*
 * Hosts a two-page pager of video containers, follow at index 0 and recommend at index 1, under a
 * tab strip and a pull-to-refresh header with a Lottie animation. getIntentData fills the channel
 * fields from a FragmentParam, and initContentView then builds or reuses the child fragments,
 * wires the pager, tabs and refresh layout, and sets up the back and live buttons. Refreshes go
 * out as RefreshEvent posts on EventBus, and a RefreshFinishEvent stops the animation and restores
 * the header. Other EventBus events adjust header alpha, tab clickability and the selected page.
 * Pager callbacks keep the static tab and scroll flags current, preload the neighbouring page and
 * report tab exposure.
 */
package com.quadedor.vv.small.ugcsdk;

import com.quadedor.vv.small.eventbus.SlideStyleEvent;
import com.quadedor.vv.small.eventbus.FragmentVisibilityEvent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.config.BrowserExtraParam;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.event.HomeTabSelectEvent;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.refresh.UgcRefreshLayout;
import com.quadedor.vv.baselibrary.utils.ActivityUtils;
import com.quadedor.vv.baselibrary.utils.FragmentTagUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.ClickUtils;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.event.UserProtocolOpenEvent;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.MainPageScrollLayout;
import com.quadedor.vv.online.smallvideo.manager.SmallVideoGuideHelper;
import com.quadedor.vv.online.widget.UgcTabsScrollView;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.eventbus.SdkFadeInAndOutEvent;
import com.quadedor.vv.small.eventbus.SmallVideoDetailDynamicEvent;
import com.quadedor.vv.small.eventbus.SmallVideoHideShowHeaderEvent;
import com.quadedor.vv.small.eventbus.HomeTabReClickEvent;
import com.quadedor.vv.small.eventbus.LiveVideoOpenEvent;
import com.quadedor.vv.small.eventbus.ScrollableEvent;
import com.quadedor.vv.small.hometab.HomeTabChannelExposeBean;
import com.quadedor.vv.small.ugcsdk.view.UgcSdkChannelViewPager;
import com.quadedor.vv.small.videocontainer.recommend.MainVideoContainerFragment;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;

import live.ConfigFlagManager;
import live.LiveHeaderController;
import live.LiveStateListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.quadedor.vv.small.SmallVideoFacade;

import org.greenrobot.eventbus.ThreadMode;

import uievent.PageSelectedEvent;
import event.SwitchChannelEvent;

import refresh.RefreshEvent;
import refresh.RefreshFinishEvent;

import refreshanim.RefreshAnimator;
import refreshanim.RefreshAnimatorFactory;

import loading.LoadingAnimationConfig;
import log.Logger;
import detail.DetailCloseHelper;
import livereport.LiveReportHelper;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

/**
 * Description: The fragment of the ugc sdk
 */
public class UgcSdkSmallChannelFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        UgcTabsScrollView.TabClickListener, UgcRefreshLayout.FingerScrollListener, UgcRefreshLayout.UcgLayoutRefreshListener, UgcSdkChannelViewPager.SlideInterceptListener {
    /**
     * Static, so it is shared by every instance; onCreate sets it to false, onPageSelected sets it
     * to true for page 0, and getCurrentVideo and setUserVisibleHint read it.
     */
    public static boolean isFollowTabSelected;
    // Whether the viewpager is scrolling
    public static boolean isPageScrolling;

    private UgcSdkChannelViewPager channelViewPager;
    private UgcTabsScrollView tabsScrollView;
    private TextView refreshTextView;
    private UgcRefreshLayout refreshLayout;
    private LottieAnimationView refreshLottieView;
    private ViewGroup refreshHeader;
    private FrameLayout searchLayout;
    private boolean pendingTabReport; // Flag: tab exposure report pending
    /**
     * Passed to each child container through setPageIndex; it does not choose the pager page,
     * which starts at currentTabIndex.
     */
    private int initialTabIndex = -1;
    /**
     * Pager position of the selected page, 0 for follow and 1 for recommend; onCreate sets it to 1
     * and onPageSelected keeps it updated.
     */
    private int currentTabIndex;
    private LinearLayout backButtonLayout;
    private FrameLayout liveButtonLayout;
    private String configFlag;
    /**
     * Set by the live state listener; when true, setHeaderVisible also toggles the back button,
     * and a back click dismisses the live header instead of doing nothing.
     */
    private boolean isLiveVisible;
    private LiveHeaderController liveHeaderController;
    private UgcSdkSmallChannelPagerAdapter pagerAdapter;
    /**
     * Pager pages in adapter order. The adapter receives this same list, so its order must match
     * the title order of follow then recommend.
     */
    private List fragments = new ArrayList();
    private String channelId;
    private String channelName;
    private String src;
    private String videoAppId;
    private BrowserExtraParam browserCardParam;
    private String hostEntrance;
    private MainVideoContainerFragment followVideoFragment;
    private MainVideoContainerFragment recommendVideoFragment;
    private FragmentParam fragmentParam;
    private boolean isMainDetailPage; // Whether it is the main detail page
    private String preloadVideoId;
    private int pageFrom;
    private RefreshAnimator refreshAnimator;
    private int lastPreloadIndex = -1;// Last preloaded index
    private float lastPageOffset = -1f;// Last page scroll offset
    /**
     * Main-thread handler used only to delay the tab exposure check in onPageSelected by 1000 ms.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper());

    /**
     * With null arguments the fragment gets no param and no arguments, so loadFragmentParam leaves
     * every channel field null or zero.
     */
    public static UgcSdkSmallChannelFragment newInstance(Bundle arguments, int tabIndex) {
        UgcSdkSmallChannelFragment fragment = new UgcSdkSmallChannelFragment();
        if (arguments == null) {
            return fragment;
        }
        // Only a FragmentParam under this key is kept; other values give a null param. The
        // original arguments are replaced by a Bundle holding only that value.
        Serializable fragmentParam = arguments.getSerializable("vv_small_export_param");
        FragmentParam param = null;
        if (fragmentParam instanceof FragmentParam) {
            param = (FragmentParam) fragmentParam;
        }
        fragment.setFragmentParam(param);
        fragment.setInitialTabIndex(tabIndex);
        Bundle args = new Bundle();
        args.putSerializable("vv_small_export_param", fragmentParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.layout_ugc_sdk_small_channel_fragment;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Runs before initContentView in the base lifecycle, so the channel fields are filled
        // before initChildFragments passes them to the child containers.
        loadFragmentParam();
    }

    /**
     * Sets the header alpha.
     *
     * @param alpha the alpha
     */
    public void setHeaderAlpha(float alpha) {
        if (refreshHeader != null) {
            refreshHeader.setAlpha(alpha);
        }
    }

    @Override
    public boolean shouldInterceptSlide() {
        // Always false, so the custom pager never blocks a slide through this listener.
        return false;
    }

    @Override
    public void onTabReClick(View v, int index) {
        // Re-tapping the selected tab refreshes it with no slide flag, an empty source id and no
        // button; index 0 marks the refresh as follow, which gives source "1".
        startRefresh(false, "", false, index == 0);
    }

    @Override
    public void onTabClick(View v, int index) {

    }

    @Override
    public boolean shouldShowUserProtocol() {
        // Always false, so a live button click always skips the protocol branch and posts
        // LiveVideoOpenEvent.
        return false;
    }

    public void setFragmentParam(FragmentParam fragmentParam) {
        this.fragmentParam = fragmentParam;
    }

    public void setInitialTabIndex(int tabIndex) {
        this.initialTabIndex = tabIndex;
    }


    @Override
    protected void initContentView() {
        super.initContentView();
        refreshHeader = (ViewGroup) findViewById(R.id.ugc_refresh_header);
        refreshLayout = (UgcRefreshLayout) findViewById(R.id.fragment_main_refresh_layout);
        searchLayout = (FrameLayout) findViewById(R.id.tab_main_search_layout);
        tabsScrollView = (UgcTabsScrollView) findViewById(R.id.tab_main_video);
        refreshTextView = (TextView) findViewById(R.id.tab_main_refresh_text);
        refreshLottieView = (LottieAnimationView) findViewById(R.id.ugc_refresh_lottie_view);
        channelViewPager = (UgcSdkChannelViewPager) findViewById(R.id.pager_main_video);
        refreshLayout.setCanRefreshByPull(true);
        refreshLayout.setFingerScrollListener(this);
        refreshLayout.setUcgLayoutRefreshListener(this);
        tabsScrollView.setBoldValue(1.2f);
        tabsScrollView.setViewPager(channelViewPager);
        tabsScrollView.setTabClickListener(this);
        tabsScrollView.setTopPadding(UgcTabsScrollView.NORMAL_TOP_PADDING);
        tabsScrollView.setTabPadding(ResourceUtils.dpToPx(12f));
        // Initialize the fragment
        initChildFragments();
        // Must come after initChildFragments, because the adapter takes the fragments list as
        // filled there.
        pagerAdapter = new UgcSdkSmallChannelPagerAdapter(getChildFragmentManager(), fragments);
        List pagerTitle = new ArrayList();
        pagerTitle.add(ResourceUtils.getString(R.string.home_tab_title_follow));
        pagerTitle.add(ResourceUtils.getString(R.string.home_tab_title_recommend));
        // The titles must be set before setAdapter, because getCount is derived from the title
        // count; with no titles the pager would show zero pages.
        pagerAdapter.setPageTitles(pagerTitle);
        channelViewPager.setAdapter(pagerAdapter);
        channelViewPager.addOnPageChangeListener(this);
        channelViewPager.setInterceptSlideListener(this);
        // currentTabIndex is 1 here (set in onCreate), so the pager opens on the recommend page.
        channelViewPager.setCurrentItem(currentTabIndex);
        tabsScrollView.notifyDataSetChanged();
        // The factory may return null. Every later animator call is null-checked, and the Lottie
        // view then only uses the asset set below.
        refreshAnimator = RefreshAnimatorFactory.create();
        if (refreshAnimator != null) {
            refreshAnimator.init(refreshLottieView);
        }
        String refreshRes = LoadingAnimationConfig.getInstance().getRefreshAnimation();
        refreshLottieView.setAnimation(refreshRes);
        tabsScrollView.setVisibility(View.VISIBLE);
        refreshHeader.setVisibility(View.VISIBLE);
        setupTabIndicator();
        updateSearchVisibility();
        // Must run before registerLiveListener, since the LiveHeaderController built there is
        // given the back and live layouts found in this call.
        initBackAndLiveButtons();
        // Live streaming
        registerLiveListener();
    }

    private void loadFragmentParam() {
        // When setFragmentParam was not called, for example after the system recreates the
        // fragment and only the arguments Bundle remains, the param is read back from the
        // arguments under the same key.
        if (fragmentParam == null && getArguments() != null) {
            Serializable saved = getArguments().getSerializable("vv_small_export_param");
            if (saved instanceof FragmentParam) {
                fragmentParam = (FragmentParam) saved;
            }
        }
        if (fragmentParam != null) {
            channelId = fragmentParam.channelId;
            src = fragmentParam.src;
            videoAppId = fragmentParam.videoAppId;
            browserCardParam = fragmentParam.browserCardParam;
            hostEntrance = fragmentParam.hostEntrance;
            preloadVideoId = fragmentParam.preloadVideoId;
            isMainDetailPage = fragmentParam.isMainDetailPage;
            pageFrom = fragmentParam.pageFrom;
            channelName = fragmentParam.channelName;
            configFlag = fragmentParam.configFlag;
        }
        // The host extra info is sent only for the main detail page with a non-empty src; a src
        // that does not parse is passed as -1.
        if (!StringUtils.isEmpty(src) && isMainDetailPage) {
            SmallVideoFacade.getInstance().onIVideoHostExtraInfo(NumberUtils2.parseIntOrDefault(src, -1));
        }
    }

    private void setupTabIndicator() {
        if (tabsScrollView == null) {
            return;
        }
        int pntWidth = ResourceUtils.dpToPx(17f);
        tabsScrollView.setUnderLineWidthFixed(true, pntWidth);
        // Set the indicator height.
        int pntHeight = ResourceUtils.dpToPx(3f);
        tabsScrollView.setUnderLineHeight(pntHeight);
        // Set the bold value.
        tabsScrollView.setBoldValue(1.3f);
        // Set the underline color.
        tabsScrollView.setUnderLineColor(Color.WHITE);
        ViewUtils2.applyViewStyle(tabsScrollView);
    }

    /**
     * Finishes the activity when DetailCloseHelper says so. Otherwise, on the main detail page,
     * the host gets the first chance to close the detail, and only if it declines is a back press
     * issued. On any other page nothing happens.
     */
    private void closeCurrentPage() {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        if (DetailCloseHelper.shouldFinishActivity(activity, isMainDetailPage)) {
            activity.finish();
        } else if (isMainDetailPage) {
            // The host may close the detail page itself
            boolean specialClose = SmallVideoFacade.getInstance().specialCloseVideoDetailFragment();
            if (specialClose) {
                return;
            }
            activity.onBackPressed();
        }
    }

    private OnlineVideo getCurrentVideo() {
        // Picks the container for the selected tab from the static flag; it returns null if that
        // container has not been created or restored.
        if (isFollowTabSelected) {
            if (followVideoFragment != null) {
                return followVideoFragment.getCurrentVideo();
            }
        } else {
            if (recommendVideoFragment != null) {
                return recommendVideoFragment.getCurrentVideo();
            }
        }
        return null;
    }

    private void initChildFragments() {
        // Get the fragment list already present in the system
        List<Fragment> fragmentList = null;
        try {
            fragmentList = getChildFragmentManager().getFragments();
        } catch (Exception e) {
            Logger.error(e);
        }
        if (ListUtils.isEmpty(fragmentList)) {
            followVideoFragment = MainVideoContainerFragment.newDetailInstance(1, pageFrom, false, null,
                    channelId, channelName, videoAppId, hostEntrance, src, isMainDetailPage,
                    browserCardParam, preloadVideoId, configFlag, null, false, false, false);
            recommendVideoFragment = MainVideoContainerFragment.newDetailInstance(0, pageFrom, false, null,
                    channelId, channelName, videoAppId, hostEntrance, src, isMainDetailPage,
                    browserCardParam, preloadVideoId,configFlag, null, false, false, false);
            followVideoFragment.setPageIndex(initialTabIndex);
            recommendVideoFragment.setPageIndex(initialTabIndex);
            if (fragments != null) {
                fragments.add(followVideoFragment);
                fragments.add(recommendVideoFragment);
            }
        } else {
            for (Fragment f : fragmentList) {
                if (f instanceof BaseFragment) {
                    if (fragments != null) {
                        fragments.add((BaseFragment) f);
                        if (f instanceof MainVideoContainerFragment) {
                            ((MainVideoContainerFragment) f).setPageIndex(initialTabIndex);
                            // Restored pages are matched by their "from" argument, where 1 means
                            // follow. Any other MainVideoContainerFragment, including one with no
                            // arguments, becomes the recommend page.
                            if (f.getArguments() != null && f.getArguments().getInt("from") == 1) {
                                followVideoFragment = (MainVideoContainerFragment) f;
                            } else {
                                recommendVideoFragment = (MainVideoContainerFragment) f;
                            }
                        }
                    }
                }
            }
        }
    }


    /***
     * Registers to receive notifications
     */
    private void registerLiveListener() {
        // Registers only when the config flag is enabled. The listener is keyed by configFlag, and
        // onDestroy removes it with the same key.
        if (ConfigFlagManager.getInstance().isEnabled(configFlag)) {
            if (liveHeaderController == null) {
                liveHeaderController = new LiveHeaderController(backButtonLayout, liveButtonLayout);
            }
            ConfigFlagManager.getInstance().addListener(configFlag, new LiveStateListener() {
                @Override
                public void onLiveHidden() {
                    isLiveVisible = false;
                    if (liveHeaderController != null) {
                        liveHeaderController.hide();
                    }
                }

                @Override
                public void onLiveShown() {
                    isLiveVisible = true;
                    // The back button is shown together with the live header so the user can
                    // dismiss it; the back click handler uses isLiveVisible to decide to dismiss.
                    ClickUtils.setVisibility(backButtonLayout, View.VISIBLE);
                    if (liveHeaderController != null) {
                        liveHeaderController.show();
                    }
                    LiveReportHelper.reportShown(getCurrentVideo());
                }
            });
        }
    }

    private void preloadAdjacentPage(int position, float positionOffset) {
        // Offset 0 means the pager has settled, so the direction history is cleared and nothing is
        // preloaded.
        if (positionOffset == 0) {
            lastPageOffset = -1f;
            return;
        }
        if (pagerAdapter == null) {
            return;
        }
        // Direction comes from comparing this offset with the previous one, so the first callback
        // of a drag (lastPageOffset still -1) always counts as forward. lastPageOffset is
        // updated on every callback and reset once the pager settles.
        boolean isReversedScroll = lastPageOffset > positionOffset;
        lastPageOffset = positionOffset;
        // Example: on page 1, a forward drag targets index 2 and a backward drag targets index 0.
        // Out-of-range targets give null from getItem and are skipped by the instanceof check.
        // lastPreloadIndex stops the same page being preloaded on every scroll callback.
        int targetPreloadIndex = isReversedScroll ? currentTabIndex - 1 : currentTabIndex + 1;
        if (lastPreloadIndex == targetPreloadIndex) {
            return;
        }
        lastPreloadIndex = targetPreloadIndex;
        Fragment fragment = pagerAdapter.getItem(targetPreloadIndex);
        if (fragment instanceof MainVideoContainerFragment) {
            ((MainVideoContainerFragment) fragment).preload();
        }
    }

    private void startRefresh(boolean isRefreshBySlide, String srcId, boolean isShowBtn, boolean isFollow) {
        if (refreshLayout != null && refreshLottieView != null) {
            // With no network the refresh is dropped completely: the header stays, the animation
            // does not start and no event is posted.
            if (NetworkUtils2.isNetworkUnavailable()) {
                return;
            }
            setHeaderVisible(false);
            if (refreshAnimator != null) {
                refreshAnimator.prepare(refreshLottieView);
            }
            // Pull-to-refresh stays off until a RefreshFinishEvent restores it from its
            // canRefreshByPull value.
            refreshLayout.setCanRefreshByPull(false);
            refreshLottieView.setAlpha(1.0f);
            refreshLottieView.setVisibility(View.VISIBLE);
            refreshLottieView.playAnimation();
            refreshLottieView.loop(true);
            RefreshEvent event = new RefreshEvent(currentTabIndex);
            event.isRefresh = true;
            event.isRefreshBySlide = isRefreshBySlide;
            event.srcId = srcId;
            event.isShowBtn = isShowBtn;
            // "1" marks the follow tab and "2" the recommend tab, the same mapping onRefresh and
            // reportTabExposure use.
            event.source = isFollow ? "1" : "2";
            EventBus.getDefault().post(event);
        }
    }

    private void reportTabExposure(int index) {
        if (pagerAdapter == null) {
            return;
        }
        // Index 0 reports channel "1"; any other index reports "2". Nothing is reported before
        // initContentView has created the adapter.
        String channelId = (index == 0) ? "1" : "2";
        HomeTabChannelExposeBean task = new HomeTabChannelExposeBean(channelId);
        ReportFacade.onTraceImmediateEvent("002|001|02|156", task);
    }

    private void initBackAndLiveButtons() {
        // The back button is wired for the main detail page or when the live flag is on. On any
        // other page backButtonLayout stays null.
        if (isMainDetailPage || ConfigFlagManager.getInstance().isEnabled(configFlag)) {
            backButtonLayout = (LinearLayout) findViewById(R.id.tab_main_icon_back_layout);
            ImageView back = (ImageView) findViewById(R.id.tab_main_back);
            ClickUtils.setClickListener(backButtonLayout, back, new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (isMainDetailPage) {
                        closeCurrentPage();
                    } else if (isLiveVisible) {
                        LiveReportHelper.reportHidden(getCurrentVideo());
                        ConfigFlagManager.getInstance().dismiss();
                    }
                }
            });
        }
        // The main detail page shows only the back button; every other page shows the live button
        // instead.
        if (isMainDetailPage) {
            backButtonLayout.setVisibility(View.VISIBLE);
        } else {
            liveButtonLayout = (FrameLayout) findViewById(R.id.tab_main_live_video_layout);
            ImageView live = (ImageView) findViewById(R.id.tab_main_live_video);
            liveButtonLayout.setVisibility(View.VISIBLE);
            ClickUtils.setClickListener(liveButtonLayout, live, new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // A true result would open the user protocol before any live video; here it is
                    // always false.
                    if (UgcSdkSmallChannelFragment.this.shouldShowUserProtocol()) {
                        EventBus.getDefault().post(new UserProtocolOpenEvent());
                        return;
                    }
                    super.onSingleClick(v);
                    EventBus.getDefault().post(new LiveVideoOpenEvent());
                }
            });
        }
    }

    private void setTopButtonsAlpha(float alpha) {
        // Fades whichever top button this page uses, back or live, together with the search icon;
        // it stops early if the button is missing from the layout.
        View targetView = findViewById(isMainDetailPage ? R.id.tab_main_back : R.id.tab_main_live_video);
        if (targetView == null) {
            return;
        }
        targetView.setAlpha(alpha);
        View search = findViewById(R.id.tab_main_search_img);
        if (search == null) {
            return;
        }
        search.setAlpha(alpha);
    }

    private void updateSearchVisibility() {
        if (searchLayout == null) {
            return;
        }
        boolean searchVisible = SmallVideoFacade.getInstance().isSearchVisible();
        if (searchVisible) {
            // The visibility is written only when it actually changes, and a search layout left
            // INVISIBLE is never changed here.
            if (searchLayout.getVisibility() == View.GONE) {
                searchLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setHeaderVisible(boolean isShow) {
        // On a non-detail page the back button follows the live button only while the live header
        // is visible.
        int target = isShow ? View.VISIBLE : View.GONE;
        if (isMainDetailPage) {
            ClickUtils.setVisibility(backButtonLayout, target);
        } else {
            ClickUtils.setVisibility(liveButtonLayout, target);
            // Synchronize the display of the back button and the live button.
            if (isLiveVisible) {
                ClickUtils.setVisibility(backButtonLayout, target);
            }
        }
        updateSearchVisibility();
    }

    @Override
    public void onFingerScroll(float distance, float maxDistance, boolean isRefreshing) {
        if (tabsScrollView != null && refreshTextView != null) {
            // Fade the tabs out and the refresh text in over the first half of the pull
            float halfDistance = maxDistance / 2.0f;
            tabsScrollView.setAlpha(distance > halfDistance ? 0.0f : 1.0f - distance / halfDistance);
            refreshTextView.setAlpha(!(distance < halfDistance) ? (distance - halfDistance) / halfDistance : 0.0f);
            setTopButtonsAlpha(tabsScrollView.getAlpha());
            if (refreshAnimator != null) {
                refreshAnimator.onScroll(refreshLottieView, refreshTextView, distance, maxDistance, isRefreshing);
            }
            if (distance > halfDistance) {
                setHeaderVisible(false);
            } else {
                // While a refresh is running, the header stays hidden even after the finger moves
                // back under half the distance; onReceivedRefreshFinish shows it again.
                if (isRefreshing) {
                    return;
                }
                setHeaderVisible(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSdkFadeInAndOutEvent(SdkFadeInAndOutEvent event) {
        if (event == null) {
            return;
        }
        if (tabsScrollView != null) {
            float alpha = event.alpha;
            Logger.debug("UgcSdkSmallChannelFragment", "setMainPageUi tag \uff1a" + alpha);
            tabsScrollView.setAlpha(alpha);
            if (refreshHeader != null) {
                refreshHeader.setAlpha(alpha);
            }
            // Alpha 0 also removes the tabs from layout so they take no touches; any other alpha
            // shows them again.
            if (alpha == 0.0f) {
                tabsScrollView.setVisibility(View.GONE);
            } else {
                tabsScrollView.setVisibility(View.VISIBLE);
                // Tab clickability follows the recommend tab's work scroll state
                ViewGroup tabContainer = (LinearLayout) tabsScrollView.getChildAt(0);
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    View tab = tabContainer.getChildAt(i);
                    if (tab != null) {
                        // The tabs are clickable only while the recommend tab's work scroll state
                        // is 0, and the pager below applies the same rule to touch.
                        if (MainPageScrollLayout.sRecommendTabWorkScrollState == 0) {
                            tab.setClickable(true);
                        } else {
                            tab.setClickable(false);
                        }
                    }
                }
            }
        }
        if (channelViewPager != null) {
            // Runs even when the tabs are missing, so the pager's touch blocking always follows
            // the shared scroll state.
            channelViewPager.setForbidTouch(MainPageScrollLayout.sRecommendTabWorkScrollState != 0);
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Registration is guarded because it may already be registered; onDestroy unregisters with
        // the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The recommend tab is selected by default.
        currentTabIndex = 1;
        isFollowTabSelected = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        FragmentTagUtils.setFragmentTag("ugc_fragment_tag_ugc_sdk_small_channel_fragment", this, contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops the live listener added in registerLiveListener so it no longer refers to this
        // fragment's views.
        ConfigFlagManager.getInstance().removeListener(configFlag);
    }

    /**
     * Refreshes the current tab when the home tab is clicked again.
     *
     * @param event the re-click event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabReClickEvent(HomeTabReClickEvent event) {
        if (event == null) {
            return;
        }
        // The refresh is marked as slide-triggered, and the source id and button flag are taken
        // from the event.
        setHeaderVisible(false);
        startRefresh(true, event.srcId, event.isShowBtn, currentTabIndex == 0);
    }

    /**
     * Switches to the follow or recommend tab given by the event.
     *
     * @param event the tab select event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabSelectEvent(HomeTabSelectEvent event) {
        if (event == null) {
            return;
        }
        // Only indexes 0 and 1 exist in this pager, so other tab indexes are ignored.
        if (event.tabIndex == 0 || event.tabIndex == 1) {
            if (channelViewPager != null) {
                channelViewPager.setCurrentItem(event.tabIndex);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        UgcSeekBarRelativeLayout ugcSeekBarRelativeLayout = SeekBarManager.getInstance().getLayout();
        if (ugcSeekBarRelativeLayout != null) {
            // The progress bar is shown only while the pager is idle
            if (MainPageScrollLayout.sRecommendTabWorkScrollState == 0) {
                ugcSeekBarRelativeLayout.setSeekViewsVisible(state == ViewPager.SCROLL_STATE_IDLE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // True while any drag or settle is in progress; it returns to false once the pager rests
        // exactly on a page.
        isPageScrolling = positionOffset != 0;
        preloadAdjacentPage(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        currentTabIndex = position;
        // This static flag must be updated before the PageSelectedEvent post so that subscribers
        // reading it see the new tab.
        isFollowTabSelected = position == 0;
        EventBus.getDefault().post(new PageSelectedEvent(isFollowTabSelected));
        FragmentActivity activity = getActivity();
        if (activity != null) {
            EventBus.getDefault().post(new FragmentVisibilityEvent(activity.hashCode()));
        }
        // With the delay enabled, the report is deferred while the detail activity is on top;
        // onResume then sends it for the tab current at that time.
        if (UgcConfigManager.getInstance().isDelayToDetectExpose()) {
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtils.getTopActivity() instanceof SmallVideoDetailUgcActivity) {
                        pendingTabReport = true;
                    } else {
                        reportTabExposure(position);
                    }
                }
            }, 1000);
        } else {
            reportTabExposure(position);
        }
        // The slide-style guide is turned off on any page change while the slide style is enabled.
        if (MainPageScrollLayout.sCanSlideStyle) {
            EventBus.getDefault().post(new SlideStyleEvent(false));
        }
    }

    @Override
    public void onPrepare() {
        if (refreshAnimator != null) {
            refreshAnimator.prepare(refreshLottieView);
        }
    }

    /**
     * The pull-down refresh completes the processing.
     *
     * @param refreshFinishEvent the refresh finish event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedRefreshFinish(RefreshFinishEvent refreshFinishEvent) {
        if (refreshFinishEvent == null) {
            return;
        }
        if (refreshAnimator != null) {
            refreshAnimator.stop(refreshLottieView);
        }
        if (refreshLayout != null) {
            // The finish event decides whether pull-to-refresh becomes available again;
            // startRefresh switched it off.
            refreshLayout.setCanRefreshByPull(refreshFinishEvent.canRefreshByPull);
        }
        setHeaderVisible(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedScrollableEvent(ScrollableEvent scrollableEvent) {
        if (scrollableEvent == null) {
            return;
        }
        if (refreshLayout != null) {
            // Lets the child pages turn pull-to-refresh on or off, for example while their content
            // is scrolling.
            refreshLayout.setCanRefreshByPull(scrollableEvent.scrollable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the exposure that onPageSelected put off while the detail activity was on top, and
        // sends it only once.
        if (pendingTabReport) {
            reportTabExposure(currentTabIndex);
            // Reset the flag
            pendingTabReport = false;
        }
    }

    /**
     * Shows or hides the refresh header according to the detail page state.
     *
     * @param dynamicEvent - detailed Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallVideoDetailDynamicEvent(SmallVideoDetailDynamicEvent dynamicEvent) {
        if (dynamicEvent == null) {
            return;
        }
        // Pages not visible to the user ignore the event, so a hidden instance keeps its header
        // alpha.
        if (!getUserVisibleHint()) {
            return;
        }
        Logger.info("UgcSdkSmallChannelFragment", "onSmallVideoDetailDynamicEvent: " + dynamicEvent.getState());
        // State 1 shows the header fully; any other state makes it transparent without changing
        // its visibility.
        if (dynamicEvent.getState() == 1) {
            setHeaderAlpha(1f);
        } else {
            setHeaderAlpha(0f);
        }
    }

    /**
     * Listens for header-related events in the small window video detail.
     *
     * @param ev - Header display or hidden event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallVideoHideAndShowHeaderUiEvent(SmallVideoHideShowHeaderEvent ev) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcSwitchSmallChannelEvent(SwitchChannelEvent event) {
        if (channelViewPager == null) {
            return;
        }
        // Always jumps to the recommend page at index 1, whatever the event carries.
        channelViewPager.setCurrentItem(1);
    }

    @Override
    public void onRefresh() {
        if (refreshAnimator != null) {
            refreshAnimator.start(refreshLottieView);
        }
        // Triggered by a pull gesture. Unlike startRefresh it skips the network check and leaves
        // isRefresh and the slide fields at their defaults.
        RefreshEvent refreshEvent = new RefreshEvent(currentTabIndex);
        refreshEvent.source = (currentTabIndex == 0) ? "1" : "2";
        EventBus.getDefault().post(refreshEvent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible and recommended tabs
        boolean isVisible = (isVisibleToUser && channelViewPager != null
                && !isFollowTabSelected);
        if (isVisible) {
            // When the slide style is on, the guide is switched off; otherwise it is shown only if
            // the guide helper says it should be.
            if (MainPageScrollLayout.sCanSlideStyle) {
                EventBus.getDefault().post(new SlideStyleEvent(false));
            } else {
                if (SmallVideoGuideHelper.shouldShowGuide(getContext())) {
                    EventBus.getDefault().post(new SlideStyleEvent(true));
                }
            }
        } else {
            EventBus.getDefault().post(new SlideStyleEvent(false));
        }
    }
}
