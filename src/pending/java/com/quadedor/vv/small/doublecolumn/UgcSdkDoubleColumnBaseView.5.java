package com.quadedor.vv.small.doublecolumn;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.bumptech.glide.Glide;
import com.quadedor.vv.ad.download.DownloadLifeListenerManager;
import com.quadedor.vv.ad.download.DownloadManager2;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.KxkSensorManager;
import com.quadedor.vv.baselibrary.color.ColorModeDispatcher;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.UgcSessionIdManager;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.internal.NetConnector;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.smallvideo.adapter.MultiDirectLoadMoreWrapper;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.bind.BindGameDownloadManager;
import com.quadedor.vv.small.doublecolumn.autocard.AutoCardExposeHelper;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DoubleColumnDynamicBizController;
import com.quadedor.vv.small.doublecolumn.mix.MixAdHelper;
import com.quadedor.vv.small.doublecolumn.preload.GlidePreloadScrollListener;
import com.quadedor.vv.small.doublecolumn.preload.PreloadItemProvider;
import com.quadedor.vv.small.doublecolumn.preload.PreloadSpanLookup;
import com.quadedor.vv.small.doublecolumn.preload.UgcPreloadFramelayout;
import com.quadedor.vv.small.doublecolumn.preload.UgcSdkPvReasonBean;
import com.quadedor.vv.small.doublecolumn.search.config.SearchCardConfig;
import com.quadedor.vv.small.doublecolumn.ui.DoubleColumnItemDecoration;
import com.quadedor.vv.small.doublecolumn.ui.UgcSdkExposeRecyclerView;
import com.quadedor.vv.small.likeoberserver.IUgcSdkLikeObserver;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import java.util.List;

/**
 * 双列基类
 */
@Keep
public class UgcSdkDoubleColumnBaseView<T, S> extends FrameLayout implements INetCallback<T>, IUgcSdkExportDoubleColumnScrollListener, UgcSdkDoubleColumnAdInterface, UgcSdkDoubleColumnAdapter.IViewListener {

    private ViewGroup mRoot;
    private View mMask;
    public Context mContext;
    private TextView mRecText;
    protected RecyclerView mRecyclerView;
    protected UgcSdkDoubleColumnAdapter mUgcSdkDoubleColumnAdapter;
    private GatedItemAnimator mUgcSdkDoubleColumnDefaultItemAnimator;
    private boolean mNeedPreLazyNotify;

    protected boolean mIsFakeData;
    protected boolean mLoading = false;
    protected boolean mHasMore = true;
    protected boolean mCanRefreshData = false;
    protected DoubleColumnLoadMoreFooter mUgcSdkDoubleRefreshHelper;
    private boolean mNeedRefresh; // 是否需要刷新数据
    protected NewAggregationFooterWrapper mWrapper;
    private int mOriginOffset = -1; // 初始滑动的距离
    protected boolean mScrollByUser = false; // 是否用户滑动

    protected MagazineConfig.DoubleAdRequestType mDoubleLineReqType = MagazineConfig.DoubleAdRequestType.REQUEST_DOUBLE_AD_DEFAULT;
    protected UgcSdkPvReasonBean mPvReasonBean = new UgcSdkPvReasonBean();

    public int mHashCodeKey;
    private boolean mHasInit = false;

    protected boolean mIsNewAggregationV2 = false;
    //标记滑动次数
    private int mScrollUpCount = 0; // 滑动上去的次数
    private boolean mHasScrollUp;

    protected AutoCardExposeHelper mAutoCardManager; // 自动轮播管理类
    private int mScreenHeight = 0; // 屏幕高度
    private boolean misNoBackground; // 无背景色模式

    protected MixAdHelper mMixAdHelper;
    public boolean mIsMixForbiddenInsertAd = false;
    private DoubleColumnDynamicBizController mDynamicBizController;
    private IUgcSdkLikeObserver mUgcSdkLikeObserver;
    protected DoubleColumnAdManager mAdsManager;//广告管理类

    private IUgcSdkDoubleColumnInterface mIUgcSdkDoubleColumnInterface;

    public void init(final UgcSdkDoubleColumnConfigBuilder builder) {
        // Init runs only once per view. A second call returns here, so its builder is ignored and
        // no listener or observer is registered twice.
        if (mHasInit) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "init return for has init");
            return;
        }

        // Slide tracing can register only when the context is an Activity.
        if (mContext instanceof Activity) {
            SlideTracer.getInstance().registerActivity((Activity) mContext);
        }

        KxkSensorManager.getInstance().start();
        mIsMixForbiddenInsertAd = false;
        resetServerRequestAds();
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "init");
        mHasInit = true;
        mPvReasonBean.magazineOptV3Enable = true;
        mAutoCardManager = new AutoCardExposeHelper();

        if (builder != null) {
            // The builder is stored under mHashCodeKey before anything else reads config by that
            // key (background mode, the RecyclerView, nested scroll, refresh, preload count). It
            // must stay ahead of those lookups. With a null builder, the lookups get whatever is
            // already stored for the key.
            UgcSdkDoubleColumnConfigManager.getInstance().addDoubleColumnConfig(mHashCodeKey, builder);
            UgcSessionIdManager.getInstance().setSessionId(builder.getSessionId());
        }
        SearchCardConfig searchCardConfig = SearchCardConfig.Holder.INSTANCE;
        // The search-card state is a shared instance. Each new column resets whether the card was
        // shown and its count.
        searchCardConfig.hasShown = false;
        searchCardConfig.typeCountMap.put("type_search_card", 0);
        misNoBackground = UgcSdkDoubleColumnConfigManager.getInstance().isNoBackground(mHashCodeKey);
        DownloadManager2.getInstance().addDownloadListener2("download_load_tag_listener_ugc_sdk", DownloadLifeListenerManager.getInstance());
        UgcSdkDoubleColumnReportHelper.onReportDataRequest(System.currentTimeMillis(), 0, getCurrentHostEntrance(), UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey));
        UgcSdkDoubleColumnReportHelper.onAdsReportDataRequest(System.currentTimeMillis(), 0, getCurrentHostEntrance());

        final View view = LayoutInflater.from(mContext).inflate(R.layout.kxk_sdk_small_double_column_layout, this);
        mRoot = view.findViewById(R.id.kxk_sdk_small_double_column_root);
        mMask = view.findViewById(R.id.kxk_sdk_small_double_column_mask);
        if (mRoot instanceof UgcPreloadFramelayout) {
            ((UgcPreloadFramelayout) mRoot).setListener(new UgcPreloadFramelayout.TouchListener() {
                @Override
                public void onTouchEvent(MotionEvent ev) {
                    onSlideTouchEvent(ev);
                }
            });
        }

        LoadMoreView loadMoreFooter = (LoadMoreView) view.findViewById(R.id.load_more_footer);
        // loading颜色与底层背景保持一致
        int bgColor = NightModeUtils.isNightModeEnabled() ? R.color.kxk_color_bg_page_double_column_dark : R.color.kxk_color_bg_page_double_column_light;
        // The loading footer takes the page background colour for the current night mode, so it
        // blends with the page behind it.
        loadMoreFooter.setBackgroundColor(ContextCompat.getColor(GlobalContext.get(), bgColor));
        mRecText = (TextView) view.findViewById(R.id.kxk_sdk_small_double_column_rec_text);
        // A host-supplied RecyclerView registered for this key takes priority. A default one is
        // created only when none exists.
        mRecyclerView = UgcSdkDoubleColumnConfigManager.getInstance().getRecyclerView(mHashCodeKey);
        if (mRecyclerView == null) {
            mRecyclerView = new UgcSdkExposeRecyclerView(mContext, null);
        }

        mUgcSdkDoubleRefreshHelper = new DoubleColumnLoadMoreFooter(loadMoreFooter, mRecyclerView);
        mUgcSdkDoubleColumnDefaultItemAnimator = new GatedItemAnimator();
        // The animator is read back below. Change animations are disabled only if the installed
        // animator is a SimpleItemAnimator, so single-item updates such as like changes rebind
        // without a cross-fade.
        mRecyclerView.setItemAnimator(mUgcSdkDoubleColumnDefaultItemAnimator);
        // No-background mode leaves both root and mask uncoloured. Otherwise their colours follow
        // the column's own night-mode setting for this key.
        if(!misNoBackground){
            if (NightModeUtils.isColumnNightMode(mHashCodeKey)) {
                mRoot.setBackgroundResource(R.color.kxk_color_bg_page_double_column_dark);
                mMask.setBackgroundResource(R.color.kxk_sdk_lib_black);
            } else {
                mRoot.setBackgroundResource(R.color.kxk_color_bg_page_double_column_light);
                mMask.setBackgroundResource(R.color.kxk_sdk_lib_white);
            }
        }
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        mRecyclerView.setLayoutParams(layoutParams);
        mRecyclerView.setPadding(ResourceUtils.getDimensionPixelOffset2(R.dimen.kxk_sdk_small_double_column_margin_left), 0, ResourceUtils.getDimensionPixelOffset2(R.dimen.kxk_sdk_small_double_column_margin_left), 0);
        initLayoutManger();

        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        mNeedPreLazyNotify = false;
        boolean isNeedNestedScroll = UgcSdkDoubleColumnConfigManager.getInstance().isNeedNestedScroll(mHashCodeKey);
        boolean isNewAggregation = UgcSdkDoubleColumnConfigManager.getInstance().isNewAggregation(mHashCodeKey);
        mNeedRefresh = UgcSdkDoubleColumnConfigManager.getInstance().isNeedRefresh(mHashCodeKey);
        if (isNeedNestedScroll) {
            NestedScrollLayout layout = new NestedScrollLayout(mContext, null);
            layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Index 2 places the list above the first two children of the inflated root, so the
            // layout must supply at least two children there. Otherwise addView throws
            // IndexOutOfBoundsException.
            mRoot.addView(layout, 2);
            setTopMask(layout);
            // Edge glow is turned off while the list is wrapped in the nested scroll layout.
            mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            layout.addView(mRecyclerView);
        } else {
            mRoot.addView(mRecyclerView, 2);
        }

        mUgcSdkDoubleColumnAdapter = new UgcSdkDoubleColumnAdapter(mContext, mHashCodeKey, this, mIUgcSdkDoubleColumnInterface);
        // The preload provider reads from the adapter, so the adapter must be built before this
        // block. Span sizes come from the fixed column width and the maximum item height.
        if (MagazineConfig.getInstance().isDoubleColumnCoverPreload()) {
            int span_sizes = DoubleColumnSizeHelper.WIDTH;
            int span_max_size = DoubleColumnSizeHelper.MAX_HEIGHT;
            PreloadSpanLookup preloadSpanLookup = new PreloadSpanLookup(span_sizes, span_max_size);
            PreloadItemProvider preloadItemProvider = new PreloadItemProvider(mContext, mUgcSdkDoubleColumnAdapter, mHashCodeKey);

            GlidePreloadScrollListener<UgcSdkDoubleColumnInfo> onScrollListener =
                    new GlidePreloadScrollListener<>(Glide.with(UgcSdkDoubleColumnBaseView.this), preloadItemProvider, preloadSpanLookup);
            mRecyclerView.addOnScrollListener(onScrollListener);
        }
        if (mContext instanceof FragmentActivity) {
            // Image loading is tied to the host activity only when the context is a
            // FragmentActivity.
            mUgcSdkDoubleColumnAdapter.setImageLoaderHelper(new RequestHost((FragmentActivity)mContext));
        }

        // 域名预建连
        MagazineConfig magazineConfig = MagazineConfig.getInstance();
        // Pre-connection runs only after config has loaded and while networking is enabled. The
        // domain list comes from the loaded remote config when present, otherwise from the cached
        // preference, which defaults to empty.
        if (MagazineConfig.configLoaded && !NetGlobalState.getInstance().isDisabled()) {
            MagazineConfig.configLoaded = true;
            NetConnector netConnector = NetConnector.getInstance();
            String preConnectDomainUrls = "";
            if (magazineConfig.config != null && magazineConfig.config.commonConfig != null) {
                preConnectDomainUrls = magazineConfig.config.commonConfig.preConnectDomainUrls;
            } else {
                preConnectDomainUrls = SpUtils.getString4("ic_load_pre_connect_urls", "");
            }
            netConnector.preConnect(preConnectDomainUrls);
        }
        mWrapper = new NewAggregationFooterWrapper(mContext, mUgcSdkDoubleColumnAdapter, new UploaderSmallVideoLoadMoreWrapper.ConfigInterface() {
            @Override
            public int getLoadMoreThreshold() {
                return UgcSdkDoubleColumnConfigManager.getInstance().getPreLoadCount(mHashCodeKey);
            }

            @Override
            public boolean shouldSkipFooter(int position) {
                // Positions 0 to 3 never show the footer when request optimisation is on for this
                // entrance.
                return position <= 3 && DoubleColumnSizeHelper.isRequestOptimizeEnabled(getCurrentHostEntrance());
            }

            @Override
            public boolean isFooterEnabled() {
                // The footer shows only when no load is running, more data exists and the list
                // holds real rather than fake data.
                return !mLoading && mHasMore && !mIsFakeData;
            }

            @Override
            public boolean isNoMoreEnabled() {
                // The "no more" state is shown only for the new aggregation entrance.
                return "magazine_double_column_new_aggregation".equals(getCurrentHostEntrance());
            }
            @Override
            public void onRetry() {
                onFooterClick();
            }
        }, supportLoadMoreJump());
        int mSize_48 = ResourceUtils.getDimensionPixelOffset2(R.dimen.kxk_sdk_small_double_column_loading_width);
        mWrapper.updateLoadMoreView(mSize_48, mSize_48);
        // Both new aggregation modes drop the loading text's start margin to 0.
        mWrapper.updateText(ResourceUtils.getDimensionPixelOffset2(R.dimen.kxk_sdk_small_double_column_loading_text_size), (isNewAggregation || mIsNewAggregationV2) ? 0 : ResourceUtils.getDimensionPixelOffset2(R.dimen.kxk_sdk_small_double_column_loading_text_margin_start));
        mWrapper.removeHeaderDelegate();
        mWrapper.setWithoutUpLoadingOnly(true);
        mWrapper.setLoadingStr("");
        mWrapper.setForceShowFooter(true);
        mWrapper.setCanLoadMore(false);
        mWrapper.setMarginTop(0);
        mWrapper.setMarginBottom(0);
        // Without a builder the page form falls back to 0.
        mWrapper.setPageForm(builder != null ? builder.getPageFrom() : 0);
        mWrapper.setOnLoadMoreListener(new MultiDirectLoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onReachBottom() {
                reportLoadMoreAnimShow();
            }

            @Override
            public void onLoadMore(int startPos, int count) {
                loadMoreData();
                reportLoadMoreRequested(count);
            }
        });
        // The wrapper, not the raw adapter, is attached. Positions seen by scroll listeners and
        // decorations therefore include the wrapper's footer.
        mRecyclerView.setAdapter(mWrapper);
        mDynamicBizController = new DoubleColumnDynamicBizController(mRecyclerView,mWrapper,getCurrentHostEntrance(), mHashCodeKey);
        // 曝光采集逻辑
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state change, including settling to idle, counts as a user scroll.
                mScrollByUser = true;
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    SlideTracer.getInstance().startTracing(mContext, "scene_uploader");
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Exposure is recomputed fully only when scrolling stops. onScrolled calls it
                    // in the lighter mode.
                    onCalExpose("SCROLL_STATE_IDLE", true);
                    if (mDynamicBizController != null) {
                        mDynamicBizController.postPlay();
                    }
                    calAutoCardPlayByVisible(true);
                    SlideTracer.getInstance().stopTracing();
                    // One upward scroll is counted per gesture. onScrolled sets mHasScrollUp on
                    // any positive dy, and reaching idle consumes it. For example, two separate
                    // drags that move content up give mScrollUpCount 2, however many onScrolled
                    // calls each drag produces.
                    if (mHasScrollUp) {
                        mScrollUpCount++;
                        mHasScrollUp = false;
                        VideoLog.info("UgcSdkDoubleColumnBaseView", "onScrollStateChanged: mScrollUpCount = " + mScrollUpCount);
                    }
                } else if (mDynamicBizController != null) { //标记为已滑动
                    // Any non-idle state marks the dynamic controller as scrolled.
                    mDynamicBizController.isScrolled = true;
                }
                // The flag is cleared before the jump to position 0. That keeps the scroll events
                // caused by scrollToPosition from starting a second refresh.
                if (mNeedRefresh && mCanRefreshData) {
                    mCanRefreshData = false;
                    mRecyclerView.scrollToPosition(0);
                    mUgcSdkDoubleRefreshHelper.showLoading();
                    refreshData();
                }
                // -1 marks "not yet recorded". The offset at the first scroll-state change becomes
                // the baseline for the refresh-button distance check below.
                if (mOriginOffset == -1) {
                    mOriginOffset = recyclerView.computeVerticalScrollOffset(); // 记录原始偏移量位置
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onCalExpose("onScrolled", false);
                calScrollSpeed();
                if (dy > 0) {
                    mHasScrollUp = true;
                }
                // While a refresh is pending, it starts only once the list is back at offset 0.
                // The else branch means ads are not requested on scroll events while mNeedRefresh
                // and mCanRefreshData are both true.
                if (mNeedRefresh && mCanRefreshData) {
                    if (mRecyclerView.computeVerticalScrollOffset() == 0) {
                        mCanRefreshData = false;
                        mUgcSdkDoubleRefreshHelper.showLoading();
                        refreshData();
                    }
                } else {
                    requestAdsData(true);
                }

                // The button appears once the list has moved more than the configured distance
                // past the baseline. It is added only if the root does not already contain it, so
                // exposure is reported once per shown button. A failed show is logged, and the
                // exposure report still runs.
                if (mNeedRefresh && recyclerView.computeVerticalScrollOffset() - mOriginOffset > ResourceUtils.getDimension2(R.dimen.kxk_sdk_double_column_show_refresh_distance)) {
                    if (mRoot.findViewById(R.id.fab_floating_btn) == null) {
                        try {
                            showFabRefresh(mRoot);
                        } catch (Exception e) {
                            VideoLog.errorWithThrowable("UgcSdkDoubleColumnBaseView", "showFabRefresh error", e);
                        }
                        UgcSdkDoubleColumnReportHelper.onReportDoubleColumnRefreshExpose(UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey), UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey));
                    }
                }

            }
        });

        mRecyclerView.addItemDecoration(new DoubleColumnItemDecoration(mHashCodeKey, misNoBackground));
        mDoubleLineReqType = MagazineConfig.getInstance().getDoubleAdRequestType(getCurrentHostEntrance());

        // The ad manager reads mIsNewAggregationV2 and the request type here, so both must be
        // settled before this point.
        mAdsManager = new DoubleColumnAdManager(this, mHashCodeKey, mContext, mWrapper, mDoubleLineReqType, mIsNewAggregationV2);
        mMixAdHelper = new MixAdHelper(UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey), mContext, mHashCodeKey, this);
        addPlaceHolderIdNeed();

        mUgcSdkLikeObserver = new IUgcSdkLikeObserver() {
            @Override
            public void onLikeStatusChanged(UgcSdkLikedInfo likedInfo) {
                if (likedInfo == null) {
                    return;
                }
                if (mWrapper == null) {
                    return;
                }
                List dataList = mWrapper.getDataList();
                if (Utils.isEmpty(dataList)) {
                    return;
                }
                VideoLog.debug("UgcSdkDoubleColumnBaseView", "onLikeStatusChanged");
                int count = dataList.size();
                for (int i = 0; i < count; i++) {
                    UgcSdkDoubleColumnInfo data = (UgcSdkDoubleColumnInfo) dataList.get(i);

                    if (data == null) {
                        continue;
                    }
                    String videoId = UgcSdkDoubleColumnReportHelper.getContentId(data);
                    // Items are matched by their content id against the liked image id. Items with
                    // a null id are skipped.
                    if (videoId == null || !videoId.equals(likedInfo.imageId)) {
                        continue;
                    }
                    VideoLog.debug("UgcSdkDoubleColumnBaseView", "onLikeStatusChanged for videoId equals ".concat(String.valueOf(videoId)));
                    // The status is already current, so nothing is redrawn. Only the first item
                    // whose content id matches is ever touched.
                    if (data.likeStatus == likedInfo.status) {
                        break;
                    }
                    data.likeStatus = likedInfo.status;
                    if (data.onlineVideo != null) {
                        data.onlineVideo.setUserLiked(likedInfo.getStatus());
                        int likeCount = likedInfo.getLikeCount();
                        // A status of 0 takes one off the reported count, for example 5 becomes 4.
                        // If the result is negative, the count, its text and the interest record
                        // stay unchanged, but the status is still stored and the item is still
                        // redrawn.
                        if (likedInfo.getStatus() == 0) {
                            likeCount--;
                        }
                        if (likeCount >= 0) {
                            data.onlineVideo.setLikedCount(likeCount);
                            data.likeNum = CountFormatUtils.formatCount(likeCount, true);
                            InterestManager.getInstance().updateLikeInfo(data.onlineVideo.videoId, likedInfo.getStatus(), likeCount);
                        }
                    }
                    // The change goes through the wrapper, whose positions are the ones the data
                    // list uses here.
                    mWrapper.notifyItemChange(i, data);
                    break;
                }
            }

        };
        // The observer is kept in a field so the same instance stays registered with the facade.
        SmallVideoFacade.getInstance().registerLikeObserver(mUgcSdkLikeObserver);
        // Data is requested during init only when the config for this key asks for it.
        if (UgcSdkDoubleColumnConfigManager.getInstance().isLoadByInit(mHashCodeKey)) {
            requestPreData();
        }
        if (!vh.c_2.c().j(this)) {
            vh.c_2.c().p(this);
        }
        // Any unlock target left over from an earlier screen is cleared.
        UnlockManager.getInstance().unlockVideoId = null;
        BindGameDownloadManager.initAsync();

        mWrapper.setConfig(isNewAggregation, mIsNewAggregationV2, mHashCodeKey, mAdsManager);
        mScreenHeight = c8.e_2.a(getContext());
        ColorModeDispatcher.dispatchColorMode(this, mHashCodeKey);
    }
}
