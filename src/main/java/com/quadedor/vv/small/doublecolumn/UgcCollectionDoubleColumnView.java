/*
 * Runs a two-column grid feed for collection videos and mixes ad cards into it. initLayoutManger
 * builds the grid, and onCalExpose records the last visible position in mLastExpose.
 * requestAdsData and insertAdData pass that value to mAdsManager: the first decides whether to
 * fetch more ads, and the second places ads that are ready into the wrapper's list.
 * onAggregationPageSlide turns a video index into a list position that counts ads, using
 * getPositionContainAd. It then scrolls the grid and hands an ImageBean describing where the cover
 * sits to the slide listener.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.GridLayoutManager;

import app.util.ScreenUtils;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.utils.ScrollUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 合集双列视频流view
 */
@Keep
public class UgcCollectionDoubleColumnView<T, S> extends UgcSdkDoubleColumnBaseView<T, S> {
    /**
     * Created in initLayoutManger. Most methods below return early while it is null, so they do
     * nothing until the layout manager is set up.
     */
    private GridLayoutManager mGridLayoutManager;
    /**
     * Last visible adapter position, saved on each onCalExpose pass. It stays 0 until the first
     * pass and feeds the ad placement and request checks.
     */
    private int mLastExpose;

    public UgcCollectionDoubleColumnView(Context context) {
        super(context);
    }

    public UgcCollectionDoubleColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcCollectionDoubleColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean firstReqUseUnExposedAdData() {
        return false;
    }

    @Override
    protected boolean delayReqAdsWhenScroll() {
        return false;
    }

    @Override
    public void init(UgcSdkDoubleColumnConfigBuilder builder) {
        // Set before super.init, so the flag is already true while the base initialization runs.
        mIsNewAggregationV2 = true;
        super.init(builder);
    }

    @Override
    protected void initLayoutManger() {
        if (mRecyclerView == null) {
            return;
        }
        // Two spans per row, so each ordinary item fills one column.
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mGridLayoutManager.setStackFromEnd(false);
        // Entries that are UgcSdkDoubleColumnInfo with itemType 2 span the whole row. Everything
        // else takes one column, including unknown data and any position looked up while mWrapper
        // is null.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mWrapper != null) {
                    Object object = mWrapper.getData(position);
                    if (object instanceof UgcSdkDoubleColumnInfo && ((UgcSdkDoubleColumnInfo) object).itemType == 2) {
                        return 2;
                    }
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(mGridLayoutManager);
    }

    @Override
    protected void insertAdData(boolean reset) {
        // No insertion happens for fake data or during a refresh, and none happens while the
        // wrapper or ad manager is missing.
        if (mWrapper == null || mAdsManager == null || mIsFakeData) {
            return;
        }
        if (mIsRefreshing) {
            return;
        }
        List dataList = mWrapper.getDataList();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        UgcSdkDoubleColumnInfo data = mAdsManager.getFirstUsableAd();
        if (data == null) {
            return;
        }
        UgcSdkConfigAdBean adBean = mAdsManager.getAdConfig();
        if (adBean == null) {
            return;
        }
        // The manager turns the last exposed position into a candidate index, and a non-positive
        // result means no slot is open. Each pass of the loop below inserts one ad and then asks
        // for the next ad and the next slot.
        int adsInsertPosNew = mAdsManager.adjustAdPosition(mLastExpose);
        if (adsInsertPosNew <= 0) {
            return;
        }
        while (adsInsertPosNew > 0) {
            // A slot equal to the list size appends the ad at the end. A slot past the end stops
            // the loop and leaves the ad unused.
            if (adsInsertPosNew > mWrapper.getDataList().size()) {
                return;
            }
            mWrapper.addData(adsInsertPosNew, data);
            // The ad is removed from the usable pool and its slot recorded, so that the next
            // getFirstUsableAd and adjustAdPosition calls see the updated state.
            mAdsManager.removeUsableAd(data);
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "insertAdData = " + adsInsertPosNew);
            mAdsManager.addInsertedPosition(adsInsertPosNew);
            // On reset, the range from the ad to the last visible item is redrawn, and never fewer
            // than four items. For example, with the last visible item at 9 and the ad at 6, 9-6+1
            // gives 4. An ad at 8 gives 2, which is raised to 4. Without a layout manager the
            // count stays 4.
            if (reset) {
                int visibleNum = 2 * 2;
                if (mGridLayoutManager != null) {
                    visibleNum = mGridLayoutManager.findLastVisibleItemPosition() - adsInsertPosNew + 1;
                    visibleNum = Math.max(visibleNum, 4);
                }
                mWrapper.notifyRangeChanged(adsInsertPosNew, visibleNum);
            }
            // 广告展现上报
            if (!mHasAdExposed) {
                // mHasAdExposed makes this type-3 request report fire only once per view.
                UgcSdkDoubleColumnReportHelper
                        .onAdsReportDataRequest(System.currentTimeMillis(), 3, getCurrentHostEntrance());
                mHasAdExposed = true;
            }
            // An ad landing on the configured first position, with a config of two ads per
            // request, triggers an early load of the next batch, if canAppRequestAd(1) allows it.
            if (adsInsertPosNew == adBean.firstPosition
                && adBean.adNumberBeforeReq == 2
                && canAppRequestAd(1)) {
                loadColumnAd(adBean, true);
            }

            data = mAdsManager.getFirstUsableAd();
            if (data == null) {
                return;
            }

            adsInsertPosNew = mAdsManager.adjustAdPosition(mLastExpose);
        }
    }

    @Override
    protected void onCalExpose(String canthack, boolean isNetAvailable) {
        if (mRecyclerView == null || mWrapper == null || mGridLayoutManager == null) {
            return;
        }
        // The chained assignment stores the last visible position in mLastExpose while also using
        // it as the loop bound.
        int startIndex = mGridLayoutManager.findFirstVisibleItemPosition();
        int endIndex = mLastExpose = mGridLayoutManager.findLastVisibleItemPosition();
        for (int i = startIndex; i <= endIndex; i++) {
            View childAt = mGridLayoutManager.findViewByPosition(i);
            // Positions whose view is missing or has no visible part are skipped entirely.
            float ratio = ViewUtils2.getVisibleRatio(childAt);
            if (childAt != null && ratio > 0f) {
                Object data = mWrapper.getData(i);
                if (data instanceof UgcSdkDoubleColumnInfo) {
                    UgcSdkDoubleColumnInfo videoData = (UgcSdkDoubleColumnInfo) data;
                    // Pre-connection runs only on an item's first exposure. The flag set just
                    // below stops later passes from repeating it.
                    if (!videoData.hasExpose) {
                        // 此处预连接
                        preConnect(videoData);
                    }
                    videoData.hasExpose = true;
                }
                if (data instanceof UgcSdkDoubleColumnInfo) {
                    // 曝光上报alg
                    DoubleColumnAlgReporter.reportExposureOnce((UgcSdkDoubleColumnInfo) data);
                }
                int finalI = i;
                // Exposure handling runs on the main thread, one task at a time; finalI is captured
                // because the loop variable is not effectively final.
                ExecutorUtils.getMainThreadExecutor().execute(() -> handleExpose(childAt, finalI, data));
                // Called for every visible position whatever its data type, unlike the two reports
                // above, which only handle UgcSdkDoubleColumnInfo.
                adExposureReport(i, data);
            }
        }
    }

    @Override
    protected boolean isFeedbackRemove(UgcSdkDoubleColumnInfo data) {
        // Returns true only when the item's video carries an ad. A null item or null video gives
        // false.
        if (data == null) {
            return false;
        }
        OnlineVideo onlineVideo = data.onlineVideo;
        if (onlineVideo == null) {
            return false;
        }
        return onlineVideo.getAd() != null;
    }

    @Override
    protected void setCanScrollVertically(boolean enable) {
        this.onCanScrollVerticallyChange(enable);
    }

    /**
     * Fires at most once per view, because of mHasPreAdsReq, and only when canAppRequestAd(0)
     * allows it. The load uses position 0 and type 0 with double requests on, and is logged as a
     * type-1 request report.
     */
    @Override
    public void loadPreAds() {
        if (mAdsManager == null) {
            return;
        }
        if (!canAppRequestAd(0)) {
            return;
        }
        if (mHasPreAdsReq) {
            return;
        }
        mHasPreAdsReq = true;
        VideoLog.error("UgcSdkDoubleColumnBaseView", "handleRequestAds loadPreAds");
        mAdsManager.loadAds(UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey),
                0,
                getRefreshCount(), 0, getCurrentHostEntrance(), true);
        UgcSdkDoubleColumnReportHelper.onAdsReportDataRequest(System.currentTimeMillis(),
                1, getCurrentHostEntrance());
    }

    /**
     * 根据最后可见的位置判断是否需要请求广告。
     */
    @Override
    public void requestAdsData(boolean hasMore) {
        if (mGridLayoutManager == null) {
            return;
        }
        if (!canAppRequestAd(2)) {
            return;
        }
        // The decision is made from the last visible position, not the first.
        int videoPositionReq = mGridLayoutManager.findLastVisibleItemPosition();
        if (mWrapper == null || mAdsManager == null) {
            return;
        }
        Object object = mWrapper.getData(videoPositionReq);
        if (!(object instanceof UgcSdkDoubleColumnInfo)) {
            return;
        }
        // A reserved position already produced a request, so it does not produce another.
        if (mAdsManager.isReservedPosition(videoPositionReq)) {
            return;
        }
        UgcSdkConfigAdBean adBean = mAdsManager.getAdConfig();
        if (adBean == null) {
            return;
        }
        UgcSdkDoubleColumnInfo adUiInfo = (UgcSdkDoubleColumnInfo) mWrapper.getData(videoPositionReq);
        if (adUiInfo == null) {
            return;
        }
        if (adUiInfo.itemType == -1) {
            return;
        }
        // Only scrolls made by the user can trigger an ad request.
        if (!mScrollByUser) {
            VideoLog.error("UgcSdkDoubleColumnBaseView", "handleRequestAds return for not scroll by user");
            return;
        }
        boolean canReq = false;
        // Number of ads already requested for this position.
        int requestedCount = mAdsManager.getAdOffset(videoPositionReq);
        // For a full-row item, requests continue until the count reaches the per-cycle number
        // derived from adNumberBeforeReq.
        if (adUiInfo.itemType == 2) {
            if (requestedCount < mAdsManager.getAdCountPerCycle(adBean.adNumberBeforeReq)) {
                canReq = true;
                VideoLog.error("DoubleColumnAds", "requestAd: adsPositionReq:" + videoPositionReq);
            }
        } else if (requestedCount == 0) {
            int lastAdsInsertPos = mAdsManager.getLastAdIndex();
            int posNow = videoPositionReq;
            int diff = posNow - lastAdsInsertPos;
            if (diff > 0) {
                int interval = adBean.adInterval;
                if (interval != 0) {
                    // Two positions per period qualify, covering either column of a row. For
                    // example, with the last ad at 5 and interval 3 the period is 4: position 9
                    // gives diff 4, and 10 gives 10-1-5=4, so both match. An interval of 0 never
                    // requests.
                    if ((posNow - 1 - lastAdsInsertPos) % (interval + 1) == 0
                        || diff % (interval + 1) == 0) {
                        canReq = true;
                        VideoLog.error("DoubleColumnAds", "requestAd: videoPositionReq:" + videoPositionReq + " lastAdsInsertPos " + lastAdsInsertPos);
                    }
                }
            }
        }

        // A true result here ends the method, whatever canReq says.
        if (mAdsManager.canInsertMoreAds(mLastExpose)) {
            VideoLog.error("DoubleColumnAds", "isCollectionForbiddenLoadAd true");
            return;
        }

        if (canReq) {
            // 更新广告数据上一次请求位置至现在所在位置
            mAdsManager.addReservedPosition(videoPositionReq);

            // Remaining requests in this cycle. For example, a per-cycle count of 3 with 1 already
            // requested leaves 2, which allows a double request. A default double-line request
            // type also makes the request double.
            int canMakeReqCount = mAdsManager.getAdCountPerCycle(adBean.adNumberBeforeReq) - requestedCount;
            boolean isCanMakeReqWithDoubleLine = (canMakeReqCount >= 2);
            boolean isDoubleAdReq = (mDoubleLineReqType == MagazineConfig.DoubleAdRequestType.REQUEST_DOUBLE_AD_DEFAULT)
                    || isCanMakeReqWithDoubleLine;

            mAdsManager.loadAds(UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey),
                    videoPositionReq, getRefreshCount(), 2, getCurrentHostEntrance(), isDoubleAdReq);
        }
    }

    @Override
    public void onNoDataChange(int actionType) {
        super.onNoDataChange(actionType);
        // Once the feed reports no data, load-more is switched off.
        setHasMore(false);
    }

    @Override
    public ImageBean onAggregationPageSlide(int vCardPosition) {
        if (this.mRecyclerView == null) {
            return null;
        }
        // 获取包含广告的位置
        final int position = getPositionContainAd(vCardPosition);
        View canvasView = mGridLayoutManager.findViewByPosition(position);
        // 目标位置不可见时，以进入详情时点击的view为参照
        if (canvasView == null) {
            View currentClickView = mGridLayoutManager.findViewByPosition(mJumpToDetailsPosition);
            if (currentClickView == null) {
                return null;
            }
            // The cover is centred in the content area below the toolbar. For example, a 2000px
            // screen with a 200px toolbar leaves 1800, and a 600px cell gives 900-300+200=800.
            int toolBarHeight = ScrollUtils.getToolbarHeight(this);
            int[] location = new int[2];
            currentClickView.getLocationOnScreen(location);

            int usedContentHeight = ScreenUtils.getScreenHeight(getContext()) - toolBarHeight;
            int topNew = usedContentHeight / 2 - currentClickView.getHeight() / 2 + toolBarHeight;
            final int topMarginNew = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_small_double_column_margin_top);
            final int scrollDistance = currentClickView.getHeight() + topMarginNew;
            // Jump to the position first, then after 50 ms shift by one cell height plus margin,
            // once layout has run.
            mRecyclerView.scrollToPosition(position);
            mRecyclerView.postDelayed(() -> mRecyclerView.scrollBy(0, scrollDistance), 50);
            // Even positions count as the left column. For the right column, x is moved past the
            // clicked view's width plus the margin.
            boolean isLeft =  position % 2 == 0;
            UgcSdkDoubleColumnInfo adUiInfo = (UgcSdkDoubleColumnInfo) mUgcSdkDoubleColumnAdapter.getData(position);
            if (adUiInfo == null) {
                return null;
            }
            final ImageBean newImageBean = new ImageBean(topNew,
                isLeft ? location[0] : location[0] + currentClickView.getWidth() + topMarginNew,
                currentClickView.getWidth(),
                currentClickView.getHeight(), adUiInfo.coverUrl);
            // Compares row indices. With 9 items the last row is (9-1)/2=4, so position 8 (row 4)
            // counts as the last line.
            boolean lastLine = (position / 2) >= (mUgcSdkDoubleColumnAdapter.getItemCount() - 1) / 2;
            if (lastLine) {
                // When the last child is the load-more footer, the cover is raised so that it sits
                // above the footer.
                final View viewAtPosition = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
                if (viewAtPosition instanceof LoadMoreView) {
                    newImageBean.top = usedContentHeight - currentClickView.getHeight()
                        - topMarginNew - viewAtPosition.getHeight();
                }
            }
            newImageBean.shapeType = "cover_sharp_no_corner";
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "getNewImageBean: " + newImageBean.toString());
            IAggregationPageSlideListener listener = mIAggregationPageSlideListener;
            if (listener != null) {
                listener.onListSlidedOver(newImageBean);
            }
            return newImageBean;
        }
        mGridLayoutManager.scrollToPosition(position);
        final View finalView = canvasView;
        int toolBarHeight = ScrollUtils.getToolbarHeight(this);
        final int[] location = new int[2];
        finalView.getLocationOnScreen(location);
        UgcSdkDoubleColumnInfo adUiInfo = (UgcSdkDoubleColumnInfo) mUgcSdkDoubleColumnAdapter.getData(position);
        if (adUiInfo == null) {
            return null;
        }
        // 内容高度
        int usedContentHeight = ScreenUtils.getScreenHeight(getContext()) - toolBarHeight;
        // The first row and the last two positions cannot be centred. The bean is built from the
        // current location and its top is corrected 50 ms later, after scrolling to the top or by
        // a full content height. The listener gets the corrected bean, but this method returns it
        // before the correction.
        if (position < 2 || position >= (mUgcSdkDoubleColumnAdapter.getItemCount() - 2)) {
            final ImageBean newImageBean = new ImageBean(location[1], location[0], finalView.getWidth(), finalView.getHeight(), adUiInfo.coverUrl);
            newImageBean.shapeType = "cover_sharp_no_corner";
            if (position < 2) {
                mRecyclerView.postDelayed(() -> {
                    mRecyclerView.scrollTo(0, 0);
                    final int[] location1 = new int[2];
                    finalView.getLocationOnScreen(location1);
                    newImageBean.top = location1[1];
                    IAggregationPageSlideListener listener = mIAggregationPageSlideListener;
                    if (listener != null) {
                        listener.onListSlidedOver(newImageBean);
                    }
                    VideoLog.debug("UgcSdkDoubleColumnBaseView", "getNewImageBean + position < 2: " + newImageBean.toString());
                }, 50);
            } else {
                mRecyclerView.postDelayed(() -> {
                    mRecyclerView.scrollBy(0, usedContentHeight);
                    final int[] location12 = new int[2];
                    finalView.getLocationOnScreen(location12);
                    newImageBean.top = location12[1];
                    IAggregationPageSlideListener listener = mIAggregationPageSlideListener;
                    if (listener != null) {
                        listener.onListSlidedOver(newImageBean);
                    }
                    VideoLog.debug("UgcSdkDoubleColumnBaseView",
                        "getNewImageBean + position >= mUgcSdkDoubleColumnAdapter.getItemCount() - 2: "
                            + newImageBean.toString());
                }, 50);
            }
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "getNewImageBean: " + newImageBean.toString());
            return newImageBean;
        } else {
            // Middle items are scrolled so the cell is centred, and the bean uses that centred top
            // right away.
            int top = usedContentHeight / 2 - finalView.getHeight() / 2 + toolBarHeight;
            mRecyclerView.scrollBy(0, location[1] - top);
            ImageBean newImageBean = new ImageBean(top, location[0], finalView.getWidth(), finalView.getHeight(), adUiInfo.coverUrl);
            newImageBean.shapeType = "cover_sharp_no_corner";
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "getNewImageBean: " + newImageBean.toString());
            IAggregationPageSlideListener listener = mIAggregationPageSlideListener;
            if (listener != null) {
                listener.onListSlidedOver(newImageBean);
            }
            return newImageBean;
        }
    }

    /**
     * 视频位置广告带来的位移。获取广告占位后的位置
     *
     * @param videoPosition 视频流整体位置
     * @return 包含广告后的位置
     */
    private int getPositionContainAd(int videoPosition) {
        if (mUgcSdkDoubleColumnAdapter == null) {
            return videoPosition;
        }
        // The loop reads a copy of the adapter list rather than the adapter's own list.
        List newDatas = new ArrayList<>(mUgcSdkDoubleColumnAdapter.getDataList());
        if (Utils.isEmpty(newDatas)) {
            return videoPosition;
        }
        int newPosition = videoPosition;
        for (int iterable = 0; iterable <= newPosition; iterable++) {
            // If the target runs past the list end, the position reached so far is returned.
            if (iterable >= newDatas.size()) {
                return newPosition;
            }
            UgcSdkDoubleColumnInfo data = (UgcSdkDoubleColumnInfo) newDatas.get(iterable);
            // Null entries are skipped and do not shift the position.
            if (data == null) {
                continue;
            }
            if (data.onlineVideo != null && data.onlineVideo.isAdsType()) {
                newPosition++;
            }
        }
        return newPosition;
    }
}
