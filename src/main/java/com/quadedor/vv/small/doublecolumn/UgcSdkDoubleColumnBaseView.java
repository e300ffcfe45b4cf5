/*
 * Shows a two-column staggered feed of videos, images and ads, and reports what the user sees of
 * it. init inflates the layout, attaches the RecyclerView inside a footer wrapper, and adds the
 * scroll listeners and ad managers. Network callbacks (onSuccess, onFailure) then feed
 * onDataChanged, which places each page by load type: first load, refresh or load more. Ads come
 * from DoubleColumnAdManager and MixAdHelper; requests are gated by config switches and reserved
 * positions, and returned ads are spliced in by insertAdData at each ad's adInsertPos. Scroll,
 * visibility and lifecycle callbacks drive onCalExpose, which reports item and ad exposure, starts
 * preloads and starts or stops auto-play cards. Per-view settings such as host entrance, page-from
 * and session id are read from UgcSdkDoubleColumnConfigManager under mHashCodeKey, so init
 * registers the builder before any such lookup.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.color.ColorModeDispatcher;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.small.utils.LinkOpenUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.autocard.AutoCardExposeHelper;
import com.quadedor.vv.small.doublecolumn.autocard.KNAutoCardFrameLayout;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DoubleColumnDynamicBizController;
import com.quadedor.vv.small.doublecolumn.mix.MixAdHelper;
import com.quadedor.vv.small.doublecolumn.preload.UgcSdkPvReasonBean;
import com.quadedor.vv.small.doublecolumn.trackable.TrackableExposeHelper;
import com.quadedor.vv.small.doublecolumn.ui.DoubleColumnItemDecoration;
import com.quadedor.vv.small.like.LikeController;
import com.quadedor.vv.small.likeoberserver.IUgcSdkLikeObserver;
import com.quadedor.vv.small.utils.ScrollUtils;
import com.vivo.playengine.model.PlayContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.unlock.UgcSdkUnlockInfo;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkDoubleColumnAdReportHelper;
import com.quadedor.vv.small.doublecolumn.search.config.SearchCardConfig;
import com.quadedor.vv.small.doublecolumn.search.event.SearchWordEvent;
import com.quadedor.vv.small.videocontainer.secondary.VideoCache;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import androidx.fragment.app.FragmentActivity;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.MagazineTypeMap;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.IServerResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.widget.CubicBezierInterpolator;
import com.quadedor.vv.small.doublecolumn.childmode.ChildModeConfig;
import com.quadedor.vv.small.doublecolumn.scrolltracker.DoubleColumnScrollTracker;
import com.quadedor.vv.small.doublecolumn.ui.UgcSdkExposeRecyclerView;
import com.torviria.core.utils.VViewUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.InterestTagBean;
import com.quadedor.vv.small.playInforecord.DoubleColumnExposeRecordManager;
import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.bumptech.glide.Glide;
import com.quadedor.vv.ad.download.DownloadLifeListenerManager;
import com.quadedor.vv.ad.download.DownloadManager2;
import com.quadedor.vv.baselibrary.KxkSensorManager;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.UgcSessionIdManager;
import com.quadedor.vv.netlibrary.internal.NetConnector;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.smallvideo.adapter.MultiDirectLoadMoreWrapper;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.bind.BindGameDownloadManager;
import com.quadedor.vv.small.doublecolumn.preload.GlidePreloadScrollListener;
import com.quadedor.vv.small.doublecolumn.preload.PreloadItemProvider;
import com.quadedor.vv.small.doublecolumn.preload.PreloadSpanLookup;
import com.quadedor.vv.small.doublecolumn.preload.UgcPreloadFramelayout;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import java.util.Arrays;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import app.util.ScreenUtils;
import com.quadedor.vv.report.image.ImageLoadReportBean;
import com.quadedor.vv.report.image.ImageLoadReportHelper;
import java.util.HashMap;
import com.quadedor.vv.ad.feedback.event.FeedbackEvent;
import com.quadedor.vv.baselibrary.event.LabelToggleEvent;
import com.quadedor.vv.baselibrary.event.SizedEvent;
import com.quadedor.vv.small.doublecolumn.largecard.KxkSdkCardInfoBean;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import org.greenrobot.eventbus.EventBus;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.manager.FragmentCallbackDispatcher;
import com.quadedor.vv.online.event.TitledCountEvent;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.note.ui.NoteLauncher;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DoubleColumnDynamicHelper;
import com.quadedor.vv.small.doublecolumn.feedback.UgcSdkDoubleColumnFeedBackDialog;
import com.quadedor.vv.small.doublecolumn.feedbackv2.DoubleColumnFeedbackDialog;
import com.quadedor.vv.small.doublecolumn.search.net.SearchTermCache;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfoConverter;
import com.quadedor.vv.baselibrary.utils.SoftInputUtils;
import com.quadedor.vv.online.config.AdsConfigFetcher;
import com.quadedor.vv.small.doublecolumn.coupon.CouponManager;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.UgcSdkDoubleColumnJsSdkListener;
import com.quadedor.vv.small.doublecolumn.trackable.GlobalTimerManager;
import com.vivo.expose.root.ExposeRecyclerView;

/**
 * Generic over T, the response payload delivered through INetCallback, and S, the request input
 * sent with each EasyNet request through getCurrentInput. The view is its own network callback and
 * also the listener for ad and item events, so its state fields are changed from those callbacks
 * as well as from scroll and visibility events.
 */
@Keep
public class UgcSdkDoubleColumnBaseView<T, S> extends FrameLayout implements INetCallback<T>,
        IUgcSdkExportDoubleColumnScrollListener, UgcSdkDoubleColumnAdInterface,
        UgcSdkDoubleColumnAdapter.IViewListener {

    private static final int ADD_RECYCLER_VIEW_INDEX = 2;
    public final static int CACHE_V3_MAX_SIZE = 12;
    public final static int CACHE_V3_MAX_USE_SIZE = 6;

    public static final int EXPOSE_RADIO_ZERO = 0;
    public static final int PARENT_VIEW_MIN_SCROLL_DISTANCE = 10;

    public static final float EXPOSE_RADIO = 100f;
    protected static final int GRID_LAYOUT_SIZE = 2;
    private static final int LONG_CLICK_RADIO = 40;

    public static final String MAGAZINE_DEFAULT_PAGE_FROM = "0";
    private static final String MAGAZINE_PAGE_FROM_FORM_LOCK = "1";

    public static final String TAG = "UgcSdkDoubleColumnBaseView";

    /**
     * Set once by init. It stops a second init and turns visibility, insert, configuration and
     * load methods into no-ops before setup.
     */
    private boolean mHasInit = false;

    protected boolean mIsNewAggregationV2 = false;
    public Context mContext;
    /**
     * Key for this view's builder in UgcSdkDoubleColumnConfigManager, also handed to the adapter,
     * ad manager, decoration and dynamic controller; every constructor fills it from hashCode().
     */
    public int mHashCodeKey;

    protected CommonVNetErrorPageView mNetErrorPage;

    protected RecyclerView mRecyclerView;
    protected DoubleColumnLoadMoreFooter mUgcSdkDoubleRefreshHelper;
    private IUgcSdkDoubleColumnInterface mIUgcSdkDoubleColumnInterface;

    protected DoubleColumnAdManager mAdsManager;
    protected UgcSdkDoubleColumnAdapter mUgcSdkDoubleColumnAdapter;
    protected NewAggregationFooterWrapper mWrapper;
    protected MixAdHelper mMixAdHelper;

    protected boolean mIntoVideoDetail;
    protected String mLastEnterVideoId;

    protected boolean mLoading = false; // 是否正在做加载更多的动作，或者刷新的动作
    /**
     * Loading flag per load type: 0 from loadPreData, 1 from refreshData, 2 from loadMoreData.
     * getCorrectedType reads it to decide which request a network callback belongs to.
     */
    protected Map<Integer, Boolean> mLoadingMap = new ArrayMap<>();

    /**
     * Latch shared by loadPreAds and loadPreMixAds. Whichever sets it first blocks both until
     * refreshData or reset clears it.
     */
    protected boolean mHasPreAdsReq;

    // 首次广告数据曝光上报
    public boolean mHasFirstAdExposureEd; // 是否首次曝光后加载上报
    private long mFirstAdExposureTime; // 首次曝光时间戳
    protected boolean mHasAdExposed; // 是否已经曝光给过用户

    /**
     * When true while mNeedNotify is false, a first-load result is parked in mPreLazyData instead
     * of being shown. init clears it and preDataLazyNotify flips both flags.
     */
    private boolean mNeedPreLazyNotify;
    private List<UgcSdkDoubleColumnInfo> mPreLazyData;

    protected int mDuplicateCount;

    public boolean mIsMixForbiddenInsertAd = false; // mix 情况下禁止插入广告

    /**
     * Request body for the list request; refreshData resets its refreshCount to 0 when it is a
     * UgcSdkDoubleColumnInput.
     */
    protected S mInput;
    private ViewGroup mRoot;
    private View mMask;
    private TextView mRecText;
    private boolean misNoBackground;

    private IUgcSdkLikeObserver mUgcSdkLikeObserver;
    /**
     * Set by onViewSelected only when it actually requests data; reset clears it so a later
     * selection loads again.
     */
    private boolean mHasSelected;
    /**
     * Adapter position of the item last opened with a list jump; onAggregationPageSlide uses that
     * item's view for size and position when the target row is not laid out.
     */
    protected int mJumpToDetailsPosition;
    /**
     * Cover view of the last clicked item; onDoubleColumnCoverShowEvent hides or shows it when an
     * event with the matching content id (mClickContentId) arrives.
     */
    private ImageView mClickCover;
    private String mClickContentId;
    private long mStartExposeTime;
    private TrackableExposeHelper mExposeHelper;
    /**
     * Counts transitions to visible in setDoubleColumnViewVisible; the pv reason is only built and
     * sent when this is 1.
     */
    private int mExposeCount;
    private LikeController mLikeDataLoader;
    /**
     * Item animator whose animationDisabled flag setCustomAddAnimation toggles: feedback removal
     * turns add animation off, and ad insertion turns it back on.
     */
    private GatedItemAnimator mUgcSdkDoubleColumnDefaultItemAnimator;

    /**
     * -1 until a request is started through a FragmentActivity; reset cancels the tracked request
     * only when the id is set.
     */
    private int mEasyNetId = -1;
    private int mLoadType;
    /**
     * Set by childModeVerifyEvent so the next refresh result skips the result toast of
     * mUgcSdkDoubleRefreshHelper.
     */
    private boolean mRefreshForChangeMode;
    protected boolean mVisibleToUser = false;

    protected boolean mVisibleToUserNew = false; // 用户可见

    /**
     * Staging list for first-load and refresh pages; handlePreData copies it into the wrapper and
     * then sets it to null.
     */
    private List<UgcSdkDoubleColumnInfo> mPreDataList;
    /**
     * Once true, isFakeData reports false even if placeholders remain; handlePreData and the
     * load-more branch set it, reset clears it.
     */
    private boolean mHasRealData;

    protected boolean mHasMore = true;

    private boolean mNeedNotify = false;

    /**
     * Set by a child mode change; while set, each call that makes the view visible hides the soft
     * keyboard.
     */
    private boolean mHasChangedMode;
    protected UgcSdkDoubleColumnStaggeredGridLayoutManager mLayoutManager;
    protected boolean mIsRefreshing = false;
    /**
     * Refresh requested from the floating button while the list was scrolled; the scroll listener
     * starts the refresh when the offset reaches 0 and clears this flag.
     */
    protected boolean mCanRefreshData = false;
    /**
     * This class never posts these runnables itself; reset removes both from the RecyclerView's
     * queue.
     */
    protected Runnable mTimeoutRunnable;
    protected Runnable mTimeoutPreRunnable;

    /**
     * Ad request mode for the current host entrance, read in init and onViewSelected. Non-default
     * modes make requestAdsData use completely visible rows and make single-ad requests go out
     * with allow false.
     */
    protected MagazineConfig.DoubleAdRequestType mDoubleLineReqType =
            MagazineConfig.DoubleAdRequestType.REQUEST_DOUBLE_AD_DEFAULT;

    // 新版聚合统计相关信息
    protected int mExposeCountNew; // 曝光序号

    /**
     * Set by any onScrolled with dy > 0. The next idle state counts it into mScrollUpCount and
     * clears it, so one gesture adds one.
     */
    private boolean mHasScrollUp;
    private boolean mNeedRefresh;
    /**
     * Vertical scroll offset at the first scroll state change, -1 before it. The floating refresh
     * button appears once the offset exceeds it by the show-refresh distance.
     */
    private int mOriginOffset = -1;
    /**
     * Latch so handleExpose clears the unexposed-ad cache only for the first exposed ad after init
     * or reset.
     */
    private boolean mHasRemoveUnExposeAds;
    // 是否是用户滚动触发请求
    protected boolean mScrollByUser = false;

    // 聚合退出时剩余token个数
    private int mNewAggregationRemainCount;
    // 聚合页广告预请求位置，-1为没有
    private int mNewAggregationAdPreloadPosition = -1;

    // 新版聚合上报reason相关实体
    protected UgcSdkPvReasonBean mPvReasonBean = new UgcSdkPvReasonBean();

    protected boolean mUseCacheData = false;
    protected IAggregationPageSlideListener mIAggregationPageSlideListener;


    // slide card optimize
    private int mScrollUpCount = 0;
    /**
     * Latest scroll position pushed in by the host through setSlideCardScroll; isOverScreenScroll
     * compares it with the screen height.
     */
    private int mSlideCardScrollY = 0;
    private int mScreenHeight = 0;


    /**
     * Holds the auto-play card that is currently playing (frameLayout) and a scratch visible Rect;
     * created in init, and its card is stopped in onDestroy.
     */
    protected AutoCardExposeHelper mAutoCardManager;
    // 当前列表是否是虚假数据兜底
    protected boolean mIsFakeData;
    /**
     * Latch so setSlideCardScroll requests load more only once per reset after crossing the
     * over-screen threshold.
     */
    private boolean mIsScrollRequest = false;
    private DoubleColumnDynamicBizController mDynamicBizController;
    // 是否有预加载数据
    protected boolean mIsHasPreloadData = false;

    /**
     * All three constructors store the context and cache hashCode() as mHashCodeKey; no view is
     * inflated until init runs.
     */
    public UgcSdkDoubleColumnBaseView(Context context) {
        super(context);
        mContext = context;
        mHashCodeKey = hashCode();
    }

    public UgcSdkDoubleColumnBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mHashCodeKey = hashCode();
    }

    public UgcSdkDoubleColumnBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mHashCodeKey = hashCode();
    }

    public void addAlgClickData(OnlineVideo video) {}

    protected void addAlgClickData(UgcSdkDoubleColumnInfo info) {}

    /**
     * Public variant for hosts: rebinds every row and repaints the load-more footer, black in
     * night mode and white otherwise. It does nothing before init.
     */
    public void onConfigurationChanged() {
        if (!mHasInit) {
            return;
        }
        VideoLog.debug(TAG, "onConfigurationChanged");
        if (mWrapper != null){
            mWrapper.notifyDataSetChanged();
        }
        if (mUgcSdkDoubleRefreshHelper != null && mUgcSdkDoubleRefreshHelper.loadMoreView != null) {
            int colorId = R.color.kxk_sdk_lib_white;
            if (NightModeUtils.isNightModeEnabled()){
                colorId = R.color.kxk_sdk_lib_black;
            }
            mUgcSdkDoubleRefreshHelper.loadMoreView.setBackgroundColor(ContextCompat.getColor(GlobalContext.get(), colorId));
        }
    }

    /**
     * When placeholders are enabled and the configured size is positive, the list is replaced by
     * six type -1 placeholder items and marked fake. The count is fixed at six; the size only has
     * to be above zero. With the feature on but size 0, only mIsFakeData is cleared; with it off
     * nothing changes. Callers need mWrapper built first.
     */
    private void addPlaceHolderIdNeed() {
        if (UgcSdkDoubleColumnConfigManager.getInstance().isNeedPlaceHolder(mHashCodeKey)) {
            int placeHolderSize = UgcSdkDoubleColumnConfigManager.getInstance().getPlaceHolderSize(mHashCodeKey);
            if (placeHolderSize > 0) {
                // 需要占位符
                List<UgcSdkDoubleColumnInfo> placeHolderList = new ArrayList<>();
                for (int i = 0; i < 6; i++) {
                    UgcSdkDoubleColumnInfo placeHolder = new UgcSdkDoubleColumnInfo();
                    placeHolder.itemType = -1; // 小卡占位符
                    placeHolderList.add(placeHolder);
                }
                mIsFakeData = true;
                mWrapper.notifyDataSetChangedWithClear(placeHolderList);
                return;
            }
            mIsFakeData = false;
        }
    }

    /**
     * 控制自卡轮播,其正常前提是自卡轮播开关开启，不开启则不轮播
     */
    private void calAutoCardPlayByVisible(boolean visible){
        // Works on local copies of the fields for the whole pass. Order: bail if the carousel
        // position config is 0 or less; when hiding, stop the saved card and return; otherwise
        // start each visible type 7 card with a visible ratio above 0, then stop the saved card if
        // it is detached or fully off screen. Any throwable is only logged.
        AutoCardExposeHelper mLocalInstance = mAutoCardManager;
        if (mLocalInstance == null){
            return;
        }
        RecyclerView mRVLocalInstance = mRecyclerView;
        UgcSdkDoubleColumnStaggeredGridLayoutManager mLMLocalInstance = mLayoutManager;
        MultiItemTypeAdapter mWrapLocalInstance = mUgcSdkDoubleColumnAdapter;
        try {
            VideoLog.debug("KNNewsAutoCardManager", "calAutoCardPlayByVisible visible : " + visible);
            // 轮播配置的位置未开启的话就不做控制
            int carouselCardLoc = MagazineConfig.getInstance().getCarouselCardLoc();
            if (carouselCardLoc <= 0){
                VideoLog.debug("KNNewsAutoCardManager", "calAutoCardPlayByVisible return for switch off");
                return;
            }
            if (!visible && mLocalInstance.frameLayout != null){
                VideoLog.debug("KNNewsAutoCardManager", "calAutoCardPlayByVisible stopAutoPlay not visible");
                mLocalInstance.frameLayout.stopAutoPlay("stop_play_visible_tag");
                return;
            }
            // 完成前置校验
            if (mRVLocalInstance == null || mLMLocalInstance == null || mWrapLocalInstance == null) {
                VideoLog.debug("KNNewsAutoCardManager", "calAutoCardPlayByVisible invalid");
                return;
            }

            // 当前可见的起始位置
            int[] positions = mLMLocalInstance.findFirstVisibleItemPositions(null);
            int[] lastPositions = mLMLocalInstance.findLastVisibleItemPositions(null);
            int i = positions[0];
            int end = lastPositions[lastPositions.length - 1];
            int itemCount = mWrapLocalInstance.getItemCount();
            if (end >= itemCount) {
                end = itemCount - 1;
            }
            // 数据列表无效时
            if (i == RecyclerView.NO_POSITION || end == RecyclerView.NO_POSITION) {
                VideoLog.debug("KNNewsAutoCardManager", "calAutoCardPlayByVisible NO_POSITION");
                return;
            }

            // rv不可见
            if (!mRVLocalInstance.getLocalVisibleRect(mLocalInstance.visibleRect)){
                VideoLog.debug("KNNewsAutoCardManager", "calAutoCardPlayByVisible !rvIsVisible");
                return;
            }

            //先派发指定位置范围内的可见事件
            for(; i <= end; i++) {
                UgcSdkDoubleColumnInfo feedsSmallInfo = (UgcSdkDoubleColumnInfo)mWrapLocalInstance.getData(i);
                if (feedsSmallInfo != null && feedsSmallInfo.itemType == 7) {
                    View view = mLMLocalInstance.findViewByPosition(i);
                    if (view != null) {
                        RecyclerView.ViewHolder viewHolder = mRVLocalInstance.getChildViewHolder(view);
                        KNAutoCardFrameLayout frameLayout = null;
                        if (viewHolder instanceof AdapterViewHolder) {
                            View findView = ((AdapterViewHolder) viewHolder).getView(R.id.kn_news_auto_card_root_view);
                            if (findView instanceof KNAutoCardFrameLayout) {
                                frameLayout = (KNAutoCardFrameLayout) findView;
                            }
                        }

                        if (frameLayout != null) {
                            VideoLog.debug("KNNewsAutoCardManager", "calAutoCardPlayByVisible KNNewsAutoCardViewHolder,index:" + i);
                            // 可见播放，不可见停止
                            if (visible){
                                float shownRatio = ViewUtils2.getVisibleRatio(viewHolder.itemView);
                                VideoLog.debug("KNNewsAutoCardManager", "calAutoCardPlayByVisible KNNewsAutoCardViewHolder,shownRatio:" + shownRatio);
                                // 可见比例需大于0
                                if (shownRatio > 0){
                                    // Each card started in the pass overwrites the saved
                                    // reference, so only the last one is checked by the final
                                    // visibility step.
                                    mLocalInstance.frameLayout = frameLayout;
                                    VideoLog.debug("KNNewsAutoCardManager", "calAutoCardPlayByVisible KNNewsAutoCardViewHolder,startAutoPlay");
                                    mLocalInstance.frameLayout.startAutoPlay("start_play_visible_tag", true);
                                }
                            }else {
                                VideoLog.debug("KNNewsAutoCardManager", "calAutoCardPlayByVisible KNNewsAutoCardViewHolder,stopAutoPlay");
                                frameLayout.stopAutoPlay("stop_play_visible_tag");
                            }
                        }
                    }
                }
            }
            // 再检查已保存的卡片是否仍可见，不可见则停止
            KNAutoCardFrameLayout curLastItem = mLocalInstance.frameLayout;
            if (curLastItem != null) {
                // 存在最后一个item
                float shownRatio = 0;
                // A detached card keeps ratio 0 and is stopped.
                if (curLastItem != null && curLastItem.isAttachedToWindow()){
                    shownRatio = ViewUtils2.getVisibleRatio(curLastItem);
                }
                VideoLog.debug("KNNewsAutoCardManager", "calAutoCardPlayByVisible KNNewsAutoCardViewHolder last item,shownRatio " + shownRatio);
                if (shownRatio <= 0){
                    mLocalInstance.frameLayout.stopAutoPlay("stop_play_visible_tag");
                }
            }
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * Fills the pv reason bean that goes with the first leave report, so it only runs when
     * mExposeCount is 1. The footer state is "3" while the error page shows, "1" for placeholder
     * data, and "2" otherwise. The reason is then picked in order: an item was exposed; the first
     * response arrived while the error page shows; real items exist; the response was empty or
     * there was no cache; and otherwise the first request never answered.
     */
    private void calPvReason(int position) {
        // 曝光次数为0或者不为1时，无需处理
        if (mExposeCount != 1){
            return;
        }
        // 判定底部状态
        if(mNetErrorPage != null && mNetErrorPage.getVisibility() == VISIBLE){
            mPvReasonBean.currentItemState = "3";
        }else if (isFakeData()){
            mPvReasonBean.currentItemState = "1";
        }else {
            mPvReasonBean.currentItemState = "2";
        }
        // 判定曝光
        if(mPvReasonBean.itemExposed){
            mPvReasonBean.pvReason = "success";
            return;
        }
        // 判定首请求返回
        if(mPvReasonBean.firstResultEnable){
            // 首请求返回且底部处于网络异常状态
            if (TextUtils.equals(mPvReasonBean.currentItemState, "3")){
                mPvReasonBean.pvReason = "net_error";
                return;
            }
            // 首请求返回时依然在屏外
            if (position > 0){
                mPvReasonBean.pvReason = "out_screen";
                return;
            }
            if (mPvReasonBean.netResponseZero){
                mPvReasonBean.pvReason = "net_response_no_data";
            }else {
                mPvReasonBean.pvReason = "net_response_no_cache";
            }
            return;
        }
        // 一直没有成功
        mPvReasonBean.pvReason = "first_req_not_response";
    }

    /**
     * Removal first turns off add animation, then removes the position from the ad manager's
     * inserted set and shifts the later ad positions, and only then removes the row, so the
     * manager's indexes match the list afterwards. Exposure and dynamic playback are recomputed
     * one second later on the list's queue. Without removal the item is marked isFeedback and
     * rebound. Both paths drop the id from click exposure and send a preload report with isSuccess
     * false and inDB true.
     */
    private void doFeedBack(int position, String contentId, UgcSdkDoubleColumnInfo info) {
        if (isFeedbackRemove(info)) {
            setCustomAddAnimation(0, false);
            mAdsManager.removeInsertedPosition(position);
            mAdsManager.shiftAdsAfterRemoval(position);
            mWrapper.removeData(position);
            mRecyclerView.postDelayed(() -> {
                onCalExpose("feedback", false);
                if (mDynamicBizController != null) {
                    mDynamicBizController.postPlay();
                }
            }, 1000L);
        } else {
            if (info != null) {
                info.isFeedback = true;
            }
            mWrapper.notifyItemChanged(position);
        }
        removeClickFromExpose(contentId);
        reportDoublePreload(info, false, true);
    }

    /**
     * Returns 0 outside slide-large-card mix, so loadDataWithType requests at once; 1000 ms when
     * the config has not loaded; otherwise the configured delay.
     */
    private int getDelayRequestRecommendTime() {
        if (!isSlideLargeCardMix()) {
            return 0;
        }
        UgcSdkConfigOutput config = MagazineConfig.getInstance().config;
        if (config == null) {
            return 1000;
        }
        return config.slideCardDelayRequestRecommendTime;
    }

    /**
     * When cancelScrollWithJump is true, the bean uses the view's on-screen rect with square
     * corners, or is null without a view or url. Otherwise ScrollUtils builds it from the view and
     * the toolbar height. cancelScrollWithJump is false in this class.
     */
    private ImageBean getNewImageBean(View view, String url) {
        if (cancelScrollWithJump()) {
            if (view != null && url != null) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                ImageBean bean = new ImageBean(rect.top, rect.left, rect.width(), view.getHeight(), url);
                bean.shapeType = "cover_sharp_no_corner";
                return bean;
            }
            return null;
        }
        return ScrollUtils.createCoverBean(view, url, ScrollUtils.getToolbarHeight(this));
    }

    /**
     * Moves the staged page into the wrapper. It clears the data and this scene's ad report cache,
     * adds a copy of mPreDataList, and optionally splices in ads. It then clears the staging list,
     * marks real data and redraws. Without a wrapper or with an empty stage nothing happens.
     */
    private void handlePreData(boolean insertAd) {
        if (mWrapper == null) {
            return;
        }
        if (Utils.isEmpty(mPreDataList)) {
            return;
        }
        mIsFakeData = false;
        // clearData runs before addData, so the page replaces placeholders or an older page
        // instead of being appended to them.
        mWrapper.clearData();
        clearAdCountByScene();
        ArrayList<UgcSdkDoubleColumnInfo> preDataList = new ArrayList<>(mPreDataList);
        mWrapper.addData(preDataList);
        if (insertAd) {
            insertAdData(false);
        }
        // The list is cached for the entry video only when the ad config's useServer is 2, and after ads
        // are inserted so it sees the final list.
        if (getUgcSdkConfigAdBean() != null && getUgcSdkConfigAdBean().useServer == 2) {
            List dataList = mWrapper.getDataList();
            UgcSdkDoubleColumnCacheHelper.putAdCacheData(
                    UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey),
                    getCurrentHostEntrance(), dataList);
        }
        mPreDataList = null;
        mHasRealData = true;
        mWrapper.notifyDataSetChanged();
    }

    /**
     * Only the first call stamps the current time; later calls keep that value. The public latch
     * mHasFirstAdExposureEd is never cleared in this class.
     */
    public void setFirstAdExposureTime() {
        if (!mHasFirstAdExposureEd) {
            setFirstAdExposureTime(System.currentTimeMillis());
            mHasFirstAdExposureEd = true;
        }
    }

    public void setFirstAdExposureTime(long firstAdExposureTime) {
        mFirstAdExposureTime = firstAdExposureTime;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ColorModeDispatcher.dispatchColorMode(this, mHashCodeKey);
        if (!misNoBackground && mRoot != null && mMask != null) {
            for (int index = mRecyclerView.getItemDecorationCount() - 1; index >= 0; index--) {
                mRecyclerView.removeItemDecorationAt(index);
            }
            mRecyclerView.addItemDecoration(new DoubleColumnItemDecoration(mHashCodeKey, misNoBackground));

            if (NightModeUtils.isColumnNightMode(mHashCodeKey)) {
                mRoot.setBackgroundResource(R.color.kxk_color_bg_page_double_column_dark);
                mMask.setBackgroundResource(R.color.kxk_sdk_lib_black);
            } else {
                mRoot.setBackgroundResource(R.color.kxk_color_bg_page_double_column_light);
                mMask.setBackgroundResource(R.color.kxk_sdk_lib_white);
            }

        }
    }

    /**
     * Only items with an online video are pre-connected, using the video's play url.
     */
    protected void preConnect(UgcSdkDoubleColumnInfo doubleInfo) {
        if (doubleInfo == null) {
            return;
        }
        OnlineVideo onlineVideo = doubleInfo.onlineVideo;
        if (onlineVideo == null) {
            return;
        }
        preConnect(onlineVideo.getPlayUrl());
    }

    /**
     * Opens a connection to the play url's host early, on a pool thread. The gray-test switch only
     * blocks when a strategy exists and its preConnectOpen is not "1"; with no strategy,
     * pre-connect is allowed. A url whose scheme or host cannot be parsed is skipped after a log
     * line.
     */
    public void preConnect(String url) {
        String host = null;
        String scheme = null;
        if (StringUtils2.isEmpty(url)) {
            VideoLog.info("preConnect", "can not preConnect url is empty ");
            return;
        }

        UgcSdkConfigOutput.MagazineGrayTestStrategy str = null;
        UgcSdkConfigOutput config = MagazineConfig.getInstance().config;
        if (config != null && config.magazineGrayTestStrategy != null) {
            str = config.magazineGrayTestStrategy;
        }
        if (str != null) {
            if (!"1".equals(str.preConnectOpen)) {
                VideoLog.info("preConnect", "can not preConnect for not enable ");
                return;
            }
        }


        try {
            Uri uri = Uri.parse(url);
            scheme = uri.getScheme();
            host = uri.getHost();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            VideoLog.info("preConnect", "can not preConnect scheme : " + scheme + "  domain : "
                    + host);
            return;
        }

        // 子线程调用
        String finalHost = host;
        // Effectively-final copies for the Runnable; a failing proxy call is only logged and does
        // not reach the caller.
        String finalScheme = scheme;
        ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PlayContext.getVideoProxyManagerByModule("com.kaixinkan.ugc.video")
                            .preconnect(finalScheme, finalHost);
                } catch (Exception e) {
                    VideoLog.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Callbacks to the hosting page; every method has a no-op default, so a host overrides only
     * what it needs. A null getTitleBarLayout makes every long click pass the title-bar overlap
     * check in isInterestLongClickValid.
     */
    @Keep
    public interface IUgcSdkDoubleColumnInterface {

        default void onCanScrollVerticallyChange(boolean canScrollVertically) {}

        default void onPreDataSuccess() {}

        default void notifyNetErrorPageVisibleChange(int visibility) {}

        default View getTitleBarLayout() {
            return null;
        }
    }
    /**
     * 处理搜索卡
     */
    private void handleSearchCardExpose() {
        // Counts one search card exposure in three places: a persisted count stored with today's
        // date under the key plus "_date"; two rolling records bounded by refresh time and by
        // non-click count; and the in-session counter in shownCounters. init seeds the session
        // counter with 0. If it is missing, the method logs and returns without counting.
        SearchCardConfig cardConfig = SearchCardConfig.InstanceHolder.INSTANCE;
        // 获取当前曝光次数
        int shownCount = cardConfig.getShownCount("type_search_card");
        shownCount = shownCount + 1;
        // 记录曝光次数，保存到SP
        try {
            String key = "type_search_card" + "_key_search_card_max_shown_count";
            SpUtils.putString(key + "_date", cardConfig.defaultCondition.getToday());
            SpUtils.putInt(key, shownCount);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        final SearchCardConfig finalConfig = SearchCardConfig.InstanceHolder.INSTANCE;
        SearchCardConfig.recordShown("type_search_card", "_exposure_non_click",
                MagazineConfig.getInstance().getSearchCardRefreshTime(),
                finalConfig.cardCondition);

        // 无点击连续刷新次数统计
        SearchCardConfig.recordShown("type_search_card", "_continuous_non_click",
                MagazineConfig.getInstance().getSearchCardNotClickCount(),
                finalConfig.defaultCondition);

        // 记录卡片本次会话内的弹出次数
        final Integer sessionCount = (Integer) finalConfig.shownCounters.get("type_search_card");
        if (sessionCount == null) {
            VideoLog.error("SearchCard", "Session counter not initialized for: type_search_card");
            return;
        }

        finalConfig.shownCounters.put("type_search_card", sessionCount + 1);
    }
    /**
     * Returns true when any item within three positions of event.count, but not that position
     * itself, has an online video of type 11; the event handler then skips the search term. The
     * range is clamped to the list: count 1 with 20 items checks 0, 2, 3 and 4.
     */
    private boolean isHasSearchPosition(SearchWordEvent searchWrod) {
        // 左右各遍历3个
        final int forCount = 3;
        if (mUgcSdkDoubleColumnAdapter == null || Utils.isEmpty(mUgcSdkDoubleColumnAdapter.getDataList())) {
            return false;
        }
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
    /**
     * Decides whether a long click on a cover near the title bar counts. Without a host interface,
     * a title bar or a measured view, it passes. If the two rects overlap, it passes only when the
     * gap between their bottom edges is more than 40% of the view height. Bottoms 600 and 500 with
     * height 200 give 50%, valid; bottoms 560 and 500 give 30%, rejected.
     */
    private boolean isInterestLongClickValid(View longClickView) {
        // 如果这个容器，没有实现{@link IUgcSdkDoubleColumnInterface},
        // 即无法反馈getTitleBarLayout()，那么则不需要处理。
        final View titleBarView;
        if (mIUgcSdkDoubleColumnInterface == null
                || (titleBarView = mIUgcSdkDoubleColumnInterface.getTitleBarLayout()) == null) {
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
            if (count > 1) {
                return true;
            }
        }
        return false;
    }
    /**
     * Retry button: loads the first page, then both ad preloads; each call keeps its own guards
     * (mLoading, mHasPreAdsReq), so a retry while a load is running does not request data again.
     */
    public void handleNetErrorRetryClick() {
        loadPreData();
        loadPreAds();
        loadPreMixAds();
    }

    /**
     * Goes through the unlock flow first; the system settings screen opens from the unlock
     * callback, and only when a context is held.
     */
    public void jumpToSettingActivity() {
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
    /**
     * Runs on a pool thread, started by adExposureReport. The refresh count sent is the video's
     * count minus one, floored at 0: 3 gives 2, and 0 gives 0. Before the reports are sent, the
     * video is tagged with its absolute position and host entrance and cached under host entrance
     * plus "_" plus the first-enter video id. Unlock options are parsed as an int, defaulting to
     * 0.
     */
    private void doAdExposureReport(OnlineVideo video, int adAbsPosition) {
        String ads = JsonUtils2.toJson(video.ad);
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
    /**
     * Used by handleExpose when it has to hop to the main thread to drop the cached copy of an
     * exposed ad.
     */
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
    /**
     * Runs 50 ms after the slide: jumps to the top, then re-reads the target's screen top into the
     * bean before notifying the slide listener, because the item moved.
     */
    private void slideListToTop(View parentView, int[] locations, ImageBean imageBean) {
        mRecyclerView.scrollTo(0, 0);
        parentView.getLocationOnScreen(locations);
        imageBean.top = locations[1];
        if (mIAggregationPageSlideListener != null) {
            mIAggregationPageSlideListener.onListSlidedOver(imageBean);
        }
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "getNewImageBean + position < 2: " + imageBean.toString());
    }
    /**
     * Same as slideListToTop for rows near the end: scrolls down by the given distance, then
     * refreshes the bean's top before notifying.
     */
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
    /**
     * Re-evaluates auto cards with the current visibility; onDataChanged posts it so it runs after
     * the new rows are laid out.
     */
    private void calAutoCardPlayCallback() {
        calAutoCardPlayByVisible(mVisibleToUser);
    }
    /**
     * 此列表是否还有更多数据
     */
    private void applyHasMore(boolean hasMore) {
        // The footer's load-more and loading row follow the flag. mHasMore is stored even without
        // a wrapper, so loadMoreData still respects it.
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
        // notifyLoading comes first, so the mLoading guards in loadMoreData and loadPreData reject
        // overlapping requests. With request optimization on and the host not scrolled past the
        // threshold, the work goes to requestSlideCardPreload, which is empty in this class.
        // Otherwise the request is made now, or after the configured delay for slide-large-card
        // mix; in both mix paths mIsMixForbiddenInsertAd is set, so insertAdData inserts nothing.
        notifyLoading(true, type);
        // 更新当前的加载状态
        mLoadType = type;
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

        // First load (0) and refresh (1) clear the secondary video cache; load more (2) keeps it.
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
        // Both cache loaders return false in this class. A subclass hit ends the call without any
        // network request and without reporting a data request.
        mIsHasPreloadData = loadLargeCardPreWithCache(true, 1);
        if (mIsHasPreloadData) {
            return;
        }
        UgcSdkDoubleColumnReportHelper.onReportDataRequest(System.currentTimeMillis(), 1,
                getCurrentHostEntrance(), UgcSdkDoubleColumnConfigManager.getInstance()
                        .getDoubleColumnSessionId(mHashCodeKey));
        // Only a real network load sends data-request report 1 and calls the timeout hook, which
        // is empty here.
        loadDataWithType(0);
        loadWithTimeout();
    }

    /**
     * 移动点击的item到可视区域
     */
    private void moveItemToScreen(View itemView) {
        // Two cases, chosen by the item's global top. Below mid-screen, the list scrolls up by the
        // hidden share of the item: height 400 at 70% visible scrolls 120 px. Otherwise
        // rect.bottom minus the height is used as the item top; if that is above the toolbar
        // bottom, the list scrolls by the difference, so a top of 50 with a toolbar of 150 scrolls
        // by -100. Errors are only logged.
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
                if (rect.top > ScreenUtils.getScreenHeight(itemView.getContext()) / 2) {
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
        // Remembers the cover for onDoubleColumnCoverShowEvent and builds the bean from the item
        // view. It then overwrites left, width and height with the cover's own screen position and
        // size. Unless cancelScrollWithJump is true, the move into view is posted 500 ms later, so
        // the returned bean holds the position at tap time. Returns null if the list, item view or
        // cover is missing.
        if (mRecyclerView != null && parentView != null && imageView != null) {
            mClickCover = imageView;
            ImageBean imageBean = getNewImageBean(parentView, imagePath);
            int[] locations = new int[2];
            imageView.getLocationOnScreen(locations);
            imageBean.left = locations[0];
            imageBean.width = imageView.getWidth();
            imageBean.height = imageView.getHeight();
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
        // Only load type 2 reaches the onMagazineDetailLoadMore hook. The third argument becomes
        // that hook's type: 1 from success paths, and 1 or 2 from a load-more failure.
        if (loadType == 2) {
            onMagazineDetailLoadMore(loadData, mAdsInsertInterval);
        }
    }

    /**
     * 对视频进行post/delete 点赞请求
     *
     */
    private void onLikePost(boolean isToLike, OnlineVideo video) {
        // LikeController is created on first use with a null argument and reused for later likes
        // and unlikes.
        if (video == null) {
            return;
        }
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
        // Clears isNeedRefreshSearchTerm on every item; the search-term event then sets it on a
        // single item.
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
        // Only acts when offset is 0, turning add animation on or off. onAdsSuccess passes the ad
        // count, so a nonzero count leaves the current setting.
        if (offset == 0) {
            if (mUgcSdkDoubleColumnDefaultItemAnimator != null) {
                mUgcSdkDoubleColumnDefaultItemAnimator.animationDisabled = !animation;
            }
        }
    }
    /**
     * Used for host-driven scrolls. It finds the last row worth an ad request and asks
     * handleRequestAds about that row and the one before it. Position 0 or below and a missing
     * layout manager stop it.
     */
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
        // The backward walk only runs for positions up to 7; a larger position is used as it is.
        // Double-line mode needs a fully visible row, and other modes need any visible share.
        // Position 5 with row 5 off screen and row 4 visible requests at 4 and 3. If nothing
        // qualifies the walk ends at -1 and no request is made.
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
        // Decides whether the row at adsPositionReq should trigger an ad request. Non-data rows,
        // reserved positions, a missing config and placeholder rows all stop it.
        if (mWrapper == null || mAdsManager == null) {
            return;
        }
        if (!(mWrapper.getData(adsPositionReq) instanceof UgcSdkDoubleColumnInfo)) {
            // 数据源类型不对的情况，这里不处理
            return;
        }
        // A reserved position has already triggered a request, so it is not requested again; in
        // this class only refreshData clears the reserved set.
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
        // With preload data present, only requests after a scroll state change pass. The scroll
        // listener sets mScrollByUser, and this class never clears it.
        if (!mScrollByUser && isHasPreloadData) {
            // 不是用户滑动而触发的请求，则返回
            VideoLog.error("UgcSdkDoubleColumnBaseView", "handleRequestAds return for not scroll by user");
            return;
        }

        // adOffset is the row's offset inside an ad cycle, as tracked by the manager. An ad row
        // may request while its offset is below the per-cycle ad count; a video row only at offset
        // 0.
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
        // Two ads are asked for when at least two slots remain in the cycle: 2 per cycle at offset
        // 0 gives true, and at offset 1 false. In a non-default double-line mode, a single-ad
        // request goes out with allow false.
        boolean isRequestDoubleAd = selectedAdCountPerCycle - adOffset >= 2;
        boolean allow = true;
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
        // Without network, only refresh result -1 is shown and everything else is left as it is.
        // Otherwise the ad manager's reserved, usable and inserted records are cleared, and
        // mHasPreAdsReq and the mix insertion ban are lifted, so the pre-ad requests run again.
        // The ads are requested before the list request, and the wrapper's ad state is reset.
        if (!NetworkUtils2.isNetworkConnected()) {
            mIsRefreshing = false;
            mUgcSdkDoubleRefreshHelper.showResult(-1);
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

    /**
     * 给双列的第一行数据做个遮罩
     *
     * @param nestedLayout NestedScrollLayout
     */
    private void setTopMask(NestedScrollLayout nestedLayout) {
        // Keeps the mask over the first row while the list is pulled down: its height is the drag
        // distance plus the first child's top minus the configured first-line padding. That top is
        // measured once, at the first non-negative drag with children, and kept in a one-element
        // array so the lambda can update it. Negative drags are ignored, and only a
        // UgcSdkExposeRecyclerView reports drags.
        if (misNoBackground || mLayoutManager == null || mMask == null) {
            return;
        }
        final int firstPaddingTop = UgcSdkDoubleColumnConfigManager.getInstance()
                .getFirstLinePaddingTop(mHashCodeKey);
        final int[] firstTop = {-1};
        if (mRecyclerView instanceof UgcSdkExposeRecyclerView) {
            final UgcSdkExposeRecyclerView exposeRv = (UgcSdkExposeRecyclerView) mRecyclerView;
            exposeRv.setTranslationListener((dragY) -> {
                if (dragY < 0) {
                    return;
                }
                if (mLayoutManager != null && mLayoutManager.getChildCount() > 0 && firstTop[0] == -1) {
                    final View view = mLayoutManager.getChildAt(0);
                    if (view != null) {
                        firstTop[0] = view.getTop() - firstPaddingTop;
                    }
                }
                VViewUtils.setHeight(mMask, (int) dragY + firstTop[0]);
                VideoLog.debug("UgcSdkDoubleColumnBaseView", "OnTransContent: " + dragY);
            });
        }
    }

    /**
     * Tells the host only when the error page was showing, then shows the list and hides the error
     * page.
     */
    protected void showContent() {
        if (mNetErrorPage != null && mNetErrorPage.getVisibility() != View.GONE) {
            notifyNetErrorPageVisibleChange(View.GONE);
        }
        ViewUtils2.setViewVisibility(mRecyclerView, View.VISIBLE);
        ViewUtils2.setViewVisibility(mNetErrorPage, View.GONE);
    }

    /**
     * Inflates the floating refresh button into the container and fades and scales its shadow in
     * over 300 ms. A tap does nothing while the footer helper is not ready. Otherwise it reports
     * the tap, scrolls smoothly to the top and spins the icon once. It refreshes at once if the
     * list was already at offset 0, or sets mCanRefreshData so the scroll listener refreshes on
     * reaching the top.
     */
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
            public void onSingleClick(View v) {
                // The offset is read before the smooth scroll starts, so it tells whether the list
                // was at the top when tapped.
                int scrollOffset = 0;
                if (mRecyclerView != null) {
                    scrollOffset = mRecyclerView.computeVerticalScrollOffset();
                }
                if (!mUgcSdkDoubleRefreshHelper.ready) {
                    return;
                }
                UgcSdkDoubleColumnReportHelper
                        .onReportDoubleColumnRefreshClick(UgcSdkDoubleColumnConfigManager.getInstance()
                                        .getHostEntrance(mHashCodeKey),
                                UgcSdkDoubleColumnConfigManager.getInstance()
                                        .getDoubleColumnSessionId(mHashCodeKey));
                mIsRefreshing = true;
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
                ObjectAnimator rotate =
                        ObjectAnimator.ofFloat(fabButton, "rotation", 0F, 360F);
                rotate.setDuration(500);
                rotate.setInterpolator(new CubicBezierInterpolator(0.4F, 0, 0.6F, 1));
                rotate.start();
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

    /**
     * Hides the list and looks up the error page on first use. The page is configured and shown
     * only when it is not already visible, so repeat calls do not rebind its buttons or notify the
     * host again. Retry reloads data and ads; the second button opens system settings through the
     * unlock flow.
     */
    protected void showNetErrorPage() {
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "showNetErrorPage");
        ViewUtils2.setViewVisibility(mRecyclerView, View.GONE);
        if (mNetErrorPage == null) {
            mNetErrorPage = (CommonVNetErrorPageView) findViewById(R.id.kxk_sdk_small_double_column_net_error_page);
        }
        if (mNetErrorPage != null && mNetErrorPage.getVisibility() != View.VISIBLE) {
            mNetErrorPage.setForceColorMode(UgcSdkDoubleColumnConfigManager.getInstance()
                    .getForceColorMode(mHashCodeKey));
            mNetErrorPage.setText(ResourceUtils.getString(R.string.kxk_sdk_origin_net_error_tips));
            mNetErrorPage.setButtons(ResourceUtils.getString(R.string.vv_base_origin_net_retry),
                    ResourceUtils.getString(R.string.vv_base_origin_net_error_setting), new BaseClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            handleNetErrorRetryClick();
                        }
                    }, new BaseClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            jumpToSettingActivity();
                        }
                    });
            notifyNetErrorPageVisibleChange(View.VISIBLE);
            mNetErrorPage.show();
            ViewUtils2.setViewVisibility(mNetErrorPage, View.VISIBLE);
        }
    }

    /**
     * Stores the on-screen order index in the item's preload bean, then lets the footer try its ad
     * exposure. If a footer ad is showing, onCollectionFooterVisible is called first.
     */
    private void updatePositionOnScreen(UgcSdkDoubleColumnInfo columnInfo, int position) {
        if (columnInfo != null && columnInfo.doublePreloadBean != null) {
            columnInfo.doublePreloadBean.positionOnScreen = position;
        }
        if (mWrapper.isAdShowing()) {
            onCollectionFooterVisible();
        }
        mWrapper.tryExposeFooterAd();
    }

    /**
     * Reports an ad at most once per item: hasAdReported is set before the video and ad checks, so
     * an item found without an ad is never checked again. Placeholders are skipped. The first
     * report stamps the first ad exposure time, and the report itself runs on a pool thread.
     */
    protected void adExposureReport(final int adAbsPosition, Object object) {
        if (!(object instanceof UgcSdkDoubleColumnInfo)) {
            return;
        }
        final UgcSdkDoubleColumnInfo columnInfo = (UgcSdkDoubleColumnInfo) object;
        if (columnInfo.itemType == -1) {
            return;
        }
        if (columnInfo.hasAdReported) {
            return;
        }
        columnInfo.hasAdReported = true;
        final OnlineVideo video = columnInfo.onlineVideo;
        if (video == null) {
            return;
        }
        if (video.ad == null) {
            return;
        }
        setFirstAdExposureTime();
        ExecutorUtils.getThreadPoolExecutor().execute(() -> doAdExposureReport(video, adAbsPosition));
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

    /**
     * Turns a response into list items. This class returns an empty list, which makes
     * onDataChanged treat every response as no data unless a subclass overrides it.
     */
    protected List<UgcSdkDoubleColumnInfo> getUgcSdkDoubleColumnInfoList(T data) {
        return new ArrayList<>();
    }

    /**
     * True only for the slide-large-card and lock-screen entrances when the switch is 1. The
     * switch comes from the gray strategy when present, else from the stored
     * "large_card_ad_use_cache" value, default 0.
     */
    protected boolean firstReqUseUnExposedAdData() {
        final UgcSdkConfigOutput config = MagazineConfig.getInstance().config;
        if (config != null && config.magazineGrayTestStrategy != null) {
            if (1 != config.magazineGrayTestStrategy.useUnexposedAd) {
                return false;
            }
        } else {
            if (1 != SpUtils.getInt("large_card_ad_use_cache", 0)) {
                return false;
            }
        }
        String currentHostEntrance = getCurrentHostEntrance();
        return TextUtils.equals(currentHostEntrance, "magazine_slide_large_card")
                || TextUtils.equals(currentHostEntrance, "magazine_lock_screen_page");
    }

    /**
     * Fixed at 1 in this class; canServerRequestAd compares against it, and every ad request
     * passes it.
     */
    public int getRefreshCount() {
        return 1;
    }

    /**
     * Whether the app itself requests ads for a load type; no config means yes. It is no when a
     * new-aggregation page has an ad position but is not V2, when the server supplies ads, or when
     * useServer is 2 and the load is a refresh (1) or load more (2).
     */
    public boolean canAppRequestAd(int loadType) {
        final UgcSdkConfigAdBean adBean = getUgcSdkConfigAdBean();
        if (adBean == null) {
            return true;
        }
        if (!TextUtils.isEmpty(adBean.adPositionId)
                && UgcSdkDoubleColumnConfigManager.getInstance().isNewAggregation(mHashCodeKey)
                && !mIsNewAggregationV2) {
            // 新聚合配置了广告位，但不是新聚合 V2
            return false;
        }
        if (canServerRequestAd(adBean)) {
            return false;
        }
        if (adBean.useServer == 2
                && (loadType == 1 || loadType == 2)) {
            return false;
        }
        return true;
    }

    /**
     * Server ads need a mix array and a useServer other than 0. Slide-large-card entrances then
     * always qualify. Others are excluded when the refresh count is 1 and useServer is 2; with
     * getRefreshCount fixed at 1 here, useServer 2 only qualifies on those entrances.
     */
    public boolean canServerRequestAd(UgcSdkConfigAdBean adBean) {
        if (adBean == null || adBean.doubleColumnMixArray == null) {
            return false;
        }

        if (adBean.useServer == 0) {
            return false;
        }
        if (isSlideLargeCard()) {
            return true;
        }
        final int requestCount = getRefreshCount();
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
        if (event.enabled && (event.mode == 1
                || event.mode == 2)) {
            // The flags are set before refreshData: mIsRefreshing blocks ad insertion until the
            // refresh returns, mRefreshForChangeMode hides that refresh's result toast, and
            // mHasChangedMode makes the next visible state hide the keyboard.
            mIsRefreshing = true;
            mRefreshForChangeMode = true;
            mHasChangedMode = true;
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }
            refreshData();
        }
    }

    protected void calExitItem(Map<String, UgcSdkDoubleColumnInfo> copy) {
    }

    /**
     * Clears the cached ad videos stored under host entrance plus "_" plus first-enter video id,
     * the key doAdExposureReport writes under.
     */
    protected void clearAdCountByScene() {
        UgcSdkDoubleColumnAdReportHelper.removeAdVideoCache(
                getCurrentHostEntrance() + "_" + UgcSdkDoubleColumnConfigManager.getInstance()
                        .getFirstEnterVideoId(mHashCodeKey));
    }

    protected void calScrollSpeed() {
    }

    /**
     * The second argument is used as a list index to check first, and a match there is handled
     * directly. Otherwise the list is scanned from the end, so removing a matching row does not
     * shift rows still to be checked. It returns early without a wrapper, id or ads manager, or
     * when the index is past the list.
     */
    public void feedback(String cid, int loadType) {
        if (mWrapper == null || StringUtils2.isEmpty(cid)) {
            return;
        }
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
        if (TextUtils.equals(cid, exId)) {
            doFeedBack(loadType, exId, info);
        } else {
            for (int i = mWrapper.getDataList().size() - 1; i >= 0; i--) {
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

    /**
     * Only for a mix ad item while a page is staged. Each staged ad keeps its own ad ext as
     * ctrInfo, and each staged non-ad video takes the ext of the given mix ad; both are stored as
     * JSON.
     */
    public void addMixCtrInfo(UgcSdkDoubleColumnInfo item) {
        if (Utils.isEmpty(mPreDataList)) {
            return;
        }
        if (!item.isMixAd) {
            return;
        }
        for (UgcSdkDoubleColumnInfo dataModel : mPreDataList) {
            if (dataModel.onlineVideo != null) {
                if (dataModel.onlineVideo.isAdsType()) {
                    AdsItem ads = dataModel.onlineVideo.getAd();
                    if (ads != null && ads.ext != null) {
                        dataModel.onlineVideo.ctrInfo = JsonUtils2.toJson(ads.ext);
                    }
                } else {
                    AdsItem ads = item.onlineVideo.getAd();
                    dataModel.onlineVideo.ctrInfo = JsonUtils2.toJson(ads.ext);
                }
            }
        }
    }

    public UgcSdkConfigAdBean getUgcSdkConfigAdBean() {
        return AdConfigUtils.getAdConfigForType(MagazineTypeMap.getTypeId(UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey)), mIsNewAggregationV2);
    }

    /**
     * True when ad requests wait for a scroll. That needs the switch on (from the gray strategy,
     * else the stored "large_card_ad_request_when_scroll"), a slide-large-card or lock-screen
     * entrance that is not in mix, and a first ad position above 1.
     */
    protected boolean delayReqAdsWhenScroll() {
        final UgcSdkConfigOutput config = MagazineConfig.getInstance().config;
        if (config != null && config.magazineGrayTestStrategy != null) {
            if (1 != config.magazineGrayTestStrategy.slideCardAdRequestType) {
                return false;
            }
        } else {
            if (1 != SpUtils.getInt("large_card_ad_request_when_scroll", 0)) {
                return false;
            }
        }
        String currentHostEntrance = getCurrentHostEntrance();
        if (TextUtils.equals(currentHostEntrance, "magazine_slide_large_card")
                || TextUtils.equals(currentHostEntrance, "magazine_lock_screen_page")) {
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
        return bean.firstPosition > 1;
    }

    public String getCurrentHostEntrance() {
        return UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the shared scroll tracker before normal dispatch; the dispatch
        // result is returned unchanged.
        DoubleColumnScrollTracker.getInstance().onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public int getSlideCardScroll() {
        return mSlideCardScrollY;
    }

    protected boolean cancelScrollWithJump() {
        return false;
    }

    /**
     * Same signed POST setup as reallyLoadData, but with a caller-chosen url and response type.
     * The request id is kept only when started with a FragmentActivity, so reset can cancel it.
     */
    public void doLoadData(String url, Class<? extends IServerResponse> z) {
        final UrlConfig builder =
                new UrlConfig(url)
                        .setSign()
                        .usePost()
                        .setMonitor()
                        .setIgnoreBlock()
                        .setResponseType(z)
                        .build();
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

    /**
     * Picks the load type a callback belongs to. When refresh (1) and load more (2) are both
     * marked as loading it returns 2; otherwise it returns the last type passed to
     * loadDataWithType.
     */
    public int getCorrectedType() {
        final int appRequestCount = 2;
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

    /**
     * Returns a new list without nulls and type 2 items; an empty or null input is returned as it
     * is.
     */
    public List<UgcSdkDoubleColumnInfo> getDuplicateADRemovalResult(List<UgcSdkDoubleColumnInfo> preDataList) {
        if (Utils.isEmpty(preDataList)) {
            return preDataList;
        }
        List<UgcSdkDoubleColumnInfo> result = new ArrayList<>();
        for (UgcSdkDoubleColumnInfo data : preDataList) {
            if (data != null && data.itemType != 2) {
                result.add(data);
            }
        }
        return result;
    }

    /**
     * Item exposure report, run as a main-thread task for each visible row found by onCalExpose.
     * Placeholders (-1) and type 7 cards are skipped, and hasReported makes each item report only
     * once. It marks the pv reason bean as exposed, stamps the collection id and sends one expose
     * report. A search card (magazine type "8") also updates the search card counters the first
     * time.
     */
    protected void handleExpose(View view, int position, Object videodetailinfo) {
        if (!(videodetailinfo instanceof UgcSdkDoubleColumnInfo)) {
            return;
        }
        UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo = (UgcSdkDoubleColumnInfo) videodetailinfo;
        int itemType = ugcSdkDoubleColumnInfo.itemType;
        if (itemType == -1 || itemType == 7) {
            return;
        }

        if(ugcSdkDoubleColumnInfo.hasReported) {
            return;
        }
        mPvReasonBean.itemExposed = true;

        ugcSdkDoubleColumnInfo.hasReported = true;

        String contentId = UgcSdkDoubleColumnReportHelper.getContentId(ugcSdkDoubleColumnInfo);
        String magazineType = UgcSdkDoubleColumnReportHelper.getMagazineType(ugcSdkDoubleColumnInfo);
        int isCover = 0;
        String ugcReqId = null;
        String traceId = "";
        String hostSource = null;
        String coverId = "";
        String interestTagCode = null;
        String catShowCard = null;
        OnlineVideo onlineVideo = ugcSdkDoubleColumnInfo.onlineVideo;
        if (onlineVideo != null) {
            InterestTagBean interestTagBO = onlineVideo.interestTagBO;
            interestTagCode = interestTagBO != null ? interestTagBO.tagCode : null;
            // isCover is 1 when the video has a dynamic cover url, else 0.
            isCover = StringUtils2.isEmpty(onlineVideo.getDoubleColumnDynamicCoverUrl()) ? 0 : 1;
            ugcReqId = onlineVideo.ugcReqId;
            traceId = onlineVideo.traceId;
            hostSource = onlineVideo.hostSource;
            catShowCard = onlineVideo.ctrInfo;
            coverId = onlineVideo.getCoverId();
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "handleExpose:,>>>" + ugcSdkDoubleColumnInfo.onlineVideo.videoId + ">>>" + isCover + "==title==" + ugcSdkDoubleColumnInfo.onlineVideo.title  +"==refreshCount==" + ugcSdkDoubleColumnInfo.onlineVideo.refreshCount);
        }
        String searchCardJsonData = null;
        if(!Utils.isEmpty(ugcSdkDoubleColumnInfo.searchCardWords)){
            searchCardJsonData = JsonUtils2.toJson(ugcSdkDoubleColumnInfo.searchCardWords);
        }
        ugcSdkDoubleColumnInfo.collectionId = UgcSdkDoubleColumnConfigManager.getInstance().getCollectionId(mHashCodeKey);
        boolean isSearchCardType = TextUtils.equals(magazineType, "8");
        if(!isSearchCardType || (isSearchCardType && !ugcSdkDoubleColumnInfo.hasExposeSearchCard)) {
            UgcSdkDoubleColumnReportHelper.onReportDoubleColumnItemExpose(contentId, position, magazineType, getCurrentHostEntrance(), isCover,
                    ugcReqId, traceId, UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey), hostSource, catShowCard, coverId, interestTagCode, ugcSdkDoubleColumnInfo.collectionId, searchCardJsonData, UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(mHashCodeKey), (onlineVideo != null && onlineVideo.isLargeCardPreLoad), ugcSdkDoubleColumnInfo, null, null, getOriginalSource());
            if (isSearchCardType) {
                ugcSdkDoubleColumnInfo.hasExposeSearchCard = true;
                handleSearchCardExpose();
            }
        }
        onItemExpose(view, position, ugcSdkDoubleColumnInfo);
        DoubleColumnExposeRecordManager.getInstance().bindDoubleColumnInfo(ugcSdkDoubleColumnInfo,getCurrentHostEntrance());
        //首个广告卡片曝光时，处理未曝光的广告缓存数据
        if (!mHasRemoveUnExposeAds) {
            if (ugcSdkDoubleColumnInfo.itemType == 2
                    && firstReqUseUnExposedAdData()) {
                // The latch is set before the removal, so only the first exposed ad clears cached
                // unexposed ads. Off the main thread, the removal is handed to it.
                mHasRemoveUnExposeAds = true;
                if (ExecutorUtils.isMainThread()) {
                    DoubleColumnAdCacheManager.getInstance().removeAdCacheData(UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey), getCurrentHostEntrance(), ugcSdkDoubleColumnInfo);
                } else {
                    ExecutorUtils.getMainThreadExecutor().execute(() -> {
                        removeExposedAdCache(ugcSdkDoubleColumnInfo);
                    });
                }
            }
        }
    }

    protected void handleOnFailure(NetException exception) {

    }

    protected void handlePreSuccessData(T data, int reqMode) {

    }

    protected void handlerPreSuccess(NetResponse<T> response) {

    }

    /**
     * Runs once. The builder is registered under mHashCodeKey before anything reads host entrance,
     * session id or flags from the config manager. It then inflates the layout, attaches the
     * RecyclerView, wraps the adapter in the footer wrapper, adds the exposure scroll listener,
     * and creates the ad managers, which need the wrapper. Data is requested here only when the
     * config says to load on init.
     */
    public void init(final UgcSdkDoubleColumnConfigBuilder builder) {
        if (mHasInit) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "init return for has init");
            return;
        }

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
            UgcSdkDoubleColumnConfigManager.getInstance().addDoubleColumnConfig(mHashCodeKey, builder);
            UgcSessionIdManager.SessionIdManagerHolder.getInstance().setSessionId(builder.getSessionId());
        }
        SearchCardConfig searchCardConfig = SearchCardConfig.InstanceHolder.INSTANCE;
        // Search card state is shared. init clears its shown flag and seeds the session counter
        // that handleSearchCardExpose increments.
        searchCardConfig.hasShown = false;
        searchCardConfig.shownCounters.put("type_search_card", 0);
        misNoBackground = UgcSdkDoubleColumnConfigManager.getInstance().isNoBackground(mHashCodeKey);
        DownloadManager2.getInstance().addDownloadListener("download_load_tag_listener_ugc_sdk", DownloadLifeListenerManager.getInstance());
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
        loadMoreFooter.setBackgroundColor(ContextCompat.getColor(GlobalContext.get(), bgColor));
        mRecText = (TextView) view.findViewById(R.id.kxk_sdk_small_double_column_rec_text);
        // A RecyclerView supplied through the config is reused; otherwise a
        // UgcSdkExposeRecyclerView is created.
        mRecyclerView = UgcSdkDoubleColumnConfigManager.getInstance().getRecyclerView(mHashCodeKey);
        if (mRecyclerView == null) {
            mRecyclerView = new UgcSdkExposeRecyclerView(mContext, null);
        }

        mUgcSdkDoubleRefreshHelper = new DoubleColumnLoadMoreFooter(loadMoreFooter, mRecyclerView);
        mUgcSdkDoubleColumnDefaultItemAnimator = new GatedItemAnimator();
        mRecyclerView.setItemAnimator(mUgcSdkDoubleColumnDefaultItemAnimator);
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
        mRecyclerView.setPadding(ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_small_double_column_margin_left), 0, ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_small_double_column_margin_left), 0);
        initLayoutManger();

        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // Change animations are turned off, so rebinding a row after a like or feedback does not
        // cross-fade it.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        mNeedPreLazyNotify = false;
        boolean isNeedNestedScroll = UgcSdkDoubleColumnConfigManager.getInstance().isNeedNestedScroll(mHashCodeKey);
        boolean isNewAggregation = UgcSdkDoubleColumnConfigManager.getInstance().isNewAggregation(mHashCodeKey);
        mNeedRefresh = UgcSdkDoubleColumnConfigManager.getInstance().isNeedRefresh(mHashCodeKey);
        // With nested scroll, the list sits inside a NestedScrollLayout placed at child index 2 of
        // the root, the top mask follows drags, and overscroll effects are off. Otherwise the list
        // itself goes in at index 2.
        if (isNeedNestedScroll) {
            NestedScrollLayout layout = new NestedScrollLayout(mContext, null);
            layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setOrientation(LinearLayout.VERTICAL);
            mRoot.addView(layout, 2);
            setTopMask(layout);
            mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            layout.addView(mRecyclerView);
        } else {
            mRoot.addView(mRecyclerView, 2);
        }

        mUgcSdkDoubleColumnAdapter = new UgcSdkDoubleColumnAdapter(mContext, mHashCodeKey, this, mIUgcSdkDoubleColumnInterface);
        // Optional cover preloading: a Glide preload scroll listener asks the provider for
        // upcoming items and sizes them through the span lookup.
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
            mUgcSdkDoubleColumnAdapter.setImageLoaderHelper(new RequestHost((FragmentActivity)mContext));
        }

        // 域名预建连
        MagazineConfig magazineConfig = MagazineConfig.getInstance();
        // Pre-connects configured domains only once config has loaded and networking is not
        // disabled. The domain list comes from the common config, else from the stored
        // "ic_load_pre_connect_urls" value.
        if (MagazineConfig.configLoaded && !NetGlobalState.getInstance().isDisabled()) {
            MagazineConfig.configLoaded = true;
            NetConnector netConnector = NetConnector.getInstance();
            String preConnectDomainUrls = "";
            if (magazineConfig.config != null && magazineConfig.config.commonConfig != null) {
                preConnectDomainUrls = magazineConfig.config.commonConfig.preConnectDomainUrls;
            } else {
                preConnectDomainUrls = SpUtils.getString("ic_load_pre_connect_urls", "");
            }
            netConnector.preConnect(preConnectDomainUrls);
        }
        // Footer wrapper rules. Load more fires at the configured pre-load count from the end, and
        // with request optimization positions 0 to 3 skip the footer. The footer shows only while
        // nothing loads, more data exists and the data is real. The no-more state applies only to
        // the new aggregation entrance, and retry calls onFooterClick.
        mWrapper = new NewAggregationFooterWrapper(mContext, mUgcSdkDoubleColumnAdapter, new UploaderSmallVideoLoadMoreWrapper.ConfigInterface() {
            @Override
            public int getLoadMoreThreshold() {
                return UgcSdkDoubleColumnConfigManager.getInstance().getPreLoadCount(mHashCodeKey);
            }

            @Override
            public boolean shouldSkipFooter(int position) {
                return position <= 3 && DoubleColumnSizeHelper.isRequestOptimizeEnabled(getCurrentHostEntrance());
            }

            @Override
            public boolean isFooterEnabled() {
                return !mLoading && mHasMore && !mIsFakeData;
            }

            @Override
            public boolean isNoMoreEnabled() {
                return "magazine_double_column_new_aggregation".equals(getCurrentHostEntrance());
            }
            @Override
            public void onRetry() {
                onFooterClick();
            }
        }, supportLoadMoreJump());
        int mSize_48 = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_small_double_column_loading_width);
        mWrapper.updateLoadMoreView(mSize_48, mSize_48);
        mWrapper.updateText(ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_small_double_column_loading_text_size), (isNewAggregation || mIsNewAggregationV2) ? 0 : ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_small_double_column_loading_text_margin_start));
        mWrapper.removeHeaderDelegate();
        mWrapper.setWithoutUpLoadingOnly(true);
        mWrapper.setLoadingStr("");
        mWrapper.setForceShowFooter(true);
        // Load more stays off until a page arrives; the first-load branch of onDataChanged turns
        // it on together with mHasMore.
        mWrapper.setCanLoadMore(false);
        mWrapper.setMarginTop(0);
        mWrapper.setMarginBottom(0);
        mWrapper.setPageForm(builder != null ? builder.getPageFrom() : 0);
        mWrapper.setOnLoadMoreListener(new MultiDirectLoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onReachBottom() {
                reportLoadMoreAnimShow();
            }

            @Override
            public void onLoadMore(int startPos, int count) {
                // The load request comes first; the report then gets the count the wrapper passed
                // in.
                loadMoreData();
                reportLoadMoreRequested(count);
            }
        });
        mRecyclerView.setAdapter(mWrapper);
        mDynamicBizController = new DoubleColumnDynamicBizController(mRecyclerView,mWrapper,getCurrentHostEntrance(), mHashCodeKey);
        // 曝光采集逻辑
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state change marks user scrolling, which handleRequestAds needs before it
                // requests while preload data is present.
                mScrollByUser = true;
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    SlideTracer.getInstance().startTracing(mContext, "scene_uploader");
                }
                // On idle: exposure is recomputed with preload allowed, dynamic covers and auto
                // cards are re-evaluated, and slide tracing stops. One scroll-up is counted if any
                // onScrolled since the last idle had dy > 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onCalExpose("SCROLL_STATE_IDLE", true);
                    if (mDynamicBizController != null) {
                        mDynamicBizController.postPlay();
                    }
                    calAutoCardPlayByVisible(true);
                    SlideTracer.getInstance().stopTracing();
                    if (mHasScrollUp) {
                        mScrollUpCount++;
                        mHasScrollUp = false;
                        VideoLog.info("UgcSdkDoubleColumnBaseView", "onScrollStateChanged: mScrollUpCount = " + mScrollUpCount);
                    }
                } else if (mDynamicBizController != null) { //标记为已滑动
                    mDynamicBizController.isScrolled = true;
                }
                // A floating-button refresh still pending is finished here by jumping straight to
                // the top.
                if (mNeedRefresh && mCanRefreshData) {
                    mCanRefreshData = false;
                    mRecyclerView.scrollToPosition(0);
                    mUgcSdkDoubleRefreshHelper.showLoading();
                    refreshData();
                }
                if (mOriginOffset == -1) {
                    mOriginOffset = recyclerView.computeVerticalScrollOffset(); // 记录原始偏移量位置
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Exposure runs on every scroll frame without preload; preload only runs at idle.
                onCalExpose("onScrolled", false);
                calScrollSpeed();
                if (dy > 0) {
                    mHasScrollUp = true;
                }
                // While a floating-button refresh is pending, ad requests wait; the refresh starts
                // as soon as the offset reaches 0.
                if (mNeedRefresh && mCanRefreshData) {
                    if (mRecyclerView.computeVerticalScrollOffset() == 0) {
                        mCanRefreshData = false;
                        mUgcSdkDoubleRefreshHelper.showLoading();
                        refreshData();
                    }
                } else {
                    requestAdsData(true);
                }

                // The floating button is added once: the fab_floating_btn lookup keeps later
                // frames from adding another, and its expose report goes out right after it is
                // added.
                if (mNeedRefresh && recyclerView.computeVerticalScrollOffset() - mOriginOffset > ResourceUtils.getDimension(R.dimen.kxk_sdk_double_column_show_refresh_distance)) {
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

        // The ad manager takes the wrapper and the request type read just above, so it is built
        // after both.
        mAdsManager = new DoubleColumnAdManager(this, mHashCodeKey, mContext, mWrapper, mDoubleLineReqType, mIsNewAggregationV2);
        mMixAdHelper = new MixAdHelper(UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey), mContext, mHashCodeKey, this);
        // Placeholders are added through the wrapper, so this comes after it is built.
        addPlaceHolderIdNeed();

        // Applies like changes made on other screens. It finds the first row with the same content
        // id and stops if its status already matches; otherwise it updates status and count. The
        // event's count is lowered by one for an unlike, so 10 becomes 9, and a negative result
        // leaves the count unchanged. The interest record gets the same values, and only that row
        // is rebound.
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
                    if (videoId == null || !videoId.equals(likedInfo.imageId)) {
                        continue;
                    }
                    VideoLog.debug("UgcSdkDoubleColumnBaseView", "onLikeStatusChanged for videoId equals ".concat(String.valueOf(videoId)));
                    if (data.likeStatus == likedInfo.status) {
                        break;
                    }
                    data.likeStatus = likedInfo.status;
                    if (data.onlineVideo != null) {
                        data.onlineVideo.setUserLiked(likedInfo.getStatus());
                        int likeCount = likedInfo.getLikeCount();
                        if (likedInfo.getStatus() == 0) {
                            likeCount--;
                        }
                        if (likeCount >= 0) {
                            data.onlineVideo.setLikedCount(likeCount);
                            data.likeNum = CountFormatUtils.formatCount(likeCount, true);
                            InterestManager.getInstance().putRecord(data.onlineVideo.videoId, likedInfo.getStatus(), likeCount);
                        }
                    }
                    mWrapper.notifyItemChange(i, data);
                    break;
                }
            }

        };
        SmallVideoFacade.getInstance().registerLikeObserver(mUgcSdkLikeObserver);
        if (UgcSdkDoubleColumnConfigManager.getInstance().isLoadByInit(mHashCodeKey)) {
            requestPreData();
        }
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UnlockManager.getInstance().unlockVideoId = null;
        BindGameDownloadManager.initAsync();

        // setConfig needs the ad manager, so it runs last. Screen height is cached here for
        // isOverScreenScroll.
        mWrapper.setConfig(isNewAggregation, mIsNewAggregationV2, mHashCodeKey, mAdsManager);
        mScreenHeight = ScreenUtils.getScreenHeight(getContext());
        ColorModeDispatcher.dispatchColorMode(this, mHashCodeKey);
    }

    /**
     * 初始化 RecyclerView 的布局
     */
    protected void initLayoutManger() {
        // Overridable. The base uses the custom staggered manager whose scrollEnabled flag
        // setCanScrollVertically toggles.
        mLayoutManager = new UgcSdkDoubleColumnStaggeredGridLayoutManager();
        mLayoutManager.setReverseLayout(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     *  插入广告数据，满足条件时请求下一批广告
     */
    protected void insertAdData(boolean needFreshData) {
        // Splices ready ads into the list. Nothing is inserted for fake data, while mix insertion
        // is banned, during a refresh, into an empty list, or without a usable ad and config. Each
        // pass inserts the first usable ad at its adInsertPos, removes it from the pool and
        // records the position, then takes the next usable ad.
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
        // An ad with position 0 or less ends the call without inserting anything.
        if (insertAdPosition <= 0) {
            return;
        }
        // A position equal to the size appends: with 10 items, an ad at 10 goes last, and at 11
        // the loop stops. The size grows with every insert.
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
            mAdsManager.removeUsableAd(ugcSdkInfo);

            VideoLog.debug("DoubleColumnAds", "insertAdData = " + insertAdPosition);

            mAdsManager.addInsertedPosition(insertAdPosition);
            if (needFreshData) {
                // 刷新范围为 最后可见位置 - 插入位置 + 1，至少 4 个
                int refreshCount = 4;
                if (mLayoutManager != null) {
                    int[] lastVisibleItems = new int[mLayoutManager.getSpanCount()];
                    lastVisibleItems = mLayoutManager.findLastVisibleItemPositions(lastVisibleItems);
                    if (lastVisibleItems != null && lastVisibleItems.length > 0) {
                        Arrays.sort(lastVisibleItems);
                        // Last visible [9, 12] with an insert at 6 gives 12 - 6 + 1 = 7 rows; a
                        // last visible row of 7 gives 2, which is raised to 4.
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
            // In default mode, inserting at the first ad position with two ads per request asks
            // for the next batch at once. This is skipped when unexposed-ad reuse or delayed
            // scroll requests are on, or when the app does not request ads.
            if (!firstReqUseUnExposedAdData() && !delayReqAdsWhenScroll()) {
                if (mDoubleLineReqType == MagazineConfig.DoubleAdRequestType.REQUEST_DOUBLE_AD_DEFAULT) {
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
        // Inserts a batch for the host. Into an empty list it appends, before the size it inserts
        // at position, and a position at or past the size is only logged. The whole list is
        // redrawn in every path past the guards.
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
        int currentDataSize = mWrapper.getRealCount();
        if (currentDataSize == 0) {
            mWrapper.addData(dataList);
        } else if (position < currentDataSize) {
            mWrapper.addData(dataList, position);
        } else {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "insertData error position : "
                    + position + " current size " + currentDataSize);
        }
        mWrapper.notifyDataSetChanged();
    }

    protected void loadWithTimeout() {
        return;
    }
    /**
     * Cache loaders return whether cached content was shown. Both return false in this class, so
     * loadPreData always goes to the network unless overridden.
     */
    protected boolean loadLargeCardPreWithCache(boolean switchColumn, int screenWidth) {
        return false;
    }
    protected boolean loadPreWithCache(boolean switchColumn, int screenWidth) {
        return false;
    }
    /**
     * Placeholders count only when enabled with a positive size and no real data has arrived yet.
     * A missing or empty list then counts as fake; otherwise the first non-null item decides, and
     * type -1 means fake.
     */
    protected boolean isFakeData() {
        boolean enableFakeData = UgcSdkDoubleColumnConfigManager.getInstance().isNeedPlaceHolder(mHashCodeKey);
        int placeHolderSize = UgcSdkDoubleColumnConfigManager.getInstance().getPlaceHolderSize(mHashCodeKey);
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
            for (UgcSdkDoubleColumnInfo model : dataList) {
                if (model != null) {
                    return model.itemType == -1;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * True in this class, so feedback removes the row; a subclass returning false keeps the row
     * and marks it.
     */
    protected boolean isFeedbackRemove(UgcSdkDoubleColumnInfo info) {
        return true;
    }

    /**
     * 按屏幕高度的比例判断滑动距离是否超出
     */
    public boolean isOverScreenScroll(){
        // Compares the host scroll with the screen height times a rate. A gray-strategy rate
        // outside (0, 0.7) becomes 0.3, while the stored "slide_card_scroll" value, default 0.3,
        // is used unchecked. A 2400 px screen at 0.3 gives 720, so 800 counts as over. Before init
        // the height is 0, so any positive scroll counts.
        float scroll = getSlideCardScroll();
        float height = (float) mScreenHeight;
        UgcSdkConfigOutput configOutput = MagazineConfig.getInstance().config;
        float rate;
        if(configOutput == null || configOutput.magazineGrayTestStrategy == null){
            rate = SpUtils.getFloat("slide_card_scroll", 0.3f);
        }else{
            rate = configOutput.magazineGrayTestStrategy.slideCardScroll;
            if(rate <= 0.0f || rate >= 0.7f){
                //超出范围的数值按照0.3处理
                rate = 0.3f;
            }
        }
        return scroll > height * rate;
    }

    protected boolean isSlideLargeCard() {
        return "magazine_slide_large_card".equals(getCurrentHostEntrance())
                || "magazine_lock_screen_page".equals(getCurrentHostEntrance());
    }
    /**
     * A slide-large-card or lock-screen entrance whose ad config lets the server supply ads.
     */
    protected boolean isSlideLargeCardMix() {
        UgcSdkConfigAdBean adConfig = AdConfigUtils.getAdConfigForType(MagazineTypeMap.getTypeId(UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey)), mIsNewAggregationV2);
        return isSlideLargeCard() && canServerRequestAd(adConfig);
    }

    /**
     * 请求双列广告
     */
    public void loadColumnAd(UgcSdkConfigAdBean adConfig, boolean refreshAfterReq) {
        // Reserves the config's first ad position, then requests ads for it with type 2 and the
        // given refreshAfterReq.
        if (mAdsManager == null) {
            return;
        }
        if (adConfig == null) {
            return;
        }
        mAdsManager.addReservedPosition(adConfig.firstPosition);
        mAdsManager.requestAds(UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey),
                adConfig.firstPosition, getRefreshCount(), 2,
                getCurrentHostEntrance(), refreshAfterReq,
                UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey), false);
    }

    /**
     * From a detail page: loads more while the server has more, otherwise tells the detail hook at
     * once with no data.
     */
    public void loadMoreInDetail() {
        if (mHasMore) {
            loadMoreData();
        } else {
            notifyInsideDataChanged(2, null, 1);
        }
    }

    /**
     * 预加载广告数据,首页，双列
     */
    public void loadPreAds() {
        // First-screen ad preload. It is skipped without a manager, when the app does not request
        // first-load ads, or once mHasPreAdsReq is set, which it sets before requesting. With
        // unexposed-ad reuse, the request runs on the main thread and its last argument is true;
        // otherwise it runs on the calling thread.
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
        if (firstReqUseUnExposedAdData()) {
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

        UgcSdkDoubleColumnReportHelper.onAdsReportDataRequest(
                System.currentTimeMillis(), 1, getCurrentHostEntrance());
    }

    /**
     * 预加载混合广告
     */
    public void loadPreMixAds() {
        // Mix preload for slide-large-card and lock-screen entrances with useServer 1 and a mix
        // array. It shares mHasPreAdsReq with loadPreAds, and every caller here runs loadPreAds
        // first. So it only proceeds when loadPreAds returned before setting the flag, as when
        // canAppRequestAd(0) is false because the server supplies ads.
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
        if (!"magazine_slide_large_card".equals(getCurrentHostEntrance())
                && !"magazine_lock_screen_page".equals(getCurrentHostEntrance())) {
            return;
        }
        mMixAdHelper.loadPreMixAds(UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey), firstReqUseUnExposedAdData());
        mHasPreAdsReq = true;
    }

    /**
     * Sets the global loading flag and the entry for this type; the map lets getCorrectedType see
     * two types loading at once.
     */
    public void notifyLoading(boolean loading, int refreshCount) {
        mLoading = loading;
        mLoadingMap.put(refreshCount, loading);
    }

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
        // The tapped ad is moved into view 500 ms later.
        mRecyclerView.postDelayed(()->moveItemToScreenForAdView(adContainer), 500);
    }

    @Override
    public void onAdFeedBackDialogShow() {
        // Scrolling is locked while the ad feedback dialog is open; onAdFeedBackDialogDismiss
        // unlocks it.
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
            // scrollPosition is the odd index of the target's pair: 6 and 7 both give 7.
            int scrollPosition = (jumpToPosition / 2) * 2 + 1;


            View targetView = newLayoutManager.findViewByPosition(jumpToPosition);
            if (targetView == null) {
                // Target not laid out: the previously opened item (mJumpToDetailsPosition) gives
                // the size and position, and without it the method returns null.
                View firstItemView = layoutManager.findViewByPosition(mJumpToDetailsPosition);
                if (firstItemView == null) {
                    return null;
                }
                int topBarHeight = ScrollUtils.getToolbarHeight(this);
                int[] location = new int[2];
                firstItemView.getLocationOnScreen(location);
                int screenHeight = ScreenUtils.getScreenHeight(getContext()) - topBarHeight;
                // Centers the reference item in the area below the toolbar: a 2400 px screen with
                // a 200 px toolbar leaves 2200, and height 600 puts its top at 1100 - 300 + 200 =
                // 1000.
                int topHeight = screenHeight / 2 - firstItemView.getHeight() / 2 + topBarHeight;
                int marginTop = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_small_double_column_margin_top);
                // Offset handed to scrollListBy once the scroll settles. It is the list top
                // margin plus one item height.
                int newMarginTop = marginTop + firstItemView.getHeight();
                mRecyclerView.scrollToPosition(scrollPosition);
                mRecyclerView.postDelayed(() ->
                        scrollListBy(newMarginTop), 50);
                // Toggle between left and right, left=true, and right=false
                boolean isLeftList = (jumpToPosition % 2 == 0);
                UgcSdkDoubleColumnInfo itemBean =
                        (UgcSdkDoubleColumnInfo) mUgcSdkDoubleColumnAdapter.getData(jumpToPosition);
                if (itemBean == null) {
                    return null;
                }
                // A right-column target is placed one item width plus the top margin to the right
                // of the reference's left edge.
                ImageBean imageBean = new ImageBean(topHeight, isLeftList ? location[0] :
                        location[0] + firstItemView.getWidth() + marginTop,
                        firstItemView.getWidth(), firstItemView.getHeight(), itemBean.coverUrl);
                // Determine whether the slide position is at the bottom
                int bottomScrollPosition = (mUgcSdkDoubleColumnAdapter.getItemCount() - 1) / 2;
                if (jumpToPosition / 2 >= bottomScrollPosition) {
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

            // Rows away from both ends are scrolled at once so the target is centered. With 2200
            // usable height, a 200 px toolbar and height 600, the target top goes to 1000, so a
            // target at 1500 scrolls by 500; the listener is told right away.
            if (jumpToPosition >= 2 && jumpToPosition < mUgcSdkDoubleColumnAdapter.getItemCount() - 2) {
                int topMarginHeight = screenHeight / 2 - targetView.getHeight() / 2 + topBarHeight;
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
                ImageBean imageBean = new ImageBean(location[1], location[0],
                        targetView.getWidth(), targetView.getHeight(),
                        itemBean.coverUrl);
                imageBean.shapeType = "cover_sharp_no_corner";
                // Near the ends the list moves 50 ms later, to the top or down by the usable
                // height. That later step overwrites the returned bean's top with the re-read
                // position and notifies the listener.
                if (jumpToPosition < 2) {
                    mRecyclerView.postDelayed(() ->
                            slideListToTop(targetView, location, imageBean), 50);
                } else {
                    mRecyclerView.postDelayed(() ->
                            slideListToBottom(screenHeight, targetView, location, imageBean), 50);
                }

                VideoLog.d("UgcSdkDoubleColumnBaseView", "getNewImageBean: " + imageBean.toString());
                return imageBean;
            }
        }

        return null;
    }


    protected void onCalErrorPageExpose() {
        // Do nothing by default
    }

    /**
     * Walks from the lowest first-visible to the highest last-visible position over all spans.
     * Each laid-out row with any visible share gets: optional preload, the on-screen index for
     * type 0 rows, first-exposure work, the algorithm report, a main-thread exposure task,
     * new-aggregation ad loading past a threshold, and the ad exposure report. exposureIndex only
     * counts data rows, so it is the order on screen, not the adapter position.
     */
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
            // newAggregationAdLoadIndex is (list size + remaining tokens) - preload position when
            // that is positive. 30 items plus 5 remaining with position 20 gives 15, so rows from
            // 15 on load the next ad; 20 or fewer in total gives 0, so every exposed row does. The
            // preload position is read from config once, with 0 meaning 20.
            int newAggregationAdLoadIndex = 0;
            if (mWrapper.getDataList() != null) {
                int size = mWrapper.getDataList().size() + mNewAggregationRemainCount;
                if (mNewAggregationAdPreloadPosition == -1) {
                    UgcSdkConfigOutput configOutput = MagazineConfig.getInstance().config;
                    int newAggregationAdPreloadPosition = (configOutput != null && configOutput.magazineGrayTestStrategy != null)
                            ? configOutput.magazineGrayTestStrategy.newAggregationAdPreloadPosition : 0;
                    mNewAggregationAdPreloadPosition = newAggregationAdPreloadPosition == 0? 20 : newAggregationAdPreloadPosition;
                }
                if (size > mNewAggregationAdPreloadPosition) {
                    newAggregationAdLoadIndex = size - mNewAggregationAdPreloadPosition;
                }
            }

            while (fi <= li) {
                // Rows that are not laid out or fully hidden are skipped, but fi still advances.
                View exposeItem = layoutManager.findViewByPosition(fi);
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

                        // hasExpose makes the first-exposure work run once per item; it is
                        // separate from hasReported, the once-only flag checked in handleExpose.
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
                                    imageLoadReportBean.exposeStatus = itemInfo.hasExpose?"1":"0";
                                    imageLoadReportBean.realExposeTime = itemInfo.exposeTime;
                                }
                            }

                            // Each type 7 exposure adds to a persisted count, saved with the
                            // current time.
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

                    int index = fi;
                    // Report work runs on the main thread, one task at a time. The view and data
                    // passed in are whatever they hold when the task runs.
                    ExecutorUtils.getMainThreadExecutor().execute(() -> {
                        handleExposeCallback(exposeItem, index, data);
                    });
                    if (index >= newAggregationAdLoadIndex) {
                        mWrapper.loadNewAggregationAd();
                    }

                    adExposureReport(index, data);
                }
                fi++;
            }
            // Type 0 rows seen in this pass, keyed by content id, go to calExitItem, which is
            // empty here.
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
        // Sends ad-request report 3 once, sharing the latch with insertAdData, so a failure still
        // sends it.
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
        // Exposure is recomputed at once, so inserted ads already in view get reported.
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
        // Creates the exposure helper on the first attach only, bound to the current activity when
        // it is a FragmentActivity. Every attach is then forwarded to the helper and to the scroll
        // tracker.
        super.onAttachedToWindow();
        // Tracking of double column main page lifecycle
        if (mExposeHelper == null) {
            try {
                final FragmentActivity fa = GlobalContext.getAct() instanceof FragmentActivity ? (FragmentActivity) GlobalContext.getAct() : null;
                mExposeHelper = new TrackableExposeHelper(this, fa);
                // The listener keeps its own state. Each visible transition increments exposeCount
                // and starts a timer. Leaving reports the seconds stayed (2500 ms gives 2.5) with
                // the real item count, 0 for fake data, and sends the pv reason only on the first
                // exposure. exposeStartTime 0 blocks a leave report without a matching enter.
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

        DoubleColumnScrollTracker.getInstance().onAttachedToWindow(this);
    }

    /**
     * Places a response in the list. Null data or an empty conversion goes to onNoDataChange; an
     * empty result after duplicate removal shows the error page if placeholders are still listed.
     * The type is then corrected, and the page is staged and shown (first load), appended with ads
     * (load more) or swapped in (refresh). First load and refresh recompute exposure, and auto
     * cards are re-evaluated after layout.
     */
    public void onDataChanged(T data, int type, boolean needDuplicateRemove) {
        if (mWrapper == null) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onDataChanged return for mWrapper is null");
            return;
        }
        if (data == null) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onDataChanged return for output is null");
            onNoDataChange(type);
            notifyInsideDataChanged(type, null, 1);
            return;
        }
        if (type == LoadDataType.LOAD_TYPE_PREV) {
            if (mIUgcSdkDoubleColumnInterface != null) {
                mIUgcSdkDoubleColumnInterface.onPreDataSuccess();
            }
        }
        List<UgcSdkDoubleColumnInfo> ugcSdkDoubleColumnInfoList = getUgcSdkDoubleColumnInfoList(data);
        // The detail hook is told before any emptiness check, with the converted list even when it
        // is empty.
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
            // So a first-load or refresh response arriving while real items are listed, outside a
            // refresh and not from cache, is appended as load more.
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
                mPreLazyData = ugcSdkDoubleColumnInfoList;
            } else {
                boolean needLoadMoreData = UgcSdkDoubleColumnConfigManager.getInstance().isNeedLoadMoreData(mHashCodeKey);
                mWrapper.setCanLoadMore(needLoadMoreData && mHasMore);
                // When cached data is showing, its ad rows are carried into the new page at the
                // same index, or appended once the index reaches the new page's size as taken
                // before any insertion. Old ads at 3 and 10 with a 6-item page land at 3 and at
                // the end; the old list is then cleared.
                if (mUseCacheData) {
                    List dataList = mWrapper.getDataList();
                    if (!Utils.isEmpty(dataList)) {
                        int dataListSize = dataList.size();
                        int dataSize = ugcSdkDoubleColumnInfoList.size();
                        for (int i = 0; i < dataListSize; i++) {
                            Object o = dataList.get(i);
                            if (o instanceof UgcSdkDoubleColumnInfo
                                    && ((UgcSdkDoubleColumnInfo) o).itemType == 2) {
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
                // When the first ad report was already sent, or the app does not request ads, ads
                // are spliced in now; otherwise they wait for onAdsSuccess to call insertAdData.
                boolean hasAd = mAdsManager != null && mAdsManager.isFirstReportSent();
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
            // The old real count is kept so only the appended range is rebound; ads are then
            // spliced with a visible-range refresh.
            int oldDataSize = mWrapper.getRealCount();
            //已经请求过数据
            mHasRealData = true;
            mWrapper.addData(ugcSdkDoubleColumnInfoList);
            // Appended pages are cached for server ad use on slide-large-card entrances, or
            // elsewhere when the normal-mix load-more switch is 1 (gray strategy, else stored
            // value).
            boolean cacheAdData = isSlideLargeCard();
            if (!cacheAdData) {
                UgcSdkConfigOutput configOutput = MagazineConfig.getInstance().config;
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
            mWrapper.notifyItemRangeChanged(oldDataSize, mWrapper.getRealCount() - oldDataSize);
            insertAdData(true);
        } else if (type == LoadDataType.LOAD_TYPE_REFRESH) {
            // Refresh clears the list before staging, and dynamic covers replay 200 ms later.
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
            if (mRefreshForChangeMode) {
                mRefreshForChangeMode = false;
            } else {
                mUgcSdkDoubleRefreshHelper.showResult(ugcSdkDoubleColumnInfoList.size());
            }
            if (mDynamicBizController != null) {
                postDelayed(UgcSdkDoubleColumnBaseView.this::postPlayDynamic, 200);
            }
        }
        // Any page that reaches this point ends fake-data mode, and the footer leaves its loading
        // state except after a refresh.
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
            mRecyclerView.post(() -> calAutoCardPlayCallback());
        }

    }

    /**
     * Failure handling by load type. First load ends a cached display with result -1 and tries the
     * cache; if that is empty, the recommend entrance with real data gets a failed footer, and
     * every other case gets the error page with data-request reports 2 and 3. Load more shows a
     * failed footer and tells the detail hook (1 when the response was empty, else 2). Refresh
     * ends with result -1. Fake-data mode ends in every case.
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
            notifyInsideDataChanged(type, null, isDataEmpty ? 1 : 2);
        } else if (type == LoadDataType.LOAD_TYPE_REFRESH) {
            mIsRefreshing = false;
            mUgcSdkDoubleRefreshHelper.showResult(-1);
        } else {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onFail type " + type);
            mWrapper.setLoadMoreFailed();
        }
        mIsFakeData = false;
    }

    @Override
    public void onFailure(NetException exception) {
        // The loading flag is cleared for the corrected type before onFail. A first-load failure
        // also marks the first result as arrived and records the error message and code for the pv
        // reason.
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "onFailure");
        int type = getCorrectedType();
        notifyLoading(false, type);
        if (type == LoadDataType.LOAD_TYPE_PREV) {
            //首屏请求失败原因上报
            mPvReasonBean.firstResultEnable = true;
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
        // Treats detach as hidden first, which sends leave reports and saves caches while still
        // attached. It then removes the footer's pending hide callback and prunes the scroll
        // tracker's weak references, dropping cleared ones and this view.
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
        // Undoes init: sensors, ad report cache, config entry, scroll listeners, list data, like
        // observer, EventBus, slide tracer, download listener and image-load info. It also stops
        // any auto-play card and forgets it.
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "onDestroy");
        KxkSensorManager.getInstance().stop();
        clearAdCountByScene();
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
            SlideTracer.getInstance().unregisterActivity((Activity) mContext);
        }
        DownloadManager2.getInstance().removeDownloadListener("download_load_tag_listener_ugc_sdk");
        ImageLoadReportHelper.getInstance().removeImageLoadBaseInfo("1" + mHashCodeKey);
        BindGameDownloadManager.resetDownloadManager();
        if (mAutoCardManager != null) {
            if (mAutoCardManager.frameLayout != null) {
                mAutoCardManager.frameLayout.stopAutoPlay("clearView");
            }
            mAutoCardManager.frameLayout = null;
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (mExposeHelper != null) {
            mExposeHelper.scheduleVisibilityCheck();
        }
    }

    @Subscribe
    public void onDoubleColumnCoverShowEvent(LabelToggleEvent event) {
        // Shows or hides the last clicked cover when the event's label equals its content id; with
        // no thread mode given, EventBus calls this on the posting thread.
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
        for (int i = 0; i < size; i++) {
            UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) dataList.get(i);
            if (info != null) {
                if (info.itemType == 0 || info.itemType == 5) {
                    String id = UgcSdkDoubleColumnReportHelper.getContentId(info);
                    if (id != null && id.equals(event.text)) {
                        boolean isOnline = InterestManager.getInstance().hasRecord(id);
                        int likeStatus = event.height;
                        int likeCount = event.width;
                        if (isOnline && InterestManager.getInstance().getRecord(id).count >= 0) {
                            likeCount = InterestManager.getInstance().getRecord(id).count;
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
        // Entering the page recomputes exposure with preload allowed and replays dynamic covers.
        onCalExpose("onIntoDoubleColumnPage", true);

        if (mDynamicBizController != null) {
            mDynamicBizController.postPlay();
        }
    }

    protected void onItemExpose(View itemView, int type, UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo) {

    }

    /**
     * 加载更多返回空时的页面展示和上报
     */
    public void onNoDataChange(int type){
        // Type 0 records an empty first response for the pv reason, sends data-request reports 2
        // and 3, and ends a cached display with result 0. Type 2 shows the no-data text, and type
        // 1 shows refresh result 0. The footer then finishes with that text, which is empty for 0
        // and 1.
        if (null == mWrapper) {
            VideoLog.debugFormat("UgcSdkDoubleColumnBaseView", "onNoDataChange return for mWrapper is null , type: ", type);
            return;
        }
        String loadMoreStr = "";
        if (type == 0) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onNoDataChange preload data");
            mPvReasonBean.firstReqFailedReason = "onNoDataChange";
            mPvReasonBean.netResponseZero = true;
            UgcSdkDoubleColumnReportHelper.onReportDataRequest(System.currentTimeMillis(), 2, this.getCurrentHostEntrance(), UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey));
            UgcSdkDoubleColumnReportHelper.onReportDataRequest(System.currentTimeMillis(), 3, this.getCurrentHostEntrance(), UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey));

            if (mUseCacheData) {
                mUseCacheData = false;
                mUgcSdkDoubleRefreshHelper.showResult(0);
            }
        } else if (type == 2) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onNoDataChange load more data");
            loadMoreStr = ResourceUtils.getString(R.string.kxk_sdk_string_no_data);
        } else if (type == 1) {
            if (mUgcSdkDoubleRefreshHelper != null) {
                mUgcSdkDoubleRefreshHelper.showResult(0);
            }
        }
        mWrapper.setLoadMoreFinished(loadMoreStr, true);
    }

    protected void onPreRequest() {

    }

    @Override
    public void onPreSuccessInBackground(NetResponse<T> response) {
        handlerPreSuccess(response);
        if (response != null) {
            handlePreSuccessData(response.getData(), response.getCode());
        }
    }

    @Override
    public void onSuccess(NetResponse<T> response) {
        // The data hook runs before the loading flag clears. The corrected type is read before
        // notifyLoading clears its entry, and type 0 marks the first result as arrived. A null
        // payload is handled as a failure with empty data.
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "onSuccess");
        if (response != null) {
            this.onSuccessData(response.getData());
        }
        int correctedType = this.getCorrectedType();
        notifyLoading(false, correctedType);
        T data = null;
        if (response != null) {
            data = response.getData();
        }
        if (correctedType == 0
        ){
            mPvReasonBean.firstResultEnable = true;
        }
        if (null == data) {
            onFail(correctedType, true);
        } else {
            onDataChanged(data, correctedType, true);
        }
    }

    protected void onSuccessData(T data) {
    }

    /**
     * 直接刷新搜索词
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcSdkDoubleColumnRefreshSearchTermEvent(
            SearchWordEvent event) {
        // Marks only the item at event.count for a search term refresh after clearing all others.
        // It is skipped when the index is out of range or a type 11 item sits within three
        // positions; the whole list is then redrawn.
        if (event == null) {
            return;
        }
        if (StringUtils2.isEmpty(event.word)) {
            return;
        }
        if (mUgcSdkDoubleColumnAdapter == null) {
            return;
        }
        if (event.count < 0 || event.count >= mUgcSdkDoubleColumnAdapter.getDataList().size()) {
            return;
        }
        resetSearchTerm();
        if (isHasSearchPosition(event)) {
            return;
        }
        UgcSdkDoubleColumnInfo info = mUgcSdkDoubleColumnAdapter
                .getData(event.count);
        if (info == null) {
            return;
        }
        info.isNeedRefreshSearchTerm = true;
        mWrapper.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcSdkDoubleColumnFeedbackEvent(TitledCountEvent event) {
        // Outside feedback, with the label as content id and the count as the index to check
        // first; ignored on the mine-like entrance.
        if (event == null) {
            return;
        }
        if (StringUtils2.isEmpty(event.label)) {
            return;
        }
        if (TextUtils.equals(getCurrentHostEntrance(), "magazine_double_column_mine_like")) {
            return;
        }
        feedback(event.label, event.count);
    }

    @Override
    public void onViewClick(final int position, final UgcSdkDoubleColumnInfo data, int itemType, final ImageView cover, final int clickType, View itemView) {
        // Handles taps. Like-area taps set likeStatus to 1 if it was 1 and to 0 otherwise, report,
        // then post a like for 1 or an unlike for 0. Other taps build the cover bean, remember the
        // clicked id, route by clickType (0 video detail, 3 magazine detail, 4 operate link, 5
        // note, anything else magazine detail) and send the click report. Every tap ends by
        // re-evaluating auto cards as hidden, which stops them.
        final String contentType = UgcSdkDoubleColumnReportHelper.getMagazineType(data);
        final String contentId = UgcSdkDoubleColumnReportHelper.getContentId(data);
        if (data == null) {
            return;
        }
        String currentHostEntrance = this.getCurrentHostEntrance();
        OnlineVideo video = data.onlineVideo;
        String reqId = null;
        String hostSource = null;
        String ctrInfo = null;
        if (null != video) {
            video.hostEntrance = currentHostEntrance;
            reqId = video.ugcReqId;
            hostSource = video.hostSource;
            ctrInfo = video.ctrInfo;
        }
        if (itemType == R.id.kxk_sdk_double_column_wall_paper_type_like
                || itemType == R.id.kxk_sdk_double_column_video_type_like
                || itemType == R.id.kxk_sdk_double_column_image_txt_type_like || itemType == R.id.kxk_sdk_double_column_note_type_like) {
            data.likeStatus = data.likeStatus == 1 ? 1 : 0;
            if (video != null) {
                video.setUserLiked(data.likeStatus);
            }
            data.likeStatus = data.likeStatus;
            UgcSdkDoubleColumnReportHelper.onReportLikeAreaClick(contentId, data.likeStatus, contentType, currentHostEntrance,
                    reqId, video == null ? "" : video.traceId, UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey), hostSource, this.getOriginalSource());
            this.onLikePost(data.likeStatus != 0, data.onlineVideo);
        } else {
            ImageBean imageBean = moveListAndGetImageBean(itemView, cover, data.coverUrl);
            mClickContentId = contentId;
            mIntoVideoDetail = clickType == 0;
            String magazinePageFrom = UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(mHashCodeKey);
            if (clickType == 0) {
                FragmentCallbackDispatcher.getInstance().onBackground();
                int pageFrom = UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey);
                FragmentParam param = new FragmentParam();
                param.hostEntrance = currentHostEntrance;
                param.pageFrom = pageFrom;
                // Video detail drops the id from click exposure before launching, then loads
                // search terms for the video and sends a successful preload report.
                removeClickFromExpose(contentId);
                View itemCardView = itemView != null ? itemView.findViewById(R.id.kxk_sdk_double_column_container_cardView) : null;
                SmallVideoLauncher.launchVideoDetail(mContext, itemCardView, param, cover, video, imageBean);
                SearchTermCache.getInstance()
                        .loadData(getContext(), data.onlineVideo, UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey), position);
                reportDoublePreload(data, true, false);
            } else if (clickType == 3) {
                //接入杂志
                UgcSdkLikedInfo likedInfo = UgcSdkLikedInfoConverter.fromDoubleColumnInfo(data);
                likedInfo.status = data.likeStatus;
                likedInfo.itemType = 3;
                if (video != null) {
                    likedInfo.contentId = video.videoId;
                }
                final String inputHostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey);
                SmallVideoFacade.getInstance().onJumpMagazineDetail(likedInfo, cover, inputHostEntrance, imageBean, magazinePageFrom, itemView);
            } else if (clickType == 4) {
                //运营位
                int pageFrom = UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey);
                // The operate item's link opens through the app-link rules; an app link the router
                // does not take opens the image or video detail page it names.
                String operateUrl = DoubleColumnOperateManager.getOperateJumpUrl(data);
                if (!TextUtils.isEmpty(operateUrl)) {
                    LinkOpenUtils.openLink(mContext, operateUrl, true, null, null,
                            new OperateJumpListener(DoubleColumnOperateManager.getInstance(), operateUrl,
                                    currentHostEntrance, cover, imageBean, magazinePageFrom, itemView, pageFrom, mContext));
                }
            } else if (clickType == 5){
                int pageFrom = UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(mHashCodeKey);
                FragmentParam param = new FragmentParam();
                param.hostEntrance = currentHostEntrance;
                param.pageFrom = pageFrom;
                boolean coverLoaded = data.coverLoaded;
                NoteLauncher.openNote(mContext, cover, param, video, true, coverLoaded, itemView);
            } else {
                UgcSdkLikedInfo likedInfo = UgcSdkLikedInfoConverter.fromDoubleColumnInfo(data);
                likedInfo.status = data.likeStatus;
                likedInfo.itemType = 1;
                final String inputHostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey);
                int jumpType = UgcSdkDoubleColumnConfigManager.getInstance().getJumpMagazineType(mHashCodeKey);

                Videos.ImgFlowBO imgFlowBO = video == null ? null : video.imgFlowBO;
                // A list jump is used when the item lacks complete image-flow info (title, click
                // and content) or the jump type is 1; otherwise only this item opens.
                if (imgFlowBO == null
                        || StringUtils2.isEmpty(imgFlowBO.title)
                        || StringUtils2.isEmpty(imgFlowBO.click)
                        || StringUtils2.isEmpty(imgFlowBO.content)
                        || jumpType == 1) {
                    // 去掉无内容或已反馈的条目后带列表跳转
                    List<UgcSdkDoubleColumnInfo> data1 = new ArrayList<>(mUgcSdkDoubleColumnAdapter.getDataList());
                    // Backward loop so removals do not shift unvisited indexes. Null entries stay,
                    // and non-null entries without zData or marked as feedback are removed. An
                    // empty result falls back to the single-item jump.
                    for (int i = data1.size() - 1; i >= 0; i--) {
                        UgcSdkDoubleColumnInfo freedom = data1.get(i);
                        if (freedom == null || (freedom.zData != null && !freedom.isFeedback)) {
                            continue;
                        }
                        data1.remove(i);
                    }
                    if (Utils.isEmpty(data1)) {
                        SmallVideoFacade.getInstance().onJumpMagazineDetail(likedInfo, cover, inputHostEntrance, imageBean,
                                TextUtils.isEmpty(magazinePageFrom) ? "0" : magazinePageFrom, itemView);
                    } else {
                        mJumpToDetailsPosition = position;
                        SmallVideoFacade.getInstance().onJumpMagazineDetail(data1, likedInfo, cover, inputHostEntrance, imageBean,
                                TextUtils.isEmpty(magazinePageFrom) ? "0" : magazinePageFrom, itemView);
                    }
                } else {
                    SmallVideoFacade.getInstance().onJumpMagazineDetail(likedInfo, cover, inputHostEntrance, imageBean,
                            TextUtils.isEmpty(magazinePageFrom) ? "0" : magazinePageFrom, itemView);
                }
            }
            // The click report carries the dynamic cover id when the item view is a playing video
            // view, else the static cover id.
            boolean playStatus = false;
            if (itemView instanceof UgcSdkDoubleColumnVideoItemView) {
                playStatus = ((UgcSdkDoubleColumnVideoItemView) itemView).isPlaying();
            }
            String coverId = null;
            String tagCode = null;
            if (video != null) {
                coverId = playStatus ? video.getDynamicCoverId() : video.getCoverId();
                tagCode = video.interestTagBO != null ? video.interestTagBO.tagCode : null;
            }
            addAlgClickData(data);
            UgcSdkDoubleColumnReportHelper.onReportDoubleColumnItemClick(contentId, position, contentType, currentHostEntrance,
                    playStatus ? 1 : 0, reqId, video == null ? "" : video.traceId, UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey), hostSource,
                    ctrInfo,
                    coverId, tagCode, data.collectionId, null,
                    UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(mHashCodeKey),
                    video != null && video.isLargeCardPreLoad, data, null,
                    null, UgcSdkDoubleColumnConfigManager.getInstance().getOriginalSource(mHashCodeKey));
        }
        calAutoCardPlayByVisible(false);
    }


    @Override
    public void onViewLongClick(final int pos, UgcSdkDoubleColumnInfo data, int itemType, ImageView cover, int clickType, View belongView, int fromPage, int loadMoreType) {

        boolean isSupportLongClick = UgcSdkDoubleColumnConfigManager.getInstance().isSupportLongClick(mHashCodeKey);
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "onViewLongClick isSupportLongClick " + isSupportLongClick);
        if (!isSupportLongClick) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onViewLongClick return for not support long click");
            return;
        }
        float longClickRatio = ViewUtils2.getVisibleRatio(cover);
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "onViewLongClick longClickRatio " + longClickRatio);
        if (longClickRatio < 40) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onViewLongClick return, longClickRatio " + longClickRatio);
            return;
        }
        if (!isInterestLongClickValid(cover)) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onViewLongClick isInterestLongClickValid ");
            return;
        }
        if (!mVisibleToUser) {// 不可见
            return;
        }
        if (!(clickType == 0) && !(clickType == 1)) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onViewLongClick viewType " + clickType);
        }
        final String contentId = UgcSdkDoubleColumnReportHelper.getContentId(data);
        final String tagId = UgcSdkDoubleColumnReportHelper.getMagazineType(data);
        final String hostSource = UgcSdkDoubleColumnReportHelper.getHostSource(data);
        final OnlineVideo video = data != null ? data.onlineVideo : null;
        UgcSdkDoubleColumnReportHelper.onReportFeedBackExpose(contentId, tagId, this.getCurrentHostEntrance(),
                video == null ? "" : video.traceId, UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey), hostSource);

        setCanScrollVertically(false);
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "onViewLongClick currentHostEntrance = " + getCurrentHostEntrance());
        DoubleColumnSizeHelper.isFeatureEnabled();
        DoubleColumnFeedbackDialog feedbackDialog =
                new DoubleColumnFeedbackDialog(mContext, data, new UgcSdkDoubleColumnFeedBackDialog.DialogCallback() {
                    @Override
                    public void onFeedBackReport(String reason, int count) {
                        feedback(reason, count);
                    }

                    @Override
                    public void onDismiss() {
                        setCanScrollVertically(true);
                    }
                }, pos, this.getCurrentHostEntrance(), UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey),
                        fromPage, loadMoreType, mHashCodeKey);
        feedbackDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("content_id", String.valueOf(contentId));
        map.put("content_type_magazine", String.valueOf(tagId));
        SmallVideoFacade.getInstance().report(1, map);
    }

    protected void onSaveCache() {

    }

    protected void onSlideTouchEvent(MotionEvent event) {

    }

    /**
     * Host-driven idle: replays dynamic covers and re-evaluates auto cards with the current
     * visibility.
     */
    public void onScrollStateIdle() {
        if (null != mDynamicBizController) {
            mDynamicBizController.postPlay();
        }
        calAutoCardPlayByVisible(mVisibleToUser);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if (null != mExposeHelper) {
            mExposeHelper.scheduleVisibilityCheck();
        }
    }

    public void onUpdateJsSdkPlayStatus(boolean isPlaying) {
        if (null != mDynamicBizController) {
            mDynamicBizController.onVisibilityChanged(isPlaying);
        }
    }

    protected void onReportDoubleColumnExposeNewV2() {

    }

    /**
     * Only offset 0 acts: marks the page as background and, when the current entity auto-plays,
     * calls onPageSwitch(false).
     */
    public void onUpdateWallpaperTranslation(float offset) {
        if (0 == offset) {
            if (null != mDynamicBizController) {
                mDynamicBizController.pageBackground = true;
                DoubleColumnDynamicHelper.InstanceHolder.getInstance();
                if (DoubleColumnDynamicHelper.shouldAutoPlayEntity(mDynamicBizController.getCurrentEntity(), mHashCodeKey)) {
                    mDynamicBizController.onPageSwitch(false);
                }
            }
        }
    }

    /**
     * With delayed ad requests, the first host scroll while visible starts both ad preloads.
     */
    public void onViewScroll() {
        if (mVisibleToUser && delayReqAdsWhenScroll()) {
            if (!mHasPreAdsReq) {
                loadPreAds();
                loadPreMixAds();
            }
        }
    }

    public void onViewSelected(UgcSdkDoubleColumnConfigBuilder builder) {
        // Works until a selection actually loads. A builder replaces the config, rebuilds the ad
        // manager and mix helper, reconfigures the wrapper and clears this scene's ad cache. If
        // real items are already listed it returns without setting mHasSelected, so the next
        // selection checks again. Otherwise it marks the view selected and requests the first
        // page.
        if (!mHasSelected && mWrapper != null) {
            VideoLog.info("UgcSdkDoubleColumnBaseView", "onViewSelected, mHashCodeKey: " + mHashCodeKey);
            resetInput();
            if (builder != null) {
                UgcSdkDoubleColumnConfigManager.getInstance().addDoubleColumnConfig(mHashCodeKey, builder);
                mDoubleLineReqType = MagazineConfig.getInstance().getDoubleAdRequestType(getCurrentHostEntrance());
                mAdsManager = new DoubleColumnAdManager(this, mHashCodeKey, mContext,
                        mWrapper, mDoubleLineReqType, mIsNewAggregationV2);
                mMixAdHelper = new MixAdHelper(UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey),mContext, mHashCodeKey, this);
                UgcSessionIdManager.SessionIdManagerHolder.getInstance().setSessionId(builder.getSessionId());
                mWrapper.setPageForm(builder.getPageFrom());
                boolean newAggregation = UgcSdkDoubleColumnConfigManager.getInstance().isNewAggregation(mHashCodeKey);
                mWrapper.setConfig(newAggregation, mIsNewAggregationV2, mHashCodeKey, mAdsManager);
                clearAdCountByScene();
                VideoLog.info("UgcSdkDoubleColumnBaseView", "onViewSelected, firstEnterVideoId: " + builder.getFirstEnterVideoId());
            }

            if (!Utils.isEmpty(mWrapper.getDataList()) && !isFakeData()) {
                return;
            }
            mHasSelected = true;
            requestPreData();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        TrackableExposeHelper helper = mExposeHelper;
        if (helper != null) {
            VideoLog.debug("TrackableExposeHelper", "[onVisibilityChanged] visibility=" + visibility);
            helper.scheduleVisibilityCheck();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Window visibility also turns the helper's exposureEnabled on or off before the check.
        super.onWindowVisibilityChanged(visibility);
        TrackableExposeHelper helper = mExposeHelper;
        if (helper != null) {
            boolean isVisible = (visibility == VISIBLE);
            VideoLog.debug("TrackableExposeHelper", "[onWindowVisibilityChanged] isVisible=" + isVisible);
            helper.exposureEnabled = isVisible;
            helper.scheduleVisibilityCheck();
        }
    }

    /**
     * Lets the next first-load result be shown at once; this call only flips the flags and does
     * not show data parked in mPreLazyData.
     */
    public void preDataLazyNotify() {
        mNeedPreLazyNotify = false;
        mNeedNotify = true;

    }

    /**
     * Builds the signed POST request for this view's configured url; the flag passed to
     * setUseDalreLorFirst is true only when the url equals DEFAULT_LOAD_DOUBLE_COLUMN_URL_V2. The
     * request id is kept only for a FragmentActivity, and onPreRequest runs after the request has
     * started.
     */
    protected void reallyLoadData() {
        String loadUrl = UgcSdkDoubleColumnConfigManager.getInstance().getLoadNetUrl(hashCode());
        boolean isUseIp = UgcSdkDoubleColumnConstants.DEFAULT_LOAD_DOUBLE_COLUMN_URL_V2.equals(loadUrl);
        UrlConfig urlConfig = new UrlConfig(loadUrl)
                .setSign()
                .usePost()
                .setMonitor()
                .setIgnoreBlock()
                .setUseDalreLorFirst(isUseIp)
                .build();

        if (mContext instanceof FragmentActivity) {
            mEasyNetId = EasyNet.startRequest(((FragmentActivity) mContext), urlConfig, getCurrentInput(), this);
        } else {
            EasyNet.startRequest(urlConfig, getCurrentInput(), this);
        }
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
        // First gate: in delayed or unexposed-ad mode with no preload yet, the preloads start only
        // after a downward scroll or a host scroll of at least 10 px, and the call returns either
        // way. Otherwise, when the app requests load-more ads, the last visible rows are checked.
        // Double-line modes use completely visible rows.
        if ((delayReqAdsWhenScroll() || firstReqUseUnExposedAdData()) && !mHasPreAdsReq) {
            if (mHasScrollUp || getSlideCardScroll() >= 10) {
                loadPreAds();
                loadPreMixAds();
            }
            return;
        }
        if (mLayoutManager == null) {
            return;
        }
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
        // A true argument checks the last rows of spans 0 and 1 directly; false walks back from
        // the larger of the two through requestAdsDataForParentScroll.
        if (parentScroll) {
            handleRequestAds(lastVisibleItemPositions[0], true);
            handleRequestAds(lastVisibleItemPositions[1], true);
        } else {
            try {
                requestAdsDataForParentScroll(isDoubleLine, Math.max(lastVisibleItemPositions[0], lastVisibleItemPositions[1]));
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
    }

    /**
     * First page, then the ad preloads, unless they wait for a scroll: delayed mode with a host
     * scroll under 10 px and no downward scroll yet.
     */
    public void requestPreData() {
        loadPreData();
        if (!delayReqAdsWhenScroll() || getSlideCardScroll() >= 10 || mHasScrollUp) {
            loadPreAds();
            loadPreMixAds();
        }
    }

    protected void requestSlideCardPreload(int preloadCount) {
    }

    /**
     * Returns the view to its pre-load state for reuse. It cancels a tracked request, removes the
     * timeout callbacks, empties the list and re-adds placeholders, and clears load, ad and latch
     * flags so the next selection loads from scratch. mHasInit and the built views stay.
     */
    public void reset() {
        VideoLog.info("UgcSdkDoubleColumnBaseView", "reset, mHashCodeKey: " + mHashCodeKey);
        if (mEasyNetId != -1 && mContext instanceof FragmentActivity) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "reset and cancelRequest");
            EasyNet.cancelRequest(((FragmentActivity) mContext), mEasyNetId);
        }
        if (mRecyclerView != null) {
            mRecyclerView.clearAnimation();
            mRecyclerView.removeCallbacks(mTimeoutRunnable);
            mRecyclerView.removeCallbacks(mTimeoutPreRunnable);
        }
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

    /**
     * Toggles the layout manager's scrollEnabled and tells the host.
     */
    protected void setCanScrollVertically(boolean scroll) {
        if (mLayoutManager != null) {
            mLayoutManager.scrollEnabled = scroll;
        }
        onCanScrollVerticallyChange(scroll);
    }

    public void setDataAndNotify(List<UgcSdkDoubleColumnInfo> list) {
        // Replaces data only when the adapter is the load-more wrapper type; otherwise nothing
        // changes.
        RecyclerView.Adapter disAdapter = getRecyclerView().getAdapter();
        if (disAdapter instanceof UploaderSmallVideoLoadMoreWrapper) {
            ((UploaderSmallVideoLoadMoreWrapper) disAdapter).setData(list);
            disAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called for every visibility report. Each call does the per-state work: visible posts an
     * exposure pass, loads gray config and may hide the keyboard after a mode change; hidden saves
     * caches. Only a change of state (XOR of old and new) updates mVisibleToUser, auto cards and
     * dynamic playback and sends the expose or leave reports.
     */
    public void setDoubleColumnViewVisible(boolean viewVisible) {
        if (!mHasInit) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "setDoubleColumnViewVisible return for not init, viewVisible : " + viewVisible);
            return;
        }

        VideoLog.debug("UgcSdkDoubleColumnBaseView", "setDoubleColumnViewVisible " + viewVisible + " mVisibleToUser " + mVisibleToUser);
        if (viewVisible) {
            if (mRecyclerView != null) {
                mRecyclerView.post(() -> onCalExpose("setDoubleColumnViewVisible_true", true));
            }
            LightConfigTaskManager.initGrayConfig();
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
        if (mVisibleToUser ^ viewVisible) {
            mVisibleToUser = viewVisible;
            calAutoCardPlayByVisible(viewVisible);
            // 通知卡片
            if (mDynamicBizController != null) {
                mDynamicBizController.pageBackground = !viewVisible;
                DoubleColumnDynamicHelper.InstanceHolder.getInstance();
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
                // When couponId is unset, it is loaded with the stored last ad-config request
                // time; a gap of 24 hours (86,400,000 ms) or more fetches the ad config again.
                if (couponManager.couponId == null) {
                    couponManager.couponId = SpUtils.getLong("key_kxk_last_ads_config_request_time", 0L);
                    long timeGap = System.currentTimeMillis() - couponManager.couponId;
                    if (timeGap >= 24 * 60 * 60 * 1000L) {
                        AdsConfigFetcher.fetch();
                    }
                }

                // 重置解锁标识
                UnlockManager.getInstance().setUnlockViewShowing(false);

                mIntoVideoDetail = false;
            } else {
                // The real item count, 0 for fake data, feeds both the pv reason and the leave
                // report.
                int realCount = isFakeData() ? 0 : mWrapper.getRealCount();
                calPvReason(realCount);
                if (mStartExposeTime > 0) {
                    long time = (System.currentTimeMillis() - mStartExposeTime);
                    // Duration in seconds: 4500 ms gives 4.5. mStartExposeTime is reset so a
                    // second hide sends no report.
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

                // Scroll-up gestures counted since the last hide are reported once, then reset.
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
     * Separate visibility tracker: only a change to visible increments mExposeCountNew and
     * reports. The flag also gates the load more in setSlideCardScroll.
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

    /**
     * Callable from any thread; the change is applied on the main thread.
     */
    public void setHasMore(boolean hasMore) {
        ExecutorUtils.getMainThreadExecutor().execute(() -> applyHasMore(hasMore));
    }

    public void setIUgcSdkDoubleColumnInterface(IUgcSdkDoubleColumnInterface doubleColumnInterface) {
        mIUgcSdkDoubleColumnInterface = doubleColumnInterface;
    }

    /**
     * Remaining tokens extend the size used for the new-aggregation ad threshold in onCalExpose
     * and become the ad manager's header count.
     */
    public void setNewAggregationRemainCount(int remainCount) {
        mNewAggregationRemainCount = remainCount;
        if (mAdsManager != null) {
            mAdsManager.headerCount = remainCount;
        }
    }

    public void setRecTextVisibility(int visibility) {
        ViewUtils2.setViewVisibility(mRecText, visibility);
    }

    /**
     * Host scroll input. Past the over-screen threshold while visible by the new tracker, it
     * requests load more once per reset. Ad requests follow only when the value grew and a
     * delayed, unexposed-ad or double-line mode is active.
     */
    public void setSlideCardScroll(int scrollY) {
        int tempScrollY = mSlideCardScrollY;
        mSlideCardScrollY = scrollY;
        if ((isOverScreenScroll() && !mIsScrollRequest && mVisibleToUserNew)) {
            loadMoreData();
            mIsScrollRequest = true;
        }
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

    /**
     * True only on the new aggregation entrance with more-jump enabled; init passes it to the
     * wrapper when building it.
     */
    public boolean supportLoadMoreJump() {
        return "magazine_double_column_new_aggregation".equals(getCurrentHostEntrance()) && UgcSdkDoubleColumnConfigManager.getInstance().isNeedMoreJump(mHashCodeKey);
    }

}
