/*
 * Drives one page of a vertical small-video detail pager. It builds the page's argument bundle,
 * creates the play controller and the SmallPlayControlView player, and passes visibility, scale,
 * matrix and share requests to a SmallVideoDetailDelegate (presenter), which holds most per-page
 * state alongside the inherited state object. The usual order is construction, the listener
 * setters, bindPageItemAt, and onInitData, which preloads a player through PreloadPlayerProxy.
 * After that, obtainPlayer or bindPlayer and setWidgetListener wire the player, and
 * setUserVisibleHint toggles as the page moves in and out of view. EventBus subscriber methods
 * react to app-wide events, several of them only when the event's id matches this page's video,
 * and stopMonitoring releases the ad view, preloader, EventBus registrations and pending handler
 * work.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.ad.ImmersiveAdController;
import com.quadedor.vv.ad.listener.AdDataProvider;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.ad.utils.ImmersiveContainerUtils;
import com.quadedor.vv.ad.view.AdIntroduceCardView;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.quadedor.vv.ad.view.slidingLayout.AdSmallVideoSlidingViewV2;
import com.quadedor.vv.aggregation.aggregationepisode.AggregationEpisodeArea;
import com.quadedor.vv.baselibrary.event.AlgActionChangedEvent;
import com.quadedor.vv.baselibrary.event.BooleanPairEvent;
import com.quadedor.vv.baselibrary.event.CommentCountEvent;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.quadedor.vv.baselibrary.lifecycle.StateEvent2;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.ClearScreenHelper;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.DialogUtils;
import com.quadedor.vv.baselibrary.utils.FragmentTagUtils;
import com.quadedor.vv.baselibrary.utils.FreeFormUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.VibratorUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.comment.event.CommentEventMarker;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.event.ProgressEvent;
import com.quadedor.vv.online.event.TextFlagEvent;
import com.quadedor.vv.online.listener.ActionCallback;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.smallvideo.SmallVideoDataRegistry;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.online.view.LongClickShareMenu;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerReportHandler;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.PlayerWrapperImpl;
import com.quadedor.vv.small.fullplayer.FullScreenExitEvent;
import com.quadedor.vv.player.event.NamedToggle;
import com.quadedor.vv.player.event.SwitchState;
import com.quadedor.vv.player.event.TrackEvent;
import com.quadedor.vv.player.preload.PreloadPlayerManager;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.fullPlayer.FullPlayerDataReportBean;
import com.quadedor.vv.report.inhouse.player.UgcVideoPlayerReportBean;
import com.quadedor.vv.report.thirdparty.ThirdPartyErrorMapper;
import com.quadedor.vv.report.thirdparty.bean.PlayReportExtraBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.SmallVideoAdsController;
import com.quadedor.vv.small.ads.listener.AdPlayListener;
import com.quadedor.vv.small.ads.report.AdPlayReporter;
import com.quadedor.vv.small.ads.report.AdReportHelper;
import com.quadedor.vv.small.detail.containpage.ContainPageTag;
import com.quadedor.vv.small.detail.containpage.viewpager.PreloadCallback;
import com.quadedor.vv.small.detail.containpage.viewpager.PreloadPlayerProxy;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.DetailPageHolder;
import com.quadedor.vv.small.detail.detailpage.controller.CommonVerticalController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPagePlayController;
import com.quadedor.vv.small.detail.detailpage.model.DetailPageDataModel;
import com.quadedor.vv.small.detail.detailpage.player.SmallVideoPlayerReportHandler;
import com.quadedor.vv.small.detail.detailpage.view.adphotos.PhotosAdHolder;
import com.quadedor.vv.small.detail.detailpage.view.adphotos.PhotosAdLayout;
import com.quadedor.vv.small.detail.detailpage.view.bottomtiparea.BottomTipArea;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetController;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetDetailFragment;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetTapEvent;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetTextInfo;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageViewPagerManager;
import com.quadedor.vv.small.detail.detailpage.view.imageset.PageSelectedEvent;
import com.quadedor.vv.small.detail.detailpage.view.userarea.UserAreaController;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.rv.RevealDelegate;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarShowEvent;
import com.quadedor.vv.small.eventbus.BooleanEvent;
import com.quadedor.vv.small.eventbus.CodeTextEvent;
import com.quadedor.vv.small.eventbus.IntPairEvent;
import com.quadedor.vv.small.eventbus.NameEvent;
import com.quadedor.vv.small.manager.PlayerLoopingManager;
import com.quadedor.vv.small.manager.VideoLayoutHelper;
import com.quadedor.vv.small.report.imageset.ImageSetDataReportBean;
import com.quadedor.vv.small.videocontainer.VideoContainerListener;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SmallVideoDetailView2 extends CommonVerticalVideoDetailComponentDelegate implements PreloadCallback, SmallVideoDetailOverlay {

    /**
     * Page data provider from the pager adapter. setOnAdapterSizeCallBack also copies it into
     * state.containPagerHelper and presenter.containPageItem, and obtainPlayer hands it to every
     * newly built SmallPlayControlView.
     */
    SmallVideoDetailViewAdapter.PageDataProvider adapterSizeCallback;
    /**
     * Set only by createControllerFor. Until that runs it is null, so visibilityProvider can
     * return null and onImageSetDetailDoubleTapEvent does nothing.
     */
    protected CommonVerticalController controller;
    /**
     * Gate for showShare. onCanShowLongCLickView clears it at once on a false event and restores
     * it through enableShare 50 ms after a true event.
     */
    public boolean canShare = true;
    public SmallVideoDetailDelegate presenter;
    PreloadPlayerProxy pagerProxy;
    private VideoContainerListener itemCallback;
    private SmallVideoDetailListener operateListener;
    /**
     * Despite its name, it holds whether the context was in free-form window mode. bindPageItemAt
     * sets it after every bind, and stopMonitoring sets it to true the first time it finds
     * free-form mode so that only the next stop does the release.
     */
    boolean isTablet = false;
    /**
     * Lets PreloadPlayerProxy ask whether this page is the visible one, using the page's
     * user-visible hint, and reach the current controller without holding a reference to the whole
     * view.
     */
    private PreloadPlayerProxy.PlayerStateProvider visibilityProvider = new PreloadPlayerProxy.PlayerStateProvider() {
        @Override
        public boolean isCurrentPlay() {
            return getUserVisibleHint();
        }

        @Override
        public CommonVerticalController getController() {
            return controller;
        }
    };
    /**
     * Invoked only when setUserVisibleHint receives true, once for each such call, including
     * repeat calls while the page is already visible.
     */
    private ActionCallback eventListener;

    /**
     * super must run first because the delegate is built from the inherited state object. The
     * component tag includes hashCode so that two pages alive at once get different tags.
     */
    protected SmallVideoDetailView2(Context context, Bundle args, ActionCallback activeListener) {
        super(context, args);
        setComponentTag("SmallVideoDetailView_" + hashCode());
        presenter = new SmallVideoDetailDelegate(this, state);
        pagerProxy = new PreloadPlayerProxy(visibilityProvider);
        this.eventListener = activeListener;
    }

    /**
     * 获取小视频详情布局View
     *
     * @param context       Context
     * @param detailPageItem 小视频列表详情数据
     * @param activeListener 页面可见时回调
     * @return view
     */
    public static SmallVideoDetailView2 newInstance(Context context,
                                                    @NonNull SmallVideoDetailPageItem detailPageItem,
                                                    int showType, boolean isInFragment,
                                                    ActionCallback activeListener) {
        // This factory always passes false for the aggregation-single flag. Callers that need true
        // call buildArgs directly and construct through a subclass or the protected constructor.
        Bundle args = buildArgs(detailPageItem, false, showType, isInFragment);
        return new SmallVideoDetailView2(context, args, activeListener);
    }

    /**
     * Packs the page item and display flags into a new Bundle under fixed string keys.
     * auto_pop_comment is always written as false here, and the item is stored as a Parcelable, so
     * SmallVideoDetailPageItem must implement Parcelable.
     */
    public static Bundle buildArgs(@NonNull SmallVideoDetailPageItem detailPageItem,
                                   boolean aggregationEpisodeSingle,
                                   int showType, boolean isInFragment) {
        Bundle args = new Bundle();
        args.putParcelable("detail_args_key", detailPageItem);
        args.putBoolean("auto_pop_comment", false);
        args.putBoolean("aggregation_single", aggregationEpisodeSingle);
        args.putInt("VIDEO_SHOW_TYPE_KEY", showType);
        args.putBoolean("extra_is_in_fragment", isInFragment);
        return args;
    }

    /**
     * Picks the light layout only when a page model exists and its pendingReload flag is set. A
     * null page model falls through to the regular detail layout, so this is safe to call before
     * any item is bound.
     */
    @Override
    public int getContentLayout() {
        DetailPageDelegate pageModel = presenter.pageModel;
        if (pageModel != null && pageModel.pendingReload) {
            return R.layout.kxk_sdk_small_ugc_fragment_small_detail_light;
        } else {
            return R.layout.ugc_fragment_small_detail;
        }
    }

    /**
     * Resets the delegate for a view that may be reused. The pending page item, pending-event flag
     * and preloading flag are cleared so the next setUserVisibleHint(true) can request a detail
     * preload again, and the cover URL is cleared.
     */
    @Override
    public void onContentReady() {
        super.onContentReady();
        presenter.pendingPageItem = null;
        presenter.isPendingEvent = false;
        presenter.isPreLoading = false;
        presenter.pageModel.clearCoverUrl();
        // The user area is made fully opaque again unless a clear-screen default key is active, in
        // which case it stays at whatever alpha the clear-screen mode left.
        if ((presenter.userAreaController != null) && !ClearScreenHelper.getInstance().hasDefaultKey()) {
            UserAreaController userAreaController = presenter.userAreaController;
            userAreaController.applyAlpha(1.0f);
        }

        if (presenter.pageModel.lottieLoadingView != null) {
            presenter.pageModel.lottieLoadingView.setRotation(0);
        }

        VideoLog.debug("SmallVideoDetailDelegate", "INTO_DETAIL reset " + presenter.hashCode());
        // The bitmap is cleared before an opaque black ColorDrawable (alpha FF, RGB zero) is set,
        // so the previous video's frame is not shown while the new cover loads.
        if (presenter.pageModel.coverImage != null) {
            presenter.pageModel.coverImage.setImageBitmap(null);
            presenter.pageModel.coverImage.setImageDrawable(new ColorDrawable(0xFF000000));
        }
    }

    /**
     * Scrolling is turned off while intent data is read. stopMonitoring turns it back on. A null
     * current item gives 0 for both sizes and skips preloading, because a null item is treated as
     * not downloadable.
     */
    @Override
    public void getIntentData() {
        super.getIntentData();
        presenter.isScrollEnabled = false;
        final SmallVideoDetailPageItem currentItem = presenter.pageModel.currentItem;
        boolean isDownloadable = currentItem != null && currentItem.isDownloadable;
        int total = currentItem == null ? 0 : currentItem.total;
        int count = currentItem == null ? 0 : currentItem.count;
        // total and count are passed as the first two size arguments of initRecyclerPreload.
        // createPlayerController passes the play width and height in the same positions, and
        // setWidgetListener uses total as width and count as height.
        if (isDownloadable) {
            presenter.initRecyclerPreload(total, count, currentItem.resolveVideoId());
        }
    }

    /**
     * Returns true whenever PlayerStateHolder reports a non-empty source, so the parent's
     * visibility is then ignored for this page. A null or empty source returns false.
     */
    @Override
    public boolean isIgnoreParentVisible() {
        return !TextUtils.isEmpty(PlayerStateHolder.getSource());
    }

    /**
     * Builds a DetailPagePlayController with a fresh DetailPageDataModel and this page's delegate,
     * and also stores it in the controller field that visibilityProvider and the image-set tap
     * handler read.
     */
    @Override
    protected CommonVerticalController createControllerFor(DetailPageView host) {
        controller = new DetailPagePlayController(host, new DetailPageDataModel(), presenter, null);
        return controller;
    }

    /**
     * Casts the delegate's fragment to DetailPageView, so the delegate's fragment must implement
     * that interface when this is called, or a ClassCastException is thrown.
     */
    @Override
    protected DetailPageView refreshParentMatch() {
        return (DetailPageView) presenter.fragment;
    }

    /**
     * One provider is stored in three places. Calling this again replaces all three, while players
     * already built in obtainPlayer keep the provider they were given.
     */
    public void setOnAdapterSizeCallBack(SmallVideoDetailViewAdapter.PageDataProvider adapterSizeCallback) {
        this.adapterSizeCallback = adapterSizeCallback;
        state.containPagerHelper = adapterSizeCallback;
        presenter.containPageItem = adapterSizeCallback;
    }

    @Override
    public void onInitContent() {
        super.onInitContent();
        presenter.initViewsAndExtras();
    }

    /**
     * Only forwards the loading flag to the operate listener. With no listener set the call has no
     * effect.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (operateListener != null) {
            operateListener.onVisibilityChanged(isLoading);
        }
    }

    /**
     * Ordinary shares go to the inherited dialog. Ad shares and UGC native-ad shares open the ad
     * controller's more dialog for the provider's current video id, which is null without a
     * provider. If that share is an ad and there is no ad controller, nothing is shown and the
     * dismiss listener is never attached.
     */
    @Override
    public void showShareDialog(ShareData shareData, DialogInterface.OnDismissListener listener) {
        if (!shareData.isAdsType() && !shareData.isUgcNativeAd) {
            super.showShareDialog(shareData, listener);
        } else if (presenter.adController != null) {
            SmallVideoDetailViewAdapter.PageDataProvider provider = presenter.containPageItem;
            String videoId = provider == null ? null : provider.getCurrentVideoId();
            presenter.adController.showMoreDialog(videoId);
        }
    }

    /**
     * Returns silently while canShare is false. Otherwise it opens the dialog and then sets the
     * page's detail overlays to alpha 0, so they are hidden behind the dialog.
     */
    @Override
    public void showShare(ShareData shareData) {
        if (!canShare) {
            return;
        }
        showShareDialog(shareData, null);
        presenter.changePageDetailAlpha(0.0f);
    }

    /**
     * Forwards the flag and phase to the preload proxy, which holds the preload state for this
     * page.
     */
    @Override
    public void setCanPreloadVideoPlayer(boolean isCanPreLoad, int phase) {
        this.pagerProxy.setCanPreloadVideoPlayer(isCanPreLoad, phase);
    }

    /**
     * itemCallback receives scroll offsets in setVideoScale. The delegate's copy receives matrix
     * callbacks in applyVideoMatrix. stopMonitoring clears only this field, not the delegate's
     * copy.
     */
    public void setOnItemCallBackListener(VideoContainerListener callBackListener) {
        this.itemCallback = callBackListener;
        if (presenter != null) {
            presenter.videoContainerListener = callBackListener;
        }
    }

    /**
     * operateListener receives loading changes through setLoading. The delegate's pageCallback
     * receives item removals through updateItemInfo.
     */
    public void setOnSmallVideoOperateListener(SmallVideoDetailListener operateListener) {
        this.operateListener = operateListener;
        presenter.pageCallback = operateListener;
    }

    /**
     * 恢复长按分享
     */
    private void enableShare() {
        // Posted from onCanShowLongCLickView 50 ms after a true event. A false event that arrives
        // inside that delay is overwritten when this runs.
        this.canShare = true;
    }

    /**
     * 预加载播放器
     */
    final class PreloadPlayerTask implements Runnable {
        /**
         * Runnable posted by onInitData when the preload has to wait for a later message loop
         * turn. It re-reads the owner's pagerProxy when it runs rather than when it is posted.
         */
        final SmallVideoDetailView2 owner;

        PreloadPlayerTask(SmallVideoDetailView2 owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (owner.pagerProxy != null) {
                owner.pagerProxy.preloadPlayer();
            }
        }
    }

    /**
     * Delegates downward-swipe preloading to the proxy, which decides whether and what to preload.
     */
    @Override
    public void preloadPlayerWhenMoveDown() {
        this.pagerProxy.preloadPlayerWhenMoveDown();
    }

    /**
     * Sends the ad attribution report around a progress visibility change. It does so only for ad
     * videos whose ad controller has a reporter and a video, and whose id is not in adSet;
     * onNegativeFeedbackEvent adds ids to that set.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        super.setProgressVisible(visible);

        OnlineVideo video = presenter.currentVideo;
        if ((video != null) && video.isAdsType()) {
            SmallVideoAdsController adController = presenter.adController;
            if (adController != null && adController.reporter != null && adController.video != null
                    && !adController.adSet.contains(adController.video.videoId)) {
                AdReportHelper reporter = adController.reporter;
                // When paused, the play time is the full duration times 1000 (15 becomes 15000).
                // Otherwise it is the controller's current playState value. The paused flag also
                // becomes the completion flag.
                int playTime = adController.paused
                        ? adController.video.getDuration() * 1000
                        : adController.playState;
                boolean isComplete = adController.paused;
                // Becoming visible only records the start time. The report is sent on the next
                // hide, so a show without a later hide reports nothing.
                if (visible) {
                    reporter.startTime = System.currentTimeMillis();
                    return;
                }
                reporter.endTime = System.currentTimeMillis();
                AdDataProvider dataProvider = reporter.listener;
                // The report needs a source id from the reporter's data provider. It is sent with
                // completion code 2 when paused and 1 otherwise. Without a source id only an error
                // is logged.
                if (dataProvider != null && dataProvider.getSourceId() != null) {
                    VideoLog.info("AdMainReportHandler",
                            "ad3sAttributionReport playTime:  " + playTime + "  mPlayBeginTs:  " + reporter.startTime
                                    + "  mPlayEndTs: " + reporter.endTime + "   isPlayComplete:  " + isComplete);
                    UgcSdkUnifyReportHelper.report3sAttribution(reporter.listener.getSourceId(), playTime,
                            reporter.startTime, reporter.endTime, isComplete ? 2 : 1);
                } else {
                    VideoLog.error("AdMainReportHandler", "ad3sAttributionReport ADModel is null !");
                }
            }
        }
    }

    /**
     * Runs after the inherited data init and then preloads a player. A current video whose
     * mLoadUiType is 3 is logged as already preloaded and skipped.
     */
    @Override
    public void onInitData() {
        super.onInitData();
        VideoLog.debug("SmallVideoDetailView", "try preload player when init data");
        if (presenter != null && (presenter.getCurrentVideo() != null)) {
            if (presenter.getCurrentVideo().mLoadUiType == 3) {
                VideoLog.info("SmallVideoDetailView", "preloadPlayer has done");
                return;
            }
        }

        // shouldPostPreparePlayer, an inherited flag, defers the preload to a posted
        // PreloadPlayerTask. Otherwise it runs at once. A missing proxy is reported through
        // DebugUtils2 instead of throwing.
        if (shouldPostPreparePlayer) {
            VideoLog.info("SmallVideoDetailView", "preloadPlayer shouldPostdelay");
            post(new PreloadPlayerTask(this));
        } else if (pagerProxy != null) {
            pagerProxy.preloadPlayer();
        } else {
            DebugUtils2.reportError("preload proxy empty");
        }
    }

    /**
     * Builds a fresh SmallPlayControlView from the bean and the delegate's resize callback, and
     * records it as the delegate's detail widget so the visibility and focus handlers reach this
     * player. It then wraps the view in a PlayerWrapperImpl.
     */
    @Override
    public PlayerWrapper obtainPlayer(PlayerBean playerBean) {
        SmallVideoDetailViewAdapter.PageDataProvider sizeCallback = adapterSizeCallback;
        presenter.getContext();
        DetailPageHolder.getInstance();
        SmallPlayControlView playControlView =
                new SmallPlayControlView(presenter.getContext(), playerBean, presenter.resizeCallback);
        presenter.detailWidget = playControlView;
        if (presenter.pageModel != null) {
            // Looping is set for the current item only when a page model exists.
            PlayerLoopingManager.setPlayerLooping(playControlView.playController,
                    presenter.pageModel.currentItem);
        }
        // Auto-play of the next card is always enabled for players built here. The adapter
        // provider lets the player ask the pager about the next item.
        playControlView.setCanAutoPlayNextCard(true);
        playControlView.setOnAdapterSizeCallBack(sizeCallback);
        return new PlayerWrapperImpl(playControlView);
    }

    /**
     * Keeps the wrapper on the delegate. If a reveal preloader already exists, the player's reveal
     * view becomes one of its targets. getPlayerContainer is cast to SmallPlayControlView, so
     * wrappers passed in must hold that type.
     */
    @Override
    public void bindPlayer(PlayerWrapper playerWrapper) {
        presenter.playerBean = playerWrapper;

        if (presenter.rvPreloader != null) {
            presenter.rvPreloader.addTargets(
                    ((SmallPlayControlView) playerWrapper.getPlayerContainer()).getRevealView());
        }

        // The cover delegate is attached only outside SDK play mode. stopMonitoring detaches it
        // again by setting null.
        if (!PreloadPlayerManager.isPlayModeSdk()) {
            ((SmallPlayControlView) presenter.playerBean.getPlayerContainer())
                    .setCoverDelegate(presenter.coverDelegate);
        }
    }

    /** Hands the current play control view this page's callbacks again (the page stayed, its player view may not). */
    public void resetCallBackInPlayView() {
        setWidgetListener(presenter.detailWidget);
    }

    /**
     * A null view is ignored. Each call installs a new PlayerEventListener and resets the
     * auto-play toast flag, so calling it again after the player view changes rebinds every
     * callback to this page.
     */
    @Override
    public void setWidgetListener(SmallPlayControlView playControlView) {
        if (playControlView == null) {
            return;
        }
        presenter.detailWidget = playControlView;
        playControlView.setResizePlayViewCallBack(presenter.resizeCallback);
        playControlView.setPlayerControllerListener(
                new PlayerEventListener(presenter, playControlView));
        if (presenter.autoPlayController != null) {
            VideoLog.debug("SmallVideoDetailDelegate", "showAutoPlay mShowAutoPlayToast : " + presenter.autoPlayController);
            presenter.autoPlayToastShown = false;
            // The server-switch permission is re-read from shared preferences on each bind and
            // defaults to true when nothing is stored.
            presenter.allowServerSwitch = SpUtils.getBoolean("sp_server_play_allow_switch", true);
            playControlView.setShowAutoPlay(presenter.autoPlayController);
        }
        // The four optional listeners are attached only when the page model holds them. A missing
        // one leaves the player's previous listener in place rather than clearing it.
        if (presenter.pageModel != null && presenter.pageModel.progressListener != null) {
            playControlView.setIAdImageClock(presenter.pageModel.progressListener);
        }
        if (presenter.pageModel != null && presenter.pageModel.playerStateCallback != null) {
            playControlView.setIVideoPlayCountDownListener(presenter.pageModel.playerStateCallback);
        }
        if (presenter.pageModel != null && presenter.pageModel.userAreaListener != null) {
            playControlView.setIShowAggregationCard(presenter.pageModel.userAreaListener);
        }
        if (presenter.pageModel != null && presenter.pageModel.playerUrlListener != null) {
            playControlView.setVideoNotFoundListener(presenter.pageModel.playerUrlListener);
        }
        // From here the page model and its current item are used without null checks, so a bound
        // item is a precondition at this point.
        playControlView.setIVisibleStatus(presenter.fragment);
        playControlView.setImageLoaderHelper(new RequestHost((FragmentActivity) presenter.getContext()));
        playControlView.setFrom(presenter.pageModel.currentItem.pageType);
        SmallVideoDetailPageItem item = presenter.pageModel.currentItem;
        // total and count serve as video width and height. For example, 720 by 1280 sets both
        // dimensions, and setScaleTypeBySize chooses the scale type from that ratio.
        int width = item.total;
        int height = item.count;
        playControlView.setVideoWidth(width);
        playControlView.setVideoHeight(height);
        playControlView.setScaleTypeBySize(width, height);
        playControlView.setVideoContainer(presenter.pageModel.videoContainer);
        PlayerView playerView = playControlView.getPlayerView();
        // The delegate becomes the rotate listener and horizontal mode is turned off.
        // refreshLayout removes this rotate listener again.
        if (playerView != null && playerView.getUnitedPlayerView() != null) {
            playerView.getUnitedPlayerView().setOnPlayerViewRotateListener(presenter);
            playerView.getUnitedPlayerView().setHorizontalModel(false);
        }
        // On large screens the player view's padding is reset to zero on every bind.
        if (ScreenUtils.isLargeScreen() && playerView != null) {
            playerView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Returns null for a null video. Otherwise it returns a report handler: AdPlayReporter for ad
     * videos, passed the ad view controller when one exists, and SmallVideoPlayerReportHandler for
     * all other videos.
     */
    @Override
    public PlayerReportHandler createPlayerController(PlayerBean playerBean, OnlineVideo video) {
        if (video == null) {
            return null;
        }

        // 尚未创建且 fw 为 true 时才创建
        if ((presenter.rvPreloader == null) && video.fw) {
            // The reveal preloader is created lazily, at most once, when the video's fw flag is
            // set. It then gets the cover image and, if a player is already bound, that player's
            // reveal view as targets.
            int height = (video.getPlayHeight());
            presenter.initRecyclerPreload(video.getPlayWidth(), height, video.videoId);

            if (presenter.rvPreloader != null) {
                presenter.rvPreloader.addTarget(new RevealDelegate.RevealTarget(presenter.pageModel.coverImage));
                if (presenter.playerBean != null) {
                    presenter.rvPreloader.addTargets(((SmallPlayControlView) presenter.playerBean.getPlayerContainer()).getRevealView());
                }
            }
        }

        SmallVideoPlayerReportHandler handler;
        if (presenter.getContext() != null && presenter.getContext() instanceof ContainPageTag) {
            if (playerBean != null) {
                presenter.getContext();
            }
        }

        // Both branches report against the current item's video but take the click URL and user id
        // for PlayReportExtraBean from the video passed in, so the two can differ while items are
        // being swapped.
        if (video.isAdsType()) {
            presenter.getContext();
            OnlineVideo currentVideo = presenter.pageModel.currentItem.video;
            String source = video.getClickUrl();
            String uuid = video.getUserId();
            PlayReportExtraBean extraBean = new PlayReportExtraBean(source, uuid);
            ImmersiveAdController controller = presenter.adController != null ? presenter.adController.adView : null;
            handler = new AdPlayReporter(currentVideo, playerBean, extraBean, false, controller);
        } else {
            presenter.getContext();
            OnlineVideo currentVideo = presenter.pageModel.currentItem.video;
            String source = video.getClickUrl();
            String uuid = video.getUserId();
            PlayReportExtraBean extraBean = new PlayReportExtraBean(source, uuid);
            handler = new SmallVideoPlayerReportHandler(currentVideo, playerBean, extraBean, false);
        }

        // The handler starts from the current item's index as its last play position, whichever
        // branch built it.
        handler.lastPlayPosition = presenter.pageModel.currentItem.index;
        return handler;
    }

    /**
     * Mirrors bindPlayer after the inherited binding: stores the wrapper, records its container as
     * the detail widget, reinstalls the resize callback and resets the video container's layout.
     */
    @Override
    public void bindPlayerBean(PlayerBean playerBean, PlayerWrapper playerWrapper) {
        super.bindPlayerBean(playerBean, playerWrapper);
        presenter.playerBean = playerWrapper;
        if (playerWrapper != null) {
            SmallPlayControlView playControlView = (SmallPlayControlView) playerWrapper.getPlayerContainer();
            presenter.detailWidget = playControlView;
            if (playControlView != null) {
                playControlView.setResizePlayViewCallBack(presenter.resizeCallback);
            }
        }
        if (presenter.pageModel != null) {
            VideoLayoutHelper.getInstance().resetVideoLayout(presenter.pageModel.videoContainer);
        }
        // The start id set by setStartVideoId is cleared once a bean for that same video is bound.
        // An empty cached id skips the comparison, and then the bean's video id is not read.
        if (!TextUtils.isEmpty(presenter.cachedVideoId) && presenter.cachedVideoId.equals(playerBean.videoId)) {
            presenter.cachedVideoId = null;
        }
    }

    /**
     * Does nothing while the delegate has no current video. State values other than 1, 2, 3 and
     * 1000 are ignored.
     */
    @Override
    public void applyVideoMatrix(Matrix matrix, int state) {
        if (presenter.currentVideo == null) {
            return;
        }

        switch (state) {
            // State 2 hides the seek bar and overlays and passes the matrix to the container
            // listener. No report is sent in this state.
            case 2:
                presenter.setSeekBarVisible(false);
                presenter.changePageDetailAlpha(0.0f);
                if (presenter.videoContainerListener != null) {
                    presenter.videoContainerListener.applyTransform(matrix);
                }
                break;
            case 1:
            case 3:
            case 1000:
                // States 1, 3 and 1000 send one immediate trace report. The content id is left
                // unset when the current item or its video is null.
                UgcVideoPlayerReportBean reportBean = new UgcVideoPlayerReportBean();
                final SmallVideoDetailPageItem pageItem = presenter.pageModel.currentItem;
                if ((pageItem != null) && (pageItem.video != null)) {
                    reportBean.contentId = pageItem.video.videoId;
                }
                ReportFacade.onTraceImmediateEvent("004|001|233|203", reportBean);

                // Matrix.getValues fills nine entries, and index 0 is the horizontal scale. A
                // scale of 1.5 calls onStop, and 1.0 or below calls onDestroy. In both cases
                // onStart follows after the optional 5 ms vibration.
                float[] values = new float[9];
                matrix.getValues(values);
                if (values[0] > 1) {
                    if (presenter.videoContainerListener != null) {
                        presenter.videoContainerListener.onStop();
                    }
                } else {
                    if (presenter.videoContainerListener != null) {
                        presenter.videoContainerListener.onDestroy();
                    }
                }

                // The vibration runs only when haptic feedback is enabled and the device reports
                // an LRA vibrator. Either check failing skips it silently.
                boolean supported = VibratorUtils.isHapticFeedbackEnabled();
                boolean isBasicEffectSupported = VibratorUtils.isLraSupported();
                if (supported && isBasicEffectSupported) {
                    VibratorUtils.vibrate(5);
                }
                if (presenter.videoContainerListener != null) {
                    presenter.videoContainerListener.onStart();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Outside the pager the scroll listener always receives 0. Inside it, the scale is passed
     * through and also used as the overlay alpha.
     */
    @Override
    public void setVideoScale(float scale, boolean fromViewPager) {
        if (itemCallback != null) {
            itemCallback.onScroll(fromViewPager ? scale : 0);
        }
        if (presenter != null) {
            presenter.changePageDetailAlpha(scale);
            SmallVideoDetailDelegate delegate = presenter;
            // The ad card alpha is snapped to 0 or 1 at a 0.9 threshold. For example, 0.95 gives
            // 1.0 and 0.5 gives 0.0.
            float alpha = scale >= 0.9f ? 1.0f : 0.0f;
            SmallVideoAdsController adController = delegate.adController;
            if (adController != null) {
                ImmersiveViewContainer container = ImmersiveContainerUtils.getPrimaryContainer(adController.adView);
                if (container instanceof AdIntroduceCardView) {
                    AdIntroduceCardView cardView = (AdIntroduceCardView) container;
                    if (cardView.getAdCardView() instanceof AdSmallVideoSlidingViewV2) {
                        AdSmallVideoSlidingViewV2 adCardView = (AdSmallVideoSlidingViewV2) cardView.getAdCardView();
                        // In sliding states other than 4, only the card alpha changes. In state 4,
                        // alpha 0 pauses a playing ad player and alpha 1 resumes a paused one.
                        if (adCardView.getCurrentState() != 4) {
                            adCardView.setAlpha(alpha);
                            return;
                        }
                        if (adCardView.getCurrentState() == 4 && (alpha == 0.0f || alpha == 1.0f)) {
                            adCardView.setAlpha(alpha);
                            AdPlayListener listener = adController.listener;
                            if (listener != null && listener.getPlayer() != null) {
                                PlayerWrapper player = adController.listener.getPlayer();
                                if (alpha == 0.0f) {
                                    if (player.isPlaying()) {
                                        player.pause("onAdLandingPageVisibilityChanged");
                                        return;
                                    }
                                } else if (player.isPaused()) {
                                    player.play();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Undoes the preloader and rotate-listener wiring done in bindPlayer and setWidgetListener.
     * Because the player container is dereferenced without a check, the delegate must hold a
     * player whenever the reveal preloader exists.
     */
    @Override
    public void refreshLayout() {
        if (presenter.rvPreloader != null) {
            presenter.rvPreloader.removeTargets(((SmallPlayControlView) presenter.playerBean.getPlayerContainer()).getRevealView());
            BasePlayControlView playControlView = (SmallPlayControlView) presenter.playerBean.getPlayerContainer();
            if (playControlView != null) {
                PlayerView playerView = playControlView.getPlayerView();
                if (playerView != null) {
                    if (playerView.getUnitedPlayerView() != null) {
                        playerView.getUnitedPlayerView().removePlayerViewRotateListener();
                    }
                }
            }
        }
    }

    /**
     * Stores a video id that bindPlayerBean clears once a player for that id is bound.
     */
    public void setStartVideoId(String startVideoId) {
        presenter.cachedVideoId = startVideoId;
    }

    /**
     * Besides the inherited handling, this is where the page's visible and hidden work happens.
     * onDetachedFromWindow calls it with false, and onUgcDetailViewAttachEvent calls it again with
     * true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (eventListener != null && isVisible) {
            eventListener.invoke();
        }
        // The delegate's ad-loading flag and the player widget both follow the page's visibility.
        presenter.isLoadingAd = isVisible;
        if (presenter.detailWidget != null) {
            presenter.detailWidget.setIsVisible(isVisible);
        }

        // Captured before the delegate's visibility flag changes, so the hidden path below can
        // save the id of the video that was showing.
        OnlineVideo video = presenter.getCurrentVideo();
        if (isVisible) {
            // A detail preload is requested only when visible, not already preloading, and the
            // video is either an image set with a valid play URL and preType 4, or has preType 5.
            // Every other case only logs why it stopped.
            OnlineVideo preloadVideo = presenter.getCurrentVideo();
            if (null == preloadVideo) {
                VideoLog.debug("SmallVideoDetailDelegate",
                        "tryRequestPreLoadVideoDetail return for video is null ");
            } else if (presenter.isPreLoading) {
                VideoLog.debug("SmallVideoDetailDelegate",
                        "tryRequestPreLoadVideoDetail return for mPreLoadDetailAlready is true ");
            } else {
                boolean isImageValid = preloadVideo.isImageSet && URLUtil.isValidUrl(preloadVideo.getPlayUrl())
                        && preloadVideo.preType == 4;
                boolean isImageAdValid = (preloadVideo.preType == 5);
                if (isImageValid || isImageAdValid) {
                    SmallVideoDetailPageItem currentItem = presenter.pageModel.currentItem;
                    presenter.preLoadVideoDetail(preloadVideo.videoId, preloadVideo.isFirstRefresh,
                            currentItem.index, currentItem.pageType, currentItem.extra);
                } else {
                    VideoLog.debugFormat("SmallVideoDetailDelegate", "tryRequestPreLoadVideoDetail return, isImageSet " +
                            "%s, preType %s", preloadVideo.isImageSet, preloadVideo.preType);
                }
            }
        }

        // The reveal preloader and the player container are told about each change, whether
        // visible or hidden.
        if (presenter.rvPreloader != null) {
            presenter.rvPreloader.onVisibilityChanged(isVisible);
        }

        if (presenter.playerBean != null && presenter.playerBean.getPlayerContainer() != null) {
            // The overlay is this view, no fragment: the page's own visibility decides.
            ((SmallPlayControlView) presenter.playerBean.getPlayerContainer())
                    .onFragmentVisibleChanged(isVisible, null);
        }

        // Any pending card runnable is always cancelled first, so repeated visible calls do not
        // stack it. When visible, exposure is reported at once if the list is shown, and the card
        // runnable is rescheduled after 1000 ms.
        if (presenter.userAreaController != null) {
            AggregationEpisodeArea episodeArea = presenter.userAreaController.aggregationEpisodeController;
            if (episodeArea.recyclerView != null) {
                episodeArea.recyclerView.removeCallbacks(episodeArea.showCardRunnable);
                if (isVisible) {
                    if (episodeArea.recyclerView.getVisibility() == View.VISIBLE) {
                        episodeArea.reportCardExposure();
                    }
                    episodeArea.recyclerView.postDelayed(episodeArea.showCardRunnable, 1000L);
                }
            }
        }

        // isInitialized holds the previous visibility. Going from visible to hidden outside SDK
        // mode saves the video id as the progress report key, while a second hidden call in a row
        // saves nothing.
        if (!PreloadPlayerManager.isPlayModeSdk() && !isVisible && presenter.isInitialized && (video != null)) {
            PlayerProgressCache.lastReportKey = video.videoId;
        }
        presenter.isInitialized = isVisible;
        if (isVisible) {
            // When the page becomes visible while its loading view is still shown, one trace
            // report is sent. OAID and device id fall back to the literal text "null", and
            // pageFrom 111 replaces pagerId with a fixed code.
            View loadingView = presenter.pageModel.loadingView;
            if ((loadingView != null) && loadingView.getVisibility() == View.VISIBLE && presenter.currentVideo != null) {
                final boolean videoIsHot = presenter.pageFrom == 111;
                final Context context = presenter.getContext();
                String upload = presenter.currentVideo.source;
                String upId = presenter.currentVideo.userId;
                String videoId = presenter.currentVideo.videoId;
                String index = String.valueOf(presenter.position);
                String requestId = presenter.currentVideo.ugcReqId;
                FullPlayerDataReportBean fullPlayerDataReportBean = new FullPlayerDataReportBean();
                fullPlayerDataReportBean.upSource = upload;
                fullPlayerDataReportBean.upId = upId;
                fullPlayerDataReportBean.contentId = videoId;
                fullPlayerDataReportBean.mPosId = index;
                fullPlayerDataReportBean.requestId = requestId;
                String oaid = DeviceIdProxy.getInstance().getOaid(context);
                fullPlayerDataReportBean.pagerId = TextUtils.isEmpty(oaid) ? "null" : oaid;
                if (videoIsHot) {
                    fullPlayerDataReportBean.pagerId = "054";
                }
                String localId = DeviceIdProxy.getInstance().getDeviceId(context);
                fullPlayerDataReportBean.pageSourceId = TextUtils.isEmpty(localId) ? "null" : localId;
                ReportFacade.onTraceImmediateEvent("004|040|02|203", fullPlayerDataReportBean);
            }
            // Every visible call sets the progress cache's scene id to the last saved report key,
            // which may come from an earlier page.
            PlayerProgressCache.setCurrentSceneId(PlayerProgressCache.lastReportKey);
        }

        // The image-set controller gets the cover images as indicator and overlay before its own
        // visibility update, so it uses this page's views.
        if (presenter.imageSetController != null) {
            presenter.imageSetController.pageIndicator = presenter.pageModel.coverImage;
            presenter.imageSetController.overlayView = presenter.pageModel.coverBgImage;
            presenter.imageSetController.setUserVisibleHint(isVisible);
        }

        // The bound controller always hears the change. The bottom layout follows isIconVisible
        // only when visible and only when a video item is set.
        if (presenter.userAreaController != null) {
            if (presenter.userAreaController.bindController != null) {
                presenter.userAreaController.bindController.setUserVisibleChange(isVisible);
            }
            if (isVisible) {
                VideoLog.debugFormat("UserAreaController", "setUserVisibleChange : ", Boolean.TRUE);
                if ((presenter.userAreaController.currentVideoItem != null)) {
                    ViewUtils2.setViewVisibility(presenter.userAreaController.bottomLayout,
                            presenter.userAreaController.isIconVisible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * EventBus throws if a subscriber is registered twice, so the isRegistered check lets this run
     * on every attach. stopMonitoring performs the matching unregister.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if ((presenter != null) && (presenter.userAreaController != null)
                && !EventBus.getDefault().isRegistered(presenter.userAreaController)) {
            EventBus.getDefault().register(presenter.userAreaController);
        }
    }

    /**
     * Detaching is treated as becoming hidden, so the hidden-path work in setUserVisibleHint runs
     * even when the pager never sends false.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setUserVisibleHint(false);
    }

    /**
     * Releases page resources after the inherited stop. In free-form window mode the first call
     * only marks isTablet and returns, so the release happens on a later call or after a rebind
     * outside free-form mode.
     */
    @Override
    public void stopMonitoring() {
        super.stopMonitoring();
        // 首次处于自由窗口模式时不走释放逻辑
        if (!isTablet && FreeFormUtils.isContextFreeForm(getContext())) {
            isTablet = true;
            return;
        }

        // Only this view's scroll listener is dropped. The delegate's copy of the listener stays
        // set.
        itemCallback = null;
        if (presenter.pageModel != null) {
            VideoLayoutHelper.getInstance().resetVideoLayout(presenter.pageModel.videoContainer);
        }
        if (presenter.fragment instanceof BaseView) {
            ((BaseView) presenter.fragment).setViewMaskVisible(false);
        }
        if (presenter.fragment instanceof BaseView) {
            ((BaseView) presenter.fragment).setViewMaskVisible(false);
        }
        // The preloader and popup manager are dropped and scrolling is re-enabled, which reverses
        // getIntentData.
        presenter.rvPreloader = null;
        presenter.isScrollEnabled = true;

        presenter.popupManager = null;

        // The ad view is destroyed only when present. The end-card visibility update runs whenever
        // an ad controller exists.
        if (presenter.adController != null) {
            if (presenter.adController.adView != null) {
                presenter.adController.autoScrollEnabled = true;
                presenter.adController.adView.destroy();
                if (presenter.adController.feedbackHelper != null) {
                    presenter.adController.feedbackHelper = null;
                }
            }
            presenter.adController.updateEndCardVisibility(true);
        }

        // The episode card is hidden and its delayed show runnable cancelled, so it cannot
        // reappear after the stop. Every pending request id is removed from the shared data
        // registry.
        if (presenter.userAreaController != null) {
            AggregationEpisodeArea episodeArea = presenter.userAreaController.aggregationEpisodeController;
            if (episodeArea != null) {
                VideoLog.debug("AggregationEpisodeArea", "onDestroyAggregationLayoutCard");
                if (episodeArea.recyclerView != null) {
                    episodeArea.setCardVisibility(View.GONE);
                    episodeArea.recyclerView.removeCallbacks(episodeArea.showCardRunnable);
                }
                ViewUtils2.setViewVisibility(episodeArea.maskView, View.GONE);
            }

            AggregationEpisodeArea area = presenter.userAreaController.aggregationEpisodeController;
            if (!Utils.isEmpty(area.pendingRequestIds)) {
                for (String id : (List<String>) area.pendingRequestIds) {
                    SmallVideoDataRegistry.getInstance().unregister(id);
                }
            }

            // Registration is checked first, so a user area that was never attached does not
            // trigger an EventBus error.
            if (EventBus.getDefault().isRegistered(presenter.userAreaController)) {
                EventBus.getDefault().unregister(presenter.userAreaController);
            }
        }

        if (presenter.imageSetController != null) {
            if (EventBus.getDefault().isRegistered(presenter.imageSetController)) {
                EventBus.getDefault().unregister(presenter.imageSetController);
            }
        }

        // 释放事件处理器
        presenter.handler.removeCallbacksAndMessages(null);

        // Passing null to removeCallbacksAndMessages above removes every pending callback and
        // message on the delegate's handler. Detaching the cover delegate here reverses
        // bindPlayer.
        if (presenter.playerBean != null && presenter.playerBean.getPlayerContainer() != null) {
            // 移除封面回调
            ((SmallPlayControlView) presenter.playerBean.getPlayerContainer()).setCoverDelegate(null);
        }
    }

    /**
     * Unmutes the ad when the end-card switch turns on. A disabled switch leaves the mute state as
     * it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEndCardEvent(SwitchState event) {
        if (event.enabled) {
            presenter.setAdMuted(false);
        }
    }

    /**
     * Gives focus back to the player container after the comment popup closes. It does nothing
     * without a bound player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallCommentDetailPopupWindowDismiss(CommentEventMarker ugcCommentDetailPopupWindowDismissEvent) {
        if (presenter.playerBean != null && presenter.playerBean.getPlayerContainer() != null) {
            ((SmallPlayControlView) presenter.playerBean.getPlayerContainer()).requestFocus();
        }
    }

    /**
     * Acts only when the event's first value equals the hashCode of the tagged fragment found from
     * the cover image, so events aimed at other hosts are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallSelectEvent(IntPairEvent event) {
        if (presenter == null) {
            return;
        }
        Fragment fragment = presenter.pageModel != null ?
                FragmentTagUtils.getInstance().findFragmentByTag("ugc_fragment_tag_ugc_sdk_base_fragment",
                        presenter.pageModel.coverImage) : null;
        if (event != null && fragment != null && event.firstValue == fragment.hashCode()) {
            // A second value different from this page's position switches ad state off. A matching
            // position switches it on and then shows or tears down the bound controller.
            if (presenter.position != event.secondValue) {
                presenter.handleAdState(false);
            } else {
                presenter.handleAdState(true);
                UserAreaController controller = presenter.userAreaController;
                if (controller.bindController != null) {
                    // With free unlock enabled, the bound controller's seek listener is removed,
                    // its play container emptied and the reference cleared. Otherwise the
                    // controller is told it has been shown.
                    if (UnlockManager.getInstance().freeUnlockEnabled) {
                        controller.bindController.removeSeekListener();
                        controller.playContainer.removeAllViews();
                        controller.bindController = null;
                    } else {
                        controller.bindController.onShown();
                    }
                }
            }

            if (presenter.fragment instanceof BaseView) {
                ((BaseView) presenter.fragment).setViewMaskVisible(false);
            }
        }
    }

    /**
     * The full-screen icon receives the inverse of the primary flag. The secondary flag goes to
     * the page controller only when it is a CommonVerticalController.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyMultiWindowMode(BooleanPairEvent event) {
        if (presenter != null && presenter.canShowFullScreen()) {
            presenter.updateFullScreenIcon(!event.primary);
        }
        if (state != null) {
            boolean second = event.secondary;
            DetailPageController pageController = state.pageController;
            if (pageController instanceof CommonVerticalController) {
                ((CommonVerticalController) pageController).refreshItemIfNeeded(second);
            }
        }
    }

    /**
     * The user area is not shown or hidden when there is no video, for non-small pages showing ads
     * that are not UGC native, for any non-native ad video, once the player is prepared, or when
     * the network is down.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowUserArea(SeekBarShowEvent event) {
        if (presenter.pageModel != null) {
            OnlineVideo video = presenter.getCurrentVideo();
            if (video == null) {
                return;
            }

            if (!presenter.isSmallPage() && video.isAdsType() && !video.isUgcNativeAd) {
                return;
            }

            SmallVideoFacade.getInstance();
            if (AdsHelper.getInstance().isAdVideo(video) && !video.isUgcNativeAd) {
                return;
            }

            boolean isVideoPlayStart = DetailPageDelegate.isPlayerPrepared();
            boolean netStateError = !NetworkUtils2.isNetworkConnected();
            if (isVideoPlayStart || netStateError) {
                return;
            }
            boolean show = event.visible;
            if (show) {
                // With a clear-screen default key active, or when the current item must show an
                // unlock view, the user-area views are left as they are. The userAreaHidden flag
                // is still cleared.
                if (presenter.userAreaController != null && !ClearScreenHelper.getInstance().hasDefaultKey()) {
                    UserAreaController controller = presenter.userAreaController;
                    SmallVideoDetailPageItem item = presenter.pageModel.currentItem;
                    boolean locked = item != null && item.video != null
                            && UnlockManager.getInstance().shouldShowUnlockView(item.videoId, item.video.isAdsType());
                    if (!locked) {
                        AggregationEpisodeArea area = controller.aggregationEpisodeController;
                        if (area.hasCards(item) && area.recyclerView != null) {
                            ViewUtils2.fadeInDefault(area.recyclerView);
                        }
                        // Views that are already visible get alpha 1 instead of a new fade-in,
                        // which avoids restarting the animation on views already on screen.
                        if (controller.parentContainer != null) {
                            if (controller.parentContainer.getVisibility() == View.VISIBLE) {
                                controller.parentContainer.setAlpha(1.0f);
                            } else {
                                ViewUtils2.fadeInDefault(controller.parentContainer);
                            }
                        }
                        if (controller.actionContainer != null) {
                            if (controller.actionContainer.getVisibility() == View.VISIBLE) {
                                controller.actionContainer.setAlpha(1.0f);
                            } else {
                                ViewUtils2.fadeInDefault(controller.actionContainer);
                            }
                        }
                        ExpandableTextView description = controller.expandableDescription;
                        if (description != null && description.extract && controller.expandHintView != null) {
                            if (controller.expandHintView.getVisibility() == View.VISIBLE) {
                                controller.expandHintView.setAlpha(1.0f);
                            } else {
                                ViewUtils2.fadeInDefault(controller.expandHintView);
                            }
                        }
                    }
                }
                presenter.userAreaHidden = false;
                if (presenter.bottomTipAreaController != null) {
                    SmallVideoDetailPageItem item = presenter.pageModel.currentItem;
                    // The tips fade in when there is no current item or no clear-screen key is
                    // active. Each tip is shown only if its own check allows it.
                    if (item == null || !ClearScreenHelper.getInstance().hasDefaultKey()) {
                        BottomTipArea tipArea = presenter.bottomTipAreaController;
                        if (BottomTipArea.canShowTip(item)) {
                            ViewUtils2.fadeInWithDuration(tipArea.hotRankView, 100L);
                        }
                        if (tipArea.shouldShowRelatedSearch(item)) {
                            ViewUtils2.fadeInWithDuration(tipArea.relatedSearchView, 100L);
                        }
                    }
                }
            } else {
                // Hiding fades out the three user-area views together and the applicable tips over
                // 100 ms, then marks the area hidden.
                presenter.userAreaHidden = true;
                if (presenter.userAreaController != null) {
                    UserAreaController controller = presenter.userAreaController;
                    ViewUtils2.fadeOutDefault(controller.parentContainer);
                    ViewUtils2.fadeOutDefault(controller.expandHintView);
                    ViewUtils2.fadeOutDefault(controller.actionContainer);
                }

                if (presenter.bottomTipAreaController != null) {
                    DetailPageDelegate pageModel = presenter.pageModel;
                    if (pageModel != null) {
                        SmallVideoDetailPageItem pageItem = pageModel.currentItem;

                        BottomTipArea tipArea = presenter.bottomTipAreaController;
                        if (BottomTipArea.canShowTip(pageItem)) {
                            ViewUtils2.fadeOutWithDuration(tipArea.hotRankView, 100L);
                        }
                        if (tipArea.shouldShowRelatedSearch(pageItem)) {
                            ViewUtils2.fadeOutWithDuration(tipArea.relatedSearchView, 100L);
                        }
                    }
                }
            }
            // The ad card visibility follows the seek bar when the page has an ad controller.
            if (presenter.adController != null) {
                presenter.adController.setUgcCardVisible(show);
            }
        }
    }

    /**
     * After a configuration change, ad state is reset, the full-screen state is recomputed, and
     * the full-screen icon update is posted for the current item.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (presenter != null) {
            presenter.resetAdState();
            presenter.updateFullScreenState(true);
            if (presenter.userAreaController != null && presenter.pageModel != null) {
                SmallVideoDetailPageItem item = presenter.pageModel.currentItem;
                if (item != null) {
                    presenter.userAreaController.postFullIconUpdate(item);
                }
            }

            // All dialogs are dismissed when the ad has a feedback helper or a special dialog is
            // showing. Both conditions can trigger the same dismissal.
            if (presenter.adController != null && presenter.adController.feedbackHelper != null) {
                DialogUtils.dismissAllDialog();
            }

            if (DialogUtils.isSpecialDialogShowing()) {
                DialogUtils.dismissAllDialog();
            }
        }
    }

    /**
     * Reads the inherited state directly rather than the delegate's page model. The cover is shown
     * only when the event names the current video and the progress cache holds no position for it
     * in its scene.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowVideoCover(NameEvent showVideoCoverEvent) {
        DetailPageDelegate pageModel = state;
        if (pageModel == null) {
            return;
        }
        String id = showVideoCoverEvent.name;
        if (pageModel.coverBgImage != null && pageModel.coverImage != null && pageModel.currentItem != null &&
                pageModel.currentItem.video != null) {
            if (TextUtils.equals(pageModel.currentItem.video.getVideoId(), id)) {
                if (!PlayerProgressCache.hasPosition(id, pageModel.currentItem.video.sceneType)) {
                    pageModel.setCoverVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * A false value disables the long-click share at once. A true value re-enables it after 50 ms,
     * using the inherited handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanShowLongCLickView(BooleanEvent booleanEvent) {
        if (!booleanEvent.value) {
            canShare = false;
        } else {
            handler.postDelayed(()-> enableShare(), 50);
        }
    }

    /**
     * Acts only when the event text matches the current video id and the event code matches the
     * video's export page source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcDetailViewAttachEvent(CodeTextEvent ugcDetailViewAttachEvent) {
        OnlineVideo video = presenter.getCurrentVideo();
        if (video == null) {
            return;
        }
        if (!TextUtils.isEmpty(ugcDetailViewAttachEvent.text) && !TextUtils.isEmpty(video.videoId) &&
                ugcDetailViewAttachEvent.text.equals(video.videoId) &&
                ugcDetailViewAttachEvent.code == video.ugcExportPageFrom) {
            // Only a visible page starts playback, and it then re-runs the visible path of
            // setUserVisibleHint, including the listener callback and the report checks.
            if (getUserVisibleHint()) {
                if (state.pageController instanceof CommonVerticalController) {
                    ((CommonVerticalController) state.pageController).playVideo(ugcDetailViewAttachEvent.text);
                }
                setUserVisibleHint(true);
            }
        }
    }

    /**
     * Forwards the count and video id to the inherited page controller. A null event, state or
     * controller is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCommentCount(CommentCountEvent event) {
        if (event == null) {
            return;
        }
        if (state != null) {
            int count = event.count;
            String videoId = event.videoId;
            DetailPageController pageController = state.pageController;
            if (pageController != null) {
                pageController.updateCommentCount(count, videoId);
            }
        }
    }

    /**
     * Mutes the ad only when the event names the last video id and the enabled flag is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageAdPlayCompleteEvent(final NamedToggle event) {
        if (event == null) {
            return;
        }
        if (TextUtils.equals(event.name, presenter.lastVideoId) && event.enabled) {
            presenter.setAdMuted(true);
        }
    }

    /**
     * Without a threadMode, EventBus delivers this on the posting thread. The handler ignores
     * events whose text differs from the last video id.
     */
    @Subscribe
    public void onImageAdVideoPlayStatusChangeEvent(TextFlagEvent event) {
        String videoId = event.text;
        if (!TextUtils.equals(videoId, presenter.lastVideoId)) {
            return;
        }

        ImageSetController imageSetController = presenter.imageSetController;
        if (imageSetController != null) {
            boolean isPlaying = event.enabled;
            ImageViewPagerManager pagerController = imageSetController.pagerController;
            // While playing, the play-status view is hidden and its animation cancelled. Otherwise
            // the view is shown and its animation restarted. The image-set pager and the ad-photos
            // layout follow the same rule.
            if (pagerController != null && pagerController.playStatusView != null) {
                pagerController.playStatusView.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
                if (isPlaying) {
                    pagerController.playStatusView.cancelAnimation();
                } else {
                    pagerController.playStatusView.playAnimation();
                }
            }
        }

        PhotosAdHolder adPhotosController = presenter.adPhotosController;
        if (adPhotosController != null) {
            boolean isPlaying = event.enabled;
            PhotosAdLayout adLayout = adPhotosController.layout;
            if (adLayout != null && adLayout.playStatusView != null) {
                adLayout.playStatusView.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
                if (isPlaying) {
                    adLayout.playStatusView.cancelAnimation();
                    return;
                }
                adLayout.playStatusView.playAnimation();
            }
        }
    }


    /**
     * Forwards image-set double taps to the controller once createControllerFor has created it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageSetDetailDoubleTapEvent(final ImageSetTapEvent event) {
        if (controller != null) {
            controller.onImageSetTap(event);
        }
    }

    /**
     * Has an effect only while ignoreVisibility is set, which the single-tap handler sets when it
     * opens the detail fragment. It moves the pager to the position chosen there, clears the flag,
     * re-enables dragging and swiping, and removes the fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageSelectBackEvent(final PageSelectedEvent event) {
        if (presenter == null || presenter.imageSetController == null) {
            return;
        }
        VideoLog.debug("ImageSetController", "onImageSelectBackEvent, imagePosition = " + event.position + "--- sIsOpenItem = "
                + presenter.imageSetController.ignoreVisibility);
        if (presenter.imageSetController.ignoreVisibility) {
            presenter.imageSetController.pagerController.setCurrentPosition(event.position);
            presenter.imageSetController.ignoreVisibility = false;
            if (presenter.imageSetController.context instanceof SmallVideoDetailUgcActivity) {
                ((SmallVideoDetailUgcActivity) presenter.imageSetController.context).setDragEnabled(true);
                ((SmallVideoDetailUgcActivity) presenter.imageSetController.context).setSwipeGestureEnabled(true);
            }
            presenter.imageSetController.destroyFragment();
        }
    }

    /**
     * Opens the image-set detail fragment for the current video. It returns early when the host
     * activity is not visible or the tap names another video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageSetSingleTapEvent(final ImageSetTextInfo event) {
        ImageSetController controller = presenter.imageSetController;
        if (controller == null || !ForegroundMonitor.getInstance().isActivityVisible(controller.context)) {
            return;
        }

        if (event.text == null || !event.text.equals(controller.video.videoId)) {
            return;
        }
        // Marks the fragment as open so that the back event in onImageSelectBackEvent is handled.
        controller.ignoreVisibility = true;
        // The detail page source is produced by ThirdPartyErrorMapper from the scene type.
        // firstReq is "1" when algorithm feedback is enabled for that scene and "0" otherwise.
        String detailPageSource = String.valueOf(ThirdPartyErrorMapper.mapErrorCode(controller.video.sceneType));
        String contentId = controller.video.videoId;
        String posId = String.valueOf(controller.position);
        String upId = controller.video.uploaderId;
        String upSource = controller.video.upSource;
        int sceneType = controller.video.sceneType;
        boolean isAlgReport = AlgDataManager.getInstance().isFeedbackEnabled(sceneType);
        ImageSetDataReportBean reportBean = new ImageSetDataReportBean();
        reportBean.posId = posId;
        reportBean.upId = upId;
        reportBean.upSource = upSource;
        reportBean.contentId = contentId;
        reportBean.detailPageSource = detailPageSource;
        reportBean.firstReq = isAlgReport ? "1" : "0";
        ReportFacade.onTraceImmediateEvent("004|086|01|203", reportBean);

        // Auto-play is stopped and, inside the secondary UGC activity, dragging and swiping are
        // turned off until onImageSelectBackEvent turns them back on.
        controller.pagerController.stopAutoPlay();
        if (controller.context instanceof SmallVideoDetailUgcActivity) {
            ((SmallVideoDetailUgcActivity) controller.context).setDragEnabled(false);
            ((SmallVideoDetailUgcActivity) controller.context).setSwipeGestureEnabled(false);
        }
        FragmentActivity activity = (FragmentActivity) controller.context;
        FragmentManager fm = activity.getSupportFragmentManager();
        // An existing fragment under the same tag causes a back-stack pop, so that normally only
        // one detail fragment is present. A failed pop is logged and the new fragment is added
        // anyway.
        ImageSetDetailFragment oldFragment = (ImageSetDetailFragment) fm.findFragmentByTag("IMAGE_SET_FRAGMENT_TAG");
        if (oldFragment != null) {
            VideoLog.debug("ImageSetController", "imageSetDetailFragment is exist, pop it.");
            try {
                fm.popBackStack();
            } catch (Exception e) {
                VideoLog.error("ImageSetController", "imageSetDetailFragment screen pop error.");
            }
        }
        // The context is cast to FragmentActivity, so the controller's context must be one.
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved.
        ImageSetDetailFragment fragment = ImageSetDetailFragment.newInstance(controller.pagerController.getRealPosition(),
                controller.imageUrls, controller.video.videoId);
        fm.beginTransaction().add(R.id.detail_container, fragment, "IMAGE_SET_FRAGMENT_TAG")
                .commitAllowingStateLoss();
        VideoLog.debug("ImageSetController", "imageSetDetailFragment is added.");
        // Sets the static autoScrolling flag on ImageSetController, which is shared by every
        // image-set page.
        ImageSetController.autoScrolling = true;
    }

    /**
     * Refreshes the icon area's comment count from the current video when it returns, provided the
     * icon area and video exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullScreenBackEvent(TrackEvent trackEvent) {
        if (presenter.pageModel != null && presenter.pageModel.currentItem != null) {
            OnlineVideo video = presenter.pageModel.currentItem.video;
            if (presenter.pageModel.iconAreaController != null && video != null) {
                presenter.pageModel.iconAreaController.updateCommentCount(video);
            }
        }
    }

    /**
     * Handles only state value 1. It posts a ProgressEvent carrying the host context's hashCode
     * when a long-click dialog manager exists and the long-click popup is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStatusChangeEvent(StateEvent2 stateEvent) {
        if(1 == stateEvent.state){
            DetailPageDelegate pageModel = presenter.pageModel;
            if(pageModel.longClickDialogManager != null){
                if(!LongClickShareMenu.sLongClickPopupViewShowing){
                    VideoLog.info("CommonVerticalVideoDetailComponentDelegate", "hideLongClickView return for sLongClickPopupViewShowing false!");
                    return ;
                }
                Context context = pageModel.getHostContext();
                if(context != null){
                    ProgressEvent progressEvent = new ProgressEvent(context.hashCode());
                    EventBus.getDefault().post(progressEvent);
                }
            }
        }
    }

    /**
     * Measures the time since the fragment's start time, then adds one exposure item to the like
     * list when visible or to the dislike list when hidden, passing a limit of 10.
     */
    @Override
    public void onUserVisibleChanged(boolean isVisible) {
        long endTime = System.currentTimeMillis();
        long duration = endTime - presenter.fragment.getStartTimeApi();
        AlgDataManager dataManager = AlgDataManager.getInstance();
        ActionExpoItem actionExpoItem = dataManager.createLiveExpoItem(duration);
        if(isVisible) {
            AlgDataManager.addLimited(AlgDataManager.getInstance().userModel.likeItemList, actionExpoItem, 10);
        } else {
            AlgDataManager.addLimited(AlgDataManager.getInstance().userModel.dislikeItemList, actionExpoItem, 10);
        }
        // Every call posts an AlgActionChangedEvent, whether the page became visible or hidden.
        EventBus.getDefault().post(new AlgActionChangedEvent());
    }

    @Override
    public void bindPageItemAt(SmallVideoDetailPageItem item, int position) {
        super.bindPageItemAt(item, position);
        presenter.bindPageItem(item, position);
        // Re-reads free-form mode after each bind, so the skip in stopMonitoring depends on the
        // mode at the latest bind.
        isTablet = FreeFormUtils.isContextFreeForm(getContext());
    }

    /**
     * After the inherited update, the delegate's page callback receives the item through
     * onItemRemoved.
     */
    @Override
    public void updateItemInfo(SmallVideoDetailPageItem item) {
        super.updateItemInfo(item);
        if (presenter.pageCallback != null) {
            presenter.pageCallback.onItemRemoved(item);
        }
    }

    /**
     * Reads the current item's video without a null check on the item, so an item must already be
     * bound. The video itself may be null, which hides both views.
     */
    @Override
    public void setInteractionEnabled(boolean enabled) {
        super.setInteractionEnabled(enabled);
        VideoLog.debugFormat("SmallVideoDetailDelegate", "onVideoCoverShow : %s", enabled);
        OnlineVideo video = presenter.pageModel.currentItem.video;

        UserAreaController controller = presenter.userAreaController;
        if (controller != null) {
            String nickname = (video == null) ? null : video.nickname;
            // The author name shows only when interaction is enabled and the nickname is
            // non-empty.
            int visibility = (!enabled || TextUtils.isEmpty(nickname)) ? GONE : VISIBLE;
            ViewUtils2.setViewVisibility(controller.authorNameView, visibility);

            // Ad videos never show a title, so their description stays hidden even when enabled.
            // For example, an enabled ad with a title still gets GONE.
            String title = (video == null || video.isAdsType()) ? null : video.title;
            UserAreaController userAreaController = presenter.userAreaController;
            int descVisibility = (!enabled || TextUtils.isEmpty(title)) ? GONE : VISIBLE;
            View descView = userAreaController.expandableDescription;
            if (descView != null) {
                descView.setVisibility(descVisibility);
            }
        }
    }

    /**
     * Needs an ad controller. Each missing field and a mismatched video id are logged separately
     * and then ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNegativeFeedbackEvent(DetailedEvent detailedEvent) {
        if (presenter.adController == null) {
            return;
        }
        if (detailedEvent == null) {
            VideoLog.debug("AdMainController" , "handleNegativeFeedbackEvent event is null");
        } else {
            String videoId = detailedEvent.key;
            if (TextUtils.isEmpty(videoId)) {
                VideoLog.debug("AdMainController" , "handleNegativeFeedbackEvent eventVideoId is null");
            } else if (presenter.adController.listener == null) {
                VideoLog.debug("AdMainController" , "handleNegativeFeedbackEvent mAdMainListener is null");
            } else if (presenter.adController.video == null) {
                VideoLog.debug("AdMainController" , "handleNegativeFeedbackEvent onlineVideo is null");
            } else if (!TextUtils.equals(videoId, presenter.adController.video.videoId)) {
                VideoLog.debug("AdMainController" , "handleNegativeFeedbackEvent videoId not same");
            } else {
                // When the event matches the ad's video, a clear-screen default key makes the ad
                // finish playing. Ad-type ids join adSet, which stops later attribution reports in
                // setProgressVisible.
                if (ClearScreenHelper.getInstance().hasDefaultKey()) {
                    presenter.adController.listener.onPlayFinished();
                }
                if (presenter.adController.video.isAdsType()) {
                    presenter.adController.adSet.add(presenter.adController.video.videoId);
                }
                VideoLog.debug("AdMainController" , "handleNegativeFeedbackEvent onAdEventDislikeSubmit");
            }
        }
    }

    /**
     * Only the visible page handles the event. TYPE_FIRST resets the host page index to -1, and
     * TYPE_SECOND opens the aggregation page after a delay with the event's jump target and
     * source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullScreenExitJumpEvent(FullScreenExitEvent event){
        if(!getUserVisibleHint()){
            return ;
        }
        DetailPageDelegate pageModel = presenter.pageModel;
        if(pageModel != null){
            if(TrackEvent.TYPE_FIRST == event.type){
                if(pageModel.iconAreaController != null){
                    pageModel.iconAreaController.detailPageHost.setPageIndex(-1);
                }
            }
            if(TrackEvent.TYPE_SECOND == event.type && pageModel.iconAreaController != null){
                presenter.pageModel.iconAreaController.openAggregationPageDelayed(presenter.getContext(),
                        event.jumpTarget, event.jumpSource);
            }
        }
    }

}
