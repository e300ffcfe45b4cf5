/*
 * Abstract full-screen player page that keeps its page state and views in a
 * CommonVideoFullScreenViewDelegate built with this view, and forwards the DetailPageView and
 * FullPlayerHost callbacks to that delegate and to its DetailPageController. getIntentData copies
 * the arguments bundle into the delegate and creates the controller once through getControllerHost
 * and createController, which hand off to the subclass hooks createPlayerView and
 * createControllerFor. onInitContent then binds the delegate's views, and onInitData sets image
 * options, refreshes the detail and binds the cover. Attaching to the window registers
 * presenter.host on EventBus and a connectivity receiver before resuming the delegate, and
 * detaching releases the delegate. Most playback callbacks return early once presenter.isDestroyed
 * is set.
 */
package com.quadedor.vv.small.fullplayer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.baselibrary.event.SizedEvent;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.utils.AudioUtils;
import com.quadedor.vv.baselibrary.utils.FragmentTagUtils;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.comment.edit.CommentEditDialog;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerBeanConverter;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.event.PlayStateChangeEvent;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.preload.PreloadPlayerManager;
import com.quadedor.vv.player.PlayerReportHandler;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.detail.detailpage.controller.CommonVerticalController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.controller.NoDataController;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageView;
import com.quadedor.vv.small.detail.detailpage.view.DetailLikeAnimHelper;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarVisibilityListener;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFullPlayerView extends BaseView implements DetailPageView, FullPlayerHost {

    /**
     * Cached by getPageHashCode after the first lookup that finds a fragment; while no fragment
     * with the tag exists it stays null and the lookup runs again on the next call.
     */
    private Fragment fragment;
    /**
     * Built in the field initializer, so it exists before any lifecycle callback; most members
     * below read and write page state through it rather than through fields of this view.
     */
    public CommonVideoFullScreenViewDelegate presenter = new CommonVideoFullScreenViewDelegate(this);

    public BaseFullPlayerView(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public final void onRetry() {
        // The controller is created in getIntentData, so a retry before that point does nothing.
        if (getController() != null) {
            getController().reloadDetail();
        }
    }

    @Override
    public final void onInitContent() {
        super.onInitContent();
        // The delegate binds its views only after the base class has finished its own content
        // setup.
        presenter.bindViews();
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // smallVideoItem must already be set, normally by getIntentData, because its fields are
        // read here without a null check.
        SmallVideoDetailPageItem item = presenter.smallVideoItem;
        int videoWidth = item.videoWidth;
        int videoHeight = item.videoHeight;
        // 横向视频完整显示，其余按矩阵缩放
        ImageView.ScaleType scaleType = videoWidth != 0 && videoHeight != 0 && videoWidth > videoHeight
                ? ImageView.ScaleType.FIT_CENTER
                : ImageView.ScaleType.MATRIX;
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useMemoryCache = true;
        builder.cornerRadius = 0;
        builder.useDiskCache = true;
        builder.scaleType = scaleType;
        builder.errorResId = builder.placeholderResId = R.drawable.lib_sm_video_black;
        // With preload off the cover may come from the memory cache but not the disk cache; with
        // it on, the memory cache is skipped.
        if (!PreloadPlayerManager.isPreloadEnabled()) {
            builder.skipMemoryCache = false;
            builder.skipDiskCache = true;
        } else {
            builder.skipMemoryCache = true;
        }
        // The delegate's options object is changed in place, so later avatar loads through it use
        // the default user icon as both placeholder and error image.
        DisplayOptions avatarOptions = presenter.imageDisplayOptions;
        avatarOptions.errorResId = avatarOptions.placeholderResId = R.drawable.ugc_video_default_user_icon;
        // pageController was created in getIntentData and is used here without a null check.
        presenter.pageController.refreshDetail();
        NoDataController overlayController = presenter.detailController;
        if (overlayController != null) {
            // The no-data overlay stays hidden in full screen.
            overlayController.setVisibilityState(View.GONE);
        }
        presenter.bindCover(presenter.smallVideoItem);
        presenter.updateNetworkStatus();
    }

    @Override
    public boolean isContentVisible() {
        return isShown();
    }

    @Override
    public final boolean shouldShowErrorPage() {
        return true;
    }

    @Override
    public void setWidgetListener(SmallPlayControlView widget) {
        widget.setVideoNotFoundListener(presenter.speedListener);
    }

    @Override
    public final void bindPageItemAt(SmallVideoDetailPageItem item, int position) {
        presenter.bindData(item, position);
    }

    @Override
    public final void rebindPageItem(SmallVideoDetailPageItem item) {
        // Reverses stopPlayback: the status bar leaves transparent mode and the content page, not
        // the error page, is shown. The context is cast to Activity, so it must be one.
        StatusBarUtils.setTransparentStatusBar((Activity) presenter.getContext(), false);
        presenter.host.showContentApi();
        presenter.bindCover(item);
        if (presenter.detailController != null) {
            // 8 is the value of View.GONE, the same hidden state onInitData gives the overlay.
            presenter.detailController.setVisibilityState(8);
        }
    }

    @Override
    public final void setPlayingState(int count, boolean liked) {
        // Guard shared with setPlayPosition and stopPlayback: once the delegate is destroyed, the
        // call is only logged.
        if (presenter.isDestroyed) {
            VideoLog.info("CommonVideoFullScreenViewDelegate", "Component is not active");
            return;
        }
        // The seek bar layout comes from SeekBarManager's single instance; when it has none, or
        // the layout has no info delegate, only the event below is sent.
        UgcSeekBarRelativeLayout seekBarLayout = SeekBarManager.getInstance().getLayout();
        if (seekBarLayout != null) {
            FullPlayerVideoInfoDelegate fullPlayerVideoInfoDelegate = seekBarLayout.getFullPlayerVideoInfoDelegate();
            if (fullPlayerVideoInfoDelegate != null) {
                DetailLikeAnimHelper.animateLikeIcon(liked, fullPlayerVideoInfoDelegate.starIcon,
                        FullPlayerVideoInfoDelegate.getLikeIcon(liked));
                fullPlayerVideoInfoDelegate.updateLikeCount(count);
            }
        }
        // Subscribers of SizedEvent, including onLikeRefreshEvent below, receive the video id, the
        // like count and the liked state as 1 or 0.
        EventBus.getDefault().post(new SizedEvent(presenter.smallVideoItem.getVideoId(), count, liked ? 1 : 0, true));
    }

    @Override
    public void bindPlayerBean(PlayerBean bean, PlayerWrapper wrapper) {
        // A null bean does nothing: no player holder is stored and no playback starts.
        if (bean != null) {
            presenter.playerHolder = wrapper;
            presenter.updatePlayerBackground(presenter.getAdVideo());
            int coverWidth = presenter.coverWidth;
            // The cover size read from the arguments replaces the bean's only when both sides are
            // positive; for example 720x0 leaves the bean's own values in place.
            if (coverWidth > 0) {
                int coverHeight = presenter.coverHeight;
                if (coverHeight > 0) {
                    bean.coverWidth = coverWidth;
                    bean.coverHeight = coverHeight;
                }
            }
            // The player container is cast to SmallPlayControlView, and its mute state is set from
            // the AudioUtils setting before playback starts.
            if (wrapper.getPlayerContainer() != null
                    && ((SmallPlayControlView) wrapper.getPlayerContainer()).getPlayController() != null) {
                ((SmallPlayControlView) wrapper.getPlayerContainer()).getPlayController().mute(AudioUtils.isMuted());
            }
            // Playback uses the bean returned by applyProgress for the bean's scene type, not the
            // raw bean, and renders into the delegate's video container.
            PlayerBean playBean = PlayerBeanConverter.applyProgress(bean, bean.sceneType);
            wrapper.startPlayInContainer(presenter.videoContainer, playBean, true);
            SeekBarVisibilityListener visibleChangeListener = presenter.seekBarListener;
            UgcSeekBarRelativeLayout seekBarLayout = SeekBarManager.getInstance().getLayout();
            if (seekBarLayout != null) {
                seekBarLayout.setSeekBarVisibleChangeListener(visibleChangeListener);
            }
            VideoLog.infoFormat("AutoScrollManager",
                    "Full playVideo:  title:%s;  videoId:%s;  hostEntrance:%s;", bean.title, bean.videoId,
                    bean.hostEntrance);
            // The auto-scroll hint appears only when AutoScrollManager allows it for this entrance
            // and video; the current scene is recorded before the popup is shown.
            if (AutoScrollManager.getInstance().canShowAutoScrollOpenTip(bean.hostEntrance, bean.videoId)) {
                AutoScrollManager.getInstance().setCurrentSceneShowCloseTip(bean.hostEntrance);
                AutoScrollHintPopup.showAutoScrollHint(presenter.getContext(), presenter.fullRootView,
                        bean.hostEntrance, new FullScreenEventPoster(presenter));
            }
        }
    }

    @Override
    public final void setPlayPosition(int x, int y) {
        if (presenter.isDestroyed) {
            VideoLog.info("CommonVideoFullScreenViewDelegate", "Component is not active");
            return;
        }
        // The like animation plays where the page was double-tapped; it casts the host context to
        // Activity, and any failure is only logged so playback keeps going.
        try {
            presenter.lottieView = DetailLikeAnimHelper.playLikeAnimation(x, y,
                    (Activity) presenter.getContext());
        } catch (Exception e) {
            VideoLog.error(e);
        }
    }

    @Override
    public final Object getControllerHost() {
        // Calls createPlayerView each time it is invoked; getIntentData invokes it only while
        // pageController is null, so the controller gets a single host.
        return createPlayerView();
    }

    /**
     * Subclass hook that supplies the view later handed to createController as its host.
     */
    protected abstract <T extends DetailPageView> T createPlayerView();

    @Override
    public final DetailPageController createController(Object controllerHost) {
        // The host object must be a DetailPageView, as createPlayerView returns; any other type
        // fails the cast.
        return createControllerFor((DetailPageView) controllerHost);
    }

    protected abstract <E extends CommonVerticalController> E createControllerFor(DetailPageView view);

    @Override
    public final void stopPlayback() {
        if (presenter.isDestroyed) {
            VideoLog.info("CommonVideoFullScreenViewDelegate", "Component is not active");
            return;
        }
        // Counterpart of rebindPageItem: the status bar turns transparent and the error page
        // replaces the content.
        StatusBarUtils.setTransparentStatusBar((Activity) presenter.getContext(), true);
        presenter.host.showErrorPageApi(-1);
    }

    @Override
    public final void loadArguments() {
        super.loadArguments();
        if (getController() != null) {
            // The controller hears about the data change only after the base class has reloaded
            // the arguments; with no controller yet, nothing is notified.
            getController().onDataChanged();
        }
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        if (getController() != null) {
            getController().resetState();
        }
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        Bundle argumentsApi = presenter.host.getArgumentsApi();
        if (argumentsApi != null) {
            // smallVideoItem is overwritten even with null, but in that case every derived field
            // below keeps its previous value.
            SmallVideoDetailPageItem parcelable = (SmallVideoDetailPageItem) argumentsApi.getParcelable("detail_args_key");
            presenter.smallVideoItem = parcelable;
            if (parcelable != null) {
                String aggregationId = parcelable.aggregationId;
                String videoId = parcelable.getVideoId();
                // The content id prefers the aggregation id: aggregationId "A1" with videoId "V9"
                // gives "A1", while an empty or null aggregationId gives "V9".
                presenter.contentId = !TextUtils.isEmpty(aggregationId) ? aggregationId : videoId;
                SmallVideoDetailPageItem item = presenter.smallVideoItem;
                presenter.coverWidth = item.coverWidth;
                presenter.coverHeight = item.coverHeight;
                presenter.immersive = argumentsApi.getBoolean("single_video_immersive");
                presenter.mainRecommendPager = argumentsApi.getBoolean("single_video_main_recommend_pager");
                presenter.singleVideoFrom = argumentsApi.getInt("single_video_from");
                OnlineVideo video = presenter.smallVideoItem.video;
                if (video != null) {
                    // mixPlay changes only when the item carries an online video; otherwise the
                    // earlier value remains.
                    presenter.mixPlay = video.isMixPlay;
                }
                presenter.isAggregationVideo = !TextUtils.isEmpty(aggregationId);
            }
        } else {
            VideoLog.warn("CommonVideoFullScreenViewDelegate", "Bundle is null.");
        }
        // The controller is created once; later calls reuse it and only hand it the current page
        // item.
        if (presenter.pageController == null) {
            FullPlayerHost host = presenter.host;
            presenter.pageController = host.createController(host.getControllerHost());
        }
        SmallVideoDetailPageItem pageItem = presenter.smallVideoItem;
        if (pageItem != null) {
            presenter.pageController.setPageItem(pageItem);
        }
    }

    @Override
    public Activity getActivity() {
        // Throws ClassCastException when the context is not an Activity, whereas
        // getFragmentActivity returns null in that case.
        return (Activity) getContext();
    }

    public FragmentActivity getFragmentActivity() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        return null;
    }

    @Override
    public Bundle getArgumentsApi() {
        return getArguments();
    }

    @Override
    public int getPageHashCode() {
        // Once a fragment with the tag is found it is cached; until then the method returns 0 as
        // the page hash.
        if (fragment == null) {
            FragmentTagUtils.getInstance();
            fragment = FragmentTagUtils.findFragmentByTag("ugc_fragment_tag_ugc_sdk_base_fragment", this);
        }
        if (fragment != null) {
            return fragment.hashCode();
        }
        return 0;
    }

    @Override
    public final boolean isWindowAttached() {
        return isAttachedToWindow();
    }

    @Override
    public final boolean isFullScreen() {
        // Full-screen state is treated the same as being attached to the window, exactly like
        // isWindowAttached.
        return isAttachedToWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps presenter.host from being registered twice, which EventBus
        // rejects, when the view is attached again.
        if (!EventBus.getDefault().isRegistered(presenter.host)) {
            EventBus.getDefault().register(presenter.host);
        }
        // A new receiver for the platform connectivity-change broadcast is created and registered
        // only while networkReceiver is null.
        if (presenter.networkReceiver == null) {
            presenter.networkReceiver = presenter.new NetworkStatusReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            ReceiverUtils.registerReceiver(presenter.networkReceiver, filter);
        }
        // The delegate resumes only after event and network registration are in place.
        presenter.onResume();
    }

    @Override
    public void onDetachedFromWindow() {
        // The delegate is released before the base class handles its own detach.
        presenter.release();
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefreshEvent(SizedEvent event) {
        // Runs on the main thread; events whose selected flag is set are only logged and then
        // ignored.
        SmallVideoDetailPageItem item = presenter.smallVideoItem;
        if (item != null) {
            if (event.selected) {
                VideoLog.debugFormat("CommonVideoFullScreenViewDelegate",
                        "onLikeRefreshEvent exit (fromFullScreen) : %s", presenter);
                return;
            }
            OnlineVideo video = item.video;
            if (video != null) {
                TextUtils.equals(video.videoId, event.text);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateChangeEvent(PlayStateChangeEvent event) {
    }

    @Override
    public abstract void showShareDialog(ShareData data, DialogInterface.OnDismissListener onDismissListener);

    @Override
    public abstract void updateItemInfo(SmallVideoDetailPageItem item);

    @Override
    public int getContentLayout() {
        return R.layout.small_video_detail_full_screen_view;
    }

    @Override
    public abstract void showCommentPopup(SmallCommentDetailPopupView commentPopupView);

    @Override
    public abstract void showCommentEditor(CommentEditDialog dialog);

    @Override
    public abstract void showVideo(OnlineVideo video);

    /**
     * Returns null until getIntentData has created the controller.
     */
    public DetailPageController getController() {
        return presenter.pageController;
    }

    @Override
    public void setLikeState(boolean liked) {
        if (presenter.isDestroyed) {
            VideoLog.info("CommonVideoFullScreenViewDelegate", "Component is not active");
        }
    }

    @Override
    public abstract PlayerReportHandler createPlayerController(PlayerBean playerBean, OnlineVideo video);

    @Override
    public void setTransformAdBean(OnlineVideo video) {
        presenter.setCurrentVideo(video);
    }

    @Override
    public ImageView getCoverImageView() {
        return presenter.coverImage;
    }

    @Override
    @Deprecated
    public final boolean isVisibleToUser() {
        return getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is stored even before the controller exists; the visibility and report steps
        // below run only after pageController has been set.
        presenter.userVisibleHint = isVisibleToUser;
        if (presenter.pageController == null) {
            return;
        }
        // Hiding clears both the visible flag and the ad visibility; showing only sets the visible
        // flag again.
        if (!isVisibleToUser) {
            presenter.visible = false;
            presenter.setAdVisible(false);
        }
        if (isVisibleToUser && !presenter.visible) {
            presenter.visible = true;
        }
        // Exposure report for aggregation pages whose item carries an online video; smallVideoItem
        // is non-null whenever fromAggregation is true.
        if (isVisibleToUser && presenter.isAggregationVideo && presenter.smallVideoItem.video != null) {
            SmallVideoDetailPageItem item = presenter.smallVideoItem;
            AggregationReportBean reportBean = new AggregationReportBean(item.aggregationId, item.getVideoId());
            OnlineVideo video = presenter.smallVideoItem.video;
            reportBean.upId = video.userId;
            reportBean.upSource = video.source;
            reportBean.pageSource = "21";
            reportBean.requestId = video.ugcReqId;
            ReportFacade.onTraceImmediateEvent("004|016|02|203", reportBean);
        }
        if (presenter.smallVideoItem != null) {
            UgcSeekBarRelativeLayout seekBarLayout = SeekBarManager.getInstance().getLayout();
            if (seekBarLayout != null) {
                seekBarLayout.getFullPlayerVideoInfoDelegate();
            }
        }
    }

    @Override
    public abstract PlayerWrapper obtainPlayer(PlayerBean bean);
}
