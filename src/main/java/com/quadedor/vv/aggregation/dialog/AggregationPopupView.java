/*
 * Bottom popup that lists the episodes of one video aggregation and pages through them in both
 * directions by episode cursor. It first shows any list cached for the aggregation. It then sends
 * a request that starts a few episodes before the current one, and widens the loaded window from
 * there: swipe-to-refresh asks for earlier episodes from minCursor, and the load-more footer asks
 * for later ones from maxCursor. Each non-null reply goes through applyOutput, which moves the
 * cursor bounds and has-more flags and builds loadedItems. changeVideosItem then merges that batch
 * into videoItems before the adapter is refreshed. One AggregationInput is reused for every
 * request, so each caller sets cursor, pull type and flags just before calling load.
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
import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.aggregation.AggregationListBuilder;
import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.eventbus.AggregationVideoUpdateEvent;
import com.quadedor.vv.aggregation.net.AggregationVideosTask;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.aggregation.recycleview.AggregationDetailAdapter;
import com.quadedor.vv.aggregation.recycleview.SameAggregationAdapter;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.common.view.KxkRelativeLayout;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.ListenerCallback;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupStyleHelper;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LoadMoreAdapter;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ActivityUtils;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils2;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.RomVersionUtils;
import com.quadedor.vv.baselibrary.utils.ThemeColorUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.trace.PageTracer;
import com.torviria.widget.components.progress.VProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the LoadMoreListener of its own LoadMoreAdapter, so load-more requests from the list
 * arrive at onLoadMoreRequested here.
 */
public class AggregationPopupView extends PopupView implements LoadMoreAdapter.LoadMoreListener {

    private static final String TAG = "AggregationPopupView";

    protected String aggregationId;

    private final String aggregationTitle;

    private final int sourceType;

    /**
     * Episode number the popup was opened on; it never changes, unlike requestCursor, so
     * scrollToTarget can still find the starting episode after later pages arrive.
     */
    private final int initialCursor;

    private final AggregationInput requestInput;

    /**
     * The list the adapter shows. It starts as the cached list for this aggregation and is written
     * back to that cache in postVideoSelected, so changes made here outlive the popup.
     */
    protected List<AggregationDetailItemBean> videoItems;

    /**
     * Items built from the latest successful reply only; applyOutput replaces this list on each
     * reply and changeVideosItem merges it into videoItems.
     */
    private List<AggregationDetailItemBean> loadedItems = new ArrayList<>();

    /**
     * Cursor of the last request sent; scrollToTarget reads it after a paging reply to pick the
     * scroll target.
     */
    private int requestCursor;

    /**
     * Lowest and highest episode numbers (currentNum) loaded so far; earlier pages are requested
     * from minCursor and later ones from maxCursor.
     */
    private int minCursor = 0;

    private int maxCursor = 0;

    /**
     * Cleared once a pull-down reply reports no more items and never set again, which disables
     * refresh for the rest of the popup's life.
     */
    private boolean hasMorePullDown = true;

    /**
     * Recomputed on every scroll and true only near the top; isCanRefresh needs both this and
     * hasMorePullDown.
     */
    private boolean pullDownEnabled = true;

    /**
     * Cleared once a pull-up reply reports no more items; after that load-more is refused and
     * appendFooter adds the end item.
     */
    private boolean hasMorePullUp = true;

    /**
     * Stays 0 when the page item's count is not positive, and the count line then shows 0.
     */
    private int videoCount;

    private Context context;

    private final FragmentActivity activity;

    /**
     * Both models send the shared requestInput. preLoadModel serves refreshData and shows the
     * error page on any failure; loadMoreModel serves paging and shows it only while no batch has
     * loaded.
     */
    private Model preLoadModel;

    private Model loadMoreModel;

    private TextView titleView;

    private TextView contentView;

    private SwipeToLoadLayout refreshLayout;

    private VProgressBar loadingProgress;

    private TextView loadingText;

    private CommonVNetErrorPageView errorView;

    private View noDataLayout;

    private View loadingLayout;

    private RecyclerView recyclerView;

    private LoadMoreAdapter adapter;

    private LinearLayoutManager layoutManager;

    protected SmallVideoDetailPageItem pageItem;

    private boolean isStore;

    private boolean fromFollow;

    /**
     * True from construction until initPopupContent first finds the cache empty and calls
     * refreshData.
     */
    private boolean firstLoad;

    private final boolean showCollectionIcon;

    private int textColor, hostColor, loadingColor;
    /**
     * Created only on ROM 15 or later and null otherwise.
     */
    private PopupStyleHelper styleHelper;

    public AggregationPopupView(@NonNull Context context, FragmentActivity activity,
                                SmallVideoDetailPageItem pageItem, int source,
                                boolean showCollectionIcon) {
        super(context);
        sourceType = source;
        this.context = context;
        this.activity = activity;
        this.pageItem = pageItem;
        firstLoad = true;
        this.showCollectionIcon = showCollectionIcon;
        aggregationId = pageItem.aggregationId;
        aggregationTitle = pageItem.aggregationTitle;
        this.initialCursor = pageItem.currentCursor;
        OnlineVideo video = pageItem.video;
        if (video != null) {
            isStore = video.isStore == 1;
        }
        int aggregationCount = pageItem.aggregationCount;
        if (aggregationCount > 0) {
            videoCount = aggregationCount;
        }
        // May hold items left by an earlier popup for the same aggregation, since
        // postVideoSelected stores the list under this id.
        videoItems = AggregationVideoDataManager.getInstance().getAggregationList(this.pageItem.aggregationId);
        requestCursor = this.pageItem.currentCursor;
        // The cursor starts at the current episode; initPopupContent moves it back before the
        // first request is sent.
        requestInput = new AggregationInput(aggregationId, aggregationTitle, requestCursor, 30, 2, 2, 0);
        OnlineVideo currentVideo = this.pageItem.video;
        if (currentVideo != null) {
            requestInput.mIsStore = currentVideo.isStore == 1;
        }
        // Starts locked and is unlocked in isCanRefresh or applyOutput once the first episode is
        // loaded or no earlier items remain.
        getContainer().setRecyclerCannotMove(true);
        textColor = ThemeColorUtils.getThemeColor(ContextCompat.getColor(GlobalContext.get(),
                R.color.kxk_sdk_comment_state_view_text_color), false);
        hostColor = HostColorUtils.getHostColor();
        loadingColor = ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_vv_base_load_circle);
        if (RomVersionUtils.isRom15OrLater()) {
            styleHelper = new PopupStyleHelper(this.context);
        }
    }

    /**
     * Example: heightPixels 2400 with a 120 px navigation bar gives (2400 - 120) * 0.618 =
     * 1409.04, truncated to 1409; with no bar shown it gives 2400 * 0.618 = 1483.2, truncated to
     * 1483.
     */
    @Override
    public int getMaxHeight() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) ((NavBarUtils.isNavigationBarShown(context) ?
                displayMetrics.heightPixels - NavBarUtils.getNavigationBarHeight() :
                displayMetrics.heightPixels) * 0.618f);
    }

    /**
     * initViews must run first, because notifyData, the state methods and scrollToTarget all use
     * the views and adapter it creates.
     */
    @Override
    public void initPopupContent() {
        super.initPopupContent();
        initViews();
        String mTitleStr;
        mTitleStr = String.format(ResourceUtils.getString(R.string.ugc_aggregation_dialog_title),
                videoCount);
        if (!TextUtils.isEmpty(aggregationTitle)) {
            titleView.setText(aggregationTitle);
        }
        if (!TextUtils.isEmpty(mTitleStr)) {
            contentView.setText(mTitleStr);
        }
        // Shows the cached list before any reply arrives, so the popup is not blank while loading.
        notifyData("initData aggregation bottom view");
        scrollToTarget(recyclerView, -1);
        // Models are created here, and every load call below and in the view listeners relies on
        // them already being set.
        preLoadModel = new CommonModel(new ListenerCallback((output,
                loadMode) -> onPreLoadSuccess((AggregationDetailOutput.AggregationVideosBean) output,
                loadMode), (loadMode, e) -> onPreLoadFail(loadMode, e),
                () -> isLoadAllowed()), new AggregationVideosTask());
        loadMoreModel = new CommonModel(new ListenerCallback((output,
                loadMode) -> onLoadMoreSuccess(
                (AggregationDetailOutput.AggregationVideosBean) output, loadMode),
                (loadMode, e) -> onLoadMoreFail(loadMode, e), () -> isLoadAllowed()),
                new AggregationVideosTask());
        requestInput.mNeedLastEposide = 0;
        showLoading();
        // Starts four episodes back, with a floor of 1. Example: initialCursor 10 requests from 6;
        // initialCursor 4 gives 0, which is not above 0, so the request starts from 1.
        requestCursor = initialCursor - 4 > 0 ? initialCursor - 4 : 1;
        requestInput.setCursor(requestCursor);
        requestInput.setNeedLastEposide(2);
        // loadMode -1 makes the reply replace videoItems rather than extend it, and makes
        // applyOutput set both cursor bounds from the server.
        loadMoreModel.load(requestInput, -1);
        // Until a reply arrives, the cursor bounds come from the first and last cached episodes.
        if (!Utils.isEmpty(videoItems)) {
            int size = videoItems.size();
            if (videoItems.get(0) != null && videoItems.get(0).getOnlineVideo() != null) {
                minCursor = videoItems.get(0).getOnlineVideo().currentNum;
            }

            if (videoItems.get(size - 1) != null && videoItems.get(size - 1).getOnlineVideo()
                    != null) {
                maxCursor = videoItems.get(size - 1).getOnlineVideo().currentNum;
            }
        } else {
            // firstLoad is still true from the constructor on a first call. So an empty cache
            // starts a second request through preLoadModel alongside the one above. A repeated
            // call that finds the cache empty shows the error page instead.
            if (firstLoad) {
                refreshData();
                firstLoad = false;
            } else {
                showErrorState();
            }
        }

        AggregationReportBean aggregationReportBean =
                new AggregationReportBean(pageItem.aggregationId, pageItem.resolveVideoId());
        OnlineVideo online = pageItem.video;
        if (online != null) {
            aggregationReportBean.requestId = online.ugcReqId;
            aggregationReportBean.upId = String.valueOf(online.userId);
            aggregationReportBean.aggregationId = String.valueOf(online.aggregationId);
            aggregationReportBean.upSource = String.valueOf(online.getSource());
        }
        // An empty device id is reported as the literal string "null".
        String oaid = DeviceIdProxy.getInstance().getOaid(AggregationPopupView.this.context);
        aggregationReportBean.pagerId = TextUtils.isEmpty(oaid) ? "null" : oaid;
        ReportFacade.onTraceImmediateEvent("004|017|02|203", aggregationReportBean);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.ugc_small_video_aggregation_dialog_view_new_type;
    }

    public void initViews() {
        titleView = findViewById(R.id.aggregation_dialog_title);
        contentView = findViewById(R.id.aggregation_dialog_content);
        ImageView closeIv = findViewById(R.id.aggregation_dialog_close);
        AccessibilityUtils.setContentDescription(closeIv,
                ResourceUtils.getString(R.string.ugc_aggregation_dialog_close_talk_back_text));
        AccessibilityUtils.removeClickAction(closeIv,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        KxkRelativeLayout rootView = findViewById(R.id.root_view);
        if (rootView != null) {
            float radius = RoundCornerHelper.getRadiusPx(6);
            // In the usual Android x/y-pair corner order, the first four values round only the two
            // top corners by 6; the bottom corners stay square.
            float[] radii = {radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f};
            rootView.setBackground(RoundCornerHelper.createCornerDrawableWithRadii(context, radii,
                    ContextCompat.getColor(GlobalContext.get(),
                            NightModeUtils.isNightModeEnabled() ?
                                    R.color.kxk_color_bg_page_secondary_dark :
                                    R.color.kxk_color_bg_page_secondary_light)));
        }
        refreshLayout = findViewById(R.id.refresh_layout);
        // The refresh gesture is the pull-down path to earlier episodes; the can-refresh check
        // decides whether the gesture may start at all.
        refreshLayout.setOnRefreshListener(skipCursor -> loadPrevious(skipCursor));
        refreshLayout.setICanRefreshListener(() -> isCanRefresh());
        recyclerView = findViewById(R.id.swipe_target);
        loadingLayout = findViewById(R.id.aggregation_detail_loading_layout);
        loadingProgress = findViewById(R.id.lottie_view);
        loadingText = findViewById(R.id.comment_loading_text);
        loadingText.setTextColor(textColor);
        // Loading widgets start hidden; showLoading reveals them.
        loadingLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        noDataLayout = findViewById(R.id.aggregation_detail_no_data_layout);
        errorView = findViewById(R.id.aggregation_detail_error_layout);
        // Retry from the error page goes through refreshData, so it also checks the network first.
        errorView.setOnRefreshListener(() -> retry());

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // A tap on another aggregation dismisses this popup, then opens the detail page with
        // isFromAggregationList true, so no cursor is sent.
        AggregationDetailAdapter aggregationDetailAdapter = new AggregationDetailAdapter(context,
                new SameAggregationAdapter.OnSameItemActionListener() {
                    @Override
                    public void onItemClick(int position, String aggregationId) {
                        AggregationPopupView.this.dismiss();
                        openAggregationDetail(aggregationId, true);
                    }

                    @Override
                    public void onItemExpose(int position, String aggregationId) {
                    }
                }, (bean, index) -> onItemClick(bean, index), pageItem,
                101, showCollectionIcon);

        // findFirstCompletelyVisibleItemPosition returns 0 at the top, or -1 when no item fits
        // fully. In both cases pull-down stays allowed if earlier items remain.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                    pullDownEnabled = false;
                } else {
                    pullDownEnabled = hasMorePullDown;
                }
            }
        });

        RequestHost requestHost = new RequestHost(activity);
        // LoadMoreAdapter wraps the detail adapter; with this view set as its listener, its
        // load-more requests come to onLoadMoreRequested.
        adapter = new LoadMoreAdapter(getContext(), aggregationDetailAdapter, requestHost);
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        // For source types 201 and 2, the title arrow is hidden and the title gets no click
        // handler. Any other source opens the detail page from the title.
        if (sourceType == 201 || sourceType == 2) {
            ImageView ivArrowRight = findViewById(R.id.iv_arrow_right);
            ivArrowRight.setVisibility(View.GONE);
        } else {
            LinearLayout titleLayout = findViewById(R.id.title_layout);
            titleLayout.setOnClickListener(v -> {
                onTitleClick(v);
            });
        }

        // Applies white-style icons and text colours; the close button's click listener is set
        // only in this branch.
        if (showCollectionIcon) {
            findViewById(R.id.root_view);
            ImageView collectionImageView = findViewById(R.id.item_icon);
            ImageView arrowRightIv = findViewById(R.id.iv_arrow_right);
            ImageView closeIv2 = findViewById(R.id.aggregation_dialog_close);
            findViewById(R.id.aggregation_dialog_close).setOnClickListener(new CloseClickListener(
                    AggregationPopupView.this));
            collectionImageView.
                    setImageResource(R.drawable.ugc_topic_new_collection_icon_white);
            titleView.setTextColor(ContextCompat.getColor((GlobalContext.get()),
                    NightModeUtils.isNightModeEnabled() ?
                            R.color.ugc_aggregation_dialog_title_color_night :
                            R.color.ugc_aggregation_dialog_title_color));
            arrowRightIv.setImageResource(R.drawable.kxk_sdk_base_icon_arrow_right_white);
            contentView.setTextColor(ContextCompat.getColor((GlobalContext.get()),
                    R.color.kxk_sdk_aggregation_dialog_content_white));
            closeIv2.setImageResource(R.drawable.kxk_sdk_aggregation_icon_close_white);
        }
    }

    /**
     * Requests the page before minCursor with pull type 1 and loadMode 1, which prepends the
     * reply. When nothing earlier remains, it ends the refresh gesture instead of sending a
     * request.
     */
    private void loadPrevious(int skipCursor) {
        if (!hasMorePullDown) {
            refreshLayout.setRefresh("no data");
            return;
        }
        requestCursor = minCursor;
        requestInput.setCursor(requestCursor);
        requestInput.mPullType = 1;
        requestInput.mNeedLastEposide = 0;
        loadMoreModel.load(requestInput, 1);
    }

    /**
     * After each of these four methods, exactly one of the loading, error, no-data and content
     * areas is visible. All of them except showLoading also stop the progress animation.
     */
    private void showNoDataState() {
        loadingLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        loadingProgress.closeRepeat();
        errorView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    private void showContentState() {
        loadingLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        loadingProgress.closeRepeat();
        errorView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        loadingProgress.setLoaingColor(loadingColor, hostColor);
        errorView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    private void showErrorState() {
        loadingLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        loadingProgress.closeRepeat();
        errorView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Example: with minCursor 1 the first episode is already listed, so the container is unlocked
     * and refresh is refused. With minCursor 5, refresh is allowed only while the list is at its
     * top.
     */
    private boolean isCanRefresh() {
        VideoLog.info(TAG, "isCanRefresh : " + hasMorePullDown + ", mHelp : " + pullDownEnabled);
        if (hasMorePullDown) {
            if (minCursor == 1) {
                getContainer().setRecyclerCannotMove(false);
                return false;
            }
            return pullDownEnabled;
        }
        return false;
    }

    /**
     * Without a network it only shows a toast and leaves the current state as it is. Otherwise it
     * requests with mNeedLastEposide 1 and loadMode -1, so the reply replaces the list. The cursor
     * is whatever the last request left in requestInput.
     */
    private void refreshData() {
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showCenterResourceToast(
                    R.string.kxk_sdk_online_lib_network_error);
            return;
        }
        showLoading();
        requestInput.mNeedLastEposide = 1;
        preLoadModel.load(requestInput, -1);
    }

    /**
     * Requests from maxCursor with pull type 2; loadMode 1 with that pull type appends the reply.
     * Once hasMorePullUp is false, it only sets the footer message.
     */
    @Override
    public void onLoadMoreRequested(int skipCursor) {
        if (!hasMorePullUp) {
            adapter.setLoadingMessage("mPullUpHasMore false bottom no data");
            return;
        }
        requestCursor = maxCursor;
        requestInput.setCursor(requestCursor);
        requestInput.mPullType = 2;
        requestInput.mNeedLastEposide = 0;
        loadMoreModel.load(requestInput, 1);
    }

    /**
     * Delivered on the main thread, and only between attach and detach, while this view is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DialogDismissEvent event) {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Adds bottom padding equal to the navigation bar height, but only with immersive navigation
     * in portrait, so the content clears the bar.
     */
    @Override
    public final void onLayoutReady() {
        super.onContentReady();
        RelativeLayout rootView = findViewById(R.id.root_view);
        if (!NavigationBarUtils2.isImmersiveNavigation() || PopupView.isLandscape(getContext())) {
            return;
        }

        if (rootView != null) {
            NavigationBarUtils2.setViewBottomPadding(rootView, ActivityUtils.getNavigationBarHeight());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The registration is guarded because EventBus throws when the same subscriber registers
        // twice, and a view can be attached more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The trace start is marked even when the context is not an Activity and no page opens. The
     * current cursor is added only when the call does not come from the aggregation list.
     */
    public void openAggregationDetail(String aggregationId, boolean isFromAggregationList) {
        PageTracer.getInstance().markStart("aggregation_detail_page");

        Bundle args = new Bundle();
        args.putString("aggregation_id", aggregationId);
        args.putInt("from_position", 0);
        if (!isFromAggregationList) {
            args.putInt("aggregation_cerrent_cursor", pageItem.currentCursor);
        }
        if (getContext() instanceof Activity) {
            RouterDispatcher.openUriWithArgs(getContext(), RouterUrls.UGC_AGGREGATION_DETAIL, args);
        }
    }

    private void onLoadMoreSuccess(AggregationDetailOutput.AggregationVideosBean output,
                                   int loadMode) {
        VideoLog.debug(TAG, "onLoadMoreSuccess output : " + output);
        refreshLayout.setRefresh(null);
        // A null reply keeps the list as it is and only resets the footer, unlike
        // onPreLoadSuccess, which shows the error page.
        if (output == null) {
            VideoLog.info(TAG, "onLoadMoreSuccess output == return ");
            adapter.resetFooterState();
            return;
        }
        // The order matters. applyOutput builds loadedItems and moves the bounds; changeVideosItem
        // merges them; notifyData pushes the merged list; only then can scrollToTarget find the
        // right index.
        applyOutput(output, loadMode);
        changeVideosItem(loadMode);
        notifyData("onLoadMoreSuccess");
        scrollToTarget(recyclerView, loadMode);
    }

    /**
     * Same pipeline as onLoadMoreSuccess but without scrolling, and a null reply shows the error
     * page.
     */
    private void onPreLoadSuccess(AggregationDetailOutput.AggregationVideosBean output,
                                  int loadMode) {
        VideoLog.debug(TAG, "onPreSuccess output : " + output);
        if (output == null) {
            VideoLog.info(TAG, "output == return ");
            showErrorState();
            return;
        }
        applyOutput(output, loadMode);
        changeVideosItem(loadMode);
        notifyData("onPreSuccess");
    }

    private void scrollToTarget(RecyclerView recyclerView, int loadMode) {
        int index = 0;
        // Target episode sits two before the initial cursor on first load, two after the request cursor otherwise
        int cursor = loadMode == -1 ? (initialCursor > 3 ? initialCursor - 2 : 0) : requestCursor +
                2;
        // The first matching episode wins. Example: initialCursor 10 on loadMode -1 targets 8;
        // initialCursor 3 targets 0, which matches no episode, so the list scrolls to the top. A
        // pull-up from requestCursor 20 targets 22.
        for (int i = 0; i < videoItems.size(); i++) {
            AggregationDetailItemBean item = videoItems.get(i);
            if (item.getOnlineVideo() != null &&
                    cursor == item.getOnlineVideo().currentNum) {
                index = i;
                break;
            }
        }
        recyclerView.scrollToPosition(index);
    }

    private void onPreLoadFail(int loadMode, NetException e) {
        VideoLog.debug(TAG, "onPreFail : " + e.toString() + " loadMode : " + loadMode);
        showErrorState();
    }

    private void onLoadMoreFail(int loadMode, NetException e) {
        VideoLog.debug(TAG, "onLoadMoreFail exception : " + e + " loadMode : " + loadMode);
        // loadedItems holds only the latest successful batch and starts empty. So the error page
        // appears only if no request has succeeded yet; otherwise the list stays and only the
        // refresh and footer indicators stop.
        if (Utils.isEmpty(loadedItems)) {
            showErrorState();
        }
        refreshLayout.setRefresh(null);
        adapter.resetFooterState();
    }

    /**
     * Always returns true, so the models never skip a load because of this check.
     */
    private boolean isLoadAllowed() {
        return true;
    }

    private void retry() {
        refreshData();
    }

    private void changeVideosItem(int loadMode) {
        VideoLog.debug(TAG, "changeVideosItem  loadMode : " + loadMode + ", pullType : " +
                requestInput.mPullType);

        // loadMode -1 replaces the list; loadMode 1 appends for pull type 2 and prepends
        // otherwise; any other mode leaves the list unchanged. Example: episodes 6 to 35 plus a
        // pull-down batch of 1 to 5 gives 1 to 35.
        if (loadMode == -1) {
            videoItems.clear();
            videoItems.addAll(loadedItems);
        } else if (loadMode == 1) {
            if (requestInput.mPullType == 2) {
                videoItems.addAll(loadedItems);
            } else {
                videoItems.addAll(0, loadedItems);
            }
        }

        // An empty merged list shows the no-data page and gets no end item.
        if (videoItems.size() == 0) {
            showNoDataState();
            return;
        }
        appendFooter(videoItems);
        showContentState();
    }

    /**
     * Called once with the cached list and after every merge; the argument only labels the log
     * line.
     */
    private void notifyData(String aggregation) {
        adapter.setData(videoItems);
        VideoLog.info(TAG, "notifyData : " + videoItems.size() + ", source : " + aggregation);
        adapter.notifyDataSetChanged();
        adapter.resetFooterState();
    }

    private void appendFooter(List<AggregationDetailItemBean> outputList) {
        AggregationDetailItemBean aggregationDetailItemBean = new AggregationDetailItemBean(
                3, null, null, null);
        // Runs only after the last pull-up page. While scanning, it copies the current video's
        // pageFrom onto each item. It stops at an existing type-3 item, so a second end item is
        // never added and items past that one are not touched.
        if (!hasMorePullUp) {

            for (int i = 0; i < outputList.size(); i++) {
                AggregationDetailItemBean itemBean = outputList.get(i);
                if (itemBean != null
                        && itemBean.getOnlineVideo() != null
                        && pageItem != null
                        && pageItem.video != null) {
                    itemBean.getOnlineVideo().pageFrom = pageItem.video.pageFrom;
                }
                if (itemBean != null &&
                        itemBean.getAggregationType() == 3) {
                    return;
                }
            }
            outputList.add(aggregationDetailItemBean);
        }
    }

    /**
     * Dismisses first, reports the click, then opens the detail page with the current cursor.
     */
    private void onTitleClick(View view) {
        dismiss();
        AggregationReportBean aggregationReportBean = new AggregationReportBean();
        OnlineVideo online = pageItem.video;
        if (online != null) {
            aggregationReportBean.upSource = String.valueOf(online.getSource());
            aggregationReportBean.upId = String.valueOf(online.userId);
            aggregationReportBean.aggregationId = String.valueOf(online.aggregationId);
        }
        aggregationReportBean.videoId = String.valueOf(pageItem.resolveVideoId());
        String oaid = DeviceIdProxy.getInstance().getOaid(AggregationPopupView.this.context);
        aggregationReportBean.pagerId = TextUtils.isEmpty(oaid) ? "null" : oaid;
        ReportFacade.onTraceImmediateEvent("004|097|01|203", aggregationReportBean);
        openAggregationDetail(aggregationId, false);
    }

    private void onItemClick(AggregationDetailItemBean videoItem, int position) {
        dismiss();
        AggregationReportBean aggregationReportBean =
                new AggregationReportBean(pageItem.aggregationId, pageItem.resolveVideoId());
        OnlineVideo online = pageItem.video;
        if (online != null) {
            aggregationReportBean.requestId = online.ugcReqId;
            aggregationReportBean.upId = String.valueOf(online.userId);
            aggregationReportBean.aggregationId = String.valueOf(online.aggregationId);
            aggregationReportBean.upSource = String.valueOf(online.getSource());
        }
        String oaid = DeviceIdProxy.getInstance().getOaid(AggregationPopupView.this.context);
        aggregationReportBean.pagerId = TextUtils.isEmpty(oaid) ? "null" : oaid;
        ReportFacade.onTraceJumpImmediateEvent("004|018|01|203", aggregationReportBean);
        // Every click dismisses and reports. Only an episode other than the one playing is posted
        // as a selection and passed to PlayerStateHolder.addPendingWord.
        if (videoItem != null && videoItem.getOnlineVideo() != null &&
                !videoItem.getOnlineVideo().videoId.equals(pageItem.resolveVideoId())) {
            postVideoSelected(videoItem);
            if (videoItem != null && videoItem.getOnlineVideo() != null) {
                PlayerStateHolder.addPendingWord(videoItem.getOnlineVideo().videoId);
            }
        }
    }

    protected void postVideoSelected(AggregationDetailItemBean videoItem) {
        if (videoItem == null) {
            return;
        }
        OnlineVideo onlineVideo = videoItem.getOnlineVideo();
        if (onlineVideo == null) {
            return;
        }
        // Writes videoItems back to the shared cache first, so the next popup for this aggregation
        // starts with every page loaded here.
        AggregationVideoDataManager.getInstance().setAggregationList(pageItem.aggregationId,
                videoItems);
        // Source types 52, 202 and 201 get an AggregationSwitchEvent keyed by the activity's hash
        // code, posted only when an activity was given. All others get an
        // AggregationVideoUpdateEvent whose position is the context's hash code and whose checked
        // flag is fromFollow.
        if (sourceType == 52 || sourceType == 202 || sourceType == 201) {
            if (activity != null)
                EventBus.getDefault().post(new AggregationSwitchEvent(onlineVideo.videoId, pageItem.aggregationId,
                        activity.hashCode()));
        } else {
            AggregationVideoUpdateEvent event =
                    new AggregationVideoUpdateEvent(videoItem.getOnlineVideo());
            if (context != null) {
                event.position = context.hashCode();
            }
            event.checked = fromFollow;
            EventBus.getDefault().post(event);
        }
    }

    private void applyOutput(AggregationDetailOutput.AggregationVideosBean output, int loadMode) {
        // loadMode -1 takes both bounds from the reply, while loadMode 1 only widens one of them.
        // Example: maxCursor 20 and a pull-up reply with mCursor 50 gives 50; minCursor 6 and a
        // pull-down reply with mMinCursor 1 gives 1.
        if (loadMode == -1) {
            maxCursor = output.mCursor;
            minCursor = output.mMinCursor;
        }
        if (loadMode == 1) {
            if (requestInput.mPullType == 2) {
                maxCursor = Math.max(maxCursor, output.mCursor);
            } else {
                minCursor = Math.min(minCursor, output.mMinCursor);
            }
        }
        // Has-more flags are only ever switched off here. Reaching the top also unlocks the
        // container.
        if (output.mPullType == 1 && !output.mHasMore) {
            hasMorePullDown = false;
            getContainer().setRecyclerCannotMove(false);
        }
        if (output.mPullType == 2 && !output.mHasMore) {
            hasMorePullUp = false;
        }
        VideoLog.info(TAG,
                "changeOutput mMaxCursor : " + maxCursor + ", mMinCursor : " + minCursor
                        + ", mPullDownHasMore : " + hasMorePullDown + ", mPullUpHasMore : " +
                        hasMorePullUp);
        // The second argument is true only on the reply that ends pull-up paging.
        loadedItems = AggregationListBuilder.buildVideoItems(output,
                !hasMorePullUp && output.mPullType == 2,
                1, true);
        // The store flag is refreshed from every reply and copied into the shared input for the
        // next request.
        isStore = output.mIsStore == 1;
        requestInput.mIsStore = isStore;
        // Resets mNeedLastEposide to 0, so later paging requests do not repeat the value set by
        // the first load or by refreshData.
        requestInput.mNeedLastEposide = 0;
    }

    /**
     * Read only in postVideoSelected, as the checked flag of the update event.
     */
    public void setFromFollow(boolean pFollow) {
        fromFollow = pFollow;
    }
}
