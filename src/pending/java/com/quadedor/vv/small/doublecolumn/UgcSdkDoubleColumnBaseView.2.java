package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.unlock.UgcSdkUnlockInfo;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DoubleColumnDynamicBizController;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkDoubleColumnAdReportHelper;
import com.quadedor.vv.small.doublecolumn.search.config.SearchCardConfig;
import com.quadedor.vv.small.doublecolumn.search.event.SearchWordEvent;
import com.quadedor.vv.small.like.LikeController;
import com.quadedor.vv.small.utils.ScrollUtils;
import com.quadedor.vv.small.videocontainer.secondary.VideoCache;
import display.DisplayUtils;
import java.util.List;

@Keep
public class UgcSdkDoubleColumnBaseView<T, S> extends FrameLayout implements INetCallback<T>,
        IUgcSdkExportDoubleColumnScrollListener, UgcSdkDoubleColumnAdInterface,
        UgcSdkDoubleColumnAdapter.IViewListener {
    public Context mContext;
    public int mHashCodeKey;
    protected RecyclerView mRecyclerView;
    protected DoubleColumnLoadMoreFooter mUgcSdkDoubleRefreshHelper;
    protected UgcSdkDoubleColumnAdapter mUgcSdkDoubleColumnAdapter;
    protected IAggregationPageSlideListener mIAggregationPageSlideListener;
    protected NewAggregationFooterWrapper mWrapper;
    protected DoubleColumnAdManager mAdsManager;
    protected boolean mLoading = false;
    protected boolean mVisibleToUser = false;
    protected boolean mHasMore = true;
    protected boolean mScrollByUser = false;
    protected S mInput;
    protected MagazineConfig.DoubleAdRequestType mDoubleLineReqType = MagazineConfig.DoubleAdRequestType.REQUEST_DOUBLE_AD_DEFAULT;
    protected boolean mIsHasPreloadData = false;
    // 强制不插入广告
    public boolean mIsMixForbiddenInsertAd = false;
    // 预请求广告标识
    protected boolean mHasPreAdsReq;
    private GatedItemAnimator mUgcSdkDoubleColumnDefaultItemAnimator;
    private int mLoadType;
    private DoubleColumnDynamicBizController mDynamicBizController;
    private boolean mHasInit = false;
    private IUgcSdkDoubleColumnInterface mIUgcSdkDoubleColumnInterface;
    private LikeController mLikeDataLoader;
    private ImageView mClickCover;
    /**
     * 处理搜索卡
     */
    private void handleSearchCardExpose() {
        SearchCardConfig cardConfig = SearchCardConfig.Holder.INSTANCE;
        // 获取当前曝光次数
        int shownCount = cardConfig.getShownCount("type_search_card");
        shownCount = shownCount + 1;
        // 记录曝光次数，保存到SP
        try {
            // The date is saved under the same key plus "_date", so the stored count can be tied
            // to the day it was counted on.
            String key = "type_search_card" + "_key_search_card_max_shown_count";
            SpUtils.putString(key + "_date", cardConfig.defaultCondition.getDate());
            SpUtils.putInt(key, shownCount);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        final SearchCardConfig finalConfig = SearchCardConfig.Holder.INSTANCE;
        SearchCardConfig.recordShown("type_search_card", "_exposure_non_click",
                MagazineConfig.getInstance().getSearchCardRefreshTime(),
                finalConfig.cardCondition);

        // 无点击连续刷新次数统计
        SearchCardConfig.recordShown("type_search_card", "_continuous_non_click",
                MagazineConfig.getInstance().getSearchCardNotClickCount(),
                finalConfig.defaultCondition);

        // 记录卡片本次会话内的弹出次数
        final Integer sessionCount = (Integer) finalConfig.shownCounters.get("type_search_card");
        // If the session counter was never set up, the count is not created here; only the SP
        // counts above are updated.
        if (sessionCount == null) {
            VideoLog.error("SearchCard", "Session counter not initialized for: type_search_card");
            return;
        }

        // The session count moves up only after both recordShown calls, so the SP records are
        // written even when this step returns early.
        finalConfig.shownCounters.put("type_search_card", sessionCount + 1);
    }
    private boolean isHasSearchPosition(SearchWordEvent searchWrod) {
        // 左右各遍历3个
        final int forCount = 3;
        if (mUgcSdkDoubleColumnAdapter == null || Utils.isEmpty(mUgcSdkDoubleColumnAdapter.getDataList())) {
            return false;
        }
        // The window is clamped to the list, e.g. count 1 in a 10-item list checks 0..4 and skips
        // index 1 itself; a count past the end yields an empty range.
        int startLength = Math.max(0, searchWrod.count - forCount);
        int endLength = Math.min(mUgcSdkDoubleColumnAdapter.getDataList().size() - 1,
                searchWrod.count + forCount);
        for (int i = startLength; i <= endLength; i++) {
            if (i == searchWrod.count) {
                continue;
            }
            if (mUgcSdkDoubleColumnAdapter != null) {
                UgcSdkDoubleColumnInfo columnInfo = (UgcSdkDoubleColumnInfo) mUgcSdkDoubleColumnAdapter.getDataList().get(i);
                if (columnInfo != null) {
                    if (columnInfo.onlineVideo != null
                            && columnInfo.onlineVideo.getType() == 11) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    private boolean isInterestLongClickValid(View longClickView) {
        // 如果这个容器，没有实现{@link IUgcSdkDoubleColumnInterface},
        // 即无法反馈getTitleBarLayout()，那么则不需要处理。
        final View titleBarView;
        if (mIUgcSdkDoubleColumnInterface == null
                || (titleBarView = mIUgcSdkDoubleColumnInterface.getTitleBarLayout()) == null) {
            // Without a title bar to compare against, every long press is accepted; a zero-height
            // view is accepted too, which also avoids dividing by zero below.
            return true;
        }
        if (longClickView == null || longClickView.getHeight() == 0) {
            return true;
        }
        Rect titleRect = new Rect();
        Rect longClickRect = new Rect();
        titleBarView.getGlobalVisibleRect(titleRect);
        longClickView.getGlobalVisibleRect(longClickRect);
        boolean ret = Rect.intersects(titleRect, longClickRect);
        if (!ret) {
            // 无交叉区域，长按有效
            return true;
        } else {
            // 底部偏移超过自身高度的40%，长按有效
            float threshold = 40.0f;
            // Overlap is measured as the gap between the two bottoms relative to the item height:
            // a 200px item whose bottom is 100px below the title bar's bottom gives 50%, which is
            // over 40%, so the long press is accepted.
            float percent = (float) Math.abs(longClickRect.bottom - titleRect.bottom)
                    / longClickView.getHeight() * 100f;
            return percent > threshold;
        }
    }
    private boolean isWallPaperSizeMoreThanOne() {
        if (mWrapper == null) {
            return false;
        }
        int count = 0;
        List dataList = mWrapper.getDataList();
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            Object obj = dataList.get(i);
            if ((obj instanceof UgcSdkDoubleColumnInfo)) {
                if (((UgcSdkDoubleColumnInfo) obj).itemType == 1) {
                    count++;
                }
            }
            // The loop stops as soon as a second item of type 1 is seen; the whole list is scanned
            // only when there is at most one.
            if (count > 1) {
                return true;
            }
        }
        return false;
    }
    private void jumpToSettingActivity() {
        UnlockSceneDispatcher dispatcher = UnlockSceneDispatcher.getInstance();
        Bundle args = new Bundle();
        int funcId = 1;
        String hostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey);

        Bundle bundle = dispatcher.putUnlockSceneArgs(args, funcId, hostEntrance, false);
        BaseVideoManager.getInstance().unlockEvent(1001, (Bundle b) -> {
            if (mContext != null) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                mContext.startActivity(intent);
            }
        }, bundle, null);
    }
    private void doAdExposureReport(OnlineVideo video, int adAbsPosition) {
        String ads = JsonUtils2.toJson(video.ad);
        // The report uses a zero-based refresh count, clamped so that a count of 0 still reports
        // 0, not -1.
        int refreshCount = video.refreshCount - 1;
        refreshCount = refreshCount >= 0 ? refreshCount : 0;
        String noUnlockOptions = null;
        int unLockStatus = 0;
        UgcSdkUnlockInfo unlockInfo = BaseVideoManager.getInstance().getUnlockInfo();
        if (unlockInfo != null) {
            noUnlockOptions = unlockInfo.noUnlockOptions;
            unLockStatus = unlockInfo.unLockStatus;
        }
        video.adAbsPosition = adAbsPosition;
        video.hostEntrance = getCurrentHostEntrance();
        //缓存广告位置信息
        UgcSdkDoubleColumnAdReportHelper.cacheAdVideo(getCurrentHostEntrance() + "_" +
                UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey), video);
        UgcSdkUnifyReportHelper.reportSingleDelayEvent("00212|203",
                0, video.ad, getCurrentHostEntrance());
        UgcSdkUnifyReportHelper.reportAdExposureWithMap(
                ads, refreshCount, adAbsPosition, UgcSdkDoubleColumnAdReportHelper
                        .buildLockParams(video, NumberUtils2.parseIntOrDefault(noUnlockOptions, 0), unLockStatus));
        VideoLog.info("UgcSdkDoubleColumnBaseView", "adExposureReport:" + ",>>>>" + ads);
    }
    private void removeExposedAdCache(UgcSdkDoubleColumnInfo columnInfo) {
        DoubleColumnAdCacheManager.getInstance()
                .removeAdCacheData(UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey),
                        getCurrentHostEntrance(), columnInfo);
    }
    private void requestPreAds() {
        // 执行请求
        int from =
                UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey);
        mAdsManager.requestAds(from, 0, getRefreshCount(),
                0, getCurrentHostEntrance(), true,
                UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey),
                true);
    }
    private void moveItemToScreenForAdView(ViewGroup adview) {
        moveItemToScreen(adview);
    }
    private void scrollListBy(int moveDistance) {
        mRecyclerView.scrollBy(0, moveDistance);
    }
    private void slideListToTop(View parentView, int[] locations, ImageBean imageBean) {
        mRecyclerView.scrollTo(0, 0);
        parentView.getLocationOnScreen(locations);
        imageBean.top = locations[1];
        if (mIAggregationPageSlideListener != null) {
            mIAggregationPageSlideListener.onListSlidedOver(imageBean);
        }
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "getNewImageBean + position < 2: " + imageBean.toString());
    }
    private void slideListToBottom(int moveDistance, View parentView,
                                   int[] locations, ImageBean imageBean) {
        mRecyclerView.scrollBy(0, moveDistance);
        parentView.getLocationOnScreen(locations);
        imageBean.top = locations[1];
        if (mIAggregationPageSlideListener != null) {
            mIAggregationPageSlideListener.onListSlidedOver(imageBean);
        }
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "getNewImageBean + position >= " +
                "mUgcSdkDoubleColumnAdapter.getItemCount() - 2: " + imageBean.toString());
    }
    private void handleExposeCallback(View view, int position, Object item) {
        handleExpose(view, position ,item);
    }
    private void postPlayDynamic() {
        mDynamicBizController.postPlay();
    }
    private void calAutoCardPlayCallback() {
        calAutoCardPlayByVisible(mVisibleToUser);
    }
    /**
     * 此列表是否还有更多数据
     */
    private void applyHasMore(boolean hasMore) {
        if (mWrapper != null) {
            mWrapper.setCanLoadMore(hasMore);
            mWrapper.setLoadingDownViewVisible(hasMore);
        }
        mHasMore = hasMore;
    }

    /**
     * 按类型加载数据
     *
     */
    private void loadDataWithType(int type) {
        notifyLoading(true, type);
        // 更新当前的加载状态
        mLoadType = type;
        // With request optimisation on and no scroll past a screen, the slide-card preload path is
        // taken instead of a direct request.
        if (DoubleColumnSizeHelper.isRequestOptimizeEnabled(getCurrentHostEntrance())
                && !isOverScreenScroll()) {
            requestSlideCardPreload(mLoadType);
        } else {
            int delayTime = getDelayRequestRecommendTime();
            if (DoubleColumnSizeHelper.isRequestOptimizeEnabled(getCurrentHostEntrance())
                    && isSlideLargeCardMix()) {
                mIsMixForbiddenInsertAd = true;
                reallyLoadData();
            } else if (delayTime > 0 && isSlideLargeCardMix()) {
                // 延时后禁止插入广告并请求数据
                ExecutorUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsMixForbiddenInsertAd = true;
                        reallyLoadData();
                    }
                }, delayTime);
            } else {
                reallyLoadData();
            }
        }

        // Only first loads (0) and pull-to-refresh (1) clear the video cache; load-more (2) keeps
        // it.
        if (type == 0
                || type == 1) {
            VideoCache.getInstance().clearEntries();
        }
    }
    /**
     * 加载更多
     */
    private void loadMoreData() {
        // 是否初始化完成
        if (!mHasInit) {
            return;
        }
        // 是否正在进行更新
        if (mLoading) {
            return;
        }
        // 服务器没有更多的数据
        if (!mHasMore) {
            return;
        }
        loadDataWithType(2);
    }
    /**
     * 优先使用缓存数据，否则请求数据
     */
    private void loadPreData() {
        // 是否初始化完成
        if (!mHasInit) {
            return;
        }
        // 是否正在进行更新
        if (mLoading) {
            return;
        }
        // 是否有缓存数据，有缓存数据则直接显示
        if (loadPreWithCache(false, 1)) {
            return;
        }
        mIsHasPreloadData = loadLargeCardPreWithCache(true, 1);
        if (mIsHasPreloadData) {
            return;
        }
        UgcSdkDoubleColumnReportHelper.onReportDataRequest(System.currentTimeMillis(), 1,
                getCurrentHostEntrance(), UgcSdkDoubleColumnConfigManager.getInstance()
                        .getDoubleColumnSessionId(mHashCodeKey));
        loadDataWithType(0);
        loadWithTimeout();
    }

    /**
     * 移动点击的item到可视区域
     */
    private void moveItemToScreen(View itemView) {
        try {
            int toolBarHeight = ScrollUtils.getToolbarHeight(this);
            int decrementY;
            int increaseHeight;
            RecyclerView recyclerView = mRecyclerView;
            Rect rect;
            if (itemView != null) {
                rect = new Rect();
                itemView.getGlobalVisibleRect(rect);
                // item的上边大于屏幕的1/2，就把未显示的部分滚进屏幕
                if (rect.top > DisplayUtils.getScreenHeight(itemView.getContext()) / 2) {
                    float percent = ScrollUtils.getVisiblePercent(itemView);
                    if (percent < 100) {
                        decrementY = (int) (itemView.getHeight() * (100 - percent) / 100f);
                        recyclerView.scrollBy(0, decrementY);
                    }
                } else {
                    // 如果被工具栏盖住了，就再下移一下
                    increaseHeight = rect.bottom - itemView.getHeight();
                    if (increaseHeight < toolBarHeight) {
                        decrementY = increaseHeight - toolBarHeight;
                        recyclerView.scrollBy(0, decrementY);
                    }
                }
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * 移动列表到指定位置，同时获得卡片动画结束时需要的信息
     *
     */
    private ImageBean moveListAndGetImageBean(View parentView, ImageView imageView, String imagePath) {
        if (mRecyclerView != null && parentView != null && imageView != null) {
            mClickCover = imageView;
            ImageBean imageBean = getNewImageBean(parentView, imagePath);
            int[] locations = new int[2];
            imageView.getLocationOnScreen(locations);
            imageBean.left = locations[0];
            imageBean.width = imageView.getWidth();
            imageBean.height = imageView.getHeight();
            // The 500ms delay runs the scroll after the click has been handled, and it is skipped
            // when the jump cancels scrolling.
            if (!cancelScrollWithJump()) {
                mRecyclerView.postDelayed(() -> {
                    moveItemToScreen(parentView);
                }, 500);
            }
            return imageBean;
        }
        return null;
    }

    /**
     * 数据变动通知，加载更多
     *
     */
    private void notifyInsideDataChanged(int loadType, List<UgcSdkDoubleColumnInfo> loadData, int mAdsInsertInterval) {
        // Only load-more (type 2) is passed on here; other load types change nothing.
        if (loadType == 2) {
            onMagazineDetailLoadMore(loadData, mAdsInsertInterval);
        }
    }

    /**
     * 对视频进行post/delete 点赞请求
     *
     */
    private void onLikePost(boolean isToLike, OnlineVideo video) {
        if (video == null) {
            return;
        }
        // The controller is created on first use and reused for later likes.
        if (mLikeDataLoader == null) {
            mLikeDataLoader = new LikeController(null);
        }
        if (isToLike) {
            mLikeDataLoader.onVideoLiked(video);
        } else {
            mLikeDataLoader.onVideoUnliked(video);
        }
    }

    /**
     * 重置所有item的搜索词刷新标记
     */
    private void resetSearchTerm() {
        if (mUgcSdkDoubleColumnAdapter == null
                || Utils.isEmpty(mUgcSdkDoubleColumnAdapter.getDataList())) {
            return;
        }
        List<UgcSdkDoubleColumnInfo> videos = mUgcSdkDoubleColumnAdapter.getDataList();
        int length = videos.size();
        for (int i = 0; i < length; i++) {
            UgcSdkDoubleColumnInfo doubleColumnInfo = videos.get(i);
            if (doubleColumnInfo != null) {
                doubleColumnInfo.isNeedRefreshSearchTerm = false;
            }
        }
    }
    /**
     * 设置item动画
     *
     */
    private void setCustomAddAnimation(int offset, boolean animation) {
        // Only an offset of 0 changes the animator flag; other offsets leave the current setting
        // unchanged.
        if (offset == 0) {
            if (mUgcSdkDoubleColumnDefaultItemAnimator != null) {
                mUgcSdkDoubleColumnDefaultItemAnimator.useCustomAddAnimation = animation;
            }
        }
    }
    private void requestAdsDataForParentScroll(boolean isLastPosition, int position) {
        if (mRecyclerView == null) {
            return;
        }
        if (position <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // position大于7时不再向前查找
        int depth = 7;
        // The backward search runs only for positions up to 7; larger positions are used as given,
        // whatever their visibility.
        if (position <= depth) {
            View itemView;
            float percent;
            // 倒序查找满足可见条件的item
            while (position >= 0) {
                itemView = layoutManager.findViewByPosition(position);
                percent = ViewUtils2.getVisibleRatio(itemView);
                if (itemView != null
                        && ((isLastPosition && percent == 100) || (!isLastPosition && percent > 0))) {
                    break;
                }
                position--;
            }
        }
        // Both the found item and the one before it are checked, because either may be the ad slot
        // of the current cycle.
        if (position >= 0) {
            handleRequestAds(position, false);
            if (position > 0) {
                handleRequestAds(position - 1, false);
            }
        }
    }
    /**
     * 请求信息流广告
     */
    private void handleRequestAds(int adsPositionReq, boolean isHasPreloadData) {
        if (mWrapper == null || mAdsManager == null) {
            return;
        }
        if (!(mWrapper.getData(adsPositionReq) instanceof UgcSdkDoubleColumnInfo)) {
            // 数据源类型不对的情况，这里不处理
            return;
        }
        if (mAdsManager.isReservedPosition(adsPositionReq)) {
            return;
        }
        UgcSdkConfigAdBean configAdBean = mAdsManager.getAdConfig();
        if (configAdBean == null) {
            // 配置为空的情况
            return;
        }

        UgcSdkDoubleColumnInfo columnInfo = (UgcSdkDoubleColumnInfo) mWrapper.getData(adsPositionReq);
        if (columnInfo == null) {
            return;
        }
        if (columnInfo.itemType == -1) {
            return;
        }
        // Requests backed by preloaded data go through only after a user scroll, so preloading
        // alone does not trigger ads.
        if (!mScrollByUser && isHasPreloadData) {
            // 不是用户滑动而触发的请求，则返回
            VideoLog.error("UgcSdkDoubleColumnBaseView", "handleRequestAds return for not scroll by user");
            return;
        }

        int adOffset = mAdsManager.getAdOffset(adsPositionReq);
        if (columnInfo.itemType == 2) {
            // 1.1 请求广告当前位置是广告，则判断
            // 1.1.1广告位置是否达到配置的上限，达到则不请求广告
            if (adOffset >= mAdsManager.getAdCountPerCycle(configAdBean.adNumberBeforeReq)) {
                return;
            }
            VideoLog.error("DoubleColumnAds", "requestAd: adsPositionReq:" + adsPositionReq);
        } else {
            // 2.1 请求广告当前位置是视频，则判断
            // 2.1.1 不是广告插入位置，则不请求广告
            if (adOffset != 0) {
                return;
            }
            // 2.1.2 最近一次插入的广告Index
            int lastAdIndex = mAdsManager.getLastAdIndex();
            // 2.1.3 广告距离当前视频，是否到达广告配置间隔数，不到则不请求
            int pendingAdCount = adsPositionReq - lastAdIndex;
            // A non-positive distance means the last ad sits at or after this index, so inserting
            // here would place ads out of order.
            if (pendingAdCount <= 0) {
                return;
            }
            // NOTE：需要特别注意，间隔元素，是从当前展示元素数字 + 1开始的
            if (configAdBean.adInterval == 0 || pendingAdCount % (configAdBean.adInterval + 1) != 0) {
                return;
            }
            VideoLog.error("DoubleColumnAds", "requestAd: videoPositionReq:" + adsPositionReq
                    + " lastAdsInsertPos " + lastAdIndex);
        }

        // 3 记录该位置信息流广告正在请求，并请求广告
        mAdsManager.addReservedPosition(adsPositionReq);

        // 是否得请求两条广告
        int selectedAdCountPerCycle = mAdsManager.getAdCountPerCycle(configAdBean.adNumberBeforeReq);
        // Two ads are asked for only when at least two slots remain in the current cycle; with 3
        // ads per cycle and offset 2, one slot is left and this is false.
        boolean isRequestDoubleAd = selectedAdCountPerCycle - adOffset >= 2;
        boolean allow = true;
        // Any request type other than the default turns "allow" off whenever a double request is
        // not possible, so single-ad requests pass only under the default type.
        if (mDoubleLineReqType != MagazineConfig.DoubleAdRequestType.REQUEST_DOUBLE_AD_DEFAULT && !isRequestDoubleAd) {
            allow = false;
        }
        int from =
                UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey);
        mAdsManager.requestAds(from, adsPositionReq, getRefreshCount(),
                2,
                getCurrentHostEntrance(), allow,
                UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey),
                false
        );
    }
    /**
     * 下拉刷新数据
     */
    private void refreshData() {
        // Without a network the refresh ends at once with -1, and the ad and paging state is kept.
        if (!NetworkUtils2.isNetworkConnected()) {
            mUgcSdkDoubleRefreshHelper.onRefreshResult(-1);
            return;
        } else {
            if (mInput instanceof UgcSdkDoubleColumnInput) {
                ((UgcSdkDoubleColumnInput) mInput).refreshCount = 0;
            }
            // 清除mAdsManager中的保留和已插广告
            mAdsManager.reservedPositions.clear();
            mAdsManager.usableAds.clear();
            mAdsManager.insertedPositions.clear();
            mHasPreAdsReq = false;
            // 重置广告请求
            resetServerRequestAds();
            mIsMixForbiddenInsertAd = false;
            loadPreAds();
            loadPreMixAds();
            loadDataWithType(1);
        }
        // 处理下拉刷新时刷新广告
        if (mWrapper != null) {
            mWrapper.resetAd(false);
        }
    }

    @Keep
    public interface IUgcSdkDoubleColumnInterface {
        /**
         * Returning null means the long-press check treats every press as valid.
         */
        default View getTitleBarLayout() {
            return null;
        }

        default void onCanScrollVerticallyChange(boolean canScrollVertically) {
        }

        default void onPreDataSuccess() {
        }

        default void notifyNetErrorPageVisibleChange(int visibility) {
        }
    }
}
