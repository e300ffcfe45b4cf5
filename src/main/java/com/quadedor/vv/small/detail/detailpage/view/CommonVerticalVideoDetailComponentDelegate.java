/*
 * Abstract detail-page view for one vertical short video that hands nearly all of its state and
 * work to a shared DetailPageDelegate kept in the public field state, which is built around this
 * view. BaseView lifecycle callbacks drive setup in order: getIntentData reads the arguments
 * bundle and creates the page controller, onInitContent builds the views, and onInitData picks the
 * cover scale type and asks the controller to refresh. Subclasses supply the player, report
 * handler, controller and host object. While the view is attached, the delegate's hostView is
 * registered on the default EventBus. The @Subscribe methods then check each comment, like, share,
 * volume, speed or cover event against the current item's video id before they change counts,
 * icons or playback.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.event.ConfigurationChangedEvent;
import com.quadedor.vv.baselibrary.event.PadConfigurationChangedEvent;
import com.quadedor.vv.baselibrary.event.RatioEvent;
import com.quadedor.vv.baselibrary.event.CodedTextEvent;
import com.quadedor.vv.baselibrary.event.SizedEvent;
import com.quadedor.vv.baselibrary.event.VolumeKeyEvent;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.view.net.NetErrorPageView;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.AudioUtils;
import com.quadedor.vv.baselibrary.utils.DeviceUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.FragmentTagUtils;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.SafeImageView;
import com.quadedor.vv.comment.edit.CommentEditDialog;
import com.quadedor.vv.comment.event.CommentUpdateEvent;
import com.quadedor.vv.comment.manager.CommentFeatureManager;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.manager.OcrCutManager;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerBeanConverter;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerReportHandler;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.share.ShareController;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.containpage.viewpager.PreloadManager;
import com.quadedor.vv.small.detail.detailpage.controller.CommonVerticalController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.controller.PlayViewZoomController;
import com.quadedor.vv.small.detail.detailpage.view.iconarea.IconAreaController;
import com.quadedor.vv.small.eventbus.PathEvent;
import com.quadedor.vv.small.eventbus.IntPairEvent;
import com.quadedor.vv.small.like.UgcLikeController;
import com.quadedor.vv.small.slidetab.VolumeReceiver;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;
import com.quadedor.vv.small.utils.PlayCoverScaleUtil;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;
import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.vivo.playengine.engine.util.TraceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功    能：详情页图层
 */
public abstract class CommonVerticalVideoDetailComponentDelegate extends BaseView
        implements PlayerPanelHost, DetailPageView {

    /**
     * Used as the log tag and as the fragment tag when the comment editor dialog is shown.
     */
    private static final String TAG = "CommonVerticalVideoDetailComponentDelegate";
    /**
     * Holds every view reference and all page data; the delegate and this view call into each
     * other, so both must stay paired for the page's lifetime.
     */
    public DetailPageDelegate state;
    /**
     * 父fragment对象
     */
    private Fragment pageFragment;

    /**
     * The delegate is assigned only after the superclass constructor returns, so state is still
     * null during super(context, bundle).
     */
    public CommonVerticalVideoDetailComponentDelegate(Context context, Bundle bundle) {
        super(context, bundle);
        this.state = new DetailPageDelegate(this);
    }

    /**
     * Empty hook called from setActive; subclasses override it to react when the page becomes
     * active or inactive.
     */
    protected void onUserVisibleChanged(boolean visible) {
    }


    @Override
    public abstract PlayerWrapper obtainPlayer(PlayerBean bean);

    /**
     * Replaces the displayed item by resetting the whole delegate page state with the new item.
     */
    @Override
    public void updateItemInfo(SmallVideoDetailPageItem item) {
        state.resetDetailPage(item);
    }


    @Override
    public abstract PlayerReportHandler createPlayerController(PlayerBean bean,
                                                               OnlineVideo onlineVideo);

    protected abstract <E extends CommonVerticalController> E createControllerFor(
            DetailPageView controller);

    /**
     * The parent is cast to DetailPageView, so a parent of any other type throws
     * ClassCastException; getIntentData passes getHost(), which comes from refreshParentMatch.
     */
    @Override
    public final DetailPageController createController(Object parent) {
        return createControllerFor((DetailPageView) parent);
    }

    /**
     * The controller is null until getIntentData creates it, so the data-changed notice is skipped
     * on that early path.
     */
    @Override
    public final void loadArguments() {
        super.loadArguments();
        if (getController() != null) {
            getController().onDataChanged();
        }
    }

    /**
     * Resets controller state once the base class reports the content ready, with the same null
     * guard as loadArguments.
     */
    @Override
    public void onContentReady() {
        super.onContentReady();
        if (getController() != null) {
            getController().resetState();
        }
    }

    @Override
    public void onInitContent() {
        super.onInitContent();
        state.initViews();
    }

    /**
     * Needs getIntentData to have run first: it fills currentItem and creates pageController,
     * which is used here without a null check.
     */
    @Override
    public void onInitData() {
        super.onInitData();
        // A video that is still loading keeps its current cover and loading state
        if (state.currentItem != null && state.currentItem.video != null
                && state.currentItem.video.isLoadingVideo) {
            return;
        }
        // The loading view is hidden only for items that are not still loading.
        if (state.loadingView != null) {
            state.loadingView.setVisibility(View.GONE);
        }
        // The item's total and count fields serve as the cover width and height, and both are zero
        // when there is no item, which turns off the wide-video rule below.
        int width = (state.currentItem == null) ? 0 :
                state.currentItem.total;
        int height = (state.currentItem == null) ? 0 :
                state.currentItem.count;
        // Example: 1920 by 1080 is wider than tall, so FIT_CENTER; 1080 by 1920 on a portrait
        // screen gives CENTER_CROP; the same item on a landscape screen gives FIT_CENTER unless
        // the delegate forces the cover fit.
        ImageView.ScaleType scaleType = width != 0 && height != 0 && width > height
                ? ImageView.ScaleType.FIT_CENTER
                : ScreenUtils.isLandscape() && !state.isCoverForcedFit()
                ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
        // The OCR check overrides any crop choice, so a cover that OcrCutManager cannot cut safely
        // is always shown whole.
        if (state.currentItem != null
                && (!OcrCutManager.getInstance()
                .canSafeCutVideo(state.currentItem.video, state.videoContainer))) {
            VideoLog.debug(TAG, "OCR cover can not safe cut");
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }

        // Black drawable for both placeholder and error; memory caching stays on while
        // skipDiskCache is set after the builder call.
        DisplayOptions.Builder coverBuilder = new DisplayOptions.Builder()
                .useDiskCache(true)
                .setErrorResId(R.drawable.lib_sm_video_black)
                .setPlaceholderResId(R.drawable.lib_sm_video_black);
        coverBuilder.skipMemoryCache = false;
        coverBuilder.skipDiskCache = true;
        coverBuilder.scaleType = scaleType;
        // The builder is kept on the delegate and built once into coverOptions, so later cover
        // loads reuse this scale type until onInitData runs again.
        state.coverOptionsBuilder = coverBuilder;

        state.coverOptions = state.coverOptionsBuilder.build();
        state.isUserAreaShowing = false;
        // The shared default options are changed in place to show the default user icon for both
        // placeholder and error.
        state.defaultCoverOptions.errorResId = R.drawable.ugc_video_default_user_icon;
        state.defaultCoverOptions.placeholderResId = R.drawable.ugc_video_default_user_icon;
        state.pageController.refreshDetail();
    }

    @Override
    public int getContentLayout() {
        // pendingReload is set in getIntentData from the video's load UI type 1 or 3, so that
        // method must run before the layout is chosen.
        if (state.pendingReload) {
            return R.layout.kxk_sdk_small_ugc_fragment_small_detail_light;
        }
        return R.layout.ugc_fragment_small_detail;
    }

    @Override
    public final void onRetry() {
        state.refreshDetailPage();
    }

    /**
     * The base error page is never used; stopPlayback adds its own network error view instead.
     */
    @Override
    public final boolean shouldShowErrorPage() {
        return false;
    }

    @Override
    public final void rebindPageItem(SmallVideoDetailPageItem pageItem) {
        state.showDetailItem(pageItem);
    }

    /**
     * Clears any pending play action first so an earlier deferred start cannot also fire for this
     * bean.
     */
    @Override
    public void bindPlayerBean(PlayerBean onlineBean, PlayerWrapper player) {
        DetailPageDelegate delegate = state;
        delegate.pendingPlayAction = null;
        // The stored cover sizes are written into the bean only when both are positive; otherwise
        // the bean keeps its own values.
        if (delegate.coverHeight > 0) {
            if (delegate.coverWidth > 0) {
                onlineBean.coverWidth = delegate.coverHeight;
                onlineBean.coverHeight = delegate.coverWidth;
            }
        }
        // The bean returned by applyProgress, not onlineBean, is handed to the player.
        PlayerBean playBean = PlayerBeanConverter.applyProgress(onlineBean, onlineBean.sceneType);
        int sceneType = onlineBean.sceneType;
        // For any scene type outside the five listed, playback always starts with the third
        // argument false; for the listed ones it is true only when the same video id is already
        // current. Example: scene 21 with the playing video's id gives true.
        if (sceneType != 1303 && sceneType != 1312 && sceneType != 1301 && sceneType != 21
                && sceneType != -6) {
            player.startPlayInContainer(delegate.videoContainer, playBean, false);
        } else {
            // These scenes reuse the player when the same video is already playing
            String videoId = onlineBean.videoId;
            if (videoId != null && PlayerStateHolder.getCurrentVideo() != null
                    && videoId.equals(PlayerStateHolder.getCurrentVideo().videoId)) {
                player.startPlayInContainer(delegate.videoContainer, playBean, true);
            } else {
                player.startPlayInContainer(delegate.videoContainer, playBean, false);
            }
        }
        VideoLog.debugFormat("AutoScrollManager",
                "playVideo:  title:%s;  videoId:%s;  hostEntrance:%s;", onlineBean.title,
                onlineBean.videoId, onlineBean.hostEntrance);
        // The auto-scroll hint is shown only when the manager allows it for this entrance and
        // video and no unlock view is needed; the close tip is recorded before the popup opens.
        if (AutoScrollManager.getInstance()
                .canShowAutoScrollOpenTip(onlineBean.hostEntrance, onlineBean.videoId)) {
            if (!UnlockManager.shouldShowUnlockView(onlineBean.videoId, onlineBean.isAdsType())) {
                AutoScrollManager.getInstance()
                        .setCurrentSceneShowCloseTip(onlineBean.hostEntrance);
                AutoScrollHintPopup.showAutoScrollHint(delegate.getHostContext(), delegate.rootLayout,
                        onlineBean.hostEntrance,
                        new EventPostListener(delegate, player));
            }
        }
    }

    @Override
    public void bindPageItemAt(SmallVideoDetailPageItem item, int page) {
        state.bindItem(item, page);
    }

    /**
     * Only dismisses the like-guide popup if it is showing; each link in the chain may be null and
     * is checked.
     */
    @Override
    public final void clearPlayState() {
        IconAreaController iconAreaController = state.iconAreaController;
        if (iconAreaController != null) {
            UgcLikeController likeController = iconAreaController.likeController;
            if (likeController != null) {
                PopupWindow likeGuidePopup = likeController.likeTipPopup;
                if (likeGuidePopup != null && likeGuidePopup.isShowing()) {
                    likeController.likeTipPopup.dismiss();
                }
            }
        }
    }

    @Override
    public final void setActive(boolean isActive) {
        onUserVisibleChanged(isActive);
    }

    /**
     * Ready means attached to a window; isFullScreen below returns the same attachment state.
     */
    @Override
    public final boolean isReady() {
        return isAttachedToWindow();
    }

    /**
     * The host context is cast to Activity, so this needs an Activity host.
     */
    @Override
    public final void stopPlayback() {
        StatusBarUtils.setTransparentStatusBar((Activity) state.getHostContext(), true);
        // The full-size network error view is created once, only when the root layout exists, and
        // reused after that.
        if (state.netErrorView == null && state.rootLayout != null) {
            state.netErrorView = new NetErrorPageView(state.getHostContext());
            state.rootLayout.addView(state.netErrorView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            //点击重试按钮刷新视频列表
            state.netErrorView.setOnRefreshListener(new RefreshClickListener(state));
        }
        ViewUtils2.setViewVisibility(state.netErrorView, View.VISIBLE);
    }


    /**
     * Returns null when the view's context is not a FragmentActivity rather than throwing.
     */
    public FragmentActivity getFragmentActivity() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        return null;
    }

    @Override
    public final boolean isVisibleToUser() {
        return getUserVisibleHint();
    }

    @Override
    public final boolean isFullScreen() {
        return isAttachedToWindow();
    }

    @Override
    public final void showVideo(OnlineVideo onlineVideo) {
        state.updateIconAreaVideo(onlineVideo);
    }

    @Override
    public final void showCommentPopup(SmallCommentDetailPopupView smallCommentDetailPopupView) {
        CommentUtils.showCommentPopup(state.getHostContext(), smallCommentDetailPopupView);
    }

    /**
     * The editor opens only when a host context exists, the dialog is not already added and the
     * host is active; the context must be a FragmentActivity for the cast.
     */
    @Override
    public final void showCommentEditor(CommentEditDialog view) {
        if (state.getHostContext() != null && !view.isAdded() && state.isHostActive()) {
            view.showSafely(
                    ((FragmentActivity) state.getHostContext()).getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public final void setPlayingState(int commentCount, boolean isPlaying) {
        state.updateLikeCount(commentCount, isPlaying);
    }

    @Override
    public void showShareDialog(ShareData shareData,
                                DialogInterface.OnDismissListener dismissListener) {
        // A new ShareController is created on each call and replaces the one on the delegate.
        state.shareController = new ShareController(state.getHostContext());
        state.shareController.pageId = "004";
        state.shareController.showUgcPopup(shareData, state);
    }

    @Override
    public final void setPlayPosition(int posX, int posY) {

        // Any exception, such as a failed Activity cast, is logged and swallowed, and
        // lottieLoadingView then keeps its earlier value.
        try {
            state.lottieLoadingView = DetailLikeAnimHelper
                    .playLikeAnimation(posX, posY, (Activity) state.getHostContext());
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public final Object getHost() {
        return refreshParentMatch();
    }

    /**
     * Throws ClassCastException when the context is not an Activity; getFragmentActivity is the
     * checked variant.
     */
    @Override
    public Activity getActivity() {
        return (Activity) getContext();
    }

    @Override
    public Bundle getArgumentsApi() {
        return getArguments();
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        DetailPageDelegate delegate = state;
        // The bundle is read through the delegate's hostView, so these arguments come from
        // whatever view the delegate was built around.
        Bundle bundle = delegate.hostView.getArgumentsApi();
        if (bundle != null) {
            // A failed parcel read is logged and currentItem keeps whatever value it held before.
            try {
                state.currentItem = (SmallVideoDetailPageItem) bundle
                        .getParcelable("detail_args_key");
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
            delegate.inFragment = bundle.getBoolean("extra_is_in_fragment", false);
            delegate.pageState = bundle.getInt("VIDEO_SHOW_TYPE_KEY");
            if (delegate.currentItem != null) {
                // The item's startTime and duration fields are stored as cover height and width;
                // bindPlayerBean uses them only when both are positive.
                delegate.coverHeight = delegate.currentItem.startTime;
                delegate.coverWidth = delegate.currentItem.duration;
                if (delegate.currentItem.video != null) {
                    // pendingReload changes only when the item has a video; with no video the
                    // earlier value stays.
                    delegate.pendingReload = delegate.currentItem.video.mLoadUiType
                            == 1
                            || delegate.currentItem.video.mLoadUiType
                            == 3;
                }
            }
        } else {
            VideoLog.warn(TAG, "Bundle is null.");
        }
        delegate = state;
        // The controller is created once and reused when getIntentData runs again.
        if (delegate.pageController == null) {
            delegate.pageController = delegate.hostView
                    .createController(delegate.hostView.getHost());
        }
        // The item and pager listener reach the controller only when both exist, so a missing item
        // leaves the controller without a page item.
        if (delegate.pageController != null &&
                delegate.currentItem != null) {
            delegate.pageController.setPageItem(delegate.currentItem);
            delegate.pageController.setViewPagerListener(delegate.containPagerHelper);
        }
        // A new zoom controller is built on every call, even when currentItem is null.
        state.detailDataController = new PlayViewZoomController(state.currentItem);
    }

    /**
     * 获取Ugc页面标识
     */
    @Override
    public int getPageHashCode() {
        //从FragmentTag的map中获取父类Fragment实例
        if (pageFragment == null) {
            // The lookup is cached once found; while it stays null every call searches again.
            pageFragment = FragmentTagUtils.getInstance().
                    findFragmentByTag("ugc_fragment_tag_ugc_sdk_base_fragment", this);
        }
        //拿去hashcode，生成唯一标识
        if (pageFragment != null) {
            return pageFragment.hashCode();
        }
        // Zero is returned when no parent fragment is found, so all such pages share the same
        // identifier.
        return 0;
    }

    /**
     * Supplies the host returned by getHost, which getIntentData passes to createController.
     */
    protected abstract <T extends DetailPageView> T refreshParentMatch();

    /**
     * 获取当前控制器
     *
     * @return DetailPageController
     */
    public DetailPageController getController() {
        return state.pageController;
    }

    @Override
    public ImageView getCoverImageView() {
        return state.coverImage;
    }

    /**
     * The cover fix below runs only on normal-size screens outside multi-window mode, with a cover
     * view, a video and a measured container.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean inMultiWindowMode = ScreenUtils.isInMultiWindow(getContext());
        SmallVideoDetailPageItem item = state.currentItem;
        if (item != null) {
            OnlineVideo video = item.video;
            SafeImageView coverImage = state.coverImage;
            int containerWidth = state.containerWidth;
            int containerHeight = state.containerHeight;
            if (coverImage != null && video != null && containerHeight != 0 && containerWidth != 0
                    && !ScreenUtils.isLargeScreen() && !inMultiWindowMode) {
                float playWidth = video.getPlayWidth();
                float playHeight = video.getPlayHeight();
                float viewWidth = containerWidth;
                float viewHeight = containerHeight;
                // Needs a video that is not wider than tall yet has a higher width-to-height ratio
                // than the container. Example: a 900 by 1000 video (0.9) in a 1080 by 2000
                // container (0.54) qualifies.
                if (viewWidth != 0.0F && viewHeight != 0.0F && playWidth != 0.0F && playHeight != 0.0F
                        && !(playWidth > playHeight) && playWidth / playHeight > viewWidth / viewHeight) {
                    int videoContainerHeight = (int) viewHeight;
                    boolean greaterPercent;
                    if (videoContainerHeight != 0) {
                        int videoPlayHeight = video.getPlayHeight();
                        int videoPlayWidth = video.getPlayWidth();
                        int windowWidth = ScreenUtils.getScreenWidth();
                        if (videoPlayHeight != 0 && videoPlayWidth != 0) {
                            float screenWidth = windowWidth;
                            // The tolerance is zero times the screen width, so any nonzero gap
                            // between scaled and screen width counts.
                            float percentWidth = 0.0F * screenWidth;
                            // The video is scaled to container height and its width compared with
                            // the screen. Example: 900 × 2000 / 1000 = 1800 against a 1080 screen
                            // gives a gap of 720, so true.
                            greaterPercent = Math.abs(videoPlayWidth
                                    * ((float) videoContainerHeight / videoPlayHeight) - screenWidth)
                                    > percentWidth;
                            VideoLog.debugFormat("OnlineVideoPlayerViewAdaptiveUtil",
                                    "shouldGreaterPercent:,greaterPercent = %b ", greaterPercent);
                            VideoLog.debugFormat("OnlineVideoPlayerViewAdaptiveUtil",
                                    "shouldGreaterPercent:,playHeight = %s,playWidth = %s, percentWidth = %s,windowWidth = %s videoContainerHeight = %s",
                                    videoPlayHeight, videoPlayWidth, percentWidth, windowWidth,
                                    videoContainerHeight);
                        } else {
                            greaterPercent = false;
                        }
                    } else {
                        greaterPercent = false;
                    }
                    boolean isNotHorizontalVideo;
                    HorizontalScreenVideo horizontalScreenVideo = video.horizontalScreenVideo;
                    // True only when horizontal-screen data exists, its location code is 2 and its
                    // location aspect ratio is above 1.
                    if (horizontalScreenVideo == null || horizontalScreenVideo.getLocationCode() != 2
                            || video.horizontalScreenVideo.getLocationAspectRatio() <= 1.0F) {
                        isNotHorizontalVideo = false;
                    } else {
                        isNotHorizontalVideo = true;
                        VideoLog.debug("OnlineVideoPlayerViewAdaptiveUtil",
                                "isNotHorizontalVideo:,isNotHorizontalVideo is return true");
                    }
                    // Both flags must hold to switch to FIT_CENTER; otherwise the cover keeps its
                    // current scale type.
                    if (greaterPercent && isNotHorizontalVideo) {
                        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        VideoLog.debug("OnlineVideoPlayerViewAdaptiveUtil",
                                "handleMultiWindowMode:,Not inMultiWindowMode imageView scaleType is fit_center");
                    }
                }
            }
        }

        // The configuration event is posted every time; tablets also get the pad event and a
        // redraw of the cover.
        EventBus.getDefault().post(new ConfigurationChangedEvent());
        if (DeviceUtils.isTablet()) {
            EventBus.getDefault().post(new PadConfigurationChangedEvent());
            state.showCoverImage(state.currentItem);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The delegate's hostView is registered instead of this, and the check prevents
        // registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(state.hostView)) {
            EventBus.getDefault().register(state.hostView);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters before the base detach so no events arrive while the view is torn down.
        if (EventBus.getDefault().isRegistered(state.hostView)) {
            EventBus.getDefault().unregister(state.hostView);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Updates the comment count only for the current video and only while the host is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCountChange(CommentUpdateEvent updateEvent) {
        if (state.currentItem == null || null == state.currentItem.video) {
            return;
        }
        if (TextUtils.isEmpty(updateEvent.text)
                || !updateEvent.text.equals(state.currentItem.resolveVideoId())) {
            return;
        }
        if (!state.isHostActive()) {
            VideoLog.info(TAG, "Component is not active");
            return;
        }

        // A handled event carries the new total in eventType; otherwise eventType is a change.
        // Example: 10 comments and eventType -1, not handled, gives 9.
        int count = (int) (updateEvent.handled
                ? updateEvent.eventType
                : state.currentItem.video.getCommentCount()
                + updateEvent.eventType);
        state.currentItem.video.setCommentCount(count);
        // The feature manager hears only additions: negative changes are clamped to 0.
        CommentFeatureManager.getInstance()
                .onCommentCountChanged((int) Math.max(updateEvent.eventType, 0),
                        state.currentItem.video.getVideoId());
        // Uses the comment's id when a comment is attached, otherwise the event's reason text.
        String commentId =
                updateEvent.comment != null ? updateEvent.comment.commentId
                        : updateEvent.reason;
        // The direction flag is 1 for a positive eventType and -1 for zero or negative.
        SmallVideoFacade.getInstance().ugcUpdateCommentCount(
                state.currentItem.resolveVideoId(),
                commentId, count, updateEvent.eventType > 0 ? 1 : -1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefreshEvent(SizedEvent event) {
        if (state.currentItem == null) {
            return;
        }

        // An unselected event is ignored while the host activity is visible; selected events
        // always go on.
        if (!event.selected
                && ForegroundMonitor.getInstance().isActivityVisible(state.getHostContext())) {
            return;
        }
        OnlineVideo video =
                (state.currentItem == null) ? null : state.currentItem.video;
        // iconAreaController and its likeController are used without null checks; height equal to
        // 1 becomes the boolean argument and width the second.
        if (video != null && TextUtils.equals(video.videoId, event.text)) {
            state.iconAreaController.likeController.updateLikeState(event.height == 1,
                    event.width);
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, even when the event is posted from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onShareSuccessEvent(CodedTextEvent event) {
        VideoLog.debug(TAG, "onShareSuccess , videoId : " + event.getText());
        if (state.getHostContext() == null) {
            return;
        }
        String videoId = event.getText();
        if (TextUtils.isEmpty(videoId)) {
            return;
        }

        if (state.currentItem == null
                || !videoId.equals(state.currentItem.getVideoId())) {
            return;
        }
        OnlineVideo onlineVideo = state.currentItem.video;
        if (onlineVideo == null) {
            return;
        }
        // Adds one share locally, refreshes the icon area if present, then sends the new total to
        // the facade.
        int sharedCount = onlineVideo.getSharedCount();
        onlineVideo.setSharedCount(sharedCount + 1);
        if (state.iconAreaController != null) {
            state.iconAreaController.updateShareCount(
                    onlineVideo.getSharedCount(),
                    state.currentItem);
        }
        SmallVideoFacade.getInstance()
                .ugcUpdateSharedCount(videoId, onlineVideo.sharedCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallSelectEvent(IntPairEvent event) {
        // The trace section opened here is always closed in the finally block.
        TraceUtil.beginSection("onSmallSelectEvent");
        try {
            if (state.getHostContext() != null) {
                if (state.currentItem != null) {
                    state.getHostContext().hashCode();
                    // Always ends in a NullPointerException here
                    throw null;
                }
            }
        } finally {
            // Runs on every path, so userVisibleHint is cleared whether or not the body throws.
            state.userVisibleHint = false;
            TraceUtil.endSection();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeKeyClickEvent(VolumeKeyEvent event) {
        // Works only while a controller exists, the page is shown and the current item has a
        // video.
        if (state.pageController != null && state.isPageShown) {
            OnlineVideo video =
                    (state.currentItem == null) ? null : state.currentItem.video;
            if (video != null) {
                if (null != event) {
                    // keyType 1 raises the volume; any other key type lowers it.
                    boolean increase = event.keyType == 1;
                    int volume = AudioUtils.adjustVolume(increase);
                    // Muted with a nonzero new volume unmutes; unmuted with a volume of 0 mutes.
                    // The controller is unmuted for every page, but it is muted, and the animation
                    // played, only for pageFrom 910.
                    if (AudioUtils.isMuted()) {
                        if (volume != 0) {
                            AudioUtils.setMuted(false, true);
                            state.pageController.setMuted(false);
                            if (video.pageFrom == 910) {
                                state.iconAreaController.playMuteAnimation(false);
                            }
                        }
                    } else if (volume == 0) {
                        AudioUtils.setMuted(true, true);
                        if (video.pageFrom == 910) {
                            state.pageController.setMuted(true);
                            state.iconAreaController.playMuteAnimation(true);
                        }
                    }
                    if (video.pageFrom == 910) {
                        if (state.volumeReceiver == null) {
                            state.volumeReceiver = new VolumeReceiver();
                        }
                        // The callback is replaced on every key press, while the receiver itself
                        // is created once and kept.
                        state.volumeReceiver.callback = new VolumeSyncListener(state);
                        IntentFilter intentFilter = new IntentFilter(
                                "android.media.VOLUME_CHANGED_ACTION");
                        // The flag prevents a second registration; after 5000 ms the delegate's
                        // unregisterVolumeRunnable is posted to the main handler.
                        if (!state.volumeReceiverRegistered
                                && state.getHostContext() != null
                                && state.volumeReceiver != null) {
                            ReceiverUtils.registerReceiver(state.getHostContext(),
                                    state.volumeReceiver, intentFilter);
                            state.volumeReceiverRegistered = true;
                            ExecutorUtils.getMainHandler()
                                    .postDelayed(state.unregisterVolumeRunnable,
                                            5000L);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallVideoSpeedEvent(RatioEvent event) {
        if (event == null) {
            return;
        }
        if (state.pageController != null &&
                state.currentItem != null) {
            OnlineVideo onlineVideo = state.currentItem.video;
            if (onlineVideo == null) {
                return;
            }
            // Only the event whose name equals the current video id applies; its ratio goes to
            // setVolume and getProgressRatio is stored as the video's speed.
            if (TextUtils.equals(onlineVideo.getVideoId(), event.name)) {
                state.pageController.setVolume(event.ratio);
                onlineVideo.setSpeed(state.pageController.getProgressRatio());
            }
        }
    }

    @Override
    public void setLikeState(boolean isLike) {
        state.setIconAreaShown(isLike);
    }

    /**
     * The base hint is set first, then the delegate's copy, then the delegate reacts to the page
     * state change.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        state.setUserVisibleHint(isVisibleToUser);
        state.onPageStateChanged(isVisibleToUser);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageCacheUpdateCoverEvent(PathEvent event) {
        OnlineVideo video =
                state.currentItem == null ? null : state.currentItem.video;
        // Events for other videos, or arriving when the video has no id, are ignored.
        if (video == null || StringUtils2.isEmpty(video.videoId)) {
            return;
        }
        if (!TextUtils.equals(video.videoId, event.path)) {
            return;
        }
        // The cover is replaced only while it is visible, so an already hidden cover is not
        // redrawn.
        if (state.coverImage == null ||
                state.coverImage.getVisibility() != View.VISIBLE) {
            return;
        }
        // Nothing changes when PreloadManager holds no cover bitmap.
        Bitmap preBitmap = PreloadManager.getInstance().coverBitmap;
        if (preBitmap != null) {
            VideoLog.debug(TAG, "INTO_DETAIL onImageCacheUpdateCoverEvent ");
            boolean isFit = PlayCoverScaleUtil
                    .shouldUseFitCenter((Activity) state.getHostContext(),
                            state.videoContainer,
                            video);

            boolean canSafeCut = OcrCutManager.getInstance()
                    .canSafeCutVideo(video, state.videoContainer);
            // FIT_CENTER when the cover should fit or cannot be cut safely. Example: isFit false
            // and canSafeCut true gives CENTER_CROP.
            state.coverImage.setScaleType(
                    (isFit || !canSafeCut) ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            state.coverImage.setImageBitmap(preBitmap);
        }
    }
}
