/*
 * Hosts a pull-to-refresh layout around a child video container fragment and relays refresh,
 * visibility and navigation through EventBus. newInstance packs a FragmentParam into arguments,
 * and getIntentData reads them back into fields. initContentView builds the views and refresh
 * animation, then adds the child at once when shouldDrawUi is set; otherwise onFirstVisible adds
 * it later. A pull calls onRefresh and a home-tab re-click calls triggerRefresh; each posts a
 * RefreshEvent, and a later RefreshFinishEvent stops the animation and sets whether pulling is
 * allowed again. The fragment stays registered on EventBus from onCreate until onDestroy.
 */
package com.quadedor.vv.small;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import appevents.FragmentHiddenEvent;
import appevents.RefreshEvent;
import appevents.RefreshFinishEvent;
import appevents.WindowModeEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.refresh.UgcRefreshLayout;
import com.quadedor.vv.baselibrary.utils.FragmentCacheManager;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.detail.widget.UgcGuideViewManager;
import com.quadedor.vv.small.eventbus.HomeTabReClickEvent;
import com.quadedor.vv.small.eventbus.ScrollableEvent;
import com.quadedor.vv.small.eventbus.UploaderEnterEvent;
import com.quadedor.vv.small.videocontainer.recommend.MainVideoContainerFragment;

import configflag.ConfigFlagManager;

import com.quadedor.vv.small.SmallVideoFacade;

import lottieconfig.LoadingAnimationConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.export.account.HostAccountManager;

import refreshanim.RefreshAnimator;
import refreshanim.RefreshAnimatorFactory;

import router.RouteConstants;
import router.Router;

public class SmallVideoExportFragment extends BaseFragment
        implements UgcRefreshLayout.FingerScrollListener, UgcRefreshLayout.UcgLayoutRefreshListener {

    private static final int refreshAnimationOffsetVivoVideo = ResourceUtils.getDimensionPixelSize(R.dimen.ugc_export_refresh_animation_offset_vivo_video);
    private static final int refreshAnimationLeftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.ugc_export_refresh_animation_s);;
    /**
     * Used as both width and height of the refresh animation view, so that view is always square.
     */
    private static final int refreshAnimationWidth = ResourceUtils.getDimensionPixelSize(R.dimen.ugc_export_refresh_animation_w);
    // 下拉动画宽高
    private static final int refreshAnimationSizeVivoVideo = ResourceUtils.getDimensionPixelSize(R.dimen.ugc_export_refresh_animation_size_vivo_video);

    /**
     * True builds the child in initContentView and marks it visible there; false defers the child
     * to onFirstVisible and forwards later visibility hints to it.
     */
    boolean shouldDrawUi;

    private boolean isFromChannel = false;
    private String channelId;
    private String channelName;
    private String videoAppId;
    private String hostEntrance;
    private String videoSrc;
    private String configFlag;
    private String enterVideoId;
    private boolean isImmersive; // 是否是沉浸式流量类型

    private boolean isFromPendant = false;
    private boolean isFromDiscover = false;
    private boolean isFromFollow = false;
    private boolean isMainDetailPage;
    private boolean needPreLoad;
    private boolean showSearchEntrance = false;
    private int pageFrom;

    private UgcRefreshLayout refreshLayout;
    private TextView tabRefreshText;
    private LottieAnimationView refreshLottieView;
    private Fragment containerFragment;
    private RefreshAnimator refreshAnimator;

    /**
     * A null param gives a fragment with no arguments, so getIntentData returns early and every
     * field keeps its default, which puts shouldDrawUi on the lazy path. The bundle keys must
     * match the ones read in getIntentData.
     */
    public static SmallVideoExportFragment newInstance(FragmentParam param) {
        SmallVideoExportFragment fragment = new SmallVideoExportFragment();
        if (param == null) {
            return fragment;
        }

        param.addConfig();
        Bundle args = new Bundle();
        args.putBoolean("extra_should_draw_ui", param.shouldDrawUi);
        args.putBoolean("extra_is_from_channel", param.isChannel);
        args.putBoolean("extra_is_from_pendant", param.fromPendant);
        args.putString("extra_channel_id", param.channelId);
        args.putString("extra_channel_name", param.channelName);
        args.putString("extra_video_app_id", param.videoAppId);
        args.putBoolean("extra_is_from_follow", param.isFollow);
        args.putBoolean("extra_is_from_discover", param.isDiscover);
        args.putBoolean("key_show_search_entrance", param.isShowSearchEntrance);
        args.putBoolean("key_is_main_detail_page", param.isMainDetailPage);
        args.putInt("video_detail_page_from", param.pageFrom);
        args.putString("extra_host_entrance", param.hostEntrance);
        args.putString("key_video_src", param.src);
        args.putString("key_config_flag", param.configFlag);
        args.putString("extra_enter_video_id", param.videoId);
        args.putBoolean("extra_is_immersive_type", param.isImmersive);
        args.putBoolean("extra_is_need_pre_load", param.isNeedPreLoad);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_small_video_export;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Missing keys fall back to defaults: empty strings, hostEntrance "other", configFlag
        // "default_config_flag" and pageFrom -1.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        shouldDrawUi = args.getBoolean("extra_should_draw_ui", false);
        isFromChannel = args.getBoolean("extra_is_from_channel", false);
        isFromPendant = args.getBoolean("extra_is_from_pendant", false);
        isFromFollow = args.getBoolean("extra_is_from_follow", false);
        isFromDiscover = args.getBoolean("extra_is_from_discover", false);
        channelId = args.getString("extra_channel_id", "");
        channelName = args.getString("extra_channel_name", "");
        videoAppId = args.getString("extra_video_app_id", "");
        hostEntrance = args.getString("extra_host_entrance", "other");
        showSearchEntrance = args.getBoolean("key_show_search_entrance", false);
        isMainDetailPage = args.getBoolean("key_is_main_detail_page", false);
        pageFrom = args.getInt("video_detail_page_from", -1);

        hostEntrance = args.getString("extra_host_entrance", "other");

        videoSrc = args.getString("key_video_src", "");
        configFlag = args.getString("key_config_flag", "default_config_flag");
        enterVideoId = args.getString("extra_enter_video_id", "");
        isImmersive = args.getBoolean("extra_is_immersive_type", false);
        needPreLoad = args.getBoolean("extra_is_need_pre_load", false);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The account is set up (and a logged-in user's profile requested) before the child
        // fragment is created so the first detail page can use it.
        HostAccountManager.getInstance().ensureInit();
        // These three steps look up their own views, so they can run before the fields below are
        // assigned.
        applyStatusBarVisibility();
        applyBottomHeight();
        applyRefreshHeaderPadding();
        tabRefreshText = (TextView) findViewById(R.id.tab_main_refresh_text);
        refreshLayout = (UgcRefreshLayout) findViewById(R.id.fragment_main_refresh_layout);
        refreshLottieView = (LottieAnimationView) findViewById(R.id.ugc_refresh_lottie_view);

        // The factory may return null, so every use of refreshAnimator in this class checks it
        // first.
        refreshAnimator = RefreshAnimatorFactory.create();
        if (refreshAnimator != null) {
            refreshAnimator.init(refreshLottieView);
        }
        if (refreshLottieView != null) {
            refreshLottieView.setAnimation(LoadingAnimationConfig.getInstance().getRefreshAnimation());
        }

        if (refreshLayout != null) {
            refreshLayout.setCanRefreshByPull(true);
            refreshLayout.setFingerScrollListener(this);
            refreshLayout.setUcgLayoutRefreshListener(this);
        }
        // This must come after refreshLottieView and tabRefreshText are assigned, or it returns
        // early without laying anything out.
        updateRefreshAnimationLayout();
        noopLayoutStep();
        // Eager path: the child gets the same arguments as the lazy path in onFirstVisible, except
        // that shouldDrawUi is passed as true.
        if (shouldDrawUi) {
            FragmentManager fragmentManager = getChildFragmentManager();
            // A child restored by the fragment manager after recreation is reused, not added again.
            containerFragment = fragmentManager.findFragmentById(R.id.frame_export_container);
            if (containerFragment == null) {
                containerFragment = MainVideoContainerFragment.newDetailInstance(
                        computeFragmentType(), pageFrom, showSearchEntrance, null, channelId,
                        channelName, videoAppId, hostEntrance, videoSrc, isMainDetailPage, null, null,
                        configFlag, enterVideoId, isImmersive, needPreLoad, shouldDrawUi);

                fragmentManager
                        .beginTransaction()
                        .add(R.id.frame_export_container, containerFragment)
                        .commitAllowingStateLoss();
            }
            if (containerFragment != null) {
                // On this path the child is marked visible right away, whatever this fragment's
                // own hint is; setUserVisibleHint below does not forward hints on this path.
                containerFragment.setUserVisibleHint(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = super.onCreateView(inflater, container, savedInstanceState);
        // Caches this fragment together with the root view that super inflated, under a fixed tag.
        FragmentCacheManager.getInstance().put("ugc_fragment_tag_small_video_export_fragment", this, inflatedView);
        return inflatedView;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The lazy counterpart of the add in initContentView. It passes false for shouldDrawUi,
        // and like it reuses a child the fragment manager restored.
        if (!shouldDrawUi) {
            FragmentManager fragmentManager = getChildFragmentManager();
            containerFragment = fragmentManager.findFragmentById(R.id.frame_export_container);
            if (containerFragment == null) {
                containerFragment = MainVideoContainerFragment.newDetailInstance(computeFragmentType(), pageFrom,
                        showSearchEntrance, null, channelId, channelName, videoAppId, hostEntrance,
                        videoSrc, isMainDetailPage, null, null, configFlag, enterVideoId, isImmersive, needPreLoad, false);

                fragmentManager
                        .beginTransaction()
                        .add(R.id.frame_export_container, containerFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!shouldDrawUi && containerFragment != null) {
            containerFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public boolean canRefresh() {
        if (containerFragment instanceof MainVideoContainerFragment) {
            MainVideoContainerFragment containerFragment = (MainVideoContainerFragment) this.containerFragment;
            return containerFragment.hasMoreData();
        }
        return true;
    }

    @Override
    public void onRefresh() {
        if (refreshAnimator != null) {
            refreshAnimator.start(refreshLottieView);
        }
        RefreshEvent event = new RefreshEvent();
        event.source = isFromFollow ? "1" : "2";
        event.ugcType = isFromFollow ? 0 : 1;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UgcGuideViewManager.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ConfigFlagManager.getInstance().release(configFlag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterActivityUploaderEvent(UploaderEnterEvent event) {
        // Events are dropped unless this fragment is the visible one, the event came from the same
        // context and carries a video, and the child's list holds that video. The last check means
        // only the instance showing the video opens the uploader page.
        if (!getUserVisibleHint()) {
            return;
        }
        if (event == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Contexts are compared by hash code, so an event raised from another activity is ignored.
        if (event.context == null || context.hashCode() != event.context.hashCode()) {
            return;
        }

        if (event.onlineVideo == null) {
            return;
        }

        OnlineVideo onlineVideo = event.onlineVideo;

        if (containerFragment instanceof MainVideoContainerFragment) {
            if (!((MainVideoContainerFragment) containerFragment).isVideoInList(onlineVideo.videoId)) {
                return;
            }

            Bundle params = new Bundle();
            params.putString("alg_id", onlineVideo.traceId);
            params.putString("request_id", onlineVideo.ugcReqId);
            params.putString("request_time", onlineVideo.ugcRequestTime);
            params.putString("uploader_id", onlineVideo.userId);
            params.putString("source", onlineVideo.upSource);
            params.putString("from_channel_id", onlineVideo.channelId);
            params.putInt("detail_page_source", 107);
            params.putString("playingVideoId", onlineVideo.videoId);

            params.putString("user_name", onlineVideo.getNickname());

            // Uses the video's own avatar when it is non-empty and falls back to getUserIconUrl
            // otherwise.
            String avatar = !TextUtils.isEmpty(onlineVideo.avatar) ? onlineVideo.avatar : onlineVideo.getUserIconUrl();
            params.putString("user_avatar", avatar);

            Router.open(getContext(), RouteConstants.UPLOADER_PAGE, params);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Posts the current multi-window flag and screen state rather than the callback argument.
        EventBus.getDefault().post(new WindowModeEvent(WindowUtils.isInMultiWindowMode(getContext()),
                ScreenUtils.getScreenState(getActivity())));
    }

    // ========================= 事件监听 ==========================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabReClickEvent(HomeTabReClickEvent event) {
        // Several instances may be alive at once. Only the visible one whose four source flags all
        // equal the event's refreshes; for example, a follow-tab instance ignores an event whose
        // isFollow is false.
        if (!getUserVisibleHint()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (isFromFollow != event.isFollow) {
            return;
        }
        if (isFromChannel != event.isChannel) {
            return;
        }
        if (isFromPendant != event.isPendant) {
            return;
        }
        if (isFromDiscover != event.isDiscover) {
            return;
        }
        triggerRefresh(event.showAnimation);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tests isVisible() rather than the hidden argument, so a fragment that is not visible for
        // any reason posts both the dismiss and the hidden events.
        if (!isVisible()) {
            EventBus.getDefault().post(new DialogDismissEvent());
            EventBus.getDefault().post(new FragmentHiddenEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedScrollableEvent(ScrollableEvent event) {
        // Only events for the same follow or non-follow kind change whether pulling is allowed.
        if (isFromFollow != event.isFollow) {
            return;
        }
        refreshLayout.setCanRefreshByPull(event.canScroll);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedRefreshFinish(RefreshFinishEvent event) {
        if (refreshAnimator != null) {
            refreshAnimator.finish(refreshLottieView);
        }
        if (refreshLayout != null) {
            refreshLayout.setCanRefreshByPull(event.canRefreshByPull);
        }
    }

    private void triggerRefresh(boolean showAnimation) {
        // With no network the tab click does nothing: pulling stays as it was and no event is
        // posted.
        if (NetworkUtils2.isUnavailable()) {
            return;
        }
        updateRefreshAnimationLayout();
        // Pulling is blocked while the tab-started refresh runs, until onReceivedRefreshFinish
        // sets it again.
        refreshLayout.setCanRefreshByPull(false);
        if (SmallVideoFacade.getInstance().needShowRefreshLottieWhenClickTab() && refreshAnimator != null) {
            refreshAnimator.start(refreshLottieView);
        }
        int ugcType = isFromFollow ? 0 : 1;
        RefreshEvent event = new RefreshEvent(ugcType);
        event.source = isFromFollow ?
                "1" : "2";
        // fromTabClick and showAnimation let receivers tell this refresh apart from a pull refresh
        // in onRefresh.
        event.fromTabClick = true;
        event.showAnimation = showAnimation;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onFingerScroll(float x, float y, boolean reset) {
        // Passes the drag offsets and the reset flag to the animator, which moves both the
        // animation and the refresh text.
        if (refreshAnimator != null && refreshLottieView != null) {
            refreshAnimator.scroll(refreshLottieView, tabRefreshText, x, y, reset);
        }
    }

    @Override
    public void onPrepare() {
        if (refreshAnimator != null) {
            // Layout is refreshed before prepare so the margins match the current channel and
            // simple-mode state.
            updateRefreshAnimationLayout();
            refreshAnimator.prepare(refreshLottieView);
        }
    }

    private int computeFragmentType() {
        // Checks run in the order channel, pendant, follow, immersive, and the first match wins.
        // For example, channel + pendant + not immersive gives 4, channel + pendant + immersive
        // gives 2, pendant alone gives 3, follow + immersive gives 1, immersive alone gives 9, and
        // no flags gives 0.
        if (isFromChannel) {
            if (isFromPendant && !isImmersive) {
                return 4;
            }
            return 2;
        }
        if (isFromPendant) {
            return 3;
        }
        if (isFromFollow) {
            return 1;
        }
        if (isImmersive) {
            return isFromPendant ? 10 : 9;
        }
        return 0;
    }

    private void updateRefreshAnimationLayout() {
        // Runs only when both views exist and the animation view's params are RelativeLayout
        // params; otherwise the layout is left unchanged.
        if (refreshLottieView == null || tabRefreshText == null) {
            return;
        }
        ViewGroup.LayoutParams params = refreshLottieView.getLayoutParams();
        if (params == null) {
            return;
        }
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
            relativeParams.height = refreshAnimationWidth;
            relativeParams.width = refreshAnimationWidth;
            relativeParams.leftMargin = refreshAnimationLeftMargin;

            // The channel refresh distance is cast from float to int. It shifts the view down only
            // for channel instances outside simple mode; otherwise the top margin is 0.
            relativeParams.topMargin = isFromChannel && !SmallVideoFacade.getInstance().isSimpleMode() ? (int) SmallVideoFacade.getInstance().
                    getVideoChannelRefreshDistance() : 0;

            tabRefreshText.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tabRefreshText.getLayoutParams();
            // The text gets the same top margin as the animation so the two stay aligned.
            params1.topMargin = isFromChannel && !SmallVideoFacade.getInstance().isSimpleMode() ? (int) SmallVideoFacade.getInstance().
                    getVideoChannelRefreshDistance() : 0;
            tabRefreshText.setLayoutParams(params1);

            refreshLottieView.setLayoutParams(relativeParams);
        }
    }

    private void applyBottomHeight() {
        View view = findViewById(R.id.view_export_bottom);
        // A height of zero or less hides the bottom view; a positive height shows it and sets it
        // as the view's height.
        int height = SmallVideoFacade.getInstance().getExportFragmentDarkBottomHeight();
        boolean visible = height > 0;
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            view.getLayoutParams().height = height;
        }
    }

    private void applyStatusBarVisibility() {
        View view = findViewById(R.id.view_export_main_status_bar);
        if (view == null) {
            return;
        }
        // The dark status bar is applied to the activity only when the placeholder view is shown.
        boolean visible = SmallVideoFacade.getInstance().showExportFragmentDarkStatusBar();
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            StatusBarUtils.setDarkStatusBar(getActivity());
        }
    }

    private void applyRefreshHeaderPadding() {
        // Channel instances use the channel top padding and all others use the immersive top
        // padding.
        findViewById(R.id.ugc_refresh_header).setPadding(0, isFromChannel ?
                SmallVideoFacade.getInstance().getChannelRefreshTopPadding() :
                SmallVideoFacade.getInstance().getImmersiveRefreshTopPadding(), 0, 0);
    }

    private void noopLayoutStep() {
    }
}
