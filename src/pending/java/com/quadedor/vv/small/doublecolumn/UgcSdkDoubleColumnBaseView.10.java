package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.SoftInputUtils;
import com.quadedor.vv.baselibrary.utils.UgcSessionIdManager;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.config.AdsConfigFetcher;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.small.doublecolumn.coupon.CouponManager;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DoubleColumnDynamicBizController;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DoubleColumnDynamicHelper;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.UgcSdkDoubleColumnJsSdkListener;
import com.quadedor.vv.small.doublecolumn.mix.MixAdHelper;
import com.quadedor.vv.small.doublecolumn.preload.UgcSdkPvReasonBean;
import com.quadedor.vv.small.doublecolumn.trackable.GlobalTimerManager;
import com.quadedor.vv.small.doublecolumn.trackable.TrackableExposeHelper;
import com.vivo.expose.root.ExposeRecyclerView;
import java.util.HashMap;
import java.util.List;

/**
 * Double-column feed view. It receives network results for type T and coordinates feed data, ads,
 * exposure reporting and preloading, keyed by mHashCodeKey in the shared config manager.
 */
@Keep
public class UgcSdkDoubleColumnBaseView<T, S> extends FrameLayout implements INetCallback<T>,
        IUgcSdkExportDoubleColumnScrollListener, UgcSdkDoubleColumnAdInterface,
        UgcSdkDoubleColumnAdapter.IViewListener {

    private IUgcSdkDoubleColumnInterface mIUgcSdkDoubleColumnInterface;

    protected int mExposeCountNew;

    private long mStartExposeTime;

    public int mHashCodeKey;

    protected boolean mHasAdExposed;

    /**
     * 使用缓存数据
     */
    protected boolean mUseCacheData = false;

    protected boolean mIsNewAggregationV2 = false;

    protected boolean mIntoVideoDetail;

    private int mScrollUpCount = 0;

    private boolean mHasScrollUp;

    private int mSlideCardScrollY = 0;

    public boolean mIsMixForbiddenInsertAd = false;

    private boolean mHasRemoveUnExposeAds;

    /**
     * 是否发生过切换模式行为
     */
    private boolean mHasChangedMode;

    private DoubleColumnDynamicBizController mDynamicBizController;

    protected IAggregationPageSlideListener mIAggregationPageSlideListener;
    private boolean mHasRealData;

    protected DoubleColumnAdManager mAdsManager;
    protected int mDuplicateCount;
    private int mExposeCount;
    private TrackableExposeHelper mExposeHelper;
    protected boolean mHasPreAdsReq;
    private boolean mHasSelected;
    protected UgcSdkDoubleColumnStaggeredGridLayoutManager mLayoutManager;
    protected MixAdHelper mMixAdHelper;
    private boolean mNeedPreLazyNotify;
    private int mNewAggregationRemainCount;
    private List<UgcSdkDoubleColumnInfo> mPreLazyData;
    private TextView mRecText;
    protected RecyclerView mRecyclerView;
    protected Runnable mTimeoutPreRunnable;
    protected Runnable mTimeoutRunnable;
    protected DoubleColumnLoadMoreWrapper mWrapper;
    private boolean mHasInit = false;
    protected boolean mLoading = false;
    private int mEasyNetId = -1;
    protected boolean mVisibleToUser = false;
    protected boolean mVisibleToUserNew = false;
    protected boolean mHasMore = true;
    private boolean mNeedNotify = false;
    protected MagazineConfig.DoubleAdRequestType mDoubleLineReqType = MagazineConfig.DoubleAdRequestType.REQUEST_DOUBLE_AD_DEFAULT;
    protected UgcSdkPvReasonBean mPvReasonBean = new UgcSdkPvReasonBean();
    private boolean mIsScrollRequest = false;
    protected boolean mIsHasPreloadData = false;
    public Context mContext;

    public void onViewScroll() {
        if (mVisibleToUser && delayReqAdsWhenScroll()) {
            if (!mHasPreAdsReq) {
                loadPreAds();
                loadPreMixAds();
            }
        }
    }

    public void onViewSelected(UgcSdkDoubleColumnConfigBuilder builder) {
        if (!mHasSelected && mWrapper != null) {
            VideoLog.info("UgcSdkDoubleColumnBaseView", "onViewSelected, mHashCodeKey: " + mHashCodeKey);
            resetInput();
            if (builder != null) {
                UgcSdkDoubleColumnConfigManager.getInstance().addDoubleColumnConfig(mHashCodeKey, builder);
                mDoubleLineReqType = MagazineConfig.getInstance().getDoubleAdRequestType(getCurrentHostEntrance());
                mAdsManager = new DoubleColumnAdManager(this, mHashCodeKey, mContext,
                        mWrapper, mDoubleLineReqType, mIsNewAggregationV2);
                mMixAdHelper = new MixAdHelper(UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey),mContext, mHashCodeKey, this);
                UgcSessionIdManager.getInstance().setSessionId(builder.getSessionId());
                mWrapper.setPageForm(builder.getPageFrom());
                boolean newAggregation = UgcSdkDoubleColumnConfigManager.getInstance().isNewAggregation(mHashCodeKey);
                mWrapper.setConfig(newAggregation, mIsNewAggregationV2, mHashCodeKey, mAdsManager);
                clearAdCountByScene();
                VideoLog.info("UgcSdkDoubleColumnBaseView", "onViewSelected, firstEnterVideoId: " + builder.getFirstEnterVideoId());
            }

            // When the adapter already holds real (non-fake) data, nothing is requested and
            // mHasSelected stays false. A later call therefore re-applies the builder config
            // again.
            if (!Utils.isEmpty(mWrapper.getDataList()) && !isFakeData()) {
                return;
            }
            // Set before requesting, so repeated selection does not trigger duplicate pre-data
            // loads until reset() clears it.
            mHasSelected = true;
            requestPreData();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Read into a local so the null check and the call use the same instance.
        TrackableExposeHelper helper = mExposeHelper;
        if (helper != null) {
            VideoLog.debug("TrackableExposeHelper", "[onVisibilityChanged] visibility=" + visibility);
            helper.scheduleVisibilityCheck();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        TrackableExposeHelper helper = mExposeHelper;
        if (helper != null) {
            boolean isVisible = (visibility == VISIBLE);
            VideoLog.debug("TrackableExposeHelper", "[onWindowVisibilityChanged] isVisible=" + isVisible);
            // Exposure tracking is disabled whenever the window is not VISIBLE (INVISIBLE or
            // GONE), before the visibility recheck runs.
            helper.exposureEnabled = isVisible;
            helper.scheduleVisibilityCheck();
        }
    }

    /**
     * Switches from lazy notify to an ordinary pending notify; the data itself is not touched
     * here.
     */
    public void preDataLazyNotify() {
        mNeedPreLazyNotify = false;
        mNeedNotify = true;

    }

    protected void reallyLoadData() {
        String loadUrl = UgcSdkDoubleColumnConfigManager.getInstance().getLoadNetUrl(hashCode());
        // Direct-IP resolution is tried first only for the default v2 URL; any other configured
        // URL uses normal resolution.
        boolean isUseIp = UgcSdkDoubleColumnConstants.DEFAULT_LOAD_DOUBLE_COLUMN_URL_V2.equals(loadUrl);
        UrlConfig urlConfig = new UrlConfig(loadUrl)
                .setSign()
                .usePost()
                .setMonitor()
                .setIgnoreBlock()
                .setUseDalreLorFirst(isUseIp)
                .build();

        if (mContext instanceof FragmentActivity) {
            // Only the lifecycle-bound request returns an id that reset() can cancel; the
            // context-less request cannot be cancelled here.
            mEasyNetId = EasyNet.startRequest(((FragmentActivity) mContext), urlConfig, getCurrentInput(), this);
        } else {
            EasyNet.startRequest(urlConfig, getCurrentInput(), this);
        }
        // Called after the request is started, not before.
        onPreRequest();
    }

    protected void removeClickFromExpose(String url) {
        // do nothing
    }

    protected void reportDoublePreload(UgcSdkDoubleColumnInfo videoInfo, boolean isSuccess, boolean inDB) {

    }

    protected void reportLoadMoreAnimShow() {

    }

    protected void reportLoadMoreRequested(int showType) {
    }

    public void requestAdsData(boolean parentScroll) {
        if ((delayReqAdsWhenScroll() || firstReqUseUnExposedAdData()) && !mHasPreAdsReq) {
            // While ad loading is deferred until scroll and the first batch is not yet requested,
            // ads are only pre-requested once the user has scrolled up or the slide card moved at
            // least 10 px. The method returns either way, so no position-based request happens
            // before that.
            if (mHasScrollUp || getSlideCardScroll() >= 10) {
                loadPreAds();
                loadPreMixAds();
            }
            return;
        }
        if (mLayoutManager == null) {
            return;
        }
        // The argument 2 is passed as is to the app-level ad gate. The layout manager check comes
        // first, because the position lookups below need it.
        if (!canAppRequestAd(2)) {
            return;
        }
        boolean isDoubleLine = mDoubleLineReqType == MagazineConfig.DoubleAdRequestType.REQUEST_DOUBLE_AD_TYPE_1 || mDoubleLineReqType == MagazineConfig.DoubleAdRequestType.REQUEST_DOUBLE_AD_TYPE_2;
        int[] lastVisibleItemPositions;
        if (isDoubleLine) {
            lastVisibleItemPositions = mLayoutManager.findLastCompletelyVisibleItemPositions(new int[mLayoutManager.getSpanCount()]);
        } else {
            lastVisibleItemPositions = mLayoutManager.findLastVisibleItemPositions(new int[mLayoutManager.getSpanCount()]);
        }
        // Assumes at least two spans. Index 0 and 1 are read for the two columns of the double
        // layout.
        if (parentScroll) {
            handleRequestAds(lastVisibleItemPositions[0], true);
            handleRequestAds(lastVisibleItemPositions[1], true);
        } else {
            try {
                // Only the further-down of the two columns' last visible positions is used. With
                // the completely-visible variant, a column whose last item is cut off yields an
                // earlier position. Failures here are only logged, so the scroll path never
                // throws.
                requestAdsDataForParentScroll(isDoubleLine, Math.max(lastVisibleItemPositions[0], lastVisibleItemPositions[1]));
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
    }

    public void requestPreData() {
        loadPreData();
        if (!delayReqAdsWhenScroll() || getSlideCardScroll() >= 10 || mHasScrollUp) {
            loadPreAds();
            loadPreMixAds();
        }
    }

    protected void requestSlideCardPreload(int preloadCount) {
    }

    public void reset() {
        VideoLog.info("UgcSdkDoubleColumnBaseView", "reset, mHashCodeKey: " + mHashCodeKey);
        // mEasyNetId is recorded only when the request was started with a FragmentActivity, so
        // only those requests can be cancelled here.
        if (mEasyNetId != -1 && mContext instanceof FragmentActivity) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "reset and cancelRequest");
            EasyNet.cancelRequest(((FragmentActivity) mContext), mEasyNetId);
        }
        if (mRecyclerView != null) {
            mRecyclerView.clearAnimation();
            mRecyclerView.removeCallbacks(mTimeoutRunnable);
            mRecyclerView.removeCallbacks(mTimeoutPreRunnable);
        }
        // The data is cleared and notified before load-more is disabled and the placeholder is
        // added, so the adapter never shows stale items with the placeholder.
        if (mWrapper != null) {
            mWrapper.clearData();
            mWrapper.notifyDataSetChanged();
            mWrapper.setCanLoadMore(false);
            addPlaceHolderIdNeed();
        }
        mHasMore = true;
        mHasAdExposed = false;
        mUseCacheData = false;
        mLoading = false;
        mNeedNotify = false;
        mDuplicateCount = 0;
        mHasSelected = false;
        mHasRealData = false;
        mHasPreAdsReq = false;
        mHasRemoveUnExposeAds = false;
        mHasChangedMode = false;
        // mPreLazyData may be null; it is only cleared when non-empty.
        if (!Utils.isEmpty(mPreLazyData)) {
            mPreLazyData.clear();
        }
        clearAdCountByScene();
        resetInput();
        mIsScrollRequest = false;
        mIsHasPreloadData = false;
        mIsMixForbiddenInsertAd = false;
    }

    protected void resetInput() {
    }

    public void resetServerRequestAds(){

    }

    public void setAggregationPageSlideListener(IAggregationPageSlideListener listener) {
        mIAggregationPageSlideListener = listener;
    }

    protected void setCanScrollVertically(boolean scroll) {
        if (mLayoutManager != null) {
            mLayoutManager.scrollEnabled = scroll;
        }
        onCanScrollVerticallyChange(scroll);
    }

    public void setDataAndNotify(List<UgcSdkDoubleColumnInfo> list) {
        RecyclerView.Adapter disAdapter = getRecyclerView().getAdapter();
        if (disAdapter instanceof UploaderSmallVideoLoadMoreWrapper) {
            ((UploaderSmallVideoLoadMoreWrapper) disAdapter).setData(list);
            disAdapter.notifyDataSetChanged();
        }
    }

    public void setDoubleColumnViewVisible(boolean viewVisible) {
        if (!mHasInit) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "setDoubleColumnViewVisible return for not init, viewVisible : " + viewVisible);
            return;
        }

        VideoLog.debug("UgcSdkDoubleColumnBaseView", "setDoubleColumnViewVisible " + viewVisible + " mVisibleToUser " + mVisibleToUser);
        if (viewVisible) {
            if (mRecyclerView != null) {
                // Posted so the exposure is calculated after the pending layout pass.
                mRecyclerView.post(() -> onCalExpose("setDoubleColumnViewVisible_true", true));
            }
            LightConfigTaskManager.initGrayConfig();
            // The soft keyboard is hidden only if a mode switch happened since the last reset; a
            // failure there is logged and ignored.
            if (mHasChangedMode) {
                try {
                    SoftInputUtils.hideSoftInput(this);
                } catch (Exception e) {
                    VideoLog.printStackTrace(e);
                }
            }
        } else {
            calExitItem(new HashMap<>());
            onSaveCache();
            onLargeCardSaveCache();
        }
        // Reporting, playback and preload below run only when visibility actually flips, so
        // repeated calls with the same value report nothing twice. The cache saving and exit
        // calculation in the else branch above still run on every hide call.
        if (mVisibleToUser ^ viewVisible) {
            mVisibleToUser = viewVisible;
            calAutoCardPlayByVisible(viewVisible);
            // 通知卡片
            if (mDynamicBizController != null) {
                mDynamicBizController.pageBackground = !viewVisible;
                DoubleColumnDynamicHelper.Holder.getInstance();
                if (DoubleColumnDynamicHelper.shouldAutoPlayEntity(mDynamicBizController.getCurrentEntity(), mHashCodeKey)) {
                    mDynamicBizController.onPageSwitch(viewVisible);
                }
            }
            String doubleColumnSessionId = UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey);
            if (viewVisible) {
                mExposeCount++;
                mStartExposeTime = System.currentTimeMillis();
                UgcSdkDoubleColumnReportHelper.onReportDoubleColumnExpose(getCurrentHostEntrance(), mExposeCount, doubleColumnSessionId,
                        UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(mHashCodeKey), getOriginalSource());
                GlobalTimerManager.getInstance();
                if (GlobalTimerManager.isOverlayInitialized()) {
                    GlobalTimerManager.reportExposeEvent(mHashCodeKey, 1, 0.0, getCurrentHostEntrance(), doubleColumnSessionId);
                }
                mPvReasonBean.fullIntoSlidePage = true;

                if (mRecyclerView instanceof ExposeRecyclerView) {
                    // 曝光数据上报
                    ((ExposeRecyclerView) mRecyclerView).onExposeResume();
                }

                CouponManager couponManager = CouponManager.getInstance();
                // The last request time is read from preferences only while couponId is still
                // null, so this check runs at most once until couponId is cleared. A missing value
                // reads as 0, which makes the gap exceed a day and triggers a fetch.
                if (couponManager.couponId == null) {
                    couponManager.couponId = SpUtils.getLong2("key_kxk_last_ads_config_request_time", 0L);
                    long timeGap = System.currentTimeMillis() - couponManager.couponId;
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms, i.e. one day.
                    if (timeGap >= 24 * 60 * 60 * 1000L) {
                        AdsConfigFetcher.fetch();
                    }
                }

                // 重置解锁标识
                UnlockManager.getInstance().setUnlockViewShowing(false);

                mIntoVideoDetail = false;
            } else {
                // Fake placeholder data counts as zero real items for the pv reason and leave
                // report.
                int realCount = isFakeData() ? 0 : mWrapper.getRealCount();
                calPvReason(realCount);
                if (mStartExposeTime > 0) {
                    long time = (System.currentTimeMillis() - mStartExposeTime);
                    // Elapsed milliseconds are turned into seconds, e.g. 2500 ms becomes 2.5.
                    // mStartExposeTime is zeroed so a second hide without a show cannot report
                    // again.
                    double duration = time / 1000.0f;
                    mStartExposeTime = 0L;
                    UgcSdkDoubleColumnReportHelper.onReportDoubleColumnLeave(duration, getCurrentHostEntrance(), mExposeCount, realCount,
                            doubleColumnSessionId, mExposeCount == 1 ? JsonUtils2.toJson(mPvReasonBean) : "",
                            UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(mHashCodeKey), getOriginalSource());
                    GlobalTimerManager.getInstance();
                    if (GlobalTimerManager.isOverlayInitialized()) {
                        GlobalTimerManager.reportExposeEvent(mHashCodeKey, 2, duration, getCurrentHostEntrance(), doubleColumnSessionId);
                    }
                }

                if (mRecyclerView instanceof ExposeRecyclerView) {
                    // 曝光数据上报
                    ((ExposeRecyclerView) mRecyclerView).onExposePause();
                }

                tryStopAllPreload();

                // The scroll-up count is reported once per hide and then zeroed, so each exposure
                // period reports its own count.
                if (mScrollUpCount > 0) {
                    VideoLog.info("UgcSdkDoubleColumnBaseView", "report scroll up count:" + mScrollUpCount);
                    UgcSdkDoubleColumnReportHelper.onReportDoubleScrollUpCount(getCurrentHostEntrance(), doubleColumnSessionId, mScrollUpCount);
                    mScrollUpCount = 0;
                }
            }
        }
    }

    protected void tryStopAllPreload() {
    }

    /**
     * Separate exposure counter driven by its own visibility flag, independent of mVisibleToUser;
     * it only counts and reports transitions to visible.
     */
    public void setDoubleColumnViewVisibleNew(boolean viewVisible) {
        if (!mHasInit) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "setDoubleColumnViewVisibleNew return for not init, viewVisible : " + viewVisible);
            return;
        }
        if (mVisibleToUserNew ^ viewVisible) {
            mVisibleToUserNew = viewVisible;
            if (viewVisible) {
                mExposeCountNew++;
                UgcSdkDoubleColumnReportHelper.onReportDoubleColumnExposeNew(getCurrentHostEntrance(), mExposeCountNew,
                        UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey));
            }
        }
    }

    public void setHasMore(boolean hasMore) {
        // Always applied on the main thread, so it may be called from network callbacks.
        ExecutorUtils.getMainThreadExecutor().execute(() -> updateHasMore(hasMore));
    }

    public void setIUgcSdkDoubleColumnInterface(IUgcSdkDoubleColumnInterface doubleColumnInterface) {
        mIUgcSdkDoubleColumnInterface = doubleColumnInterface;
    }

    public void setNewAggregationRemainCount(int remainCount) {
        mNewAggregationRemainCount = remainCount;
        if (mAdsManager != null) {
            // The remaining count is kept here and also pushed to the ad manager when one exists.
            // A manager created later in onViewSelected does not receive it from this method.
            mAdsManager.headerCount = remainCount;
        }
    }

    public void setRecTextVisibility(int visibility) {
        ViewUtils2.setViewVisibility(mRecText, visibility);
    }

    public void setSlideCardScroll(int scrollY) {
        int tempScrollY = mSlideCardScrollY;
        mSlideCardScrollY = scrollY;
        // Load-more fires once per scroll session, in either scroll direction, after the scroll
        // passes a screen while the new visibility flag is set. mIsScrollRequest is cleared only
        // by reset().
        if ((isOverScreenScroll() && !mIsScrollRequest && mVisibleToUserNew)) {
            loadMoreData();
            mIsScrollRequest = true;
        }
        // Ad requests react only to downward movement, i.e. a larger scrollY than before.
        if (mSlideCardScrollY <= tempScrollY) {
            return;
        }
        if (delayReqAdsWhenScroll() || firstReqUseUnExposedAdData() || mDoubleLineReqType != MagazineConfig.DoubleAdRequestType.REQUEST_DOUBLE_AD_DEFAULT) {
            requestAdsData(false);
        }
    }

    public void setUgcSdkDoubleColumnJsSdkListener(UgcSdkDoubleColumnJsSdkListener listener) {
        if( mDynamicBizController != null) {
            mDynamicBizController.setJsSdkListener(listener);
        }
    }

    protected void setVisibilityChangeListener(TrackableExposeHelper.VisibilityListener listener) {
        if (mExposeHelper != null) {
            mExposeHelper.visibilityListener = listener;
        }
    }

    public boolean supportLoadMoreJump() {
        // Jump on load-more applies only to the new-aggregation entrance, and only when the config
        // for this key asks for it.
        return "magazine_double_column_new_aggregation".equals(getCurrentHostEntrance()) && UgcSdkDoubleColumnConfigManager.getInstance().isNeedMoreJump(mHashCodeKey);
    }

    @Keep
    public interface IUgcSdkDoubleColumnInterface {

        default void notifyNetErrorPageVisibleChange(int visibility) {

        }

        default void onCanScrollVerticallyChange(boolean scroll) {

        }

        default View getTitleBarLayout() {
            return null;
        }

        default void onPreDataSuccess() {

        }
    }
}
