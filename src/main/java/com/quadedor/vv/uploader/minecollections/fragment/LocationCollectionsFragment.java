/*
 * Lists the user's location collections in a paged RecyclerView, with a block of nearby locations
 * at the top when location is enabled. initContentView reads the location setting once and builds
 * the views, adapter and load-more wrapper. initData then creates two presenters over the same net
 * source and requests page one. The first page goes through nearbyPresenter with load mode -1 to
 * handleLoadSuccess, which replaces the list. Later pages come from listPresenter with load mode
 * 1, via onLoadMoreRequested, to handleListPage, which appends. pageNo, hasMore and queryInput are
 * shared by both paths, and pageNo advances after each page that is shown.
 */
package com.quadedor.vv.uploader.minecollections.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.model.ListDataPresenter;
import com.quadedor.vv.baselibrary.model.PresenterCallbacks;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.small.network.input.LocationCollectionsQueryInput;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.minecollections.CollectionsConverter;
import com.quadedor.vv.uploader.minecollections.adapter.CollectionsListAdapter;
import com.quadedor.vv.uploader.minecollections.delegate.CollectionsItemDecoration;
import com.quadedor.vv.uploader.minecollections.delegate.CallbackItemDelegate;
import com.quadedor.vv.uploader.net.output.LocationCollectionsQueryOutput;

import location.LocationHolder;
import location.LocationSettings;

import interaction.ItemClickHandler;

import java.util.ArrayList;
import java.util.List;

import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.uploader.playbackhistory.LoadErrorListener;
import com.quadedor.vv.uploader.minecollections.viewmodel.model.LocationCollectionsNetSource;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

import logging.Logger;

/**
 * Shows stored location collections.
 */
public class LocationCollectionsFragment extends BaseFragment implements DefaultLoadMoreWrapper.LoadMoreListener,
        ItemClickHandler, LoadErrorListener {
    private static final String TAG = "LocationCollectionsFragment";

    /**
     * Page size sent with every request, first page or later.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView recyclerView;
    private DefaultLoadMoreWrapper loadMoreWrapper;
    private CollectionsListAdapter adapter;

    private View loadingView;
    private View emptyView;
    private CommonVNetErrorPageView errorView;

    private ListDataPresenter nearbyPresenter;
    private ListDataPresenter listPresenter;

    private LocationCollectionsQueryInput queryInput;
    /**
     * Next page to request. It is reset to 1 for the first page and incremented after every bound
     * or appended page, so it is 2 once the first page is shown.
     */
    private int pageNo = 1;
    /**
     * Copied from each response's hasMore; loadNextPage only sends a request while it is true.
     */
    private boolean hasMore = true;

    /**
     * Nearby locations from index 2 on, kept from the last first-page response that had at least
     * three of them. It is a subList view of that response's list and is consumed by
     * addExtraNearbyItems.
     */
    private List extraNearbyLocations;

    /**
     * Written to LocationHolder by prepareQueryInput before each request, not into queryInput.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Read once in initContentView and also handed to the adapter; it decides which converter and
     * which branch each response takes.
     */
    private boolean locationEnabled = false;

    /**
     * With location enabled, this fragment is also registered with SmallVideoFacade as a location
     * receiver. Either way the first page is requested at once.
     */
    private void refreshLocation() {
        if (locationEnabled) {
            SmallVideoFacade.getInstance().updateLocation(this);
        }
        requestFirstPage();
    }

    /**
     * Target of the error page's refresh listener.
     */
    private void retryLoad() {
        onErrorRefresh();
    }

    private void loadNextPage() {
        // Sends the pageNo advanced by the last successful page, e.g. 2 after the first page; the
        // response arrives in handleListPage.
        if (hasMore) {
            prepareQueryInput();
            listPresenter.loadData(queryInput, 1);
        } else {
            // No request is sent here; the footer only shows the no-more text.
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_base_not_more));
        }
    }

    public static LocationCollectionsFragment newInstance() {
        LocationCollectionsFragment fragment = new LocationCollectionsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Failure callback of nearbyPresenter, so only first-page requests end here, and every such
     * failure shows the full error page.
     */
    private void handleLoadError(int mode, NetException exception) {
        Logger.info(TAG, "onPreFail loadMode : " + mode + " exception : " + exception.toString());
        showErrorState();
    }

    /**
     * Success callback of nearbyPresenter for the first page. A null result shows the error page.
     * Otherwise the overlays are hidden and the list is replaced, with the branch chosen by
     * locationEnabled and by which of nearbyLocation and locationDetailDTOList are empty.
     */
    private void handleLoadSuccess(LocationCollectionsQueryOutput result, int loadMode) {
        Logger.info(TAG, "onPreSuccess loadMode : " + loadMode);
        if (result == null) {
            showErrorState();
            return;
        }

        hasMore = result.hasMore;
        showContent();
        if (!locationEnabled) {   // location not enabled
            if (ListUtils.isEmpty(result.locationDetailDTOList)) {
                showEmptyState();
            } else {
                bindCollections(result);
            }
            return;
        }

        //  location enabled
        if (ListUtils.isEmpty(result.nearbyLocation)) {   // do not have nearby location
            if (ListUtils.isEmpty(result.locationDetailDTOList)) {  // nearby location and collection are empty
                recyclerView.setVisibility(View.GONE);
                showEmptyState();
            } else {
                // nearbyLocation is empty here, so bindNearbyCollections takes its plain toItems
                // branch.
                bindNearbyCollections(result, true);
            }
        } else { // do have nearby location
            if (ListUtils.isEmpty(result.locationDetailDTOList)) {  // but the collection is empty
                // Only the list is hidden; showContent has already cleared the empty and error
                // views.
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                bindNearbyCollections(result, true);
                // Any queued exposeRunnable is removed first, so only one runs, one second after
                // binding.
                if (recyclerView != null) {
                    recyclerView.removeCallbacks(exposeRunnable);
                    recyclerView.postDelayed(exposeRunnable, 1000);
                }
            }
        }
    }


    /**
     * Loads collection and nearby locations for the first page.
     */
    private void requestFirstPage() {
        // pageNo is reset before prepareQueryInput copies it into the request; load mode -1 marks
        // the first-page call.
        pageNo = 1;
        prepareQueryInput();
        nearbyPresenter.loadData(queryInput, -1);

    }

    /**
     * Appends a later page in the location-enabled case, converted with toItems and hasLocation
     * false, then advances pageNo.
     */
    private void appendCollections(LocationCollectionsQueryOutput result) {
        List items = CollectionsConverter.toItems(result, false);
        loadMoreWrapper.addData(items);
        loadMoreWrapper.notifyDataSetChanged();
        loadMoreWrapper.loadMoreFinished(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        pageNo++;
    }

    /**
     * Replaces the whole list with first-page rows. With three or more nearby locations, e.g.
     * five, entries 2 to 4 are kept in extraNearbyLocations and toNearbyItems builds the rows.
     * With fewer, toItems is used and extraNearbyLocations keeps its earlier value.
     */
    private void bindNearbyCollections(LocationCollectionsQueryOutput result, boolean hasLocation) {
        recyclerView.setVisibility(View.VISIBLE);
        List items;
        if (result.nearbyLocation != null && result.nearbyLocation.size() >= 3) {
            extraNearbyLocations = result.nearbyLocation.subList(2, result.nearbyLocation.size());
            items = CollectionsConverter.toNearbyItems(result, hasLocation);
        } else {
            items = CollectionsConverter.toItems(result, hasLocation);
        }

        loadMoreWrapper.setData(items);
        loadMoreWrapper.notifyDataSetChanged();
        loadMoreWrapper.loadMoreFinished(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        // Page one is now shown, so the next request asks for page 2.
        pageNo++;
    }

    /**
     * Appends a later page when location is disabled, converted with toLocationItems.
     */
    private void appendCollectionsPage(LocationCollectionsQueryOutput result) {
        List items;
        items = CollectionsConverter.toLocationItems(result);
        loadMoreWrapper.addData(items);
        loadMoreWrapper.notifyDataSetChanged();
        loadMoreWrapper.loadMoreFinished(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        pageNo++;
    }

    /**
     * Replaces the list for the first page when location is disabled.
     */
    private void bindCollections(LocationCollectionsQueryOutput result) {
        recyclerView.setVisibility(View.VISIBLE);
        List items = CollectionsConverter.toLocationItems(result);
        loadMoreWrapper.setData(items);
        loadMoreWrapper.notifyDataSetChanged();
        loadMoreWrapper.loadMoreFinished(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        pageNo++;
    }

    /**
     * One query object is reused for every request; only pageNo and pageSize change in it.
     */
    private void prepareQueryInput() {
        if (queryInput == null) {
            queryInput = new LocationCollectionsQueryInput();
        }
        queryInput.pageNo = pageNo;
        queryInput.pageSize = PAGE_SIZE;
        LocationHolder.getInstance().setLongitude(longitude);
        LocationHolder.getInstance().setLatitude(latitude);
    }

    /**
     * Run by the adapter's item action callback. It builds rows from the extraNearbyLocations kept
     * by the last bindNearbyCollections, removes the row at position 3 and inserts the new rows at
     * position 3 of the inner adapter.
     */
    private void addExtraNearbyItems() {
        ArrayList items = new ArrayList<>();
        CollectionsConverter.appendNearby(items, extraNearbyLocations);
        loadMoreWrapper.removeData(3);
        loadMoreWrapper.getInnerAdapter().addData(items, 3);
    }

    /**
     * Hides the loading, empty and error overlays; the list's own visibility is set separately by
     * the bind paths.
     */
    @Override
    protected void showContent() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.layout_collections_fragment;
    }

    @Override
    protected int getErrorLayout() {
        return super.getErrorLayout();
    }

    /**
     * Success callback of listPresenter for later pages. hasMore is updated first. An empty page
     * then ends the footer with the no-more text when hasMore is false, or with the loaded text
     * when more remain. Otherwise rows are appended through the converter that matches
     * locationEnabled.
     */
    public void handleListPage(LocationCollectionsQueryOutput result, int loadMode) {
        if (result == null) {
            showErrorState();
            return;
        }

        hasMore = result.hasMore;
        if (ListUtils.isEmpty(result.locationDetailDTOList)) {
            if (hasMore) {
                loadMoreWrapper.loadMoreFinished(null, ResourceUtils.getString(R.string.mine_collection_load_success));
            } else {
                loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_base_not_more));
            }
            return;
        }
        if (!locationEnabled) {   // location not enabled
            if (!ListUtils.isEmpty(result.locationDetailDTOList)) {
                // location not enabled and LoadMore data is not empty
                appendCollectionsPage(result);
            }
            return;
        }

        if (!ListUtils.isEmpty(result.locationDetailDTOList)) {
            appendCollections(result);
        }
    }

    /**
     * Each of the three state methods shows one overlay and hides the other two; none touches the
     * RecyclerView.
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

    protected void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Failure callback of listPresenter; a failed later page also replaces the screen with the
     * error page.
     */
    public void onLoadFailed(int loadMode, NetException e) {
        showErrorState();
    }

    /**
     * initData depends on what is set here: the location setting and the views that
     * refreshLocation and showLoadingState use.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        locationEnabled = LocationSettings.isLocationEnabled(getContext());
        loadingView = findViewById(R.id.refresh_view);
        emptyView = findViewById(R.id.no_data_view);
        errorView = (CommonVNetErrorPageView) findViewById(R.id.error_view);
        View divideLine = findViewById(R.id.divide_line);
        ViewUtils2.setViewVisibility(divideLine, View.GONE);
        errorView.setOnRefreshListener(() -> retryLoad());

        recyclerView = (RecyclerView) findViewById(R.id.collections_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        final int baseDecorationMargin = ResourceUtils.getDimen(R.dimen.collections_item_decoration_margin);
        final int firstDecorationMargin = ResourceUtils.getDimen(R.dimen.collections_item_decoration_margin_first);
        recyclerView.addItemDecoration(new CollectionsItemDecoration(baseDecorationMargin, firstDecorationMargin));

        RequestHost activityWrapper = new RequestHost(this);
        // The item action callback expands the nearby block through addExtraNearbyItems.
        adapter = new CollectionsListAdapter(getContext(), activityWrapper, this, locationEnabled,
                new CallbackItemDelegate.OnItemActionListener() {
                    @Override
                    public void onAction() {
                        addExtraNearbyItems();
                    }
                });
        // The wrapper adds the load-more footer and reports load-more requests to
        // onLoadMoreRequested.
        loadMoreWrapper = new DefaultLoadMoreWrapper(getContext(), adapter);
        loadMoreWrapper.setLoadMoreListener(this);
        loadMoreWrapper.setMarginTop(ResourceUtils.dp2px(14.0f));
        recyclerView.setAdapter(loadMoreWrapper);
        ViewUtils.setupRecyclerView(recyclerView, layoutManager, divideLine);
    }

    /**
     * Both presenters share LocationCollectionsNetSource and differ only in their callbacks.
     * First-page results go to handleLoadSuccess and handleLoadError, later pages to
     * handleListPage and onLoadFailed, and isActive is passed to each as the third callback.
     */
    @Override
    protected void initData() {
        super.initData();
        nearbyPresenter = new ListDataPresenter(new PresenterCallbacks(
                (result, loadMode) -> handleLoadSuccess((LocationCollectionsQueryOutput) result, loadMode),
                this::handleLoadError, this::isActive), LocationCollectionsNetSource.getInstance());

        listPresenter = new ListDataPresenter(new PresenterCallbacks(
                (result, loadMode) -> handleListPage((LocationCollectionsQueryOutput) result, loadMode),
                this::onLoadFailed, this::isActive), LocationCollectionsNetSource.getInstance());

        // The loading view is shown after the request starts.
        refreshLocation();
        showLoadingState();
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
     * True only while the fragment is added and neither detached nor being removed.
     */
    public boolean isActive() {
        return !isDetached() && isAdded() && !isRemoving();
    }

    /**
     * Ends location updates and removes this fragment from SmallVideoFacade. It also drops a
     * queued exposeRunnable so it cannot fire after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SmallVideoFacade.getInstance().destroyLocation();
        SmallVideoFacade.getInstance().removeIUpdate(this);
        if (recyclerView != null) {
            recyclerView.removeCallbacks(exposeRunnable);
        }
    }

    @Override
    public void onLoadMoreRequested(int itemCount) {
        loadNextPage();
    }

    /**
     * Stops exposure tracking on the inner adapter, whose cast to CommonExposeAdapter must hold.
     * It is posted one second after a first page that has both nearby locations and collections.
     */
    private Runnable exposeRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadMoreWrapper == null)
                return;
            ((CommonExposeAdapter) loadMoreWrapper.getInnerAdapter()).stopExpose();
        }
    };

    /**
     * Without a network only super's handling runs; with one, the first page is requested again
     * and the loading view is shown.
     */
    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        if (NetworkUtils.isNetworkAvailable()) {
            refreshLocation();
            showLoadingState();
        }
    }
}
