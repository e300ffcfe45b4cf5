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

    private boolean mHasInit = false;

    protected boolean mIsNewAggregationV2 = false;
    public Context mContext;
    public int mHashCodeKey;

    protected CommonVNetErrorPageView mNetErrorPage;

    protected RecyclerView mRecyclerView;
    protected DoubleColumnLoadMoreFooter mUgcSdkDoubleRefreshHelper;
    private IUgcSdkDoubleColumnInterface mIUgcSdkDoubleColumnInterface;

    protected DoubleColumnAdManager mAdsManager;
    protected UgcSdkDoubleColumnAdapter mUgcSdkDoubleColumnAdapter;
    protected DoubleColumnAdapterWrapper mWrapper;
    protected MixAdHelper mMixAdHelper;

    protected boolean mIntoVideoDetail;
    protected String mLastEnterVideoId;

    protected boolean mLoading = false; // 是否正在做加载更多的动作，或者刷新的动作
    protected Map<Integer, Boolean> mLoadingMap = new ArrayMap<>();

    protected boolean mHasPreAdsReq;

    // 首次广告数据曝光上报
    public boolean mHasFirstAdExposureEd; // 是否首次曝光后加载上报
    private long mFirstAdExposureTime; // 首次曝光时间戳
    protected boolean mHasAdExposed; // 是否已经曝光给过用户

    private boolean mNeedPreLazyNotify;
    private List<UgcSdkDoubleColumnInfo> mPreLazyData;

    protected int mDuplicateCount;

    public boolean mIsMixForbiddenInsertAd = false; // mix 情况下禁止插入广告

    protected S mInput;
    private ViewGroup mRoot;
    private View mMask;
    private TextView mRecText;
    private boolean misNoBackground;

    private IUgcSdkLikeObserver mUgcSdkLikeObserver;
    private boolean mHasSelected;
    protected int mJumpToDetailsPosition;
    private ImageView mClickCover;
    private String mClickContentId;
    private long mStartExposeTime;
    private TrackableExposeHelper mExposeHelper;
    private int mExposeCount;
    private LikeController mLikeDataLoader;
    private GatedItemAnimator mUgcSdkDoubleColumnDefaultItemAnimator;

    private int mEasyNetId = -1;
    private int mLoadType;
    private boolean mRefreshForChangeMode;
    protected boolean mVisibleToUser = false;

    protected boolean mVisibleToUserNew = false; // 用户可见

    private List<UgcSdkDoubleColumnInfo> mPreDataList;
    private boolean mHasRealData;

    protected boolean mHasMore = true;

    private boolean mNeedNotify = false;

    private boolean mHasChangedMode;
    protected UgcSdkDoubleColumnStaggeredGridLayoutManager mLayoutManager;
    protected boolean mIsRefreshing = false;
    protected boolean mCanRefreshData = false;
    protected Runnable mTimeoutRunnable;
    protected Runnable mTimeoutPreRunnable;

    protected MagazineConfig.DoubleAdRequestType mDoubleLineReqType =
            MagazineConfig.DoubleAdRequestType.REQUEST_DOUBLE_AD_DEFAULT;

    // 新版聚合统计相关信息
    protected int mExposeCountNew; // 曝光序号

    private boolean mHasScrollUp;
    private boolean mNeedRefresh;
    private int mOriginOffset = -1;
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
    private int mSlideCardScrollY = 0;
    private int mScreenHeight = 0;


    protected AutoCardExposeHelper mAutoCardManager;
    // 当前列表是否是虚假数据兜底
    protected boolean mIsFakeData;
    private boolean mIsScrollRequest = false;
    private DoubleColumnDynamicBizController mDynamicBizController;
    // 是否有预加载数据
    protected boolean mIsHasPreloadData = false;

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

    private void addPlaceHolderIdNeed() {
        if (UgcSdkDoubleColumnConfigManager.getInstance().isNeedPlaceHolder(mHashCodeKey)) {
            int placeHolderSize = UgcSdkDoubleColumnConfigManager.getInstance().getPlaceHolderSize(mHashCodeKey);
            if (placeHolderSize > 0) {
                // 需要占位符
                List<UgcSdkDoubleColumnInfo> placeHolderList = new ArrayList<>();
                // The loop always builds six placeholders whatever placeHolderSize is; the size
                // only decides whether placeholders are shown at all (any value above zero).
                for (int i = 0; i < 6; i++) {
                    UgcSdkDoubleColumnInfo placeHolder = new UgcSdkDoubleColumnInfo();
                    placeHolder.itemType = -1; // 小卡占位符
                    placeHolderList.add(placeHolder);
                }
                // Marks the list as placeholder data so pv-reason logic reports state "1" until
                // real data replaces it; handlePreData resets this to false.
                mIsFakeData = true;
                mWrapper.notifyDataSetChangedWithClear(placeHolderList);
                return;
            }
            // Reached only when placeholders are configured but the size is zero or negative, so
            // the list is treated as real data.
            mIsFakeData = false;
        }
    }

    /**
     * 控制自卡轮播,其正常前提是自卡轮播开关开启，不开启则不轮播
     */
    private void calAutoCardPlayByVisible(boolean visible){
        // Fields are copied into locals so a concurrent reset of a field cannot turn a passed null
        // check into a null dereference later in this method.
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
            // A carousel location of zero or less means carousel is off, and then nothing is
            // started or stopped here, not even on hide.
            if (carouselCardLoc <= 0){
                VideoLog.debug("KNNewsAutoCardManager", "calAutoCardPlayByVisible return for switch off");
                return;
            }
            // On hide only the last remembered card is stopped, before any layout checks, so it
            // stops even when the list or layout manager is gone.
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
            // Spans the first span's first visible item to the last span's last visible item, so
            // both columns of the staggered grid are covered.
            int i = positions[0];
            int end = lastPositions[lastPositions.length - 1];
            int itemCount = mWrapLocalInstance.getItemCount();
            // The layout manager can report positions beyond the adapter's item count (for example
            // wrapper footers), so end is clamped to keep getData in range.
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
                                    mLocalInstance.frameLayout = frameLayout;
                                    VideoLog.debug("KNNewsAutoCardManager", "calAutoCardPlayByVisible KNNewsAutoCardViewHolder,startAutoPlay");
                                    mLocalInstance.frameLayout.startAutoPlay("start_play_visible_tag", true);
                                }
                            }else {
                                VideoLog.debug("KNNewsAutoCardManager", "calAutoCardPlayByVisible KNNewsAutoCardViewHolder,stopAutoPlay");
                                mLocalInstance.frameLayout.stopAutoPlay("stop_play_visible_tag");
                            }
                        }
                    }
                }
            }
            // 再检查已保存的卡片是否仍可见，不可见则停止
            KNAutoCardFrameLayout curLastItem = mLocalInstance.frameLayout;
            // After the scan the remembered card may have scrolled out or been detached; a
            // detached card counts as ratio 0 and is stopped.
            if (curLastItem != null) {
                // 存在最后一个item
                float shownRatio = 0;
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

    private void calPvReason(int position) {
        // 曝光次数为0或者不为1时，无需处理
        if (mExposeCount != 1){
            return;
        }
        // 判定底部状态
        if(mNetErrorPage != null && mNetErrorPage.getVisibility() == VISIBLE){
            // State codes: "3" error page shown, "1" placeholder data, "2" real data; "3" is then
            // reused to pick the net_error reason.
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

    private void doFeedBack(int position, String contentId, UgcSdkDoubleColumnInfo info) {
        if (isFeedbackRemove(info)) {
            // Removal order matters: the ad manager drops and shifts its positions before the
            // wrapper removes the row, so ad indices stay aligned with the list.
            setCustomAddAnimation(0, false);
            mAdsManager.removeAdAt(position);
            mAdsManager.updatePositionsAfterRemove(position);
            mWrapper.removeData(position);
            // Exposure and dynamic-picture checks are delayed 1 s so they run after the removal
            // animation has settled the layout.
            mRecyclerView.postDelayed(() -> {
                onCalExpose("feedback", false);
                if (mDynamicBizController != null) {
                    mDynamicBizController.recheckDynamicPlay();
                }
            }, 1000L);
        } else {
            // When the item is not removed it is flagged and rebound so the card can render its
            // feedback state in place.
            if (info != null) {
                info.isFeedback = true;
            }
            mWrapper.notifyItemChanged(position);
        }
        removeClickFromExpose(contentId);
        reportDoublePreload(info, false, true);
    }

    private int getDelayRequestRecommendTime() {
        // Only the slide-large-card mix mode delays the recommend request; without config it falls
        // back to 1000 ms.
        if (!isSlideLargeCardMix()) {
            return 0;
        }
        UgcSdkConfigOutput config = MagazineConfig.getInstance().config;
        if (config == null) {
            return 1000;
        }
        return config.slideCardDelayRequestRecommendTime;
    }

    private ImageBean getNewImageBean(View view, String url) {
        // When scrolling is cancelled on jump, the image bean uses the view's on-screen rect with
        // a square-cornered cover instead of ScrollUtils' shape.
        if (cancelScrollWithJump()) {
            if (view != null && url != null) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                // Width comes from the visible rect but height from the full view, so a partly
                // clipped card keeps its full height.
                ImageBean bean = new ImageBean(rect.top, rect.left, rect.width(), view.getHeight(), url);
                bean.shapeType = "cover_sharp_no_corner";
                return bean;
            }
            return null;
        }
        return ScrollUtils.getImageBean(view, url, ScrollUtils.getImageShapeType(this));
    }

    private void handlePreData(boolean insertAd) {
        if (mWrapper == null) {
            return;
        }
        // Null or empty pre-data does nothing, leaving the current list and the fake-data flag
        // untouched.
        if (Utils.isEmpty(mPreDataList)) {
            return;
        }
        mIsFakeData = false;
        mWrapper.clearData();
        clearAdCountByScene();
        // A copy is handed to the wrapper so clearing mPreDataList afterwards cannot empty the
        // displayed list.
        ArrayList<UgcSdkDoubleColumnInfo> preDataList = new ArrayList<>(mPreDataList);
        mWrapper.addData(preDataList);
        if (insertAd) {
            insertAdData(false);
        }
        // First-enter video handling runs only when the ad config's useServer is 2, and after ads
        // are inserted so it sees the final list.
        if (getUgcSdkConfigAdBean() != null && getUgcSdkConfigAdBean().useServer == 2) {
            List dataList = mWrapper.getDataList();
            FirstEnterVideoHelper.handleFirstEnterVideo(
                    UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey),
                    getCurrentHostEntrance(), dataList);
        }
        // Pre-data is consumed once; a second call finds it null and returns early.
        mPreDataList = null;
        mHasRealData = true;
        mWrapper.notifyDataSetChanged();
    }

    public void setFirstAdExposureTime() {
        // Only the first call records a timestamp; later calls keep the original first-exposure
        // time.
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
        // Decorations are rebuilt from the end backwards so removal does not shift the remaining
        // indices, then one fresh decoration picks up the new color mode.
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
            // With a gray strategy present, pre-connect runs only when preConnectOpen is exactly
            // "1"; with no strategy configured it stays allowed.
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
        // URLs without scheme or host, including relative ones or ones that failed to parse, are
        // skipped since preconnect needs both.
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            VideoLog.info("preConnect", "can not preConnect scheme : " + scheme + "  domain : "
                    + host);
            return;
        }

        // 子线程调用
        String finalHost = host;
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

    @Keep
    public interface IUgcSdkDoubleColumnInterface {

        default void onCanScrollVerticallyChange(boolean canScrollVertically) {}

        default void onPreDataSuccess() {}

        default void notifyNetErrorPageVisibleChange(int visibility) {}

        default View getTitleBarLayout() {
            return null;
        }
    }

}
