package com.quadedor.vv.small.videocontainer;

import slide.SimulateScrollCancelEvent;
import slide.SlideStateSingleTapEvent;
import aggregation.AggregationExposedEvent;
import com.quadedor.vv.small.eventbus.UploaderExposedEvent;
import com.quadedor.vv.online.event.PlaySpeedEvent;
import com.quadedor.vv.online.event.ProgressEvent;
import com.quadedor.vv.player.event.FlaggedPayload;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import android.animation.ValueAnimator;
import com.quadedor.vv.small.utils.LowMemoryChecker;
import slide.PlayNextVideoEvent;
import event.CollectChangedEvent;
import com.quadedor.vv.small.eventbus.SlidePlayStateChangeEvent;
import com.quadedor.vv.small.eventbus.FragmentVisibilityEvent;
import com.quadedor.vv.share.VideoDeletedEvent;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import android.text.TextUtils;
import android.content.Context;
import android.graphics.Matrix;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView2;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.slideworks.SlideWorksPresenter;

import guide.GuideClickEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the delegates behind a vertical small-video pager page (MainVideoDetailDelegate): it
 * holds the pager, its adapter and page items, the current index and the page's lifecycle state.
 * The host is the page fragment, given as its VideoContainerView; as the fragment's
 * DetailPresenter it turns the fragment's calls into its own life cycle (arguments, content view,
 * pager, create, destroy).
 */
public abstract class VideoDetailDelegate implements DetailPresenter {
    protected final VideoContainerView callback;
    public VerticalViewPager viewPager;
    public PagerAdapter viewPagerAdapter;
    public List pageItems = new ArrayList();
    public int currentIndex;
    public boolean fromFollow;
    public boolean isFollowScene;
    public boolean preLoad;
    protected boolean pendingAutoPlay;
    protected SwipeToLoadLayout refreshLayout;
    protected SlideWorksPresenter slideWorksPresenter;
    private View rootView;
    private boolean paused;
    private boolean blocked;
    /** The channel tab the page stands at. */
    protected int pageIndex;
    private boolean initialized;
    private boolean released;
    private ValueAnimator alphaAnimator;

    public VideoDetailDelegate(VideoContainerView callback) {
        this.callback = callback;
    }

    public FragmentActivity getActivity() {
        return callback instanceof Fragment ? ((Fragment) callback).getActivity() : null;
    }

    public Context getContext() {
        return callback instanceof Fragment ? ((Fragment) callback).getContext() : null;
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void setPageIndex(int index) {
        pageIndex = index;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void handleIntentData() {
        onInitArguments();
    }

    /** Binds the content the pager of the config stands in (the page's inflated root). */
    @Override
    public void setupContentView(ContentConfig config) {
        View pager = callback instanceof BaseFragment ? ((BaseFragment) callback).findViewByIdInternal(config.pagerId) : null;
        if (pager != null) {
            onContentViewCreated(pager.getRootView());
        }
    }

    /** Once the content is bound, the pager gets its adapter and the first load starts. */
    @Override
    public void initData() {
        if (viewPager != null && !initialized) {
            initialized = true;
            onPagerInit();
        }
    }

    /** A request that needs the pager first initialises it, if the page has not yet. */
    public void checkInitialized() {
        initData();
    }

    @Override
    public void onCreatePresenter() {
        onCreate();
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        released = true;
        onDestroy();
    }

    @Override
    public SwipeToLoadLayout getSwipeToPullLayout() {
        return refreshLayout;
    }

    @Override
    public void setSwipeToPullLayout(String pullText) {
        if (refreshLayout != null) {
            refreshLayout.setRefresh(pullText);
        }
    }

    @Override
    public void setSwipeToLoadLayout(String loadText) {
        if (refreshLayout != null) {
            refreshLayout.setLoadingMore(loadText);
        }
    }

    @Override
    public void setViewPagerCurrentItem(int item, boolean smoothScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item, smoothScroll);
        }
    }

    /** -1 before the pager is bound. */
    @Override
    public int getViewPagerCurrentItem() {
        return viewPager == null ? -1 : viewPager.getCurrentItem();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshEnabled(enabled);
        }
    }

    @Override
    public void showErrorPageView(int state) {
        if (callback instanceof BaseFragment) {
            ((BaseFragment) callback).showErrorPageApi(state);
        }
    }

    @Override
    public void showContentView() {
        showContent();
    }

    /** The user's own video is deleted: its page leaves the pager. */
    @Override
    public void onReceivedUgcVideoDeleteSuccess(VideoDeletedEvent event) {
        for (int i = pageItems.size() - 1; i >= 0; i--) {
            OnlineVideo video = getVideoAt(i);
            if (video != null && TextUtils.equals(video.getVideoId(), event.videoId)) {
                pageItems.remove(i);
                if (currentIndex >= pageItems.size()) {
                    currentIndex = Math.max(0, pageItems.size() - 1);
                }
                refreshVideos();
            }
        }
    }

    @Override
    public void onResetRecommendUi(FragmentVisibilityEvent event) {
        if (slideWorksPresenter != null) {
            slideWorksPresenter.onVisibilityEvent(event);
        }
    }

    @Override
    public void onChangeAggregationStore(CollectChangedEvent event) {
        if (slideWorksPresenter != null) {
            slideWorksPresenter.onCollectChanged(event);
        }
    }

    @Override
    public void onSlidePlayStateChange(SlidePlayStateChangeEvent event) {
        if (slideWorksPresenter != null) {
            slideWorksPresenter.onPlayStateEvent(event);
        }
    }

    /** A guide tap shows or hides the works panel (the panel keeps only its own activity's taps). */
    @Override
    public void onAutoPlayNext(GuideClickEvent event) {
        if (slideWorksPresenter != null) {
            slideWorksPresenter.onGuideClick(event);
        }
    }

    @Override
    public void onPlayNextVideo(PlayNextVideoEvent event) {
        scrollToNext();
    }

    @Override
    public void onSimulateScrollCancel(SimulateScrollCancelEvent event) {
        if (viewPager != null) {
            viewPager.cancelScroll();
        }
    }

    /** A simulated (guide) scroll: the payload is the target page, success a smooth scroll; cached events are dropped. */
    @Override
    public void onSimulateScroll(FlaggedPayload event) {
        if (viewPager != null && !event.cached) {
            viewPager.scrollToItem((Integer) event.payload, event.success);
        }
    }

    /** A data source selects a page: the pager moves there. */
    @Override
    public void onSmallVideoSelect(int selectPos, boolean isHeadPlayFirstVideo, boolean isInitLoad) {
        currentIndex = selectPos;
        setViewPagerCurrentItem(selectPos, false);
    }

    /** A speed set for the current video (or its aggregation) in its scene applies to the page's player. */
    @Override
    public void onUgcPlaySpeed(PlaySpeedEvent event) {
        OnlineVideo video = getVideoAt(currentIndex);
        if (video == null || video.sceneType != event.sceneType
                || !(event.videoId != null && (event.videoId.equals(video.getVideoId()) || event.videoId.equals(video.aggregationId)))) {
            return;
        }
        Object view = viewPagerAdapter instanceof SmallVideoDetailViewAdapter
                ? ((SmallVideoDetailViewAdapter) viewPagerAdapter).currentView : null;
        DetailPageController controller = view instanceof SmallVideoDetailView2 ? ((SmallVideoDetailView2) view).getController() : null;
        if (controller != null) {
            controller.setVolume(event.speed);
        }
        SmallVideoDetailDelegate delegate = getDetailDelegate();
        if (delegate != null && delegate.speedController != null) {
            delegate.speedController.startSpeedUp(-1);
        }
    }

    /**
     * The long-click menu of this page's activity (the event's position is its hash) closed: the
     * page's detail fades back over the event's duration.
     */
    @Override
    public void onLongClickChangeViewAlpha(ProgressEvent event) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.hashCode() != event.position) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(event.duration);
        animator.addUpdateListener(animation -> {
            float alpha = Math.abs(event.progress - (float) animation.getAnimatedValue());
            onScrollProgress(alpha);
            SmallVideoDetailDelegate delegate = getDetailDelegate();
            if (delegate != null) {
                delegate.changePageDetailAlpha(alpha);
            }
        });
        animator.start();
    }

    /** The container's appearance changes need nothing of the pager page. */
    @Override
    public void updateState(boolean isAppearance, boolean isTransparent, boolean isFirstFrag) {
    }

    /** Bare signals (no fields): the pager page keeps its state. */
    @Override
    public void onAggregationExposed(AggregationExposedEvent event) {
    }

    @Override
    public void onUploaderExposed(UploaderExposedEvent event) {
    }

    @Override
    public void onSlideStateSingleTap(SlideStateSingleTapEvent event) {
    }

    /**
     * What the feed's pages tell their container (each page's detail view calls it): the feed has no
     * clear-screen or drag layer of its own, so only a page's clear-screen gesture goes on, to the host.
     */
    public final VideoContainerListener containerListener = new VideoContainerListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onScroll(float bottom) {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onVisibilityChanged(boolean isVisible) {
        }

        @Override
        public void locateView(View view, int[] coords) {
        }

        @Override
        public void applyTransform(Matrix matrix) {
            SmallVideoFacade.getInstance().enterOrCancelClearScreen(true, "clear_screen_receiver_default_key");
        }
    };

    /** Reads the argument bundle; the subclass takes its scene and data controller from it. */
    public void onInitArguments() {
    }

    /** The page's items are the data controller's own list from here on. */
    public void setDataController(VideoDataController controller) {
        pageItems = controller.getDataList();
    }

    /** Binds the pager and its refresh layout from the page's content view. */
    public void onContentViewCreated(View contentView) {
        rootView = contentView;
        viewPager = contentView.findViewById(R.id.small_video_immersive_view_pager);
        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        if (refreshLayout != null && this instanceof SwipeToLoadLayout.LoadMoreListener) {
            refreshLayout.setOnLoadMoreListener((SwipeToLoadLayout.LoadMoreListener) this);
        }
    }

    /** Called once the pager is bound; the subclass attaches its adapter and starts the load. */
    public void onPagerInit() {
    }

    public void onCreate() {
    }

    public void onDestroy() {
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
    }

    public void onLazyDestroyView() {
        setPaused(true);
    }

    /** The page is resumed (true) or paused (false). */
    public void onVisibilityChanged(boolean hasResumed) {
        setPaused(!hasResumed);
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
    }

    public void onInvisible() {
        setPaused(true);
    }

    public void onTabSelected(int newState) {
    }

    public void onScrollProgress(float progress) {
    }

    /**
     * The pager's scroll state fades the current page's detail, as BaseSmallVideoContainerDelegate
     * does: dragging (1) dims it to a quarter, settling (2) brings it back; low-memory devices skip it.
     */
    protected void notifyScrollState(int state) {
        if (LowMemoryChecker.isLowMemoryDevice()) {
            return;
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        alphaAnimator = ValueAnimator.ofFloat(1f);
        alphaAnimator.setDuration(200);
        alphaAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            float alpha = state == 1 ? 1 - value * 0.75f : state == 2 ? 0.25f + value * 0.75f : 1;
            SmallVideoDetailDelegate delegate = getDetailDelegate();
            if (delegate != null) {
                delegate.changePageDetailAlpha(alpha);
            }
        });
        alphaAnimator.start();
    }

    /** Empties the pager: no page items and the first index. */
    public void resetContent() {
        pageItems.clear();
        currentIndex = 0;
        refreshVideos();
    }

    /** Redraws the pager from the page items. */
    public void refreshVideos() {
        if (viewPagerAdapter != null) {
            viewPagerAdapter.notifyDataSetChanged();
        }
    }

    public void showContent() {
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (viewPager != null) {
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    public void refreshData() {
    }

    public void playNext(boolean auto) {
    }

    public void autoPlayNext(boolean moveDown, boolean fromFollowScene, boolean forceScroll) {
    }

    public void scrollToNext() {
        if (viewPager != null && viewPagerAdapter != null && currentIndex + 1 < viewPagerAdapter.getCount()) {
            viewPager.setCurrentItem(currentIndex + 1, true);
        }
    }

    public boolean shouldInterceptBack() {
        return false;
    }

    /** The recommend feed of the main tab, neither the follow feed nor the follow scene. */
    public boolean isMainPage() {
        return !fromFollow && !isFollowScene;
    }

    /** True while the refresh layout refreshes or loads more. */
    public boolean isLoading() {
        return refreshLayout != null && (refreshLayout.isRefreshing()
                || SwipeToLoadLayout.Status.isLoadingMore(refreshLayout.getStatus()));
    }

    /** Keys this page's events and ad session: the host page's identity. */
    public int getPageId() {
        return callback == null ? 0 : callback.hashCode();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public SmallVideoDetailPageItem getPageItemAt(int index) {
        if (index < 0 || index >= pageItems.size()) {
            return null;
        }
        Object item = pageItems.get(index);
        return item instanceof SmallVideoDetailPageItem ? (SmallVideoDetailPageItem) item : null;
    }

    public OnlineVideo getVideoAt(int index) {
        SmallVideoDetailPageItem item = getPageItemAt(index);
        return item == null ? null : item.getVideo();
    }

    /** The detail delegate of the page the pager shows now. */
    public SmallVideoDetailDelegate getDetailDelegate() {
        if (viewPagerAdapter instanceof SmallVideoDetailViewAdapter) {
            Object view = ((SmallVideoDetailViewAdapter) viewPagerAdapter).currentView;
            if (view instanceof SmallVideoDetailView2) {
                return ((SmallVideoDetailView2) view).presenter;
            }
        }
        return null;
    }
}
