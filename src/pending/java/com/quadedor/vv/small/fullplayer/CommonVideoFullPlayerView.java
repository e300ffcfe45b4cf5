/*
 * Abstract full-screen small-video page view that passes most of its work to a
 * VideoFullScreenViewDelegate, which the constructor builds with this view. That work includes
 * layout choice, intent parsing, content and data setup, lifecycle and visibility callbacks, like
 * state, loading and error views, and main-thread EventBus events. Subclasses supply the player
 * wrapper, play report, controller, page view, share dialog, undercarriage view and tip clearing
 * through abstract methods. The matching "Api" methods expose these through the DetailPageView
 * interface. The detail controller belongs to the delegate and may be null, so every method that
 * uses it checks it first.
 */
package com.quadedor.vv.small.fullplayer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayReport;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.event.PlayStateChangeEvent;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.detail.detailpage.controller.DetailController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailControllerApi;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageView;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

import org.greenrobot.eventbus.ThreadMode;

import playevent.PlaySwitchEvent;
import com.quadedor.vv.baselibrary.event.SizedEvent;

/**
 * <pre>
 *     desc  :小视频全屏详情页通用视图,不同页面的差异通过 Api 及抽象方法进行适配
 * </pre>
 */

public abstract class CommonVideoFullPlayerView extends BaseView implements SlideBarAdSource,
        DetailPageView {
    /**
     * Public so that other code can reach the delegate directly; it is built with this view as its
     * host.
     */
    public VideoFullScreenViewDelegate mVideoFullScreenViewDelegate;

    /**
     * Written only in onErrorRefresh, which stores whatever controller the delegate returns at
     * that moment, null included.
     */
    private DetailControllerApi mController;

    @Override
    public void setLikeState(int position, boolean status) {
        mVideoFullScreenViewDelegate.updateLikeState(position, status);
    }

    @Override
    public void setLikeState(boolean status) {
        mVideoFullScreenViewDelegate.updateLikeState(status);
    }

    public CommonVideoFullPlayerView(Context context, Bundle args) {
        super(context, args);
        mVideoFullScreenViewDelegate = new VideoFullScreenViewDelegate(this);
    }

    @Override
    public void bindPlayControlView(SmallPlayControlView playControlView) {
        // Routes the control view's video-not-found callback to the delegate's listener, so the
        // delegate handles a missing video.
        playControlView.setVideoNotFoundListener(mVideoFullScreenViewDelegate.videoNotFoundListener);
    }

    @Override
    public abstract void clearTip();

    @Override
    public Activity getActivity() {
        // This is a hard cast, so a non-Activity context throws ClassCastException;
        // getFragmentActivity returns null in that case instead.
        return (Activity) getContext();
    }

    @Override
    public Bundle getArgumentsApi() {
        // Exposes BaseView's arguments through the DetailPageView interface.
        return getArguments();
    }

    @Override
    protected int getContentLayout() {
        return mVideoFullScreenViewDelegate.getContentLayoutRes();
    }

    public DetailControllerApi getController() {
        // Callers such as onDataSetChanged and reset null-check the result, since the delegate may
        // not have a controller yet.
        return mVideoFullScreenViewDelegate.getController();
    }

    @Override
    public ImageView getCoverImageView() {
        return mVideoFullScreenViewDelegate.getCoverImageView();
    }

    public FragmentActivity getFragmentActivity() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        return null;
    }

    @Override
    protected void getIntentData() {
        // The base intent handling runs first, and only then does the delegate parse its own data.
        super.getIntentData();
        mVideoFullScreenViewDelegate.parseIntentData();
    }

    /**
     * Does nothing by default; handlerLikeReportApi routes here, so a subclass override is the
     * only place a like report happens.
     */
    protected void handlerLikeReport(boolean isLikeTo1Dot9) {

    }

    @Override
    public void handlerLikeReportApi(boolean isLikeTo1Dot9) {
        handlerLikeReport(isLikeTo1Dot9);
    }

    @Override
    protected boolean hasErrorPage() {
        // Returning true tells BaseView that this page uses an error view; showErrorView and
        // onErrorRefresh forward error display and retry.
        return true;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The base content view is set up before the delegate's setup runs on top of it.
        mVideoFullScreenViewDelegate.initContentViewDelegate();
    }

    @Override
    protected void initData() {
        super.initData();
        mVideoFullScreenViewDelegate.initDataDelegate();
    }

    @Override
    public void initView(SmallVideoDetailPageItem detailPageItem, int adapterPosition) {
        mVideoFullScreenViewDelegate.initViewDelegate(detailPageItem, adapterPosition);
    }

    @Override
    public abstract PlayerWrapper injectPlayerAware(PlayerBean playerBean);

    /**
     * The return type is inferred at each call site, so a mismatched controller type fails with
     * ClassCastException where the result is used.
     */
    protected abstract <E extends DetailController> E injectionController(DetailPageView view);

    @Override
    public DetailControllerApi injectionControllerApi(Object view) {
        // The cast throws ClassCastException unless the Object passed in is a DetailPageView.
        return injectionController((DetailPageView) view);
    }

    @Override
    public abstract PlayReport injectionPlayReport(PlayerBean playerBean, OnlineVideo onlineVideo);

    protected abstract <T extends DetailPageView> T injectionView();

    @Override
    public Object injectionViewApi() {
        return injectionView();
    }

    @Override
    public boolean isActive() {
        // "Active" here means attached to a window, not visible to the user; isVisiable uses the
        // user-visible hint instead.
        return this.isAttachedToWindow();
    }

    @Override
    public boolean isActiveApi() {
        return isActive();
    }

    @Deprecated
    public boolean isVisiable() {
        return this.getUserVisibleHint();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On attach the base runs first, while onDetachedFromWindow runs the delegate first, so
        // the delegate's handling happens before the base detach in both directions.
        mVideoFullScreenViewDelegate.onAttachedToWindow();
    }

    @Override
    protected void onDataSetChanged() {
        super.onDataSetChanged();
        // The controller is fetched once for the check and again for the call, and refreshData is
        // skipped when there is none.
        if (null != getController()) {
            getController().refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVideoFullScreenViewDelegate.onDestroyView();
    }

    @Override
    protected void onDetachedFromWindow() {
        mVideoFullScreenViewDelegate.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    @Override
    public void onErrorRefresh() {
        // Retry is skipped when the delegate has no controller.
        mController = getController();
        if (null != mController) {
            mController.retry();
        }
    }

    /**
     * EventBus delivers this on the main thread, so the delegate can update like views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefreshEvent(SizedEvent event) {
        mVideoFullScreenViewDelegate.onLikeRefreshEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateChangeEvent(PlayStateChangeEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaySwitchEvent(PlaySwitchEvent event) {
        mVideoFullScreenViewDelegate.onPlaySwitchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoFullScreenViewDelegate.onResume();
    }

    @Override
    public void playVideo(PlayerBean playerBean, PlayerWrapper playerAware) {
        mVideoFullScreenViewDelegate.playVideo(playerBean,playerAware);
    }

    @Override
    public void reset() {
        super.reset();
        if (null != getController()) {
            getController().reset();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After the base visibility update, the delegate receives the new state through two hooks,
        // always in this order.
        mVideoFullScreenViewDelegate.setUserVisibleHintDelegate(isVisibleToUser);
        mVideoFullScreenViewDelegate.setUserVisibleHintDelegateSecondary(isVisibleToUser);
    }

    @Override
    public void showErrorView() {
        mVideoFullScreenViewDelegate.showErrorView();
    }

    @Override
    public void showLikeScreenAnimate(int x, int y) {
        mVideoFullScreenViewDelegate.showLikeScreenAnimate(x,y);
    }

    @Override
    public void showLoadView(SmallVideoDetailPageItem detailPageItem) {
        mVideoFullScreenViewDelegate.showLoadView(detailPageItem);
    }

    @Override
    public abstract void showShareDialog(ShareData shareData, DialogInterface.OnDismissListener listener);

    @Override
    public abstract void showUndercarriageView(SmallVideoDetailPageItem detailPageItem);
}
