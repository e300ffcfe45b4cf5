/*
 * Shows the user's collected topics as a paged vertical list, fetched through a ListDataPresenter
 * backed by the shared TopicCollectionsNetSource. initContentView builds the views and adapters
 * before initData starts the first request. Replies come back through onDataLoaded into
 * onTopicsLoaded, which appends rows and advances pageNo and hasMore. Scrolling to the footer
 * calls onLoadMoreRequested, which reuses the same query object with the current pageNo. The show
 * methods switch the loading, empty and error overlays, and a delayed runnable stops exposure
 * tracking on the inner adapter one second after each non-empty page.
 */
package com.quadedor.vv.uploader.minecollections.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.baselibrary.model.DataLoadView;
import com.quadedor.vv.baselibrary.model.ListDataPresenter;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.invalid.InvalidDeleteListener;
import com.quadedor.vv.online.invalid.InvalidLoadMoreWrapper;
import com.quadedor.vv.small.eventbus.SeeCountUpdateEvent;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.minecollections.CollectionsConverter;
import com.quadedor.vv.uploader.minecollections.adapter.CollectionsListAdapter;
import com.quadedor.vv.uploader.minecollections.delegate.CollectionsItemDecoration;
import com.quadedor.vv.uploader.minecollections.eventbus.MineCollectNumberRefreshEvent;
import com.quadedor.vv.uploader.net.input.TopicCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.TopicCollectionsQueryOutput;

import interaction.ItemClickHandler;

import java.util.List;

import log.Logger;

import com.quadedor.vv.uploader.minecollections.viewmodel.model.TopicCollectionsNetSource;

import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

/**
 * @Description : 话题收藏列表页面
 */
public class TopicCollectionsFragment extends BaseFragment implements
        DefaultLoadMoreWrapper.LoadMoreListener, DataLoadView, ItemClickHandler,
        InvalidDeleteListener {

    private View refreshView;
    private View noDataView;
    private CommonVNetErrorPageView errorView;
    private RecyclerView recyclerView;

    private ListDataPresenter presenter;
    /**
     * Created once and reused for every request; only its page number changes before each call to
     * the presenter.
     */
    private TopicCollectionsQueryInput queryInput;
    /**
     * pageNo starts at 1 and advances after a page that contains topics, or before the automatic
     * request past a page of only invalid topics. Other empty or failed pages leave it unchanged,
     * so the same page number is requested again.
     */
    private int pageNo = 1;
    private CollectionsListAdapter listAdapter;
    private InvalidLoadMoreWrapper loadMoreWrapper;
    /**
     * Holds the hasMore flag of the last page that had topics, and is forced to false by any page
     * with none. While it is false, loadNextPage only shows the no-more footer and sends no
     * request.
     */
    private boolean hasMore = true;

    private int selectedPosition = -1;
    /**
     * Starts true and becomes false on the first footer-triggered load. No method here sets it
     * back, so only replies that arrive before any scrolling can start the automatic skip past
     * invalid-only pages in onTopicsLoaded.
     */
    private boolean loadMoreEnabled = true;


    public static TopicCollectionsFragment newInstance() {
        TopicCollectionsFragment instance = new TopicCollectionsFragment();
        Bundle bundle = new Bundle();
        // The arguments bundle is empty; nothing is read from it in this class.
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.layout_collections_fragment;
    }


    @Override
    protected void showContent() {
        // None of the show methods here change the RecyclerView's visibility; they only toggle the
        // three overlay views.
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }


    @Override
    protected int getErrorLayout() {
        return super.getErrorLayout();
    }


    @Override
    protected void initContentView() {
        super.initContentView();
        // The guard stops a repeated initContentView from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshView = findViewById(R.id.refresh_view);
        noDataView = findViewById(R.id.no_data_view);
        errorView = (CommonVNetErrorPageView) findViewById(R.id.error_view);
        // A retry tap on the error page goes through onErrorRefresh, which acts only when the
        // network is connected.
        errorView.setOnRefreshListener(this::refreshData);
        recyclerView = (RecyclerView) findViewById(R.id.collections_recycler_view);

        View dividerView = findViewById(R.id.divide_line);

        // 准备 RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new CollectionsItemDecoration(
                ResourceUtils.getDimensionPixelSize(R.dimen.collections_item_decoration_margin),
                ResourceUtils.getDimensionPixelSize(R.dimen.collections_item_decoration_margin_first)));

        RequestHost activityWrapper = new RequestHost(this);

        listAdapter = new CollectionsListAdapter(getContext(), activityWrapper,
                this, false, null);
        // The list adapter is wrapped so the wrapper can add the load-more footer and invalid
        // items. Row counts, footer states and change notifications all go through the wrapper.
        loadMoreWrapper =
                new InvalidLoadMoreWrapper(
                        getContext(),
                        listAdapter, 4,
                        this);
        loadMoreWrapper.setSkipLoadMore(true);
        loadMoreWrapper.setLoadMoreListener(this);
        loadMoreWrapper.setMarginTop(ResourceUtils.dp2px(14.3f));
        recyclerView.setAdapter(loadMoreWrapper);

        ViewUtils.bindDivideLineScroll(recyclerView, layoutManager, dividerView);
    }


    @Override
    protected void initData() {
        super.initData();
        // A new presenter is built on each initData call, while the net source is one shared
        // instance.
        presenter = new ListDataPresenter(this, TopicCollectionsNetSource.getInstance());
        if (queryInput == null) {
            queryInput = new TopicCollectionsQueryInput();
        }
        // Resets paging so a repeated initData starts again from page 1; hasMore and the rows
        // already in the adapter are not reset here.
        pageNo = 1;
        loadFirstPage();
    }

    private void refreshData() {
        onErrorRefresh();
    }

    private void loadFirstPage() {
        queryInput.setPageNo(pageNo);
        // The first page uses load type 1, the same as later pages; onTopicsLoaded does not branch
        // on the type, so every reply is appended.
        presenter.loadData(queryInput, 1);
        showLoading();
    }

    private void loadNextPage() {
        // Reads the field hasMore, which still holds the value from the last page that had topics.
        // The reply arrives later through onDataLoaded or onLoadError.
        if (hasMore) {
            queryInput.setPageNo(pageNo);
            presenter.loadData(queryInput, 1);
        } else {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_base_not_more));
        }
    }


    @Override
    public void onLoadMoreRequested(int itemsSize) {
        loadMoreEnabled = false;
        loadNextPage();
    }

    @Override
    public void onDataLoaded(Object data, int loadType) {
        TopicCollectionsQueryOutput output = (TopicCollectionsQueryOutput) data;
        onTopicsLoaded(output, loadType);
    }

    @Override
    public void onLoadError(int loadType, NetException netException) {
        // With no rows loaded yet, a failure replaces the page with the error view; otherwise only
        // the footer shows the failed state and the loaded rows stay in place.
        if (loadMoreWrapper.getRealCount() == 0) {
            showError();
        } else {
            loadMoreWrapper.showLoadFailed();
        }
    }

    @Override
    public boolean isActive() {
        // Returns false once the fragment is detached, not yet added, or being removed.
        return !isDetached() && isAdded() && !isRemoving();
    }


    /**
     * Order matters here. Invalid topics go to the wrapper first, then an empty topic list ends
     * paging before any conversion, and pageNo and hasMore change after rows are added.
     */
    public void onTopicsLoaded(TopicCollectionsQueryOutput output, int loadType) {
        // A null reply is handled like a failed request.
        if (output == null) {
            showError();
            return;
        }

        if (!ListUtils.isEmpty(output.invalidTopics)) {
            // Example: before any scrolling, page 1 returns no topics, three invalid topics and
            // hasMore true. pageNo becomes 2 and page 2 is requested at once. The invalid rows are
            // then added, and the empty-topic branch below still sets hasMore to false until page
            // 2's reply restores it.
            if (ListUtils.isEmpty(output.topics) && output.hasMore && loadMoreEnabled) {
                pageNo++;
                loadNextPage();
            }
            loadMoreWrapper.addInvalidItems(output.invalidTopics);
        }

        // Any page without valid topics ends paging, even when the server's hasMore is true.
        if (ListUtils.isEmpty(output.topics)) {
            // 没有更多数据
            hasMore = false;
            if (loadMoreWrapper.getRealCount() == 0) {
                loadMoreWrapper.notifyDataSetChanged();
                showNoData();
            } else {
                loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_base_not_more));
            }
            return;
        }

        List spaceObjectList = CollectionsConverter
                .convertTopics(output.topics);

        listAdapter.addData(spaceObjectList);
        loadMoreWrapper.notifyDataSetChanged();
        loadMoreWrapper.loadMoreFinished(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        showContent();
        // pageNo advances here after a non-empty page has been added.
        pageNo++;
        // Example: page 1 returns ten topics and hasMore true. pageNo becomes 2 and hasMore stays
        // true, so the next footer request asks for page 2.
        hasMore = output.hasMore;

        if (recyclerView != null) {
            // Removing the pending run first leaves a single exposure stop, timed from the latest
            // page.
            recyclerView.removeCallbacks(exposeRunnable);
            recyclerView.postDelayed(exposeRunnable, 1000);
        }
    }


    /**
     * 显示错误页面
     */
    protected void showError() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }


    /**
     * 显示无数据页面
     */
    protected void showNoData() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * 显示加载页面
     */
    protected void showLoading() {
        refreshView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSeeCountEvent(SeeCountUpdateEvent event) {

    }


    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        // Retries through loadNextPage with the unchanged pageNo, so the page that failed is
        // requested again. If hasMore is already false, no request is sent.
        if (NetworkUtils.isNetConnected()) {
            loadNextPage();
            showLoading();
        }
    }

    @Override
    public void onDeleteSuccess(int topicNumber) {
        ToastUtils.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_success_text));
        if (loadMoreWrapper != null) {
            // Resets the footer after invalid items are deleted, then posts topicNumber in a
            // MineCollectNumberRefreshEvent.
            loadMoreWrapper.loadMoreDefault(
                    ResourceUtils
                            .getString(R.string.vv_base_not_more));
        }
        EventBus.getDefault().post(new
                MineCollectNumberRefreshEvent(topicNumber));
    }

    @Override
    public void onDeleteFailed(NetException e) {
        ToastUtils.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_faild_text));
        Logger.e("TopicCollectionsFragment", "onBatchDeleteTopicCollection exception:" + e);
    }


    @Override
    public void removeItem(int position) {
        if (loadMoreWrapper == null) {
            return;
        }
        // The position goes to the wrapper unchanged, and a list emptied by the removal falls back
        // to the no-data overlay.
        loadMoreWrapper.removeData(position);
        if (loadMoreWrapper.getRealCount() == 0) {
            showNoData();
        }
    }


    private Runnable exposeRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadMoreWrapper == null) {
                return;
            }
            // The cast requires the wrapper's inner adapter, the CollectionsListAdapter built in
            // initContentView, to be a CommonExposeAdapter.
            CommonExposeAdapter adapter = (CommonExposeAdapter) loadMoreWrapper.getInnerAdapter();
            adapter.stopExpose();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the pending runnable stop either one from reaching the
        // fragment after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (recyclerView != null) {
            recyclerView.removeCallbacks(exposeRunnable);
        }
    }


}
