/*
 * Shows one tab of a topic's videos in a three-column grid. Videos are loaded through a
 * UgcTopicDataLoader that initData creates and registers under this fragment's toString() until
 * onDestroy. Arguments from newInstance supply the topic id, tag type and search flag. The loader
 * answers through onLoadSuccess and onLoadError, which switch between the grid and the empty view
 * and feed the DefaultLoadMoreWrapper, whose load-more callback asks for further pages while
 * hasMore is true. Exposure and click reports go to VideoReporter with a one-based tag type, and
 * each video id is exposed at most once per fragment.
 */
package com.quadedor.vv.small.topic;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeListener;
import com.quadedor.vv.baselibrary.utils.CastUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.recyclerview.OnlineVideoRecyclerView;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.topic.view.OperationTopicItemDecoration;
import com.quadedor.vv.small.utils.VisibleAware;
import com.quadedor.vv.small.videocontainer.secondary.base.DataCallBack;
import com.quadedor.vv.small.videocontainer.secondary.base.DataLoaderRegistry;
import com.quadedor.vv.small.videocontainer.secondary.topic.TopicCallBack;

import java.util.ArrayList;
import java.util.List;

import u7.VideoReporter;

import x4.ImageSelector;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

/**
 * 话题的列表部分Fragment
 */
public class TopicDateFragment extends BaseFragment implements TopicCallBack, ExposeListener, DataCallBack {

    private View                     noDataView;
    private OnlineVideoRecyclerView videoRecyclerView;
    /**
     * The fragment's copy of loaded videos: load type 0 replaces it and load type 2 appends to it.
     */
    private final List               videoList          = new ArrayList();
    /**
     * Ids already reported as exposed. It is a plain list, so each contains check scans every id
     * exposed so far.
     */
    private final List               exposedVideoIds    = new ArrayList();
    private String                   topicId;
    private int                      tagType;
    private UgcTopicDataLoader dataLoader;
    private DefaultLoadMoreWrapper   loadMoreWrapper;
    /**
     * Set only by a successful non-empty load, because onDataLoaded is reached only then;
     * onLoadMore reads it.
     */
    private boolean                  hasMore;
    private View                     loadingView;
    private boolean                  fromSearch         = false;

    /**
     * The index and tag name are stored in the arguments, but getIntentData reads back only the
     * type, topic id and search flag.
     */
    public static TopicDateFragment newInstance(int index, String tagName, int type, String topicId,
            boolean fromSearch) {
        TopicDateFragment fragment = new TopicDateFragment();
        Bundle args = new Bundle();
        args.putInt("extra_tag_index", index);
        args.putInt("extra_tag_type", type);
        args.putString("extra_tag_name", tagName);
        args.putString("extra_tag_topic_id", topicId);
        args.putBoolean("extra_tag_from_search", fromSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_topic_data;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            tagType = arguments.getInt("extra_tag_type");
            topicId = arguments.getString("extra_tag_topic_id");
            fromSearch = arguments.getBoolean("extra_tag_from_search");
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        noDataView = findViewById(R.id.topic_no_data_view);
        if (noDataView != null) {
            ((LinearLayout) noDataView).setGravity(Gravity.CENTER_HORIZONTAL);
            noDataView.setPadding(0, ResourceUtils.dpToPx(130.0F), 0, 0);
        }
        videoRecyclerView = (OnlineVideoRecyclerView) findViewById(R.id.operation_topic_videos);
        loadingView = findViewById(R.id.small_video_immersive_loading_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        // Second tag 0 and light mode are set before the first load, so the initial page comes
        // from the light URL.
        dataLoader = new UgcTopicDataLoader(topicId, tagType, 0L, toString(), this);
        dataLoader.setIsLight(true);
        dataLoader.registerDataCallBack(this);
        dataLoader.loadCurrentData(0);
        // Registered under the same toString() key that the loader and adapter receive as
        // identify; onDestroy removes it.
        DataLoaderRegistry.getInstance().register(toString(), dataLoader);
        initRecyclerView();
    }

    private void initRecyclerView() {
        RequestHost activityWrapper = new RequestHost(this);
        CommonExposeAdapter adapter = createAdapter(activityWrapper);
        adapter.setExposeListener(this);

        RecyclerView.ItemAnimator itemAnimator = videoRecyclerView.getItemAnimator();
        // Change animations are turned off, so rows refreshed by notifyItemRangeChanged after a
        // page append are not cross-faded.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        videoRecyclerView.addItemDecoration(new OperationTopicItemDecoration());
        videoRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // The wrapper holds the data and drives load-more, so the RecyclerView receives the
        // wrapper rather than the inner adapter.
        loadMoreWrapper = new DefaultLoadMoreWrapper(getContext(), adapter, activityWrapper);
        loadMoreWrapper.setMarginTop(ResourceUtils.dpToPx(26.0F));
        loadMoreWrapper.setLoadMoreListener(position -> onLoadMore(position));
        videoRecyclerView.setAdapter(loadMoreWrapper);
    }

    /**
     * Passes the page key and toString() as the two identify strings and false for isSearch, so
     * rows are built by TopicVideoProvider.
     */
    protected UgcTopicAdapter createAdapter(RequestHost activityWrapper) {
        return new UgcTopicAdapter(getContext(), getPageKey(), toString(), activityWrapper,
                topicId, false, (index, video) -> onVideoItemClick(index, video), fromSearch);
    }

    private void onVideoItemClick(int index, OnlineVideo video) {
        // The tag type is reported one-based; for example, type 0 is sent as "1".
        VideoReporter.reportClick(topicId, video.videoId, String.valueOf(tagType + 1),
                video.isImageSet);
    }

    /**
     * When no more pages remain, no request is made and the footer shows the no-more-data text
     * instead.
     */
    private void onLoadMore(int position) {
        if (hasMore) {
            dataLoader.loadMoreData();
        } else {
            loadMoreWrapper.showNoMoreData(
                    ResourceUtils.getString(R.string.explore_tip_no_more_data));
        }
    }

    @Override
    public void onPositionChanged(int position, String videoId) {
    }

    @Override
    public void onVideosExposed(List videos) {
        // Every element is cast to OnlineVideo. Only ids not seen before are reported, so
        // scrolling back or reloading page 1 never reports a video twice.
        for (OnlineVideo uvideo : (List<OnlineVideo>)videos) {
            if (exposedVideoIds.contains(uvideo.videoId)) {
                continue;
            }
            VideoReporter.reportExpose(topicId, uvideo.videoId, String.valueOf(tagType + 1),
                    uvideo.isImageSet);
            exposedVideoIds.add(uvideo.videoId);
        }
    }

    /**
     * Posted one second after a fresh load to call stopExpose on the inner adapter. It does
     * nothing if the wrapper is missing or the inner adapter is not a CommonExposeAdapter.
     */
    private final Runnable exposeRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadMoreWrapper == null) {
                return;
            }
            CommonExposeAdapter exposeAdapter = CastUtils.cast(loadMoreWrapper.getInnerAdapter(),
                    CommonExposeAdapter.class);
            if (exposeAdapter != null) {
                exposeAdapter.stopExpose();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the loader from the registry under the same key used in initData.
        DataLoaderRegistry.getInstance().unregister(toString());
    }

    @Override
    public void onLoadSuccess(List videoList, int loadType, String pageKey, boolean hasMore,
            boolean isFromCache) {
        // An empty result shows the empty view only for load type 0, but always shows the error
        // toast.
        if (!ListUtils.isEmpty(videoList)) {
            showContentView();
            onDataLoaded(videoList, loadType, hasMore);
        } else {
            if (loadType == 0) {
                showEmptyView();
            } else if (loadType == 2 && loadMoreWrapper != null) {
                loadMoreWrapper.showNoMoreData(
                        ResourceUtils.getString(R.string.explore_tip_no_more_data));
            }
            ToastUtils.show(ImageSelector.getInstance().getErrorTip());
        }
    }

    private void onDataLoaded(List videoList, int loadType, boolean hasMore) {
        switch (loadType) {
            case 0:
                // Load type 0 replaces the list. Removing any pending exposeRunnable before
                // posting it again leaves one scheduled stop per fresh load.
                this.videoList.clear();
                if (!ListUtils.isEmpty(videoList)) {
                    this.videoList.addAll(videoList);
                }
                if (loadMoreWrapper != null) {
                    loadMoreWrapper.setData(this.videoList);
                }
                videoRecyclerView.removeCallbacks(exposeRunnable);
                videoRecyclerView.postDelayed(exposeRunnable, 1000L);
                break;
            case 2:
                if (videoList.size() > 0) {
                    this.videoList.addAll(videoList);
                    VisibleAware.dispatchVisible(this.videoList);
                    if (loadMoreWrapper != null) {
                        // The refresh starts at the old last position, or 0 when the wrapper is
                        // empty. For example, an item count of 11 gives a start of 10.
                        int refreshPosStart = loadMoreWrapper.getItemCount() > 0 ? loadMoreWrapper
                                .getItemCount() - 1 : 0;
                        loadMoreWrapper.addData(videoList);
                        loadMoreWrapper.notifyItemRangeChanged(refreshPosStart,
                                loadMoreWrapper.getItemCount() - 1);
                        loadMoreWrapper.finishLoad(null);
                    }
                } else {
                    if (loadMoreWrapper != null) {
                        loadMoreWrapper.showNoMoreData(
                                ResourceUtils.getString(R.string.explore_tip_no_more_data));
                    }
                }
                break;
            default:
                break;
        }

        // Updated for every load type that reaches here, including types the switch ignores.
        this.hasMore = hasMore;
    }

    @Override
    public void onLoadError(int loadType, NetException exception, String pageKey) {
        // An initial-load error shows the empty view, a load-more error shows the no-more-data
        // footer, and other load types are ignored.
        switch (loadType) {
            case 0:
                showEmptyView();
                break;
            case 2:
                loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.explore_tip_no_more_data));
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Light mode follows visibility: a visible page uses the light URL on its next load and a
        // hidden page uses the full URL.
        super.setUserVisibleHint(isVisibleToUser);
        if (dataLoader != null) {
            dataLoader.setIsLight(isVisibleToUser);
        }
    }

    private void showContentView() {
        noDataView.setVisibility(
                View.GONE);
        loadingView.setVisibility(
                View.GONE);
        videoRecyclerView.setVisibility(
                View.VISIBLE);
    }

    private void showEmptyView() {
        noDataView.setVisibility(
                View.VISIBLE);
        loadingView.setVisibility(
                View.GONE);
        videoRecyclerView.setVisibility(
                View.GONE);
    }
}
