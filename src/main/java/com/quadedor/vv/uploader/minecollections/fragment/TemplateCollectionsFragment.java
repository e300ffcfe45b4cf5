/*
 * Shows the user's collected templates as a paged RecyclerView list. Requests go through a
 * ListDataPresenter backed by TemplateCollectionsNetSource, and each result comes back through
 * onDataLoaded into onQueryResult. That method moves pageNo and hasMore, which loadNextPage reads
 * on every later call, whether from footer load-more, error retry, or the automatic step past a
 * page with only invalid templates. Valid templates go into CollectionsListAdapter, while invalid
 * ones and the footer state live in the InvalidLoadMoreWrapper around it. The refresh, no-data and
 * error views are toggled so that at most one is visible, and loads need the views found in
 * initContentView.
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
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeListener;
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
import com.quadedor.vv.uploader.net.input.TemplateCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.TemplateCollectionsQueryOutput;

import log.Logger;

import interaction.ItemClickHandler;

import java.util.List;

import com.quadedor.vv.uploader.minecollections.viewmodel.model.TemplateCollectionsNetSource;

import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

/**
 * 个人中心-我的收藏-模板collections fragment
 *
 */
public class TemplateCollectionsFragment extends BaseFragment implements DefaultLoadMoreWrapper.LoadMoreListener,
        DataLoadView, ItemClickHandler, ExposeListener, InvalidDeleteListener {

    /**
     * Built in initData. All loads here use request type 1 and report back through onDataLoaded or
     * onLoadError.
     */
    private ListDataPresenter presenter;
    /**
     * Page number for the next request. Starts at 1 and rises by one after a page that held
     * templates or before an automatic fetch past an all-invalid page, so a failed page is asked
     * for again with the same number.
     */
    private int pageNo = 1;
    /**
     * Set to false on any page with no valid templates, otherwise taken from the server. A false
     * value makes loadNextPage show the no-more footer instead of requesting.
     */
    private boolean hasMore = true;
    private CollectionsListAdapter collectionsAdapter;
    /**
     * Its getRealCount chooses between full-screen empty or error states and footer-only states.
     */
    private InvalidLoadMoreWrapper loadMoreWrapper;
    /**
     * Reused for all pages; only the page number is set before each request.
     */
    private TemplateCollectionsQueryInput queryInput;
    private RecyclerView recyclerView;

    private View refreshView;
    private View noDataView;
    private CommonVNetErrorPageView errorView;

    /**
     * Only setSelectedPosition writes it, and it starts at -1.
     */
    private int lastPosition = -1;
    /**
     * Stays true until the first user load-more. Until then, a page holding only invalid templates
     * with more pages pending fetches the next one automatically.
     */
    private boolean autoLoadMore = true;

    @Override
    protected void initContentView() {
        super.initContentView();

        // The check prevents double registration if initContentView runs again, which EventBus
        // would refuse.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        refreshView = findViewById(R.id.refresh_view);
        noDataView = findViewById(R.id.no_data_view);
        errorView = (CommonVNetErrorPageView) findViewById(R.id.error_view);
        // Retry is routed through onErrorRefresh, which does nothing when offline.
        errorView.setOnRefreshListener(this::refreshData);

        recyclerView = (RecyclerView) findViewById(R.id.collections_recycler_view);
        View divider = findViewById(R.id.divide_line);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Receives separate margins for the first item and for the rest.
        recyclerView.addItemDecoration(
                new CollectionsItemDecoration(ResourceUtils.getDimen(R.dimen.collections_item_decoration_margin),
                        ResourceUtils.getDimen(R.dimen.collections_item_decoration_margin_first)));

        RequestHost activityWrapper = new RequestHost(this);

        collectionsAdapter = new CollectionsListAdapter(getContext(), activityWrapper, this, false, null);
        collectionsAdapter.setExposeListener(this);
        loadMoreWrapper = new InvalidLoadMoreWrapper(getContext(), collectionsAdapter, 7, this);
        loadMoreWrapper.setSkipLoadMore(true);
        // Footer load-more requests are delivered to onLoadMoreRequested.
        loadMoreWrapper.setLoadMoreListener(this);
        loadMoreWrapper.setMarginTop(ResourceUtils.dp2px(14.0F));
        // The wrapper is what the RecyclerView shows, so footer and invalid entries sit beside the
        // templates.
        recyclerView.setAdapter(loadMoreWrapper);

        // Links the divider's visibility to the list's scroll position.
        ViewUtils.bindScrollDivider(recyclerView, layoutManager, divider);

    }

    @Override
    protected void initData() {
        super.initData();

        presenter = new ListDataPresenter(this, TemplateCollectionsNetSource.getInstance());

        if (queryInput == null) {
            // Created only once, so calling initData again keeps the same input.
            queryInput = new TemplateCollectionsQueryInput();
        }
        // Every initData restarts paging at page 1.
        pageNo = 1;
        loadFirstPage();
    }

    // 刷新数据
    private void refreshData() {
        onErrorRefresh();
    }

    private void loadFirstPage() {
        queryInput.setPageNo(pageNo);
        presenter.loadData(queryInput, 1);

        // Shown after the request is sent and replaced when a result or error arrives.
        showLoadingView();
    }

    // 获取更多数据进行展现
    private void loadNextPage() {
        // With hasMore false no request goes out; only the footer changes.
        if (hasMore) {
            queryInput.setPageNo(pageNo);
            presenter.loadData(queryInput, 1);
        } else {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_base_not_more));
        }
    }

    public static TemplateCollectionsFragment newInstance() {
        TemplateCollectionsFragment fragment = new TemplateCollectionsFragment();
        // The Bundle is empty and only ensures getArguments is not null.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getContentLayout() {
        return R.layout.layout_collections_fragment;
    }

    @Override
    protected void showContent() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected int getErrorLayout() {
        return super.getErrorLayout();
    }

    protected void showLoadingView() {
        refreshView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    protected void showEmptyView() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    protected void showErrorView() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    // 模板收藏查询结果
    @Override
    public void onDataLoaded(Object result, int reqType) {
        // TemplateCollectionsNetSource yields TemplateCollectionsQueryOutput, so the cast matches.
        onQueryResult((TemplateCollectionsQueryOutput) result, reqType);
    }

    // 取消模板收藏结果成功
    @Override
    public void onDeleteSuccess(int type) {
        ToastUtils.show(ResourceUtils.getString(R.string.ugc_invalid_click_delete_success_text));
        if (loadMoreWrapper != null) {
            // Resets the footer after a delete; the no-data view appears if nothing real is left.
            loadMoreWrapper.loadMoreDefault(ResourceUtils.getString(R.string.vv_base_not_more));
            if (loadMoreWrapper.getRealCount() == 0) {
                showEmptyView();
            }
        }
        // Sends the delete type so count displays elsewhere can update.
        EventBus.getDefault().post(new MineCollectNumberRefreshEvent(type));
    }

    // 取消模板收藏回调失败
    @Override
    public void onDeleteFailed(NetException ex) {
        ToastUtils.show(ResourceUtils.getString(R.string.ugc_invalid_click_delete_faild_text));
        Logger.e("TemplateCollectionsFragment", "onBatchDeleteTemplateCollection exception:" + ex);
    }

    // 模板收藏查询失败
    @Override
    public void onLoadError(int reqType, NetException ex) {
        // With an empty list a failure fills the screen; otherwise only the footer shows it.
        // pageNo does not move, so retry asks for the same page again.
        if (loadMoreWrapper.getRealCount() == 0) {
            showErrorView();
        } else {
            loadMoreWrapper.showLoadFailed();
        }
    }

    // 模板收藏查询成功
    public void onQueryResult(TemplateCollectionsQueryOutput output, int reqType) {
        // A null output is handled like a failed request.
        if (output == null) {
            showErrorView();
            return;
        }

        if (!ListUtils.isEmpty(output.invalidTemplates)) {
            // Example: page 3 has only invalid templates and hasMore is true, so pageNo becomes 4
            // and page 4 is requested immediately. The branch below then still handles page 3 as
            // empty.
            if (ListUtils.isEmpty(output.templates) && output.hasMore && autoLoadMore) {
                pageNo++;
                loadNextPage();
            }
            // Invalid templates go to the wrapper and are kept out of getRealCount.
            loadMoreWrapper.addInvalidItems(output.invalidTemplates);
        }

        // With no real items the no-data view shows; otherwise the footer says there is no more.
        if (ListUtils.isEmpty(output.templates)) {
            hasMore = false;
            if (loadMoreWrapper.getRealCount() == 0) {
                loadMoreWrapper.notifyDataSetChanged();
                showEmptyView();
            } else {
                loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_base_not_more));
            }
            return;
        }

        // Maps server templates to the adapter's item type.
        List dataList = CollectionsConverter.convertTemplates(output.templates);

        collectionsAdapter.addData(dataList);
        loadMoreWrapper.notifyDataSetChanged();

        // Closes the footer's loading state with a success message.
        loadMoreWrapper.loadMoreFinished(null, ResourceUtils.getString(R.string.mine_collection_load_success));

        showContent();

        // Advance after a page that held templates, then take the server's flag. For example,
        // after page 1 succeeds, pageNo becomes 2.
        pageNo++;
        hasMore = output.hasMore;

    }

    /**
     * 更新播放量更新eventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSeeCountEvent(SeeCountUpdateEvent seeCountEvent) {
        throw null;
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is added, attached and not being removed.
        return !isDetached() && isAdded() && !isRemoving();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initContentView, so a destroyed fragment receives no events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // 点击重试
    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        // When offline, retry leaves the current view as it is.
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        } else {
            // Asks for the current pageNo, which stays 1 after a failed first load because it only
            // rises on success.
            loadNextPage();
            showLoadingView();
        }
    }

    @Override
    public void setSelectedPosition(int position) {
        lastPosition = position;
    }

    @Override
    public void onItemRemoved(int position) {
        // 防御性直接刷新
        if (loadMoreWrapper == null) {
            return;
        }
        // Removes the item through the wrapper and falls back to the no-data view once none
        // remain.
        loadMoreWrapper.removeData(position);
        if (loadMoreWrapper.getRealCount() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void onExpose(List invalidPositions) {

    }

    /**
     * 加载更多回调
     */
    @Override
    public void onLoadMoreRequested(int loadType) {
        // After a user load-more, all-invalid pages no longer trigger the automatic next fetch.
        autoLoadMore = false;
        loadNextPage();
    }
}
