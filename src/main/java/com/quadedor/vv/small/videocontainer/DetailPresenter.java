/*
 * Sets out the contract between the container fragment and its presenter. It covers set-up calls
 * (page index, intent data, content view from a ContentConfig, data, presenter creation),
 * visibility and release hooks, pager and refresh-layout control, and the page-state views. It
 * also has one handler for each bus event the fragment forwards.
 */
package com.quadedor.vv.small.videocontainer;

import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.share.VideoDeletedEvent;
import com.quadedor.vv.small.eventbus.FragmentVisibilityEvent;
import com.quadedor.vv.small.eventbus.SlidePlayStateChangeEvent;
import com.quadedor.vv.small.eventbus.UploaderExposedEvent;

import aggregation.AggregationExposedEvent;
import event.CollectChangedEvent;
import guide.GuideClickEvent;
import slide.PlayNextVideoEvent;
import slide.SimulateScrollCancelEvent;
import com.quadedor.vv.player.event.FlaggedPayload;
import slide.SlideStateSingleTapEvent;
import com.quadedor.vv.online.event.ProgressEvent;
import com.quadedor.vv.online.event.PlaySpeedEvent;

/**
 * What a BaseSmallVideoDetailContainerFragment hands to its presenter (VideoDetailDelegate and its
 * subclasses): the page's life cycle, its pager and refresh layout, and the bus events it hears.
 */
public interface DetailPresenter {
    void setPageIndex(int index);

    /**
     * Together with isReleased, lets callers avoid driving a presenter that is not yet set up or
     * is already released.
     */
    boolean isInitialized();

    boolean isReleased();

    void handleIntentData();

    /**
     * Binds the content from the view whose id is config.pagerId; ContentConfig.DEFAULT names the
     * vertical pager.
     */
    void setupContentView(ContentConfig config);

    void initData();

    void onCreatePresenter();

    /** Called again on destroy after a release while finishing: must tolerate repeats. */
    void release();

    void onUserVisibleChanged(boolean visible);

    SwipeToLoadLayout getSwipeToPullLayout();

    void setSwipeToPullLayout(String pullText);

    void setSwipeToLoadLayout(String loadText);

    void setViewPagerCurrentItem(int item, boolean smoothScroll);

    int getViewPagerCurrentItem();

    void setRefreshEnabled(boolean enabled);

    void showErrorPageView(int state);

    void showContentView();

    void showNoDataPageView();

    void updateState(boolean isAppearance, boolean isTransparent, boolean isFirstFrag);

    void onSmallVideoSelect(int selectPos, boolean isHeadPlayFirstVideo, boolean isInitLoad);

    void onUgcPlaySpeed(PlaySpeedEvent event);

    void onAutoPlayNext(GuideClickEvent event);

    void onReceivedUgcVideoDeleteSuccess(VideoDeletedEvent event);

    void onResetRecommendUi(FragmentVisibilityEvent event);

    void onAggregationExposed(AggregationExposedEvent event);

    void onPlayNextVideo(PlayNextVideoEvent event);

    void onLongClickChangeViewAlpha(ProgressEvent event);

    void onChangeAggregationStore(CollectChangedEvent event);

    void onUploaderExposed(UploaderExposedEvent event);

    void onSlidePlayStateChange(SlidePlayStateChangeEvent event);

    /**
     * Takes a FlaggedPayload rather than an event type of its own, unlike its counterpart
     * onSimulateScrollCancel.
     */
    void onSimulateScroll(FlaggedPayload event);

    void onSimulateScrollCancel(SimulateScrollCancelEvent event);

    void onSlideStateSingleTap(SlideStateSingleTapEvent event);
}
