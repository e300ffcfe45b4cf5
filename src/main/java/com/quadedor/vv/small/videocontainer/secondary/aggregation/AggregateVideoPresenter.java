/*
 * Drives a paged small-video gallery for one aggregation id, fed by the SmallVideoListManager that
 * the registry returns for that id. The constructor registers the presenter as that manager's
 * listener. getVideoItems converts the manager's videos into page items and records the id at the
 * current index for getPagerAdapter. onDataLoaded appends items (operation 2) or replaces them
 * (operation 0), then notifies the adapter; onPageSelectedAt keeps the manager's current index in
 * step with the pager, and refreshPage clears everything and unregisters. Without a manager, the
 * item, page and title queries return null or -1.
 */
package com.quadedor.vv.small.videocontainer.secondary.aggregation;

import android.content.Intent;
import android.os.BaseBundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoListManager;
import com.quadedor.vv.online.smallvideo.SmallVideoLoadCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoManagerRegistry;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.share.ShareBaseConfig;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.VideoPageController;
import com.quadedor.vv.small.videocontainer.VideoContainerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合页gallery逻辑处理
 */
public final class AggregateVideoPresenter implements SmallVideoLoadCallback, VideoPageController {

    /**
     * 当前要播放的video ID
     */
    private String videoId;

    private List videoItems = new ArrayList();
    private VideoContainerView view;
    private PagerAdapter adapter;
    private String aggregateId;
    /**
     * Null when the registry has no manager for aggregateId, and then no listener is registered.
     */
    private SmallVideoListManager dataSource;

    public AggregateVideoPresenter(VideoContainerView view, Intent intent) {
        this.view = view;
        // intent must be non-null. aggregateId stays null when there are no extras.
        BaseBundle bundle = intent.getExtras();
        if (bundle != null) {
            aggregateId = bundle.getString("aggregateId", null);
        }

        // access AggregationManager
        SmallVideoManagerRegistry.getInstance();
        dataSource = SmallVideoManagerRegistry.getManager(aggregateId);
        if (dataSource != null) {
            dataSource.addListener(this);
        }
    }

    private FragmentActivity getHostActivity() {
        if (view instanceof FragmentActivity) {
            return (FragmentActivity) view;
        }
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPageIndex(int index) {
        if (dataSource == null) {
            return;
        }
        // Index 0 starts a refresh. Any other index releases a load in progress, or else shows the
        // no-more text.
        if (index == 0) {
            getHostActivity();
            dataSource.refresh();
            return;
        }
        if (dataSource.isLoading()) {
            dataSource.release();
            return;
        }
        view.setSwipeToLoadLayout(ResourceUtils
                .getString(R.string.vv_base_not_more));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refreshPage() {
        if (videoItems != null) {
            videoItems.clear();
        }
        if (adapter != null) {
            ((SmallVideoDetailViewAdapter) adapter).clearAll();
        }
        if (dataSource != null) {
            // Undoes the listener registration made in the constructor.
            dataSource.removeListener(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getVideoItems() {
        if (dataSource == null) {
            return null;
        }
        List videos = dataSource.getVideos();
        // An empty list shows the refresh view and starts a refresh. videoItems is still rebuilt
        // below and ends up empty.
        if (Utils.isEmpty(videos)) {
            // trigger soft loading data, due to videos is empty
            view.showRefreshView();
            getHostActivity();
            dataSource.refresh();
        }
        videoItems.clear();
        // Null entries are skipped, but each item keeps its source index: with a null at index 1,
        // the item for index 2 sits at list position 1.
        for (int i = 0, size = videos.size(); i < size; i++) {
            OnlineVideo video = (OnlineVideo) videos.get(i);
            if (video != null) {
                SmallVideoDetailPageItem item = VideoPlayerConverter
                        .toDetailPageItem(video, i, null,
                                38);
                videoItems.add(item);
            }
        }
        // Records the current video's id for getPagerAdapter. An out-of-range index, such as 0 on
        // an empty list, is logged and leaves videoId unchanged.
        try {
            videoId = ((OnlineVideo) dataSource.getVideos()
                    .get(dataSource.getCurrentIndex())).getVideoId();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return videoItems;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PagerAdapter getPagerAdapter() {
        // Uses the videoId captured by getVideoItems, so that call must come first; otherwise the
        // id is null or stale.
        adapter = new SmallVideoDetailViewAdapter(getHostActivity(), videoItems);
        ((SmallVideoDetailViewAdapter) adapter).removeVideo(videoId);
        ((SmallVideoDetailViewAdapter) adapter).preloadPage(6);
        return adapter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCurrentPage() {
        return dataSource != null ? dataSource.getCurrentIndex() : -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageSelected(int position) {
        // Position 0 also shows a centered toast, position 2 only updates the swipe text, and any
        // other position changes nothing.
        if (position == 0) {
            ToastUtils
                    .showCenterResourceToast( R.string.vv_base_not_more);
            view.setSwipeToLoadLayout(ResourceUtils
                    .getString( R.string.vv_base_not_more));
        } else if (position == 2) {
            view.setSwipeToLoadLayout(ResourceUtils
                    .getString( R.string.vv_base_not_more));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageSelectedAt(int position) {
        // Keeps the manager's index in step, so getCurrentPage and the id captured by
        // getVideoItems follow the selected page.
        if (dataSource != null) {
            dataSource.setCurrentIndex(position);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onVideoDeleted(ShareBaseConfig param) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindPageItem(DetailedEvent item, int currentPage) {
    }

    @Override
    public String getPageTitle() {
        // Null unless a manager exists, it is not loading, and a view is attached.
        if (dataSource == null) {
            return null;
        }
        if (dataSource.isLoading()) {
            return null;
        }
        if (view == null) {
            return null;
        }
        return ResourceUtils.getString(R.string.vv_base_not_more);
    }

    @Override
    public void onDataChanged() {
    }

    @Override
    public void onPageReleased(int index) {
        // 0 pairs with the refresh failure text and an error page, and 2 pairs with the load-more
        // failure text. view must be non-null here.
        switch (index) {
            case 0:
                view.setSwipeToLoadLayout(ResourceUtils
                        .getString(R.string.pull_to_refresh_header_fail));
                view.showErrorPageView(-1);
                break;
            case 2:
                view.setSwipeToLoadLayout(ResourceUtils
                        .getString(R.string.load_more_footer_fail));
                break;
            default:
                break;
        }
    }

    /**
     * Load data notification
     *
     * @param videos
     *            The new video data.
     * @param operation
     *            The load operation.
     */
    @Override
    public void onDataLoaded(List videos, int operation, boolean moreData) {
        // Empty results return before touching the view, so a refresh view shown by getVideoItems
        // stays up.
        if (Utils.isEmpty(videos)) {
            return;
        }
        if (view != null) {
            view.showContentView();
        }
        int size = videos.size();
        switch (operation) {
            // 加载更多，追加到列表末尾
            case 2:
                // Assumes the manager already holds the new batch: with 30 videos held after a
                // batch of 10, pos is 20 and the new items get indices 20 to 29.
                final int pos = dataSource.getVideos().size() - size;
                for (int i = 0; i < size; i++) {
                    OnlineVideo video = (OnlineVideo) videos.get(i);
                    SmallVideoDetailPageItem item = VideoPlayerConverter
                            .toDetailPageItem(video, pos + i, null,
                                    3);
                    videoItems.add(item);
                }
                break;
            // 刷新，替换整个列表
            case 0:
                ((SmallVideoDetailViewAdapter) adapter).selectPage(-2);
                // After selectPage(-2), the list is rebuilt from index 0 and the swipe text is
                // cleared.
                videoItems.clear();
                for (int i = 0; i < size; i++) {
                    OnlineVideo video = (OnlineVideo) videos.get(i);
                    SmallVideoDetailPageItem item = VideoPlayerConverter
                            .toDetailPageItem(video, i, null,
                                    3);
                    videoItems.add(item);
                }
                if (view != null) {
                    view.setSwipeToLoadLayout(null);
                }
                break;
            default:
                break;
        }
        // Runs for every operation, even ones that change no items. adapter must already exist, so
        // getPagerAdapter has to run before data arrives. selectPage(-1) is sent afterwards.
        long startTime = System.currentTimeMillis();
        adapter.notifyDataSetChanged();
        VideoLog.debugFormat("AggregateVideoPresenter", "onDataChanged cost %sms", (System.currentTimeMillis()
                - startTime));
        ((SmallVideoDetailViewAdapter) adapter).selectPage(-1);

        // Signalled only after the adapter has been notified.
        if (view != null) {
            view.onPageVisible();
        }
    }
}
