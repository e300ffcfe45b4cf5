package com.quadedor.vv.small.doublecolumn;
import android.util.ArrayMap;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.MagazineTypeMap;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.small.doublecolumn.mix.MixAdHelper;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Keep
public class UgcSdkDoubleColumnBaseView<T, S> extends FrameLayout implements
        INetCallback<T>, IUgcSdkExportDoubleColumnScrollListener, UgcSdkDoubleColumnAdInterface,
        UgcSdkDoubleColumnAdapter.IViewListener {
    /** 当前页面的key */
    public int mHashCodeKey;
    /**
     * 记录页面是否被初始化过
     */
    private boolean mHasInit = false;
    /**
     * 是否已有真实数据
     */
    private boolean mHasRealData;
    /**
     * 是否使用了占位符
     */
    protected boolean mIsFakeData;

    protected RecyclerView mRecyclerView;
    protected DoubleColumnAdManager mAdsManager;
    protected MixAdHelper mMixAdHelper;
    protected NewAggregationFooterWrapper mWrapper;
    protected UgcSdkDoubleColumnStaggeredGridLayoutManager mLayoutManager;

    /**
     * 是否正在加载
     */
    protected boolean mLoading = false;
    /**
     * 记录各次加载的状态
     */
    protected Map<Integer, Boolean> mLoadingMap = new ArrayMap<>();

    /**
     * 是否还有更多数据可加载
     */
    protected boolean mHasMore = true;

    /**
     * 是否正在刷新
     */
    protected boolean mIsRefreshing = false;
    /**
     * 请求双列广告的方式
     */
    protected MagazineConfig.DoubleAdRequestType mDoubleLineReqType = MagazineConfig.DoubleAdRequestType.REQUEST_DOUBLE_AD_DEFAULT;
    /**
     * 是否为新版汇聚页（V2）
     */
    protected boolean mIsNewAggregationV2 = false;

    /**
     * This stays 0 unless it is set somewhere, and then any positive scroll counts as over the
     * screen.
     */
    private int mScreenHeight = 0;

    /**
     * 是否已经曝光过广告
     */
    protected boolean mHasAdExposed;
    /**
     * 是否已经发起过预请求广告
     */
    protected boolean mHasPreAdsReq;
    /**
     * 是否禁止插入广告
     */
    public boolean mIsMixForbiddenInsertAd = false;

    /**
     * 初始化 RecyclerView 的布局
     */
    protected void initLayoutManger() {
        mLayoutManager = new UgcSdkDoubleColumnStaggeredGridLayoutManager();
        mLayoutManager.setReverseLayout(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     *  插入广告数据，满足条件时请求下一批广告
     */
    protected void insertAdData(boolean needFreshData) {
        // Ads are never inserted into placeholder lists, while a refresh is in progress, or before
        // the wrapper and ad manager exist.
        if (mWrapper == null || mAdsManager == null || mIsFakeData) {
            return;
        }
        if (mIsMixForbiddenInsertAd) {//不允许插入广告
            return;
        }
        if (mIsRefreshing) {
            return;
        }
        List<UgcSdkDoubleColumnInfo> dataList = mWrapper.getDataList();
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        UgcSdkDoubleColumnInfo ugcSdkInfo = mAdsManager.getFirstUsableAd();
        if (ugcSdkInfo == null) {
            return;
        }
        UgcSdkConfigAdBean adConfig = mAdsManager.getAdConfig();
        if (adConfig == null) {
            return;
        }
        int insertAdPosition = ugcSdkInfo.adInsertPos;
        VideoLog.debug("DoubleColumnAds", "before insertAdData " + insertAdPosition);
        // Ads with no positive insert position are never inserted.
        if (insertAdPosition <= 0) {
            return;
        }
        // Each pass inserts the current first usable ad, then moves to the next one; the loop ends
        // once no usable ad is left or the next ad's position is past the end of the list. A
        // position equal to the list size is still accepted, so the ad is appended at the end.
        while (insertAdPosition > 0 && insertAdPosition <= mWrapper.getDataList().size()) {
            addMixCtrInfo(ugcSdkInfo);
            mWrapper.addData(insertAdPosition, ugcSdkInfo);
            //插入缓存
            if (ugcSdkInfo.isMixAd) {
                String channelId = UgcSdkDoubleColumnConfigManager.getInstance()
                        .getFirstEnterVideoId(mHashCodeKey);
                String entrance = getCurrentHostEntrance();
                UgcSdkDoubleColumnCacheHelper.putAdCacheData(channelId, entrance,
                        mWrapper.getDataList());
            }
            // The inserted ad is removed from the usable set before the next lookup; otherwise
            // getFirstUsableAd would return the same ad and the loop would keep inserting it at
            // the same position.
            mAdsManager.removeUsableAd(ugcSdkInfo);

            VideoLog.debug("DoubleColumnAds", "insertAdData = " + insertAdPosition);

            mAdsManager.addInsertedPosition(insertAdPosition);
            if (needFreshData) {
                // 刷新范围为 最后可见位置 - 插入位置 + 1，至少 4 个
                int refreshCount = 4;
                if (mLayoutManager != null) {
                    // The array is sized to the span count because findLastVisibleItemPositions
                    // fills in one entry per column.
                    int[] lastVisibleItems = new int[mLayoutManager.getSpanCount()];
                    lastVisibleItems = mLayoutManager.findLastVisibleItemPositions(lastVisibleItems);
                    if (lastVisibleItems != null && lastVisibleItems.length > 0) {
                        Arrays.sort(lastVisibleItems);
                        // The refresh range runs from the insert position to the furthest
                        // last-visible item across both columns. For example, with the ad at 6 and
                        // last visible items {9, 11}, 11 - 6 + 1 = 6 items are refreshed. With
                        // last visible 7, the result is 2, which is raised to 4.
                        refreshCount = lastVisibleItems[lastVisibleItems.length - 1]
                                - insertAdPosition + 1;
                        refreshCount = Math.max(refreshCount, 4);
                    }
                }
                VideoLog.debug("DoubleColumnAds", "refreshCount = "
                                + refreshCount + " insertPos " + insertAdPosition);
                mWrapper.notifyRangeChanged(insertAdPosition, refreshCount);
            }

            // 广告上报 exposure
            if (!mHasAdExposed) {
                UgcSdkDoubleColumnReportHelper.onAdsReportDataRequest(
                        System.currentTimeMillis(), 3, getCurrentHostEntrance());
                mHasAdExposed = true;
            }
            if (!firstReqUseUnExposedAdData() && !delayReqAdsWhenScroll()) {
                if (mDoubleLineReqType == MagazineConfig.DoubleAdRequestType.REQUEST_DOUBLE_AD_DEFAULT) {
                    // In the default request mode, the next batch is requested only right after
                    // the ad at the configured first position is inserted, and only when
                    // adNumberBeforeReq is exactly 2.
                    if (insertAdPosition == adConfig.firstPosition) {
                        if (adConfig.adNumberBeforeReq == 2) {
                            if (canAppRequestAd(1)) {
                                loadColumnAd(adConfig, true);
                            }
                        }
                    }
                }
            }

            ugcSdkInfo = mAdsManager.getFirstUsableAd();
            if (ugcSdkInfo == null) {
                return;
            }
            insertAdPosition = ugcSdkInfo.adInsertPos;
        }
    }

    //把数据插入到列表指定位置
    public void insertData(int position, List<UgcSdkDoubleColumnInfo> dataList) {
        if (!mHasInit) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "insertData return for not init");
            return;
        }
        if (Utils.isEmpty(dataList)) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "insertData return for data is empty");
            return;
        }
        if (mWrapper == null) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "insertData return for data is mWrapper is null");
            return;
        }
        if (position < 0) {
            return;
        }
        // Inserting into an empty list ignores the position and appends the data. A position at or
        // past the current size inserts nothing, but the adapter is still notified.
        int currentDataSize = mWrapper.getRealCount();
        if (currentDataSize == 0) {
            mWrapper.addData(dataList);
        } else if (position < currentDataSize) {
            mWrapper.addData(dataList, position);
        } else {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "insertData error position : "
                    + position + " current size " + currentDataSize);
        }
        // This full refresh runs on every path that reaches this point, including when the
        // position was rejected.
        mWrapper.notifyDataSetChanged();
    }

    protected void loadWithTimeout() {
        return;
    }
    protected boolean loadLargeCardPreWithCache(boolean switchColumn, int screenWidth) {
        return false;
    }
    protected boolean loadPreWithCache(boolean switchColumn, int screenWidth) {
        return false;
    }
    protected boolean isFakeData() {
        boolean enableFakeData = UgcSdkDoubleColumnConfigManager.getInstance().isNeedPlaceHolder(mHashCodeKey);
        int placeHolderSize = UgcSdkDoubleColumnConfigManager.getInstance().getPlaceHolderSize(mHashCodeKey);
        // Placeholders count as fake only while no real data has arrived. A missing or empty list
        // counts as fake.
        if (enableFakeData && placeHolderSize > 0) {
            if (mHasRealData) {
                return false;
            }
            if (mWrapper == null) {
                return true;
            }
            List<UgcSdkDoubleColumnInfo> dataList = mWrapper.getDataList();
            if (Utils.isEmpty(dataList)) {
                return true;
            }
            // Only the first non-null item decides the result; an itemType of -1 marks a
            // placeholder.
            for (UgcSdkDoubleColumnInfo model : dataList) {
                if (model != null) {
                    return model.itemType == -1;
                }
            }
            // A list made up only of null items is still treated as placeholder data.
            return true;
        }
        return false;
    }

    protected boolean isFeedbackRemove(UgcSdkDoubleColumnInfo info) {
        return true;
    }

    /**
     * 按屏幕高度的比例判断滑动距离是否超出
     */
    public boolean isOverScreenScroll(){
        float scroll = getSlideCardScroll();
        float height = (float) mScreenHeight;
        UgcSdkConfigOutput configOutput = MagazineConfig.getInstance().config;
        float rate;
        // With no server strategy, the locally saved rate is used, defaulting to 0.3. Server
        // values outside the open range (0, 0.7) fall back to 0.3.
        if(configOutput == null || configOutput.magazineGrayTestStrategy == null){
            rate = SpUtils.getFloat2("slide_card_scroll", 0.3f);
        }else{
            rate = configOutput.magazineGrayTestStrategy.slideCardScroll;
            if(rate <= 0.0f || rate >= 0.7f){
                //超出范围的数值按照0.3处理
                rate = 0.3f;
            }
        }
        // Example: with a screen height of 2000 and a rate of 0.3, scrolling more than 600 counts
        // as over the screen.
        return scroll > height * rate;
    }

    protected boolean isSlideLargeCard() {
        return "magazine_slide_large_card".equals(getCurrentHostEntrance())
                || "magazine_lock_screen_page".equals(getCurrentHostEntrance());
    }
    protected boolean isSlideLargeCardMix() {
        UgcSdkConfigAdBean adConfig = AdConfigUtils.getAdConfigForType(MagazineTypeMap.getTypeId(UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey)), mIsNewAggregationV2);
        return isSlideLargeCard() && canServerRequestAd(adConfig);
    }

    /**
     * 请求双列广告
     */
    public void loadColumnAd(UgcSdkConfigAdBean adConfig, boolean refreshAfterReq) {
        if (mAdsManager == null) {
            return;
        }
        if (adConfig == null) {
            return;
        }
        // The first position is reserved before the request is made, so that the slot is set aside
        // for the ads that come back.
        mAdsManager.addReservedPosition(adConfig.firstPosition);
        mAdsManager.requestAds(UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey),
                adConfig.firstPosition, getRefreshCount(), 2,
                getCurrentHostEntrance(), refreshAfterReq,
                UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey), false);
    }

    public void loadMoreInDetail() {
        if (mHasMore) {
            loadMoreData();
        } else {
            // When there is no more data, listeners are notified instead of starting a load.
            notifyInsideDataChanged(2, null, 1);
        }
    }

    /**
     * 预加载广告数据,首页，双列
     */
    public void loadPreAds() {
        if (mAdsManager == null) {
            return;
        }
        if (!canAppRequestAd(0)) {
            return;
        }
        // The flag is set before the request is made, so repeated calls send at most one
        // pre-request. It is shared with loadPreMixAds, so whichever runs first blocks the other.
        if (mHasPreAdsReq) {
            return;
        }
        mHasPreAdsReq = true;
        VideoLog.error("UgcSdkDoubleColumnBaseView", "handleRequestAds loadPreAds");
        if (firstReqUseUnExposedAdData()) {
            // When unexposed ad data is reused, the request is always made on the main thread;
            // calls from other threads are posted to the main-thread executor.
            if (ExecutorUtils.isMainThread()) {
                mAdsManager.requestAds(UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey),
                        0, getRefreshCount(), 0, getCurrentHostEntrance(),
                        true, UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey), true);
            } else {
                ExecutorUtils.getMainThreadExecutor().execute(() -> mAdsManager.requestAds(UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey),
                        0, getRefreshCount(), 0, getCurrentHostEntrance(),
                        true, UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey), true));
            }
        } else {
            mAdsManager.requestAds(UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey),
                    0, getRefreshCount(), 0, getCurrentHostEntrance(),
                    true, UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey), false);
        }

        // The pre-request report with type 1 is sent even when the request was posted and has not
        // run yet.
        UgcSdkDoubleColumnReportHelper.onAdsReportDataRequest(
                System.currentTimeMillis(), 1, getCurrentHostEntrance());
    }

    /**
     * 预加载混合广告
     */
    public void loadPreMixAds() {
        if (mMixAdHelper == null) {
            return;
        }
        if (mHasPreAdsReq) {
            return;
        }
        UgcSdkConfigAdBean adConfigBean = AdConfigUtils.getAdConfigForType(MagazineTypeMap.getTypeId(UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey)), mIsNewAggregationV2);
        if (adConfigBean == null) {
            return;
        }
        if (adConfigBean.doubleColumnMixArray == null) {
            return;
        }
        if (adConfigBean.useServer != 1) {
            return;
        }
        // Mixed ads are pre-requested only for the slide large card and lock screen entrances, and
        // only when the server config is enabled and includes a mix array.
        if (!"magazine_slide_large_card".equals(getCurrentHostEntrance())
                && !"magazine_lock_screen_page".equals(getCurrentHostEntrance())) {
            return;
        }
        mMixAdHelper.loadPreMixAds(UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey), firstReqUseUnExposedAdData());
        // The flag is set only after the helper call, so every earlier return leaves the
        // pre-request still available.
        mHasPreAdsReq = true;
    }

    public void notifyLoading(boolean loading, int refreshCount) {
        mLoading = loading;
        // The state is recorded per refresh count, so overlapping loads keep separate flags while
        // mLoading only holds the latest value.
        mLoadingMap.put(refreshCount, loading);
    }
}
