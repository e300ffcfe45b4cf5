/*
 * Hosts a full-screen small-video feed page for a source number: 0 is the recommend scene, 1 the
 * follow scene, and getIntentData treats 2 and 4 as card recommend. Almost all behaviour is handed
 * to a MainVideoDetailDelegate, which the constructor builds and registers as the base class's
 * presenter. Callers pick the source through newInstance or newDetailInstance, which also write
 * the launch arguments into a Bundle. Lifecycle callbacks, visibility changes and many EventBus
 * events received on the main thread go to the delegate, some only after a check on visibility,
 * attachment or the event's scene. The fragment itself keeps the source, the scene string used for
 * filtering, visibility, a pending detail position and a flag that several events clear.
 */
package com.quadedor.vv.small.videocontainer.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.aggregation.eventbus.AggregationCardVideoChangeEvent;
import com.quadedor.vv.aggregation.eventbus.AggregationInsertApplyEvent;
import com.quadedor.vv.aggregation.eventbus.AggregationInsertLoadEvent;
import com.quadedor.vv.aggregation.eventbus.AggregationPlayCountEvent;
import com.quadedor.vv.baselibrary.config.BrowserExtraParam;
import com.quadedor.vv.baselibrary.utils.DeviceUtils2;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.eventbus.BindPreloadPushDetailTaskEvent;
import com.quadedor.vv.small.eventbus.BindPreloadTaskEvent;
import com.quadedor.vv.small.eventbus.BottomTabSelectedEvent;
import com.quadedor.vv.small.eventbus.ClientSortEvent;
import com.quadedor.vv.small.eventbus.LiveVideoOpenEvent;
import com.quadedor.vv.small.eventbus.LoadMoreEvent;
import com.quadedor.vv.small.eventbus.ProtocolUpdateDyEvent;
import com.quadedor.vv.small.eventbus.PushExitRefreshEvent;
import com.quadedor.vv.small.eventbus.SdkUploaderDetailEvent;
import com.quadedor.vv.small.eventbus.SwitchFullPlayerEvent;
import com.quadedor.vv.small.eventbus.UpdateCurrentPageItemInfoEvent;
import com.quadedor.vv.small.eventbus.UpdateFragmentVisibleEvent;
import com.quadedor.vv.small.eventbus.UserRcmdCardFeedBackEvent;
import com.quadedor.vv.small.eventbus.UserRcmdCardUpdateEvent;
import com.quadedor.vv.small.fullplayer.FullScreenExitEvent;
import com.quadedor.vv.small.utils.RecommendLocalSpAction;
import com.quadedor.vv.small.utils.SmallVideoCache;
import com.quadedor.vv.small.videocontainer.BaseSmallVideoDetailContainerFragment;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.preload.PreloadManager;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import event.CollectChangedEvent;
import feedevent.HasFooterViewChangeEvent;
import uievent.PageSelectedEvent;

import com.quadedor.vv.baselibrary.event.SizedEvent;
import refresh.RefreshEvent;
import ugcevent.SingleClickBottomTabEvent;
import ugcevent.UserFeedbackPreloadEvent;
import event.VideoDeleteEvent;

import interest.CancelInterestEvent;
import com.quadedor.vv.online.interest.event.UpInterestEvent;
import pageinfo.PageItemInfoEvent;
import usersession.UserSwitchEvent;

import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.report.firstvideo.FirstVideoTracker;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import multiwindow.MultiWindowManager;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import logging.Logger;

public class MainVideoContainerFragment extends BaseSmallVideoDetailContainerFragment implements VideoContainerCallback {
    private MainVideoDetailDelegate mPresenter;
    /**
     * True between onContainerVisible and onContainerInvisible; onBottomTabSelectedEvent acts only
     * while it is set.
     */
    private boolean mIsVisible;
    /**
     * Source number set by initWithSource: 0 means recommend, 1 follow (see isFollowScene), and
     * getIntentData treats 2 and 4 as card recommend. It stays 0 if initWithSource never ran.
     */
    private int mFrom;
    /**
     * Scene string that onUpdateCurrentPageItemInfo compares with each event; it is filled by
     * initWithSource, or lazily by isCurrentEventType.
     */
    private String mEventType;
    /**
     * Starts true and is only ever set to false in this class, by the bottom-tab, uploader-detail,
     * pager-select, live-open and full-player events; onPushExitRefreshEvent reads it.
     */
    private boolean mIsNeedHandleExit = true;
    /**
     * Detail position kept from setDetailPosition so that onCreate can pass it to the delegate
     * again; -1 until set.
     */
    private int mPosition = -1;

    /**
     * The delegate is built here rather than in onCreate, so it already exists for the factories,
     * onAttach and any setter called before creation.
     */
    public MainVideoContainerFragment() {
        mPresenter = new MainVideoDetailDelegate(this);
        setPresenter(mPresenter);
    }

    /**
     * Falls back to deriving the scene from mFrom when the string is empty, for example on an
     * instance made with the bare constructor. Any non-zero source maps to the follow scene: mFrom
     * 2 gives "event_type_follow_scene", and an unset mFrom of 0 gives the recommend scene.
     */
    private boolean isCurrentEventType(String eventType) {
        if (StringUtils.isEmpty(mEventType)) {
            mEventType = mFrom == 0 ? "event_type_recommend_scene" : "event_type_follow_scene";
        }
        return mEventType.equals(eventType);
    }

    /**
     * Sets the source on the instance and also stores it under "from" in the arguments, where
     * getIntentData reads it back to detect the card recommend sources.
     */
    public static MainVideoContainerFragment newInstance(int from) {
        MainVideoContainerFragment fragment = new MainVideoContainerFragment();
        fragment.initWithSource(from);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Detail-page factory: every parameter is written into the arguments Bundle under a fixed key,
     * next to "from", and the source is also applied through initWithSource.
     */
    public static MainVideoContainerFragment newDetailInstance(int from, int videoPageFrom, boolean showSearchEntrance,
                                                               String appendId, String tid, String tidName, String videoAppId,
                                                               String hostEntrance, String appendHost, boolean isShowPushMessage,
                                                               BrowserExtraParam cardRecParam, String videoId, String configFlag, String enterVideoId, boolean isImmersiveType,
                                                               boolean enableNetExceptionPreload, boolean needDrawWindowForPreload) {
        MainVideoContainerFragment fragment = new MainVideoContainerFragment();
        fragment.initWithSource(from);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putInt("video_detail_page_from", videoPageFrom);
        bundle.putBoolean("key_show_search_entrance", showSearchEntrance);

        // Several keys do not match their parameter names: isShowPushMessage goes under
        // "key_is_main_detail_page", appendId under "deep_link_video_id", appendHost under
        // "key_video_src" and videoId under "preload_video_id".
        bundle.putBoolean("key_is_main_detail_page", isShowPushMessage);
        bundle.putString("deep_link_video_id", appendId);
        bundle.putString("extra_channel_id", tid);
        bundle.putString("extra_channel_name", tidName);
        bundle.putString("extra_video_app_id", videoAppId);
        bundle.putString("extra_host_entrance", hostEntrance);
        bundle.putParcelable("browser_card_rec_param", cardRecParam);
        bundle.putString("key_video_src", appendHost);
        bundle.putString("preload_video_id", videoId);
        bundle.putString("key_config_flag", configFlag);
        bundle.putString("extra_enter_video_id", enterVideoId);
        bundle.putBoolean("extra_is_immersive_type", isImmersiveType);
        bundle.putBoolean("extra_is_need_pre_load", enableNetExceptionPreload);
        bundle.putBoolean("extra_should_draw_ui", needDrawWindowForPreload);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean shouldInterceptBack() {
        // With no delegate, back presses are never intercepted.
        return mPresenter == null ? false : mPresenter.shouldInterceptBack();
    }

    @Override
    protected void onContainerInvisible() {
        mIsVisible = false;
        mPresenter.onVisibilityChanged(false);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.ugc_fragment_small_immersive;
    }

    @Override
    protected void onContainerVisible() {
        mIsVisible = true;
        mPresenter.onVisibilityChanged(true);
    }

    @Override
    public void onPageShow() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.resetPendingAutoPlay();
    }

    /**
     * After the base class reads the launch data, this decides whether to start a list preload
     * through PlayerManager and records the decision and the request start time in
     * FirstVideoTracker. The block is skipped when the delegate's preloadHandled is already true.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        if (mPresenter == null) return;
        boolean isShowPushMessage = mPresenter.isMainDetailPage;
        if (!mPresenter.preloadHandled) {
            // A preload starts only when the facade enables it, no preload task exists yet for
            // this detail style, the page is not the main detail page, and pageFrom is not 630.
            // For example, pageFrom 630 always gives status 0.
            boolean enableNetExceptionPreload = SmallVideoFacade.getInstance().enableNetExceptionPreload()
                    && !PreloadManager.getInstance().hasPreloadTask(mPresenter.detailStyle)
                    && !isShowPushMessage && mPresenter.pageFrom != 630;
            int preloadStatus = enableNetExceptionPreload ? 1 : 0;
            // The shared player is released unless pageFrom is 630 and a shared controller exists.
            // With pageFrom 630 but no controller, it is still released.
            if (mPresenter.pageFrom != 630 || PlayerManager.getInstance().getSharedPlayerController() == null) {
                PlayerManager.getInstance().release(true);
            }
            if (preloadStatus != 0) {
                boolean isCardRecommend = false;
                Bundle bundle = getArguments();
                if (bundle != null) {
                    // Only sources 2 and 4 count as card recommend; if the Bundle is missing, the
                    // flag stays false.
                    int from = bundle.getInt("from");
                    isCardRecommend = from == 2 || from == 4;
                }
                PlayerManager.getInstance().preparePreload(null, isCardRecommend, isShowPushMessage, mPresenter.pageFrom, mPresenter.browserExtraParam);
                PlayerManager.getInstance().startPreload();
            }
            // The tracker receives 1 or 0 even when no preload started, and the start time is
            // taken after any preload call has been made.
            FirstVideoTracker.setInterfacePreload(preloadStatus);
            FirstVideoTracker.setRecReqStartTime(System.currentTimeMillis());
        }
    }

    /** Initialises the page's pager, which starts its first load, before the tab is shown. */
    public void preload() {
        if (mPresenter != null) {
            mPresenter.checkInitialized();
        }
    }

    public void refreshVideos() {
        mPresenter.hideUgcView();
    }

    /** The feed's only video was removed: the page empties and loads the feed again. */
    public void onLastItemRemoved() {
        mPresenter.resetContent();
        mPresenter.refreshData();
    }

    /**
     * The answer comes from the delegate's isUgcVisible, not from any item count.
     */
    public boolean hasMoreData() {
        return mPresenter.isUgcVisible();
    }

    /**
     * Returns false when there is no delegate; otherwise the delegate decides whether the id
     * matches a page item.
     */
    public boolean isVideoInList(String id) {
        return mPresenter != null && mPresenter.isPageItemSame(id);
    }

    public OnlineVideo getCurrentVideo() {
        return mPresenter == null ? null : mPresenter.getCurrentVideo();
    }

    /**
     * Only source 1 counts as follow, so sources 2 and 4 are treated like recommend in onStop.
     */
    public boolean isFollowScene() {
        return mFrom == 1;
    }

    public boolean isDetailShowing() {
        return mPresenter.isShowingDetail();
    }

    public void selectPage(int page) {
        mPresenter.loadMoreByPosition(page);
    }

    public void resumePlayback() {
        mPresenter.refreshSlideWorks();
    }

    public void setAutoPlay(boolean autoPlay) {
        mPresenter.postLandscapeEvent(autoPlay);
    }

    public void refreshDetailPage() {
        if (mPresenter != null) {
            mPresenter.preparePlayer();
        }
    }

    public void updateUiState() {
        mPresenter.refreshRecommend();
    }

    public void resetPlayerState() {
        mPresenter.clearLastUserId();
    }

    public void setPlayingState(boolean playing) {
        mPresenter.setPlaying(playing);
    }

    public void updateProgress(long progress) {
        mPresenter.setLastRefreshTime(progress);
    }

    public void setShowPosition(int position) {
        mPresenter.setFooterVisibility(position);
    }

    /**
     * The position is stored before it is forwarded, so onCreate can send it again later.
     */
    public void setDetailPosition(int position) {
        this.mPosition = position;
        if (mPresenter != null) {
            mPresenter.setSourceType(position);
        }
    }

    public void setBannerVisible(boolean visible) {
        mPresenter.setAggregationTipVisible(visible);
    }

    public void onFocusRecommend() {
        mPresenter.onDataLoaded();
    }

    public void pauseAllPlayers() {
        mPresenter.showLoginView();
    }

    /**
     * Sets mFrom and the scene string together so they always agree; newInstance and
     * newDetailInstance both call it. The hash code suffix keeps the tags of separate instances
     * apart, and sources other than 0 and 1 get no component tag.
     */
    public void initWithSource(int from) {
        mFrom = from;
        mEventType = from == 0 ? "event_type_recommend_scene" : "event_type_follow_scene";
        if (from == 0) {
            setComponentTag("MainVideoContainerFragment-Recommend_" + hashCode());
        } else if (from == 1) {
            setComponentTag("MainVideoContainerFragment-Follow_" + hashCode());
        }
    }

    public void applyRefreshType(int type) {
        mPresenter.tryInsertAd(type);
    }

    public void onRefreshUi() {
        mPresenter.removeExtraItems();
    }

    public void reloadWithDefault() {
        mPresenter.triggerEventReport("6_2");
    }

    public void reloadFromPosition(int position) {
        mPresenter.updateVideoInfo(position, true);
    }

    public void syncPosition(int position) {
        mPresenter.updateVideoInfoImmediate(position);
    }

    /**
     * The aggregation events are passed straight to the delegate, with no visibility, attachment
     * or scene check here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationCardVideoChangeEvent(AggregationCardVideoChangeEvent event) {
        mPresenter.onAggregationCardChange(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationInsertApplyEvent(AggregationInsertApplyEvent event) {
        mPresenter.onInsertApply(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationInsertLoadEvent(AggregationInsertLoadEvent event) {
        mPresenter.onInsertLoad(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationPlayCountEvent(AggregationPlayCountEvent event) {
        mPresenter.onPlayCountChanged(event);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The delegate receives the context only after the base class has attached.
        mPresenter.onContextAttached(context);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPreloadPushDetailTaskEvent(BindPreloadPushDetailTaskEvent event) {
        mPresenter.pauseListLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPreloadTaskEvent(BindPreloadTaskEvent event) {
        mPresenter.cancelListLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomTabSelectedEvent(BottomTabSelectedEvent event) {
        // Only the visible page reports its current item and stops push-exit handling; a hidden
        // page ignores the tab change.
        if (mIsVisible) {
            mIsNeedHandleExit = false;
            mPresenter.reportCurrentItem();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelInterest(@NonNull CancelInterestEvent event) {
        mPresenter.onUnfollowEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClientSortEvent(ClientSortEvent event) {
        mPresenter.onClientSort(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChanged(CollectChangedEvent event) {
        mPresenter.onAggregationUpdate(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPresenter != null) {
            // Layout is re-evaluated after the base class has applied the new configuration.
            mPresenter.onLayoutModeChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state is dropped when it was written by onSaveInstanceState of this fragment
        super.onCreate(savedInstanceState != null && savedInstanceState.getBoolean("isMainActivityDestroy", false)
                ? null : savedInstanceState);
        // On devices with multi-window support, the page is marked visible in MultiWindowManager
        // at creation; setUserVisibleHint updates this later.
        if (DeviceUtils2.BuildInfo.isMultiWindowSupported()) {
            MultiWindowManager.getInstance().setFragmentVisible(true);
        }
        // Replays a position recorded by setDetailPosition before creation, or -1 if none was set.
        if (mPresenter != null) {
            mPresenter.setSourceType(mPosition);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullScreenBackEvent(FullScreenExitEvent event) {
        // A full-screen exit is ignored for page origins that the facade does not support.
        if (!SmallVideoFacade.getInstance().supportFullScreenBack(mPresenter.getPageFrom())) {
            return;
        }
        mPresenter.onFullPlayerChange(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasFooterViewChange(HasFooterViewChangeEvent event) {
        mPresenter.onFooterUpdate(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefresh(SizedEvent event) {
        // A detached fragment only logs the event, so the delegate never handles it after detach;
        // the same guard appears in the protocol and recommend-card handlers.
        if (isDetached()) {
            Logger.warn("MainVideoContainerFragment", "onLikeRefresh isDetached");
            return;
        }
        mPresenter.onPlayUgcEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadMoreEvent(LoadMoreEvent event) {
        // checkInitialized runs first so the pager exists before the load-more request is handled;
        // onProtocolUpdateDyEvent uses the same order.
        mPresenter.checkInitialized();
        mPresenter.onLoadMoreRequest(event);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (mPresenter == null) {
            return;
        }
        // Skipped when there is no delegate; otherwise the new multi-window state is passed on.
        mPresenter.postWindowInfo(isInMultiWindowMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolUpdateDyEvent(ProtocolUpdateDyEvent event) {
        if (isDetached()) {
            Logger.warn("MainVideoContainerFragment", "onProtocolUpdateDyEvent isDetached");
            return;
        }
        mPresenter.checkInitialized();
        mPresenter.onRefreshEventLoad(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushExitRefreshEvent(PushExitRefreshEvent event) {
        if (mIsNeedHandleExit) {
            throw null;
        }
    }




    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The marker is added after super, so it lands in the same bundle. Because it is written
        // on every save, onCreate discards every bundle this fragment produced.
        outState.putBoolean("isMainActivityDestroy", true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkUploaderDetailEvent(SdkUploaderDetailEvent event) {
        // Besides the exposure report, this event also stops later push-exit handling.
        mIsNeedHandleExit = false;
        mPresenter.onExposeReport(event);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSingleClickBottomTabEvent(SingleClickBottomTabEvent event) {
        mPresenter.onRefreshPageEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallVideoHomePagerSelectEvent(PageSelectedEvent event) {
        mIsNeedHandleExit = false;
        mPresenter.onRefreshRequest(event);
    }

    @Override
    public void onStop() {
        super.onStop();
        // When network-exception preload is on, the videos returned by the cache are written
        // locally under the current account's openId.
        if (SmallVideoFacade.getInstance().enableNetExceptionPreload()) {
            List<OnlineVideo> caches = SmallVideoCache.getInstance().getVideos(4);
            // An empty cache is not saved.
            if (!ListUtils.isEmpty(caches)) {
                RecommendLocalSpAction.saveLocalVideos(caches, AccountFacade.getAccountInfo().openId, 1);
            }
        }
        // Tid history is persisted for every source except follow (1), which includes 0, 2 and 4.
        if (!isFollowScene()) {
            UgcConfigManager.getInstance().persistTidHistory();
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopPushExitRefreshEvent(LiveVideoOpenEvent event) {
        // Opening a live video only clears the push-exit flag; nothing is forwarded.
        mIsNeedHandleExit = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchFullPlayerEvent(SwitchFullPlayerEvent event) {
        mIsNeedHandleExit = false;
        mPresenter.onFullScreenRequest(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchUserLoadData(UserSwitchEvent event) {
        mPresenter.resetAndRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcRefreshEvent(RefreshEvent event) {
        mPresenter.onTabRefresh(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpInterestEvent(UpInterestEvent event) {
        mPresenter.onUpInterestEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCurrentPageItemInfo(UpdateCurrentPageItemInfoEvent event) {
        // Both scenes receive this event; the string filter lets only the instance whose scene
        // matches update its page item.
        if (isCurrentEventType(event.eventType)) {
            mPresenter.onUpdateCurrentPageItemInfo(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCurrentPageItemInfoEvent(PageItemInfoEvent event) {
        if (mPresenter != null) {
            mPresenter.onFirstItemReplace(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFragmentVisibleEvent(UpdateFragmentVisibleEvent event) {
        mPresenter.onUpdateFragmentVisible(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFeedbackPreloadEvent(UserFeedbackPreloadEvent event) {
        mPresenter.checkPreloadNeeded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRcmdCardFeedBackEvent(@NonNull UserRcmdCardFeedBackEvent event) {
        mPresenter.onUserUnfollow(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRcmdCardUpdateEvent(UserRcmdCardUpdateEvent event) {
        if (isDetached()) {
            Logger.warn("MainVideoContainerFragment", "onUserRcmdCardUpdateEvent isDetached");
            return;
        }
        mPresenter.onPlayerRefreshEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoFeedback(@NonNull VideoDeleteEvent event) {
        mPresenter.onPlayerFinished(event);
    }

    @Override
    public void scrollToNext() {
        mPresenter.scrollToNext();
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The seek bar layout is bound before super runs, and only when the page becomes visible,
        // the delegate has a seek bar view and the host activity is still valid. getContext() is
        // cast to Activity, so the host must be an Activity.
        if (mPresenter != null && mPresenter.seekBarView != null && isVisibleToUser && !ReceiverUtils.isActivityInvalid((Activity) getContext())) {
            SeekBarManager.getInstance().bindLayout(mPresenter.seekBarView);
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Multi-window visibility follows the hint in both directions, true and false.
        if (DeviceUtils2.BuildInfo.isMultiWindowSupported()) {
            MultiWindowManager.getInstance().setFragmentVisible(isVisibleToUser);
        }
    }
}
