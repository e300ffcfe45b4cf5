package com.quadedor.vv.small.doublecolumn;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.ScreenUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.report.image.ImageLoadReportBean;
import com.quadedor.vv.report.image.ImageLoadReportHelper;
import com.quadedor.vv.small.doublecolumn.autocard.AutoCardExposeHelper;
import com.quadedor.vv.small.doublecolumn.preload.UgcSdkPvReasonBean;
import com.quadedor.vv.small.doublecolumn.scrolltracker.DoubleColumnScrollTracker;
import com.quadedor.vv.small.doublecolumn.trackable.TrackableExposeHelper;
import com.quadedor.vv.small.utils.ScrollUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@Keep
public class UgcSdkDoubleColumnBaseView<T, S> extends FrameLayout implements INetCallback<T>,
        IUgcSdkExportDoubleColumnScrollListener,
        UgcSdkDoubleColumnAdInterface,
        UgcSdkDoubleColumnAdapter.IViewListener {

    @Keep
    public interface IUgcSdkDoubleColumnInterface {

        default void notifyNetErrorPageVisibleChange(int vis) {}

        default View getTitleBarLayout() {
            return null;
        }

        default void onPreDataSuccess() {}

        default void onCanScrollVerticallyChange(boolean canScrollVertically) {}
    }

    protected UgcSdkDoubleColumnAdapter mUgcSdkDoubleColumnAdapter;
    protected NewAggregationFooterWrapper mWrapper;
    protected RecyclerView mRecyclerView;
    protected boolean mIsFakeData;

    private int mNewAggregationAdPreloadPosition = -1;

    private IUgcSdkDoubleColumnInterface mIUgcSdkDoubleColumnInterface;

    protected DoubleColumnAdManager mAdsManager;
    protected boolean mHasAdExposed;

    protected UgcSdkPvReasonBean mPvReasonBean = new UgcSdkPvReasonBean();
    private int mNewAggregationRemainCount;

    protected int mJumpToDetailsPosition;
    protected IAggregationPageSlideListener mIAggregationPageSlideListener;

    private TrackableExposeHelper mExposeHelper;

    public int mHashCodeKey;

    protected void onCanScrollVerticallyChange(boolean canScrollVertically) {
        if (mIUgcSdkDoubleColumnInterface != null) {
            mIUgcSdkDoubleColumnInterface.onCanScrollVerticallyChange(canScrollVertically);
        }
    }

    @Override
    public void onAdExpose(int position, Object data) {
        adExposureReport(position, data);
    }

    @Override
    public void onAdViewClick(ViewGroup adContainer) {
        mRecyclerView.postDelayed(()->handleAdViewClickDelayed(adContainer), 500);
    }

    @Override
    public void onAdFeedBackDialogShow() {
        setCanScrollVertically(false);
    }

    @Override
    public void onAdFeedBackDialogDismiss() {
        setCanScrollVertically(true);
    }

    protected void onCollectionFooterVisible() {
    }

    /**
     * Scrolls the list to the item the aggregation page slid to and describes where its cover is shown.
     *
     * @param jumpToPosition adapter position of the target item
     */
    public ImageBean onAggregationPageSlide(int jumpToPosition) {
        if (mRecyclerView == null || mUgcSdkDoubleColumnAdapter == null) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return null;
        }

        if (layoutManager instanceof UgcSdkDoubleColumnStaggeredGridLayoutManager) {
            UgcSdkDoubleColumnStaggeredGridLayoutManager newLayoutManager =
                    (UgcSdkDoubleColumnStaggeredGridLayoutManager) layoutManager;
            // Rounds down to the row's left index, then adds 1 so the scroll lands on the row's
            // right item. With two columns, positions 4 and 5 both give 5, and 0 and 1 both give
            // 1.
            int scrollPosition = (jumpToPosition / 2) * 2 + 1;


            // A null view means the target is not laid out yet, so its geometry is estimated from
            // the item last opened for details (mJumpToDetailsPosition).
            View targetView = newLayoutManager.findViewByPosition(jumpToPosition);
            if (targetView == null) {
                View firstItemView = layoutManager.findViewByPosition(mJumpToDetailsPosition);
                if (firstItemView == null) {
                    return null;
                }
                int topBarHeight = ScrollUtils.getToolbarHeight(this);
                int[] location = new int[2];
                firstItemView.getLocationOnScreen(location);
                int screenHeight = ScreenUtils.getScreenHeight(getContext()) - topBarHeight;
                // Screen y at which an item of this height sits centred in the area below the
                // toolbar. With screen 2000, toolbar 200 and item 600: (1800 / 2) - 300 + 200 =
                // 800.
                int topHeight = screenHeight / 2 - firstItemView.getHeight() / 2 + topBarHeight;
                int marginTop = ResourceUtils.getDimensionPixelOffset2(R.dimen.kxk_sdk_small_double_column_margin_top);
                // Offset handed to alignSlideToOffset once the scroll settles. It is the list top
                // margin plus one item height.
                int newMarginTop = marginTop + firstItemView.getHeight();
                mRecyclerView.scrollToPosition(scrollPosition);
                // Runs 50 ms later so scrollToPosition has finished a layout pass before the
                // offset is applied.
                mRecyclerView.postDelayed(() ->
                        alignSlideToOffset(newMarginTop), 50);
                // Toggle between left and right, left=true, and right=false
                boolean isLeftList = (jumpToPosition % 2 == 0);
                UgcSdkDoubleColumnInfo itemBean =
                        (UgcSdkDoubleColumnInfo) mUgcSdkDoubleColumnAdapter.getData(jumpToPosition);
                if (itemBean == null) {
                    return null;
                }
                ImageBean imageBean = new ImageBean(topHeight, isLeftList ? location[0] :
                        location[0] + firstItemView.getWidth() + marginTop,
                        firstItemView.getWidth(), firstItemView.getHeight(), itemBean.coverUrl);
                // Determine whether the slide position is at the bottom
                int bottomScrollPosition = (mUgcSdkDoubleColumnAdapter.getItemCount() - 1) / 2;
                if (jumpToPosition / 2 >= bottomScrollPosition) {
                    // Only when the last attached child is the load-more footer is the top pulled
                    // up by the footer height, the item height and the margin.
                    View bottomView = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
                    if (bottomView instanceof LoadMoreView) {
                        imageBean.top = screenHeight - firstItemView.getHeight() - marginTop
                                - bottomView.getHeight();
                    }
                }
                imageBean.shapeType = "cover_sharp_no_corner";
                VideoLog.d("UgcSdkDoubleColumnBaseView", "getNewImageBean: " + imageBean.toString());
                if (mIAggregationPageSlideListener != null) {
                    mIAggregationPageSlideListener.onListSlidedOver(imageBean);
                }
                return imageBean;
            } else {
                newLayoutManager.scrollToPosition(scrollPosition);
            }
            int topBarHeight = ScrollUtils.getToolbarHeight(this);
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            UgcSdkDoubleColumnInfo itemBean =
                    (UgcSdkDoubleColumnInfo) mUgcSdkDoubleColumnAdapter.getData(jumpToPosition);
            if (itemBean == null) {
                return null;
            }
            int screenHeight = ScreenUtils.getScreenHeight(getContext()) - topBarHeight;

            // Every row except the first and the last one are centred at once with scrollBy, and
            // the result is reported straight away. The first two and last two positions cannot be
            // centred this way, so their placement is finished in a delayed callback.
            if (jumpToPosition >= 2 && jumpToPosition < mUgcSdkDoubleColumnAdapter.getItemCount() - 2) {
                int topMarginHeight = screenHeight / 2 - targetView.getHeight() / 2 + topBarHeight;
                // The shift is the item's current screen y minus the centred y. A positive value
                // scrolls the content up.
                mRecyclerView.scrollBy(0,location[1] - topMarginHeight);
                ImageBean imageBean = new ImageBean(topMarginHeight, location[0],
                        targetView.getWidth(), targetView.getHeight(),
                        itemBean.coverUrl);
                imageBean.shapeType = "cover_sharp_no_corner";
                VideoLog.d("UgcSdkDoubleColumnBaseView", "getNewImageBean: " + imageBean.toString());
                if (mIAggregationPageSlideListener != null) {
                    mIAggregationPageSlideListener.onListSlidedOver(imageBean);
                }
                return imageBean;
            } else {
                // The top and bottom edges take the item's current screen position. The delayed
                // handler adjusts imageBean after it has already been returned.
                ImageBean imageBean = new ImageBean(location[1], location[0],
                        targetView.getWidth(), targetView.getHeight(),
                        itemBean.coverUrl);
                imageBean.shapeType = "cover_sharp_no_corner";
                // The 50 ms delay lets the scrollToPosition above take effect before the edge-row
                // geometry is measured.
                if (jumpToPosition < 2) {
                    mRecyclerView.postDelayed(() ->
                            applySlideForTopRow(targetView, location, imageBean), 50);
                } else {
                    mRecyclerView.postDelayed(() ->
                            applySlideForOtherRow(screenHeight, targetView, location, imageBean), 50);
                }

                VideoLog.d("UgcSdkDoubleColumnBaseView", "getNewImageBean: " + imageBean.toString());
                return imageBean;
            }
        }

        // Layout managers other than UgcSdkDoubleColumnStaggeredGridLayoutManager are not handled,
        // so null is returned.
        return null;
    }


    protected void onCalErrorPageExpose() {
        // Do nothing by default
    }

    protected void onCalExpose(String calExposeReason, final boolean canDoPreload) {
        if (mRecyclerView == null || mWrapper == null) {
            return;
        }

        onCalErrorPageExpose();

        // Exposure event
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    (StaggeredGridLayoutManager) layoutManager;
            int[] fiPosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
            int[] liPosition = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            if (fiPosition == null || liPosition == null || fiPosition.length == 0 || liPosition.length == 0) {
                return;
            }
            // StaggeredGridLayoutManager could be multiple columns of layout
            // First visible item on screen
            Arrays.sort(fiPosition);
            // Last visible item
            Arrays.sort(liPosition);
            int fi = fiPosition[0];
            int li = liPosition[liPosition.length-1];
            int exposureIndex = 0;
            Map<String, UgcSdkDoubleColumnInfo> exposeListInfo = new HashMap<>();
            int newAggregationAdLoadIndex = 0;
            if (mWrapper.getDataList() != null) {
                // Counts items still to come (mNewAggregationRemainCount) on top of those loaded,
                // so the ad trigger point measures from the end of the full list.
                int size = mWrapper.getDataList().size() + mNewAggregationRemainCount;
                // Resolved once from config and then cached. A missing or 0 config value falls
                // back to 20.
                if (mNewAggregationAdPreloadPosition == -1) {
                    UgcSdkConfigOutput configOutput = MagazineConfig.getInstance().config;
                    int newAggregationAdPreloadPosition = (configOutput != null && configOutput.magazineGrayTestStrategy != null)
                            ? configOutput.magazineGrayTestStrategy.newAggregationAdPreloadPosition : 0;
                    mNewAggregationAdPreloadPosition = newAggregationAdPreloadPosition == 0? 20 : newAggregationAdPreloadPosition;
                }
                // Items at or past index size - threshold trigger an ad load. With 50 items and a
                // threshold of 20, that is index 30 onward. When the list is no longer than the
                // threshold, the index stays 0 and any visible item triggers the load.
                if (size > mNewAggregationAdPreloadPosition) {
                    newAggregationAdLoadIndex = size - mNewAggregationAdPreloadPosition;
                }
            }

            while (fi <= li) {
                View exposeItem = layoutManager.findViewByPosition(fi);
                // The ratio is computed before the null check, so getVisibleRatio is also called
                // with a null view.
                float visibleRatio = ViewUtils2.getVisibleRatio(exposeItem);
                if (exposeItem != null && visibleRatio > 0) {
                    // Double column exposure
                    onReportDoubleColumnExposeNewV2();
                    Object data = mWrapper.getData(fi);
                    if (data instanceof UgcSdkDoubleColumnInfo) {
                        UgcSdkDoubleColumnInfo itemInfo = (UgcSdkDoubleColumnInfo) data;
                        if (canDoPreload) {
                            doDoublePreload(itemInfo, visibleRatio, exposureIndex,
                                    exposeItem);
                        }

                        // Cache the position of the current item on the screen
                        if (itemInfo.itemType == 0) {
                            updatePositionOnScreen(itemInfo, exposureIndex);
                            String contentId = UgcSdkDoubleColumnReportHelper.getContentId(itemInfo);
                            exposeListInfo.put(contentId, itemInfo);
                        }

                        exposureIndex++;

                        // hasExpose makes the first-exposure work run once per item, however many
                        // times this pass repeats: preconnect, operate record, image-load report
                        // and the auto card counter.
                        if (!itemInfo.hasExpose) {
                            preConnect(itemInfo);
                            // Record operational data and exposure
                            DoubleColumnOperateManager.getInstance().recordShow(itemInfo);
                            itemInfo.hasExpose = true;
                            //Record the actual exposure time for image loading reporting
                            itemInfo.exposeTime = System.currentTimeMillis();
                            if(!TextUtils.isEmpty(itemInfo.coverUrlAppend)){
                                ImageLoadReportBean imageLoadReportBean =
                                        ImageLoadReportHelper.getInstance().getImageLoadBaseInfo(itemInfo.coverUrlAppend);
                                if(imageLoadReportBean!=null){
                                    // hasExpose was set true just above, so this always writes
                                    // "1".
                                    imageLoadReportBean.exposeStatus = itemInfo.hasExpose?"1":"0";
                                    imageLoadReportBean.realExposeTime = itemInfo.exposeTime;
                                }
                            }

                            // itemType 7 exposures increase a stored counter together with the
                            // time of the latest exposure.
                            if (itemInfo.itemType == 7) {
                                int exposeCount = AutoCardExposeHelper.getExposeCount();
                                exposeCount++;
                                AutoCardExposeHelper.saveExposeCount(exposeCount, System.currentTimeMillis());
                            }
                        }
                    }

                    if(data instanceof UgcSdkDoubleColumnInfo){
                        DoubleColumnAlgReporter.reportExposureOnce((UgcSdkDoubleColumnInfo)data);
                    }

                    // A copy of fi is taken, because the lambda needs an effectively final value
                    // and fi keeps changing.
                    int index = fi;
                    // Report work runs on the pool thread. The view and data passed in are
                    // whatever they hold when the task runs.
                    ExecutorUtils.getThreadPoolExecutor().execute(() -> {
                        reportExposeAsync(exposeItem, index, data);
                    });
                    if (index >= newAggregationAdLoadIndex) {
                        mWrapper.loadNewAggregationAd();
                    }

                    adExposureReport(index, data);
                }
                fi++;
            }
            // Gets only the itemType 0 items visible in this pass.
            calExitItem(exposeListInfo);
        }
    }

    protected void notifyNetErrorPageVisibleChange(int visible) {
        VideoLog.d("UgcSdkDoubleColumnBaseView", "notifyNetErrorPageVisibleChange visible " + visible);
        if (mIUgcSdkDoubleColumnInterface != null) {
            mIUgcSdkDoubleColumnInterface.notifyNetErrorPageVisibleChange(visible);
        }
    }

    @Override
    public void onAdsFail() {
        // mHasAdExposed limits the failure report to once. The flag is never reset in this class.
        if(!mHasAdExposed){
            UgcSdkDoubleColumnReportHelper.onAdsReportDataRequest(System.currentTimeMillis(),3, getCurrentHostEntrance());
            mHasAdExposed = true;
        }
    }

    @Override
    public void onAdsSuccess(int adNum) {
        if (mAdsManager == null) {
            return;
        }
        // Set ads to animate normally
        setCustomAddAnimation(adNum, true);
        // Insert data
        insertAdData(true);
        // Re-measured without preload so the newly inserted ads are counted as exposed.
        onCalExpose("onAdsSuccess", false);
    }

    @Override
    public void onCacheMixAd(UgcSdkDoubleColumnInfo info) {
        UgcSdkDoubleColumnAdInterface.super.onCacheMixAd(info);
        if (mAdsManager == null) {
            return;
        }
        // Cache each mix ad only once
        if (!mAdsManager.cachedMixAds.contains(info)) {
            mAdsManager.cachedMixAds.add(info);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tracking of double column main page lifecycle
        if (mExposeHelper == null) {
            try {
                // Without a FragmentActivity, null is passed as the activity.
                final FragmentActivity fa = GlobalContext.getAct() instanceof FragmentActivity ? (FragmentActivity) GlobalContext.getAct() : null;
                mExposeHelper = new TrackableExposeHelper(this, fa);
                setVisibilityChangeListener(new TrackableExposeHelper.VisibilityListener() {
                    private long exposeStartTime;
                    private int exposeCount;

                    @Override
                    public void onVisibilityChanged(boolean isVisible) {
                        if (isVisible) {
                            // double column magazine exposure
                            exposeCount++;
                            exposeStartTime = System.currentTimeMillis();
                            UgcSdkDoubleColumnReportHelper.onReportDoubleColumnExposeV3(getCurrentHostEntrance(), exposeCount
                                    , UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey)
                                    , UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(mHashCodeKey));
                        } else {
                            // double column magazine displays and stays time
                            if (exposeStartTime <= 0) {
                                return;
                            }

                            // Stay time is in seconds. For example, 2500 ms gives 2.5.
                            double exposeTime = (System.currentTimeMillis() - exposeStartTime) / 1000.0f;
                            exposeStartTime = 0;
                            int selectedDataCount = 0;
                            if(mWrapper != null && !mIsFakeData){
                                // fake data is not counted
                                selectedDataCount = mWrapper.getRealCount();
                            }
                            UgcSdkDoubleColumnReportHelper.onReportDoubleColumnLeaveV3(exposeTime, getCurrentHostEntrance(), exposeCount, selectedDataCount,
                                    UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey),
                                    exposeCount == 1 ? JsonUtils2.toJson(mPvReasonBean):"",
                                    UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(mHashCodeKey));
                        }
                    }
                });
            } catch (Throwable e) {
                VideoLog.printStackTrace(e);
            }
        }
        if (mExposeHelper != null) {
            mExposeHelper.onAttachedToWindow();
        }

        // Runs on every attach, even when creating the helper failed.
        DoubleColumnScrollTracker.getInstance().onAttachedToWindow(this);
    }
}
