/*
 * Backs an immersive small-video detail page. The host view hands it scroll callbacks, player
 * creation, lifecycle hooks and bus events, and it sends them on to the shared detail context
 * (scroll helper, detail controller, current page item) and to the detail delegate.
 * createPlayerAware builds a play control view and installs a player listener on it. Scroll
 * handling only reaches a play control view after bindPlayControlView has stored it. When a video
 * whose pre-type is 1 or 2 starts preparing or fails, its full detail is fetched and swapped in as
 * the current item. Two flags are shared between the callbacks: a short post-pause window set
 * through the main handler, and a pending-save mark that resetState clears.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.animation.ValueAnimator;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import com.quadedor.vv.baselibrary.utils.BackgroundExecutor;
import com.quadedor.vv.baselibrary.utils.NumberUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.RequestIdUtils;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.PlayerWrapperImpl;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerControllerListener;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.share.ShareSdk;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.detail.detailpage.controller.DetailController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailControllerImpl;
import com.quadedor.vv.small.detail.detailpage.controller.DetailScrollHelper;
import com.quadedor.vv.small.detail.detailpage.controller.FoldDeviceFullPlayController;
import com.quadedor.vv.small.detail.detailpage.controller.VideoDetailCallBack;
import com.quadedor.vv.small.detail.detailpage.model.DetailPageModel;
import com.quadedor.vv.small.detail.widget.IVideoPlayCountDownListener;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.eventbus.UpdateCurrentPageItemInfoEvent;
import com.quadedor.vv.small.network.input.SmallVideoDetailInput;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;
import com.quadedor.vv.small.utils.PageItemFactory;
import com.quadedor.vv.small.utils.VideoInfoSerializer;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.PlayContext;

import b3.ActivityPauseEvent;
import b3.PlayerPauseEvent;
import b3.PlayerRestartEvent;

import e3.Logger;
import e4.ImmersiveScrollListener;
import e5.ScreenUtils;
import h3.NetworkStateUtils;
import k5.VideoNotFoundListener;
import l7.PlayerEventHelper;
import l7.PlayTimeTracker;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.network.ApiUrls;
import q3.PerformanceTracer;
import s6.PlaySpeedEvent;
import w6.PlayControlViewFactory;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import z6.IShowAggregationCard;

import java.util.Map;

public class SmallVideoImmersiveDetailComponentDelegate implements ImmersiveScrollListener {
    private final String TAG = "SmallVideoImmersiveDetailComponentDelegate";
    private ImmersiveDetailHost detailFragment;
    private SmallVideoDetailDelegate detailDelegate;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this delegate. It
     * carries only the delayed clear of the background flag, and onDestroyCleanup empties it.
     */
    private Handler mainHandler = new Handler();
    private CommonVerticalVideoDetailComponentDelegate detailContext;
    /**
     * The three scene flags stay false until initFromArguments reads them. A pause event is
     * handled only when all three match the event's flags.
     */
    private boolean isFollowScene;
    private boolean isChannelScene;
    private boolean isPendantScene;
    /**
     * Stored by bindPlayControlView and passed to the scroll helper; onScrollEnded does nothing
     * while it is still null.
     */
    private SmallPlayControlView playControlView;
    /**
     * Schedules the delayed last-play save. Each new post first removes every queued callback, so
     * at most one save is ever waiting.
     */
    private Handler saveHandler = new Handler();
    /**
     * Becomes true once a completed cached video has a save scheduled. From then on onPaused skips
     * its completeness check until resetState clears the flag.
     */
    private boolean savePending = false;
    /**
     * True for about 10 ms after a pause of this page's activity, and pause events that arrive in
     * that window are ignored.
     */
    private boolean inBackground = false;

    public SmallVideoImmersiveDetailComponentDelegate(ImmersiveDetailHost fragment,
                                                      SmallVideoDetailDelegate detailDelegate,
                                                      CommonVerticalVideoDetailComponentDelegate detailContext) {
        this.detailFragment = fragment;
        this.detailDelegate = detailDelegate;
        this.detailContext = detailContext;
    }

    @Override
    public void onScrollChanged(int scrollY, int dy) {
        if (detailContext == null) return;
        DetailScrollHelper scrollHelper = detailContext.getScrollHelper();
        if (scrollHelper == null) return;
        // playControlView can still be null here; it is passed through as it is.
        scrollHelper.onScrollChanged(scrollY, dy, detailContext.getContentView(), detailContext.getBottomView(), playControlView);
    }

    @Override
    public void onScrollStarted() {
        DetailScrollHelper scrollHelper = detailContext.getScrollHelper();
        if (scrollHelper == null) return;
        scrollHelper.onScrollStarted();
    }

    @Override
    public void onScrollEnded() {
        DetailScrollHelper scrollHelper = detailContext.getScrollHelper();
        if (scrollHelper == null) return;
        // Nothing is forwarded until a play control view has been bound.
        if (playControlView == null) return;
        scrollHelper.onScrollEnded(detailContext.getBottomView(), playControlView, detailContext.getContentView());
    }

    /**
     * Routes rotation of the underlying player view to the detail delegate and copies each
     * non-null hook from the detail context onto the view. It then sizes the view and its image
     * loading from the current item. detailContext and its currentItem are read without checks
     * further down, so both must be set before this call.
     */
    public void bindPlayControlView(SmallPlayControlView playControlView) {
        this.playControlView = playControlView;
        PlayerView playerView = playControlView.getPlayerView();
        if (playerView != null) {
            if (playerView.getUnitedPlayerView() != null) {
                playerView.getUnitedPlayerView().setOnPlayerViewRotateListener(detailDelegate);
            }
        }
        bindAggregationCard(playControlView);
        bindCountDownListener(playControlView);
        bindImageClock(playControlView);
        bindCountDownListener(playControlView);
        bindVideoDetailCallback(playControlView);
        bindVideoNotFoundListener(playControlView);
        bindFoldDeviceController(playControlView);
        bindNextPreviewCallback(playControlView);
        detailDelegate.bindAutoPlayToast(playControlView);

        playControlView.setIVisibleStatus(detailFragment);
        // The host context is cast directly, so it must be a FragmentActivity or the cast throws
        // ClassCastException.
        playControlView.setImageLoaderHelper(new RequestHost((FragmentActivity) detailFragment.getContext()));
        playControlView.setFrom(detailContext.currentItem.getFrom());

        SmallVideoDetailPageItem currentItem = detailContext.currentItem;
        int width = currentItem.videoWidth;
        int height = currentItem.videoHeight;
        playControlView.setVideoWidth(width);
        playControlView.setVideoHeight(height);
        playControlView.updateImageLoaderOptions(width, height);
        playControlView.setVideoContainer(detailContext.videoContainer);

        // In pad mode the bottom view is made invisible, otherwise visible.
        setBottomViewHidden(ScreenUtils.isPadMode(detailFragment.getContext()));
    }

    public int getContentLayout() {
        return R.layout.ugc_fragment_small_immersive_detail;
    }

    /**
     * Run by the callback that onActivityPauseEvent posts, and this ends the post-pause window.
     */
    private void clearBackgroundFlag() {
        inBackground = false;
    }

    public void showLongClickView(MotionEvent motionEvent, ShareData shareData) {
        detailContext.showLongClickDialog(motionEvent, shareData);
    }

    /**
     * A null aggregation card leaves the view untouched rather than clearing its card.
     */
    public void bindAggregationCard(SmallPlayControlView playControlView) {
        if (detailContext != null) {
            IShowAggregationCard aggregationCard = detailContext.aggregationCard;
            if (aggregationCard != null) {
                playControlView.setIShowAggregationCard(aggregationCard);
            }
        }
    }

    /**
     * Called from both onPreparing and onError. Only pre-type 1 or 2 qualifies, and the pre-type
     * is set to 0 right after the request starts, so only the first of those callbacks fetches
     * details. It also resets playback speed to 1.0 and fades the detail layer's alpha from 0 to 1
     * over 500 ms.
     */
    private void handlePreTypeVideo() {
        if (detailDelegate.getCurrentVideo() != null && (detailDelegate.getCurrentVideo().getPreType() == 1
            || detailDelegate.getCurrentVideo().getPreType() == 2)) {
            // The pre-type is passed by value, so clearing it on the next lines does not change
            // what the response handler does with it.
            requestPushVideoDetail(detailDelegate.getCurrentVideo().videoId, detailDelegate.getCurrentVideo().getPreType());
            // requestPushVideoDetail has already copied the hot-char name, list type and push flag
            // before it returns, so this reset cannot change the request in flight.
            RequestIdUtils.reset();
            detailDelegate.getCurrentVideo().setPreType(0);
            EventBus.getDefault().post(new PlaySpeedEvent(1.0f));
            ValueAnimator alphaAnim = ValueAnimator.ofFloat(0, 1.0f);
            alphaAnim.setDuration(500);
            alphaAnim.addUpdateListener(animation -> applyAnimatedValue(animation));
            alphaAnim.start();
        }
    }

    private void applyAnimatedValue(ValueAnimator animator) {
        // The cast holds because the animator was created with ofFloat.
        float alpha = (Float) animator.getAnimatedValue();
        detailDelegate.setDetailAlpha(alpha);
    }

    // Loads the full detail of a pushed or pre-typed video and replaces the current page item with it
    private void requestPushVideoDetail(String videoId, int preType) {
        // With an empty id no request is sent and no trace is started.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        String hotCharName = RequestIdUtils.getHotCharName();
        SmallVideoDetailInput input = new SmallVideoDetailInput(videoId, null, 3, 1);
        // newUser is 1 while protocolUnAccess() reports true, otherwise 0.
        input.newUser = NetWorkManager.getInstance().protocolUnAccess() ? 1 : 0;
        String listType = RequestIdUtils.getListType();
        if (!StringUtils.isEmpty(listType)) {
            // The list type is used once: it is parsed into this request and then cleared, so a
            // later request does not send it again.
            input.listType = NumberUtils.parseInt(listType);
            RequestIdUtils.setListType(null);
        }
        boolean isFromPush = RequestIdUtils.isFromPush();
        // The push flag is read and cleared in the same way, and the local copy is captured for
        // the response handler.
        RequestIdUtils.setFromPush(false);
        // The trace started here is ended exactly once on every response path and on failure.
        PerformanceTracer.traceStart(videoId);
        EasyNet.startRequest(ApiUrls.videoDetailUrl, input, new INetCallback<SmallVideoDetailOutput>() {
            @Override
            public void onSuccess(NetResponse<SmallVideoDetailOutput> response) {
                Logger.info(TAG, "query push video detail success ");
                if (response == null) {
                    PerformanceTracer.traceEnd(videoId, PerformanceTracer.RESULT_FAILURE);
                    return;
                }
                SmallVideoDetailOutput data = response.getData();
                if (data == null) {
                    PerformanceTracer.traceEnd(videoId, PerformanceTracer.RESULT_FAILURE);
                    return;
                }
                Videos currentVideo = data.currentVideo;
                if (currentVideo == null) {
                    PerformanceTracer.traceEnd(videoId, PerformanceTracer.RESULT_FAILURE);
                    return;
                }
                // The request time is the moment the response arrived, stored as a string of epoch
                // milliseconds.
                long currentTimeMillis = System.currentTimeMillis();
                RequestInfo requestInfo = new RequestInfo();
                requestInfo.realReqId = response.getRealReqId();
                requestInfo.requestTime = String.valueOf(currentTimeMillis);
                requestInfo.position = 0;
                requestInfo.requestType = 2;
                requestInfo.pageFrom = 1303;
                requestInfo.serverTraceId = response.getServerTraceId();
                requestInfo.url = response.getUrl();
                requestInfo.hotCharName = hotCharName;
                requestInfo.isFromPush = isFromPush;
                // The new item is built at position 0. If a current item exists, its position and
                // page info are copied over so the replacement sits in the same slot.
                SmallVideoDetailPageItem item = PageItemFactory.createPageItem(
                        VideoConverter.toOnlineVideo(currentVideo, requestInfo), 0);
                if (detailContext != null && detailContext.currentItem != null) {
                    item.setPosition(detailContext.currentItem.getPosition());
                    item.setPageInfo(detailContext.currentItem.getPageInfo());
                }
                // The current item is replaced first, so that the controller update, the delegate
                // refresh and the page-change notification that follow all see the new item.
                detailContext.currentItem = item;
                detailContext.getDetailController().updatePageItem(item);
                detailDelegate.refreshDetailItem(item, 3);
                detailContext.onPageItemChanged(item, 3);
                // Only pre-type 2 broadcasts the refreshed item, tagged as follow or recommend
                // scene according to isFollowScene.
                if (preType == 2) {
                    EventBus.getDefault().post(new UpdateCurrentPageItemInfoEvent(item,
                            isFollowScene ? "event_type_follow_scene" : "event_type_recommend_scene"));
                }
                // Each early return above ends the trace itself; a response with no video is
                // recorded as a failure.
                PerformanceTracer.traceEnd(videoId, PerformanceTracer.RESULT_SUCCESS);
            }

            @Override
            public void onFailure(NetException exception) {
                // A failed request only ends the trace; the current item stays as it was.
                Logger.error(TAG, "query push video detail failed ");
                PerformanceTracer.traceEnd(videoId, PerformanceTracer.RESULT_FAILURE);
            }
        });
    }

    private void bindImageClock(SmallPlayControlView playControlView) {
        if (detailContext == null) return;
        IAdImageClock adImageClock = detailContext.adImageClock;
        if (adImageClock != null) {
            playControlView.setIAdImageClock(adImageClock);
        }
    }

    private void bindFoldDeviceController(SmallPlayControlView playControlView) {
        if (detailContext == null) return;
        FoldDeviceFullPlayController deviceFullPlayController = detailContext.foldDeviceController;
        if (deviceFullPlayController != null) {
            playControlView.setFoldDeviceFullPlayController(deviceFullPlayController);
        }
    }

    private void bindNextPreviewCallback(SmallPlayControlView playControlView) {
        if (detailContext == null || playControlView == null) return;
        // Unlike the other bind helpers, this passes the callback through even when it is null.
        playControlView.setOnNextPreviewCallBack(detailContext.nextPreviewCallback);
    }

    private void bindCountDownListener(SmallPlayControlView playControlView) {
        if (detailContext == null) return;
        IVideoPlayCountDownListener videoPlayCountDownListener =
            detailContext.countDownListener;
        if (videoPlayCountDownListener != null) {
            playControlView.setIVideoPlayCountDownListener(videoPlayCountDownListener);
        }
    }

    private void bindVideoDetailCallback(SmallPlayControlView playControlView) {
        if (detailContext == null) return;
        VideoDetailCallBack videoDetailCallBack = detailContext.videoDetailCallback;
        if (videoDetailCallBack != null) {
            playControlView.setVideoDetailCallBack(videoDetailCallBack);
        }
    }

    private void bindVideoNotFoundListener(SmallPlayControlView playControlView) {
        if (detailContext == null) return;
        VideoNotFoundListener listener = detailContext.videoNotFoundListener;
        if (listener != null) {
            playControlView.setVideoNotFoundListener(listener);
        }
    }

    /**
     * Reads the entry flags from the host's arguments and applies the network-dependent delegate
     * state. With no arguments, the scene flags stay false and bottom-view visibility is not
     * touched.
     */
    public void initFromArguments() {
        BaseBundle args = detailFragment.getArgumentsApi();
        if (args == null) {
            return;
        }

        isFollowScene = args.getBoolean("from_follow", false);
        isChannelScene = args.getBoolean("from_channel", false);
        isPendantScene = args.getBoolean("from_pendant", false);
        boolean networkGood = NetworkStateUtils.isNetworkConnected();

        // True only outside the follow scene while offline. For example, follow scene and offline
        // gives false, and channel scene and offline gives true.
        boolean fromFollowState = !isFollowScene && !networkGood;
        detailDelegate.setFromFollowFlag(fromFollowState);
        detailDelegate.setAdFlag(isFollowScene);
        // Detail popups are hidden whenever there is no network connection.
        detailDelegate.hideDetailPopup(!networkGood);
        setBottomViewHidden(ScreenUtils.isPadMode(detailFragment.getContext()));
    }

    public OnlineVideo getCurrentVideo() {
        if (detailContext != null && detailContext.currentItem != null) {
            return detailContext.currentItem.getOnlineVideo();
        }
        return null;
    }

    /**
     * Each call creates a new play control view. Inside the listener below, playControlView names
     * this local view rather than the field, so onCompleted reports the view built here.
     */
    public PlayerWrapper createPlayerAware(PlayerBean bean) {
        PlayControlViewFactory factory = PlayControlViewFactory.getInstance();
        SmallPlayControlView playControlView = factory.create(detailFragment.getContext(), bean, null);
        // A view counts as the main recommend pager in every scene except follow.
        playControlView.setIsMainRecommendPager(!isFollowScene);
        playControlView.setCanAutoPlayNextCard(true);
        if (detailContext != null) {
            // The event helper is bound to the item that is current when the player is created,
            // not to later replacements.
            PlayerEventHelper.getInstance().bindController(playControlView.controller(), bean, detailContext.currentItem);
        }
        playControlView.setPlayerControllerListener(new PlayerControllerListener() {
            @Override
            public void onStarted() {
                if (detailContext == null) return;
                if (detailDelegate != null) {
                    if (detailDelegate.getPlayerCallback() != null) {
                        detailDelegate.getPlayerCallback().onStarted();
                    }
                }
            }

            // Serializes the video as the last played one and logs the result string. It is
            // reached only through saveLastPlayVideoAsync, so it runs on the background executor.
            static void saveLastPlayVideo(final OnlineVideo video) {
                String CLASS_NAME = "SmallVideoImmersiveDetailComponentDelegate";
                String result = new VideoInfoSerializer().saveLastPlayVideo(video);
                Logger.info(CLASS_NAME, "saveLastPlayVideo result:" + result);
            }

            static void saveLastPlayVideoAsync(final OnlineVideo onlineVideo) {
                BackgroundExecutor.getInstance().execute(() -> saveLastPlayVideo(onlineVideo));
            }

            // Only a true result schedules a save. Any earlier pending save is dropped and a new
            // one runs 1 s later, and savePending then stops onPaused from checking again.
            private void handleCompleteResult(final OnlineVideo video, Boolean compleate) {
                if (compleate) {
                    saveHandler.removeCallbacksAndMessages(null);
                    saveHandler.postDelayed(() -> saveLastPlayVideoAsync(video), 1000);
                    savePending = true;
                    return;
                }
            }

            @Override
            public void onCompleted() {
                if (detailContext != null) {
                    // The detail context hears about completion before the delegate's player
                    // callback does.
                    detailContext.onPlayerCompleted(playControlView);
                }

                if (detailDelegate.getPlayerCallback() != null) {
                    detailDelegate.getPlayerCallback().onCompleted();
                }
            }

            // Returns early when there is no current video, when that video is the one currently
            // being shared, or when a save is already pending. Only when the last play went
            // through the local proxy does it ask, asynchronously, whether the cached video is
            // complete.
            @Override
            public void onPaused() {

                if (detailContext == null) return;
                SmallVideoDetailPageItem videoDetailPageItem
                        = detailContext.currentItem;
                if (videoDetailPageItem == null) return;
                OnlineVideo video = videoDetailPageItem.video;
                if (video == null) return;
                String currShareId = ShareSdk.getInstance().getCurrentShareId();
                if (TextUtils.equals(video.videoId, currShareId)) {
                    return;
                }
                if (savePending) {
                    return;
                }

                boolean isLocalCache = VivoVideoEngineShareData.getLastPlayUseProxy();
                if (isLocalCache) {
                    VivoVideoEngineUtils.asyncIsVideoComplete(
                            PlayContext.getVideoProxyManagerByModule("com.kaixinkan.ugc.video"),
                            video.getVideoIdForPlayer(),
                            result -> this.handleCompleteResult(video, result));
                    return;
                }
            }

            @Override
            public boolean onPlayPositionUpdate(int positionMs) {
                // Progress is updated only when a player callback exists. The method returns false
                // on every path.
                if (detailDelegate != null) {
                    if (detailDelegate.getPlayerCallback() != null) {
                        detailDelegate.getPlayerCallback().onPlayPositionUpdate(positionMs);
                        detailDelegate.updateProgress(positionMs);
                    }
                }
                return false;
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onTotalPlayChange(long totalPlayTime) {
                // Adds each reported total to the play-time tracker.
                PlayTimeTracker.getInstance().recordPlayTime(totalPlayTime);

            }

            @Override
            public void onError(PlayerError playerError) {
                // Shares the pre-type handling with onPreparing, so a failed first play still
                // triggers the detail fetch.
                handlePreTypeVideo();
            }

            @Override
            public void onReleased() {

            }

            @Override
            public void reportAdMonitor(Map map, int type) {

            }

            @Override
            public void onPreparing() {
                handlePreTypeVideo();
            }
        });
        // The caller receives a wrapper around the new view; the view itself is not stored in the
        // playControlView field.
        return new PlayerWrapperImpl(playControlView);
    }

    public DetailController createController(DetailModel model) {
        // Each controller gets a new DetailPageModel, and this delegate is passed in as well.
        return new DetailControllerImpl(model, new DetailPageModel(), this);
    }

    /**
     * Handles only pauses of this page's own context, matched by hash code. Every call removes all
     * queued main-handler callbacks before posting, so a second pause restarts the 10 ms window.
     * For example, pauses at 0 ms and 6 ms keep the flag set until about 16 ms.
     */
    public void onActivityPauseEvent(ActivityPauseEvent event) {
        if (detailFragment.getContext() == null) return;
        int contextHashCode = detailFragment.getContext().hashCode();
        int contextHashCode1 = event.contextHash;
        if (contextHashCode != contextHashCode1) return;
        inBackground = true;
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(() -> clearBackgroundFlag(), 10);
    }


    /**
     * true sets INVISIBLE (4), which keeps the view's layout space, and false sets VISIBLE (0).
     * The view is looked up on each call, so nothing happens until the layout contains
     * bottom_view.
     */
    public void setBottomViewHidden(boolean playConfirm) {
        if (detailFragment != null) {
            View bottomView = detailFragment.findViewByIdInternal(R.id.bottom_view);
            if (bottomView != null) {
                bottomView.setVisibility(playConfirm ? 4 : 0);
            }
        }
    }

    public void onAppStatusChanged() {
        detailContext.onAppStatusChanged();
    }

    public void onCreateState(Bundle savedInstanceState) {
        boolean isRecreate = false;
        if (savedInstanceState != null) {
            isRecreate = savedInstanceState.getBoolean("isMainActivityDestroy", false);
        }
    }

    public void onDestroyCleanup() {
        // Only the main handler is emptied, which cancels a pending clear of the background flag.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onPauseLog() {
        Logger.infoFormat(TAG, "onPause : %s", getCurrentVideoTitle());
    }

    private String getCurrentVideoTitle() {
        OnlineVideo onlineVideo = getCurrentVideo();
        // Returns null when there is no current video, and the log line then shows null.
        if (onlineVideo == null) return null;
        return onlineVideo.getTitle();
    }

    /**
     * The config flag is cleared before any filtering, so every restart event clears it. The
     * restart is then applied only if the page is user-visible, has a context and a current video,
     * and both the item's and the video's scene types match the event. An empty event video id
     * resets the controller and hides the bottom view. An id equal to the current one only resets
     * the controller, and any other id is ignored.
     */
    public void onPlayerRestartEvent(PlayerRestartEvent event) {
        SmallVideoFacade.getInstance().setConfigFlag(false);
        if (!detailFragment.getUserVisibleHint()) {
            return;
        }
        if (detailFragment.getContext() == null) return;
        if (detailContext.currentItem == null) return;
        OnlineVideo video = detailContext.currentItem.getOnlineVideo();
        if (video == null) return;
        if (detailContext.currentItem.getSceneType() != event.itemSceneType) {
            return;
        }
        String eventVideoId = event.videoId;
        String curVideoId = detailContext.currentItem.getVideoId();
        int eventSceneType = event.sceneType;
        int videoSceneType = video.sceneType;

        Logger.info(TAG, String.format("onPlayerRestartEvent videoId : %s, curVideoId : %s, sceneType : %s, sceneTypeNow : %s",
            eventVideoId, curVideoId, eventSceneType, videoSceneType));
        if (eventSceneType != videoSceneType) {
            Logger.info(TAG, "onPlayerRestartEvent sceneType not same!");
            return;
        }
        if (TextUtils.isEmpty(eventVideoId)) {
            detailContext.getDetailController().reset();
            detailContext.getBottomView().setVisibility(View.INVISIBLE);
        } else {
            if (!eventVideoId.equals(curVideoId)) {
                Logger.info(TAG, "onPlayerRestartEvent videoId not same!");
                return;
            } else {
                detailContext.getDetailController().reset();
            }
        }
        return;

    }

    /**
     * Ignores events that arrive inside the post-pause window and events whose follow, channel or
     * pendant flags differ from this page's. When a current item exists, its scene type must also
     * match. A matching event's stack gets the marker "4_2" appended before the controller handles
     * it.
     */
    public void onPlayerSmallPauseEvent(PlayerPauseEvent event) {
        Logger.info(TAG, "onPlayerPauseEvent");
        if (detailFragment.getContext() == null) return;
        if (inBackground) return;
        if (event.followScene != isFollowScene) return;
        if (event.channelScene != isChannelScene) return;
        if (event.pendantScene != isPendantScene) return;
        if (detailContext.currentItem != null
                && event.sceneType != detailContext.currentItem.getSceneType()) {
            return;
        }
        if (detailContext.getDetailController() != null) {
            detailContext.getDetailController().handleStack(
                    VivoVideoEngineUtils.addStack(event.stack, "4_2"));
        }
    }

    public void onResumeLog() {
        Logger.infoFormat(TAG, "onResume : %s", getCurrentVideoTitle());
    }

    /**
     * Lets onPaused schedule a last-play save again for the next video.
     */
    public void resetState() {
        this.savePending = false;

    }
}
