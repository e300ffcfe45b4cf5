/*
 * Hosts the secondary video-detail pager and forwards nearly every view call to the
 * VideoContainerState in `delegate`. Before the base class reads intent data, it picks that
 * state's page controller (`delegate.shareDelegate`) from the launch intent. Lifecycle callbacks
 * do three things: they stamp the page start time, they register unlock listeners on resume and
 * remove them on pause and stop, and they report exposure duration on pause. Event-bus subscribers
 * run on the main thread, and most of them drop any event whose carried hash differs from the host
 * activity's hash, so only the screen that raised it reacts. Several handlers swap an item in the
 * pager adapter's page list and release and reselect pages to force a rebind. Back press hands the
 * running player over and notifies the controller before the base class gets the press.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.aggregation.PositionListener;
import com.quadedor.vv.aggregation.dialog.AggregationPosition;
import com.quadedor.vv.aggregation.dialog.AggregationSwitchEvent;
import com.quadedor.vv.aggregation.eventbus.AggregationVideoUpdateEvent;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.SplitHoverManager;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.minor.MinorModeEvent;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.baselibrary.view.os.BaseBottomSheetFragment;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.interest.event.UpInterestEvent;
import com.quadedor.vv.online.widget.MainPageScrollLayout;
import com.quadedor.vv.online.smallvideo.SmallVideoDataCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDataRegistry;
import com.quadedor.vv.online.smallvideo.SmallVideoManagerRegistry;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.smallvideo.manager.SmallVideoGuideHelper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerCompat;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.event.UnusedEventOne;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.IndexedPageItem;
import com.quadedor.vv.small.detail.VideoSwitchEvent;
import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailListener;
import com.quadedor.vv.small.detail.detailpage.view.bottomarea.BottomAreaController;
import com.quadedor.vv.small.detail.export.manager.DetailExportManager;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.doublecolumn.childmode.ChildModePwdManagerActivity;
import com.quadedor.vv.small.eventbus.DetailPageItemEvent;
import com.quadedor.vv.small.eventbus.EmptyEventR;
import com.quadedor.vv.small.eventbus.PointEvent;
import com.quadedor.vv.small.eventbus.VisibilityEvent;
import com.quadedor.vv.small.fullplayer.FullScreenExitEvent;
import com.quadedor.vv.small.report.utils.UgcLightLoadManager;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.BaseSmallVideoContainerDelegate;
import com.quadedor.vv.small.videocontainer.VideoContainerFragment;
import com.quadedor.vv.small.videocontainer.VideoContainerView;
import com.quadedor.vv.small.videocontainer.VideoPageController;
import com.quadedor.vv.small.videocontainer.model.PageDurationBean;
import com.quadedor.vv.small.topic.data.TopicDetailContainer;
import com.quadedor.vv.small.videocontainer.secondary.aggregation.AggregateVideoPresenter;
import com.quadedor.vv.small.videocontainer.secondary.base.DataLoaderRegistry;
import com.quadedor.vv.small.videocontainer.secondary.push.PushPreloader;
import com.quadedor.vv.small.videocontainer.secondary.push.PushRecommendVideoPresenter;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankCache;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.model.IPlayModel;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * Sub-container Fragment：继承自 VideoContainerFragment 作为公开入口
 */
public final class SecondaryVideoContainerFragment extends VideoContainerFragment implements VideoContainerView {
    /**
     * State object built in the constructor and also installed as the base class's presenter; its
     * controller, page items, current index and pager are what the handlers below read and change.
     */
    public VideoContainerState delegate;
    /**
     * Becomes true once the child-mode password screen returns result 1003; from then on onResume
     * no longer shows the minor-mode verify dialog for this instance.
     */
    private boolean childModeVerified;
    /**
     * While false, every onResume restamps the page times and re-installs the unlock listener and
     * callbacks.
     */
    boolean resumeInitialized;
    /**
     * Set by the host's back press before the detail pages handle it.
     */
    public static boolean backPressed;
    /**
     * The video page with the uploader's works panel, from this fragment's layout once it is built.
     */
    public MainPageScrollLayout detailView;

    public static SecondaryVideoContainerFragment newInstance() {
        return new SecondaryVideoContainerFragment();
    }

    /**
     * The tag includes this instance's hash code, so two open containers get different tags. The
     * state is created and registered here, before any lifecycle callback, so later methods can
     * reach it.
     */
    public SecondaryVideoContainerFragment() {
        setComponentTag("SecondaryVideoContainerFragment_" + hashCode());
        delegate = new VideoContainerState(this);
        setPresenter(delegate);
        VideoLog.debug("SecondaryVideoContainerFragment", "SecondaryVideoContainerFragment :" + hashCode());
    }

    @Override
    public void getIntentData() {
        // The page controller comes from the launch intent: the search page's pages from the
        // listener it installed, a favourite (903) alone, a series' or an uploader's list from its
        // registered data, a topic's from its loader, an aggregate's from its manager, and
        // otherwise the videos handed in, followed by the recommend feed.
        FragmentActivity activity = getActivity();
        // The controller is chosen only once. If one is already set, the intent is not read again,
        // and with no activity or intent it stays null. onBackPressed and several event handlers
        // call shareDelegate without a check, so this must have run with an intent first.
        if (delegate.shareDelegate == null && activity != null && activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            // The checks run in order and the first match wins. For example, an intent with the
            // search flag and a page-from of 903 gets the search controller.
            if (intent.getBooleanExtra("use_search_request_data_key", false)) {
                delegate.shareDelegate = SmallVideoFacade.getInstance().createItem(this, intent,
                        intent.getStringExtra("current_rank_id"), intent.getIntExtra("deep_link_video_pos", 0),
                        new HotRankCache());
            } else if ("903".equals(intent.getStringExtra("video_detail_page_from"))) {
                delegate.shareDelegate = new SingleVideoPresenter(this, intent);
            } else if (intent.getBooleanExtra("uploader_fragment_aggregation_single", false)
                    || SmallVideoDataRegistry.getCallback(intent.getStringExtra("uploader_fragment_identify")) != null) {
                delegate.shareDelegate = new UploaderAggregationPresenter(this, intent, pageFrom(intent),
                        intent.getStringExtra("aggregation_cover"));
            } else if (DataLoaderRegistry.getLoader(intent.getStringExtra("key_topic_data_hash_key")) != null) {
                delegate.shareDelegate = new TopicDetailContainer(this, intent, pageFrom(intent));
            } else if (SmallVideoManagerRegistry.getManager(intent.getStringExtra("aggregateId")) != null) {
                delegate.shareDelegate = new AggregateVideoPresenter(this, intent);
            } else {
                delegate.shareDelegate = new PushRecommendVideoPresenter(this, intent);
            }
        }
        // The base class's intent handling runs only after the controller has been placed on the
        // state.
        super.getIntentData();
    }

    /** The opener's page (video_detail_page_from) as a number, 0 when it gives none. */
    private static int pageFrom(Intent intent) {
        return NumberUtils2.parseIntOrDefault(intent.getStringExtra("video_detail_page_from"), 0);
    }

    @Override
    public void setPreloadEnable(boolean isPreload) {
        delegate.preloadEnabled = isPreload;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On pads, split-hover follows visibility: onCreate turns it on, and this method and
        // onRefreshStateChanged set it from the visibility hint.
        if (ScreenUtils.isPad()) {
            SplitHoverManager.getInstance().setEnabled(isVisibleToUser);
        }
    }

    @Override
    public void onRefreshStateChanged(boolean isInRefresh) {
        // A refresh state change does not change visibility; split-hover is re-applied from the
        // current visibility on pads.
        if (ScreenUtils.isPad()) {
            SplitHoverManager.getInstance().setEnabled(getUserVisibleHint());
        }
    }

    @Override
    public void showRefreshView() {
        delegate.showRefreshState();
    }

    @Override
    public boolean shouldPreload() {
        // delegate is a public, non-final field, so it is checked before use; a null state means
        // no preload.
        return delegate != null && delegate.shouldPreload();
    }

    @Override
    public void showErrorPage(int errorCode) {
        delegate.showError(errorCode);
    }

    @Override
    public void scrollToNext() {
        if (delegate != null) {
            delegate.scrollToNext();
        }
    }

    public void updateVideoList(List videoList) {
        delegate.updateVideoList(videoList);
    }

    @Override
    public void onVideoChanged(OnlineVideo video) {
        delegate.onVideoChanged(video);
    }

    @Override
    public void onFirstShow() {
        if (delegate == null) return;
        delegate.onFirstShow();
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // Looked up only after the base class has inflated the content layout, so detailView is
        // null before this runs. The cast requires that id to be a MainPageScrollLayout in
        // small_video_detail_container_fragment_ugc.
        detailView = (MainPageScrollLayout) findViewById(R.id.main_left_page);
    }

    public void setDetailPageCallback(SmallVideoDetailListener listener) {
        delegate.detailListener = listener;
    }

    public void selectPage(int position) {
        delegate.selectPage(position);
    }

    @Override
    public void showRefreshPage() {
        delegate.showRefreshState();
    }

    public void resetDelegate() {
        if (delegate != null) {
            delegate.reset();
        }
    }

    @Override
    public void showContent() {
        delegate.showContent();
    }

    @Override
    public void showContentView() {
        delegate.showContent();
    }

    @Override
    public void onPageHidden() {
        // Hiding the page shows the content view, the same as showContent and showContentView.
        showContentView();
    }

    @Override
    public void onPageVisible() {
        delegate.onPageVisible();
    }

    @Override
    public int getContentLayout() {
        return R.layout.small_video_detail_container_fragment_ugc;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003 is also the request code used when the password screen is started in
        // onChildModeVerifyEvent. On this result the host activity is finished; a failure to
        // finish is only logged, and verification is recorded either way.
        if (resultCode == 1003) {
            Activity activity = getActivity();
            if (activity != null) {
                try {
                    activity.finish();
                } catch (Exception e) {
                    VideoLog.printCallStack(e.getMessage());
                }
            }
            childModeVerified = true;
        }
    }

    @Override
    public boolean onBackPressed() {
        SmallVideoDetailDelegate currentDetail = delegate.getDetailDelegate();
        if (currentDetail != null) {
            PlayerWrapper playerWrapper = currentDetail.playerBean;
            if (playerWrapper != null) {
                DetailExportManager.getInstance();
                // The player hand-over happens only when there is a current video and the facade
                // accepts this controller. If the controller holds the current video, the player
                // view and controller are passed to the previous screen, and its id is recorded as
                // the state source. Otherwise the source is cleared.
                if (delegate.currentVideo != null
                        && SmallVideoFacade.getInstance().canHandle(delegate.shareDelegate)) {
                    if (delegate.shareDelegate.containsVideo(delegate.currentVideo.videoId)) {
                        PlayerWrapper currentWrapper = currentDetail.playerBean;
                        if (currentWrapper != null) {
                            SmallPlayControlView controlView = (SmallPlayControlView) currentWrapper.getPlayerContainer();
                            if (controlView != null) {
                                // Hand the running player over to the previous screen
                                PlayerCompat.beginSwitchScreen(controlView.getPlayerView(), controlView.getPlayController());
                                PlayerStateHolder.setSource(controlView.currentVideoId);
                            }
                        }
                        delegate.shareDelegate.onSwitchBack();
                    } else {
                        PlayerStateHolder.setSource(null);
                    }
                }
            }
        }
        // These two steps run on every back press, whichever branch ran above: the controller is
        // told, and the push preloader is reset.
        delegate.shareDelegate.onBackPressed();
        PushPreloader.reset();
        // The detail delegate is fetched again after the controller has handled the press. If its
        // ad page consumes the back, the base class never sees it.
        SmallVideoDetailDelegate detailDelegate = delegate.getDetailDelegate();
        if (detailDelegate != null && detailDelegate.handleAdGoBack()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationCardVideoChangeEvent(AggregationVideoUpdateEvent event) {
        FragmentActivity activity = delegate.getHostActivity();
        if (activity == null) {
            VideoLog.info("SecondaryVideoDetailDelegate",
                    "onAggregationCardVideoChangeEvent return for activity is null");
            return;
        }
        // The event carries the hash of the activity that raised it in `position`; other screens
        // ignore it.
        if (activity.hashCode() != event.position) {
            VideoLog.info("SecondaryVideoDetailDelegate",
                    "onAggregationCardVideoChangeEvent return no current activity");
            return;
        }
        OnlineVideo currentVideo = delegate.getOnlineVideo(delegate.currentIndex);
        if (currentVideo != null) {
            OnlineVideo newVideo = event.video;
            if (newVideo != null) {
                String aggregationId = currentVideo.aggregationId;
                String newAggregationId = newVideo.aggregationId;
                // Same aggregation on both sides: the current page is rebuilt from the new video
                // in place. The old item is marked replaced and released before the list slot is
                // overwritten. Selection is then cleared and the adapter notified, so the pager
                // binds the new item, and playback restarts at the current index.
                if (!StringUtils2.isEmpty(aggregationId) && !StringUtils2.isEmpty(newAggregationId)
                        && aggregationId.equals(newAggregationId)) {
                    VideoLog.debug("SecondaryVideoDetailDelegate",
                            "AggregationCardVideoChangeEvent, currentNum = " + event.video.currentNum);
                    // The new item keeps the old item's page index rather than the list position
                    // passed to the converter. For example, at currentIndex 2 with an old index of
                    // 7, the new item also gets 7.
                    int position = delegate.getPageItem(delegate.currentIndex).index;
                    SmallVideoDetailPageItem item =
                            VideoPlayerConverter.toDetailPageItem(event.video, delegate.currentIndex, null, 3);
                    item.index = position;
                    ((SmallVideoDetailPageItem) ((ContainPageCallbacks) delegate.pagerAdapter).getPages()
                            .get(delegate.currentIndex)).replaced = true;
                    ((ContainPageCallbacks) delegate.pagerAdapter).releasePage(delegate.currentIndex);
                    ((ContainPageCallbacks) delegate.pagerAdapter).getPages().set(delegate.currentIndex, item);
                    ((ContainPageCallbacks) delegate.pagerAdapter).selectPage(-1);
                    delegate.pagerAdapter.notifyDataSetChanged();
                    ((ContainPageCallbacks) delegate.pagerAdapter).releasePage(-1);
                    delegate.playAtPosition(delegate.currentIndex, false, true);
                    return;
                }
                // Different or missing aggregation ids: nothing on this screen changes, and the
                // event's source listener is told the event's index instead.
                VideoLog.info("SecondaryVideoDetailDelegate",
                        "onAggregationCardVideoChangeEvent return not current video ");
                PositionListener listener = event.source;
                if (listener != null) {
                    listener.onIndexChanged(event.index);
                }
                return;
            }
        }
        VideoLog.info("SecondaryVideoDetailDelegate",
                "onAggregationCardVideoChangeEvent return currentOnlineVideo is null ");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAggregationSingle(AggregationPosition event) {
        delegate.shareDelegate.onDialogAction(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeVideoEvent(AggregationSwitchEvent event) {
        delegate.shareDelegate.onFilterChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildModeVerifyEvent(MinorModeEvent event) {
        // Only a resumed fragment answers, so a hidden container does not open a second password
        // screen.
        if (!isResumed() || event == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChildModePwdManagerActivity.class);
        intent.putExtra("extra_key_pwd_type", event.type);
        // Started for result 1003 with the event's password type; onActivityResult acts on that
        // code. The slide-in transition is applied only when the context is an Activity.
        startActivityForResult(intent, 1003);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_right_in_without_alpha, R.anim.anim_current);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearScreenEvent(VisibilityEvent event) {
        // Handled by a static method of the state, so it does not depend on this instance's pages.
        VideoContainerState.handleClearScreenEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = WindowUtils.isLandscape(delegate.getHostContext());
        BottomAreaController bottomArea = delegate.bottomAreaController;
        if (bottomArea != null) {
            // The bottom area is hidden in landscape and shown in portrait, and its loading state
            // is refreshed from the current page item.
            bottomArea.setRootVisible(landscape ? View.GONE : View.VISIBLE);
            SmallVideoDetailPageItem item = delegate.findPageItem(delegate.currentIndex);
            delegate.bottomAreaController.updateLoadingState(item);
        }
        BaseBottomSheetFragment bottomSheet = delegate.bottomSheet;
        // An open bottom sheet is closed on rotation before the state is told the new screen mode.
        if (bottomSheet != null && bottomSheet.isDialogShowing()) {
            delegate.bottomSheet.dismiss();
        }
        delegate.onScreenModeChanged(landscape);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ScreenUtils.isPad()) {
            SplitHoverManager.getInstance().setEnabled(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        VideoPageController pageController = delegate.shareDelegate;
        if (pageController != null) {
            // The controller gets its page-resume callback when this fragment detaches.
            pageController.onPageResume();
        }
    }

    @Override
    public void onFragmentPause() {
        VideoLog.debug("SecondaryVideoContainerFragment", "INTO_DETAIL onFragmentPause");
        super.onFragmentPause();
        VideoLog.debug("SecondaryVideoDetailDelegate",
                "INTO_DETAIL onPause mIsLightLoadSecondFragmentUi " + delegate.lightLoadSecondFragmentUi);
        // The detail layouts are inflated ahead again only when this fragment ran in light-load mode.
        if (delegate.lightLoadSecondFragmentUi) {
            UgcLightLoadManager.getInstance().requestAsyncLoad();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullScreenBackEvent(FullScreenExitEvent event) {
        // Play state and seek-bar visibility are restored first. The exit source is stored, and
        // the returned video is marked as having switched orientation.
        delegate.updatePlayState();
        SeekBarManager.getInstance().updateVisibility(true, false);
        delegate.fullScreenExitSource = event.exitSource;
        int index = delegate.shareDelegate.indexOfVideo(event.video);
        OnlineVideo video = event.video;
        if (video != null) {
            video.isSwitchOrientation = true;
        }
        // If the controller's list holds the returned video, the pager scrolls to it, and nothing
        // else is done.
        if (index >= 0) {
            delegate.viewPager.scrollToPosition(index, false);
            return;
        }
        // A return from sharing replaces the current page with one built from the returned video,
        // using the same mark, release, set, deselect, notify and release sequence as the
        // aggregation handler. Unlike that handler, it does not call playAtPosition and does not
        // copy the old page index.
        if (event.fromShare) {
            video.sceneType = event.sceneType;
            VideoLog.debug("for_landscape",
                    "positionToChange:" + delegate.currentIndex + "--- old videoId:" + delegate.oldVideoId);
            video.orientationChangeShare = true;
            ((SmallVideoDetailPageItem) ((ContainPageCallbacks) delegate.pagerAdapter).getPages()
                    .get(delegate.currentIndex)).replaced = true;
            ((ContainPageCallbacks) delegate.pagerAdapter).releasePage(delegate.currentIndex);
            List items = ((ContainPageCallbacks) delegate.pagerAdapter).getPages();
            int position = delegate.currentIndex;
            items.set(position, VideoPlayerConverter.toDetailPageItem(event.video, position, null, 3));
            ((ContainPageCallbacks) delegate.pagerAdapter).selectPage(-1);
            delegate.pagerAdapter.notifyDataSetChanged();
            ((ContainPageCallbacks) delegate.pagerAdapter).releasePage(-1);
            return;
        }
        // Otherwise the pager is scrolled back to the current index; a negative index leaves it
        // where it is.
        int position = delegate.currentIndex;
        if (position >= 0) {
            delegate.viewPager.scrollToPosition(position, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNegativeFeedbackEvent(@NonNull DetailedEvent event) {
        // Feedback applies when the event is unchecked, or when its row index equals this
        // container's scene id.
        if (!event.checked || event.rowIndex == delegate.getSceneId()) {
            int currentItem = delegate.viewPager.getCurrentItem();
            int nextItem = currentItem + 1;
            // Only acts when a next page exists. With 6 items, current item 4 gives next 5, which
            // is valid. Current item 5 gives next 6, which is out of range, so nothing happens.
            if (nextItem >= 0 && nextItem < delegate.items.size()) {
                SmallVideoDetailPageItem nextPageItem = (SmallVideoDetailPageItem) delegate.items.get(nextItem);
                if (nextPageItem != null) {
                    // The next item is locked: unlock first, then apply the feedback
                    if (!UnlockManager.getInstance().isVideoPlayed(nextPageItem.getVideoId())
                            && UnlockManager.getInstance().isLockEnabled()) {
                        String currentContentId = null;
                        // The current content id stays null when the current item is out of the
                        // list's range.
                        if (currentItem >= 0 && currentItem < delegate.items.size()) {
                            SmallVideoDetailPageItem currentPageItem =
                                    (SmallVideoDetailPageItem) delegate.items.get(currentItem);
                            if (currentPageItem != null) {
                                currentContentId = currentPageItem.getVideoId();
                            }
                        }
                        BaseVideoManager videoManager = BaseVideoManager.getInstance();
                        VideoContainerState.NegativeFeedbackUnlockCallback callback =
                                new VideoContainerState.NegativeFeedbackUnlockCallback(delegate, event, currentItem);
                        UnlockSceneDispatcher.getInstance();
                        videoManager.unlockEvent(1000, callback,
                                UnlockSceneDispatcher.putUnlockSceneClassName(new Bundle(), delegate.getHostContext()),
                                currentContentId);
                        // Returning here leaves the feedback to the unlock callback, which carries
                        // the event and the current item index. Without a lock, the feedback is
                        // applied directly below.
                        return;
                    }
                    delegate.handleNegativeFeedback(event, currentItem);
                }
            }
        }
    }

    @Override
    public void onPause() {
        VideoLog.debug("SecondaryVideoContainerFragment", "INTO_DETAIL onFragmentPause");
        super.onPause();
        // Pausing marks the state inactive and detaches the unlock listener and callback that the
        // first onResume installed.
        VideoContainerState.isActive = false;
        BaseVideoManager.getInstance().removeUnlockListener(delegate.unlockListener);
        UnlockManager unlockManager = UnlockManager.getInstance();
        PlayerBean playerBean = null;
        unlockManager.unlockCallback = null;
        // The reported content id comes from the last-opened player's current model, and only when
        // that model is a PlayerBean; otherwise contentId stays unset.
        IRealPlayer lastOpenPlaySdk = VivoVideoEngineShareData.getLastOpenPlaySdk();
        if (lastOpenPlaySdk != null) {
            IPlayModel currentBean = lastOpenPlaySdk.getCurrentBean();
            if (currentBean instanceof PlayerBean) {
                playerBean = (PlayerBean) currentBean;
            }
        }
        // Exposure is measured from the last onStart or first-resume stamp. For example, a start
        // at 10000 ms and a pause at 25500 ms report "15500".
        long exposeDuration = System.currentTimeMillis() - delegate.pageStartTime;
        PageDurationBean durationBean = new PageDurationBean();
        durationBean.exposeDuration = String.valueOf(exposeDuration);
        durationBean.pageSource = String.valueOf(DeviceIdProxy.getInstance().getSourcePageId(delegate.getHostContext()));
        String pageId = DeviceIdProxy.getInstance().getCurrentPageId(delegate.getHostContext());
        // An empty current page id is reported as the literal text "null".
        durationBean.currentPageId = TextUtils.isEmpty(pageId) ? "null" : pageId;
        durationBean.fromChannelId = delegate.fromChannelId;
        if (playerBean != null) {
            durationBean.contentId = playerBean.videoId;
        }
        ReportFacade.onTraceImmediateEvent("004|077|98|203", durationBean);
        VideoLog.debug("SecondaryVideoDetailDelegate",
                "INTO_DETAIL onPause mIsLightLoadSecondFragmentUi " + delegate.lightLoadSecondFragmentUi);
        // As in onFragmentPause, the detail layouts are queued for inflation only in light-load
        // mode.
        if (delegate.lightLoadSecondFragmentUi) {
            UgcLightLoadManager.getInstance().requestAsyncLoad();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerErrorPagerBackEvent(UnusedEventOne event) {
        delegate.onPlayerErrorBack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreLoadDetailEvent(VideoSwitchEvent event) {
        if (delegate == null) return;

        FragmentActivity activity = delegate.getHostActivity();
        if (activity == null || event == null) {
            VideoLog.debug("SecondaryVideoDetailDelegate", "onPreLoadDetailEvent return for activity is null ");
            return;
        }

        // Events raised by another activity carry a different hash and are ignored.
        if (activity.hashCode() != event.activityHash) {
            VideoLog.debug("SecondaryVideoDetailDelegate", "onPreLoadDetailEvent return for not current");
            return;
        }

        if (Utils.isEmpty(delegate.items)) {
            VideoLog.debug("SecondaryVideoDetailDelegate", "onPreLoadDetailEvent return for mSmallVideoList is null ");
            return;
        }

        VideoPageController pageController = delegate.shareDelegate;
        // For the uploader controller, the event's pageSource is passed as a video id and
        // isTopPage as the auto-play flag. This is forwarded only while the presenter is active
        // and has a data callback. Any other controller receives the whole event as its detail
        // listener.
        if (pageController instanceof UploaderAggregationPresenter) {
            UploaderAggregationPresenter presenter = (UploaderAggregationPresenter) pageController;
            String videoId = event.pageSource;
            boolean autoPlay = event.isTopPage;
            if (presenter.dataCallback != null && presenter.isActive()) {
                presenter.dataCallback.onFollowChanged(videoId, autoPlay);
            }
            return;
        }

        if (pageController != null) {
            pageController.setDetailListener(event);
        }
    }

    /** The player's slide-up flag: its video may move on to the next one when it ends only while set. */
    public void setPlayerFlag(boolean enabled) {
        SmallVideoDetailDelegate detailDelegate = delegate == null ? null : delegate.getDetailDelegate();
        PlayerWrapper holder = detailDelegate == null ? null : detailDelegate.getPlayControlHolder();
        // The flag is set only when the current player's container is a SmallPlayControlView;
        // otherwise the call does nothing.
        if (holder != null && holder.getPlayerContainer() instanceof SmallPlayControlView) {
            ((SmallPlayControlView) holder.getPlayerContainer()).setIsSlideUp(enabled);
        }
    }

    public void setAutoPlayEnabled(boolean enabled) {
        SmallVideoDetailDelegate detailDelegate = delegate == null ? null : delegate.getDetailDelegate();
        if (detailDelegate != null) {
            detailDelegate.setAutoPlayEnabled(enabled);
        }
    }

    /** Redraws the current page's detail, as the refresh event does. */
    public void refreshDetail() {
        // The handler never reads its event, so passing null is accepted.
        onRefreshDetailViewEvent(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDetailViewEvent(EmptyEventR event) {
        int position = delegate.currentIndex;
        // The current page item's video becomes the state's current video before the detail view
        // is redrawn. A negative index, a missing item or a missing video skips the redraw.
        if (position >= 0) {
            SmallVideoDetailPageItem item = delegate.getPageItem(position);
            if (item != null) {
                OnlineVideo video = item.video;
                if (video != null) {
                    delegate.currentVideo = video;
                    delegate.refreshDetailView();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page times are stamped here as well as in onStart. The listener and callbacks put in
        // place here are the ones onPause and onStop remove.
        if (!resumeInitialized) {
            delegate.resumeTime = System.currentTimeMillis();
            delegate.pageStartTime = System.currentTimeMillis();
            delegate.updatePlayState();
            BaseVideoManager.getInstance().addUnlockListener(delegate.unlockListener);
            UnlockManager.getInstance().unlockCallback = delegate.unlockCallback;
            delegate.viewPager.setUnlockCallback(delegate.pagerUnlockCallback);
        }
        // The verify dialog appears only when minor mode is on, no unlock dialog is showing, and
        // this instance has not yet received result 1003.
        if (MinorModeManager.isMinorModeOn() && !UnlockManager.isUnlockShowing() && !childModeVerified) {
            MinorModeManager.ensureInit();
            MinorModeManager.showVerifyDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restamped on every start, so the exposure reported at the next pause counts from the
        // latest start.
        delegate.resumeTime = System.currentTimeMillis();
        delegate.pageStartTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The exit is reported before the unlock listener and callback are removed; onPause
        // removes them as well.
        delegate.reportPageExit(delegate.pageExitInfo);
        BaseVideoManager.getInstance().removeUnlockListener(delegate.unlockListener);
        UnlockManager.getInstance().unlockCallback = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpInterestEvent(UpInterestEvent event) {
        delegate.onUpInterestEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCurrentPageItemInfo(DetailPageItemEvent event) {
        BaseSmallVideoContainerDelegate containerDelegate = this.delegate;
        // Only the first item is replaced, and only while the current index is 0; any other
        // position ignores the event.
        if (!Utils.isEmpty(containerDelegate.items) && containerDelegate.currentIndex == 0) {
            containerDelegate.items.set(0, event.item);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCurrentPageItemInfoEvent(IndexedPageItem event) {
        if (delegate == null) return;

        FragmentActivity activity = delegate.getHostActivity();
        if (activity == null || event == null) {
            VideoLog.debug("SecondaryVideoDetailDelegate",
                    "onUpdateCurrentPageItemInfoEvent return for activity is null ");
            return;
        }
        // Here the activity hash arrives in the event's index field.
        if (activity.hashCode() != event.index) {
            VideoLog.debug("SecondaryVideoDetailDelegate",
                    "onUpdateCurrentPageItemInfoEvent return for not current");
            return;
        }
        if (Utils.isEmpty(delegate.items)) {
            VideoLog.debug("SecondaryVideoDetailDelegate",
                    "onUpdateCurrentPageItemInfoEvent return for mSmallVideoList is null ");
            return;
        }
        SmallVideoDetailPageItem updateItem = event.pageItem;
        if (updateItem == null) {
            VideoLog.debug("SecondaryVideoDetailDelegate",
                    "onUpdateCurrentPageItemInfoEvent return for updateItem is null ");
            return;
        }
        String updateId = updateItem.getVideoId();
        if (StringUtils2.isEmpty(updateId)) {
            VideoLog.debug("SecondaryVideoDetailDelegate",
                    "onUpdateCurrentPageItemInfoEvent return for updateId is null ");
            return;
        }
        int size = delegate.items.size();
        // Only the first item with the same video id is replaced, then the loop stops. For
        // example, with ids [a, b, c], an update for b replaces slot 1. The uploader controller's
        // callback also gets the new video. If no id matches, nothing changes.
        for (int i = 0; i < size; i++) {
            SmallVideoDetailPageItem item = (SmallVideoDetailPageItem) delegate.items.get(i);
            if (item != null && updateId.equals(item.getVideoId())) {
                delegate.items.set(i, updateItem);
                VideoPageController pageController = delegate.shareDelegate;
                if (pageController instanceof UploaderAggregationPresenter) {
                    UploaderAggregationPresenter presenter = (UploaderAggregationPresenter) pageController;
                    OnlineVideo video = updateItem.video;
                    SmallVideoDataCallback dataCallback = presenter.dataCallback;
                    if (dataCallback != null) {
                        dataCallback.onVideoUpdated(video);
                    }
                }
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerticalViewPagerScroll(PointEvent event) {
        FragmentActivity activity = getActivity();
        // The activity hash travels in the event's y field.
        if (activity == null || activity.hashCode() != event.y) {
            return;
        }

        UgcSeekBarRelativeLayout seekBarLayout = delegate.ugcSeekBarLayout;
        if (seekBarLayout == null) {
            return;
        }

        // The seek bar shows its loading state when the event's x is 0 and hides it for any other
        // value.
        seekBarLayout.showLoading(event.x == 0);
    }
}
