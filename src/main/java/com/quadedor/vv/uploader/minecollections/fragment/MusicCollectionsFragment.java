/*
 * Lists the user's music collections page by page, with invalid entries handled by an
 * InvalidLoadMoreWrapper. initContentView registers with EventBus and builds the adapter and
 * wrapper. initData then creates one presenter that reports back to this fragment as its
 * DataLoadView and requests page one. Results arrive in onDataLoaded and handleLoadSuccess,
 * failures in onLoadError, and further pages are requested through onLoadMoreRequested and
 * loadNextPage. pageNo, hasMore and autoLoadMore are shared by these paths, and loadNextPage sends
 * pageNo as is, so it must be advanced before each new request.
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
import com.quadedor.vv.baselibrary.utils.BackgroundExecutor;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.invalid.InvalidDeleteListener;
import com.quadedor.vv.online.invalid.InvalidLoadMoreWrapper;
import com.quadedor.vv.small.eventbus.SeeCountUpdateEvent;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.minecollections.CollectionsConverter;
import com.quadedor.vv.uploader.minecollections.adapter.CollectionsListAdapter;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;
import com.quadedor.vv.uploader.minecollections.delegate.CollectionsItemDecoration;
import com.quadedor.vv.uploader.minecollections.eventbus.MineCollectNumberRefreshEvent;
import com.quadedor.vv.uploader.net.input.MusicCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.MusicCollectionsQueryOutput;

import interaction.ItemClickHandler;
import com.quadedor.vv.uploader.minecollections.viewmodel.model.MusicCollectionsNetSource;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

import logging.Logger;

import com.quadedor.vv.small.SmallVideoFacade;

/**
 * Shows the music collections, loaded page by page.
 */
public class MusicCollectionsFragment extends BaseFragment implements DefaultLoadMoreWrapper.LoadMoreListener, DataLoadView, ItemClickHandler, ExposeListener, InvalidDeleteListener {

    private static final String TAG = "MusicCollectionsFragment";

    private RecyclerView recyclerView;
    private InvalidLoadMoreWrapper loadMoreWrapper;
    private CollectionsListAdapter adapter;

    private View loadingView;
    private View emptyView;
    private CommonVNetErrorPageView errorView;

    /**
     * Single presenter for every page, always called with load mode 1.
     */
    private ListDataPresenter presenter;

    private MusicCollectionsQueryInput queryInput;
    /**
     * Page to request next; it is advanced in handleLoadSuccess, not in loadNextPage.
     */
    private int pageNo = 1;
    /**
     * Set from result.hasMore after a page with valid music, and forced false by a page without
     * any.
     */
    private boolean hasMore = true;

    /**
     * Written by setSelectedPosition; onPause reads the selection from the adapter instead.
     */
    private int selectedPosition = -1;

    /**
     * While true, a page holding only invalid entries triggers the next page at once.
     */
    private boolean autoLoadMore = true;

    private void retryLoad() {
        onErrorRefresh();
    }

    /**
     * -1 is the no-selection value that onPause checks.
     */
    private void clearSelection() {
        adapter.setSelectedPosition(-1);
    }

    /**
     * Sends the current pageNo, which is 1 on first load, and shows the loading overlay.
     */
    private void requestFirstPage() {
        queryInput.setPageNo(pageNo);
        presenter.loadData(queryInput, 1);
        showLoadingState();
    }

    /**
     * Sends pageNo unchanged; callers advance it beforehand.
     */
    private void loadNextPage() {
        if (hasMore) {
            queryInput.setPageNo(pageNo);
            presenter.loadData(queryInput, 1);
        } else {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_base_not_more));
        }
    }

    public static MusicCollectionsFragment newInstance() {
        MusicCollectionsFragment fragment = new MusicCollectionsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void showContent() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Called by InvalidLoadMoreWrapper after invalid entries are deleted. It resets the footer to
     * its default with the no-more text and shows the empty page if no real rows remain. It then
     * posts MineCollectNumberRefreshEvent carrying the deleted type.
     */
    @Override
    public void onDeleteSuccess(int type) {
        ToastUtils.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_success_text));
        if (loadMoreWrapper != null) {
            loadMoreWrapper.loadMoreDefault(ResourceUtils.getString(R.string.vv_base_not_more));
            if (loadMoreWrapper.getRealCount() == 0) {
                showEmptyState();
            }
        }
        EventBus.getDefault().post(new MineCollectNumberRefreshEvent(type));
    }

    @Override
    protected int getContentLayout() {
        return R.layout.layout_collections_fragment;
    }

    @Override
    public void onExpose(List list) {

    }
    /**
     * Handles every page, and a null result shows the error page. Invalid entries go to the
     * wrapper, and when the page has no valid music, more pages exist and autoLoadMore is on, the
     * next page is requested at once. Example: page 1 holds only invalid entries and has hasMore
     * true. pageNo moves to 2 and page 2 is sent. The branch below then sets hasMore false and,
     * with no rows yet, shows the empty page until page 2 answers.
     */
    public void handleLoadSuccess(MusicCollectionsQueryOutput result, int loadMode) {
        if (result == null) {
            showErrorState();
            return;
        }

        if (!ListUtils.isEmpty(result.invalidMusics)) {
            if (ListUtils.isEmpty(result.music) && result.hasMore && autoLoadMore) {
                pageNo ++ ;
                loadNextPage();
            }
            loadMoreWrapper.addInvalidItems(result.invalidMusics);
        }

        //  Success but no valid music: show the empty state if nothing is listed yet
        if (ListUtils.isEmpty(result.music)) {
            // An empty valid list ends paging, whatever result.hasMore says.
            hasMore = false;
            if (loadMoreWrapper.getRealCount() == 0) {
                // All data is invalid, no data is returned
                loadMoreWrapper.notifyDataSetChanged();
                showEmptyState();
            } else {
                loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_base_not_more));
            }
            return;
        }

        // Rows are appended, never replaced. pageNo increases when a page with valid music
        // arrives, or before an invalid-only page triggers the next request.
        List items = CollectionsConverter.toMusicItems(result.music);
        adapter.addData(items);
        loadMoreWrapper.notifyDataSetChanged();
        loadMoreWrapper.loadMoreFinished(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        // Also hides the loading overlay left by requestFirstPage or onErrorRefresh.
        showContent();
        pageNo ++ ;
        hasMore = result.hasMore;
    }


    @Override
    protected int getErrorLayout() {
        return super.getErrorLayout();
    }

    /**
     * Each of the three state methods shows one overlay and hides the other two.
     */
    protected void showErrorState() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    protected void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    protected void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * With rows already listed only the footer shows the failure; otherwise the whole error page
     * appears.
     */
    @Override
    public void onLoadError(int loadMode, NetException e) {
        if (loadMoreWrapper.getRealCount() == 0) {
            showErrorState();
        } else {
            loadMoreWrapper.showLoadFailed();
        }
    }

    /**
     * Registers with EventBus only once, guarded by isRegistered; unregistering happens in
     * onDestroy, not onDestroyView.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingView = findViewById(R.id.refresh_view);
        emptyView = findViewById(R.id.no_data_view);

        errorView = (CommonVNetErrorPageView) findViewById(R.id.error_view);
        errorView.setOnRefreshListener(()-> retryLoad());

        recyclerView = (RecyclerView) findViewById(R.id.collections_recycler_view);

        View divideLine = findViewById(R.id.divide_line);
        ViewUtils2.setViewVisibility(divideLine, View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        final int baseDecorationMargin = ResourceUtils.getDimen(R.dimen.collections_item_decoration_margin);
        final int firstDecorationMargin = ResourceUtils.getDimen(R.dimen.collections_item_decoration_margin_first);
        recyclerView.addItemDecoration(new CollectionsItemDecoration(baseDecorationMargin, firstDecorationMargin));
        RequestHost activityWrapper = new RequestHost(this);
        // Location is passed as false and there is no item action callback.
        adapter = new CollectionsListAdapter(getContext(), activityWrapper, this, false, null);
        adapter.setExposeListener(this);
        // The adapter is handed this wrapper below, so both hold references to each other.
        loadMoreWrapper = new InvalidLoadMoreWrapper(getContext(), adapter, 5, this);
        loadMoreWrapper.setSkipLoadMore(true);
        loadMoreWrapper.setLoadMoreListener(this);
        loadMoreWrapper.setMarginTop(ResourceUtils.dp2px(14.0f));
        recyclerView.setAdapter(loadMoreWrapper);
        adapter.setLoadMoreWrapper(loadMoreWrapper);
        ViewUtils.setupRecyclerView(recyclerView, layoutManager, divideLine);

    }

    /**
     * Creates queryInput only if it is missing, and resets pageNo to 1 before the first request.
     */
    @Override
    protected void initData() {
        super.initData();
        presenter = new ListDataPresenter(this, MusicCollectionsNetSource.getInstance());
        if (queryInput == null) {
            queryInput = new MusicCollectionsQueryInput();
        }
        pageNo = 1;
        requestFirstPage();
    }



    /**
     * Removes a row; once no real rows remain the empty page is shown.
     */
    @Override
    public void onItemRemoved(int position) {
        if (loadMoreWrapper == null) {
            return;
        }
        loadMoreWrapper.removeData(position);
        if (loadMoreWrapper.getRealCount() == 0) {
            showEmptyState();
        }
    }

    /**
     * A failed invalid-entry delete only shows a toast and logs; the list is left as it was.
     */
    @Override
    public void onDeleteFailed(NetException e) {
        ToastUtils.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_faild_text));
        Logger.error(TAG, "onBatchDeleteMusicCollection exception:" + e);
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is added and neither detached nor being removed.
        return !isDetached() && isAdded() && !isRemoving();
    }

    // display the collection information with successful call back
    @Override
    public void onDataLoaded(Object result, int loadMode) {
        handleLoadSuccess((MusicCollectionsQueryOutput) result, loadMode);
    }

    @Override
    public void onDestroy() {
        // Matches the register in initContentView.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLoadMoreRequested(int itemCount) {
        // a manual load-more request turns off automatic paging
        autoLoadMore = false;
        // After this, pages with only invalid entries no longer chain the next request on their
        // own.
        loadNextPage();
    }

    /**
     * If a row is selected, clears its music flag, refreshes that row, stops music playback and
     * resets the adapter's selection 100 ms later on the background handler. With no selection
     * (-1) nothing happens.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter.getSelectedPosition() != -1) {
            CollectionBean item = (CollectionBean) adapter.getData(adapter.getSelectedPosition());
            if (item != null) {
                item.setSelectMusic(false);
                loadMoreWrapper.notifyItemChanged(adapter.getSelectedPosition());
            }
            SmallVideoFacade.getInstance().stopMusic();
            BackgroundExecutor.getHandler().postDelayed(() -> clearSelection(), 100);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSeeCountEvent(SeeCountUpdateEvent event) {
        throw null;
    }

    /**
     * Retries through loadNextPage with the current pageNo instead of restarting at page 1. If
     * hasMore is already false this only shows the no-more footer. Without a network only super
     * runs.
     */
    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        if (NetworkUtils.isNetworkAvailable()) {
            loadNextPage();
            showLoadingState();
        }
    }
}
