package com.quadedor.vv.small.doublecolumn;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;
import com.quadedor.vv.ad.download.DownloadManager2;
import com.quadedor.vv.ad.feedback.event.FeedbackEvent;
import com.quadedor.vv.baselibrary.KxkSensorManager;
import com.quadedor.vv.baselibrary.MagazineTypeMap;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.event.LabelToggleEvent;
import com.quadedor.vv.baselibrary.event.SizedEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.image.ImageLoadReportHelper;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.bind.BindGameDownloadManager;
import com.quadedor.vv.small.doublecolumn.autocard.AutoCardExposeHelper;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DoubleColumnDynamicBizController;
import com.quadedor.vv.small.doublecolumn.largecard.KxkSdkCardInfoBean;
import com.quadedor.vv.small.doublecolumn.preload.UgcSdkPvReasonBean;
import com.quadedor.vv.small.doublecolumn.scrolltracker.DoubleColumnScrollTracker;
import com.quadedor.vv.small.doublecolumn.trackable.TrackableExposeHelper;
import com.quadedor.vv.small.likeoberserver.IUgcSdkLikeObserver;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Keep
public class UgcSdkDoubleColumnBaseView<T, S> extends FrameLayout implements
        INetCallback<T>,
        IUgcSdkExportDoubleColumnScrollListener,
        UgcSdkDoubleColumnAdInterface, UgcSdkDoubleColumnAdapter.IViewListener {

    public int mHashCodeKey;

    protected RecyclerView mRecyclerView;

    protected NewAggregationFooterWrapper mWrapper;

    protected DoubleColumnLoadMoreFooter mUgcSdkDoubleRefreshHelper;

    protected boolean mIsRefreshing = false;

    protected boolean mHasMore = true;

    public Context mContext;

    protected UgcSdkPvReasonBean mPvReasonBean = new UgcSdkPvReasonBean();

    protected AutoCardExposeHelper mAutoCardManager;

    private TrackableExposeHelper mExposeHelper;

    private boolean mNeedNotify = false;

    private IUgcSdkLikeObserver mUgcSdkLikeObserver;

    protected boolean mUseCacheData = false;

    private DoubleColumnDynamicBizController mDynamicBizController;

    private List<UgcSdkDoubleColumnInfo> mPreDataList;

    // 标记上报pv前的数据类型
    protected boolean mIsFakeData;

    // 是否真实请求回来数据
    private boolean mHasRealData;

    protected boolean mIsNewAggregationV2 = false;

    private boolean mRefreshForChangeMode;

    protected DoubleColumnAdManager mAdsManager;

    private List<UgcSdkDoubleColumnInfo> mPreLazyData;

    private boolean mNeedPreLazyNotify;

    private ImageView mClickCover;

    private String mClickContentId;

    private IUgcSdkDoubleColumnInterface mIUgcSdkDoubleColumnInterface;

    /**
     * Central handler for loaded data of type PREV (first screen), LOAD_MORE or REFRESH. A null or
     * empty result goes to onNoDataChange. If dedup leaves the list empty, the net error page is
     * shown while on fake data.
     */
    public void onDataChanged(T data, int type, boolean needDuplicateRemove) {
        if (mWrapper == null) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onDataChanged return for mWrapper is null");
            return;
        }
        if (data == null) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onDataChanged return for output is null");
            onNoDataChange(type);
            // Inside listeners are told about the empty result before returning, using the same
            // status 1 as the non-empty path.
            notifyInsideDataChanged(type, null, 1);
            return;
        }
        if (type == LoadDataType.LOAD_TYPE_PREV) {
            if (mIUgcSdkDoubleColumnInterface != null) {
                mIUgcSdkDoubleColumnInterface.onPreDataSuccess();
            }
        }
        List<UgcSdkDoubleColumnInfo> ugcSdkDoubleColumnInfoList = getUgcSdkDoubleColumnInfoList(data);
        notifyInsideDataChanged(type, ugcSdkDoubleColumnInfoList, 1);
        if (Utils.isEmpty(ugcSdkDoubleColumnInfoList)) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onDataChanged return for ugcSdkDoubleColumnInfoList is null");
            onNoDataChange(type);
            return;
        }
        if (needDuplicateRemove) {
            ugcSdkDoubleColumnInfoList = getDuplicateRemovalResult(ugcSdkDoubleColumnInfoList);
        }
        if (Utils.isEmpty(ugcSdkDoubleColumnInfoList)) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onDataChanged return for getDuplicateRemovalResult is null");
            if (mIsFakeData) {
                showNetErrorPage();
            } else {
                onNoDataChange(type);
            }
            // A refresh that ends up empty after dedup still closes the refresh header with a
            // count of 0.
            if (type == LoadDataType.LOAD_TYPE_REFRESH) {
                mUgcSdkDoubleRefreshHelper.showResult(0);
            }
            return;
        }

        // 长视频，小说等数据做类型转化
        if (!Utils.isEmpty(ugcSdkDoubleColumnInfoList)) {
            for (UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo : ugcSdkDoubleColumnInfoList) {
                if (ugcSdkDoubleColumnInfo != null && ugcSdkDoubleColumnInfo.onlineVideo != null
                        && ugcSdkDoubleColumnInfo.onlineVideo.type == 0) {
                    if (ugcSdkDoubleColumnInfo.itemType == 1) {
                        ugcSdkDoubleColumnInfo.onlineVideo.type = 7;
                    } else if (ugcSdkDoubleColumnInfo.itemType == 3) {
                        ugcSdkDoubleColumnInfo.onlineVideo.type = 8;
                    } else if (ugcSdkDoubleColumnInfo.itemType == 4) {
                        ugcSdkDoubleColumnInfo.onlineVideo.type = 2;
                    } else if (ugcSdkDoubleColumnInfo.itemType == 5) {
                        ugcSdkDoubleColumnInfo.onlineVideo.type = 10;
                    } else {
                        ugcSdkDoubleColumnInfo.onlineVideo.type = 1;
                    }
                }
            }
        }
        showContent();

        // 如果是上拉加载请求失败后再请求成功后，需把type变更成LOAD_TYPE_LOAD_MORE
        if (!isFakeData() && !mIsRefreshing && !mUseCacheData && !Utils.isEmpty(mWrapper.getDataList())) {
            type = LoadDataType.LOAD_TYPE_LOAD_MORE;
        }
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "onDataChanged type " + type);

        if (type == LoadDataType.LOAD_TYPE_PREV) {
            UgcSdkDoubleColumnReportHelper.onReportDataRequest(System.currentTimeMillis(),
                    2,
                    getCurrentHostEntrance(),
                    UgcSdkDoubleColumnConfigManager.getInstance()
                            .getDoubleColumnSessionId(mHashCodeKey));
            // 如果是杂志内部启动，首刷开关打开，且不立即刷新的时候,这时候只保存数据;
            // 还有另外一种情况，是杂志第一次启动，到小视频刷新数据，需要在预加载回来后立即加载数据。
            if (mNeedPreLazyNotify && !mNeedNotify) {
                // The first-screen data is only held here and is not shown until a later notify,
                // so no exposure is reported for it below.
                mPreLazyData = ugcSdkDoubleColumnInfoList;
            } else {
                boolean needLoadMoreData = UgcSdkDoubleColumnConfigManager.getInstance().isNeedLoadMoreData(mHashCodeKey);
                mWrapper.setCanLoadMore(needLoadMoreData && mHasMore);
                if (mUseCacheData) {
                    List dataList = mWrapper.getDataList();
                    if (!Utils.isEmpty(dataList)) {
                        int dataListSize = dataList.size();
                        int dataSize = ugcSdkDoubleColumnInfoList.size();
                        // Items with itemType 2 from the cached list are carried over into the
                        // fresh list at their old index, or appended when that index is past the
                        // fresh list's end, before the cache is cleared.
                        for (int i = 0; i < dataListSize; i++) {
                            Object o = dataList.get(i);
                            if (o instanceof UgcSdkDoubleColumnInfo
                                    && ((UgcSdkDoubleColumnInfo) o).itemType == 2) {
                                // dataSize is taken before the loop and not updated as items are
                                // inserted, so later inserts compare against the original fresh
                                // size.
                                if(i < dataSize) {
                                    ugcSdkDoubleColumnInfoList.add(i, (UgcSdkDoubleColumnInfo) o);
                                } else {
                                    ugcSdkDoubleColumnInfoList.add((UgcSdkDoubleColumnInfo) o);
                                }
                            }
                        }
                    }
                    mWrapper.clearData();
                }
                mPreDataList = ugcSdkDoubleColumnInfoList;
                boolean hasAd = mAdsManager != null && mAdsManager.isFirstReportSent();
                // Pre-data is shown at once when the first ad report was already sent or the app
                // cannot request ads. Otherwise handlePreData gets false.
                if (hasAd || !canAppRequestAd(0)) {
                    handlePreData(!isSlideLargeCardMix() || !Utils.isEmpty(mPreDataList));
                } else {
                    handlePreData(false);
                }
                if (mUseCacheData) {
                    mUseCacheData = false;
                    mUgcSdkDoubleRefreshHelper.showResult(ugcSdkDoubleColumnInfoList.size());
                }
            }
        } else if (type == LoadDataType.LOAD_TYPE_LOAD_MORE) {
            // The old real count is taken before addData so that only the newly appended range is
            // notified, e.g. 20 old plus 10 new notifies range 20..29.
            int oldDataSize = mWrapper.getRealCount();
            //已经请求过数据
            mHasRealData = true;
            mWrapper.addData(ugcSdkDoubleColumnInfoList);
            boolean cacheAdData = isSlideLargeCard();
            // Load-more data is cached for ads on slide large cards, or when the gray-test
            // strategy flag is 1. The shared preference decides only when no config output is
            // loaded.
            if (!cacheAdData) {
                UgcSdkConfigOutput configOutput = MagazineConfig.getInstance().configOutput;
                if (configOutput != null && configOutput.magazineGrayTestStrategy != null) {
                    cacheAdData = configOutput.magazineGrayTestStrategy.isNormalDoubleMixHandelLoadMoreData == 1;
                } else {
                    cacheAdData = SpUtils.getInt("is_normal_double_mix_handle_load_more_data", 0) == 1;
                }
            }
            if (cacheAdData) {
                //加载更多的缓存
                UgcSdkConfigAdBean ugcSdkConfigAdBean = AdConfigUtils.getAdConfigForType(
                        MagazineTypeMap.getTypeId(UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey)),
                        mIsNewAggregationV2);
                if (ugcSdkConfigAdBean != null) {
                    if (canServerRequestAd(ugcSdkConfigAdBean)) {
                        UgcSdkDoubleColumnCacheHelper.putAdCacheData(
                                UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey),
                                getCurrentHostEntrance(),
                                ugcSdkDoubleColumnInfoList);
                    }
                }
            }
            // The range is notified before the ads are inserted, so the count reflects content
            // items only.
            mWrapper.notifyItemRangeChanged(oldDataSize, mWrapper.getRealCount() - oldDataSize);
            insertAdData(true);
        } else if (type == LoadDataType.LOAD_TYPE_REFRESH) {
            // Refresh replaces the whole list, so the wrapper is cleared before the new list
            // becomes the pre-data.
            mIsRefreshing = false;
            mWrapper.clearData();
            mPreDataList = ugcSdkDoubleColumnInfoList;
            boolean hasAd = mAdsManager != null && mAdsManager.isFirstReportSent();
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "hasAd = " + hasAd);
            if (hasAd || !canAppRequestAd(0)) {
                handlePreData(!isSlideLargeCardMix() || !Utils.isEmpty(mPreDataList));
            } else {
                handlePreData(false);
            }
            // A refresh triggered by a mode change shows no result count, and the flag is reset so
            // the next refresh shows one again.
            if (mRefreshForChangeMode) {
                mRefreshForChangeMode = false;
            } else {
                mUgcSdkDoubleRefreshHelper.showResult(ugcSdkDoubleColumnInfoList.size());
            }
            if (mDynamicBizController != null) {
                // The dynamic controller task runs 200 ms later so the refreshed items have a
                // chance to lay out first.
                postDelayed(UgcSdkDoubleColumnBaseView.this::onDataChangedDelayedTask, 200);
            }
        }
        // Fake data is only valid until the first real success or failure, so it is cleared on
        // every path that gets this far.
        mIsFakeData = false;
        // 请假数据成功后认为第一次刷新已经完成
        if (type != LoadDataType.LOAD_TYPE_REFRESH) {
            mWrapper.setLoadMoreFinished(null);
        }
        //有新数据的时候曝光卡片
        if (type == LoadDataType.LOAD_TYPE_PREV) {
            // 需要立即展示首刷数据或者则立即曝光首屏
            if (!mNeedPreLazyNotify || mNeedNotify) {
                onCalExpose("onDataChanged_LOAD_TYPE_PREV", true);
                UgcSdkDoubleColumnReportHelper.onReportDataRequest(System.currentTimeMillis(),
                        3,
                        getCurrentHostEntrance(),
                        UgcSdkDoubleColumnConfigManager.getInstance()
                                .getDoubleColumnSessionId(mHashCodeKey));
            }
        } else if (type == LoadDataType.LOAD_TYPE_REFRESH) {
            onCalExpose("onDataChanged_LOAD_TYPE_REFRESH", true);
        }
        if (mRecyclerView != null) {
            // Posted to the RecyclerView so it runs after the adapter updates above have been
            // applied.
            mRecyclerView.post(() -> onDataChangedPostTask());
        }

    }

    /**
     * Handles a failed load by type. On failure, fake data is always cleared, just as on success.
     */
    public void onFail(int type, boolean isDataEmpty) {
        if (mWrapper == null) {
            VideoLog.debugFormat("UgcSdkDoubleColumnBaseView", "onFail return for mWrapper is null , type: ", type);
            return;
        }

        if (type == LoadDataType.LOAD_TYPE_PREV) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onFail preload data");
            // 此时mUseCacheData为true代表初始进入有云控服务器缓存数据，既然云端网络请求都失败了，这里直接打断ui更新
            if (mUseCacheData) {
                mUseCacheData = false;
                mUgcSdkDoubleRefreshHelper.showResult(-1);
            }
            boolean hasContent = loadPreWithCache(true, 4);
            // 插入缓存的内容，否则显示失败页面，内容都为空的情况下，视频小说广告内容都不能使用
            if (!hasContent) {
                // The recommend magazine entrance keeps real content on screen and only shows a
                // failed footer. Other entrances, or any entrance while still on fake data, show
                // the error page between the two report calls.
                if ("magazine_double_column_recommend"
                        .equals(UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey))
                        && !mIsFakeData) {
                    // 双列杂志首刷失败时显示上拉加载的失败状态
                    mWrapper.setLoadMoreFailed();
                } else {
                    UgcSdkDoubleColumnReportHelper.onReportDataRequest(System.currentTimeMillis(),
                            2,
                            getCurrentHostEntrance(),
                            UgcSdkDoubleColumnConfigManager.getInstance()
                                    .getDoubleColumnSessionId(mHashCodeKey));
                    showNetErrorPage();
                    mWrapper.setLoadMoreFinished("");
                    UgcSdkDoubleColumnReportHelper.onReportDataRequest(System.currentTimeMillis(),
                            3,
                            getCurrentHostEntrance(),
                            UgcSdkDoubleColumnConfigManager.getInstance()
                                    .getDoubleColumnSessionId(mHashCodeKey));
                }
            }
        } else if (type == LoadDataType.LOAD_TYPE_LOAD_MORE) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onFail load more data");
            mWrapper.setLoadMoreFailed();
            // Status 2 tells listeners data already exists, and 1 means the list was empty.
            notifyInsideDataChanged(type, null, isDataEmpty ? 1 : 2);
        } else if (type == LoadDataType.LOAD_TYPE_REFRESH) {
            mUgcSdkDoubleRefreshHelper.showResult(-1);
        } else {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onFail type " + type);
            mWrapper.setLoadMoreFailed();
        }
        mIsFakeData = false;
    }

    @Override
    public void onFailure(NetException exception) {
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "onFailure");
        // Uses the corrected type so a retried load-more failure is routed the same way as in
        // onDataChanged.
        int type = getCorrectedType();
        notifyLoading(false, type);
        if (type == LoadDataType.LOAD_TYPE_PREV) {
            //首屏请求失败原因上报
            mPvReasonBean.firstResultEnable = true;
            // The reason is stored for the first-screen pv report, combining the message and the
            // code.
            mPvReasonBean.firstReqFailedReason = exception.getErrorMsg() + " code :" + exception.getErrorCode();
        }
        onFail(type, false);
    }

    public void onDynamicLargeCardPreload(List<KxkSdkCardInfoBean> list) {
        onLargeCardSaveCache();
    }

    protected void onLargeCardSaveCache() {

    }

    protected void onFooterClick() {

    }

    protected void onMagazineDetailLoadMore(List<UgcSdkDoubleColumnInfo> ugcSdkDoubleColumnInfoList, int type) {
        //加载更多回调
    }

    public void onNetErrorPageClick(View view) {
        if (view == null) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onNetErrorPageClick return for view is null ");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        setDoubleColumnViewVisible(false);
        super.onDetachedFromWindow();
        if (mUgcSdkDoubleRefreshHelper != null) {
            mUgcSdkDoubleRefreshHelper.handler.removeCallbacks(mUgcSdkDoubleRefreshHelper.hideRunnable);
        }
        if (mExposeHelper != null) {
            mExposeHelper.onDetachedFromWindow();
        }
        // 移除已被回收的视图和当前视图的引用
        Iterator iterator = DoubleColumnScrollTracker.getInstance().views.iterator();
        while (iterator.hasNext()) {
            UgcSdkDoubleColumnBaseView view = (UgcSdkDoubleColumnBaseView) ((WeakReference) iterator.next()).get();
            if (view == null || view == this) {
                iterator.remove();
            }
        }
    }

    public void onDestroy() {
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "onDestroy");
        KxkSensorManager.getInstance().release();
        clearAdCountByScene();
        // Removes the config by hashCode(), while the other lookups use mHashCodeKey.
        UgcSdkDoubleColumnConfigManager.getInstance().removeColumnConfig(hashCode());
        if (mRecyclerView != null) {
            mRecyclerView.clearAnimation();
            mRecyclerView.clearOnScrollListeners();
        }

        if (mWrapper != null) {
            mWrapper.clearData();
        }

        if (mUgcSdkLikeObserver != null) {
            SmallVideoFacade.getInstance().unRegisterLikeObserver(mUgcSdkLikeObserver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mContext != null && mContext instanceof Activity) {
            SlideTracer.getInstance().removeActivity((Activity) mContext);
        }
        DownloadManager2.getInstance().removeListener("download_load_tag_listener_ugc_sdk");
        // The task key is "1" prefixed to the hash key, and it must match the key the tasks were
        // added with.
        ImageLoadReportHelper.getInstance().removeTasks("1" + mHashCodeKey);
        BindGameDownloadManager.release();
        if (mAutoCardManager != null) {
            if (mAutoCardManager.autoCardView != null) {
                mAutoCardManager.autoCardView.notifyEvent("clearView");
            }
            mAutoCardManager.autoCardView = null;
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        // After a temporary detach such as RecyclerView recycling, visibility is checked again so
        // exposure tracking resumes.
        super.onFinishTemporaryDetach();
        if (mExposeHelper != null) {
            mExposeHelper.scheduleVisibilityCheck();
        }
    }

    /**
     * No thread mode is set, so this runs on the poster's thread and touches the cover view there.
     */
    @Subscribe
    public void onDoubleColumnCoverShowEvent(LabelToggleEvent event) {
        if (TextUtils.equals(event.label, mClickContentId) && mClickCover != null) {
            mClickCover.setVisibility(event.enabled ? VISIBLE : INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefresh(SizedEvent event) {
        if (mWrapper == null) {
            return;
        }
        List dataList = mWrapper.getDataList();
        if (Utils.isEmpty(dataList)) {
            return;
        }
        int size = dataList.size();
        // Only items with itemType 0 or 5 carry likes. The loop stops after the first matching id,
        // so duplicate ids further down are not updated.
        for (int i = 0; i < size; i++) {
            // The unchecked cast assumes every wrapper entry is a UgcSdkDoubleColumnInfo. Any
            // other entry type throws ClassCastException.
            UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) dataList.get(i);
            if (info != null) {
                if (info.itemType == 0 || info.itemType == 5) {
                    String id = UgcSdkDoubleColumnReportHelper.getContentId(info);
                    if (id != null && id.equals(event.text)) {
                        boolean isOnline = InterestManager.getInstance().hasLikeRecord(id);
                        // The event carries the like status in height and the count in width. A
                        // locally recorded like overrides the event's count.
                        int likeStatus = event.height;
                        int likeCount = event.width;
                        if (isOnline) {
                            likeCount = InterestManager.getInstance().getLikeRecord(id).likeCount;
                        }

                        info.likeStatus = likeStatus;
                        info.likeNum = CountFormatUtils.formatCount(likeCount, true);

                        if (info.onlineVideo != null) {
                            info.onlineVideo.setUserLiked(likeStatus);
                            info.onlineVideo.setLikedCount(likeCount);
                        }

                        mWrapper.notifyItemChange(i, info);
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackEvent(FeedbackEvent event) {
        if (event == null) {
            return;
        }
        if (StringUtils2.isEmpty(event.title)) {
            return;
        }
        // A count of 2 only resets ads, and only when the extra matches this column's session id.
        // Other counts go to feedback.
        if (event.count == 2) {
            if (TextUtils.equals(event.extra, UgcSdkDoubleColumnConfigManager.getInstance()
                    .getDoubleColumnSessionId(mHashCodeKey))
                    && mWrapper != null) {
                mWrapper.resetAd(true);
            }
            return;
        }
        feedback(event.title, event.type);
    }

    @Override
    public void onImgLoadingComplete() {
        if (mDynamicBizController != null) {
            mDynamicBizController.postPlay();
        }
    }

    @Override
    public void onIntoDoubleColumnPage() {
        onCalExpose("onIntoDoubleColumnPage", true);

        if (mDynamicBizController != null) {
            mDynamicBizController.postPlay();
        }
    }

    protected void onItemExpose(View itemView, int type, UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo) {

    }

    @Keep
    public interface IUgcSdkDoubleColumnInterface {
        default void notifyNetErrorPageVisibleChange(int visible) {
        }

        default void onPreDataSuccess() {
        }

        /**
         * RecyclerView是否可滑动变化
         */
        default void onCanScrollVerticallyChange(boolean canScrollVertically) {
        }

        default View getTitleBarLayout() {
            return null;
        }
    }
}
