/*
 * Shows short videos in a vertical pager owned by a BaseSmallVideoContainerDelegate presenter, and
 * hands nearly every view, data and lifecycle step to that presenter. setPresenter must run before
 * the fragment is created or its visibility is set, since onCreate, setUserVisibleHint and the
 * init hooks call the presenter without a null check. The fragment stays registered on the default
 * EventBus from onCreate to onDestroy. Its main-thread subscribers turn play-next,
 * simulated-scroll, speed and share events into pager scrolls or presenter calls. Visibility and
 * resume flags meet in syncPlaybackState, while onResume and onPause register and unregister the
 * activity with SlideTracer.
 */
package com.quadedor.vv.small.videocontainer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.event.PlaySpeedEvent;
import com.quadedor.vv.online.event.ProgressEvent;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.player.GestureCallback;
import com.quadedor.vv.player.event.FlaggedPayload;
import com.quadedor.vv.player.event.ProgressState;
import com.quadedor.vv.player.event.UnusedEventTwo;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.share.ShareBaseConfig;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.autoplay.AutoPlayState;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoContainerFragment extends BaseFragment2 implements VideoContainerView {

    /**
     * Starts true; onPause sets it again, and so does syncPlaybackState while visible; it is
     * cleared only once visible and resumed hold together.
     */
    private boolean autoPlayPending = true;
    /**
     * True from onResume, once the view exists, until an onPause that happens while the fragment
     * is visible.
     */
    private boolean resumed;
    private boolean userVisible;
    protected BaseSmallVideoContainerDelegate presenter;
    /**
     * Set in onViewCreated; until then onResume returns early without touching resumed or
     * SlideTracer.
     */
    private boolean viewCreated = false;
    /**
     * The host's swipe-back stage: 2 once a swipe back is prepared, 1 while it moves.
     */
    protected int currentPage;

    /**
     * Visibility first rearms the pending flag, then a visible and resumed fragment consumes it:
     * visible but not resumed leaves it true and a later onResume turns it false, while a hidden
     * fragment leaves it unchanged.
     */
    private void syncPlaybackState() {
        if (userVisible) {
            autoPlayPending = true;
        }
        if (userVisible && autoPlayPending && resumed) {
            autoPlayPending = false;
        }
    }

    @Override
    public final void onPageRefresh() {
        presenter.showNoData();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public int getContentLayout() {
        return 0;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public final void setPresenter(BaseSmallVideoContainerDelegate presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        presenter.onResume();
    }

    public final boolean getTypeDelegate() {
        // False when no presenter is set; otherwise the presenter's exitClearScreen answer.
        return presenter != null && presenter.exitClearScreen();
    }

    public final void scrollToPosition(int position) {
        presenter.viewPager.scrollToItem(position, false);
    }

    @Override
    public SwipeToLoadLayout getSwipeToPullLayout() {
        return presenter.getRefreshLayout();
    }

    @Override
    public int getViewPagerCurrentItem() {
        // Returns -1 while the presenter has no pager yet.
        if (presenter.viewPager != null) {
            return presenter.viewPager.getCurrentItem();
        }
        return -1;
    }

    @Override
    public void initContentView() {
        super.initContentView();
        presenter.initViews(mBaseComponentDelegate.rootView);
    }

    @Override
    public void initData() {
        super.initData();
        presenter.onPause();
    }

    public void onFirstShow() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoPlayNext(AutoPlayState autoPlayState) {
        // Acts only when the state is neither muted nor auto-play enabled, and only for the
        // fragment the user currently sees; it then notifies the facade and calls the presenter's
        // onDestroyView.
        if (!autoPlayState.muted && !autoPlayState.autoPlayEnabled) {
            if (getUserVisibleHint()) {
                SmallVideoFacade.getInstance().notifyAutoPlayNext();
                presenter.onDestroyView();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Checking first avoids the EventBus error thrown when one subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unlike onCreate, this path tolerates a fragment that never got a presenter.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLongClickChangeViewAlphaEvent(ProgressEvent longClickChangeViewAlphaEvent) {
        presenter.fadeInByEvent(longClickChangeViewAlphaEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rearms the pending flag so the next visible resume passes through syncPlaybackState
        // afresh; resumed is cleared only if the fragment was visible.
        autoPlayPending = true;
        if (getUserVisibleHint() && resumed) {
            resumed = false;
        }
        // A finishing activity has its presenter released here already, and onDestroy calls
        // release again, so release must tolerate a second call.
        if (mActivity != null && mActivity.isFinishing()) {
            presenter.release();
        }
        SlideTracer.getInstance().unregisterActivity(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNextVideo(ProgressState nextVideoEvent) {
        Context context = presenter.getContext();
        // The event is meant for this page only when its priority equals the hash code of the
        // presenter's context, its tag equals the current item's video id and its visible flag is
        // set.
        if (context != null && nextVideoEvent != null
                && context.hashCode() == nextVideoEvent.priority) {
            List dataList = presenter.items;
            // The current index is bounds-checked against the list; items must hold
            // SmallVideoDetailPageItem entries or the cast throws.
            if (dataList != null && presenter.currentIndex < dataList.size()) {
                SmallVideoDetailPageItem item =
                        (SmallVideoDetailPageItem) presenter.items.get(presenter.currentIndex);
                if (item != null) {
                    String videoId = item.getVideoId();
                    if (!StringUtils2.isEmpty(videoId) && !StringUtils2.isEmpty(nextVideoEvent.tag)
                            && videoId.equals(nextVideoEvent.tag) && nextVideoEvent.visible) {
                        VerticalViewPager viewPager = presenter.viewPager;
                        if (viewPager != null && presenter.pagerAdapter instanceof SmallVideoDetailViewAdapter) {
                            // With 5 pages and the pager on index 3, next is 4, so the adapter's
                            // playNext flag is set and the pager moves to 4; on index 4, next is
                            // 5, which fails the check and falls through to the last-page branch.
                            int next = viewPager.getCurrentItem() + 1;
                            if (next < presenter.pagerAdapter.getCount()) {
                                ((SmallVideoDetailViewAdapter) presenter.pagerAdapter).playNext = true;
                                presenter.viewPager.scrollToItem(next, true);
                                return;
                            }
                            // Already on the last page: stay there and tell the user
                            SmallVideoDetailViewAdapter adapter = (SmallVideoDetailViewAdapter) presenter.pagerAdapter;
                            adapter.selectItem(adapter.currentPosition, true);
                            ToastUtils.show(R.string.vv_base_not_more);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedUgcVideoDeleteSuccess(ShareBaseConfig ugcVideoDeleteEvent) {
        presenter.setShareInfo(ugcVideoDeleteEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume before onViewCreated skips both the flag update and SlideTracer registration,
        // though onPause still unregisters the activity.
        if (!viewCreated) {
            return;
        }
        resumed = true;
        syncPlaybackState();
        SlideTracer.getInstance().registerActivity(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimulateScrollCancelEvent(UnusedEventTwo simulateScrollEvent) {
        if (presenter.viewPager != null) {
            presenter.viewPager.cancelScroll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimulateScrollEvent(FlaggedPayload simulateScrollEvent) {
        // Cached events are skipped; the payload must be a non-null Integer page index, and
        // success is passed as scrollToItem's second argument.
        if (presenter.viewPager != null && !simulateScrollEvent.cached) {
            presenter.viewPager.scrollToItem((Integer) simulateScrollEvent.payload, simulateScrollEvent.success);
        }
    }

    @Override
    public void onSmallVideoSelectCallback(
            int index, boolean fromUser, boolean switchedByDetail) {
        presenter.onPageSelected(index, fromUser, switchedByDetail);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcPlaySpeedEvent(PlaySpeedEvent ugcPlaySpeedEvent) {
        // Only the visible fragment forwards speed changes, so hidden pages on the same bus ignore
        // them.
        if (getUserVisibleHint()) {
            presenter.onUgcPlaySpeedEvent(ugcPlaySpeedEvent);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void setSwipeToLoadLayout(String string) {
        presenter.setLoadMoreText(string);
    }

    @Override
    public void setSwipeToPullLayout(String string) {
        presenter.setRefreshText(string);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before syncPlaybackState reads it, and the presenter hears of the
        // change afterwards.
        userVisible = isVisibleToUser;
        syncPlaybackState();
        presenter.setVisibleToUser(isVisibleToUser);
    }

    @Override
    public void setViewPagerCurrentItem(int currentItem, boolean needLoadMore) {
        presenter.onPageChanged(currentItem, needLoadMore);
    }

    @Override
    public void showContentView() {
        presenter.showContent();
    }

    @Override
    public void showErrorPageView(int showType) {
        presenter.showError(showType);
    }

    @Override
    public void showRefreshView() {
    }

    /**
     * Returns false here; subclasses may override it, as they may the empty onFirstShow and
     * showRefreshView.
     */
    public boolean shouldPreload() {
        return false;
    }

    public final GestureCallback getPlayer() {
        // Null when no presenter is set; otherwise the presenter's clear-screen state as a
        // GestureCallback.
        if (presenter != null) {
            return presenter.getClearScreenState();
        }
        return null;
    }
}
