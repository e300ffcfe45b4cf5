/*
 * Shows the user's collected videos in a three-column grid. Paging and the loaded list live in a
 * VideoCollectionsLoader that is registered with the shared VideoCollectionsManager. initData
 * creates the loader once, attaches loadListener and starts the first load. The loader reports
 * back through that listener, which routes pages into onVideosLoaded and switches the loading,
 * empty and error states. EventBus handlers, registered in onAttach and removed in onDetach,
 * update or remove a visible video after it is uncollected, deleted or has its privacy changed,
 * and they change the loader's list and the adapter together. Showing content or a change in
 * visibility reschedules a runnable that stops exposure tracking on the inner adapter.
 */
package com.quadedor.vv.uploader.minecollections.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.baselibrary.model.DataLoadView;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeListener;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.invalid.InvalidDeleteListener;
import com.quadedor.vv.online.invalid.InvalidLoadMoreWrapper;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.share.VideoDeletedEvent;
import com.quadedor.vv.small.eventbus.CollectionRefreshEvent;
import com.quadedor.vv.small.eventbus.PrivacyRefreshEvent;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.minecollections.CollectionsConverter;
import com.quadedor.vv.uploader.minecollections.MineCollectionsActivity;
import com.quadedor.vv.uploader.minecollections.adapter.CollectionsListAdapter;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;
import com.quadedor.vv.uploader.minecollections.eventbus.MineCollectNumberRefreshEvent;
import com.quadedor.vv.uploader.minecollections.secondpager.VideoCollectionsLoader;
import com.quadedor.vv.uploader.minecollections.secondpager.VideoCollectionsManager;
import com.quadedor.vv.uploader.minecollections.secondpager.VideoCollectionsListener;
import com.quadedor.vv.uploader.minecollections.secondpager.VideoCollectionsQueryInput;
import com.quadedor.vv.uploader.minecollections.secondpager.VideoCollectionsQueryOutput;

import interaction.ItemClickHandler;

import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

/**
 * @Description : 视频收藏列表页面
 */
public class VideoCollectionsFragment extends BaseFragment implements
        DefaultLoadMoreWrapper.LoadMoreListener,
        DataLoadView,
        ItemClickHandler, ExposeListener, InvalidDeleteListener {

    private View refreshView;
    private View noDataView;
    private CommonVNetErrorPageView errorView;
    private RecyclerView recyclerView;

    private VideoCollectionsQueryInput queryInput;
    /**
     * Set only to 1 in initData and copied into the query for the first load. Later pages are
     * requested through the loader without touching this field.
     */
    private int pageNo = 1;
    private CollectionsListAdapter listAdapter;
    private InvalidLoadMoreWrapper loadMoreWrapper;
    /**
     * Kept across view recreation. onDestroyView detaches loadListener, and the next initData
     * attaches it again.
     */
    private VideoCollectionsLoader loader;

    public static VideoCollectionsFragment newInstance() {
        VideoCollectionsFragment instance = new VideoCollectionsFragment();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.layout_videos_collections_fragment;
    }


    @Override
    protected void showContent() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // Unlike the Topic list, every show method here also sets the RecyclerView's visibility,
        // so the grid is visible only in the content state.
        recyclerView.setVisibility(View.VISIBLE);

        if (recyclerView != null) {
            // Each time content is shown, the exposure stop is rescheduled for one second later.
            recyclerView.removeCallbacks(exposeRunnable);
            recyclerView.postDelayed(exposeRunnable, 1000);
        }
    }

    @Override
    protected int getErrorLayout() {
        return super.getErrorLayout();
    }


    @Override
    protected void initContentView() {
        super.initContentView();
        refreshView = findViewById(R.id.refresh_view);
        noDataView = findViewById(R.id.no_data_view);
        errorView = (CommonVNetErrorPageView) findViewById(R.id.error_view);
        View dividerView = findViewById(R.id.divide_line);
        ViewUtils2.applyDividerStyle(dividerView);
        errorView.setOnRefreshListener(this::refreshData);
        recyclerView = (RecyclerView) findViewById(R.id.collections_recycler_view);
        // GridLayoutManager extends LinearLayoutManager, which the LinearLayoutManager casts in
        // scrollToItem and updateItemInList rely on.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        ViewUtils.bindDivideLineScroll(recyclerView, layoutManager, dividerView);

        RequestHost activityWrapper = new RequestHost(this);

        listAdapter = new CollectionsListAdapter(getContext(), activityWrapper,
                this, false, null);
        listAdapter.setExposeListener(this);
        listAdapter.setForbidPreloadExpose(true);
        // All rows, invalid items and footer states go through this wrapper, so its adapter
        // positions are the indices used in updateItemInList.
        loadMoreWrapper = new InvalidLoadMoreWrapper(getContext(), listAdapter,
                2, this);
        loadMoreWrapper.setLoadMoreListener(this);

        loadMoreWrapper.setMarginTop(ResourceUtils.dp2px(26.0f));
        recyclerView.setAdapter(loadMoreWrapper);

    }


    @Override
    protected void initData() {
        super.initData();
        if (queryInput == null) {
            queryInput = new VideoCollectionsQueryInput();
        }
        pageNo = 1;
        // Built only once, so pages the loader already holds survive a repeated initData. The
        // addListener call below is paired with removeListener in onDestroyView.
        if (loader == null) {
            loader = new VideoCollectionsLoader(queryInput);
        }
        loader.addListener(loadListener);
        VideoCollectionsManager.getInstance().addLoader(loader);
        loadFirstPage();
    }

    private void refreshData() {
        onErrorRefresh();
    }

    private void loadFirstPage() {
        // pageNo is always 1 at this point.
        queryInput.pageNum = pageNo;
        showLoading();
        // The result arrives later through loadListener, not as a return value.
        loader.load(getActivity());
    }

    private void loadNextPage() {
        // Unlike loadFirstPage, sets no page number on queryInput and leaves the choice of the
        // next page to the loader.
        loader.loadMore();
    }


    @Override
    public void onLoadMoreRequested(int itemsSize) {
        loadNextPage();
    }

    /**
     * Invalid videos are added before the empty check, so they appear even on a page with no valid
     * videos. Load type 0 replaces all rows through setData; any other type appends the rows and
     * marks the footer as finished.
     */
    private void onVideosLoaded(VideoCollectionsQueryOutput output, int loadType) {
        if (output == null) {
            showError();
            return;
        }
        List<Videos> invalidVideos = output.invalidVideos;

        if (!ListUtils.isEmpty(invalidVideos)) {
            loadMoreWrapper.addInvalidItems(invalidVideos);
        }

        if (ListUtils.isEmpty(output.videos)) {
            // 没有更多数据

            if (loadMoreWrapper.getRealCount() == 0 && ListUtils.isEmpty(output.invalidVideos)) {
                loadMoreWrapper.notifyDataSetChanged();
                showNoData();
            } else {
                loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_base_not_more));
            }
            return;
        }

        List spaceObjectList = CollectionsConverter
                .convertVideos(output.videos);
        // Content is shown before the rows are set, which also schedules the exposure stop.
        showContent();
        if (loadType == 0) {
            loadMoreWrapper.setData(spaceObjectList);

        } else {
            loadMoreWrapper.addData(spaceObjectList);
            loadMoreWrapper.loadMoreFinished(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        }
    }


    /**
     * 显示错误页面
     */
    protected void showError() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        // Hiding the grid here, and in the other two show methods below, leaves only the overlay
        // on screen.
        recyclerView.setVisibility(View.GONE);
    }


    /**
     * 显示无数据页面
     */
    protected void showNoData() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 显示加载页面
     */
    protected void showLoading() {
        refreshView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Each handler runs on the main thread because it changes the adapter. A collection change and
     * a deleted video both remove the matching row, while a privacy change updates the row in
     * place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionRefresh(final CollectionRefreshEvent event) {

        updateVideoById(event.videoId, false, 0);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyRefresh(final PrivacyRefreshEvent event) {
        updateVideoById(event.videoId, true, event.privacyStatus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMineWorkRefresh(VideoDeletedEvent event) {
        updateVideoById(event.videoId, false, 0);
    }


    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        if (NetworkUtils.isNetConnected()) {
            // Retries from the first page. The showLoading call after it repeats the one made
            // inside loadFirstPage.
            loadFirstPage();
            showLoading();
        }
    }

    @Override
    public void removeItem(int position) {
        if (loadMoreWrapper == null) {
            return;
        }
        loadMoreWrapper.removeData(position);
        if (loadMoreWrapper.getRealCount() == 0) {
            showNoData();
        }
    }


    private Runnable exposeRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops exposure only while the fragment is marked visible to the user and
            // MineCollectionsActivity.currentCollectionType is 1; otherwise the posted run does
            // nothing.
            if (getUserVisibleHint() &&
                    MineCollectionsActivity.currentCollectionType == 1
                    && loadMoreWrapper != null) {
                CommonExposeAdapter adapter = (CommonExposeAdapter) loadMoreWrapper.getInnerAdapter();
                adapter.stopExpose();
            }
        }
    };

    @Override
    public void onExpose(List list) {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach rather than for the view's lifetime, and the
        // guard prevents a second registration, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Its callbacks turn each loader outcome into a UI state: results, no more data, errors, no
     * data, hiding the loading view and scroll requests.
     */
    VideoCollectionsListener loadListener = new VideoCollectionsListener() {
        @Override
        public void onLoadSuccess(VideoCollectionsQueryOutput output, int loadType) {
            onVideosLoaded(output, loadType);
        }

        @Override
        public void onNoMoreData() {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.load_more_no_more));
        }

        @Override
        public void onLoadError(int loadType, NetException netException) {
            // A failure with load type 0 shows the full error page and one with type 2 shows a
            // failed footer. Any other load type is ignored.
            if (loadType == 0) {
                showError();
            } else if (loadType == 2) {
                if (loadMoreWrapper != null) {
                    loadMoreWrapper.showLoadFailed();
                }
            }
        }

        @Override
        public void onNoData() {
            showNoData();
        }

        @Override
        public void hideLoading() {
            showContent();
        }

        @Override
        public void onScrollToPosition(int position, String videoId) {
            // Only the position is used; the videoId argument is ignored.
            scrollToItem(position);
        }

    };

    /**
     * Example: with positions 3 to 11 fully visible, position 20 is brought to the top edge with
     * offset 0, while position 5 leaves the grid where it is. scrollToPositionWithOffset follows
     * the plain scroll so the item lands at the top, not just anywhere on screen.
     */
    private void scrollToItem(int position) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int firstIndex = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastIndex = gridLayoutManager.findLastCompletelyVisibleItemPosition();
        if (position < firstIndex || position > lastIndex) {
            recyclerView.scrollToPosition(position);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            manager.scrollToPositionWithOffset(position, 0);
        }
    }

    private void updateVideoById(String videoId, boolean isPrivacy, int status) {
        // Events can arrive while the fragment is detached, because registration lasts until
        // onDetach, so this returns early without touching the list.
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (videoId == null) {
            return;
        }
        updateItemInList(videoId, recyclerView, loadMoreWrapper, isPrivacy, status);
    }

    /**
     * Searches only the rows currently on screen, so a matching video scrolled out of view is left
     * unchanged. The same index i goes to both the loader and the wrapper, so their lists must
     * stay index-aligned.
     */
    private void updateItemInList(String videoId, RecyclerView recyclerView,
                                  HeaderAndFooterWrapper wrapper, boolean isPrivacy, int status) {
        if (TextUtils.isEmpty(videoId)) {
            Logger.e("VideoCollectionsFragment", "videoId is empty");
            return;
        }

        if (wrapper == null) {
            Logger.e("VideoCollectionsFragment", "wrapper is empty");
            return;
        }
        if (recyclerView == null) {
            Logger.e("VideoCollectionsFragment", "recyclerView is empty");
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (llm == null) {
            Logger.e("VideoCollectionsFragment", "getLayoutManager is empty");
            return;
        }
        int firstVisible = llm.findFirstVisibleItemPosition();
        int lastVisible = llm.findLastVisibleItemPosition();

        // ListView.INVALID_POSITION and RecyclerView.NO_POSITION are both -1, so this rejects a
        // layout with nothing visible. The identity check ensures the positions index into this
        // wrapper.
        if (recyclerView.getAdapter() != null
                && recyclerView.getAdapter() == wrapper
                && wrapper.getRealCount() > 0
                && lastVisible != ListView.INVALID_POSITION
                && firstVisible != ListView.INVALID_POSITION
                && lastVisible >= firstVisible) {
            for (int i = firstVisible; i <= lastVisible; i += 1) {
                CollectionBean o = (CollectionBean) wrapper.getData(i);
                if (o != null) {
                    if (TextUtils.isEmpty(o.getVideoId())) {
                        Logger.e("VideoCollectionsFragment", "o.getVideoId() is empty");
                        continue;
                    }

                    if (o.getVideoId().equals(videoId)) {
                        if (isPrivacy) {
                            // The loader's copy is updated first, then the bound bean, and then
                            // only this row is rebound.
                            loader.updatePrivacyStatus(i, status);
                            o.getOnlineVideo().setPrivacyStatus(status);
                            wrapper.notifyItemChanged(i);
                        } else {
                            // The video is removed from the loader before the wrapper, both at
                            // index i, so their indices stay aligned.
                            loader.removeVideo(i);
                            wrapper.removeData(i);
                            if (wrapper.getRealCount() == 0) {
                                showNoData();
                            }
                        }
                        // Only the first matching row is handled.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDeleteSuccess(int videoNumber) {
        ToastUtils.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_success_text));
        if (loadMoreWrapper != null) {
            // Resets the footer after invalid items are deleted, then posts videoNumber in a
            // MineCollectNumberRefreshEvent.
            loadMoreWrapper.loadMoreDefault(
                    ResourceUtils
                            .getString(R.string.vv_base_not_more));
        }
        EventBus.getDefault().post(new
                MineCollectNumberRefreshEvent(videoNumber));
    }


    @Override
    public void onDeleteFailed(NetException e) {
        ToastUtils.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_faild_text));
        Logger.e("VideoCollectionsFragment", "onBatchDeleteVideoCollections exception:" + e);
    }

    @Override
    public boolean isActive() {
        return !isDetached() && isAdded() && !isRemoving();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loader != null) {
            // Detaching the listener stops the retained loader from calling into views that no
            // longer exist. initData attaches it again when the view is rebuilt.
            loader.removeListener(loadListener);
        }
        if (recyclerView != null) {
            recyclerView.removeCallbacks(exposeRunnable);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visibility change restarts the one-second delay, so the runnable checks the latest
        // visibility hint when it runs.
        if (recyclerView != null) {
            recyclerView.removeCallbacks(exposeRunnable);
            recyclerView.postDelayed(exposeRunnable, 1000);
        }
    }
}
