/*
 * Shows a bottom sheet listing the episodes of one aggregation around the episode being watched,
 * paging in both directions through a single shared AggregationInput. Construction seeds the rows
 * from AggregationDataCache, initPopupContent builds the views and starts a load a few episodes
 * before the current one, and each answer passes through changeOutput (cursors, has-more flags,
 * conversion) and then changeVideosItem (replace, append or prepend) before the adapter is
 * refreshed. Pull-down requests start at mMinCursor and pull-up requests at mMaxCursor, and both
 * handlers read the request's pull type again when the answer arrives, so it must not change in
 * between. Clicking an episode dismisses the sheet, stores the rows back in the cache and posts an
 * EventBus event for the screen that opened it.
 */
package com.quadedor.vv.aggregation.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import converter.AggregationItemConverter;

import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.aggregation.R;
import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.eventbus.AggregationCardVideoChangeEvent;
import com.quadedor.vv.aggregation.net.AggregationVideosRepository;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.aggregation.recycleview.AggregationDetailAdapter;
import com.quadedor.vv.aggregation.recycleview.SameAggregationAdapter;
import com.quadedor.vv.baselibrary.model.ModelCallback;
import com.quadedor.vv.baselibrary.model.PageModel;
import com.quadedor.vv.baselibrary.model.VisibleAware;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultPreLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.NotchUtils;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ColorUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlaybackState;
import com.quadedor.vv.report.ReportFacade;
import com.torviria.widget.components.progress.VProgressBar;

import log.Logger;

import params.ParamsBuilder;

import java.util.ArrayList;
import java.util.List;

import router.Router;
import router.RouteConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import event.UgcCollectionStatusEvent;

import config.AppConfigManager;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

import dispatch.ActionDispatcher;

import login.LoginCallback;
import login.LoginManager;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

/**
 * Description:聚合弹窗view
 */
public class AggregationPopupBottomView extends BottomPopupView
        implements DefaultPreLoadMoreWrapper.PreLoadMoreListener, DefaultLoadMoreWrapper.LoadMoreListener {

    /**
     * Share of the usable screen height used as the sheet's maximum height in getMaxHeight.
     */
    public static final float HEIGHT_RATIO = 0.618f;
    private static final String TAG = "AggregationPopupView";
    // 首次加载时游标相对当前集数向前偏移的条数
    private static final int NEW_TYPE_LOAD_MIN_NUM = 4;
    // 当前集数不超过该值时滚动到顶部
    private static final int NEW_TYPE_SCROLL_NUM = 3;
    // 滚动定位时的集数偏移
    private static final int NEW_TYPE_SCROLL_OFFSET = 2;
    private TextView mDialogTitle;
    private TextView mDialogContent;
    private DefaultLoadMoreWrapper mDefaultMoreWrapper;
    private RecyclerView mVideosRecycler;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Rows on screen, also handed to the adapter by notifyData; it starts as the cached list for
     * this aggregation and is changed in place by clear and addAll rather than replaced.
     */
    protected List<AggregationDetailItemBean> mVideosItem;
    /**
     * Holds only the page most recently converted in changeOutput; changeVideosItem merges it into
     * mVideosItem, and onLoadMoreFail treats it being empty as nothing loaded yet.
     */
    private List<AggregationDetailItemBean> mOriginVideosItem = new ArrayList<>();
    // 当前点击位置
    private final int mCurrentNum;
    /**
     * Update count shown in the subtitle; it stays 0 unless the page item reports a positive
     * value.
     */
    private int mUpdateNum;

    protected String mAggregationId;
    private final String mAggregationName;
    /**
     * One request object reused for every load; cursor, pull type and last-episode flag are
     * overwritten before each call.
     */
    private final AggregationInput mVideosInput;
    private VisibleAware mPreModel;
    private VisibleAware mLoadMoreModel;
    /**
     * Lowest and highest episode numbers loaded so far; initMinAndMax compares them with rows'
     * currentNum, and pull-down loads start from the minimum, pull-up loads from the maximum.
     */
    private int mMinCursor = 0;
    private int mMaxCursor = 0;
    /**
     * Cleared once a pull-down answer reports no earlier episodes, and nothing sets it back to
     * true.
     */
    private boolean mPullDownHasMore = true;
    /**
     * False while the first row is not fully visible, so a pull-down refresh can only start with
     * the list at its top.
     */
    private boolean mHelpPullRefresh = true;
    /**
     * Cleared once a pull-up answer reports no later episodes; from then on addNoMore appends the
     * end-of-list row.
     */
    private boolean mPullUpHasMore = true;
    private boolean mIsStore;
    private SwipeToLoadLayout mRefreshLayout;
    private Context mContext;
    private final FragmentActivity mFragment;
    private final int mFrom;
    private boolean mFromFollow;
    /**
     * Cursor of the latest request; smoothMoveToPosition derives the scroll target after a paged
     * load from it.
     */
    private int mCurrentLoadCursor;

    private View mLoadingView;
    private VProgressBar mLoadProgress;
    private TextView mLoadTextView;
    private CommonVNetErrorPageView mErrorView;
    private View mNoDataView;
    protected SmallVideoDetailPageItem mPageItem;
    /**
     * True until initMinAndMax has fired its one automatic retry for an empty cache.
     */
    private boolean isInit;
    private final boolean mIsSupportTheme;

    /**
     * The page item must be non-null, since its aggregation id, name and episode number are read
     * without checks.
     */
    public AggregationPopupBottomView(
            @NonNull Context context,
            FragmentActivity activity,
            SmallVideoDetailPageItem pageItem,
            int from,
            boolean mIsSupportTheme) {
        super(context);
        this.mFrom = from;
        this.mContext = context;
        this.mFragment = activity;
        this.mPageItem = pageItem;
        this.isInit = true;
        this.mIsSupportTheme = mIsSupportTheme;
        mAggregationId = pageItem.getAggregationId();
        mAggregationName = mPageItem.getAggregationName();
        mCurrentNum = mPageItem.getCurrentNum();
        if (mPageItem.getOnlineVideo() != null) {
            mIsStore = mPageItem.getOnlineVideo().isStore == 1;
        }
        if (mPageItem.getUpdateNum() > 0) {
            mUpdateNum = mPageItem.getUpdateNum();
        }
        // These cached rows are what notifyData shows before any answer; jumpSingleDetail stores
        // the list back under the same id.
        mVideosItem = AggregationDataCache.getInstance().getVideos(mPageItem.getAggregationId());
        mCurrentLoadCursor = mPageItem.getCurrentNum();
        mVideosInput = new AggregationInput(mAggregationId, mAggregationName,
                mCurrentLoadCursor, 30,
                2, 2, needLastEpisode());
        if (mPageItem.getOnlineVideo() != null) {
            mVideosInput.mIsStore = mPageItem.getOnlineVideo().isStore == 1;
        }
        // Keeps the container from moving while earlier episodes can still be pulled in;
        // changeOutput and the can-refresh check release it once the first episode is reached.
        getContainer().setRecyclerCannotMove(true);
        // Colors are resolved here because initSpecialView and showRefreshPage read them later
        // during initPopupContent.
        mLoadTextColor = ColorUtils.adaptColor(ResourceUtils.getColor(R.color.online_video_comment_state_view_text_color), false);
        mPointColor = ColorUtils.adaptColor(ResourceUtils.getColor(R.color.online_video_comment_load_view_point_color), false);
        mCircleColor = ResourceUtils.getColor(R.color.online_video_comment_state_view_circle_color);
    }

    /**
     * add no more item
     */
    private void addNoMore(List<AggregationDetailItemBean> items) {
        // Type 3 is the end-of-list row; it is added only after pull-up is exhausted and only if
        // the list holds none yet, so repeated loads never add a second one.
        AggregationDetailItemBean aggregationDetailItemBean = new AggregationDetailItemBean(3, null, null, null);
        if (!mPullUpHasMore) {
            boolean hasNoMore = false;
            for (int i = 0; i < items.size(); i++) {
                AggregationDetailItemBean item = items.get(i);
                if (item != null && item.getAggregationType() == 3) {
                    hasNoMore = true;
                    break;
                }
            }

            if (!hasNoMore) {
                items.add(aggregationDetailItemBean);
            }
        }
    }

    /**
     * 修改cursor
     */
    private void changeOutput(AggregationDetailOutput.AggregationVideosBean data, int loadMode) {
        // Mode -1 is a full load and takes the answer's range as it is; for example an answer with
        // mMinCursor 6 and mCursor 35 sets the range to 6..35.
        if (loadMode == -1) {
            mMaxCursor = data.mCursor;
            mMinCursor = data.mMinCursor;
        }

        // Paged loads only widen the range on the side being paged: request pull type 2 raises the
        // maximum, any other lowers the minimum, and max/min keep an older value if it is further
        // out.
        if (loadMode == 1) {
            if (mVideosInput.mPullType == 2) {
                mMaxCursor = Math.max(mMaxCursor, data.mCursor);
            } else {
                mMinCursor = Math.min(mMinCursor, data.mMinCursor);
            }
        }

        // 下拉
        if (data.mPullType == 1 && !data.mHasMore) {
            mPullDownHasMore = false;
            getContainer().setRecyclerCannotMove(false);
        }

        // 上拉没有更多数据
        if (data.mPullType == 2 && !data.mHasMore) {
            mPullUpHasMore = false;
        }

        Logger.info(TAG, "changeOutput mMaxCursor : " + mMaxCursor + ", mMinCursor : " + mMinCursor + ", mPullDownHasMore : " + mPullDownHasMore + ", mPullUpHasMore : " + mPullUpHasMore);

        // The second argument is true only when this answer is the final pull-up page.
        List<AggregationDetailItemBean> items = AggregationItemConverter.convert(
                data,
                !mPullUpHasMore && data.mPullType == 2, 1, true);
        // Replaced, not added to: this keeps just the page converted from this answer.
        mOriginVideosItem = items;
        mIsStore = data.mIsStore == 1;
        mVideosInput.mIsStore = mIsStore;
        // needLastEpisode returns 0, so the next request carries 0 unless a caller sets the flag
        // again before loading.
        mVideosInput.mNeedLastEposide = needLastEpisode();
    }

    /**
     * 更新指定的item
     */
    private void changeVideosItem(int loadMode) {
        Logger.debug(TAG, "changeVideosItem  loadMode : " + loadMode + ", pullType : " + mVideosInput.mPullType);
        // Mode -1 replaces all rows, as for the first load or a retry.
        if (loadMode == -1) {
            mVideosItem.clear();
            mVideosItem.addAll(mOriginVideosItem);
        }

        // Pull-up pages go at the end and pull-down pages at the front, so inserting at index 0
        // leaves an existing end-of-list row last.
        if (loadMode == 1) {
            if (mVideosInput.mPullType == 2) {
                mVideosItem.addAll(mOriginVideosItem);
            } else {
                mVideosItem.addAll(0, mOriginVideosItem);
            }
        }

        // An empty result after merging shows the no-data panel instead of an empty list.
        if (mVideosItem.size() == 0) {
            showNoDataPage();
        } else {
            addNoMore(mVideosItem);
            showContent();
        }
    }

    /**
     * Passing true opens the other aggregation's detail page without the current episode cursor.
     */
    private void clickSameItem(String aggregationId) {
        dismiss();
        jumpAggregationDetailPager(aggregationId, true);
    }

    private void clickVideoItem(AggregationDetailItemBean aggregationVideo) {
        String videoId = null;
        if (aggregationVideo != null && aggregationVideo.getOnlineVideo() != null) {
            videoId = aggregationVideo.getOnlineVideo().videoId;
        }
        String fragmentName = mPageItem == null ? null : mPageItem.fragmentName;
        // When the login check is on and this video is not verified, the click goes through
        // ActionDispatcher and is handled only when the LoginCallback returns; otherwise it is
        // handled at once.
        if (!LoginManager.getInstance().isVerified(videoId) && LoginManager.getInstance().isCheckEnabled()) {
            ActionDispatcher.getInstance().dispatch(
                    1000,
                    new LoginCallback() {
                        @Override
                        public void onResult(Bundle bundle) {
                            handleClickItem(aggregationVideo);
                        }
                    },
                    ParamsBuilder.getInstance().appendParams(new Bundle(), mContext),
                    fragmentName);
            return;
        }
        handleClickItem(aggregationVideo);
    }

    /**
     * Dismisses and reports before any check, so a null item or the episode already playing still
     * closes the sheet; only a different video triggers the switch and updates PlaybackState.
     */
    private void handleClickItem(AggregationDetailItemBean item) {
        dismiss();
        reportClickItem();
        if (item == null) {
            return;
        }
        boolean isCurrentEqual = isCurrentEqualClickItem(item, mPageItem);
        if (isCurrentEqual) {
            return;
        }
        jumpSingleDetail(item);
        if (item.getOnlineVideo() != null) {
            PlaybackState.setCurrentVideoId(item.getOnlineVideo().videoId);
        }
    }

    private void initData() {
        // Shows the cached rows first so the sheet is not blank while the request is in flight.
        notifyData("initData aggregation bottom view");
        // Mode -1 picks the first-open scroll target based on mCurrentNum.
        smoothMoveToPosition(mVideosRecycler, -1);

        // Built here so that onErrorRefresh, which initMinAndMax may call right after, has a model
        // to load with; both models share the repository but report to different handlers.
        mPreModel = new PageModel(new ModelCallback<AggregationDetailOutput.AggregationVideosBean>(
                (bean, mode) -> onPreSuccess(bean, mode),
                (loadMode, error) -> onPreFail(loadMode, error), () -> isActive()),
                AggregationVideosRepository.getInstance());

        mLoadMoreModel = new PageModel(new ModelCallback<AggregationDetailOutput.AggregationVideosBean>(
                (bean, mode) -> onLoadMoreSuccess(bean, mode),
                (loadMode, error) -> onLoadMoreFail(loadMode, error), () -> isActive()),
                AggregationVideosRepository.getInstance());

        // Overwritten two lines below by setNeedLastEposide(2), which is the value this first
        // request carries.
        mVideosInput.mNeedLastEposide = needLastEpisode();

        showRefreshPage();
        // Starts a few episodes before the current one so it is not the top row; episode 10 gives
        // cursor 6, while episode 3 gives -1 and falls back to 1.
        int loadNum = mCurrentNum - NEW_TYPE_LOAD_MIN_NUM;
        mCurrentLoadCursor = loadNum > 0 ? loadNum : 1;
        mVideosInput.setCursor(mCurrentLoadCursor);
        mVideosInput.setNeedLastEposide(2);
        // Goes through mLoadMoreModel with mode -1, so a success replaces all rows and also
        // scrolls to the current episode.
        mLoadMoreModel.load(mVideosInput, -1);
    }

    /**
     * 属性初始化
     */
    private void initMinAndMax() {
        // Runs after initData has sent its request, so it only sees cached rows; with none, the
        // first call fires one retry through onErrorRefresh and later calls show the error page.
        if (ListUtils.isEmpty(mVideosItem)) {
            if (isInit) {
                onErrorRefresh();
                isInit = false;
                return;
            }
            showErrorPage();
        } else {
            // Otherwise the range comes from the first and last rows' episode numbers, so paging
            // can start before any answer arrives.
            int len = mVideosItem.size();
            if (mVideosItem.get(0) != null && mVideosItem.get(0).getOnlineVideo() != null) {
                mMinCursor = mVideosItem.get(0).getOnlineVideo().currentNum;
            }
            if (mVideosItem.get(len - 1) != null && mVideosItem.get(len - 1).getOnlineVideo() != null) {
                mMaxCursor = mVideosItem.get(len - 1).getOnlineVideo().currentNum;
            }
        }
    }

    private int mLoadTextColor;
    private int mPointColor;
    private int mCircleColor;

    /**
     * 初始化特殊页面
     */
    private void initSpecialView() {
        // The loading panel starts hidden; showRefreshPage, called from initData, makes it
        // visible.
        mLoadingView = findViewById(R.id.aggregation_detail_loading_layout);
        mLoadProgress = findViewById(R.id.lottie_view);
        mLoadTextView = findViewById(R.id.comment_loading_text);
        mLoadTextView.setTextColor(mLoadTextColor);
        mLoadingView.setVisibility(View.GONE);
        mLoadProgress.setVisibility(View.GONE);
        mLoadTextView.setVisibility(View.GONE);
        // 暂无数据
        mNoDataView = findViewById(R.id.aggregation_detail_no_data_layout);
        // 网络异常
        mErrorView = findViewById(R.id.aggregation_detail_error_layout);
        // The error panel's retry action reruns onErrorRefresh.
        mErrorView.setOnRefreshListener(() -> onErrorRefresh());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ugc_small_video_aggregation_dialog_view_new_type;
    }

    @Override
    protected void initPopupContent() {
        // Order matters: initView creates the panels and adapter wrapper that initData uses, and
        // initData builds mPreModel before initMinAndMax may need it.
        super.initPopupContent();
        initView();
        showDialogTitleText();
        initData();
        initMinAndMax();
        reportAggregationPopViewShow();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        mDialogTitle = findViewById(R.id.aggregation_dialog_title);
        mDialogContent = findViewById(R.id.aggregation_dialog_content);
        ImageView closeButton = findViewById(R.id.aggregation_dialog_close);
        AccessibilityUtils.setContentDescription(closeButton, ResourceUtils.getString(R.string.ugc_aggregation_dialog_close_talk_back_text));
        AccessibilityUtils.setAccessibilityAction(closeButton, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // Pull-down handler: with no earlier episodes it only stops the spinner; otherwise it
        // requests from mMinCursor with pull type 1 and mode 1, which prepends the answer.
        mRefreshLayout.setOnRefreshListener(i -> {
            if (!mPullDownHasMore) {
                mRefreshLayout.setRefresh(false, "no data");
                return;
            }

            mCurrentLoadCursor = mMinCursor;
            mVideosInput.setCursor(mCurrentLoadCursor);
            mVideosInput.mPullType = 1;
            mVideosInput.mNeedLastEposide = needLastEpisode();
            mLoadMoreModel.load(mVideosInput, 1);
        });
        // Decides whether a pull-down gesture may start: never once pull-down is exhausted, never
        // when episode 1 is already the lowest loaded (the container is released instead),
        // otherwise only when the list is at its top.
        mRefreshLayout.setICanRefreshListener(() -> {
            Logger.info(TAG, "isCanRefresh : " + mPullDownHasMore + ", mHelp : " + mHelpPullRefresh);
            if (mPullDownHasMore) {
                if (mMinCursor == 1) {
                    getContainer().setRecyclerCannotMove(false);
                    return false;
                }

                return mHelpPullRefresh;
            }

            return false;
        });
        mVideosRecycler = findViewById(R.id.swipe_target);
        initSpecialView();

        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mVideosRecycler.setLayoutManager(mLinearLayoutManager);
        SameAggregationAdapter.ItemListener listener = new SameAggregationAdapter.ItemListener() {
            @Override
            public void onItemClick(int position, String aggregationId) {
                clickSameItem(aggregationId);
            }

            @Override
            public void onItemExpose(int position, String aggregationId) {

            }
        };

        // Sibling-aggregation clicks go to clickSameItem and episode clicks to clickVideoItem,
        // which may first wait for the login check.
        AggregationDetailAdapter adapter = new AggregationDetailAdapter(mContext,
                listener,
                (aggregationVideo, position) -> clickVideoItem(aggregationVideo),
                needTurn -> {
                },
                mPageItem, 101, mIsSupportTheme);
        // Keeps mHelpPullRefresh in step with scrolling for the can-refresh check above.
        mVideosRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int firstPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstPosition > 0) {
                    mHelpPullRefresh = false;
                } else {
                    mHelpPullRefresh = mPullDownHasMore;
                }
            }
        });
        RequestHost changeLoadingView = new RequestHost(mFragment);

        // The wrapper adds the load-more footer and calls onLoadMoreRequested when it is reached.
        mDefaultMoreWrapper = new DefaultLoadMoreWrapper(getContext(), adapter, changeLoadingView);
        mDefaultMoreWrapper.setLoadMoreListener(this);
        mVideosRecycler.setAdapter(mDefaultMoreWrapper);
        // From values 201 and 2 hide the arrow and leave the title without a click action; any
        // other value makes the title open the full aggregation detail page.
        boolean isFromFollow = mFrom == 201 || mFrom == 2;

        if (isFromFollow) {
            findViewById(R.id.iv_arrow_right).setVisibility(GONE);
        } else {
            LinearLayout layout = findViewById(R.id.title_layout);
            layout.setOnClickListener(view -> {
                dismiss();

                AggregationReportBean reportBean = new AggregationReportBean();
                OnlineVideo onlineVideo = mPageItem.getOnlineVideo();
                if (onlineVideo != null) {
                    reportBean.upSource = String.valueOf(onlineVideo.getSource());
                    reportBean.upId = String.valueOf(onlineVideo.userId);
                    reportBean.aggregationId = String.valueOf(onlineVideo.aggregationId);
                }
                reportBean.videoId = String.valueOf(mPageItem.getVideoId());
                String pageString = AppConfigManager.getInstance().getPageId(mContext);
                reportBean.pagerId = TextUtils.isEmpty(pageString) ? "null" : pageString;

                // 聚合合集标题点击上报
                ReportFacade.onTraceImmediateEvent("004|097|01|156", reportBean);

                // false keeps the current episode cursor in the bundle for the detail page.
                jumpAggregationDetailPager(mAggregationId, false);
            });
        }

        // 三方主题支持
        if (mIsSupportTheme) {
            changeThemeForHost();
        }
    }

    /**
     * 三方切换主题
     */
    private void changeThemeForHost() {
        // Swaps background, icons and text colors for the host theme and wires the close button to
        // dismiss; initView calls it only when mIsSupportTheme is true.
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root_view);
        ImageView itemIcon = (ImageView) findViewById(R.id.item_icon);
        ImageView arrowView = (ImageView) findViewById(R.id.iv_arrow_right);
        ImageView closeButton = (ImageView) findViewById(R.id.aggregation_dialog_close);
        findViewById(R.id.aggregation_dialog_close).setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
            }
        });

        rootView.setBackgroundResource(R.drawable.aggregation_dialog_bg_white);
        itemIcon.setImageResource(R.drawable.ugc_topic_new_collection_icon_white);
        mDialogTitle.setTextColor(ResourceUtils.getColor(R.color.ugc_aggregation_dialog_title_color));
        arrowView.setImageResource(R.drawable.kxk_sdk_base_icon_arrow_right_white);
        mDialogContent.setTextColor(ResourceUtils.getColor(R.color.kxk_sdk_aggregation_dialog_content_white));
        closeButton.setImageResource(R.drawable.kxk_sdk_aggregation_icon_close_white);
    }

    /**
     * True only when the item has a video whose id equals the page item's video id; the item
     * itself must be non-null, which handleClickItem checks first.
     */
    public boolean isCurrentEqualClickItem(AggregationDetailItemBean currentItem, SmallVideoDetailPageItem pageItem) {
        // 当前点击item id跟详情页id相同：直接返回; 否则不同：直接跳转
        if (currentItem.getOnlineVideo() != null && currentItem.getOnlineVideo().videoId.equals(pageItem.getVideoId())) {
            return true;
        }
        return false;
    }

    /**
     * 弹窗标题：合集名称与更新集数
     */
    private void showDialogTitleText() {
        // 合集name
        String dialogTitleText = null;
        // 更新集数文案
        String dialogContentText = String.format(ResourceUtils.getString(R.string.ugc_aggregation_dialog_title), mUpdateNum);
        if (!TextUtils.isEmpty(mAggregationName)) {
            dialogTitleText = mAggregationName;
        }
        if (!TextUtils.isEmpty(dialogTitleText)) {
            mDialogTitle.setText(dialogTitleText);
        }
        if (!TextUtils.isEmpty(dialogContentText)) {
            mDialogContent.setText(dialogContentText);
        }
    }

    /**
     * 跳转合集详情页
     *
     * @param aggregationId
     * @param back          true:不携带当前集数游标，false:携带当前集数游标
     */
    public void jumpAggregationDetailPager(String aggregationId, boolean back) {
        // from_position is always 0, and navigation happens only when the view's context is an
        // Activity.
        Bundle bundle = new Bundle();
        bundle.putString("aggregation_id", aggregationId);
        bundle.putInt("from_position", 0);
        if (!back) {
            bundle.putInt("aggregation_cerrent_cursor", mPageItem.getCurrentNum());
        }
        Context context = getContext();
        if (context instanceof Activity) {
            Router.navigate(context, RouteConstants.AGGREGATION_DETAIL, bundle);
        }
    }

    /**
     * 跳转合集内小视频，通知小视频切换数据
     */
    protected void jumpSingleDetail(AggregationDetailItemBean aggregationDetailItemBean) {
        if (aggregationDetailItemBean == null) {
            return;
        }

        OnlineVideo finalVideo = aggregationDetailItemBean.getOnlineVideo();
        if (finalVideo == null) {
            return;
        }
        // Caching the rows lets the next sheet for this aggregation open with them already filled
        // in.
        AggregationDataCache.getInstance().putVideos(mPageItem.getAggregationId(), mVideosItem);
        // Card screens receive a card change event and the others a VideoJumpEvent; each carries a
        // hash of the context or activity that opened the sheet.
        if (isChooseAggregationCard()) {
            AggregationCardVideoChangeEvent aggregationCardVideoChangeEvent = new AggregationCardVideoChangeEvent(aggregationDetailItemBean.getOnlineVideo());
            if (mContext != null) {
                aggregationCardVideoChangeEvent.activityHashCode = mContext.hashCode();
            }
            aggregationCardVideoChangeEvent.mFromFollow = mFromFollow;
            EventBus.getDefault().post(aggregationCardVideoChangeEvent);
        } else {
            if (mFragment != null) {
                int activityHashCode = mFragment.hashCode();
                EventBus.getDefault().post(new VideoJumpEvent(finalVideo.videoId, mPageItem.getAggregationId(), activityHashCode));
            }
        }
    }


    /**
     * 是否是选择卡片界面
     */
    private boolean isChooseAggregationCard() {
        // True for every from value except 52, 202 and 201.
        return mFrom != 52
                && mFrom != 202
                && mFrom != 201;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops dismiss and collection events from reaching a removed
        // view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DialogDismissEvent event) {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    protected int getMaxHeight() {
        // For example 2400 px with an 80 px notch gives 2320 × 0.618 = 1433.76, which the cast
        // truncates to 1433.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = NotchUtils.hasNotch(mContext) ? dm.heightPixels - NotchUtils.getNotchHeight() : dm.heightPixels;
        int maxHeight = (int) (screenHeight * HEIGHT_RATIO);

        return maxHeight;
    }

    private void reportAggregationPopViewShow() {
        // Uploader and request fields are added only when the page has a video; an empty page id
        // is sent as the text "null".
        AggregationReportBean reportBean = new AggregationReportBean(mPageItem.getAggregationId(), mPageItem.getVideoId());
        OnlineVideo mOnlineVideo = mPageItem.getOnlineVideo();
        if (mOnlineVideo != null) {
            reportBean.requestId = mOnlineVideo.ugcReqId;
            reportBean.upId = String.valueOf(mOnlineVideo.userId);
            reportBean.aggregationId = String.valueOf(mOnlineVideo.aggregationId);
            reportBean.upSource = String.valueOf(mOnlineVideo.getSource());
        }
        String pageString = AppConfigManager.getInstance().getPageId(mContext);
        reportBean.pagerId = TextUtils.isEmpty(pageString) ? "null" : pageString;
        // 聚合合集弹窗浏览上报
        ReportFacade.onTraceImmediateEvent("004|017|02|156", reportBean);
    }

    private void reportClickItem() {
        // Same fields as the show report but sent as a jump event; handleClickItem sends it before
        // checking whether the clicked episode is the current one.
        AggregationReportBean reportBean = new AggregationReportBean(mPageItem.getAggregationId(), mPageItem.getVideoId());
        OnlineVideo mOnlineVideo = mPageItem.getOnlineVideo();
        if (mOnlineVideo != null) {
            reportBean.requestId = mOnlineVideo.ugcReqId;
            reportBean.upId = String.valueOf(mOnlineVideo.userId);
            reportBean.aggregationId = String.valueOf(mOnlineVideo.aggregationId);
            reportBean.upSource = String.valueOf(mOnlineVideo.getSource());
        }
        String pageString = AppConfigManager.getInstance().getPageId(mContext);
        reportBean.pagerId = TextUtils.isEmpty(pageString) ? "null" : pageString;

        // 聚合合集列表item跳转上报
        ReportFacade.onTraceJumpImmediateEvent("004|018|01|156", reportBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcCollectionStatusUpdateEvent(UgcCollectionStatusEvent e) {
        // Only the local flag changes here; the request's store flag is updated in changeOutput on
        // the next answer.
        if (mAggregationId.equals(e.aggregationId)) {
            mIsStore = e.isStore;
        }
    }

    /**
     * Pre-loading does nothing here; all pull-up paging goes through onLoadMoreRequested.
     */
    @Override
    public void onPreLoadMoreRequested(int loadMode) {

    }

    @Override
    public void onLoadMoreRequested(int loadMode) {
        // 检测能否上拉
        if (!mPullUpHasMore) {
            // Once pull-up is exhausted the footer is closed with a message and no request is
            // made.
            mDefaultMoreWrapper.finishLoadWithMessage("mPullUpHasMore false bottom no data");
            return;
        }

        // The next page starts at the highest episode loaded; with rows up to 35 it asks from
        // cursor 35 with pull type 2 and the answer is appended.
        mCurrentLoadCursor = mMaxCursor;
        mVideosInput.setCursor(mCurrentLoadCursor);
        mVideosInput.mPullType = 2;
        mVideosInput.mNeedLastEposide = needLastEpisode();
        mLoadMoreModel.load(mVideosInput, 1);
    }

    /**
     * Always 0; onErrorRefresh and initData set other values directly after calling it.
     */
    private int needLastEpisode() {
        return 0;
    }

    protected void onErrorRefresh() {
        // When offline only a toast appears and the current panel stays; otherwise a full reload
        // through mPreModel with mode -1 replaces the rows without scrolling, using whatever
        // cursor and pull type the request last held.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.online_lib_network_error);
            return;
        }

        showRefreshPage();
        mVideosInput.mNeedLastEposide = 1;
        mPreModel.load(mVideosInput, -1);
    }

    /**
     * 展示刷新页面
     */
    private void showRefreshPage() {
        // Hides the content, error and no-data panels while a load runs; showContent,
        // showErrorPage and showNoDataPage each switch the set back.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadProgress.setVisibility(View.VISIBLE);
        mLoadTextView.setVisibility(View.VISIBLE);
        mLoadProgress.setLoaingColor(mCircleColor, mPointColor);
        mErrorView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
    }

    public void setFromFollow(boolean fromFollow) {
        this.mFromFollow = fromFollow;
    }

    private void onLoadMoreSuccess(AggregationDetailOutput.AggregationVideosBean output, int loadMode) {
        Logger.debug(TAG, "onLoadMoreSuccess output : " + output);
        // The pull-down spinner is stopped for every outcome, including a null answer.
        mRefreshLayout.setRefresh(false, null);
        if (output == null) {
            Logger.info(TAG, "onLoadMoreSuccess output == return ");
            // A null answer only resets the footer; rows and cursors stay as they were.
            mDefaultMoreWrapper.finishLoad(null);
            return;
        }

        changeOutput(output, loadMode);
        changeVideosItem(loadMode);
        notifyData("onLoadMoreSuccess");
        // Scrolls after merging so the target row is already in mVideosItem.
        smoothMoveToPosition(mVideosRecycler, loadMode);
    }

    /**
     * Public hook that does nothing; panels are switched by the private and protected show methods
     * below.
     */
    public void showNoDataView() {

    }

    public void showLoadingView() {

    }

    public void showLoadNoMore() {

    }

    public void showNetErrorView() {

    }

    public void showLoadMoreFailed() {

    }

    private void onLoadMoreFail(int loadMode, NetException exception) {
        Logger.debug(TAG, "onLoadMoreFail exception : " + exception + " loadMode : " + loadMode);
        // The error panel appears only if no page has been converted yet; otherwise existing rows
        // stay and only the spinner and footer are reset.
        if (ListUtils.isEmpty(mOriginVideosItem)) {
            showErrorPage();
        }

        mRefreshLayout.setRefresh(false, null);
        mDefaultMoreWrapper.finishLoad(null);
    }

    private void onPreSuccess(AggregationDetailOutput.AggregationVideosBean output, int loadMode) {
        Logger.debug(TAG, "onPreSuccess output : " + output);
        // Unlike the load-more path, a null answer here shows the error page, and no scrolling
        // follows a success.
        if (output == null) {
            Logger.info(TAG, "output == return ");
            showErrorPage();
            return;
        }

        changeOutput(output, loadMode);
        changeVideosItem(loadMode);
        notifyData("onPreSuccess");
    }

    /**
     * 数据回调时页面是否可用，始终为true
     */
    private boolean isActive() {
        return true;
    }

    private void onPreFail(int loadMode, NetException exception) {
        Logger.debug(TAG, "onPreFail : " + exception.toString() + " loadMode : " + loadMode);
        showErrorPage();
    }

    private void notifyData(String source) {
        // Hands the same list to the wrapper, refreshes every row and resets the footer so another
        // page can be requested.
        mDefaultMoreWrapper.setData(mVideosItem);
        Logger.info(TAG, "notifyData : " + mVideosItem.size() + ", source : " + source);
        mDefaultMoreWrapper.notifyDataSetChanged();
        mDefaultMoreWrapper.finishLoad(null);
    }

    /**
     * 展示内容页面
     */
    protected void showContent() {
        mLoadingView.setVisibility(View.GONE);
        mLoadProgress.setVisibility(View.GONE);
        mLoadTextView.setVisibility(View.GONE);
        // Stops the progress animation that showRefreshPage started.
        mLoadProgress.closeRepeat();
        mErrorView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 展示网络异常页面
     */
    protected void showErrorPage() {
        mLoadingView.setVisibility(View.GONE);
        mLoadProgress.setVisibility(View.GONE);
        mLoadTextView.setVisibility(View.GONE);
        mLoadProgress.closeRepeat();
        mErrorView.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * 展示无数据页面
     */
    private void showNoDataPage() {
        mLoadingView.setVisibility(View.GONE);
        mLoadProgress.setVisibility(View.GONE);
        mLoadTextView.setVisibility(View.GONE);
        mLoadProgress.closeRepeat();
        mErrorView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * RecyclerView移动到当前位置
     *
     * @param n 加载模式,-1为initData加载
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int n) {
        // Finds the first row whose episode number equals a target and jumps there without
        // animation; position 0 is used when no row matches.
        int newType = 0;
        int scrollGetOffset;
        // On first open, episodes up to 3 target 0, which leaves the list at position 0 unless a
        // row has episode 0; episode 10 targets 8 so two rows sit above the current one.
        if (n == -1) {
            if (mCurrentNum <= NEW_TYPE_SCROLL_NUM) {
                scrollGetOffset = 0;
            } else {
                scrollGetOffset = mCurrentNum - NEW_TYPE_SCROLL_OFFSET;
            }
        } else {
            // After a paged load the target is two past that request's cursor; a pull-up from 35
            // targets 37 and a pull-down from 6 targets 8.
            scrollGetOffset = mCurrentLoadCursor + NEW_TYPE_SCROLL_OFFSET;
        }
        for (int i = 0; i < mVideosItem.size(); i++) {
            AggregationDetailItemBean detailItemBean = mVideosItem.get(i);
            if (detailItemBean.getOnlineVideo() != null && scrollGetOffset == detailItemBean.getOnlineVideo().currentNum) {
                newType = i;
                break;
            }
        }
        mRecyclerView.scrollToPosition(newType);
    }

    /**
     * 系统横竖屏切换的时候，关闭弹窗
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismiss();
    }
}
