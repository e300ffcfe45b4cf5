/*
 * Shows one topic tab as a three-column video grid. newInstance packs the tab arguments,
 * getIntentData reads back the type, topic id and search flag, and initData creates a
 * TopicDataLoader, binds this fragment as its callback, starts the first load and registers the
 * loader under this fragment's toString key until onDestroy. Results arrive in onDataChanged,
 * which replaces the list for load type 0 and appends for type 2. hasMore from the last non-empty
 * result decides whether scrolling to the end loads more or shows the no-more footer. Exposed and
 * clicked videos are reported with the topic id and tagType plus one.
 */
package com.quadedor.vv.small.topic;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LoadMoreAdapter;
import com.quadedor.vv.baselibrary.utils.CastUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.manager.DelegatingPlayingStateProvider;
import com.quadedor.vv.online.report.TopicReportHelper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.recyclerview.OnlineVideoRecyclerView;
import com.quadedor.vv.small.topic.view.ThreeColumnDividerDecoration;
import com.quadedor.vv.small.utils.VideoListDeduper;
import com.quadedor.vv.small.videocontainer.secondary.base.DataCallback;
import com.quadedor.vv.small.videocontainer.secondary.base.DataLoaderRegistry;
import com.quadedor.vv.small.videocontainer.secondary.topic.TopicDetailListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 小视频分类话题
 */
public final class TopicVideoFragment extends BaseFragment2 implements ExposeListener, DataCallback, TopicDetailListener {

    private OnlineVideoRecyclerView videoRecyclerView;

    private LoadMoreAdapter adapter;

    private View noDataView;
    private View loadingView;
    /**
     * Tab type, passed to the loader as its sort type and reported as tagType + 1, so type 0 is
     * reported as "1".
     */
    private int tagType;
    private String topicId;
    private boolean fromSearch = false;

    private final List<OnlineVideo> videos = new ArrayList<>();

    private TopicDataLoader dataLoader;
    /**
     * Stays false until a non-empty result arrives, so a load-more before then shows the no-more
     * footer.
     */
    private boolean hasMore;
    /**
     * Ids already reported as exposed, so each video is reported at most once per fragment
     * instance.
     */
    private final List<String> exposedVideoIds = new ArrayList<>();

    public static TopicVideoFragment newInstance(int index, String topicName, int tagType, String topicId, boolean fromSearch) {
        TopicVideoFragment fragment = new TopicVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_tag_index", index);
        bundle.putInt("extra_tag_type", tagType);
        bundle.putString("extra_tag_name", topicName);
        bundle.putString("extra_tag_topic_id", topicId);
        bundle.putBoolean("extra_tag_from_search", fromSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        Bundle args = getArguments();
        // Without arguments, tagType stays 0, topicId stays null and fromSearch stays false.
        if (args != null) {
            tagType = args.getInt("extra_tag_type");
            topicId = args.getString("extra_tag_topic_id");
            fromSearch = args.getBoolean("extra_tag_from_search");
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_topic_data;
    }

    @Override
    public void initContentView() {
        super.initContentView();
        noDataView = findViewById(R.id.topic_no_data_view);
        if (noDataView != null) {
            ((LinearLayout) noDataView).setGravity(Gravity.CENTER_HORIZONTAL);
            noDataView.setPadding(0, ResourceUtils.dpToPx(130), 0, 0);
        }
        videoRecyclerView = (OnlineVideoRecyclerView) findViewById(R.id.operation_topic_videos);
        loadingView = findViewById(R.id.small_video_immersive_loading_layout);
    }

    @Override
    public void initData() {
        super.initData();
        // identify is this.toString(), the same key used for the registry, and secondTag starts at
        // 0.
        dataLoader = new TopicDataLoader(topicId, tagType, 0L, this.toString(), this);
        // Set before the first load so that request uses the light URL.
        dataLoader.visibleToUser = true;
        // Binding happens before loadCurrentData(0), so this fragment is in place as the callback
        // when the first page's results come back.
        dataLoader.bindPresenter(this);
        dataLoader.loadCurrentData(0);
        // Registered under the same toString key that onDestroy unregisters.
        DataLoaderRegistry.getInstance().registerLoader(this.toString(), dataLoader);

        RequestHost host = new RequestHost(this);
        // The click listener only reports the jump with the topic id, video id and tag.
        TopicVideoClickListener itemClickListener = (position, video) -> reportVideoClick(position, video);
        ExposeAdapter wrapperAdapter = new TopicVideoAdapter(getContext(), getPageKey(), this.toString(), host, topicId, itemClickListener, fromSearch);
        wrapperAdapter.mExposeListener = this;
        RecyclerView.ItemAnimator animator = videoRecyclerView.getItemAnimator();
        // Change animations are turned off, so item change notifications do not cross-fade cells.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        videoRecyclerView.addItemDecoration(new ThreeColumnDividerDecoration());
        videoRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The expose adapter is wrapped by LoadMoreAdapter, which shows the load-more and no-more
        // footers; marginTop is set to 26dp.
        adapter = new LoadMoreAdapter(getContext(), wrapperAdapter, host);
        adapter.marginTop = ResourceUtils.dpToPx(26);
        adapter.setLoadMoreListener(pos -> onLoadMore(pos));
        videoRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the loader registered in initData under the same key.
        DataLoaderRegistry.getInstance().unregisterLoader(this.toString());
    }

    private void onLoadMore(int pos) {
        // The choice rests only on hasMore from the last non-empty onDataChanged.
        if (hasMore) {
            dataLoader.loadMoreData();
        } else {
            adapter.showNoMoreData(ResourceUtils.getString(R.string.explore_tip_no_more_data));
        }

    }

    @Override
    public void onExpose(List videos) {
        for (OnlineVideo item : (List<OnlineVideo>) videos) {
            // A linear search over the exposed ids keeps repeats out across all exposure
            // callbacks.
            if (!exposedVideoIds.contains(item.videoId)) {
                TopicReportHelper.reportTopicContent(topicId, item.videoId,
                        String.valueOf(tagType + 1), item.isImageSet);
                exposedVideoIds.add(item.videoId);
            }
        }
    }

    private void reportVideoClick(int position, OnlineVideo video) {
        TopicReportHelper.reportTopicJump(topicId, video.videoId, String.valueOf(tagType + 1), video.isImageSet);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can run before initData creates the loader. Afterwards it keeps the loader's URL choice
        // and use of noteId in step with visibility.
        if (dataLoader != null) {
            dataLoader.visibleToUser = isVisibleToUser;
        }
    }

    @Override
    public void onDataChanged(List newVideos, int loadType, String requestId, boolean hasMore) {
        // An empty result keeps hasMore unchanged; only a first load shows the no-data view, and a
        // toast is shown for any load type.
        if (Utils.isEmpty(newVideos)) {
            if (loadType == 0) {
                showNoDataView();
            }
            ToastUtils.showCenterToast(DelegatingPlayingStateProvider.getInstance().getPlayingKey());
            return;
        }

        // A non-empty result hides the loading and no-data views and shows the grid, whatever the
        // load type.
        noDataView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        videoRecyclerView.setVisibility(View.VISIBLE);
        switch (loadType) {
            case 0:
                // Load type 0 replaces the list, then flushes exposure one second later. Removing
                // the pending runnable first keeps only one flush queued.
                videos.clear();
                if (!Utils.isEmpty(newVideos)) {
                    videos.addAll(newVideos);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChangedWithClear(videos);
                }
                videoRecyclerView.removeCallbacks(refreshRunnable);
                videoRecyclerView.postDelayed(refreshRunnable, 1000L);
                break;
            case 2:
                if (newVideos.size() > 0) {
                    videos.addAll(newVideos);
                    // The local list is deduplicated after appending, while the adapter receives
                    // newVideos as delivered.
                    VideoListDeduper.removeDuplicateVideos(videos);
                    if (adapter != null) {
                        // Worked example: if the adapter reports 10 items before addData and 16
                        // after, start is 9 and end is 15, so 6 insertions are notified from
                        // position 9.
                        int start = adapter.getItemCount() > 0 ? (adapter.getItemCount() - 1) : 0;
                        adapter.addData(newVideos);
                        int end = adapter.getItemCount() - 1;
                        adapter.notifyItemRangeInserted(start, end - start);
                        adapter.showLoadMore();
                    }
                } else {
                    if (adapter != null) {
                        adapter.showNoMoreData(ResourceUtils.getString(R.string.explore_tip_no_more_data));
                    }
                }
                break;
            default:
                break;
        }
        this.hasMore = hasMore;
    }

    @Override
    public void onNoData(int loadType, String requestId, boolean hasMore) {
        // The loader reports an empty page here, not through onDataChanged.
        if (loadType == 0) {
            showNoDataView();
        }
    }

    /**
     * Used for an empty or failed first load. It hides the loading view and the grid.
     */
    private void showNoDataView() {
        noDataView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        videoRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Left empty; load failures are acted on in onRequestFailed.
     */
    @Override
    public void onLoadFailed(int loadType) {

    }

    @Override
    public void onRequestFailed(int loadType, String requestId) {
        // A failed first load shows the no-data view, and a failed load-more shows the no-more
        // footer.
        switch (loadType) {
            case 0:
                showNoDataView();
                break;
            case 2:
                adapter.showNoMoreData(ResourceUtils.getString(R.string.explore_tip_no_more_data));
                break;
            default:
                break;
        }
    }

    /**
     * Flushes pending exposure on the inner ExposeAdapter. When castOrNull yields null, nothing is
     * flushed.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter == null) {
                return;
            }
            ExposeAdapter exposeAdapter = (ExposeAdapter) CastUtils.castOrNull(adapter.getInnerAdapter(), ExposeAdapter.class);
            if (exposeAdapter != null) {
                exposeAdapter.flushExpose();
            }
        }
    };
}
