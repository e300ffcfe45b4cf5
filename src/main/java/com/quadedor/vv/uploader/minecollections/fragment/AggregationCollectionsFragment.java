/*
 * Shows the user's collected aggregations as a paged list, with separate loading, empty and error
 * views and a footer for loading more. initContentView registers for EventBus events and builds
 * the RecyclerView, wrapping CollectionsListAdapter in an InvalidLoadMoreWrapper. initData creates
 * the presenter and asks for page 1; the presenter answers through onDataLoaded or onLoadError.
 * handleQueryOutput adds invalid items to the wrapper, gives valid ones to the adapter and moves
 * pageNo on. Later pages come from footer load-more or from chained automatic loads, and all of
 * them share pageNo, hasMore and autoLoadEnabled.
 */
package com.quadedor.vv.uploader.minecollections.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.baselibrary.model.ListDataPresenter;
import com.quadedor.vv.baselibrary.model.DataLoadView;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeListener;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.invalid.InvalidDeleteListener;
import com.quadedor.vv.online.invalid.InvalidLoadMoreWrapper;
import com.quadedor.vv.small.eventbus.SeeCountUpdateEvent;
import com.quadedor.vv.small.network.input.AggregationCollectionsQueryInput;
import com.quadedor.vv.small.network.output.AggregationCollectionsQueryOutput;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.minecollections.CollectionsConverter;
import com.quadedor.vv.uploader.minecollections.MineCollectionsActivity;
import com.quadedor.vv.uploader.minecollections.adapter.CollectionsListAdapter;
import com.quadedor.vv.uploader.minecollections.delegate.CollectionsItemDecoration;
import com.quadedor.vv.uploader.minecollections.eventbus.MineCollectNumberRefreshEvent;

import interaction.ItemClickHandler;

import java.util.List;

import com.quadedor.vv.uploader.minecollections.viewmodel.model.AggregationCollectionsNetSource;

import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

import e3.Logger;

/**
 * Description : 我的收藏合辑
 *
 */
public class AggregationCollectionsFragment extends BaseFragment
        implements DefaultLoadMoreWrapper.LoadMoreListener,
        DataLoadView,
        ItemClickHandler,
        ExposeListener,
        InvalidDeleteListener {

    /**
     * The four show methods below set at most one of these three views visible, and showContent
     * hides all three so the list shows through.
     */
    private View refreshView;
    private View noDataView;
    private CommonVNetErrorPageView errorView;
    private RecyclerView collectionsRecyclerView;
    private CollectionsListAdapter collectionsAdapter;
    /**
     * Adapter actually set on the RecyclerView; it wraps collectionsAdapter, holds the invalid
     * items and the footer, and its getRealCount decides between whole-page states and footer
     * states.
     */
    private InvalidLoadMoreWrapper loadMoreWrapper;
    private ListDataPresenter presenter;

    //请求数据相关参数
    private AggregationCollectionsQueryInput queryInput;
    /**
     * Next page to request; starts at 1 and is only ever incremented.
     */
    private int pageNo = 1;
    /**
     * Cleared when a response has no valid items, otherwise copied from the response; while false,
     * loadNextPage shows the footer instead of requesting.
     */
    private boolean hasMore = true;
    private int selectedPosition = -1;
    /**
     * Stays true until the user triggers load-more; after that, a page holding only invalid items
     * no longer chains an automatic request.
     */
    private boolean autoLoadEnabled = true;

    /**
     * Posted with a 1000 ms delay and checked only when it runs, so visibility and the activity's
     * current collection type are read at that moment; the cast needs the wrapped adapter to be a
     * CommonExposeAdapter.
     */
    private Runnable exposeRunnable = new Runnable() {
        @Override
        public void run() {
            if (getUserVisibleHint() && MineCollectionsActivity.currentCollectionType == 2 && loadMoreWrapper != null) { //只有当前显示的收藏类型为合辑时才处理曝光
                CommonExposeAdapter adapter = (CommonExposeAdapter) loadMoreWrapper.getInnerAdapter();
                adapter.stopExpose();
            }
        }
    };

    /**
     * Called by the error page's retry listener.
     */
    private void refreshData() {
        onErrorRefresh();
    }

    /**
     * Writes pageNo into the shared queryInput and uses request type 1, the same type as
     * loadNextPage, so the response is handled by the same path.
     */
    private void requestFirstPage() {
        queryInput.pageNo = pageNo;
        presenter.loadData(queryInput, 1);
        showLoadingView();
    }

    /**
     * Unlike requestFirstPage it shows no loading view, so rows already loaded stay on screen.
     */
    private void loadNextPage() {
        if (hasMore) {
            queryInput.pageNo = pageNo;
            presenter.loadData(queryInput, 1);
        } else {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_base_not_more));
        }
    }

    public static AggregationCollectionsFragment newInstance() {
        AggregationCollectionsFragment fragment = new AggregationCollectionsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Removing before posting keeps a single pending expose callback, so repeated calls within a
     * second restart the delay.
     */
    @Override
    protected void showContent() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        if (collectionsRecyclerView != null) {
            collectionsRecyclerView.removeCallbacks(exposeRunnable);
            collectionsRecyclerView.postDelayed(exposeRunnable, 1000);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.layout_collections_fragment;
    }

    protected void showErrorView() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getErrorLayout() {
        return super.getErrorLayout();
    }

    protected void showNoDataView() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    protected void showLoadingView() {
        refreshView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void onExpose(List items) {
        //什么都不做
    }

    /**
     * An empty list gets the full error page with retry; otherwise only the footer shows the
     * failure and loaded rows are kept.
     */
    @Override
    public void onLoadError(int requestType, NetException exception) {
        if (loadMoreWrapper.getRealCount() == 0) {
            showErrorView();
        } else {
            loadMoreWrapper.showLoadFailed();
        }
    }

    /**
     * Must run before initData, which calls showLoadingView on these views.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        // The check is needed because EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshView = findViewById(R.id.refresh_view);
        noDataView = findViewById(R.id.no_data_view);
        errorView = (CommonVNetErrorPageView) findViewById(R.id.error_view);
        errorView.setOnRefreshListener(() -> refreshData());

        collectionsRecyclerView = (RecyclerView) findViewById(R.id.collections_recycler_view);
        collectionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CollectionsItemDecoration itemDecoration = new CollectionsItemDecoration(ResourceUtils.getDimension(R.dimen.collections_item_decoration_margin), ResourceUtils.getDimension(R.dimen.collections_item_decoration_margin_first));
        collectionsRecyclerView.addItemDecoration(itemDecoration);
        RequestHost activityWrapper = new RequestHost(this);
        // This fragment is passed in as a listener to both the adapter and the wrapper, so the
        // item-removal and delete callbacks below come back here.
        collectionsAdapter = new CollectionsListAdapter(getContext(), activityWrapper, this, false, null);
        collectionsAdapter.setExposeListener(this);
        loadMoreWrapper = new InvalidLoadMoreWrapper(getContext(), collectionsAdapter, 3, this);
        loadMoreWrapper.setSkipLoadMore(true);
        loadMoreWrapper.setLoadMoreListener(this);
        loadMoreWrapper.setMarginTop(ResourceUtils.dp2px(14.0f));
        collectionsRecyclerView.setAdapter(loadMoreWrapper);

    }

    /**
     * queryInput is created once and reused, and only its pageNo changes between requests.
     */
    @Override
    protected void initData() {
        super.initData();
        presenter = new ListDataPresenter(this, AggregationCollectionsNetSource.getInstance());
        if (queryInput == null) {
            queryInput = new AggregationCollectionsQueryInput();
        }
        pageNo = 1;
        requestFirstPage();
    }

    /**
     * The null check covers calls made before initContentView; removing the last item switches to
     * the empty view.
     */
    @Override
    public void onItemRemoved(int position) {
        if (loadMoreWrapper == null) {
            return;
        }
        loadMoreWrapper.removeData(position);
        if (loadMoreWrapper.getRealCount() == 0) {
            showNoDataView();
        }
    }


    @Override
    public void onDeleteFailed(NetException exception) {
        ToastUtils.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_faild_text));
        Logger.e("AggregationCollectionsFragment", "onBatchDeleteAggregationCollection exception:" + exception);
    }

    /**
     * True only while the fragment is attached and not being removed.
     */
    @Override
    public boolean isActive() {
        return !isDetached() && isAdded() && !isRemoving();
    }

    @Override
    public void onDataLoaded(Object out, int requestType) {
        // Assumes the presenter delivers an AggregationCollectionsQueryOutput; a null result goes
        // to handleQueryOutput, which shows the error page.
        AggregationCollectionsQueryOutput output = (AggregationCollectionsQueryOutput) out;
        handleQueryOutput(output, requestType);
    }

    /**
     * Example: page 1 returns two invalid items, no valid ones and hasMore true, with auto-load
     * on. pageNo goes from 1 to 2 and page 2 is requested, because hasMore still holds its initial
     * true. The invalid items are added, then the empty valid list clears hasMore and shows the
     * footer or the empty view until page 2 answers.
     */
    public void handleQueryOutput(AggregationCollectionsQueryOutput output, int requestType) {
        if (output == null) {
            showErrorView();
            return;
        }
        if (!ListUtils.isEmpty(output.invalidAggregations)) {
            //list为空，不反显有效数据，且有更多数据，则自动加载下一页数据
            if (ListUtils.isEmpty(output.aggregations) && output.hasMore && autoLoadEnabled) {
                // pageNo is advanced first, so the request asks for the page after the one just
                // returned.
                pageNo++;
                // Runs before the invalid items are added and before hasMore is cleared below, so
                // the hasMore check inside still sees the earlier value.
                loadNextPage();
            }
            loadMoreWrapper.addInvalidItems(output.invalidAggregations);
        }

        // hasMore is cleared here whatever the server reported, so a later load-more shows the
        // footer instead of requesting.
        if (ListUtils.isEmpty(output.aggregations)) {
            hasMore = false;
            if (loadMoreWrapper.getRealCount() == 0) {
                loadMoreWrapper.notifyDataSetChanged();
                showNoDataView();
            } else {
                loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_base_not_more));
            }
            return;
        }

        // Only a response with valid items reaches this point; they are converted to beans before
        // going to the adapter.
        List collectionBeans = CollectionsConverter.convert(output.aggregations);
        collectionsAdapter.setData(collectionBeans);
        loadMoreWrapper.notifyDataSetChanged();
        loadMoreWrapper.loadMoreFinished(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        showContent();
        // pageNo moves on after a page with valid items, e.g. after page 1 loads the next
        // request asks for page 2.
        pageNo++;
        // Set last, so the next loadNextPage follows the server's flag for this page.
        hasMore = output.hasMore;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSeeCountEvent(SeeCountUpdateEvent event) {
        throw null;
    }

    @Override
    public void onDestroyView() {
        // Dropping the pending callback stops it from running after the view is gone.
        super.onDestroyView();
        if (collectionsRecyclerView != null) {
            collectionsRecyclerView.removeCallbacks(exposeRunnable);
        }
    }

    @Override
    protected void onErrorRefresh() {
        // Without a network no request is made and the current view stays.
        super.onErrorRefresh();
        if (NetworkUtils.isNetworkAvailable()) {
            // Goes through loadNextPage with the current pageNo and hasMore instead of restarting
            // from page 1.
            loadNextPage();
            showLoadingView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called on every visibility change; the runnable itself checks visibility when it runs.
        super.setUserVisibleHint(isVisibleToUser);
        if (collectionsRecyclerView != null) {
            collectionsRecyclerView.removeCallbacks(exposeRunnable);
            collectionsRecyclerView.postDelayed(exposeRunnable, 1000);
        }
    }

    @Override
    public void onLoadMoreRequested(int requestType) {
        // A manual load-more turns off the automatic chaining in handleQueryOutput for the rest of
        // this fragment's life.
        autoLoadEnabled = false;
        loadNextPage();
    }

    @Override
    public void onDeleteSuccess(int listSize) {
        ToastUtils.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_success_text));
        if (loadMoreWrapper != null) {
            loadMoreWrapper.loadMoreDefault(ResourceUtils.getString(R.string.vv_base_not_more));
        }
        EventBus.getDefault().post(new MineCollectNumberRefreshEvent(listSize));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initContentView; the check avoids unregistering a
        // subscriber that was never registered.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
