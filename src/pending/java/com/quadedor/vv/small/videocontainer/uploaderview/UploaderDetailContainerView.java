/*
 * Hosts the immersive video-detail screen of an uploader page inside a RelativeLayout. Almost
 * every method forwards to a SecondaryVideoDetailDelegate that is created in init(), so init()
 * must run before any forwarding method is called. setISmallVideoCallBack must be called before
 * init(), because the delegate receives the callback when it is constructed. onCreate registers
 * this view on the default EventBus and onDestroy unregisters it, so the @Subscribe handlers,
 * which mostly forward events to the delegate, only fire between those calls. onDestroy also
 * removes the request-manager listeners added by initDataLoad. onResume and onPause use two flags
 * so the delegate's "really" resume and pause run once per visible transition. setUserVisibleHint
 * additionally drives a lifecycle registry that is exposed through getLifecycle and through view
 * tags.
 */
package com.quadedor.vv.small.videocontainer.uploaderview;

import com.quadedor.vv.small.eventbus.FragmentVisibilityEvent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.quadedor.vv.aggregation.dialog.AggregationSingleEvent;
import com.quadedor.vv.aggregation.dialog.ChangeVideoEvent;
import com.quadedor.vv.aggregation.eventbus.AggregationCardVideoChangeEvent;
import com.quadedor.vv.baselibrary.ui.fragment.SimpleLifecycleRegistry;
import com.quadedor.vv.baselibrary.ui.fragment.VisibilityOwner;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.online.event.CallWeexRefeshEvent;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.online.smallvideo.SmallVideoRequestManager;
import com.quadedor.vv.online.widget.UgcUploaderForVideoAppBarLayoutBehavior;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.share.VideoDeletedEvent;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoOperateListener;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoCallBack;
import com.quadedor.vv.small.eventbus.ScaleClearScreenEvent;
import com.quadedor.vv.small.eventbus.UploaderExposedEvent;
import com.quadedor.vv.small.eventbus.SlidePlayStateChangeEvent;
import com.quadedor.vv.small.eventbus.SmallVideoDetailDynamicEvent;
import com.quadedor.vv.small.eventbus.VerticalViewPagerScrollEvent;
import com.quadedor.vv.small.fullplayer.FullScreenExitEvent;
import com.quadedor.vv.small.report.uploader.UploaderBgDetailViewBean;
import com.quadedor.vv.small.videocontainer.UploaderContainerCallback;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UgcVideoSmallVideoListInput;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UgcDataLoadListener;
import com.vivo.playengine.engine.VideoSizeType;

import exposure.AggregationExposedEvent;

import slide.SimulateScrollEvent;
import slide.PlayerErrorPagerBackEvent;
import slide.SimulateScrollCancelEvent;
import slide.SlideStateSingleTapEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.CollectChangedEvent;
import playevent.LongClickChangeViewAlphaEvent;
import playevent.UgcPlaySpeedEvent;

import ugc.UgcCollectionStatusUpdateEvent;
import event.VideoDeleteEvent;
import guide.GuideClickEvent;
import delegate.SecondaryVideoDetailDelegate;
import log.Logger;
import com.quadedor.vv.small.slideworks.PageUpdateUiListener;

/**
 * 作者页沉浸式界面
 */
public class UploaderDetailContainerView extends RelativeLayout implements UploaderContainerCallback, LifecycleOwner {
    private static final String TAG = "UploaderDetailContainerView";
    /**
     * The context passed to whichever constructor ran; getActivity returns it only when it is a
     * FragmentActivity.
     */
    private Context mContext;
    /**
     * Null until init(); every forwarding method dereferences it without a check.
     */
    private SecondaryVideoDetailDelegate mSecondaryVideoDetailDelegate;
    /**
     * Read by init() when it builds the delegate, so a value set afterwards reaches only the
     * null-checked calls made in this class.
     */
    private SmallVideoCallBack mISmallVideoCallBack;
    /**
     * Replaced by each initDataLoad call, so only the most recent loader is held here.
     */
    private UgcDataLoadListener mUgcDataLoadListener;
    /**
     * Set only by onViewCreated and never cleared; until then onResume returns immediately.
     */
    private boolean mIsViewCreated = false;
    /**
     * Starts true so that the first visible onResume after onViewCreated triggers onReallyResume.
     */
    private boolean mIsLastStatePause = true;
    /**
     * Starts false so an onPause that arrives before any resume does not call onReallyPause.
     */
    private boolean mIsLastStateResume;
    /**
     * Set by the slide-hint listener's onPageScroll or by setPageScroll; while it is true,
     * onSlideHint shows nothing.
     */
    private boolean mIsPageScroll;
    /**
     * Identifiers whose listeners were added to SmallVideoRequestManager; onDestroy removes each
     * one. Empty identifiers are never recorded here.
     */
    private List<String> mIdentifies = new ArrayList<>();
    /**
     * Moved between ON_RESUME and ON_PAUSE only by setUserVisibleHint.
     */
    private SimpleLifecycleRegistry mLifecycleRegistry = new SimpleLifecycleRegistry(this);


    public UploaderDetailContainerView(Context context) {
        super(context);
        mContext = context;
    }

    public UploaderDetailContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public UploaderDetailContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public UploaderDetailContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Non-null output is handed to the delegate as ready data; a null output falls back to the
     * no-argument initData, which asks the delegate to load.
     */
    public void initData(UgcUploaderDetailVideoListOutput videoListOutput) {
        Logger.info(TAG, "initData");
        if (videoListOutput != null) {
            mSecondaryVideoDetailDelegate.setInitData(videoListOutput);
        } else {
            initData();
        }
    }

    public void initData() {
        Logger.info(TAG, "initData");
        mSecondaryVideoDetailDelegate.loadInitData();
    }

    /**
     * Each recorded identifier is removed from the manager; the list itself is not cleared, so a
     * second call repeats the same removals.
     */
    private void removeAllDataManagerListener() {
        if (!ListUtils.isEmpty(mIdentifies)) {
            for (String identify : mIdentifies) {
                SmallVideoRequestManager.getInstance().removeListener(identify);
            }
        }
    }

    public void autoPlayNext(boolean isAdVideoAutoPlay, boolean isFromUser) {
        // The third argument to the delegate is always false from this entry point.
        mSecondaryVideoDetailDelegate.autoPlayNext(isAdVideoAutoPlay, isFromUser, false);
    }

    public void detailPageChangeUi(float distanceYRatio) {
        mSecondaryVideoDetailDelegate.detailPageChangeUi(distanceYRatio);
    }

    public void doVibrator() {
        // The delegate is given a fixed 60 on every call.
        mSecondaryVideoDetailDelegate.doVibrator(60);
    }

    public FragmentActivity getActivity() {
        // With any other context, for example an application context, this returns null, and
        // onVerticalViewPagerScroll then ignores every event.
        if (mContext instanceof FragmentActivity) {
            return (FragmentActivity) mContext;
        }
        return null;
    }

    public Fragment getFragment() {
        if (mISmallVideoCallBack != null) {
            return mISmallVideoCallBack.getFragment();
        }
        return null;
    }

    public void getIntentData(Intent intent) {
        Logger.info(TAG, "getIntentData");
        // The delegate receives the fixed values 1 and 3 along with the intent.
        mSecondaryVideoDetailDelegate.getIntentData(1, 3, intent);
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    public String getLifecycleOwnerName() {
        return this.getClass().getName();
    }

    @Override
    public String getPageKey() {
        // Always null for this container.
        return null;
    }

    @Override
    public SwipeToLoadLayout getSwipeToPullLayout() {
        return mSecondaryVideoDetailDelegate.getSwipeToPullLayout();
    }

    public String getToppedItemContentId() {
        return mSecondaryVideoDetailDelegate.getToppedItemContentId();
    }

    public int getToppedItemIndex() {
        return mSecondaryVideoDetailDelegate.getToppedItemIndex();
    }

    public VerticalViewPager getViewPager() {
        return mSecondaryVideoDetailDelegate.getViewPager();
    }

    @Override
    public int getViewPagerCurrentItem() {
        return mSecondaryVideoDetailDelegate.getViewPagerCurrentItem();
    }

    @Override
    public void handBackVideoType(int pos) {
        if (mISmallVideoCallBack != null) {
            mISmallVideoCallBack.handBackVideoType(pos);
        }
    }

    public void init() {
        Logger.info(TAG, "init");
        // The layout is inflated into this view before the delegate is created, so the delegate's
        // initView can find the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.small_video_detail_container_fragment_ugc, this);
        // The callback passed here is whatever setISmallVideoCallBack stored earlier, which may be
        // null.
        mSecondaryVideoDetailDelegate = new SecondaryVideoDetailDelegate(this, mISmallVideoCallBack);
        mSecondaryVideoDetailDelegate.setResetMode(true);
        // The listener field is set by its initializer during construction, so it is already
        // non-null when it is passed here.
        mSecondaryVideoDetailDelegate.setSlideHintListener(UploaderBgVideoSlideHint);

        //通过Tag暴露生命周期及其名称
        setTag(VisibilityOwner.TAG_LIFECYCLE_REGISTRY, mLifecycleRegistry);
        setTag(VisibilityOwner.TAG_LIFECYCLE_OWNER_NAME, getClass().getName());
    }

    public void initDataLoad(String authorId, String todayLadTime, int authorCurrentPageNum, int minVideoNum, String sourceVideoId, String identify) {
        // The last constructor argument is null; the source video id and mFrom are set on the
        // object afterwards.
        UgcVideoSmallVideoListInput videoListInput = new UgcVideoSmallVideoListInput(authorId, todayLadTime, authorCurrentPageNum, minVideoNum, null);
        videoListInput.mSourceVideoId = sourceVideoId;
        videoListInput.mFrom = 2;
        mUgcDataLoadListener = new UgcDataLoadListener(videoListInput, 3);
        // Loading is enabled before registration, so the listener is active as soon as the manager
        // holds it.
        mUgcDataLoadListener.setLoadEnabled(true);
        // The listener is added even for an empty identify, but only non-empty identifiers are
        // stored for removal in onDestroy.
        SmallVideoRequestManager.getInstance().addListener(identify, mUgcDataLoadListener);
        if (!TextUtils.isEmpty(identify)) {
            mIdentifies.add(identify);
        }
    }

    public void initView() {
        Logger.info(TAG, "initView");
        mSecondaryVideoDetailDelegate.initView(this);
        // The uploader-background status always starts as false when the view is initialised.
        setStatusWithUploaderBg(false);
    }

    public boolean isSlideLeftClose() {
        return mSecondaryVideoDetailDelegate.isSlideLeftClose();
    }

    public boolean isSlideLeftOpen() {
        return mSecondaryVideoDetailDelegate.isSlideLeftOpen();
    }

    public void mute(boolean mIsMuteTemp) {
        mSecondaryVideoDetailDelegate.mute(mIsMuteTemp);
    }

    public void onAggregationCardVideoChangeEvent(AggregationCardVideoChangeEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationExposedEvent(AggregationExposedEvent event) {
        mSecondaryVideoDetailDelegate.onAggregationExposedEvent(event);
    }

    public void onAutoPlayNext(GuideClickEvent event) {
        // Only events whose isAutoPlayNext is true reach the delegate; all others are dropped.
        if (event.isAutoPlayNext()) {
            mSecondaryVideoDetailDelegate.onAutoPlayNext(event);
        }
    }

    public void onBackPressed() {
        mSecondaryVideoDetailDelegate.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallWeexRefeshEvent(CallWeexRefeshEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAggregationSingle(AggregationSingleEvent event) {
        mSecondaryVideoDetailDelegate.onChangeAggregationSingle(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAggregationStore(CollectChangedEvent event) {
        mSecondaryVideoDetailDelegate.onChangeAggregationStore(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeVideoEvent(ChangeVideoEvent event) {
        mSecondaryVideoDetailDelegate.onChangeVideoEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearScreenEvent(ScaleClearScreenEvent event) {
        mSecondaryVideoDetailDelegate.onClearScreenEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChanged(CollectChangedEvent event) {
        mSecondaryVideoDetailDelegate.onCollectChanged(event);
    }

    public void onCreate() {
        Logger.info(TAG, "onCreate");
        // EventBus throws if the same subscriber is registered twice, so the check lets onCreate
        // be called again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mSecondaryVideoDetailDelegate.onCreate();
    }

    public void onDestroy() {
        Logger.info(TAG, "onDestroy");
        // Unregistering first stops event handlers from reaching the delegate while it is being
        // torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        removeAllDataManagerListener();
        mSecondaryVideoDetailDelegate.onDestroy();
    }

    public void onExitClearScreenMode() {
        mSecondaryVideoDetailDelegate.onExitClearScreenMode();
    }

    public void onFullScreenBackEvent(FullScreenExitEvent event) {
        mSecondaryVideoDetailDelegate.onFullScreenBackEvent(event);
    }

    public void onLongClickChangeViewAlphaEvent(LongClickChangeViewAlphaEvent event) {
        mSecondaryVideoDetailDelegate.onLongClickChangeViewAlphaEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNegativeFeedbackEvent(@NonNull VideoDeleteEvent event) {
        mSecondaryVideoDetailDelegate.onNegativeFeedbackEvent(event);
    }

    /**
     * Trace: after onResume(true), a call to onPause(true) sets the pause flag, clears the resume
     * flag and calls onReallyPause. onPause(false) only sets the pause flag. In both cases the
     * delegate's onPause runs last.
     */
    public void onPause(boolean userVisibleHint) {
        Logger.info(TAG, "onPause userVisibleHint " + userVisibleHint);
        mIsLastStatePause = true;
        if (userVisibleHint && mIsLastStateResume) {
            mIsLastStateResume = false;
            onReallyPause();
        }
        mSecondaryVideoDetailDelegate.onPause();
    }

    //接受播放错误页面返回事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerErrorPagerBackEvent(PlayerErrorPagerBackEvent event) {
        mSecondaryVideoDetailDelegate.onPlayerErrorPagerBackEvent(event);
    }

    public void onReallyPause() {
        mSecondaryVideoDetailDelegate.onReallyPause();
    }

    public void onReallyResume() {
        mSecondaryVideoDetailDelegate.onReallyResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedUgcVideoDeleteSuccess(VideoDeletedEvent event) {
        mSecondaryVideoDetailDelegate.onReceivedUgcVideoDeleteSuccess(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetRecommedUiEvent(FragmentVisibilityEvent event) {
        mSecondaryVideoDetailDelegate.onResetRecommedUiEvent(event);
    }

    /**
     * Trace: before onViewCreated, nothing happens, not even the delegate's onResume. Afterwards,
     * two onResume(true) calls in a row call onReallyResume only once, because the first call
     * clears mIsLastStatePause.
     */
    public void onResume(boolean userVisibleHint) {
        Logger.info(TAG, "onResume userVisible " + userVisibleHint);
        if (!mIsViewCreated) {
            return;
        }
        mIsLastStateResume = true;
        mSecondaryVideoDetailDelegate.onResume();
        if (userVisibleHint && mIsLastStatePause) {
            mIsLastStatePause = false;
            onReallyResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimulateScrollCancelEvent(SimulateScrollCancelEvent event) {
        mSecondaryVideoDetailDelegate.onSimulateScrollCancelEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimulateScrollEvent(SimulateScrollEvent event) {
        mSecondaryVideoDetailDelegate.onSimulateScrollEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlidePlayStateChangeEvent(SlidePlayStateChangeEvent event) {
        mSecondaryVideoDetailDelegate.onSlidePlayStateChangeEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlideStateSingeTapEvent(SlideStateSingleTapEvent event) {
        mSecondaryVideoDetailDelegate.onSlideStateSingeTapEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallVideoDetailDynamicEvent(SmallVideoDetailDynamicEvent event) {

    }

    @Override
    public void onSmallVideoSelectCallback(int type, boolean isSelected, boolean isCollectState) {
        mSecondaryVideoDetailDelegate.onSmallVideoSelectCallback(type, isSelected, isCollectState);
    }

    public void onStart() {
        Logger.info(TAG, "onStart");
        mSecondaryVideoDetailDelegate.onStart();
    }

    public void onStop() {
        Logger.info(TAG, "onStop");
        mSecondaryVideoDetailDelegate.onStop();
    }

    @Subscribe
    public void onUgcCollectionStatusUpdateEvent(UgcCollectionStatusUpdateEvent event) {
        mSecondaryVideoDetailDelegate.onUgcCollectionStatusUpdateEvent(event);
    }

    //Ugc倍速改变事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcPlaySpeedEvent(UgcPlaySpeedEvent event) {
        mSecondaryVideoDetailDelegate.onUgcPlaySpeedEvent(event);
    }

    public void onUploadDetailAlphaUpdate(float alpha) {
        mSecondaryVideoDetailDelegate.onUploadDetailAlphaUpdate(alpha);
    }

    public void onUploaderBgVideoSlideHintEvent(String hintText) {
        mSecondaryVideoDetailDelegate.onUploaderBgVideoSlideHintEvent(hintText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploaderExposedEvent(UploaderExposedEvent event) {
        mSecondaryVideoDetailDelegate.onUploaderExposedEvent(event);
    }

    //订阅上下切换事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerticalViewPagerScroll(VerticalViewPagerScrollEvent event) {
        // 上下切换时，hashCode对比，只有相同时才处理
        FragmentActivity activity = getActivity();
        // The event's activity hash must match the host activity, so scroll events posted for
        // other activities are ignored; a null activity ignores them all.
        if (activity != null && activity.hashCode() == event.activityHashCode) {
            mSecondaryVideoDetailDelegate.onVerticalViewPagerScroll(event);
        }
    }

    public void onVideoRightPageChange() {
        mSecondaryVideoDetailDelegate.onVideoRightPageChange();
    }

    public void onViewCreated() {
        Logger.info(TAG, "onViewCreated");
        // Enables onResume; nothing resets this flag.
        mIsViewCreated = true;
    }

    public void pausePlay() {
        mSecondaryVideoDetailDelegate.pausePlay();
    }

    public void replayVideo() {
        mSecondaryVideoDetailDelegate.replayVideo();
    }

    public void reportViewBgClick(String uuid, String up_uuid) {
        // Only the background-click report is skipped in test mode; reportViewBgScroll has no such
        // check.
        if (UgcUploaderForVideoAppBarLayoutBehavior.sTestMode) {
            return;
        }
        // Both ids go into the bean unchanged and are sent immediately under the fixed event id.
        final UploaderBgDetailViewBean uploaderBgDetailViewBean = new UploaderBgDetailViewBean(uuid, up_uuid);
        ReportFacade.onTraceImmediateEvent("011|012|01|156", uploaderBgDetailViewBean);
    }

    public void reportViewBgScroll(String uuid, String up_uuid) {
        final UploaderBgDetailViewBean uploaderBgDetailViewBean = new UploaderBgDetailViewBean(uuid, up_uuid);
        ReportFacade.onTraceImmediateEvent("011|012|12|156", uploaderBgDetailViewBean);
    }

    public void reset(boolean tryPlayNextVideo) {
        mSecondaryVideoDetailDelegate.reset(tryPlayNextVideo);
    }

    public void setDetailPageUpdateUiListener(PageUpdateUiListener pageUpdateUiListener) {
        mSecondaryVideoDetailDelegate.setDetailPageUpdateUiListener(pageUpdateUiListener);
    }

    public void setISmallVideoCallBack(SmallVideoCallBack listener) {
        mISmallVideoCallBack = listener;
    }

    public void setOnSmallVideoOperateListener() {
        // Every callback of this listener is empty, so item show, click and dismiss events are
        // received by the delegate's listener slot but do nothing here.
        SmallVideoOperateListener smallVideoOperateListener = new SmallVideoOperateListener() {
            @Override
            public void onItemShow(SmallVideoDetailPageItem pageItem) {
            }

            @Override
            public void onItemClick(SmallVideoDetailPageItem pageItem, boolean isLongClick) {
            }

            @Override
            public void onItemDismiss(SmallVideoDetailPageItem pageItem) {
            }
        };
        mSecondaryVideoDetailDelegate.setOnSmallVideoOperateListener(smallVideoOperateListener);
    }

    public void setPageScroll(boolean pageScroll) {
        // Writing false allows slide hints to show again after a page scroll has set the flag.
        mIsPageScroll = pageScroll;
    }

    @Override
    public void setPreloadEnable(boolean enable) {
        mSecondaryVideoDetailDelegate.setPreloadEnable(enable);
    }

    public void setRefreshAble(boolean refreshAble) {
        mSecondaryVideoDetailDelegate.setRefreshAble(refreshAble);
    }

    public void setStatusWithUploaderBg(boolean hasBg) {
        mSecondaryVideoDetailDelegate.setStatusWithUploaderBg(hasBg);
    }

    @Override
    public void setSwipeToLoadLayout(String packageName) {
        mSecondaryVideoDetailDelegate.setSwipeToLoadLayout(packageName);
    }

    @Override
    public void setSwipeToPullLayout(String packageName) {
        mSecondaryVideoDetailDelegate.setSwipeToPullLayout(packageName);
    }

    public void setUserVisibleHint(boolean userVisibleHint) {
        Logger.info(TAG, "setUserVisibleHint " + userVisibleHint);
        mSecondaryVideoDetailDelegate.setUserVisibleHint(userVisibleHint);

        // Visible moves the registry to RESUMED and hidden moves it to PAUSED; observers of
        // getLifecycle follow only this method.
        mLifecycleRegistry.handleLifecycleEvent(userVisibleHint ? Lifecycle.Event.ON_RESUME : Lifecycle.Event.ON_PAUSE);
        // onReallyResume and onReallyPause are called directly, bypassing the flag pair used by
        // onResume and onPause, so they run on every call regardless of those flags.
        if (userVisibleHint) {
            mSecondaryVideoDetailDelegate.onReallyResume();
        } else {
            mSecondaryVideoDetailDelegate.onReallyPause();
        }
    }

    @Override
    public void setViewPagerCurrentItem(int position, boolean smoothScroll) {
        mSecondaryVideoDetailDelegate.setViewPagerCurrentItem(position, smoothScroll);
    }

    public void setVolume(float volume) {
        mSecondaryVideoDetailDelegate.setVolume(volume);
    }

    /**
     * 显示内容视图
     */
    public void showContent() {
        // Unlike showContentView, this does not notify the callback.
        mSecondaryVideoDetailDelegate.showContent();
    }

    @Override
    public void showContentView() {
        // Shows the content through the delegate and then tells the callback, if one is set, that
        // content is visible.
        mSecondaryVideoDetailDelegate.showContent();
        if (mISmallVideoCallBack != null) {
            mISmallVideoCallBack.onContentShown();
        }
    }

    public void showErrorPage(int netRequestType) {
        mSecondaryVideoDetailDelegate.showErrorPage(netRequestType);
    }

    @Override
    public void showErrorPageView(int netRequestType) {
        // Same delegate call as showErrorPage; this is the interface-facing entry point.
        mSecondaryVideoDetailDelegate.showErrorPage(netRequestType);
    }

    public void showRefreshPage() {
        mSecondaryVideoDetailDelegate.showRefreshPage();
    }

    @Override
    public void showRefreshView() {
        // Same delegate call as showRefreshPage; this is the interface-facing entry point.
        mSecondaryVideoDetailDelegate.showRefreshPage();
    }

    public void updateDetailSlideData(SmallVideoDetailPageItem pageItem) {
        mSecondaryVideoDetailDelegate.updateDetailSlideData(pageItem);
    }

    public void updateSeekBarLayout() {
        mSecondaryVideoDetailDelegate.updateSeekBarLayout();
    }

    public void updateVideoSize(VideoSizeType videoSize) {
        mSecondaryVideoDetailDelegate.updateVideoSize(videoSize);
    }

    public boolean validPageUpdateListener() {
        return mSecondaryVideoDetailDelegate.validPageUpdateListener();
    }

    /**
     * The delegate reports page scrolls and slide-hint requests through this listener, which
     * init() installs.
     */
    public SecondaryVideoDetailDelegate.SlideHintListener UploaderBgVideoSlideHint = new SecondaryVideoDetailDelegate.SlideHintListener() {
        @Override
        public void onPageScroll() {
            mIsPageScroll = true;
        }

        @Override
        public void onSlideHint(int type) {
            // After any page scroll, hints stay suppressed for the rest of the view's life unless
            // setPageScroll(false) resets the flag.
            if (mIsPageScroll) {
                return;
            }
            // Each hint gets a new SlideBarAdSource shown on this view; a click passes the same
            // hint type to the delegate and then dismisses the hint.
            SlideBarAdSource adSource = new SlideBarAdSource();
            adSource.show(mContext, UploaderDetailContainerView.this, type, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSecondaryVideoDetailDelegate.onSlideHintClick(type);
                    adSource.dismiss();
                }
            });
            //5秒后自动关闭提示
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 5000 ms after the hint is shown and dismisses the same instance,
                    // whether or not a click has already dismissed it.
                    SlideBarAdSource adSource1 = adSource;
                    if (adSource1 != null) {
                        adSource1.dismiss();
                    }
                }
            }, 5000L);
        }
    };
}
