/*
 * Forms the abstract base for vertical video detail pages. Almost every lifecycle callback,
 * DetailPageView method and EventBus subscription is passed to one
 * CommonVerticalVideoDetailComponentDelegate that is built with this view. Subclasses supply the
 * player wrapper, play report, controller and view through the abstract inject methods. The *Api
 * methods pass those on with looser Object parameters and results.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.utils.DeviceUtils2;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayReport;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.detail.detailpage.controller.DetailController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailControllerApi;
import com.quadedor.vv.small.eventbus.CollectedStateEvent;
import com.quadedor.vv.small.eventbus.ImageCacheUpdateCoverEvent;
import com.quadedor.vv.small.eventbus.NotifyCoverVisibleEvent;
import com.quadedor.vv.small.eventbus.PreSmallSelectEvent;
import com.quadedor.vv.small.eventbus.IntPairEvent;
import com.quadedor.vv.small.eventbus.ToppedStateEvent;

import comment.CommentCountChangeEvent;

import orientation.OrientationUtils;

import org.greenrobot.eventbus.ThreadMode;

import concision.ConcisionStatueChangeEvent;

import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import events.FragmentHiddenEvent;
import com.quadedor.vv.baselibrary.event.SizedEvent;
import com.quadedor.vv.baselibrary.event.CodedTextEvent;
import events.SmallVideoSpeedEvent;

/**
 * 详情页视图层的抽象父类。
 */
public abstract class CommonVerticalVideoDetailView extends BaseView implements ViewLifecycleApi, DetailPageView {

    /**
     * Assigned by a field initializer, which Java runs only after the BaseView constructor
     * returns, so any override reached from that constructor would see this field as null.
     */
    public CommonVerticalVideoDetailComponentDelegate mCommonVerticalVideoDetailComponentDelegate = new CommonVerticalVideoDetailComponentDelegate(this);

    @Override
    public void setLikeState(int userStatus, boolean animating) {
        mCommonVerticalVideoDetailComponentDelegate.setLikeState(userStatus, animating);
    }

    @Override
    public void setLikeState(boolean fromVisit) {
        mCommonVerticalVideoDetailComponentDelegate.setLikeState(fromVisit);
    }

    public CommonVerticalVideoDetailView(Context context, Bundle bundle) {
        super(context, bundle);
    }


    @Override
    public void clearTip() {
        mCommonVerticalVideoDetailComponentDelegate.clearTip();
    }

    @Override
    public Activity getActivity() {
        // Casts without checking, so the context must be an Activity or this throws
        // ClassCastException; getFragmentActivity() returns null instead for a context that is not
        // a FragmentActivity.
        return (Activity) getContext();
    }

    @Override
    public Bundle getArgumentsApi() {
        return getArguments();
    }

    @Override
    protected int getContentLayout() {
        return mCommonVerticalVideoDetailComponentDelegate.getContentLayout();
    }

    /**
     * Returns whatever the delegate holds, which may be null; onDataSetChanged and reset both
     * check for that before calling it.
     */
    public DetailControllerApi getController() {
        return mCommonVerticalVideoDetailComponentDelegate.getController();
    }

    @Override
    public ImageView getCoverImageView() {
        return mCommonVerticalVideoDetailComponentDelegate.getCoverImageView();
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
        // Super runs first and then the delegate; initContentView and initData follow the same
        // order.
        super.getIntentData();
        mCommonVerticalVideoDetailComponentDelegate.getIntentData();
    }

    /**
     * Empty hook for subclasses; handlerLikeReportApi is its public entry point for callers that
     * only see the interface.
     */
    protected void handlerLikeReport(boolean fromVisit) {}

    @Override
    public void handlerLikeReportApi(boolean fromVisit) {
        handlerLikeReport(fromVisit);
    }

    /**
     * Always true, so this page reports that it has an error page; showErrorView and
     * onErrorRefresh both go to the delegate.
     */
    @Override
    protected boolean hasErrorPage() {
        return true;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mCommonVerticalVideoDetailComponentDelegate.initContentView();
    }


    @Override
    protected void initData() {
        super.initData();
        mCommonVerticalVideoDetailComponentDelegate.initData();
    }

    @Override
    public void initView(SmallVideoDetailPageItem pageItem, int restoreProgress) {
        mCommonVerticalVideoDetailComponentDelegate.initView(pageItem,restoreProgress);
    }


    @Override
    public abstract PlayerWrapper injectPlayerAware(PlayerBean playerBean);

    /**
     * Each subclass returns its own concrete DetailController through the generic E.
     */
    protected abstract <E extends DetailController> E injectionController(DetailPageView detailPageView);

    /**
     * The argument must implement DetailPageView or the cast throws ClassCastException; the
     * generic result is returned as a plain DetailControllerApi.
     */
    @Override
    public DetailControllerApi injectionControllerApi(Object detailPageView) {
        return injectionController((DetailPageView) detailPageView);
    }

    @Override
    public abstract PlayReport injectionPlayReport(PlayerBean playerBean, OnlineVideo currentData);

    abstract protected <T extends DetailPageView> T injectionView();

    /**
     * Returns the subclass's view as Object, so callers need no generic type.
     */
    @Override
    public Object injectionViewApi() {
        return injectionView();
    }


    /**
     * Counts as active while attached to a window, independent of the user-visible hint that
     * isVisiable() reports.
     */
    @Override
    public boolean isActive() {
        return isAttachedToWindow();
    }

    public boolean isActiveApi() {
        return isActive();
    }


    /**
     * Answered by the delegate, unlike isVisiable(), which returns the base user-visible hint
     * directly.
     */
    protected boolean isReallyVisible() {
        return mCommonVerticalVideoDetailComponentDelegate.isReallyVisible();
    }

    public boolean isVisiable() {
        return getUserVisibleHint();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mCommonVerticalVideoDetailComponentDelegate.onAttachedToWindow();
    }

    /**
     * Each MAIN subscriber here runs on the main thread and only hands its event to the delegate
     * method of the same name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCountChange(CommentCountChangeEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onCommentCountChange(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConcisionStatueChangeEvent(ConcisionStatueChangeEvent event) {
        throw null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The window size goes to the delegate before the orientation, and a FragmentHiddenEvent
        // is posted between the two on every configuration change, tablet or not.
        mCommonVerticalVideoDetailComponentDelegate.updateWindowSize(WindowUtils.getWindowSize(getContext()));
        EventBus.getDefault().post(new FragmentHiddenEvent());
        mCommonVerticalVideoDetailComponentDelegate.updateScreenOrientation(OrientationUtils.getOrientation(getContext()));
        // Only on tablets: a DialogDismissEvent is posted and the delegate re-lays out for its current
        // display state.
        if (DeviceUtils2.BuildInfo.isPad()) {
            EventBus.getDefault().post(new DialogDismissEvent());
            mCommonVerticalVideoDetailComponentDelegate.onPadModeChanged(mCommonVerticalVideoDetailComponentDelegate.mDisplayState);
        }
    }


    @Override
    protected void onDataSetChanged() {
        super.onDataSetChanged();
        if (getController() != null) {
            getController().refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCommonVerticalVideoDetailComponentDelegate.onDestroyView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The delegate is notified before super here but after super in onAttachedToWindow, so its
        // detach work runs while the view is still attached.
        mCommonVerticalVideoDetailComponentDelegate.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onErrorRefresh() {
        mCommonVerticalVideoDetailComponentDelegate.onErrorRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageCacheUpdateCoverEvent(ImageCacheUpdateCoverEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onImageCacheUpdateCoverEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefreshEvent(SizedEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onLikeRefreshEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyCoverVisibleEvent(NotifyCoverVisibleEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onNotifyCoverVisibleEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreSmallSelectEvent(PreSmallSelectEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onPreSmallSelectEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCollectedState(CollectedStateEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onRefreshCollectedState(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshToppedState(ToppedStateEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onRefreshToppedState(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        mCommonVerticalVideoDetailComponentDelegate.onResume();
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the event is posted from it. This
     * differs from the MAIN subscribers here, which run at once when posted on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onShareSuccessEvent(CodedTextEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onShareSuccessEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallSelectEvent(IntPairEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onSmallSelectEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallVideoSpeedEvent(SmallVideoSpeedEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onSmallVideoSpeedEvent(event);
    }

    @Override
    public void playVideo(PlayerBean playerBean, PlayerWrapper playerAware) {
        mCommonVerticalVideoDetailComponentDelegate.playVideo(playerBean,playerAware);
    }

    @Override
    public void reset() {
        super.reset();
        if (getController() != null) {
            getController().reset();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The delegate updates its visibility state before the visibility report is sent, whether
        // the new value is true or false.
        mCommonVerticalVideoDetailComponentDelegate.onUserVisibleChanged(isVisibleToUser);
        mCommonVerticalVideoDetailComponentDelegate.onUserVisibleChangedReport(isVisibleToUser);
    }

    @Override
    public void showErrorView() {
        mCommonVerticalVideoDetailComponentDelegate.showErrorView();
    }

    @Override
    public void showLikeScreenAnimate(int rawX, int rawY) {
        mCommonVerticalVideoDetailComponentDelegate.showLikeScreenAnimate(rawX,rawY);
    }

    @Override
    public void showLoadView(SmallVideoDetailPageItem pageItem) {
        mCommonVerticalVideoDetailComponentDelegate.showLoadView(pageItem);
    }

    @Override
    public void showShareDialog(ShareData share_data, DialogInterface.OnDismissListener onDismissListener) {
        mCommonVerticalVideoDetailComponentDelegate.showShareDialog(share_data,onDismissListener);
    }

    @Override
    public void showUndercarriageView(SmallVideoDetailPageItem pageItem) {
        mCommonVerticalVideoDetailComponentDelegate.showUndercarriageView(pageItem);
    }
}
