/*
 * Acts as the controller between one vertical small-video detail page view (DetailPageView) and
 * its model (DetailPageModel). The constructor registers the controller as the model's like and
 * data listener and as a visibility observer on the view. Playback flows from onVisibilityChanged
 * to handlePlayVideo, then playVideo and playVideoInternal, while model callbacks such as
 * onLoadSuccess, onLoadFailed and the like and comment count events update the view. Player state
 * lives in playerWare, mPlayerBean and currentVideo: playerReady fills the bean and video together
 * and resetState clears them. The class also opens the comment popup and editor, routes sign-in
 * through a static AccountLoginCallback, builds share data, and swaps the player to and from a
 * transform ad through transformVideoListener. Subclasses supply onLikeChanged and
 * setCommentCount.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.aggregation.dialog.AggregationPopupHelper;
import com.quadedor.vv.aggregation.dialog.AggregationPopupView;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.event.NamedToggleEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.fragment.VisiableLifecycleObserver;
import com.quadedor.vv.baselibrary.ui.fragment.FirstRunFlag;
import com.quadedor.vv.baselibrary.ui.fragment.UserVisibleOwner;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupViewCallback;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ViewCache;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ClearScreenHelper;
import com.quadedor.vv.baselibrary.utils.ActivityStackManager;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.comment.base.CommentBaseConfig;
import com.quadedor.vv.comment.draftbox.CommentDraftBoxManager;
import com.quadedor.vv.comment.edit.CommentEditDialog;
import com.quadedor.vv.comment.edit.listener.CommentAddListener;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.edit.model.CommentDraft;
import com.quadedor.vv.comment.edit.model.CommentEditParams;
import com.quadedor.vv.comment.listener.CommentViewListener;
import com.quadedor.vv.comment.manager.CommentFeatureManager;
import com.quadedor.vv.comment.manager.CommentListCache;
import com.quadedor.vv.comment.manager.CommentShownManager;
import com.quadedor.vv.comment.manager.CommentViewManager;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewDataManager;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.comment.videotitle.CommentVideoTitleReportBean;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.online.config.UgcSdkConfig;
import com.quadedor.vv.online.fullad.TransformAdController;
import com.quadedor.vv.online.fullad.FullAdHelper;
import com.quadedor.vv.online.fullad.FullAdCallback;
import com.quadedor.vv.online.fullad.FullAdCache;
import com.quadedor.vv.online.interest.InterestStateCache;
import com.quadedor.vv.online.like.LikeCallback;
import com.quadedor.vv.online.listener.WeakTargetListener;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.manager.SequenceIdManager;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.GameAdsItem;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.model.OnlineVideoHolder;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.report.UgcVideoReport;
import com.quadedor.vv.online.report.bean.UgcVideoDetailBean;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.smallvideo.UgcReportSmallVideoCommentPreloadBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.ShareDataBuilder;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.GestureCallback;
import com.quadedor.vv.player.MotionEventListener;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.model.OnlineVideoRetryModel;
import com.quadedor.vv.player.preload.PreloadBeanCache;
import com.quadedor.vv.player.preload.PreloadPlayerManager;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.firstvideo.FirstVideoMonitor;
import com.quadedor.vv.report.firstvideo.FirstVideoTracker;
import com.quadedor.vv.report.fullPlayer.FullPlayerReporter;
import com.quadedor.vv.report.inhouse.login.LoginReportHelper;
import com.quadedor.vv.report.inhouse.player.UgcVideoPlayerReportBean;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentBean;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentCloseBean;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentExposureBean;
import com.quadedor.vv.report.kssdk.KsSdkReporter;
import com.quadedor.vv.report.kssdk.SdkReportBean;
import com.quadedor.vv.report.thirdparty.ThirdPartyErrorMapper;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.base.utils.ShareUtils;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.model.DetailPageDataModel;
import com.quadedor.vv.small.detail.detailpage.model.DetailPageModel;
import com.quadedor.vv.small.detail.detailpage.player.SmallVideoPlayerReportHandler;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageView;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetTapEvent;
import com.quadedor.vv.small.detail.widget.ActionCallback;
import com.quadedor.vv.small.detail.widget.UgcGuideViewManager;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.eventbus.EmptyEventR;
import com.quadedor.vv.small.fullplayer.VideoFullScreenView;
import com.quadedor.vv.small.listener.ProgressListener;
import com.quadedor.vv.small.playInforecord.PlayInfoRecordManager;
import com.quadedor.vv.small.slidetab.SlideTabPreLoadManager;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.ImmersiveAdsManager;
import com.quadedor.vv.small.videocontainer.recommend.RecommendCacheManager;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.small.videoshare.ShareVideoCache;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class CommonVerticalController implements PopupViewCallback, CommentAddListener,
        SmallCommentDetailPopupView.CommentStateChangeListener,
        LikeCallback, DetailPageController,
        DetailPageDataModel.DetailPageListener {

    /**
     * One sign-in listener shared by every controller. Each sign-in request removes the previous
     * listener before registering a new one, so at most one is registered through this field at a
     * time, and it wraps whichever controller asked last.
     */
    private static AccountLoginCallback loginCallback;

    /**
     * Shared by all controllers. While true, the next visible play in handlePlayVideo takes the
     * full playVideo(null) path instead of calling start on an existing player. That path then
     * sets it to false for the rest of the process.
     */
    public static boolean firstPlayPending = true;
    /**
     * Set once a lazy-load runnable has been posted by any controller. Together with the
     * per-instance firstLazyLoad, it lets each controller post on its own first visible play, but
     * not again after that.
     */
    public static boolean lazyLoadPosted;
    /**
     * Cleared by setPageItem, onPopupReset and onPopupDismiss. Because it is static, clearing it
     * from one page also clears it for every other page.
     */
    public static boolean commentPopupVisible;

    /**
     * Play bean built by playerReady from pageItem.video. While it is null, playVideoInternal logs
     * and returns without playing. resetState nulls it so that the next playerReady builds a fresh
     * one.
     */
    public PlayerBean mPlayerBean;
    /**
     * The video that mPlayerBean was built from. It is set and cleared together with the bean.
     * playerReady skips rebuilding when both are non-null, and onPlayTimeout compares against it
     * by identity.
     */
    private OnlineVideo currentVideo;
    private Runnable lazyLoadRunnable;
    /**
     * Supplies the next video id that onShareTargetsChecked copies into the share data.
     */
    private SmallVideoDetailViewAdapter.PageDataProvider viewPagerListener;
    /**
     * Pending play-start timeout posted by handlePlayVideo. It is package-visible so that
     * PlayStateTimeoutCanceller can remove it from the main handler when the play state changes.
     */
    Runnable timeoutRunnable;
    /**
     * Comment loader created by preloadComments or openCommentPopup. It is reused only while
     * lastVideoId still matches the video being opened.
     */
    private CommentPopupViewDataManager commentDataManager;
    /**
     * Id of the video whose comment data was preloaded. openCommentPopup nulls it after each open,
     * so the following open rebuilds the comment item and its data manager.
     */
    private String lastVideoId;
    private CommentPopupViewItem commentUpViewItem;
    /**
     * 用户icon点击回调，广告项需要
     */
    private SmallCommentDetailPopupView.AdsUserIconProvider adsUserIconClickListener;
    /**
     * Refreshed from detailView.getPageHashCode() just before each FullAdHelper lookup. Together
     * with the first video id, it keys the stored ad holder.
     */
    private int pageHashCode;
    protected SmallCommentDetailPopupView commentPopupView; // 弹出窗
    /**
     * Weak reference to the comment edit dialog. onPopupReset reads it as a DialogFragment, and
     * getCommentEditView reads it as a CommentEditDialog. handlePlayVideo clears it when the page
     * becomes hidden.
     */
    protected WeakReference dialogRef;
    protected SmallVideoDetailPageItem pageItem;
    protected PlayerWrapper playerWare;
    /**
     * When true, doDoubleLike sets pushSource to 21, which adds detailPageSource "21" and the
     * sign-in flag to the like report.
     */
    public boolean fullScreenMode = false;
    /**
     * Set true once playVideoInternal or a direct start begins playback. While it is true and the
     * player is not released, playVideo returns early, so a repeated start is ignored.
     */
    protected boolean playPending = false;
    private boolean firstLazyLoad = true;
    /**
     * Forwards view visibility changes to onVisibilityChanged. It is attached in the constructor,
     * and only when the view is a BaseView.
     */
    private VisiableLifecycleObserver visibleLifecycleObserver = new VisiableLifecycleObserver(this::onVisibilityChanged);
    /**
     * Set by handlePlayVideo so that a later onLoadSuccess does not start handling the same page
     * again. resetState clears it.
     */
    private boolean isPlayHandling = false;
    /**
     * Toggled by refreshItemIfNeeded. It lets one refresh request push the item into the model,
     * and the next call re-arms it.
     */
    public boolean itemRefreshed = false;
    public boolean isReset = false; // 是否复位
    /**
     * Guards showCommentEdit against opening the sign-in page twice. It is cleared by
     * AccountLoginCallback, onAddStart and resetState.
     */
    private boolean isLoginRequesting = false; // 是否正在登录
    /**
     * True while a transform ad plays in this page's player. While it is true, comment opening and
     * double-tap likes are refused.
     */
    protected boolean isAdPlaying = false;
    private final List adListeners = new ArrayList<>();
    /**
     * Handed to the play control view in playVideo. The play control view calls
     * onAdFinished(false) when an ad takes over and onAdFinished(true) when it ends. release
     * closes an ad that is still active.
     */
    private TransformAdController transformVideoListener = new TransformAdController() {
        OnlineVideo adVideo;

        @Override
        public final OnlineVideo getAdVideo() {
            return adVideo;
        }

        @Override
        public final void onAdFinished(boolean finished) {
            CommonVerticalController controller = CommonVerticalController.this;
            // The assignment inside the condition sets isAdPlaying to !finished and tests it. So
            // when an ad starts (finished is false), any comment popup and editor are closed
            // first.
            if (controller.isAdPlaying = !finished) {
                controller.onPopupReset();
                controller.hideCommentPopup();
            }
            SmallVideoDetailPageItem item = controller.pageItem;
            String firstVideoId;
            if (item == null) {
                firstVideoId = "";
            } else {
                firstVideoId = item.resolveVideoId();
            }
            DetailPageView view = controller.detailView;
            if (view != null) {
                controller.pageHashCode = view.getPageHashCode();
            }
            // The ad holder is looked up by the page's first video id and the current page hash. A
            // missing holder is reported and leaves video null, so the ad cannot be played.
            OnlineVideoHolder holder = FullAdHelper.getAd(firstVideoId, controller.pageHashCode);
            OnlineVideo video;
            if (holder != null) {
                video = holder.onlineVideo;
            } else {
                DebugUtils2.reportError("ad is empty check!");
                video = null;
            }
            adVideo = video;
            if (!finished && video != null) {
                if (AdsHelper.getInstance().isImageAdType(video.type)) {
                    AdsHelper.getInstance().hasFileMaterial(video.ad);
                }
            }
            if (!Utils.isEmpty(controller.adListeners)) {
                for (Object listener : controller.adListeners) {
                }
            }
            // Stops the content player before the swap, so that content and ad do not play at the
            // same time in one player.
            PlayerWrapper player = controller.playerWare;
            if (player != null && !player.isReleased()) {
                controller.stopPlayer();
            }
            // Ad start path: the callback is told false with the ad video, and the player is reset
            // to the ad's bean. The id is then recorded in FullAdHelper.keys. In full screen, the
            // id concatenated with the page hash is also added to FullAdCache, for example "v1"
            // with hash 42 gives "v142".
            if (!finished) {
                if (controller.fullAdCallback != null) {
                    controller.fullAdCallback.onResult(false, video);
                }
                controller.playTransformAdVideo(holder);
                FullAdHelper fullAdHelper = FullAdHelper.getInstance();
                int hashCode = controller.pageHashCode;
                if (ScreenOrientationUtils.isFullScreen()) {
                    FullAdCache.getInstance().keys.add(firstVideoId + hashCode);
                }
                fullAdHelper.keys.add(firstVideoId);
                return;
            }
            if (controller.fullAdCallback != null) {
                controller.fullAdCallback.onResult(true, video);
            }
            // Ad end path: the callback is told true, content playback restarts for the first
            // video id, and the stored ad holder is removed so that it is not replayed.
            controller.playVideo(firstVideoId);
            FullAdHelper.removeAd(firstVideoId, controller.pageHashCode);
        }

        @Override
        public final OnlineVideo getNextAdVideo() {
            // Returns the content video this page was playing, not another ad.
            return CommonVerticalController.this.currentVideo;
        }

        @Override
        public final boolean isActive() {
            return CommonVerticalController.this.isAdPlaying;
        }

        @Override
        public final void release() {
            // Acts only when an ad is active: it reports a user close for the ad video and tells
            // the callback that the ad is done with currentVideo. isAdPlaying is cleared whether
            // or not an ad was active.
            CommonVerticalController controller = CommonVerticalController.this;
            if (controller.isAdPlaying) {
                SmallVideoDetailPageItem item = controller.pageItem;
                String firstVideoId = item == null ? "" : item.resolveVideoId();
                // Unlike onAdFinished, detailView is not null-checked here.
                controller.pageHashCode = controller.detailView.getPageHashCode();
                OnlineVideoHolder holder = FullAdHelper.getAd(firstVideoId,
                        controller.pageHashCode);
                if (holder != null) {
                    OnlineVideo video = holder.onlineVideo;
                    if (video != null) {
                        SmallVideoFacade.getInstance().onUserCloseTransformAd(video);
                    }
                }
                if (controller.fullAdCallback != null) {
                    controller.fullAdCallback.onResult(true, controller.currentVideo);
                }
                if (!Utils.isEmpty(controller.adListeners)) {
                    for (Object listener : controller.adListeners) {
                    }
                }
            }
            controller.isAdPlaying = false;
        }
    };
    protected DetailPageView detailView;
    protected DetailPageModel detailModel;
    private CommentViewListener commentListener;
    private FullAdCallback fullAdCallback;
    private Context context;

    @Override
    public final void setPageItem(SmallVideoDetailPageItem pageItem) {
        VideoLog.i("CommonVerticalController", "Get mPageItem from view.");
        commentPopupVisible = false;
        this.pageItem = pageItem;
        this.isReset = false;
        detailModel.setItem(pageItem);
    }

    @Override
    public final void onLoadSuccess(SmallVideoDetailPageItem item) {
        this.detailView.setLoading(true);
        if (!this.detailView.isFullScreen()) {
            return;
        }
        if (item == null) {
            this.detailView.stopPlayback();
            return;
        }
        OnlineVideo video = item.video;
        if (video == null) {
            this.detailView.stopPlayback();
            return;
        }
        // The frame cover URL is copied into the item before the event is posted and before the
        // item is bound.
        item.coverUrl = video.getFrameCoverUrl();
        EventBus.getDefault().post(new EmptyEventR());
        if (isVideoUnavailable(video)) {
            this.detailView.updateItemInfo(item);
            return;
        }
        video.setUserLiked(item.order);
        this.detailView.bindPageItemAt(item, detailModel.getPosition());
        if (!isPlayHandling) {
            DetailPageView view = this.detailView;
            if (view instanceof BaseView) {
                handlePlayVideo(item.index, video, ((BaseView) view).getUserVisibleHint(), "");
            }
        }
    }

    @Override
    public final void onCommentCountChanged(int count) {
        SmallVideoDetailPageItem pageItem = this.pageItem;
        if (pageItem == null) {
            return;
        }
        OnlineVideo video = pageItem.video;
        if (video == null) {
            return;
        }
        if (detailModel != null) {
            detailModel.updateCommentCount(null, count);
        }
        setCommentCount(video.getCommentCount());
        detailView.showVideo(video);
    }

    @Override
    public final void onLikeAdded(int count) {
        if (!detailView.isFullScreen()) {
            return;
        }
        if (count == -1) {
            detailView.setLikeState(false);
            return;
        }
        detailView.setPlayingState(count, false);
        onLikeChanged(count, 0);
    }

    @Override
    public final void openCommentList(int openType) {
        SmallVideoDetailPageItem pageItem = this.pageItem;
        if (pageItem == null) {
            return;
        }
        if (isAdPlaying) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.kxk_open_ad_forbid_comment));
            return;
        }
        if (pageItem.video == null) {
            return;
        }
        openCommentPopup(1, openType);
    }

    /**
     * Needs a FragmentActivity context, because the aggregation popup is built on it. The report
     * converts each id with String.valueOf, so a null id is sent as the text "null".
     */
    public final void onAggregationClick() {
        if (pageItem == null) {
            return;
        }
        OnlineVideo video = pageItem.video;
        if (video != null) {
            if (context != null && context instanceof FragmentActivity) {
                AggregationPopupView view = new AggregationPopupView(context,
                        (FragmentActivity) context, pageItem, pageItem.pageType, true);
                view.setFromFollow(false);
                AggregationPopupHelper.show(context, view);
                // 聚合按钮点击上报
                CommentVideoTitleReportBean commentVideoTitleReportBean = new CommentVideoTitleReportBean();
                commentVideoTitleReportBean.upSource = String.valueOf(video.getSource());
                commentVideoTitleReportBean.pageSourceId = String.valueOf(SmallVideoFacade.getInstance().getOpenTraceCode(context));
                commentVideoTitleReportBean.currentPageId = String.valueOf(SmallVideoFacade.getInstance().getDetailTraceCode(context));
                commentVideoTitleReportBean.upId = String.valueOf(video.userId);
                commentVideoTitleReportBean.collectionId = String.valueOf(video.aggregationId);
                commentVideoTitleReportBean.contentId = String.valueOf(video.getVideoId());
                ReportFacade.onTraceImmediateEvent("052|013|01|203", commentVideoTitleReportBean);
            }
        }
    }

    /** The comment editor's send without sign-in: the sign-in page is asked for. */
    @Override
    public final void onAddStart() {
        VideoLog.i("CommonVerticalController", "Account is not login.");
        isLoginRequesting = false;
        Activity activity = detailView.getActivity();
        if (activity != null && !activity.isDestroyed()) {
            // Replaces any earlier sign-in listener before opening the account page, so only the
            // newest controller is notified. isLoginRequesting is cleared above, so
            // showCommentEdit can still ask again later.
            if (loginCallback != null) {
                AccountFacade.removeAccountListener(loginCallback);
            }
            loginCallback = new AccountLoginCallback(this);
            AccountFacade.addAccountListener(loginCallback);
            AccountFacade.openAccountPage(activity, "comment");
            LoginReportHelper.reportLoginSource("4");
            return;
        }
        VideoLog.i("CommonVerticalController", "Activity is null, can not start login page.");
    }

    /** The comment popup asks for the editor (no reply target) under this name. */
    @Override
    public final void onCommentsEmpty() {
        // Opens a plain editor with open type 0 and draft status 0. No quick-comment category is
        // given, so an existing dialog is reused if one is still referenced.
        showCommentEdit(new CommentEditParams(0, null, null, null, false), 0);
    }

    /** The comment popup's input was tapped (its unlock passed): the editor opens. */
    @Override
    public final void onSendStatusChanged(int openType, String topCategory, String emoji, boolean consumed) {
        // When the tap was already consumed elsewhere, nothing opens. Otherwise the editor opens
        // with the given category and emoji, and its draft status is -1.
        if (consumed) {
            return;
        }
        showCommentEdit(new CommentEditParams(openType, topCategory, null, emoji, false), -1);
    }

    @Override
    public final void onPopupReset() {
        commentPopupVisible = false;
        WeakReference ref = dialogRef;
        if (ref == null) {
            return;
        }
        DialogFragment fragment = (DialogFragment) ref.get();
        if (fragment == null) {
            return;
        }
        if (fragment.getFragmentManager() == null) {
            return;
        }
        fragment.dismissAllowingStateLoss();
    }

    @Override
    public final void refreshDetail() {
        if (pageItem == null) {
            return;
        }
        OnlineVideo video = pageItem.video;
        if (video == null) {
            VideoLog.i("CommonVerticalController", "Item is null, load detail info from net.");
            detailModel.loadDetail();
            detailView.rebindPageItem(pageItem);
            return;
        }
        if (isVideoUnavailable(video)) {
            detailView.updateItemInfo(pageItem);
            return;
        }
        int position = detailModel.getPosition();
        video.setUserLiked(pageItem.order);
        detailView.bindPageItemAt(pageItem, position);
    }

    @Override
    public void openCommentPanel() {
        if (pageItem == null) {
            return;
        }
        if (pageItem != null && pageItem.video != null) {
            openCommentPopup(0, 1);
        }
    }

    @Override
    public final void openQuickComment() {
        if (pageItem == null) {
            return;
        }
        if (isAdPlaying) {
            ToastUtils.showToast(
                    ResourceUtils.getString(R.string.kxk_open_ad_forbid_comment));
            return;
        }
        OnlineVideo video = pageItem.video;
        if (video == null) {
            return;
        }
        showCommentEdit(
                new CommentEditParams(1, video.quickCommentTopCategory, null, null, false), -1);
    }

    /**
     * 重新拉取数据
     */
    @Override
    public final void reloadDetail() {
        // The network check runs first, so an offline tap only shows a toast and leaves the model
        // untouched.
        if (NetworkUtils2.isNetworkUnavailable()) {
            ToastUtils.showResourceToast(R.string.player_toast_network_unavailable);
            return;
        }
        if (detailModel == null) {
            return;
        }
        detailModel.loadDetail();
        detailView.rebindPageItem(detailModel.getItem());
    }

    @Override
    public final void setLongClickSpeedListener(MotionEventListener motionEventListener) {
        // This and the similar forwarders below cast the player container to SmallPlayControlView.
        // They do nothing until a player exists.
        if (playerWare != null && playerWare.getPlayerContainer() != null) {
            ((SmallPlayControlView) playerWare.getPlayerContainer())
                    .setLongClickSpeedListener(motionEventListener);
        }
    }

    /**
     * Returns true only when it actually starts a load, which needs all of the following: a video
     * that allows comments, no list in CommentPopupCache and no flag in CommentViewManager. It
     * records lastVideoId, so that openCommentPopup reuses this data manager instead of loading
     * again.
     */
    public final boolean preloadComments() {
        if (pageItem != null) {
            OnlineVideo video = pageItem.video;
            if (video != null && video.forbidComment != 1) {
                if (CommentPopupCache.getInstance().getCachedList(pageItem.video.videoId) != null) {
                    return false;
                }
                if (CommentViewManager.getInstance().isFlagSet(pageItem.video.videoId)) {
                    return false;
                }
                commentUpViewItem = buildCommentItem(pageItem);
                lastVideoId = pageItem.video.videoId;
                commentDataManager = new CommentPopupViewDataManager(0, false, 0L);
                commentDataManager.setItem(commentUpViewItem, null);
                commentDataManager.startLoading();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void playCurrentVideo() {
        // A null id skips the id mismatch warning in playVideo and lets playerReady run when
        // preload is disabled and no bean exists.
        playVideo((String) null);
    }

    /**
     * 重置播放器状态
     */
    @Override
    public final void resetState() {
        VideoLog.debug("CommonVerticalController", "reset bean, this:".concat(String.valueOf(this)));
        // Clears the bean and video, so the next playerReady rebuilds them. isReset stays true
        // until setPageItem supplies a new item.
        isReset = true;
        playPending = false;
        detailModel.setItem((SmallVideoDetailPageItem) null);
        currentVideo = null;
        mPlayerBean = null;
        isPlayHandling = false;
        isLoginRequesting = false;
    }

    /**
     * 视频最新状态已经变化，触发状态同步。
     */
    @Override
    public final void onDataChanged() {
        // playerReady only builds a bean when the bean or currentVideo is missing. Otherwise it
        // just resets the start position unless a saved progress exists.
        playerReady("DataChanged");
    }

    @Override
    public final void clearLongClickSpeedListener() {
        if (playerWare != null && playerWare.getPlayerContainer() != null) {
            ((SmallPlayControlView) playerWare.getPlayerContainer()).setLongClickSpeedListener(null);
        }
    }

    @Override
    public final void clearClearScreenListener() {
        if (playerWare != null && playerWare.getPlayerContainer() != null) {
            ((SmallPlayControlView) playerWare.getPlayerContainer()).setClearScreenListener(null);
        }
    }

    @Override
    public final void togglePlayPause() {
        if (playerWare != null && playerWare.getPlayerContainer() != null) {
            ((SmallPlayControlView) playerWare.getPlayerContainer()).onSingleTapped((MotionEvent) null);
        }
    }

    @Override
    public final float getProgressRatio() {
        if (playerWare == null) {
            return 1.0f;
        }
        return playerWare.getSpeed();
    }

    @Override
    public final boolean isPlaying() {
        return playerWare != null && playerWare.isPlaying();
    }

    @Override
    public final int getDuration() {
        if (playerWare == null) {
            return 0;
        }
        return playerWare.getDuration();
    }

    /** The comment popup reports a deleted comment (its onItemAction) under this name. */
    @Override
    public final void onPopupDismissed() {
        // Lowers the model's comment count by one from the video's current count. The view is only
        // refreshed while it reports isFullScreen.
        SmallVideoDetailPageItem pageItem = this.pageItem;
        if (pageItem == null) {
            return;
        }
        OnlineVideo video = pageItem.video;
        if (video == null) {
            return;
        }
        if (detailModel != null) {
            detailModel.updateCommentCount(null, video.getCommentCount() - 1);
        }
        if (!detailView.isFullScreen()) {
            return;
        }
        setCommentCount(video.getCommentCount());
        detailView.showVideo(video);
    }

    @Override
    public final void onAddComplete(String str, CommentAddOutput commentAddOutput) {
        // Builds the comment from the output, fills a default user source when it is empty, and
        // marks sendStatus 0. The 0 lets updateComment replace a cached entry with the same hash.
        Comment comment = CommentUtils.buildComment(str, commentAddOutput.content,
                commentAddOutput, commentAddOutput.lastLevelComment);
        if (TextUtils.isEmpty(comment.userInfo.mSource)) {
            comment.userInfo.mSource = "VIVOUGC";
        }
        comment.sendStatus = 0;
        updateComment(comment, str);
    }

    @Override
    public final int getPopupOpenDuration() {
        // Falls back to 350 when no comment listener is set. The close duration below falls back
        // to 300.
        if (commentListener != null) {
            return commentListener.getCount();
        }
        return 350;
    }

    @Override
    public final void share(DialogInterface.OnDismissListener listener) {
        SmallVideoDetailPageItem pageItem = this.pageItem;
        if (pageItem == null) {
            VideoLog.error("CommonVerticalController", "detailPageItem is null");
            return;
        }
        OnlineVideo video = pageItem.video;
        if (video == null) {
            VideoLog.error("CommonVerticalController", "online video is null !");
            return;
        }
        // Share data is built on the work executor. onShareTargetsChecked later moves the dialog
        // back to the main thread.
        ExecutorUtils.getWorkExecutor().execute(() -> shareVideo(video, listener));
    }

    /** The popup and the comment editor both give a finish callback, empty in each; nothing more here. */
    @Override
    public void onFinish() {
    }

    @Override
    public final void onPopupDismiss() {
        // After clearing the flag and notifying listeners, it pre-inflates 8 comment wrap views
        // and 1 list view into ViewCache, so the next popup opens with views ready.
        commentPopupVisible = false;
        if (commentListener != null) {
            commentListener.onRefresh();
        }
        SmallVideoFacade.getInstance().onCommentPopupViewDismiss();
        ViewCache viewCache = ViewCache.SingletonHolder.INSTANCE;
        viewCache.preInflate(context, R.layout.vv_comment_small_comment_extend_wrap, 8);
        viewCache.preInflate(context, R.layout.vv_comment_small_video_comment_list_view, 1);
    }

    @Override
    public final void setViewPagerListener(SmallVideoDetailViewAdapter.PageDataProvider viewPagerListener) {
        this.viewPagerListener = viewPagerListener;
    }

    @Override
    public final void setClearScreenListener(GestureCallback gestureCallback) {
        if (playerWare != null && playerWare.getPlayerContainer() != null) {
            ((SmallPlayControlView) playerWare.getPlayerContainer())
                    .setClearScreenListener(gestureCallback);
        }
    }

    @Override
    public final int getPopupCloseDuration() {
        if (commentListener != null) {
            return commentListener.getPosition();
        }
        return 300;
    }

    @Override
    public final void setPlayAreaTranslateListener(ProgressListener listener) {
        if (playerWare != null && playerWare.getPlayerContainer() != null) {
            ((SmallPlayControlView) playerWare.getPlayerContainer())
                    .setPlayAreaTranslateListener(listener);
        }
    }

    @Override
    public final void onPlayAreaTouch(int longClick, MotionEvent event) {
        if (playerWare != null && playerWare.getPlayerContainer() != null) {
            ((SmallPlayControlView) playerWare.getPlayerContainer()).handleLongClick(longClick,
                    event);
        }
    }

    @Override
    public final void updateVideoBean(SmallVideoDetailPageItem item) {
        if (item != null) {
            SmallVideoDetailPageItem pageItem = this.pageItem;
            if (pageItem != null) {
                OnlineVideo video = pageItem.video;
                OnlineVideo newVideo = item.video;
                if (video != null && newVideo != null) {
                    String videoId = video.getVideoId();
                    String newVideoId = newVideo.getVideoId();
                    if (!StringUtils2.isBlank(videoId) && !StringUtils2.isBlank(newVideoId)
                            && videoId.equals(newVideoId)) {
                        if (playerWare == null) {
                            return;
                        }
                        SmallPlayControlView playView = (SmallPlayControlView) playerWare.getPlayerContainer();
                        if (playView == null) {
                            return;
                        }
                        playView.setVideoBean(item);
                    }
                }
            }
        }
    }

    @Override
    public final void openCommentEditFrom(String topCategory, String emoji, String srcFrom) {
        // Opens in quick mode (the params flag is true) with draft status 2. A non-blank srcFrom
        // overrides the input box source that getSourceFrom would supply.
        CommentEditParams commentEditParams = new CommentEditParams(0, topCategory, null, emoji, true);
        commentEditParams.inputSrcFrom = srcFrom;
        showCommentEdit(commentEditParams, 2);
    }

    @Override
    public final void onAddFailure(String str, Comment comment) {
        CommentShownManager.getInstance().markShown(str);
        CommentDraftBoxManager.getInstance().clearDraft();
        if (pageItem == null) {
            return;
        }
        OnlineVideo video = pageItem.video;
        if (video == null) {
            return;
        }
        if (detailModel != null) {
            detailModel.updateCommentCount(comment, video.getCommentCount() + 1);
        }
        setCommentCount(video.getCommentCount());
        if (detailView == null) {
            VideoLog.i("CommonVerticalController", "Fragment is not active, can not update view.");
            return;
        }
        detailView.showVideo(video);
        if (comment != null) {
            SmallVideoFacade.getInstance().ugcUpdateCommentCount(video.getVideoId(),
                    comment.commentId, video.getCommentCount(), 1);
        }
        onPopupReset();

        // When the popup reports canLoadMore, the comment is handed to it only if the popup shows
        // this same video. Otherwise the method returns without caching.
        if (commentPopupView != null && commentPopupView.canLoadMore()) {
            if (!TextUtils.equals(video.getVideoId(), commentPopupView.getVideoId())) {
                return;
            }
            commentPopupView.sendCommentToController(comment);
            return;
        }
        // The cache holds comments for one parent id at a time. A different id wipes it first, for
        // example after "a" then "b" only "b" is kept.
        if (!str.equals(CommentListCache.getInstance().parentId)) {
            // videoid发生改变，需要清空数据
            CommentListCache.getInstance().clear();
            CommentListCache.getInstance().parentId = str;
        }
        CommentListCache.getInstance().add(str, comment);
    }

    @Override
    public final void setAdsUserIconClickListener(SmallCommentDetailPopupView.AdsUserIconProvider adUserIconProvider) {
        this.adsUserIconClickListener = adUserIconProvider;
    }

    @Override
    public final void onLoadFailed(NetException exception) {
        // Only error codes 10007 and 10012 keep the page and refresh its item info. Any other code
        // stops playback. Nothing happens unless the view reports isFullScreen.
        detailView.setLoading(false);
        if (!detailView.isFullScreen()) {
            return;
        }
        int errorCode = exception.getErrorCode();
        if (errorCode != 10007 && errorCode != 10012) {
            detailView.stopPlayback();
            return;
        }
        detailView.updateItemInfo(pageItem);
    }

    @Override
    public final void onLikeRemoved(int count) {
        if (!detailView.isFullScreen()) {
            return;
        }
        detailView.setPlayingState(count, true);
        onLikeChanged(count, 1);
    }

    @Override
    public final void onAddSuccess(String str, Comment comment, int code) {
        if (code == 10009) {
            VideoLog.i("CommonVerticalController", "Account is not login.");
            if (!this.detailView.isVisibleToUser()) {
                VideoLog.i("CommonVerticalController", "Fragment is not visible.");
                return;
            }
            Activity activity = this.detailView.getActivity();
            if (activity == null || activity.isDestroyed()) {
                VideoLog.i("CommonVerticalController",
                        "Activity is null, can not start login page.");
                return;
            }
            if (loginCallback != null) {
                AccountFacade.removeAccountListener(loginCallback);
            }
            loginCallback = new AccountLoginCallback(this);
            AccountFacade.addAccountListener(loginCallback);
            onPopupReset();
            AccountFacade.openAccountPage(activity, "comment");
            LoginReportHelper.reportLoginSource("4");
        }
        updateComment(comment, str);
    }

    @Override
    public final void onPopupScrolled(int value) {
        // Forwards the popup's scroll value to the comment listener.
        if (commentListener != null) {
            commentListener.onHideAt(value);
        }
    }

    public final void refreshItemIfNeeded(boolean refresh) {
        // Alternates between pushing the item into the model and re-arming. Three calls with true
        // set the item, clear the flag, then set the item again. A call with false always clears
        // the flag.
        if (refresh && !itemRefreshed) {
            itemRefreshed = true;
            detailModel.setItem(pageItem);
            return;
        }
        itemRefreshed = false;
    }

    public final void setVideoScale(float scaleValue, boolean needAnimate) {
        if (detailView != null) {
            detailView.setVideoScale(scaleValue, needAnimate);
        }
    }

    @Override
    public final void onPopupShow() {
        if (commentListener != null) {
            commentListener.onShow();
        }
    }

    public final void playVideo(String videoId) {
        // Records the play start time, then ignores a second start while a play is pending on a
        // live player. Outside the first run, it reuses an existing player: reset with the cached
        // bean, rebind to the view, restart from position 0, then playVideoInternal. Otherwise it
        // creates the player from the view and wires its listeners.
        FirstVideoTracker.setPlayerPlayStartTime(System.currentTimeMillis());
        if (playPending && !playerWare.isReleased()) {
            VideoLog.i("CommonVerticalController",
                    "Video is playing now, repeat start, videoId:" + videoId + ",this:" + this);
            return;
        }
        boolean isSpecialType = false;
        playPending = false;
        boolean firstRun = FirstRunFlag.isFirstRun();
        PlayerBean bean = null;
        if (!firstRun) {
            // With preload disabled and no bean or id, the bean is built here, before the player
            // is reused.
            if (!PreloadPlayerManager.isPreloadEnabled() && videoId == null && mPlayerBean == null) {
                playerReady("PlayVideoById");
            }
            if (playerWare != null) {
                if (mPlayerBean != null && !TextUtils.isEmpty(videoId) && !videoId.equals(mPlayerBean.videoId)) {
                    VideoLog.warn("CommonVerticalController",
                            "videoId:" + videoId + ", playbean videoId:" + mPlayerBean.videoId + ", this:" + this);
                }
                PlayerBean recycleBean = mPlayerBean;
                // The existing player is reset with the current bean, filled from the preload
                // cache, rather than being recreated.
                playerWare.reset(recycleBean == null ? null : PreloadBeanCache.fillFromCache(recycleBean));
                VideoLog.debug("CommonVerticalController",
                        "recycle player ware when play video,playbean:" + mPlayerBean + ", this:" + this);
                if (playerWare != null) {
                    detailView.setWidgetListener((SmallPlayControlView) playerWare.getPlayerContainer());
                    detailView.bindPlayer(playerWare);
                    if (mPlayerBean != null) {
                        // Starts the reused player from the beginning rather than a stale
                        // position.
                        mPlayerBean.currentPosition = 0;
                    }
                    if (currentVideo != null) {
                        bindVideoBean(currentVideo);
                        SmallPlayControlView playView = (SmallPlayControlView) playerWare.getPlayerContainer();
                        playView.setVideoBean(pageItem);
                        playView.setEntryInfo(currentVideo.getType(), currentVideo.getVideoId());
                    }
                }
            } else {
                VideoLog.debug("CommonVerticalController",
                        "create player ware when play video,playbean:" + mPlayerBean + ", this:" + this);
            }
            if (playerWare != null) {
                playVideoInternal();
                return;
            }
        }
        // Creation path, taken on the first run or when no player exists. It needs an available
        // video in the model, an activity, and a successful playerReady.
        Activity activity = detailView.getActivity();
        if (detailModel != null) {
            SmallVideoDetailPageItem item = detailModel.getItem();
            if (item != null) {
                OnlineVideo video = item.video;
                if (video != null && !isVideoUnavailable(video)) {
                    if (activity == null) {
                        VideoLog.i("CommonVerticalController", "Context is null.");
                    } else if (playerReady("InjectPlayerView")) {
                        VideoLog.debug("CommonVerticalController",
                                "create player ware :" + video.getType());
                        // 尚无播放器时复用已有的播放bean创建
                        if (playerWare == null && mPlayerBean != null) {
                            bean = mPlayerBean;
                        }
                        // An existing bean is handed to the view only when no player existed yet.
                        // Otherwise null is passed.
                        playerWare = detailView.obtainPlayer(bean);
                        detailView.setWidgetListener((SmallPlayControlView) playerWare.getPlayerContainer());
                        detailView.bindPlayer(playerWare);
                        SmallPlayControlView playView = (SmallPlayControlView) playerWare.getPlayerContainer();
                        playView.setTransformVideoListener(transformVideoListener);
                        playView.setVideoBean(pageItem);
                        playView.requestFocus();
                        playView.setEntryInfo(video.getType(), video.getVideoId());
                        // A videoType of 6 disables both double-tap like and the long-press menu.
                        // Scale, mobile-confirm and net-error callbacks are wired for every type.
                        if (video.videoType == 6) {
                            isSpecialType = true;
                        }
                        if (!isSpecialType) {
                            playView.setOnDoubleClickListener(new DoubleTapListener(this));
                        }
                        bindVideoBean(video);
                        // The long-press menu is set except when pageType is 8 and the standard
                        // video source config is on.
                        if ((pageItem.pageType != 8 || !VideoSourceConfig.isStandardVideoSource())
                                && !isSpecialType) {
                            playView.setLongClickListener(this::openLongPressMenu);
                        }
                        playView.setScaleGestureListener(this::onScaleGesture);
                        playView.setMobileConfirm(this::onMobileConfirmChanged);
                        playView.setNetError(this::onNetErrorChanged);
                        playVideoInternal();
                    }
                }
            }
        }
    }

    @Override
    public final void onPopupHide() {
        if (commentListener != null) {
            commentListener.onHide();
        }
    }

    @Override
    public final void onPopupScrollStateChanged(int state) {
        if (commentListener != null) {
            commentListener.onShowAt(state);
        }
    }

    @Override
    public final void setMuted(boolean mute) {
        if (playerWare != null) {
            BasePlayControlView playControlView = (SmallPlayControlView) playerWare.getPlayerContainer();
            if (playControlView != null) {
                PlayerController playController = playControlView.playController;
                if (playController != null) {
                    playController.mute(mute);
                }
            }
        }
    }

    @Override
    public final void setVolume(float speed) {
        if (playerWare != null && playerWare.getPlayerContainer() != null) {
            playerWare.setSpeed(speed);
        }
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
        if (playerWare != null && playerWare.getPlayerContainer() != null) {
            ((SmallPlayControlView) playerWare.getPlayerContainer()).onTouchEvent(event);
        }
    }

    @Override
    public final void updateLikeCount(int count, String videoId) {
        if (currentVideo != null && TextUtils.equals(videoId, currentVideo.videoId)) {
            if (commentPopupView != null) {
                commentPopupView.decreaseCommentCount(count);
            }
        }
    }

    @Override
    public final void updateCommentCount(int count, String videoId) {
        if (currentVideo != null && TextUtils.equals(videoId, currentVideo.videoId)) {
            currentVideo.setCommentCount(count);
            detailView.showVideo(currentVideo);
        }
    }

    public CommonVerticalController(DetailPageView detailView, DetailPageModel detailModel,
            CommentViewListener commentViewListener, FullAdCallback fullAdListener) {
        this.detailView = detailView;
        this.detailModel = detailModel;
        detailModel.setLikeListener(this);
        this.detailModel.setListener(this);
        this.commentListener = commentViewListener;
        this.fullAdCallback = fullAdListener;
        if (this.detailView != null) {
            context = this.detailView.getActivity();
        }
        // Visibility observation needs a BaseView. Other views never call onVisibilityChanged
        // through the lifecycle.
        if (detailView instanceof BaseView) {
            ((BaseView) detailView).getMineLifeCycle().addObserver(visibleLifecycleObserver);
        }
    }

    /**
     * Uses the popup's source only while the popup is attached to a window. Otherwise it falls
     * back to "5".
     */
    private String getSourceFrom() {
        View popupView = commentPopupView;
        if (popupView != null && popupView.isAttachedToWindow()) {
            return commentPopupView.getSrcFrom();
        }
        return "5";
    }

    private CommentEditDialog getCommentEditView() {
        WeakReference ref = dialogRef;
        if (ref == null) {
            return null;
        }
        return (CommentEditDialog) ref.get();
    }

    /**
     * Returns true exactly when a listener exists and its isEnabled is false. showCommentEdit
     * treats true as a reason to refuse opening the editor.
     */
    private boolean isCommentEnabled() {
        return commentListener != null && !commentListener.isEnabled();
    }

    private void reportCommentOpen() {
        // Reports an editor open for the model's current video. It adds the input box source from
        // the live edit dialog when there is one, plus the player type and content type.
        SmallVideoDetailPageItem pageItem = detailModel.getItem();
        if (pageItem == null) {
            return;
        }
        final OnlineVideo video = pageItem.video;
        if (video == null) {
            return;
        }
        UgcReportSmallVideoCommentBean ugcReportSmallVideoCommentBean = new UgcReportSmallVideoCommentBean(video.ugcReqId, video.ugcRequestTime, video.traceId,
                video.videoId,
                video.userId, video.source);
        ugcReportSmallVideoCommentBean.currentPageId = String.valueOf(DeviceIdProxy.getInstance().getOaid(context));
        ugcReportSmallVideoCommentBean.pageSourceId = String.valueOf(DeviceIdProxy.getInstance().getDeviceId(context));
        CommentEditDialog editDialog = getCommentEditView();
        if (editDialog != null) {
            ugcReportSmallVideoCommentBean.inputBoxSrc = editDialog.inputBoxSource;
        }
        ugcReportSmallVideoCommentBean.videoPlayerType = UgcVideoReport.getVideoPlayerType(video.type);
        ugcReportSmallVideoCommentBean.contentType =
                CommentUtils.getCommentSourceType(video.isImageSet, video.type);
        ReportFacade.onTraceImmediateEvent("053|002|24|203", ugcReportSmallVideoCommentBean);
    }

    private void playVideoInternal() {
        // Needs a valid video and a bean. mPlayerBean and currentVideo are assigned together in
        // playerReady and cleared together in resetState, so currentVideo is read without a null
        // check.
        if (isInvalidVideo()) {
            return;
        }
        PlayerBean playerBean = mPlayerBean;
        if (playerBean == null) {
            VideoLog.debug("CommonVerticalController",
                    "playVideoInternal:, mPlayerBean is null>>>".concat(String.valueOf(this)));
            return;
        }

        // Marks the play as pending before binding, so that a repeated playVideo returns early. It
        // also takes the next play sequence for this scene and video.
        playPending = true;
        playerBean.ugcPlayPosition = SequenceIdManager.getInstance()
                .nextSequence(mPlayerBean.sceneType, mPlayerBean.videoId);

        mPlayerBean.mVideoSource = currentVideo.source;
        mPlayerBean.isAggregationCard = currentVideo.isAggregationCard;
        mPlayerBean.isImageSet = currentVideo.isImageSet;
        // Image file ads are muted or unmuted according to the facade's image-ad music switch.
        // Every other video is unmuted.
        if (AdsHelper.isImageFileAd(currentVideo,
                SmallVideoFacade.getInstance().getImageAdMusicSwitch())) {
            playerWare.mute(true);
        } else {
            playerWare.mute(false);
        }
        detailView.bindPlayerBean(mPlayerBean, playerWare);
        // 初始化横屏状态
        boolean isHorizontal = isHorizontalScreen();
        // Records on the facade whether the video's horizontal-screen location code is 2.
        SmallVideoFacade.getInstance().isHorizontalVideo = isHorizontal;
        SmallPlayControlView smallPlayControlView = (SmallPlayControlView)
                playerWare
                        .getPlayerContainer();
        int commentPreLoadTime = UgcSdkConfig.getInstance()
                .getCommentPreloadTime();
        // A configured preload time above 0 makes the control view call reportCommentPreload after
        // that time. A value of 0 or below never schedules it.
        if (commentPreLoadTime > 0) {
            smallPlayControlView.setCommentCallback(new ActionCallback() {
                @Override
                public final void onAction() {
                    reportCommentPreload(commentPreLoadTime);
                }
            }, commentPreLoadTime);
        }
    }

    private boolean isHorizontalScreen() {
        if (currentVideo == null) {
            return false;
        }
        HorizontalScreenVideo horizontalScreenVideo = currentVideo.horizontalScreenVideo;
        if (horizontalScreenVideo == null) {
            return false;
        }
        return 2 == horizontalScreenVideo.getLocationCode();
    }

    private boolean isInvalidVideo() {
        if (pageItem == null) {
            return true;
        }
        return isVideoUnavailable(pageItem.video);
    }

    private void onCommentEditDismissed() {
        if (commentPopupView != null) {
            commentPopupView.updateEditHint();
        }
    }

    private void handlePlayVideo(int index, OnlineVideo onlineVideo, boolean isAdded, String prevPath) {
        // isAdded true means the page became shown. It records unlocking, sets the algorithm
        // video, posts the play report, removes the video from preload and share caches, posts a
        // lazy load, then starts or sets up playback and arms a start timeout. isAdded false ends
        // any ad and stops playback when the page is no longer visible.
        isPlayHandling = true;
        boolean isVisable = ((BaseView) detailView).getUserVisiableInternal();
        if (isAdded) {
            Context context = this.context;
            Activity activity = (context instanceof Activity) ? (Activity) context : null;
            UnlockManager.getInstance()
                    .recordPlay(
                            onlineVideo.videoId, onlineVideo.pageFrom,
                            activity, onlineVideo.hostEntrance,
                            onlineVideo.isAdsType());
            AlgVideoData algVideoData = new AlgVideoData();
            algVideoData.itemId = onlineVideo.videoId;
            algVideoData.reqId = onlineVideo.ugcReqId;
            algVideoData.traceId = onlineVideo.traceId;
            algVideoData.sceneType = onlineVideo.sceneType;
            algVideoData.partnerVideoId = onlineVideo.partnerVideoId;
            algVideoData.hostSource = onlineVideo.hostSource;
            algVideoData.hostEntrance = onlineVideo.hostEntrance;
            algVideoData.src = onlineVideo.src;
            algVideoData.videoType = onlineVideo.videoType;
            algVideoData.isFirstVideo = onlineVideo.isFirstVideo;
            algVideoData.isAdContent = onlineVideo.isAdsType() ? 1 : 0;
            AlgDataManager.getInstance().setCurrentVideo(algVideoData);
            UgcVideoPlayerReportBean ugcVideoPlayerReportBean =
                    new UgcVideoPlayerReportBean();
            ugcVideoPlayerReportBean.realReqId = onlineVideo.realReqId;
            ugcVideoPlayerReportBean.requestId = onlineVideo.ugcReqId;
            ugcVideoPlayerReportBean.newReqId = onlineVideo.newReqId;
            ugcVideoPlayerReportBean.requestTime = onlineVideo.ugcRequestTime;
            ugcVideoPlayerReportBean.algId = onlineVideo.traceId;
            ugcVideoPlayerReportBean.contentId = onlineVideo.videoId;
            ugcVideoPlayerReportBean.detailPageSource = String.valueOf(
                    ThirdPartyErrorMapper.mapErrorCode(onlineVideo.sceneType));
            // The channel id is only reported when the video has a positive category id.
            if (onlineVideo.categoryId > 0) {
                ugcVideoPlayerReportBean.fromChannelId = onlineVideo.channelId;
            }
            ugcVideoPlayerReportBean.upId = onlineVideo.userId;
            ugcVideoPlayerReportBean.upSource = onlineVideo.source;
            ugcVideoPlayerReportBean.firstPlay = onlineVideo.isFirstPlay ? "1" : "0";
            // requestTime is overwritten here with the current time, replacing the request time
            // set earlier.
            ugcVideoPlayerReportBean.requestTime = String.valueOf(System.currentTimeMillis());
            if (onlineVideo.isBrowserPush) {
                ugcVideoPlayerReportBean.isPush = "1";
            }
            if (mPlayerBean != null) {
                ugcVideoPlayerReportBean.firstReq = AlgDataManager.getInstance()
                        .getFeedbackFlag(mPlayerBean.sceneType);
            }
            AlgVideoData algVideoData1 = AlgDataManager.getInstance().currentVideo;
            // Enter type is 2 when the current algorithm video's slideType is 0, and 1 otherwise
            // or when there is none.
            ugcVideoPlayerReportBean.detailPageEnterType = String.valueOf(
                    algVideoData1 != null && algVideoData1.slideType == 0 ? 2 : 1);
            ugcVideoPlayerReportBean.videoType = onlineVideo.fw ? "1" : "0";
            ugcVideoPlayerReportBean.currentPageId = "002-1";
            ugcVideoPlayerReportBean.videoPlayerType = UgcVideoReport.getVideoPlayerType(onlineVideo.type);
            ugcVideoPlayerReportBean.refreshCnt = String.valueOf(onlineVideo.refreshCnt);
            ugcVideoPlayerReportBean.isConcise = ClearScreenHelper.getInstance().hasDefaultKey() ? "1" : "0";
            ugcVideoPlayerReportBean.isThreeSegmentVideo = onlineVideo.isThreeSegmentVideo() ? "1" : "0";
            if (currentVideo == null) {
                if (pageItem != null) {
                    currentVideo = pageItem.video;
                }
            }
            if (currentVideo != null) {
                ugcVideoPlayerReportBean.posId = String.valueOf(
                        currentVideo.positionInData);
                ugcVideoPlayerReportBean.playPos = String.valueOf(SequenceIdManager
                        .getInstance()
                        .nextSequence(currentVideo.sceneType, currentVideo.videoId));
            }
            // Page source overrides run in order: pageFrom 906 gives "29", and a full-screen view
            // then replaces it with "21" and page id "054".
            if (onlineVideo.pageFrom == 906) {
                ugcVideoPlayerReportBean.detailPageSource = "29";
            }
            if (detailView instanceof VideoFullScreenView) {
                ugcVideoPlayerReportBean.landscapeTraceId = FullPlayerReporter.landscapeTraceId;
                ugcVideoPlayerReportBean.detailPageSource = "21";
                ugcVideoPlayerReportBean.currentPageId = "054";
            }
            DeviceIdProxy.getInstance().setCustomId(onlineVideo.ugcReqId);
            int sceneType = onlineVideo.sceneType;
            // The custom tag becomes the video id only when the request id is non-empty and the
            // scene is one of these five types. Otherwise it is cleared, unless the magazine
            // config's fix flag is on.
            boolean boolLogin = sceneType == 1303
                    || sceneType == 1404
                    || sceneType == 1402
                    || sceneType == 1301
                    || sceneType == 1302;
            if (!TextUtils.isEmpty(onlineVideo.ugcReqId) && boolLogin) {
                DeviceIdProxy.getInstance().customTag = onlineVideo.videoId;
            } else if (!MagazineConfig.getInstance().isFixConcatContentId()) {
                DeviceIdProxy.getInstance().customTag = null;
            }
            PlayInfoRecordManager.getInstance().bindOnlineVideoAsync(onlineVideo);
            SmallVideoPlayerReportHandler.postTrace(
                    "004|001|02|203", ugcVideoPlayerReportBean,
                    onlineVideo);

            FirstVideoTracker.setVideoDetailExpoTime(System.currentTimeMillis());
            FirstVideoTracker.setFirstContentId(onlineVideo.videoId);
            FirstVideoMonitor.onVideoExpose(System.currentTimeMillis());
            FirstVideoMonitor.recordContentId(onlineVideo.videoId);
            // 从预加载的曝光数据中移除当前视频
            SlideTabPreLoadManager slideTabManager = SlideTabPreLoadManager.getInstance();
            String videoId = onlineVideo.videoId;
            // Removes the first preloaded entry with this id and saves the list. The break stops
            // iteration right after the collection is changed, because calling next again would
            // fail. Any exception is only logged.
            if (!StringUtils2.isBlank(videoId) && !Utils.isEmpty(slideTabManager.preLoadedVideos)) {
                try {
                    Iterator iterator = slideTabManager.preLoadedVideos.iterator();
                    while (iterator.hasNext()) {
                        OnlineVideo exposedVideo = (OnlineVideo) iterator.next();
                        if (exposedVideo != null && videoId.equals(exposedVideo.videoId)) {
                            slideTabManager.preLoadedVideos.remove(exposedVideo);
                            VideoLog.debug("SlideTabPreLoadManager", "removeExposeData");
                            slideTabManager.savePreDataToSp();
                            break;
                        }
                    }
                } catch (Exception e) {
                    VideoLog.logException(e);
                }
            }
            ShareVideoCache shareVideoCache = ShareVideoCache.getInstance("com.kaixinkan.ugc.video");
            if (shareVideoCache != null) {
                shareVideoCache.removeExposedVideo(onlineVideo, false);
            }
            // Posts the lazy load one second later, once per controller on its first visible play,
            // or whenever no controller has posted yet.
            if (!lazyLoadPosted || firstLazyLoad) {
                lazyLoadPosted = true;
                firstLazyLoad = false;
                lazyLoadRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        VideoLog.debugFormat("CommonVerticalController",
                                "handlePlayVideo send event %s ", onlineVideo.sceneType);
                        SmallVideoFacade.getInstance().onLazyLoadVideoRightPage(
                                CommonVerticalController.this.context, index, onlineVideo.videoId);
                    }
                };
                ExecutorUtils.getMainHandler().postDelayed(lazyLoadRunnable, 1000L);
            }
            // A later play with a live player simply restarts it. Otherwise the full playVideo
            // path runs with algorithm reporting off, and the seek bar is hidden for image ads and
            // for other ads that have file material.
            if (!firstPlayPending && playerWare != null && !playerWare.isReleased()) {
                playerWare.start(AdsHelper.getInstance().hasFileMaterial(onlineVideo.ad));
                playPending = true;
            } else {
                AlgDataManager.getInstance().allowReport = false;
                firstPlayPending = false;
                playVideo((String) null);
                if (!AdsHelper.getInstance().isImageAdType(pageItem.video.type)) {
                    if (AdsHelper.getInstance().hasFileMaterial(pageItem.video.ad)) {
                        SeekBarManager.getInstance().updateVisibility(false, false);
                    }
                } else {
                    SeekBarManager.getInstance().updateVisibility(false, false);
                }
            }

            // 如果开启了预加载功能，初始化定时器
            if (RecommendCacheManager.getInstance().isCacheEnabled()) {
                // With the recommend cache on, any earlier timeout is dropped first. A new one is
                // armed at most once per video, and only for non-ad videos of type 1 or 2, outside
                // full screen, not marked forbidRecommend, and whose player is not already
                // STARTED.
                if (timeoutRunnable != null) {
                    ExecutorUtils.getMainHandler().removeCallbacks(timeoutRunnable);
                }

                if (!onlineVideo.hasListenStartPlayTimeout && !onlineVideo.isAdsType() && pageItem != null
                        && !(detailView instanceof VideoFullScreenView)) {
                    int videoType = onlineVideo.videoType;
                    if (videoType != 1 && videoType != 2) {
                        VideoLog.debug("CommonVerticalController",
                                "recommend_video_cache :   " +
                                        "not normal video");
                    } else if (onlineVideo.forbidRecommend) {
                        VideoLog.debug("CommonVerticalController",
                                "recommend_video_cache :  " +
                                        "listenPlayTimeOut forbidRecommend");
                    } else if (playerWare != null) {
                        if (getPlayerState() == PlayerController.State.STARTED) {
                            VideoLog.debug("CommonVerticalController",
                                    "recommend_video_cache :  " +
                                            "listenPlayTimeOut isPlaying ");
                        } else {
                            int cacheSize = RecommendCacheManager.getInstance().getCacheSizeLimit();
                            // The delay is computed as duration / 60 / 2 * 1000 in integer steps,
                            // then clamped between the cache size limit and 20000. For example,
                            // 300 gives 2000, which rises to 3000 if the limit is 3000.
                            int cacheTime = onlineVideo.getDuration() / 60 / 2 * 1000;
                            if (cacheTime < cacheSize) {
                                cacheTime = cacheSize;
                            }
                            if (cacheTime > 20000) {
                                cacheTime = 20000;
                            }
                            SmallPlayControlView playView = (SmallPlayControlView)
                                    playerWare
                                            .getPlayerContainer();
                            if (playView != null) {
                                onlineVideo.hasListenStartPlayTimeout = true;
                                // Any play state change removes the pending timeout, so it only
                                // fires if playback never changes state within the delay.
                                playView.setPlayStateChangeListener(new PlayStateTimeoutCanceller(this));
                                timeoutRunnable = () -> onPlayTimeout(onlineVideo);
                                VideoLog.debug("CommonVerticalController",
                                        "recommend_video_cache :  listenPlayTimeOut postDelayed timeOut: "
                                                .concat(String.valueOf(cacheTime)));
                                ExecutorUtils.getMainHandler().postDelayed(
                                        timeoutRunnable,
                                        cacheTime);
                            }
                        }
                    }
                }
            }
        } else {
            // On removal, playback is no longer pending. When the page is also not visible, an
            // active ad is reported closed, the player is stopped (and released if an ad was
            // playing), and the ad flag, dialog reference and view play state are cleared.
            playPending = false;
            if (!isVisable) {
                if (isAdPlaying) {
                    String firstPostionVideoId = pageItem == null ? "" : pageItem.resolveVideoId();
                    pageHashCode = detailView.getPageHashCode();
                    OnlineVideoHolder holder =
                            FullAdHelper.getAd(firstPostionVideoId, pageHashCode);
                    if (holder != null) {
                        OnlineVideo video = holder.onlineVideo;
                        if (video != null) {
                            SmallVideoFacade.getInstance().onUserCloseTransformAd(video);
                        }
                    }

                    if (fullAdCallback != null) {
                        fullAdCallback.onResult(true, currentVideo);
                    }
                    if (!Utils.isEmpty(adListeners)) {
                        for (Object listener : adListeners) {
                        }
                    }
                }
                if (playerWare != null && !playerWare.isReleased()) {
                    stopPlayer();
                    if (isAdPlaying) {
                        playerWare.release();
                    }
                }
                isAdPlaying = false;
                dialogRef = null;
                detailView.clearPlayState();
            } else {
                // When still visible but no longer added, playback pauses, tagged with the merged
                // visibility paths.
                onVideoUrlReady(UserVisibleOwner.mergeVisiblePaths("3_1", prevPath));
            }
        }
        // Live exposure timing: a shown page records the start time, and a removed one flushes the
        // collected data.
        if (onlineVideo != null) {
            VideoLog.debug("CommonVerticalController", "collectAlgLiveExposeData "
                    + isAdded + ", " + onlineVideo.getNickname() + ", " + onlineVideo.getId());
            if (isAdded) {
                AlgDataManager algDataManager = AlgDataManager.getInstance();
                VideoLog.debug("AlgDataManger", "setLiveVideoStartTime " + System.currentTimeMillis());
                algDataManager.liveExposeStartTime = System.currentTimeMillis();
                return;
            }
            AlgDataManager.getInstance().flushLiveExposeData();
        }
    }

    private void onScaleGesture(Matrix scaleMatrix, int flag) {
        // Scale gestures are ignored while NetGlobalState reports disabled.
        if (NetGlobalState.getInstance().isDisabled()) {
            return;
        }
        detailView.applyVideoMatrix(scaleMatrix, flag);
    }

    private void showCommentEdit(CommentEditParams commentEditParams, int isQuickComment) {
        // Refuses the editor when there is no available video, the comment listener blocks it, or
        // comments are forbidden (forbidComment 1). It also sets the shared
        // CommentBaseConfig.defaultValue to 5 for every editor opened here.
        final String quickCommentTopCategory = commentEditParams.topCategory;
        if (pageItem == null) {
            return;
        }
        final OnlineVideo video = pageItem.video;
        if (video == null) {
            return;
        }
        if (isVideoUnavailable(video)) {
            return;
        }
        if (isCommentEnabled()) {
            VideoLog.warn("CommonVerticalController",
                    "showCommentEditView isInValidVideo");
            return;
        }
        if (video.forbidComment == 1) {
            return;
        }
        CommentBaseConfig.defaultValue = 5;
        CommentEditDialog commentEditDialog = getCommentEditView();
        // A new dialog and draft are made when none is referenced or a quick-comment category is
        // given, so quick comments never reuse a plain draft. forbidComment 2 marks the draft
        // sensitive.
        if (commentEditDialog == null || !TextUtils.isEmpty(quickCommentTopCategory)) {
            CommentDraft draft = new CommentDraft(video.getVideoId(), pageItem.sourceType,
                    video.getTitle(),
                    video.getUserId(), video.getSource(), video.traceId, video.sceneType, video.positionInData, video.ugcReqId, video.ugcRequestTime,
                    video.shareUrl, video.getUserIconUrl(), video.isThreeSegmentVideo());
            draft.status = isQuickComment;
            draft.commentId = video.shareUrl;
            draft.pinned = video.isImageSet;
            draft.sensitive = video.forbidComment == 2;
            draft.emoji = video.hostSource;
            commentEditDialog = CommentEditDialog.newInstance(draft);
            dialogRef = new WeakReference<>(commentEditDialog);
            commentEditDialog.dismissListener = this::onCommentEditDismissed;
        }
        // Quick mode copies the emoji, categories and quick flag from the params. A plain open
        // clears isQuickComment on a reused dialog.
        commentEditDialog.openType = commentEditParams.openType;
        if (!TextUtils.isEmpty(quickCommentTopCategory)) {
            commentEditDialog.setQuickCommentInfo(commentEditParams.emoji, quickCommentTopCategory,
                    video.quickCommentSubCategory, commentEditParams.emojis);
            commentEditDialog.isQuickMode = true;
            commentEditDialog.isQuickComment = commentEditParams.isQuickComment;
        } else {
            commentEditDialog.isQuickComment = false;
        }
        commentEditDialog.inputBoxSource = StringUtils2.isBlank(commentEditParams.inputSrcFrom) ?
                getSourceFrom() : commentEditParams.inputSrcFrom;
        commentEditDialog.commentCount = video.getCommentCount();
        commentEditDialog.commentCopy = video.commentCopy;
        commentEditDialog.setCategory(video.topCategory, video.subCategory);
        // Signed-in users get the dialog unless it is already added and attached, in which case
        // nothing is shown or reported again.
        if (AccountFacade.isLoggedIn()) {
            if (commentEditDialog.isAdded() && !commentEditDialog.isDetached()) {
                return;
            }
            commentEditDialog.commentAddListener = this;
            detailView.showCommentEditor(commentEditDialog);
            reportCommentOpen();
            return;
        }
        VideoLog.i("CommonVerticalController", "Account is not login.");
        Activity activity = detailView.getActivity();
        if (activity == null || activity.isDestroyed()) {
            VideoLog.i("CommonVerticalController",
                    "Activity is null, can not start login page.");
            return;
        }
        // A sign-in page already requested by this controller blocks a second one until the
        // account callback clears the flag.
        if (isLoginRequesting) {
            return;
        }

        isLoginRequesting = true;
        if (loginCallback != null) {
            AccountFacade.removeAccountListener(loginCallback);
        }
        loginCallback = new AccountLoginCallback(this);
        AccountFacade.addAccountListener(loginCallback);
        AccountFacade.openAccountPage(activity, "comment");
        LoginReportHelper.reportLoginSource("4");
    }

    private void updateComment(Comment comment, String id) {
        CommentListCache cache = CommentListCache.getInstance();
        // The cached copy is replaced only when the id is the cache's parent and the hash is
        // present, and only for sendStatus 0 or 2. Other statuses leave the cache unchanged.
        if (id != null && id.equals(cache.parentId) && cache.hasComment(comment.hashCode)) {
            Comment cacheComment = null;
            if (comment.sendStatus == 0
                    || comment.sendStatus == 2) {
                cacheComment = comment;
            }
            if (cacheComment != null) {
                cache.update(comment.hashCode, cacheComment);
            }
        }
        SmallVideoDetailPageItem detailPageItem = detailModel.getItem();
        if (detailPageItem == null) {
            return;
        }
        OnlineVideo onlineVideo = detailPageItem.video;
        if (onlineVideo == null) {
            return;
        }
        // The rest applies only to the model's current video. Comments for another video stop
        // after the cache step.
        if (!TextUtils.equals(onlineVideo.getVideoId(), id)) {
            return;
        }
        if (comment.sendStatus != 2) {
            if (TextUtils.isEmpty(comment.userInfo.mSource)) {
                comment.userInfo.mSource = "VIVOUGC";
            }
        }
        setCommentCount(onlineVideo.getCommentCount());
        CommentFeatureManager.getInstance();
        onlineVideo.getCommentCount();
        // The popup is only updated, and the facade only told the new count, while the view
        // reports isFullScreen and a popup exists.
        if (!detailView.isFullScreen()) {
            VideoLog.i("CommonVerticalController", "Fragment is not active, can not update view.");
            return;
        }
        if (commentPopupView == null) {
            return;
        }
        commentPopupView.updateComment(comment);

        SmallVideoFacade.getInstance()
                .ugcUpdateCommentCount(onlineVideo.getVideoId(),
                        comment.commentId, onlineVideo.getCommentCount(), 1);
    }

    private void bindVideoBean(OnlineVideo video) {
        bindPlayerForVideo(video, mPlayerBean);
    }

    private void reportDetailTrace(OnlineVideo onlineVideo, int openType) {
        // The three shared close counters are zeroed on each popup open, before the exposure event
        // is sent with the comment source for this open type.
        UgcReportSmallVideoCommentCloseBean.publishNum = 0;
        UgcReportSmallVideoCommentCloseBean.exposeNum = 0;
        UgcReportSmallVideoCommentCloseBean.commentLikeNum = 0;
        ReportFacade.onTraceImmediateEvent("052|001|02|203",
                new UgcReportSmallVideoCommentExposureBean(
                        onlineVideo.ugcReqId,
                        onlineVideo.ugcRequestTime,
                        onlineVideo.traceId,
                        onlineVideo.videoId,
                        onlineVideo.userId,
                        onlineVideo.source,
                        getCommentSource(openType)));
    }

    private void shareVideo(final OnlineVideo video, final DialogInterface.OnDismissListener listener) {
        // Runs on the work executor from share. Image sets use share type 118 and others 101. Page
        // types 7, 0 and 8 allow feed delete, and types 34 and 35 force sceneType -4.
        ShareData shareData = ShareDataBuilder.toShareData(video,
                detailView.getCoverImageView());
        shareData.mTab = 2;
        shareData.mShareType = video.isImageSet ? 118 : 101;
        int pageType = pageItem.pageType;
        shareData.mNeedFeedDelete = 7 == pageType || pageType == 0 || 8 == pageType;

        if (34 == pageType || 35 == pageType) {
            shareData.sceneType = -4;
        }
        shareData.mEnterFrom = 5;
        shareData.metaId = video.getMetaId();
        // Player report info is attached only when the player view returns a non-null map.
        if (playerWare != null && playerWare.getPlayerContainer() != null) {
            Map<String, String> reportPlayerInfo =
                    ((SmallPlayControlView) playerWare.getPlayerContainer()).getReportPlayerInfo();
            if (reportPlayerInfo != null) {
                shareData.extras = reportPlayerInfo;
            }
        }
        shareData.mContentId = video.videoId;
        shareData.mVideoPrivacyStatus = video.getPrivacyStatus();
        ShareUtils.checkShareTargets((isShowWechatShare, isShowSinaShare) ->
                onShareTargetsChecked(shareData, listener, isShowWechatShare, isShowSinaShare));
    }

    /**
     * 为当前视频设置请求和统计相关的播放信息。
     */
    private void bindPlayerForVideo(OnlineVideo video, PlayerBean playerBean) {
        // Without a player this does nothing. Otherwise it installs a report handler built by the
        // view for this bean and video, and a new retry model.
        if (playerWare == null) {
            return;
        }
        playerWare.setReportHandler(detailView.createPlayerController(playerBean, video));
        playerWare.setRetryUrlModel(new OnlineVideoRetryModel());
    }

    private void showShare(ShareData shareData, DialogInterface.OnDismissListener listener) {
        detailView.showShareDialog(shareData, listener);
    }

    private void onShareTargetsChecked(ShareData shareData, DialogInterface.OnDismissListener listener,
            boolean isShowWechatShare, boolean isShowSinaShare) {
        shareData.isShowWechatShare = isShowWechatShare;
        shareData.isShowSinaShare = isShowSinaShare;
        SmallVideoDetailViewAdapter.PageDataProvider pageDataProvider = viewPagerListener;
        if (pageDataProvider != null) {
            shareData.nextVideoId = pageDataProvider.getNextVideoId();
        }
        ExecutorUtils.getMainThreadExecutor().execute(() -> showShare(shareData, listener));
    }

    private void reportCommentPreload(int preloadTime) {
        // Reports the preload only when preloadComments actually started a new load, so cached or
        // flagged videos send nothing.
        if (preloadComments()) {
            OnlineVideo onlineVideo = pageItem.video;
            String time = String.valueOf(preloadTime);
            ReportFacade.onSingleImmediateEvent("00290|203",
                    new UgcReportSmallVideoCommentPreloadBean(
                            onlineVideo.ugcReqId, onlineVideo.ugcRequestTime,
                            onlineVideo.traceId, onlineVideo.videoId, onlineVideo.userId,
                            onlineVideo.source, time));
        }
    }

    void doDoubleLike(MotionEvent event) {
        // Refuses likes when there is no event or likes are forbidden (forbidLike 1). The tap
        // position is set before the network check, so the view gets the position even when
        // offline.
        if (event == null) {
            VideoLog.debug("CommonVerticalController", "doDoubleLike return for event is null");
            return;
        }
        if (pageItem != null) {
            OnlineVideo video = pageItem.video;
            if (video != null && video.forbidLike == 1) {
                return;
            }
        }
        UgcGuideViewManager.markClickGuideSeen();
        detailView.setPlayPosition((int) event.getX(), (int) event.getY());
        if (NetworkUtils2.isNetworkUnavailable()) {
            ToastUtils.showResourceToast(R.string.kxk_sdk_online_lib_network_error);
            return;
        }
        if (pageItem == null) {
            return;
        }
        final OnlineVideo video = pageItem.video;
        if (video == null) {
            return;
        }
        // The like report and SDK action are sent only when the video is not already liked
        // (userLiked not 1). The model's like state update runs in both cases.
        if (video.userLiked != 1) {
            int sceneType = video.sceneType;
            String videoId = video.videoId;
            String videoUserId = video.userId;
            String videoSource = video.source;
            int position = video.positionInData;
            String algTraceId = video.traceId;
            String reqId = video.ugcReqId;
            String ugcRequestTime = video.ugcRequestTime;
            int pushSource = fullScreenMode ? 21 : -1;
            boolean isLogged = AccountFacade.isLoggedIn();
            boolean isImageSet = video.isImageSet;
            UgcVideoDetailBean ugcVideoDetailBean = new UgcVideoDetailBean();
            ugcVideoDetailBean.requestId = reqId;
            ugcVideoDetailBean.algId = algTraceId;
            ugcVideoDetailBean.contentId = videoId;
            ugcVideoDetailBean.upId = videoUserId;
            ugcVideoDetailBean.upSource = videoSource;
            ugcVideoDetailBean.firstReq = AlgDataManager.getInstance()
                    .getFeedbackFlag(sceneType);
            ugcVideoDetailBean.posId = String.valueOf(position);
            ugcVideoDetailBean.requestTime = ugcRequestTime;
            ugcVideoDetailBean.pageSourceId = "null";
            ugcVideoDetailBean.contentType = isImageSet ? "2" : "1";
            if (pushSource > 0) {
                ugcVideoDetailBean.detailPageSource = "21";
                ugcVideoDetailBean.isLog = isLogged ? "1" : "0";
            }
            ugcVideoDetailBean.isConcise = "0";
            ugcVideoDetailBean.isNativeBusiness = video.isUgcNativeAd ? "1" : "0";
            ReportFacade.onTraceImmediateEvent("004|001|80|203",
                    ugcVideoDetailBean);
            KsSdkReporter.getInstance().addActionBean(video.getVideoId(),
                    new SdkReportBean.ActionBean(video.ksReqId,
                            3, video.getVideoId(),
                            2,
                            video.positionInData, 0, 0, "",
                            video.userId, 0, System.currentTimeMillis(), "",
                            video.ksExpTag));
        }

        DetailPageModel model = detailModel;
        video.getVideoId();
        model.updateLikeState();
    }

    private void playTransformAdVideo(OnlineVideoHolder holder) {
        // A null holder is logged and ignored. Otherwise the player is reset with the ad bean, and
        // the ad item is bound only when mPlayerBean, the ad video, its bean and pageItem all
        // exist. The ad item carries the page's host entrance.
        if (holder == null) {
            VideoLog.error("CommonVerticalController", "playTransformAdVideo empty_adposter");
            return;
        }
        PlayerBean adPlayerBean = holder.playerBean;
        playerWare.reset(adPlayerBean == null ? null : PreloadBeanCache.fillFromCache(adPlayerBean));
        VideoLog.debug("CommonVerticalController",
                "recycle player ware when play video,playbean:" + holder.playerBean + ", this:" + this);
        if (playerWare != null && mPlayerBean != null) {
            OnlineVideo adVideo = holder.onlineVideo;
            if (adVideo != null && holder.playerBean != null && pageItem != null) {
                detailView.setTransformAdBean(adVideo);
                detailView.setWidgetListener((SmallPlayControlView) playerWare.getPlayerContainer());
                detailView.bindPlayer(playerWare);
                PlayerBean playerBean = holder.playerBean;
                playerBean.currentPosition = 0;
                bindPlayerForVideo(holder.onlineVideo, playerBean);
                SmallPlayControlView playView = (SmallPlayControlView) playerWare.getPlayerContainer();
                SmallVideoDetailPageItem adItem = VideoPlayerConverter.toDetailPageItem(holder.onlineVideo, 0, null, 3);
                adItem.hostEntrance = pageItem.hostEntrance;
                playView.setVideoBean(adItem);
                playView.setEntryInfo(holder.onlineVideo.getType(), holder.onlineVideo.getVideoId());
            }
        }
        // The ad bean is bound to the view even when the rebinding above was skipped.
        detailView.bindPlayerBean(holder.playerBean, playerWare);
    }

    /**
     * Compares activity class names, so two instances of the same activity class count as the
     * same. openCommentPopup also checks the activity hash through isSelectedType.
     */
    private static boolean isSameActivity(Activity activity, Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        return activity.getClass().getName().equals(((Activity) context).getClass().getName());
    }

    private void openCommentPopup(int requestType, int openType) {
        // Gets or builds the popup for the current video, wires this controller as its listener,
        // and shows it. The popup comes from CommentPopupCache when it belongs to the same
        // activity. A video change rebuilds the comment item.
        if (pageItem == null) {
            return;
        }
        final OnlineVideo video = pageItem.video;
        if (video == null) {
            return;
        }
        String userId = video.getUserId();
        final String videoId = video.getVideoId();

        if (!TextUtils.equals(videoId, lastVideoId)) {
            commentUpViewItem = buildCommentItem(pageItem);
        }
        if (detailView == null) {
            return;
        }
        Activity activity = detailView.getActivity();
        if (activity == null) {
            return;
        }
        // Biz types 35, 34, 611, 623 and 622 always get a new popup and never receive the cached
        // comment list.
        int bizType = commentUpViewItem.bizType;
        boolean isAggregationType = bizType == 35 ||
                bizType == 34 ||
                bizType == 611 ||
                bizType == 623 ||
                bizType == 622;
        List cachedList = CommentPopupCache.getInstance().getCachedList(videoId);
        commentPopupView = CommentPopupCache.getInstance().getPopupView(videoId);
        // A popup cached under a different activity hash is dropped, so a popup is never reused
        // across activities.
        int currentType = activity.hashCode();

        // 与弹窗时的activity不一致，重置
        if (!CommentPopupCache.getInstance().isSelectedType(currentType)) {
            commentPopupView = null;
        }

        if (commentPopupView == null || isAggregationType
                || !isSameActivity(activity, commentPopupView.getCurrentContext())) {
            commentPopupView = new SmallCommentDetailPopupView(activity);
            // The preloaded data manager is kept when it belongs to this video. Otherwise a new
            // one is made, and it only loads when the cache has no list for the video.
            if (commentDataManager == null
                    || !TextUtils.equals(videoId, lastVideoId)) {
                commentUpViewItem = buildCommentItem(pageItem);
                commentDataManager = new CommentPopupViewDataManager(0, false, 0L);
                commentDataManager.setItem(commentUpViewItem, null);
                if (CommentPopupCache.getInstance().getCachedList(pageItem.video.videoId) == null) {
                    commentDataManager.startLoading();
                }
            }
            commentPopupView.setCommentDataManager(commentDataManager);
            CommentPopupCache.getInstance().bindPopupView(videoId, commentPopupView);
            CommentPopupCache.getInstance().selectedType = currentType;
            commentPopupView.setVideoId(video.getVideoId());
            commentPopupView.setCommentUpViewItem(commentUpViewItem);
            commentPopupView.setTopCategoryAndEmojis(video.quickCommentTopCategory, video.emojis);
        }
        // Cleared after every open, so the next open of any video rebuilds its item and data
        // manager.
        lastVideoId = null;
        commentPopupView.setOnCommentStateChangeListener(this);
        commentPopupView.setOnSendStateChangeListener(this);
        commentPopupView.setPopupViewScrollListener(this);
        commentPopupView.setForbiddenComment(video.forbidComment == 1);
        commentPopupView.setOpenKeyboardDefault(isKeyboardOpenType(openType));
        // Ads with a non-blank title that are not native ads show the video title and get the ad
        // user icon listener.
        boolean showTitle = video.isAdsType() && !StringUtils2.isBlank(video.getTitle())
                && !video.isUgcNativeAd;
        if (showTitle) {
            commentPopupView.setOnAdsUserIconClickListener(adsUserIconClickListener);
        }
        commentPopupView.setShowVideoTitle(showTitle);
        if (!isAggregationType) {
            //noinspection unchecked
            commentPopupView.setCommentList(cachedList);
        }
        // A cached follow state for the author wins over the video's own followed field.
        boolean isFollowed = InterestStateCache.getInstance().hasFlag(userId)
                ? InterestStateCache.getInstance().getFlag(userId)
                : video.getFollowed() == 1;
        boolean isCollected = video.isStore == 1;
        commentPopupView.setTopFlags(isFollowed, isCollected);
        commentPopupView.setOpenType(requestType);
        // The popup is shown and its exposure reported only when canLoadMore is false. Otherwise
        // the existing popup is just reconfigured.
        boolean popisActive = commentPopupView.canLoadMore();
        VideoLog.error("CommonVerticalController",
                "mSmallCommentPopupView.isActive() : ".concat(String.valueOf(popisActive)));
        if (!popisActive) {
            detailView.showCommentPopup(commentPopupView);
            reportDetailTrace(video, requestType);
        }
    }

    private void openLongPressMenu(MotionEvent motionEvent) {
        // The menu is skipped while NetGlobalState reports disabled. Playback speed falls back to
        // 1.0 when no player controller exists.
        if (NetGlobalState.getInstance().isDisabled()) {
            return;
        }

        SmallVideoDetailPageItem detailPageItem = detailModel.getItem();
        if (detailPageItem == null) {
            return;
        }
        ShareData shareData = ShareDataBuilder.toShareData(detailPageItem.video,
                detailView.getCoverImageView());
        BasePlayControlView playControlView;
        PlayerController playController;
        float playSpeed;
        if (playerWare != null
                && (playControlView = (SmallPlayControlView) playerWare.getPlayerContainer()) != null
                && (playController = playControlView.playController) != null) {
            playSpeed = playController.getSpeed();
        } else {
            playSpeed = 1.0f;
        }
        shareData.ugcPlaySpeed = playSpeed;
        if (playerWare != null && playerWare.getPlayerContainer() != null) {
            Map<String, String> reportPlayerInfo =
                    ((SmallPlayControlView) playerWare.getPlayerContainer()).getReportPlayerInfo();
            if (reportPlayerInfo != null) {
                shareData.extras = reportPlayerInfo;
            }
        }
        detailView.showShare(shareData);
    }

    private static boolean isVideoUnavailable(OnlineVideo video) {
        // A null video or status 3 is unavailable. Statuses other than 2 or 4, on a video whose
        // privacy status is not -1, are available. The rest are unavailable unless the account's
        // open id matches the uploader or sceneType is 5. For example, status 2 from another user
        // in scene 1 is unavailable.
        if (video == null) {
            return true;
        }
        if (video.status == 3) {
            return true;
        }
        boolean isMine = video.getPrivacyStatus() == -1;
        if (video.status != 2 &&
                video.status != 4 && !isMine) {
            return false;
        }
        return !TextUtils.equals(AccountState.openIdValue, video.getUserId())
                && video.sceneType != 5;
    }

    private static PlayerBean createPlayerBean(OnlineVideo video) {
        return VideoPlayerConverter.toPlayerBean(video);
    }

    private static CommentPopupViewItem buildCommentItem(SmallVideoDetailPageItem detailPageItem) {
        // Copies video and page fields into a new popup item. Each target takes exactly the source
        // on its line, whatever its name: for example, title receives the trace id and avatarUrl
        // the request time.
        final OnlineVideo onlineVideo = detailPageItem.video;
        CommentPopupViewItem pvi = new CommentPopupViewItem();
        pvi.commentCount = onlineVideo.getCommentCount();
        pvi.forbidComment = onlineVideo.getForbidComment();
        pvi.commentId = onlineVideo.getVideoId();
        pvi.type = 2;
        pvi.comments = new ArrayList<>();
        // Ads take their author name from the ad display name instead of the uploader nickname.
        if (onlineVideo.isAdsType()) {
            pvi.authorId = ImmersiveAdsManager.getInstance().getAdDisplayName(onlineVideo.ad);
        } else {
            pvi.authorId = onlineVideo.getNickname();
        }
        pvi.sourceType = onlineVideo.getType();
        pvi.ownerId = onlineVideo.userId;
        pvi.vid = onlineVideo.getUserId();
        pvi.userId = onlineVideo.getUpSource();
        pvi.queryMode = detailPageItem.flag;
        pvi.cursorKey = detailPageItem.traceId;
        pvi.firstId = detailPageItem.listTag;
        pvi.secondId = detailPageItem.extra;
        pvi.bizType = detailPageItem.pageType;
        pvi.title = onlineVideo.traceId;
        pvi.nickname = onlineVideo.ugcReqId;
        pvi.avatarUrl = onlineVideo.ugcRequestTime;
        pvi.sendTime = onlineVideo.ksExpTag;
        pvi.content = onlineVideo.ksReqId;
        pvi.location = onlineVideo.shareUrl;
        pvi.status = onlineVideo.sceneType;
        pvi.pageKey = onlineVideo.source;
        pvi.likeCount = onlineVideo.positionInData;
        pvi.videoTitle = onlineVideo.getTitle();
        pvi.sourceName = onlineVideo.getUserIconUrl();
        pvi.videoId = onlineVideo.hostSource;
        pvi.hidden = onlineVideo.isAdsType();
        pvi.deleted = onlineVideo.isMixPlay;
        pvi.tag = onlineVideo.aggregationId;
        pvi.pinned = onlineVideo.isImageSet;
        Aggregation aggregationDetailDTO = onlineVideo.aggregationDetailDTO;
        if (aggregationDetailDTO != null) {
            Cover aggregationCover = aggregationDetailDTO.aggregationCover;
            if (aggregationCover != null) {
                pvi.language = aggregationCover.url;
            }
        }
        // Topics are copied into a fresh list of OnlineVideoCopy.Topics stored in replies. A null
        // or empty source gives an empty list.
        List<Videos.Topics> topics = onlineVideo.topics;
        List<OnlineVideoCopy.Topics> list = new ArrayList<>();
        if (!Utils.isEmpty(topics)) {
            for (Videos.Topics topics2 : topics) {
                OnlineVideoCopy.Topics topics3 = new OnlineVideoCopy.Topics();
                topics3.topicName = topics2.topicName;
                topics3.topicId = topics2.topicId;
                list.add(topics3);
            }
        }
        pvi.replies = (List) list;
        pvi.extraText = onlineVideo.commentUrl;
        pvi.cover = onlineVideo.commentCopy;
        return pvi;
    }

    /**
     * Fires only if the same video object is still current and not marked forbidRecommend. It then
     * posts a NamedToggleEvent with false for the video id.
     */
    private void onPlayTimeout(final OnlineVideo video) {
        // 如果当前正在播放的视频不是自己，则放弃执行
        if (currentVideo != video) {
            VideoLog.debug("CommonVerticalController",
                    "recommend_video_cache :   openPlay TimeOutRunnable" +
                            " video is empty");
            return;
        }
        if (currentVideo.forbidRecommend) {
            VideoLog.debug("CommonVerticalController",
                    "recommend_video_cache :   openPlay TimeOutRunnable" +
                            " forbidRecommend");
            return;
        }
        VideoLog.debug("CommonVerticalController",
                "recommend_video_cache :   openPlay PlayTimeOutEvent");
        EventBus.getDefault().post(new NamedToggleEvent(video.videoId, false));
    }

    private void onNetErrorChanged(boolean isEnabled) {
        // The progress view is hidden while the flag is true, and the same holds for the
        // mobile-confirm callback below.
        detailView.setProgressVisible(!isEnabled);
    }

    private void onMobileConfirmChanged(boolean isConfirmed) {
        detailView.setProgressVisible(!isConfirmed);
    }

    private static boolean isKeyboardOpenType(int openType) {
        return openType == 2;
    }

    /**
     * openType 1 gives "5". Otherwise the model position picks the value: 34 gives "2", 35 gives
     * "3", 36 gives "9", and anything else gives "1". openCommentPopup passes its requestType
     * here.
     */
    private String getCommentSource(int openType) {
        if (openType == 1) {
            return "5";
        } else if (!(detailModel.getPosition() == 34)) {
            if (detailModel.getPosition() == 35) {
                return "3";
            }
            if (detailModel.getPosition() == 36) {
                return "9";
            }
            return "1";
        }
        return "2";
    }

    @Override
    public final String getVideoId() {
        // Returns an empty string when no page item is set.
        return pageItem == null ? "" : pageItem.resolveVideoId();
    }

    public final void hideCommentPopup() {
        PopupView popupView = this.commentPopupView;
        // Dismisses only when isShowing is true.
        if (popupView != null && popupView.isShowing()) {
            this.commentPopupView.dismissPopup();
        }
    }

    /**
     * Receives the like count, with state 0 after a like is added and 1 after one is removed.
     */
    protected abstract void onLikeChanged(int count, int state);

    /**
     * Only an image set whose id matches the event's video id triggers a like state update.
     */
    public final void onImageSetTap(ImageSetTapEvent event) {
        if (detailModel == null) {
            return;
        }
        SmallVideoDetailPageItem detailPageItem = detailModel.getItem();
        if (detailPageItem == null) {
            return;
        }
        OnlineVideo onlineVideo = detailPageItem.video;
        if (onlineVideo != null
                && onlineVideo.isImageSet
                && event.videoId.equals(onlineVideo.videoId)) {
            DetailPageModel model = detailModel;
            onlineVideo.getVideoId();
            model.updateLikeState();
        }
    }

    /**
     * Forwards a visibility change to handlePlayVideo unless one of these cases applies: the video
     * is invalid or loading; it is an ad that completed without looping and is becoming visible;
     * it is a full-material ad after the ad finished; or it is a masked ad. It also sets progress
     * visibility first.
     */
    public void onVisibilityChanged(boolean z, String from) {
        if (detailModel == null) {
            return;
        }
        SmallVideoDetailPageItem detailPageItem = detailModel.getItem();
        if (detailPageItem == null) {
            return;
        }

        final OnlineVideo onlineVideo = detailPageItem.video;
        if (onlineVideo == null) {
            return;
        }

        if (isInvalidVideo()) {
            return;
        }

        boolean isImmersiveAd = AdsHelper.getInstance().isAdVideo(onlineVideo);
        boolean isPlayingImmersiveAd = onlineVideo.isAdsType();
        boolean hasFullMaterialImmersiveAd = AdsHelper.getInstance().hasFileMaterial(onlineVideo.ad);

        detailView.setProgressVisible(z);

        if (isPlayingImmersiveAd || isImmersiveAd) {
            if (playerWare != null && playerWare.isPlayCompleted()
                    && !playerWare.isLooping() && z) {
                return;
            }
        }
        if (isImmersiveAd && hasFullMaterialImmersiveAd && SmallPlayControlView.adPlayFinished) {
            return;
        }
        if (detailView instanceof BaseView && ((BaseView) detailView).viewMasked
                && onlineVideo.isAdsType()) {
            return;
        }
        // When the top activity is the secondary detail activity opened with detailPageFrom 8,
        // only the view whose context is that activity handles playback. Other pages ignore the
        // change.
        if (detailView instanceof BaseView) {
            Activity activity = ActivityStackManager.getTopActivity();
            if (!(activity instanceof SmallVideoDetailUgcActivity)
                    || ((SmallVideoDetailUgcActivity) activity).detailPageFrom != 8
                    || ((BaseView) detailView).getContext().hashCode() == activity.hashCode()) {
                if (onlineVideo.isLoadingVideo) {
                    return;
                }
                handlePlayVideo(detailPageItem.index, onlineVideo, z, from);
                // After a visible play, the item's followed mark is cleared unless the video is a
                // top-view video.
                if (detailPageItem.isFollowed && !onlineVideo.isTopViewVideo && z) {
                    detailPageItem.isFollowed = false;
                }
            }
        }
    }

    public final boolean playerReady(String dataChange) {
        // Returns whether a bean exists for the page's video, building one if needed. When a bean
        // and video already exist, the start position is zeroed unless progress is saved. An
        // unavailable video or a null bean returns false.
        if (pageItem == null) {
            VideoLog.warn("CommonVerticalController",
                    "pageItem is empty, controller:".concat(String.valueOf(this)));
            return false;
        }

        PlayerBean currentBean = mPlayerBean;
        if (currentBean != null && currentVideo != null) {
            if (!PlayerProgressCache.hasPosition(currentBean.videoId, currentBean.sceneType)) {
                mPlayerBean.currentPosition = 0;
            }
            return true; // 无需同步
        }

        OnlineVideo video = pageItem.video;
        if (video == null) {
            return false;
        }
        if (isVideoUnavailable(video)) {
            return false;
        }

        int type = video.getType();
        PlayerBean newBean = null;
        // Types 6, 3 and 57 build an ad bean from the video's ad, type 9 builds a game ad bean,
        // and any other type reuses or creates the video's own bean. A missing ad or game video
        // leaves the bean null.
        if (type != 6 &&
                video.getType() != 3 &&
                video.getType() != 57) {
            if (video.getType() == 9) {
                GameAdsItem gameAd = video.gameAd;
                if (gameAd != null) {
                    GameAdsItem.Video gameVideo = gameAd.video;
                    if (gameVideo != null) {
                        newBean = VideoPlayerConverter.toGameAdPlayerBean(video,
                                gameVideo, video.size,
                                video.hostSource, video.hostEntrance);
                    }
                }
            } else {
                newBean = video.createPlayerBeanIfEmpty(() -> createPlayerBean(video));
            }
        } else {
            AdsItem ad = video.ad;
            if (ad != null && ad.video != null) {
                newBean = VideoPlayerConverter.toAdPlayerBean(video,
                        ad, video.size,
                        video.hostSource, video.userId, video.hostEntrance);
            }
        }
        // The bean is filled from the preload cache. When its URL is not yet usable, a pre-connect
        // observer is started before the bean is stored with its video.
        PlayerBean playerBean = PreloadBeanCache.fillFromCache(newBean);
        if (playerBean == null) {
            VideoLog.i("CommonVerticalController", "PlayBean is null.");
            return false;
        }
        if (!OnlineVideoRetryModel.isUrlAvailable(playerBean)) {
            OnlineVideoRetryModel.observeValidVideoUrl("CommonVerticalController", playerBean, new OnlineVideoRetryModel.PreConnectObserver());
        }
        VideoLog.debug("CommonVerticalController",
                "create player bean by " + dataChange + ",bean:"
                        + playerBean + ",this:" + this);
        mPlayerBean = playerBean;
        currentVideo = video;
        return true;
    }

    public abstract void setCommentCount(int count);

    /**
     * Stops both the player and the view's playback. Either part may be absent.
     */
    protected final void stopPlayer() {
        if (playerWare != null) {
            playerWare.stop();
        }
        if (detailView != null) {
            detailView.stopPlayback();
        }
    }

    @Override
    public final int getCurrentPosition() {
        if (playerWare == null) {
            return 0;
        }
        return playerWare.getCurrentPosition();
    }

    @Override
    public final PlayerController.State getPlayerState() {
        // Returns null when there is no player or no container, so callers comparing with STARTED
        // treat that as not started.
        if (playerWare == null) {
            return null;
        }
        if (playerWare.getPlayerContainer() == null) {
            return null;
        }
        return ((SmallPlayControlView) playerWare.getPlayerContainer()).getSdkPlayState();
    }

    /**
     * Sign-in listener that clears the requesting controller's isLoginRequesting on any account
     * change. It sends the login report only when the account is signed in, and skips the flag
     * when the controller is gone.
     */
    static final class AccountLoginCallback extends WeakTargetListener {

        public AccountLoginCallback(CommonVerticalController controller) {
            super(controller);
        }

        @Override
        public final void onTargetChanged(Object c, boolean logined) {
            CommonVerticalController controller = (CommonVerticalController) c;
            if (logined) {
                VideoLog.i("CommonVerticalController", "Account is login.");
                LoginReportHelper.reportLoginSingleEvent("4");
            }
            if (controller != null) {
                controller.isLoginRequesting = false;
            }
        }
    }
}
