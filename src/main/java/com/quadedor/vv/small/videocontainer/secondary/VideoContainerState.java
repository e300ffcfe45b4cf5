package com.quadedor.vv.small.videocontainer.secondary;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UnlockCallback;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.view.os.BaseBottomSheetFragment;
import com.quadedor.vv.online.interest.event.UpInterestEvent;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailListener;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView2;
import com.quadedor.vv.small.detail.detailpage.view.bottomarea.BottomAreaController;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.eventbus.VisibilityEvent;
import com.quadedor.vv.small.videocontainer.BaseSmallVideoContainerDelegate;
import com.quadedor.vv.small.videocontainer.model.PageDurationBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * State holder and presenter of {@link SecondaryVideoContainerFragment}: the fragment reads and
 * writes its fields directly and hands its lifecycle and page calls to it.
 */
public final class VideoContainerState extends BaseSmallVideoContainerDelegate {
    private static final String TAG = "SecondaryVideoDetailDelegate";
    /**
     * True while a secondary container is resumed in front; the detail page's orientation
     * listener does not rotate the main feed's player meanwhile.
     */
    public static boolean isActive;
    private static WeakReference<VideoContainerState> activeState;

    private final SecondaryVideoContainerFragment fragment;
    public boolean preloadEnabled = true;
    public SmallVideoDetailListener detailListener;
    public OnlineVideo currentVideo;
    public String oldVideoId;
    public String fromChannelId;
    public int fullScreenExitSource;
    public boolean lightLoadSecondFragmentUi;
    public long pageStartTime;
    public long resumeTime;
    public PageDurationBean pageExitInfo;
    public BottomAreaController bottomAreaController;
    public BaseBottomSheetFragment bottomSheet;
    public UgcSeekBarRelativeLayout ugcSeekBarLayout;
    /**
     * An unlock shown over the page stops the finger scroll; its end lets it scroll again.
     */
    public final UnlockCallback unlockListener = enabled -> isBlocked = !enabled;
    public final UnlockCallback pagerUnlockCallback = enabled -> isBlocked = !enabled;
    /**
     * A video unlocked from this page plays on.
     */
    public final IUnlockResult unlockCallback = bundle -> play();

    public VideoContainerState(SecondaryVideoContainerFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    /**
     * The clear-screen switch (a visibility event) applies to the container in front.
     */
    public static void handleClearScreenEvent(VisibilityEvent event) {
        VideoContainerState state = activeState == null ? null : activeState.get();
        if (state != null && event != null) {
            state.setClearScreenMode(!event.visible);
        }
    }

    public SmallVideoDetailDelegate getDetailDelegate() {
        return getDetailController();
    }

    public Context getHostContext() {
        return fragment.getContext();
    }

    @Override
    public FragmentActivity getHostActivity() {
        return fragment.getActivity();
    }

    public OnlineVideo getOnlineVideo(int position) {
        return getVideoAt(position);
    }

    public SmallVideoDetailPageItem getPageItem(int position) {
        return getItemAt(position);
    }

    public SmallVideoDetailPageItem findPageItem(int position) {
        return getItemAt(position);
    }

    public int getSceneId() {
        return getActivityHash();
    }

    public boolean shouldPreload() {
        return preloadEnabled;
    }

    public void showRefreshState() {
        showLoading();
    }

    public void scrollToNext() {
        if (viewPager == null) {
            return;
        }
        int next = viewPager.getCurrentItem() + 1;
        if (next < items.size()) {
            viewPager.scrollToPosition(next, true);
        }
    }

    /**
     * The push presenter's cache count (with an immersive ad config, the count of pages before each page it adds,
     * else 0), told while it fills the pager's list and before it notifies the adapter: the pager and the current
     * page stay where the user is (the presenter selects the page once the adapter knows the new pages).
     */
    public void selectPage(int position) {
    }

    public void playAtPosition(int position, boolean needScroll, boolean force) {
        setCurrentIndex(position);
        if (needScroll && viewPager != null) {
            viewPager.scrollToPosition(position, false);
        }
        if (force || !isCurrentPlayed()) {
            play();
        }
    }

    public void updateVideoList(List videoList) {
        items.clear();
        if (videoList != null) {
            items.addAll(videoList);
        }
        refreshDetailView();
    }

    public void refreshDetailView() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void onVideoChanged(OnlineVideo video) {
        oldVideoId = currentVideo == null ? null : currentVideo.videoId;
        currentVideo = video;
    }

    public void onFirstShow() {
        if (Utils.isEmpty(items)) {
            showLoading();
            requestData();
        }
    }

    public void onPageVisible() {
        setVisibleToUser(true);
    }

    public void onPlayerErrorBack() {
        showContent();
        play();
    }

    public void onScreenModeChanged(boolean landscape) {
        VideoLog.debug(TAG, "onScreenModeChanged landscape " + landscape);
        refreshDetailView();
    }

    public void onUpInterestEvent(UpInterestEvent event) {
        // the uploader's follow state changed: the pages rebind their follow buttons
        if (event != null && event.opSuccess) {
            refreshDetailView();
        }
    }

    /**
     * Negative feedback on the current video moves on to the next one.
     */
    public void handleNegativeFeedback(DetailedEvent event, int currentItem) {
        int next = currentItem + 1;
        if (viewPager != null && next < items.size()) {
            setCurrentIndex(next);
            viewPager.scrollToPosition(next, true);
        }
    }

    public void updatePlayState() {
        isActive = true;
        isPaused = false;
        activeState = new WeakReference<>(this);
    }

    public void reportPageExit(PageDurationBean info) {
        if (info == null) {
            return;
        }
        info.exposeDuration = String.valueOf(System.currentTimeMillis() - pageStartTime);
        info.fromChannelId = fromChannelId;
        ReportFacade.onTraceImmediateEvent("004|077|98|203", info);
    }

    public void reset() {
        items.clear();
        setCurrentIndex(0);
        currentVideo = null;
        oldVideoId = null;
        refreshDetailView();
    }

    @Override
    protected void onDragOffset(float progress) {
        setContentAlpha(1f - Math.abs(progress));
    }

    @Override
    public void onResume() {
        updatePlayState();
    }

    /**
     * VideoContainerFragment.initData calls this once the views exist: the page controller's
     * pages go into the pager, its adapter over the same list, and the pager starts on its current page.
     */
    @Override
    public void onPause() {
        if (shareDelegate == null || viewPager == null) {
            return;
        }
        List pages = shareDelegate.getVideoItems();
        if (pages != null) {
            items = pages;
        }
        pagerAdapter = shareDelegate.getPagerAdapter();
        if (pagerAdapter instanceof ContainPageCallbacks) {
            // each page tells the container of its drags and the host of its items
            ((ContainPageCallbacks) pagerAdapter).setVideoContainer(getDragCallback());
            ((ContainPageCallbacks) pagerAdapter).setDetailView(detailListener);
        }
        // the pager's own listener, which the adapter wraps once it is set: a swipe selects its page
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                VideoContainerState.this.onPageSelected(position, false, false);
            }
        });
        viewPager.setAdapter(pagerAdapter);
        int position = shareDelegate.getCurrentPage();
        if (position >= 0 && position < items.size()) {
            setCurrentIndex(position);
            viewPager.scrollToPosition(position, false);
        }
        if (!Utils.isEmpty(items)) {
            showContent();
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        isActive = visible;
        if (visible) {
            activeState = new WeakReference<>(this);
        }
    }

    @Override
    public void play() {
        DetailPageController controller = getActivePageController();
        if (controller != null && !controller.isPlaying()) {
            controller.playCurrentVideo();
        }
    }

    @Override
    public void onDestroyView() {
        isActive = false;
        if (activeState != null && activeState.get() == this) {
            activeState = null;
        }
        release();
    }

    @Override
    public SmallVideoDetailDelegate getDetailController() {
        if (pagerAdapter instanceof SmallVideoDetailViewAdapter) {
            Object view = ((SmallVideoDetailViewAdapter) pagerAdapter).currentView;
            if (view instanceof SmallVideoDetailView2) {
                return ((SmallVideoDetailView2) view).presenter;
            }
        }
        return null;
    }

    @Override
    public DetailPageController getActivePageController() {
        return getCurrentController();
    }

    @Override
    public boolean isCurrentPlayed() {
        DetailPageController controller = getActivePageController();
        return controller != null && controller.isPlaying();
    }

    @Override
    protected boolean isCurrentPageVisible() {
        return isVisibleToUser && fragment.isResumed();
    }

    @Override
    public void onScrollProgress(float progress) {
        onDragOffset(progress);
    }

    @Override
    protected void requestData() {
        if (shareDelegate != null) {
            shareDelegate.refreshPage();
        }
    }

    @Override
    public void onPageChanged(int position, boolean needScroll) {
        // a page controller's setViewPagerCurrentItem (its flag: a smooth scroll): the pager goes to that page
        playAtPosition(position, true, false);
    }

    @Override
    public void onPageSelected(int position, boolean hasNext, boolean fromRefresh) {
        setCurrentIndex(position);
        if (shareDelegate != null) {
            // the page controller follows the selected page (its current page, kept by a later load)
            shareDelegate.onPageSelectedAt(position);
        }
        OnlineVideo video = getVideoAt(position);
        if (video != null) {
            onVideoChanged(video);
        }
    }

    @Override
    protected void loadMore(boolean closeLoadMore) {
        if (closeLoadMore) {
            fragment.finishLoadMore();
        } else if (shareDelegate != null) {
            // a page index past the first asks the page controller for the next page
            shareDelegate.setPageIndex(Math.max(1, items.size()));
        }
    }

    @Override
    public void onLoadMore() {
        loadMore(false);
    }

    @Override
    protected OnlineVideo getVideoAt(int index) {
        SmallVideoDetailPageItem item = getItemAt(index);
        return item == null ? null : item.video;
    }

    /**
     * Applies a negative feedback once the next, locked video has been unlocked.
     */
    public static final class NegativeFeedbackUnlockCallback implements IUnlockResult {
        private final VideoContainerState state;
        private final DetailedEvent event;
        private final int currentItem;

        public NegativeFeedbackUnlockCallback(VideoContainerState state, DetailedEvent event, int currentItem) {
            this.state = state;
            this.event = event;
            this.currentItem = currentItem;
        }

        @Override
        public void onUnlockSuccess(Bundle bundle) {
            state.handleNegativeFeedback(event, currentItem);
        }
    }
}
