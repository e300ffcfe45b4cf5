/*
 * Shows short videos in a two-column grid. A skeleton adapter is on screen until real data
 * arrives, and then a pre-load wrapper around the video adapter replaces it. Loads go through a
 * shared video manager, and the fragment registers itself with the manager before each request.
 * Results come back through the listener callbacks, which switch on a pull direction: 0 and 1
 * rebind the whole list and scroll to the top, 2 appends a page, and 3 only redraws. EventBus
 * events registered in onCreate drive likes, account switches, cancellation and deletions. A
 * single feedback overlay is tracked by feedbackShowing and feedbackPosition, and any scroll state
 * change clears it.
 */
package com.quadedor.vv.small.videocontainer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.baselibrary.ui.fragment.BaseTabFragment;
import com.quadedor.vv.baselibrary.ui.view.EarStatusBarAdapterView;
import com.quadedor.vv.baselibrary.ui.view.EarStatusBarBgView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonGridLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultPreLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeListener;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ActivityUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.PadUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.config.RefreshConfig;
import com.quadedor.vv.online.model.VideoModel;
import com.quadedor.vv.small.SmallVideoListener;
import com.quadedor.vv.online.smallvideo.SmallVideoManager;
import com.quadedor.vv.online.smallvideo.SmallVideoRefreshListener;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.ShareDataFactory;
import com.quadedor.vv.online.widget.VideoRefreshHeaderLayout;
import com.quadedor.vv.online.widget.recyclerview.OnlineVideoRecyclerView;
import com.quadedor.vv.online.widget.recyclerview.SkeletonAdapter;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.eventbus.DataUpdateEvent;
import com.quadedor.vv.small.eventbus.RefreshFromOtherAppEvent;
import com.quadedor.vv.small.eventbus.SmallVideoUpdateEvent;
import com.quadedor.vv.small.videocontainer.recyclerview.SmallListItemDecoration;
import com.quadedor.vv.small.videocontainer.recyclerview.SmallVideoAdapter;

import java.util.List;

import logging.Logger;

import org.greenrobot.eventbus.ThreadMode;

import event.AccountChangedEvent;
import event.CommentRefreshEvent;
import com.quadedor.vv.baselibrary.event.SizedEvent;
import event.SingleClickBottomTabEvent;
import event.StickyTopEvent;
import event.VideoDeleteEvent;

import like.LikeResult;
import like.MineNetDataSource;

import provider.SmallVideoManagerProvider;

import request.CancelNetRequestEvent;

import selector.ImageSelector;

import tracking.Tracker;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

public class SmallVideoTabFragment extends BaseTabFragment implements SmallVideoListener,
        SwipeToLoadLayout.RefreshListener, ExposeListener, SmallVideoRefreshListener {
    private static final String TAG = "SmallVideoTabFragment";

    protected OnlineVideoRecyclerView recyclerView;
    /**
     * Set as the adapter first in initContentView; several methods compare the current adapter to
     * this instance by identity to decide whether to swap in preLoadWrapper.
     */
    protected SkeletonAdapter loadingAdapter;
    protected SmallVideoAdapter smallVideoAdapter;
    /**
     * Wraps smallVideoAdapter and adds header rows, so list positions must be shifted by
     * getHeadersCount() before notifying it; its pre-load listener drives loadMore.
     */
    protected DefaultPreLoadMoreWrapper preLoadWrapper;
    protected EarStatusBarAdapterView earStatusBar;

    private RecyclerView.OnScrollListener scrollListener;

    protected CommonGridLayoutManager gridLayoutManager;

    /**
     * 下拉刷新相关视图
     */
    protected SwipeToLoadLayout refreshLayout;
    protected VideoRefreshHeaderLayout refreshHeaderLayout;

    /**
     * 下拉刷新阴影
     */
    protected View refreshShadowView;

    protected View bottomPaddingView;

    protected EarStatusBarBgView earStatusBarBg;

    protected CommonVNetErrorPageView errorPageView;

    protected boolean feedbackShowing;
    /**
     * Index into the manager's video list of the item whose feedback overlay is open, or -1 when
     * none is marked.
     */
    private int feedbackPosition = -1;

    /**
     * Written on every onTabVisible; the stale check in autoRefreshIfStale reads the manager's
     * time through a local of the same name instead.
     */
    private long lastRefreshTime;

    /**
     * Created in initData; unregistered by a type 0 cancel and in onDestroy, which is why the load
     * paths register again before each request.
     */
    protected SmallVideoManager videoManager;

    private boolean hasPendingRelease;

    /**
     * 来源类型，由参数 extra_from_type 传入
     */
    protected int fromType = 0;

    /* 当前Fragment是否对用户可见 */
    protected boolean userVisible;

    /**
     * Posted by postExposeCheck one second after a list is bound; the cast requires the wrapper's
     * inner adapter to be a CommonExposeAdapter.
     */
    private Runnable exposeRunnable = new Runnable() {
        @Override
        public void run() {
            if (preLoadWrapper == null) {
                return;
            }
            ((CommonExposeAdapter) preLoadWrapper.getInnerAdapter()).stopExpose();
        }
    };

    /**
     * Subclass hook called once from initContentView; whatever it returns becomes the inner
     * adapter of preLoadWrapper and the exposure target.
     */
    protected SmallVideoAdapter createAdapter(RequestHost inActivityWrapper) {
        return new SmallVideoAdapter(getActivity(), inActivityWrapper, 0, this);
    }

    /**
     * Source value passed to loadData by loadMore and by the low-item refill in onVideoFeedback.
     */
    protected int getVideoSource() {
        return 0;
    }

    /**
     * When the fragment is not resumed, a running refresh animation is stopped and nothing is
     * loaded; otherwise a direction 0 load is requested.
     */
    @Override
    public void onTabSelected(int tab) {
        FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }
        if (!isResumed()) {
            // 说明不可见，取消刷新状态
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefresh(false, null);
            }
            return;
        }
        // Registering again is needed because a type 0 cancel event unregisters this listener.
        videoManager.register(this);
        videoManager.loadVideo(context, 0);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.ugc_fragment_small_tab;
    }

    /**
     * Order matters: refreshShadowView and earStatusBarBg must be found before initRefreshHeader,
     * because their setters silently do nothing while they are null.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        earStatusBar = (EarStatusBarAdapterView) findViewById(R.id.ear_bar);
        Bundle bundle = getArguments();
        // Without arguments the ear bar is hidden; with arguments that lack the key it defaults to
        // shown.
        final boolean isShowEarStatus = bundle != null ? bundle.getBoolean("extra_show_status", true) : false;
        earStatusBar.setVisibility(isShowEarStatus ? View.VISIBLE : View.GONE);
        // getInt returns 0 when the key is absent, so the default type is 0 whether or not
        // arguments exist.
        fromType = bundle != null ? bundle.getInt("extra_from_type") : 0;
        bottomPaddingView = findViewById(R.id.small_list_bottom_padding);

        earStatusBarBg = (EarStatusBarBgView) findViewById(R.id.ear_bar_bg);
        errorPageView = (CommonVNetErrorPageView) findViewById(R.id.error_page);
        errorPageView.setOnRefreshListener(this::onErrorRefresh);
        refreshShadowView = findViewById(R.id.refresh_shadow_view);
        errorPageView.setOnRefreshListener(this::onErrorRefresh);
        recyclerView = (OnlineVideoRecyclerView) findViewById(R.id.swipe_target);
        gridLayoutManager = new CommonGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The skeleton rows reflect the model's current loading state until bindVideoList or
        // refreshTabList swaps in preLoadWrapper.
        loadingAdapter = new SkeletonAdapter(getContext(), VideoModel.getInstance()
                .getLoadingState());
        recyclerView.setAdapter(loadingAdapter);

        recyclerView.addItemDecoration(new SmallListItemDecoration());

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        loadingAdapter.notifyDataSetChanged();
        // One RequestHost is shared by the adapter and the wrapper.
        RequestHost activityWrapper = new RequestHost(this);
        smallVideoAdapter = createAdapter(activityWrapper);
        smallVideoAdapter.setExposeListener(this);
        preLoadWrapper = new DefaultPreLoadMoreWrapper(getContext(), smallVideoAdapter, activityWrapper);
        // Each pre-load trigger goes through loadMore, which asks the manager for the next batch.
        preLoadWrapper.setPreLoadListener(preLoadPosition -> loadMore(preLoadPosition));
        refreshLayout = (SwipeToLoadLayout) findViewById(R.id.refresh_layout);
        refreshHeaderLayout = (VideoRefreshHeaderLayout) findViewById(R.id.swipe_refresh_header);
        initRefreshHeader();
        initRefreshLayout();
        hideBottomPadding();
        // Any scroll state change dismisses an open feedback overlay through remove().
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                remove();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Subclass hook; by default every instance uses the manager from SmallVideoManagerProvider.
     */
    protected SmallVideoManager createVideoManager() {
        return SmallVideoManagerProvider.getManager();
    }

    @Override
    protected void initData() {
        super.initData();
        // The manager is registered even when the activity is null; only init is skipped in that
        // case.
        videoManager = createVideoManager();
        videoManager.register(this);
        FragmentActivity fa = getActivity();
        if (fa != null) {
            videoManager.init(fa);
        }
    }

    /**
     * 初始化下拉刷新的头部View
     */
    public void initRefreshHeader() {
        // On a pad the shadow and the ear background are hidden and the header keeps its layout
        // margins.
        if (PadUtils.isPad()) {
            setRefreshShadowVisible(false);
            setEarStatusBgVisible(false);
        } else {
            //刷新头部动画视图
            View animationView = refreshHeaderLayout.findViewById(R.id.refreshing_area);
            //动画视图的布局参数，重置顶部间距为系统状态栏的高度
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) animationView.getLayoutParams();
            // On a phone the refreshing animation is pushed down by the status bar height so it
            // draws below the status bar. When the layout params are null, the margin is left
            // alone but the shadow and background are still shown.
            int statusBarHeight = ActivityUtils2.getStatusBarHeight();
            if (lp != null) {
                lp.setMargins(0, statusBarHeight, 0, 0);
                animationView.setLayoutParams(lp);
            }
            //显示顶部暗影
            setRefreshShadowVisible(true);
            //显示耳朵区背景
            setEarStatusBgVisible(true);
        }
    }

    /**
     * Flushes tracking, rebinds the manager's current list without scrolling, and turns exposure
     * reporting back on; onTabInvisible turns it off.
     */
    @Override
    public void onTabVisible() {
        super.onTabVisible();
        Tracker.getInstance().flush();
        lastRefreshTime = System.currentTimeMillis();
        refreshTabList(false);

        if (smallVideoAdapter != null) {
            smallVideoAdapter.setReportEnable(true);
        }
    }

    @Override
    public void onTabInvisible() {
        super.onTabInvisible();
        if (smallVideoAdapter != null) {
            smallVideoAdapter.setReportEnable(false);
        }
    }

    @Override
    protected void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        errorPageView.setVisibility(View.GONE);
    }

    /**
     * Only visibility is switched here; showDefaultErrorPage passes -1 as the status.
     */
    @Override
    protected void showErrorPage(int status) {
        recyclerView.setVisibility(View.GONE);
        errorPageView.setVisibility(View.VISIBLE);
    }

    private void showDefaultErrorPage() {
        showErrorPage(-1);
    }

    @Override
    protected void onErrorRefresh() {
        Logger.info(TAG, "onErrorRefresh:");
        super.onErrorRefresh();
        // Auto refresh is attempted only while connected; autoRefreshIfStale checks the network
        // again itself.
        if (NetworkUtils.isNetworkConnected()) {
            autoRefreshIfStale();
        }
    }

    /**
     * Within the refresh interval it only reads the item count and returns. Otherwise a refresh is
     * started whenever the network is up, no load is running and the fragment is resumed. A time
     * of 0 means nothing has been refreshed yet.
     */
    private void autoRefreshIfStale() {
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }

        // A load already in progress is left to finish rather than being followed by a second
        // refresh.
        if (videoManager != null && videoManager.isLoading()) {
            return;
        }

        final long now = System.currentTimeMillis();
        // 0 stands for "never refreshed" and always passes the freshness check below.
        long lastRefreshTime = videoManager == null ? 0L : videoManager.getLastRefreshTime();

        Logger.info(TAG, "Last refresh time is " + lastRefreshTime);
        // 刷新时间未过期时只读取列表数量，不再自动刷新
        if (lastRefreshTime != 0L && lastRefreshTime + RefreshConfig.getRefreshInterval() >= now) {
            preLoadWrapper.getItemCount();
            return;
        }

        Logger.info(TAG, "Start auto refresh now.");

        // The refresh is only started while resumed, so a hidden fragment shows no refresh
        // animation.
        if (!isResumed()) {
            return;
        }

        // startRefresh is called directly, so the refresh layout call runs on the calling main
        // thread.
        startRefresh();
    }

    /**
     * If needRefresh is set, the like state already in the list is updated; otherwise a like
     * request is sent, with a LikeResult built from the event's action and extra as its data
     * source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallTabLikeRefresh(SizedEvent event) {
        if (event.needRefresh) {
            VideoModel.updateLike(event, recyclerView, preLoadWrapper);
        } else {
            sendLikeRequest(event.getVideoId(), event.getStatus(), event.getCount(),
                    new LikeResult(event.getAction(), event.getExtra()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallTabCommentRefresh(CommentRefreshEvent event) {
        throw null;
    }

    @Override
    public void onVideoUpdate(OnlineVideo video) {

    }

    /**
     * 页面未销毁时发送点赞请求
     */
    private void sendLikeRequest(String videoId, int status, int count, MineNetDataSource mineNetDataSource) {
        // The request goes out only while the fragment has an activity and is not detached, since
        // the call uses recyclerView and preLoadWrapper.
        if (getActivity() == null) {
            return;
        }
        if (!isDetached()) {
            VideoModel.sendLike(videoId, status, count, mineNetDataSource, recyclerView, preLoadWrapper);
        }
    }

    /**
     * On an account switch the list jumps to the top and the refresh state is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(AccountChangedEvent accountChangedEvent) {
        //账号切换时回到顶部并刷新列表
        recyclerView.scrollToPosition(0);
        refreshLayout.setRefresh(true, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelNetRequest(CancelNetRequestEvent cancelNetRequestEvent) {
        int type = cancelNetRequestEvent.type;
        if (type == 0) {
            // 1 欲取消未接收到返回结果的网络请求
            FragmentActivity activity = getActivity();
            if (activity != null) {
                videoManager.cancelRequest(activity);
            }
            Logger.debug(TAG, "Cancel the request from tab page.");
            videoManager.unregister(this);
            // 2 处理刷新layout状态
            if (SwipeToLoadLayout.Status.isRefreshing(refreshLayout.getStatus())) {
                Logger.debug(TAG, "Cancel the refresh animate.");
                refreshLayout.resetForced();
            }
            // 3 over scroll状态复原
            if (preLoadWrapper != null) {
                Logger.debug(TAG, "mSmallVideoAdapter reset");
                // Clears the footer's load-more state so a later pre-load can trigger again.
                preLoadWrapper.resetLoadMore();
            }
        } else if (type == 1) {
            // 详情页取消请求，重新注册并刷新列表
            Logger.debug(TAG, "Cancel the request from detail page.");
            videoManager.register(this);
            refreshTabList(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabDoubleClick(SingleClickBottomTabEvent event) {
        if (!"online_small_tab".equals(event.tabId)) {
            return;
        }
        if (getUserVisibleHint() && isResumed()) {
            recyclerView.scrollToPosition(0);
            refreshLayout.setRefresh(true, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickyTop(StickyTopEvent stickyTopEvent) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSmallVideoFromOtherApp(RefreshFromOtherAppEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallVideoUpdateEvent(SmallVideoUpdateEvent event) {
        throw null;
    }

    /**
     * Declared without a thread mode, so EventBus calls it on the posting thread; it rebinds and
     * scrolls to the manager's current position.
     */
    @Subscribe
    public void onDataUpdate(DataUpdateEvent dataUpdateEvent) {
        refreshTabList(true);
    }

    @Override
    public void onRequestError(int pullDirection, NetException error) {
        String s = ImageSelector.getInstance().getErrorMessage();
        switch (pullDirection) {
            case 2:
                preLoadWrapper.showLoadFailed();
                break;
            case 1:
                if (preLoadWrapper == null || preLoadWrapper.getInnerItemCount() == 0) {
                    showDefaultErrorPage();
                }
                refreshLayout.setRefresh(false, s);
                // Toasts appear only while resumed, so a background tab fails silently apart from
                // the refresh layout.
                if (isPageResumed()) {
                    ToastUtils.showShort(s);
                }
                break;
            case 0:
                showDefaultErrorPage();
                refreshLayout.setRefresh(false, s);
                if (isPageResumed()) {
                    ToastUtils.showShort(s);
                }
                break;
            default:
                break;
        }
    }

    public boolean isPageResumed() {
        return isResumed();
    }

    @Override
    public void onListLoaded(List dataList, int pullDirection) {
        switch (pullDirection) {
            case 0:
                // Elements must be OnlineVideo; the tail item is flagged so the adapter can tell
                // the last row.
                if (dataList != null && dataList.size() != 0) {
                    // 标记最后一条数据
                    OnlineVideo video = (OnlineVideo) dataList.get(dataList.size() - 1);
                    video.mIsLastItem = true;
                }
                bindVideoList(dataList);
                showContent();
                refreshLayout.setRefresh(false, null);
                recyclerView.scrollToPosition(0);
                // After a direction 0 bind, a stale list is followed at once by a refresh, unless
                // a load is running or the fragment is not resumed.
                autoRefreshIfStale();
                // 延时检查曝光
                postExposeCheck();
                break;
            case 1:
                if (dataList != null && dataList.size() != 0) {
                    ((OnlineVideo) dataList.get(dataList.size() - 1)).mIsLastItem = true;
                }
                // The skeleton is swapped out before binding; bindVideoList does the same check.
                if (recyclerView.getAdapter() == loadingAdapter) {
                    recyclerView.setAdapter(preLoadWrapper);
                }
                bindVideoList(dataList);
                showContent();
                refreshLayout.setRefresh(false, null);
                recyclerView.scrollToPosition(0);
                postExposeCheck();
                break;
            case 2:
                // 清除掉之前数据的状态
                List<OnlineVideo> list = smallVideoAdapter.getDataList();
                if (list != null && list.size() > 0) {
                    list.get(list.size() - 1).mIsLastItem = false;
                }
                preLoadWrapper.loadFinished(dataList,
                        getString(R.string.load_more_footer_success),
                        false);
                // 设置最后一条item
                List<OnlineVideo> tempList = smallVideoAdapter.getDataList();
                if (tempList != null && tempList.size() > 0) {
                    tempList.get(tempList.size() - 1).mIsLastItem = true;
                }
                preLoadWrapper.notifyDataSetChanged();
                break;
            case 3:
                preLoadWrapper.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新列表
     *
     * @param bScrollToCurrent 是否滚动到当前位置
     */
    public void refreshTabList(boolean bScrollToCurrent) {
        Logger.debug(TAG, "Update tab list data.");
        if (preLoadWrapper == null || preLoadWrapper.getDataList() == null) {
            return;
        }
        if (recyclerView.getAdapter() == loadingAdapter && (preLoadWrapper.getDataList().size() != 0)) {
            recyclerView.setAdapter(preLoadWrapper);
        }
        // 刷新列表数据
        preLoadWrapper.setData(videoManager.getVideoList());
        if (!bScrollToCurrent) {
            return;
        }
        // 滚动到当前位置
        int currentPos = videoManager.getCurrentPosition();
        // -1 means the manager has no current item, so the scroll position is kept.
        if (currentPos != -1) {
            recyclerView.scrollToPosition(currentPos);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(currentPos, 0);
        }
    }

    @Override
    public void onLoadFailed(int pullDirection) {
        String s = ResourceUtils.getString(R.string.vv_base_not_more);
        switch (pullDirection) {
            case 2:
                preLoadWrapper.finishNoMore(s);
                break;
            case 0:
            case 1:
                if (userVisible) {
                    ToastUtils.showShort(s);
                }
                refreshLayout.setRefresh(false, s);
                break;
            case 3:
                preLoadWrapper.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommentUpdate(List commentData) {

    }

    @Override
    public void onLikeUpdate(String videoId, int supportState, int supportCount) {

    }

    @Override
    public void onRefreshTriggered(int rv) {
        // Shows the refreshing state on the refresh layout.
        refreshLayout.setRefresh(true, null);
    }

    /**
     * 下拉刷新：以方向1（下拉）重新请求列表
     */
    @Override
    public void onRefresh(int source) {
        FragmentActivity context = getActivity();
        if (context != null) {
            // Re-registers before loading because a type 0 cancel may have unregistered this
            // listener.
            videoManager.register(this);
            videoManager.loadVideo(context, 1);
        }
    }

    /**
     * onVideoListReady runs right after the request is made, not when data arrives, and runs even
     * when there is no activity.
     */
    private void loadMore(int currentPage) {
        FragmentActivity context = getActivity();
        if (context != null) {
            videoManager.register(this);
            videoManager.loadData(getVideoSource());
        }
        onVideoListReady();
    }

    protected void onVideoListReady() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 绑定视频列表，并设置或更新适配器数据
     *
     * @param videoList 视频列表数据
     */
    private void bindVideoList(List videoList) {
        // The load count is recorded only for a non-empty batch. The wrapper is made the adapter
        // before setData, so the skeleton never receives real data.
        if (preLoadWrapper == null) {
            return;
        }
        if (videoList != null && videoList.size() != 0) {
            // 记录本次加载的数量
            preLoadWrapper.setLoadCount(videoList.size());
        }
        if (recyclerView.getAdapter() != preLoadWrapper) {
            recyclerView.setAdapter(preLoadWrapper);
        }
        preLoadWrapper.setData(videoList);
    }

    protected void initRefreshLayout() {
        // Makes this fragment the receiver of onRefresh from the pull gesture.
        refreshLayout.setSwipeStyle(3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.findTargetView();
    }

    private void setEarStatusBgVisible(boolean visible) {
        if (earStatusBarBg == null) {
            return;
        }
        earStatusBarBg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setRefreshShadowVisible(boolean visible) {
        if (refreshShadowView == null) {
            return;
        }
        refreshShadowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes the item at the index returned by handleFeedback from both the wrapper and the
     * manager so the two lists stay in step; out-of-range indexes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoFeedback(@NonNull VideoDeleteEvent videoDeleteEvent) {
        if (preLoadWrapper == null) {
            return;
        }
        int delIndex = ShareDataFactory.handleFeedback(videoDeleteEvent, recyclerView, preLoadWrapper, TAG);
        if (delIndex < 0 || delIndex >= preLoadWrapper.getItemCount()) {
            return;
        }
        OnlineVideo onlineVideo = (OnlineVideo) preLoadWrapper.getItem(delIndex);
        preLoadWrapper.removeData(delIndex);
        videoManager.removeVideo(onlineVideo);
        List videoList = preLoadWrapper.getDataList();
        // Five or more items left means nothing more is fetched; removing one of five leaves four
        // and starts another load.
        if (videoList != null && videoList.size() < 5) {
            videoManager.loadData(getVideoSource());
        }
    }

    @Override
    public void onDestroy() {
        // Tears down every hook set up earlier: the EventBus subscription, manager registration,
        // expose listener, scroll listener and any pending exposure check.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (videoManager != null) {
            videoManager.unregister(this);
        }
        if (smallVideoAdapter != null) {
            smallVideoAdapter.setExposeListener(null);
        }
        if (hasPendingRelease) {
            hasPendingRelease = false;
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

        if (recyclerView != null) {
            recyclerView.removeCallbacks(exposeRunnable);
        }
    }

    private void hideBottomPadding() {
        if (bottomPaddingView != null) {
            bottomPaddingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    public void showFeedbackAt(int itemPosition) {
        if (preLoadWrapper == null || videoManager == null) {
            return;
        }
        List<OnlineVideo> videoList = videoManager.getVideoList();
        if (ListUtils.isEmpty(videoList)) {
            return;
        }
        remove();
        if (itemPosition != -1 && itemPosition < videoList.size()) {
            OnlineVideo onlineVideo = videoList.get(itemPosition);
            onlineVideo.setSmallFeedbackShowing(true);
            int headerCount = preLoadWrapper.getHeadersCount();
            preLoadWrapper.notifyItemChanged(itemPosition + headerCount);
            feedbackPosition = itemPosition;
        }
        feedbackShowing = true;
    }

    @Override
    public void remove() {
        if (!feedbackShowing) {
            return;
        }
        if (preLoadWrapper == null || videoManager == null) {
            return;
        }
        List<OnlineVideo> videoList = videoManager.getVideoList();
        if (ListUtils.isEmpty(videoList)) {
            return;
        }
        if (feedbackPosition != -1 && feedbackPosition < videoList.size()) {
            OnlineVideo video = videoList.get(feedbackPosition);
            video.setSmallFeedbackShowing(false);
            int headerCount = preLoadWrapper.getHeadersCount();
            preLoadWrapper.notifyItemChanged(feedbackPosition + headerCount);
            feedbackPosition = -1;
        }
        feedbackShowing = false;
    }

    /**
     * Removing before posting debounces the check, so exposure stops one second after the most
     * recent bind only.
     */
    private void postExposeCheck() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.removeCallbacks(exposeRunnable);
        recyclerView.postDelayed(exposeRunnable, 1000);
    }

    /**
     * Starts the refresh directly through the refresh layout on the caller's thread.
     */
    private void startRefresh() {
        refreshLayout.setRefresh(true, null);
    }
}
