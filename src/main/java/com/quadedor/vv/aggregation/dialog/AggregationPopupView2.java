/*
 * Shows a popup listing the episodes of one aggregation, loaded page by page in both directions.
 * The constructor copies ids and counts from the SmallVideoDetailPageItem into one
 * AggregationInput, which every page request reuses and mutates. initPopupContent binds the views
 * and helper listeners and loads the first page through preModel with loadMode -1. RefreshListener
 * and onLoadMoreRequested then page through loadMoreModel with loadMode 1. Every successful page
 * runs applyPageResult, refreshVideoItems and refreshAdapter in that order, so cursors and
 * has-more flags are updated before the merged list reaches the adapter.
 */
package com.quadedor.vv.aggregation.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.aggregation.AggregationListBuilder;
import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.net.AggregationDetailTask;
import com.quadedor.vv.aggregation.net.AggregationVideosTask;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.aggregation.recycleview.AggregationDetailAdapter;
import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.ListenerCallback;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LoadMoreAdapter;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class AggregationPopupView2 extends PopupView implements LoadMoreAdapter.LoadMoreListener {
    /**
     * The package-private fields from here to loadMoreModel are read, and some of them written, by
     * the listener classes in this package.
     */
    Context context;
    FragmentActivity activity;
    SmallVideoDetailPageItem pageItem;
    AggregationInput input;
    /**
     * minCursor and maxCursor bound the range loaded so far: pull-down requests start at minCursor
     * and pull-up requests at maxCursor.
     */
    int minCursor = 0;
    /**
     * Taken from pageItem.downloadCount. The value 2 makes episode clicks and list updates post
     * EventBus events instead of opening a page.
     */
    int pageFrom;
    boolean pullDownHasMore;
    /**
     * Written by ScrollListener and returned by CanRefreshChecker, so pull-to-refresh is offered
     * only while the list is at its top and pull-down still has more.
     */
    boolean help;
    LinearLayoutManager layoutManager;
    SwipeToLoadLayout refreshLayout;
    Model loadMoreModel;
    private LoadMoreAdapter loadMoreAdapter;
    private RecyclerView recyclerView;
    private View loadingView;
    private CommonVNetErrorPageView errorView;
    private View noDataView;
    private Model preModel;
    private AggregationVideosTask videosTask;
    /**
     * pageItems holds only the last page built from a response. videoItems is the merged list that
     * the adapter shows.
     */
    private List<AggregationDetailItemBean> pageItems = new ArrayList<>();
    private List<AggregationDetailItemBean> videoItems = new ArrayList<>();
    private TextView titleView;
    private TextView contentView;
    private String aggregationId;
    private String aggregationName;
    private int currentNum;
    private boolean isStore;
    private int totalCount;
    private int maxCursor = 0;
    private boolean isFirstShow = true;
    /**
     * Starts true and is cleared only when a pull-up response reports no more pages.
     */
    private boolean pullUpHasMore = true;

    /**
     * pageItem must not be null, since its fields are read at once. aggregationId comes from
     * coverUrl, aggregationName from authorId, currentNum from shareCount and pageFrom from
     * downloadCount. totalCount stays 0 unless commentCount is positive.
     */
    public AggregationPopupView2(@NonNull Context context, FragmentActivity fragmentActivity, SmallVideoDetailPageItem pageItem) {
        super(context);
        this.pullDownHasMore = true;
        this.help = true;
        this.context = context;
        this.activity = fragmentActivity;
        this.pageItem = pageItem;
        this.pageFrom = pageItem.downloadCount;
        this.aggregationId = pageItem.coverUrl;
        this.aggregationName = pageItem.authorId;
        this.currentNum = pageItem.shareCount;
        OnlineVideo onlineVideo = pageItem.video;
        if (onlineVideo != null) {
            this.isStore = onlineVideo.isStore == 1;
        }
        int count = pageItem.commentCount;
        if (count > 0) {
            this.totalCount = count;
        }
        this.isFirstShow = true;
        // Built while isFirstShow is true, so the first request carries last-episode flag 1. The
        // numeric arguments are passed as they stand.
        this.input = new AggregationInput(this.aggregationId, this.aggregationName, this.currentNum, 30, 2, 2, getLastEpisodeFlag());
        OnlineVideo onlineVideo2 = this.pageItem.video;
        if (onlineVideo2 != null) {
            this.input.mIsStore = onlineVideo2.isStore == 1;
        }
        // The container stays locked against moving until applyPageResult or CanRefreshChecker
        // finds that pull-down has nothing more.
        getContainer().setRecyclerCannotMove(true);
    }

    @Override
    public final int getImplLayoutId() {
        return R.layout.ugc_small_video_aggregation_dialog_view;
    }

    @Override
    public final void initPopupContent() {
        super.initPopupContent();
        this.titleView = (TextView) findViewById(R.id.aggregation_dialog_title);
        this.contentView = (TextView) findViewById(R.id.aggregation_dialog_content);
        this.refreshLayout = (SwipeToLoadLayout) findViewById(R.id.refresh_layout);
        // The refresh listener issues pull-down requests, and the checker decides whether a pull
        // may start at all.
        this.refreshLayout.setOnRefreshListener(new RefreshListener(this));
        this.refreshLayout.setICanRefreshListener(new CanRefreshChecker(this));
        this.recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        this.loadingView = findViewById(R.id.aggregation_detail_loading_layout);
        this.noDataView = findViewById(R.id.aggregation_detail_no_data_layout);
        final AggregationPopupView2 aggregationPopupView = this;
        this.errorView = (CommonVNetErrorPageView) findViewById(R.id.aggregation_detail_error_layout);
        // A retry from the error page goes through requestLastEpisode, which reuses preModel with
        // loadMode -1.
        this.errorView.setOnRefreshListener(() -> aggregationPopupView.requestLastEpisode());
        this.layoutManager = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Episode taps go to ItemClickListener and same-aggregation actions go to
        // AggregationClickListener. Both read this popup's fields.
        AggregationDetailAdapter aggregationDetailAdapter = new AggregationDetailAdapter(this.context, new AggregationClickListener(this), new ItemClickListener(this), this.pageItem, 101, false);
        this.recyclerView.addOnScrollListener(new ScrollListener(this));
        // The LoadMoreAdapter wraps the detail adapter. With this popup set as its listener,
        // reaching the footer calls onLoadMoreRequested.
        this.loadMoreAdapter = new LoadMoreAdapter(getContext(), aggregationDetailAdapter, new RequestHost(this.activity));
        this.loadMoreAdapter.setLoadMoreListener(this);
        this.recyclerView.setAdapter(this.loadMoreAdapter);
        findViewById(R.id.aggregation_dialog_close).setOnClickListener(new CloseClickListener(aggregationPopupView));
        // totalCount is formatted into the subtitle string. For example, a commentCount of 24
        // shows 24, while a commentCount of 0 or less shows 0.
        String format = String.format(ResourceUtils.getString(R.string.ugc_aggregation_dialog_title), Integer.valueOf(this.totalCount));
        if (!TextUtils.isEmpty(this.aggregationName)) {
            this.titleView.setText(this.aggregationName);
        }
        if (!TextUtils.isEmpty(format)) {
            this.contentView.setText(format);
        }
        // Only the first pass creates both paging models, which share one AggregationVideosTask. A
        // later pass keeps them and rebinds the videoItems it already holds.
        if (this.isFirstShow) {
            this.videosTask = new AggregationVideosTask();
            this.preModel = new CommonModel(new ListenerCallback(new ListenerCallback.SuccessListener() {
                @Override
                public final void handle(Object output, int loadType) {
                    AggregationPopupView2.this.onPreSuccess((AggregationDetailOutput.AggregationVideosBean) output, loadType);
                }
            }, new ListenerCallback.FailListener() {
                @Override
                public final void handle(int loadType, NetException exception) {
                    AggregationPopupView2.this.onPreFail(loadType, exception);
                }
            }, new ListenerCallback.RequestCheck() {
                @Override
                public final boolean checkCanRequest() {
                    return AggregationPopupView2.this.canRequest();
                }
            }), this.videosTask);
            // The first page is requested only when the starting cursor is positive. Otherwise the
            // error page is shown so that a retry can be made from it.
            if (this.input.mCursor > 0) {
                this.preModel.load(this.input, -1);
            } else {
                showError();
            }
            // loadMoreModel serves both paging directions with loadMode 1. Its results are placed
            // by reading input.mPullType, which the last request set.
            this.loadMoreModel = new CommonModel(new ListenerCallback(new ListenerCallback.SuccessListener() {
                @Override
                public final void handle(Object output, int loadType) {
                    AggregationPopupView2.this.onLoadMoreSuccess((AggregationDetailOutput.AggregationVideosBean) output, loadType);
                }
            }, new ListenerCallback.FailListener() {
                @Override
                public final void handle(int loadType, NetException exception) {
                    AggregationPopupView2.this.onLoadMoreFail(loadType, exception);
                }
            }, new ListenerCallback.RequestCheck() {
                @Override
                public final boolean checkCanRequest() {
                    return AggregationPopupView2.this.canRequest();
                }
            }), this.videosTask);
            // Cleared only after the models exist. From here on getLastEpisodeFlag returns 0.
            this.isFirstShow = false;
        } else {
            refreshAdapter("initData isFirstShow = false");
            // Uses the videoItems kept from earlier passes, so the list reopens near the current
            // episode without a new request.
            scrollToCurrentItem(this.recyclerView);
        }
        // A separate detail request for the aggregation id is sent on every pass, with its own
        // model and AggregationDetailTask.
        new CommonModel(new ListenerCallback(new ListenerCallback.SuccessListener() {
            @Override
            public final void handle(Object output, int loadType) {
                AggregationPopupView2.this.onInitSuccess((AggregationDetailOutput) output, loadType);
            }
        }, new ListenerCallback.FailListener() {
            @Override
            public final void handle(int loadType, NetException exception) {
                AggregationPopupView2.this.onInitFail(loadType, exception);
            }
        }, new ListenerCallback.RequestCheck() {
            @Override
            public final boolean checkCanRequest() {
                return AggregationPopupView2.this.canRequest();
            }
        }), new AggregationDetailTask()).load(new AggregationInput(this.aggregationId), -1);
        // Every pass reports the exposure event with the aggregation id and the video id. It adds
        // the request id when the video exists, and uses the current page id or the literal "null"
        // when there is none.
        AggregationReportBean aggregationReportBean = new AggregationReportBean(this.pageItem.coverUrl, this.pageItem.resolveVideoId());
        OnlineVideo onlineVideo2 = this.pageItem.video;
        if (onlineVideo2 != null) {
            aggregationReportBean.requestId = onlineVideo2.ugcReqId;
        }
        String pagerId = DeviceIdProxy.getInstance().getCurrentPageId(this.context);
        if (TextUtils.isEmpty(pagerId)) {
            pagerId = "null";
        }
        aggregationReportBean.pagerId = pagerId;
        ReportFacade.onTraceImmediateEvent("004|017|02|203", aggregationReportBean);
    }

    /**
     * Opens the small-video detail page for one episode of this aggregation. Called by
     * ItemClickListener when pageFrom is not 2. The episode number is sent as text, so currentNum
     * 7 becomes "7".
     */
    void openSingleAggregation(OnlineVideo onlineVideo) {
        int videoNum = onlineVideo.currentNum;
        String str = onlineVideo.videoId;
        String str2 = this.pageItem.coverUrl;
        String str3 = this.pageItem.authorId;
        Bundle bundle = new Bundle();
        bundle.putBoolean("uploader_fragment_aggregation_single", true);
        bundle.putString("single_aggregation_id", str2);
        bundle.putString("single_aggregation_name", str3);
        bundle.putString("single_video_id", str);
        bundle.putString("single_need_last_episode", "1");
        bundle.putString("single_current_num", String.valueOf(videoNum));
        bundle.putString("video_detail_page_from", "2");
        bundle.putBoolean("use_cache", true);
        RouterDispatcher.openUriWithArgs(this.context, RouterUrls.SMALL_VIDEO_DETAIL, bundle);
    }

    /**
     * Serves as the request check for all three models and lets every load through.
     */
    private boolean canRequest() {
        return true;
    }

    private void onInitSuccess(AggregationDetailOutput aggregationDetailOutput, int loadMode) {
    }

    private void onInitFail(int loadMode, NetException exception) {
    }

    /**
     * Handles the first page or a retry. A null result shows the error page, from which the user
     * can retry.
     */
    private void onPreSuccess(AggregationDetailOutput.AggregationVideosBean aggregationVideosBean, int loadMode) {
        VideoLog.d("AggregationPopupView", "onPreSuccess output : " + aggregationVideosBean);
        if (aggregationVideosBean == null) {
            VideoLog.i("AggregationPopupView", "output == return ");
            showError();
            return;
        }
        applyPageResult(aggregationVideosBean, loadMode);
        refreshVideoItems(loadMode);
        refreshAdapter("onPreSuccess");
        // The last-episode flag is reset from isFirstShow. By now that gives 0, so only the first
        // load and explicit retries ask for the last episode.
        this.loadMoreAdapter.resetFooterState();
        this.input.mNeedLastEposide = getLastEpisodeFlag();
    }

    private void onPreFail(int loadMode, NetException exception) {
        VideoLog.d("AggregationPopupView", "onPreFail : " + exception + " loadMode : " + loadMode);
        showError();
    }

    private void onLoadMoreSuccess(AggregationDetailOutput.AggregationVideosBean aggregationVideosBean, int loadMode) {
        VideoLog.d("AggregationPopupView", "onLoadMoreSuccess output : " + aggregationVideosBean);
        // Clears the refresh state before anything else, whichever direction the request came
        // from, so a null result still stops the pull-down indicator.
        this.refreshLayout.setRefresh(null);
        if (aggregationVideosBean == null) {
            VideoLog.i("AggregationPopupView", "onLoadMoreSuccess output == return ");
            this.loadMoreAdapter.resetFooterState();
            return;
        }
        applyPageResult(aggregationVideosBean, loadMode);
        refreshVideoItems(loadMode);
        refreshAdapter("onLoadMoreSuccess");
    }

    /**
     * On failure, videoItems and the cursors are left as they were. Only the refresh and footer
     * states are reset so the user can page again.
     */
    private void onLoadMoreFail(int loadMode, NetException exception) {
        VideoLog.d("AggregationPopupView", "onLoadMoreFail exception : " + exception + " loadMode : " + loadMode);
        this.refreshLayout.setRefresh(null);
        this.loadMoreAdapter.resetFooterState();
    }

    /**
     * Updates cursors and has-more flags from one response. Example: an initial load returning
     * mCursor 40 and mMinCursor 11 sets maxCursor 40 and minCursor 11. A pull-up then returning
     * mCursor 70 raises maxCursor to 70, and a pull-down returning mMinCursor 1 lowers minCursor
     * to 1.
     */
    private void applyPageResult(AggregationDetailOutput.AggregationVideosBean aggregationVideosBean, int loadMode) {
        if (loadMode == -1) {
            this.maxCursor = aggregationVideosBean.mCursor;
            this.minCursor = aggregationVideosBean.mMinCursor;
        }
        if (loadMode == 1) {
            // The request's direction, read from input.mPullType, picks which cursor moves.
            // Math.max and Math.min keep the loaded range from shrinking.
            if (this.input.mPullType == 2) {
                this.maxCursor = Math.max(this.maxCursor, aggregationVideosBean.mCursor);
            } else {
                this.minCursor = Math.min(this.minCursor, aggregationVideosBean.mMinCursor);
            }
        }
        // The has-more flags follow the response's own mPullType. Once pull-down is exhausted, the
        // container lock set in the constructor is released.
        if (aggregationVideosBean.mPullType == 1 && !aggregationVideosBean.mHasMore) {
            this.pullDownHasMore = false;
            getContainer().setRecyclerCannotMove(false);
        }
        if (aggregationVideosBean.mPullType == 2 && !aggregationVideosBean.mHasMore) {
            this.pullUpHasMore = false;
        }
        VideoLog.i("AggregationPopupView", "changeOutput mMaxCursor : " + this.maxCursor + ", mMinCursor : " + this.minCursor + ", mPullDownHasMore : " + this.pullDownHasMore + ", mPullUpHasMore : " + this.pullUpHasMore);
        // buildVideoItems gets true only for the initial or retried load (loadMode -1).
        if (loadMode == -1) {
            this.pageItems = AggregationListBuilder.buildVideoItems(aggregationVideosBean, true, 1, true);
        } else {
            this.pageItems = AggregationListBuilder.buildVideoItems(aggregationVideosBean, false, 1, true);
        }
        // Each response's store flag replaces the one taken from pageItem.video and is copied into
        // input for the next request.
        this.isStore = aggregationVideosBean.mIsStore == 1;
        this.input.mIsStore = this.isStore;
    }

    /**
     * Merges pageItems into videoItems by load mode. Mode -1 replaces the list, a pull-up
     * (pullType 2) appends, and a pull-down prepends at index 0. Example: episodes 11 to 40 plus a
     * pull-down page of 1 to 10 give 1 to 40 in order.
     */
    private void refreshVideoItems(int loadMode) {
        int hashCode;
        VideoLog.d("AggregationPopupView", "changeVideosItem  loadMode : " + loadMode + ", pulltype : " + this.input.mPullType);
        if (loadMode == -1) {
            this.videoItems.clear();
            this.videoItems.addAll(this.pageItems);
        } else if (loadMode == 1) {
            if (this.input.mPullType == 2) {
                this.videoItems.addAll(this.pageItems);
            } else {
                this.videoItems.addAll(0, this.pageItems);
            }
        }
        // An empty merged list shows the no-data view. Otherwise the footer check runs before the
        // list becomes visible.
        if (this.videoItems.size() == 0) {
            showNoData();
        } else {
            addFooterItem(this.videoItems);
            showContent();
        }
        // When pageFrom is 2 and an activity is set, posts AggregationPosition with the
        // aggregation id from coverUrl and the activity's hashCode.
        if (this.pageFrom == 2 && this.activity != null) {
            FragmentActivity fragmentActivity = this.activity;
            if (fragmentActivity != null) {
                hashCode = fragmentActivity.hashCode();
            } else {
                hashCode = 0;
            }
            EventBus.getDefault().post(new AggregationPosition(this.pageItem.coverUrl, hashCode));
        }
    }

    /**
     * showContent, showNoData and showError each hide the loading view and leave exactly one of
     * the error view, no-data view and refresh layout visible.
     */
    private void showContent() {
        this.loadingView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.noDataView.setVisibility(View.GONE);
        this.refreshLayout.setVisibility(View.VISIBLE);
    }

    private void showNoData() {
        this.loadingView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.noDataView.setVisibility(View.VISIBLE);
        this.refreshLayout.setVisibility(View.GONE);
    }

    private void showError() {
        this.loadingView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
        this.noDataView.setVisibility(View.GONE);
        this.refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Returns 1 only until initPopupContent has finished its first pass, and 0 after that.
     */
    private int getLastEpisodeFlag() {
        return this.isFirstShow ? 1 : 0;
    }

    /**
     * Retry for the first page. With no network it only shows a toast and leaves the error page
     * up. Otherwise it shows the loading view and reloads with loadMode -1 and last-episode flag
     * forced to 1. preModel must already exist, which holds after the first initPopupContent.
     */
    private void requestLastEpisode() {
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.show(R.string.kxk_sdk_online_lib_network_error);
            return;
        }
        this.loadingView.setVisibility(View.VISIBLE);
        this.errorView.setVisibility(View.GONE);
        this.noDataView.setVisibility(View.GONE);
        this.refreshLayout.setVisibility(View.GONE);
        AggregationInput aggregationInput = this.input;
        aggregationInput.mNeedLastEposide = 1;
        this.preModel.load(aggregationInput, -1);
    }

    // Scrolls so that the item before the current episode is at the top.
    private void scrollToCurrentItem(RecyclerView recyclerView) {
        int index = 0;
        while (true) {
            // If no episode matches, index is set to 1, so the list scrolls to position 0.
            if (index >= this.videoItems.size()) {
                index = 1;
                break;
            }
            AggregationDetailItemBean aggregationDetailItemBean = this.videoItems.get(index);
            if (aggregationDetailItemBean.getOnlineVideo() != null && this.currentNum == aggregationDetailItemBean.getOnlineVideo().currentNum) {
                break;
            } else {
                index++;
            }
        }
        // Example: episodes 5, 6 and 7 with currentNum 7 match at index 2 and scroll to position
        // 1. A match at index 0 gives -1, so no scroll happens.
        int position = index - 1;
        if (position >= 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window lifetime. The isRegistered guard is needed because
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called by LoadMoreAdapter for the next page. With no more pages, only the footer changes.
     * Otherwise the shared input starts at maxCursor with pullType 2, which later tells
     * refreshVideoItems to append.
     */
    @Override
    public final void onLoadMoreRequested(int loadMode) {
        if (!this.pullUpHasMore) {
            this.loadMoreAdapter.showNoMoreData("mPullUpHasMore false bottom no data");
            return;
        }
        int cursor = this.maxCursor;
        this.input.setCursor(cursor);
        AggregationInput aggregationInput = this.input;
        aggregationInput.mPullType = 2;
        this.loadMoreModel.load(aggregationInput, 1);
    }

    /**
     * Passes the same videoItems list to the adapter and notifies a full change. The string
     * argument only labels the log line.
     */
    private void refreshAdapter(String str) {
        this.loadMoreAdapter.setData(this.videoItems);
        VideoLog.i("AggregationPopupView", "notifyData : " + this.videoItems.size() + ", source : " + str);
        this.loadMoreAdapter.notifyDataSetChanged();
        this.loadMoreAdapter.resetFooterState();
    }

    // Appends a single footer item (type 3) once there is nothing more to load.
    private void addFooterItem(List<AggregationDetailItemBean> list) {
        AggregationDetailItemBean aggregationDetailItemBean = new AggregationDetailItemBean(3, null, null, null);
        if (this.pullUpHasMore) {
            return;
        }
        // The scan keeps the footer single, because this runs after every merge into the
        // accumulated videoItems.
        for (int index = 0; index < list.size(); index++) {
            AggregationDetailItemBean aggregationDetailItemBean2 = list.get(index);
            if (aggregationDetailItemBean2 != null && aggregationDetailItemBean2.getAggregationType() == 3) {
                return;
            }
        }
        list.add(aggregationDetailItemBean);
    }

    /**
     * Any DialogDismissEvent closes this popup, and only while it is showing. Delivery happens on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onReceivedDismissEvent(DialogDismissEvent dismissEvent) {
        if (isShowing()) {
            dismiss();
        }
    }
}
