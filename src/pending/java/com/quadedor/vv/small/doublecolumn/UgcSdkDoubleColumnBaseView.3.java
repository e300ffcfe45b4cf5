package com.quadedor.vv.small.doublecolumn;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.MagazineTypeMap;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.IServerResponse;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.CubicBezierInterpolator;
import com.quadedor.vv.small.doublecolumn.childmode.ChildModeConfig;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkDoubleColumnAdReportHelper;
import com.quadedor.vv.small.doublecolumn.scrolltracker.DoubleColumnScrollTracker;
import com.quadedor.vv.small.doublecolumn.ui.UgcSdkExposeRecyclerView;
import com.torviria.core.utils.VViewUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 双列页面的基类
 **/
@Keep
public class UgcSdkDoubleColumnBaseView<T, S> extends FrameLayout
        implements INetCallback<T>, IUgcSdkExportDoubleColumnScrollListener,
        UgcSdkDoubleColumnAdInterface, UgcSdkDoubleColumnAdapter.IViewListener {
    protected Map<Integer, Boolean> mLoadingMap = new ArrayMap<>();
    protected RecyclerView mRecyclerView;
    protected UgcSdkDoubleColumnLoadMoreFooter mUgcSdkDoubleRefreshHelper;
    protected UgcSdkDoubleColumnStaggeredGridLayoutManager mLayoutManager;
    protected S mInput;
    protected NewAggregationFooterWrapper mWrapper;
    protected DoubleColumnAdManager mAdsManager;
    private int mEasyNetId = -1;
    public Context mContext;
    // 网络错误页面
    protected CommonVNetErrorPageView mNetErrorPage;
    // 是否处于刷新状态
    protected boolean mIsRefreshing = false;
    // 是否可以刷新数据
    protected boolean mCanRefreshData = false;
    // 新聚合 V2 标记
    protected boolean mIsNewAggregationV2 = false;
    public int mHashCodeKey;
    private int mLoadType;
    private List<UgcSdkDoubleColumnInfo> mPreDataList;
    // 标记是否改变过模式
    private boolean mHasChangedMode;
    // 暂时存储第一个广告曝光时间
    private long mFirstAdExposureTime;
    // 判断是否因为模式变化刷新
    private boolean mRefreshForChangeMode;
    private int mSlideCardScrollY = 0;
    private View mMask;
    private boolean misNoBackground;

    /**
     * 给双列的第一行数据做个遮罩
     *
     * @param nestedLayout NestedScrollLayout
     */
    private void setTopMask(NestedScrollLayout nestedLayout) {
        // No mask when the view has no background or when the layout manager or mask view is
        // absent; the listener is only installed on UgcSdkExposeRecyclerView.
        if (misNoBackground || mLayoutManager == null || mMask == null) {
            return;
        }
        final int firstPaddingTop = UgcSdkDoubleColumnConfigManager.getInstance()
                .getFirstLinePaddingTop(mHashCodeKey);
        // Single-element array so the lambda can cache the first row's top once; -1 means not yet
        // measured, and it is only measured while at least one child is laid out.
        final int[] firstTop = {-1};
        if (mRecyclerView instanceof UgcSdkExposeRecyclerView) {
            final UgcSdkExposeRecyclerView exposeRv = (UgcSdkExposeRecyclerView) mRecyclerView;
            exposeRv.setTranslationListener((dragY) -> {
                // Negative drag values leave the mask height unchanged.
                if (dragY < 0) {
                    return;
                }
                if (mLayoutManager != null && mLayoutManager.getChildCount() > 0 && firstTop[0] == -1) {
                    final View view = mLayoutManager.getChildAt(0);
                    if (view != null) {
                        // Top of the first visible child minus the configured first-line padding,
                        // e.g. top 40 with padding 12 gives 28, so a drag of 30 makes the mask 58
                        // high.
                        firstTop[0] = view.getTop() - firstPaddingTop;
                    }
                }
                // If no child was ever measured, firstTop stays -1, so the height is the drag
                // minus one.
                VViewUtils.setHeight(mMask, (int) dragY + firstTop[0]);
                VideoLog.debug("UgcSdkDoubleColumnBaseView", "OnTransContent: " + dragY);
            });
        }
    }

    private void showContent() {
        // Only notify when the error page actually changes state, so listeners do not get repeated
        // GONE events.
        if (mNetErrorPage != null && mNetErrorPage.getVisibility() != View.GONE) {
            notifyNetErrorPageVisibleChange(View.GONE);
        }
        ViewUtils2.setViewVisibility(mRecyclerView, View.VISIBLE);
        ViewUtils2.setViewVisibility(mNetErrorPage, View.GONE);
    }

    @SuppressLint("InflateParams")
    private void showFabRefresh(ViewGroup container) {
        final View fab = LayoutInflater.from(mContext)
                .inflate(R.layout.kxk_sdk_double_column_refresh, null, false);
        container.addView(fab);
        final View fabShadow = fab.findViewById(R.id.fab_shadow);
        fabShadow.setAlpha(0);
        final ImageView fabButton = (ImageView) fab.findViewById(R.id.fab_floating_btn);
        final Drawable drawable = fabButton.getDrawable();
        if (drawable instanceof VectorDrawable) {
            drawable.setTintList(ColorStateList.valueOf(ThemeShapeUtils.getSystemColor(ThemeShapeUtils.getThemeBlueColor(), false)));
        }
        // 创建一个缩放动画
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(fabShadow, "scaleX", 0, 1);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(fabShadow, "scaleY", 0, 1);
        final AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.playTogether(scaleX, scaleY);
        scaleAnimatorSet.setInterpolator(new CubicBezierInterpolator(0.25F, 0.1F, 0.25F, 1));
        scaleAnimatorSet.setDuration(300);
        scaleAnimatorSet.start();
        // 创建一个透明度动画
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(fabShadow, "alpha", 0, 1);
        alpha.setInterpolator(new CubicBezierInterpolator(0.4F, 0, 0.6F, 1));
        alpha.setDuration(300);
        alpha.start();
        fabShadow.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                int scrollOffset = 0;
                if (mRecyclerView != null) {
                    scrollOffset = mRecyclerView.computeVerticalScrollOffset();
                }
                // Clicks are ignored until the footer helper reports ready; the offset is read
                // first so the value reflects the position before smoothScrollToPosition(0) below
                // starts moving the list.
                if (!mUgcSdkDoubleRefreshHelper.ready) {
                    return;
                }
                UgcSdkDoubleColumnReportHelper
                        .onReportDoubleColumnRefreshClick(UgcSdkDoubleColumnConfigManager.getInstance()
                                        .getHostEntrance(mHashCodeKey),
                                UgcSdkDoubleColumnConfigManager.getInstance()
                                        .getDoubleColumnSessionId(mHashCodeKey));
                // Set before scrolling so scroll callbacks fired by the jump to position 0 see
                // that a refresh is in progress.
                mIsRefreshing = true;
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
                ObjectAnimator rotate =
                        ObjectAnimator.ofFloat(fabButton, "rotation", 0F, 360F);
                rotate.setDuration(500);
                rotate.setInterpolator(new CubicBezierInterpolator(0.4F, 0, 0.6F, 1));
                rotate.start();
                // A zero offset means the list is already at the top, so the refresh starts here;
                // otherwise mCanRefreshData is left true and the refresh is deferred until
                // scrolling reaches the top.
                if (scrollOffset == 0) {//判断是否已经滑动到最顶部
                    mCanRefreshData = false;
                    mUgcSdkDoubleRefreshHelper.showLoading();
                    refreshData();
                } else {
                    mCanRefreshData = true;
                }
            }
        });
    }

    private void showNetErrorPage() {
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "showNetErrorPage");
        ViewUtils2.setViewVisibility(mRecyclerView, View.GONE);
        if (mNetErrorPage == null) {
            mNetErrorPage = (CommonVNetErrorPageView) findViewById(R.id.kxk_sdk_small_double_column_net_error_page);
        }
        // The buttons and text are only set up when the page is not already visible, so repeated
        // errors do not rebind listeners or notify twice.
        if (mNetErrorPage != null && mNetErrorPage.getVisibility() != View.VISIBLE) {
            mNetErrorPage.setForceColorMode(UgcSdkDoubleColumnConfigManager.getInstance()
                    .getForceColorMode(mHashCodeKey));
            mNetErrorPage.setText(ResourceUtils.getString3(R.string.kxk_sdk_origin_net_error_tips));
            mNetErrorPage.setButtons(ResourceUtils.getString3(R.string.vv_base_origin_net_retry),
                    ResourceUtils.getString3(R.string.vv_base_origin_net_error_setting), new BaseClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            // Retry reloads content, ads and mix ads together, matching the three
                            // requests made on the first load.
                            loadPreData();
                            loadPreAds();
                            loadPreMixAds();
                        }
                    }, new BaseClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            jumpToSettingActivity();
                        }
                    });
            notifyNetErrorPageVisibleChange(View.VISIBLE);
            mNetErrorPage.show();
            ViewUtils2.setViewVisibility(mNetErrorPage, View.VISIBLE);
        }
    }

    private void updatePositionOnScreen(UgcSdkDoubleColumnInfo columnInfo, int position) {
        if (columnInfo != null && columnInfo.doublePreloadBean != null) {
            columnInfo.doublePreloadBean.positionOnScreen = position;
        }
        // Footer ad exposure is re-evaluated on every position update, not just when the item
        // changes.
        if (mWrapper.isAdShowing()) {
            onCollectionFooterVisible();
        }
        mWrapper.tryExposeFooterAd();
    }

    protected void adExposureReport(final int adAbsPosition, Object object) {
        if (!(object instanceof UgcSdkDoubleColumnInfo)) {
            return;
        }
        final UgcSdkDoubleColumnInfo columnInfo = (UgcSdkDoubleColumnInfo) object;
        // Items of type -1 are never reported.
        if (columnInfo.itemType == -1) {
            return;
        }
        if (columnInfo.hasAdReported) {
            return;
        }
        // Marked before the null checks on the video and ad, so an item without an ad is still
        // counted as handled and is not checked again.
        columnInfo.hasAdReported = true;
        final OnlineVideo video = columnInfo.onlineVideo;
        if (video == null) {
            return;
        }
        if (video.ad == null) {
            return;
        }
        // The first exposure time is recorded on the calling thread; only the report itself moves
        // to the thread pool.
        setFirstAdExposureTime();
        ExecutorUtils.getThreadPoolExecutor().execute(() -> reportAdExposure(video, adAbsPosition));
    }

    @Override
    public List<UgcSdkDoubleColumnInfo> getPreDataList() {
        return mPreDataList;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void autoScrollBack() {
    }

    protected List<UgcSdkDoubleColumnInfo> getUgcSdkDoubleColumnInfoList(T data) {
        return new ArrayList<>();
    }

    protected boolean firstReqUseUnExposedAdData() {
        final UgcSdkConfigOutput config = MagazineConfig.getInstance().config;
        if (config != null && config.magazineGrayTestStrategy != null) {
            // The remote gray-test strategy takes precedence; the locally stored flag is only
            // consulted when no strategy was delivered. Either way the value must be exactly 1.
            if (1 != config.magazineGrayTestStrategy.useUnexposedAd) {
                return false;
            }
        } else {
            if (1 != SpUtils.getInt2("large_card_ad_use_cache", 0)) {
                return false;
            }
        }
        String currentHostEntrance = getCurrentHostEntrance();
        // Cached unexposed ads are only used on the slide large card and lock screen entrances.
        return TextUtils.equals(currentHostEntrance, "magazine_slide_large_card")
                || TextUtils.equals(currentHostEntrance, "magazine_lock_screen_page");
    }

    public int getRefreshCount() {
        return 1;
    }

    public boolean canAppRequestAd(int loadType) {
        final UgcSdkConfigAdBean adBean = getUgcSdkConfigAdBean();
        // Without an ad config the app is free to request ads.
        if (adBean == null) {
            return true;
        }
        // A new-aggregation page with an ad position configured may only request ads from the app
        // in its V2 form.
        if (!TextUtils.isEmpty(adBean.adPositionId)
                && UgcSdkDoubleColumnConfigManager.getInstance().isNewAggregation(mHashCodeKey)
                && !mIsNewAggregationV2) {
            // 新聚合配置了广告位，但不是新聚合 V2
            return false;
        }
        // When the server supplies ads, the app must not request them as well.
        if (canServerRequestAd(adBean)) {
            return false;
        }
        // With useServer 2 the app still requests ads, but not for load types 1 and 2.
        if (adBean.useServer == 2
                && (loadType == 1 || loadType == 2)) {
            return false;
        }
        return true;
    }

    public boolean canServerRequestAd(UgcSdkConfigAdBean adBean) {
        // Server ads need a mix array and a nonzero useServer.
        if (adBean == null || adBean.doubleColumnMixArray == null) {
            return false;
        }

        if (adBean.useServer == 0) {
            return false;
        }
        // The slide large card always uses server ads once the checks above pass, regardless of
        // refresh count.
        if (isSlideLargeCard()) {
            return true;
        }
        final int requestCount = getRefreshCount();
        // With useServer 2 a single-request refresh is left to the app instead of the server.
        if (requestCount == 1
                && adBean.useServer == 2) {
            return false;
        }

        return true;
    }

    // 模式校验通过且模式为 1 或 2 时，回到顶部并刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void childModeVerifyEvent(ChildModeConfig event) {
        if (event == null) {
            return;
        }
        // Only an enabled mode of 1 or 2 triggers the refresh; the flags are set before
        // refreshData so the reload is handled as a mode change.
        if (event.enabled && (event.mode == 1
                || event.mode == 2)) {
            mIsRefreshing = true;
            mRefreshForChangeMode = true;
            mHasChangedMode = true;
            if (mRecyclerView != null) {
                // Jumps without animation, unlike the refresh button, so the reload starts from
                // the top at once.
                mRecyclerView.scrollToPosition(0);
            }
            refreshData();
        }
    }

    protected void calExitItem(Map<String, UgcSdkDoubleColumnInfo> copy) {
    }

    protected void clearAdCountByScene() {
        // The cache key is the host entrance and the first entered video id joined by an
        // underscore.
        UgcSdkDoubleColumnAdReportHelper.removeAdVideoCache(
                getCurrentHostEntrance() + "_" + UgcSdkDoubleColumnConfigManager.getInstance()
                        .getFirstEnterVideoId(mHashCodeKey));
    }

    protected void calScrollSpeed() {
    }

    public void feedback(String cid, int loadType) {
        if (mWrapper == null || StringUtils2.isEmpty(cid)) {
            return;
        }
        // loadType is used as an index into the data list, so the list must hold more entries than
        // that value.
        if (mWrapper.getDataList() == null || mWrapper.getDataList().size() == 0
                || mWrapper.getDataList().size() <= loadType) {
            return;
        }
        if (mAdsManager == null) {
            return;
        }
        // 从已有数据中找出对应
        UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) mWrapper.getDataList().get(loadType);
        String exId = UgcSdkDoubleColumnReportHelper.getContentId(info);
        // The item at loadType is tried first; if its id does not match, every list entry with the
        // same content id gets the feedback, still passing the id of the first item.
        if (TextUtils.equals(cid, exId)) {
            doFeedBack(loadType, exId, info);
        } else {
            for (int i = 0; i < mWrapper.getDataList().size(); i++) {
                Object o = mWrapper.getDataList().get(i);
                if (o instanceof UgcSdkDoubleColumnInfo) {
                    UgcSdkDoubleColumnInfo columnInfo = (UgcSdkDoubleColumnInfo) o;
                    if (TextUtils.equals(cid, UgcSdkDoubleColumnReportHelper.getContentId(columnInfo))) {
                        doFeedBack(i, exId, columnInfo);
                    }
                }
            }
        }
    }

    public void addMixCtrInfo(UgcSdkDoubleColumnInfo item) {
        if (Utils.isEmpty(mPreDataList)) {
            return;
        }
        // Only mixed ad items spread their ctr info to the preloaded list.
        if (!item.isMixAd) {
            return;
        }
        for (UgcSdkDoubleColumnInfo dataModel : mPreDataList) {
            // Ad entries keep their own ext as ctr info; all other entries take the ext of the
            // given item.
            if (dataModel.onlineVideo != null) {
                if (dataModel.onlineVideo.isAdsType()) {
                    AdsItem ads = dataModel.onlineVideo.getAd();
                    if (ads != null && ads.ext != null) {
                        dataModel.onlineVideo.ctrInfo = JsonUtils2.toJson(ads.ext);
                    }
                } else {
                    // Assumes the mix item always carries an ad with ext data.
                    AdsItem ads = item.onlineVideo.getAd();
                    dataModel.onlineVideo.ctrInfo = JsonUtils2.toJson(ads.ext);
                }
            }
        }
    }

    public UgcSdkConfigAdBean getUgcSdkConfigAdBean() {
        return AdConfigUtils.getAdConfigForType(MagazineTypeMap.getTypeId(UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey)), mIsNewAggregationV2);
    }

    protected boolean delayReqAdsWhenScroll() {
        final UgcSdkConfigOutput config = MagazineConfig.getInstance().config;
        if (config != null && config.magazineGrayTestStrategy != null) {
            // Same precedence as firstReqUseUnExposedAdData: the remote strategy wins over the
            // stored flag, and only the value 1 enables the delay.
            if (1 != config.magazineGrayTestStrategy.slideCardAdRequestType) {
                return false;
            }
        } else {
            if (1 != SpUtils.getInt2("large_card_ad_request_when_scroll", 0)) {
                return false;
            }
        }
        String currentHostEntrance = getCurrentHostEntrance();
        if (TextUtils.equals(currentHostEntrance, "magazine_slide_large_card")
                || TextUtils.equals(currentHostEntrance, "magazine_lock_screen_page")) {
            // Mixed slide large cards never delay the ad request.
            if (isSlideLargeCardMix()) {
                return false;
            }
        } else {
            return false;
        }
        final UgcSdkConfigAdBean bean = AdConfigUtils.getAdConfigForType(MagazineTypeMap.getTypeId(currentHostEntrance), mIsNewAggregationV2);
        if (bean == null) {
            return false;
        }
        // The delay only applies when the first ad slot is after position 1.
        return bean.firstPosition > 1;
    }

    public String getCurrentHostEntrance() {
        return UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the scroll tracker before normal dispatch, including those consumed
        // by children.
        DoubleColumnScrollTracker.getInstance().onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public int getSlideCardScroll() {
        return mSlideCardScrollY;
    }

    protected boolean cancelScrollWithJump() {
        return false;
    }

    public void doLoadData(String url, Class<? extends IServerResponse> z) {
        final UrlConfig builder =
                new UrlConfig(url)
                        .setSign()
                        .usePost()
                        .setMonitor()
                        .setIgnoreBlock()
                        .setResponseType(z)
                        .build();
        // With a FragmentActivity the request id is kept, so the request can be tied to that
        // activity; otherwise it is started without one and mEasyNetId is not updated.
        if (mContext instanceof FragmentActivity) {
            mEasyNetId = EasyNet.startRequest((FragmentActivity) mContext, builder, getCurrentInput(), this);
        } else {
            EasyNet.startRequest(builder, getCurrentInput(), this);
        }
    }

    public String getOriginalSource() {
        return UgcSdkDoubleColumnConfigManager.getInstance().getOriginalSource(mHashCodeKey);
    }

    public long getFirstAdExposureTime() {
        return mFirstAdExposureTime;
    }

    public int getCorrectedType() {
        final int appRequestCount = 2;
        // When load types 1 and 2 are both in flight, 2 is reported instead of the last stored
        // load type.
        if (Boolean.TRUE.equals(mLoadingMap.get(1))) {
            if (Boolean.TRUE.equals(mLoadingMap.get(2))) {
                return appRequestCount;
            }
        }
        return mLoadType;
    }

    protected void doDoublePreload(UgcSdkDoubleColumnInfo columnInfo, float visiblePart, int position, View tag) {
    }

    protected S getCurrentInput() {
        return mInput;
    }

    protected List<UgcSdkDoubleColumnInfo> getDuplicateRemovalResult(List<UgcSdkDoubleColumnInfo> preDataList) {
        return preDataList;
    }

    public List<UgcSdkDoubleColumnInfo> getDuplicateADRemovalResult(List<UgcSdkDoubleColumnInfo> preDataList) {
        if (Utils.isEmpty(preDataList)) {
            return preDataList;
        }
        List<UgcSdkDoubleColumnInfo> result = new ArrayList<>();
        for (UgcSdkDoubleColumnInfo data : preDataList) {
            // Drops null entries and items of type 2; a null or empty input is returned as is
            // rather than copied.
            if (data != null && data.itemType != 2) {
                result.add(data);
            }
        }
        return result;
    }

}
