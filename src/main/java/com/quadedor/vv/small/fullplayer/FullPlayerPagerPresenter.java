/*
 * Feeds the full-screen video pager. getVideoItems seeds the list with the single detail item held
 * by FullPlayerInstance and copies its id and source onto the VideoListInput. setPageIndex asks
 * the data loader for another batch with that input. onPageListLoaded filters the returned videos,
 * converts the kept ones to page items and appends them, then tells the container view to refresh
 * and finish its load-more state.
 */
package com.quadedor.vv.small.fullplayer;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.manager.DelegatingPlayingStateProvider;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.share.ShareBaseConfig;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.eventbus.FlagTextEvent;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.VideoContainerView;
import com.quadedor.vv.small.videocontainer.VideoPageController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class FullPlayerPagerPresenter implements
        SmallVideoDetailCallback,
        VideoPageController {
    // use container view for swipe/pager state queries
    private VideoContainerView view;
    /** 视频列表。 */
    private List items = new ArrayList<>();
    /** 新列表。 */
    private List newItems = new ArrayList<>();
    /** 上一次的视频id */
    private String lastVideoId = "";
    private SmallVideoDetailViewAdapter pagerAdapter;
    private FullPlayerDataPresenter dataLoader;
    private Activity activity;
    private VideoListInput listInput;

    /** The fragment's immersive flag ("single_video_immersive"), handed to the pages as fullScreenEnabled. */
    boolean muted;
    boolean autoPlayEnabled;
    /** 页面模式。 */
    int pageMode;
    /** 进入来源，默认为空。 */
    String hostEntrance = "";
    /**
     * Stays -1 until getVideoItems copies the seed video's value. getPagerAdapter calls
     * getVideoItems before setSceneType, so the adapter receives the copied value whenever a seed
     * video exists.
     */
    private int sceneType = -1;
    /** 页面对应的场景。 */
    private int pageFrom;

    public FullPlayerPagerPresenter(Activity activity, VideoContainerView view) {
        this.activity = activity;
        this.view = view;
        dataLoader = new FullPlayerDataPresenter();
        dataLoader.detailView = this;

        listInput = new VideoListInput();
        listInput.userAgent = UserAgentUtils.getUserAgent();
        listInput.fromPager = 5;
        // refreshCount starts at 0 and is bumped once per load request; onPageListLoaded stamps
        // its current value onto the returned videos.
        listInput.setRefreshCount(0);
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        pagerAdapter = new SmallVideoDetailViewAdapter(activity, getVideoItems());
        pagerAdapter.fullScreenEnabled = true;
        pagerAdapter.fromType = pageMode;
        pagerAdapter.autoPlayEnabled = autoPlayEnabled;
        pagerAdapter.fullScreenEnabled = muted;
        pagerAdapter.preloadPage(4);
        pagerAdapter.setSceneType(sceneType);
        return pagerAdapter;
    }

    @Override
    public int getCurrentPage() {
        // Always reports page 0, whatever page the pager shows.
        return 0;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        // The requested index is not used. Each call bumps refreshCount and asks for the next
        // batch with the same input, which still carries the horizontal video id set in
        // getVideoItems.
        listInput.refreshCount++;
        dataLoader.dataLoader.loadWithActivity((FragmentActivity) activity, listInput, 1);
    }

    @Override
    public void refreshPage() {

    }

    @Override
    public VideoListInput getVideoListInput() {
        return listInput;
    }

    @Override
    public List getVideoItems() {
        // Seeding happens only while the list is empty. The detail item is added even when it is
        // null, and the null check below then skips the id bookkeeping.
        if (Utils.isEmpty(items)) {
            SmallVideoDetailPageItem pageItem = FullPlayerInstance.getInstance().detailItem;

            if (pageItem != null && pageItem.video != null) {
                pageItem.video.orientationChangeShare = true;
                pageItem.video.isSwitchOrientation = true;
                sceneType = pageItem.video.sceneType;
                pageFrom = pageItem.lastPosition;
            }

            items.add(pageItem);
        }

        if (!Utils.isEmpty(items)) {
            // Only item 0 sets lastVideoId and the request's horizontal id and source, so later
            // appends do not change them.
            SmallVideoDetailPageItem item = (SmallVideoDetailPageItem) items.get(0);
            if (null != item) {
                lastVideoId = item.resolveVideoId();
                if (null != listInput) {
                    listInput.horizontalVideoId = lastVideoId;

                    if (item.video != null) {
                        listInput.horizontalVideoSource = item.video.source;
                    }
                }
            }
        }

        return items;
    }

    @Override
    public List getVideoList() {
        return items;
    }

    @Override
    public void onPageReleased(int pageIndex) {
        // Each released page resets the pull layout to the key of whatever is playing now, as
        // DelegatingPlayingStateProvider reports it.
        if (null != view) {
            view.setSwipeToPullLayout(
                    DelegatingPlayingStateProvider.getInstance().getPlayingKey());
        }
    }

    @Override
    public void onPageSelectedAt(int position) {
        // Positions past the end of the list are ignored. Example: with lastVideoId "a", selecting
        // a page whose id is "b" posts FlagTextEvent(true, "b"), and selecting item 0 again posts
        // (false, "a").
        if (!Utils.isEmpty(items) && position < items.size()) {
            SmallVideoDetailPageItem detailPageItem = (SmallVideoDetailPageItem) this.items.get(position);
            if (null == detailPageItem) {
                return;
            }
            String currentVideoId = detailPageItem.resolveVideoId();
            boolean isVideoChanged = false;
            if (!lastVideoId.equals(currentVideoId)) {
                isVideoChanged = true;
            }

            EventBus.getDefault().post(new FlagTextEvent(isVideoChanged, currentVideoId));
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page shows the no-more footer text; a later successful load replaces it with
        // the success text.
        view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_not_more));
    }

    @Override
    public void bindPageItem(DetailedEvent detailedEvent, int position) {
    }

    @Override
    public void onVideoDeleted(ShareBaseConfig event) {

    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void onPageListLoaded(List videos) {
        if (null == view) {
            return;
        }

        // no data case
        if (Utils.isEmpty(videos)) {
            // An empty result, as Utils.isEmpty judges it, only switches the footer text; items is
            // left as it was and finishLoadMore is not called.
            view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_not_more));
            return;
        }

        newItems.clear();
        int dataSize = videos.size();
        // The current refreshCount is stamped on every non-null video in the batch, including
        // those filtered out below.
        int refreshCount = listInput.refreshCount;

        if (videos.size() != 0) {
            for (OnlineVideo video : (List<OnlineVideo>) videos) {
                if (video != null) {
                    video.setRefreshCnt(refreshCount);
                }
            }
        }
        //额外去除非视频的条目
        int j = 0;
        // j counts skipped entries, so i - j is the index among the kept entries of this batch.
        // Example: types 1, 2, 4 keep entries 0 and 2, which get indexes 0 and 1.
        for (int i = 0; i < dataSize; i++) {
            OnlineVideo onlineVideo = (OnlineVideo) videos.get(i);
            if (onlineVideo.getType() == 1
                    || onlineVideo.getType() == 4
                    || onlineVideo.getType() == 13
                    || onlineVideo.getType() == 3) {
                // Kept videos receive scene type 21 and this presenter's entrance and pageFrom
                // before conversion, so each page item carries them.
                onlineVideo.sceneType = 21;
                onlineVideo.hostEntrance = hostEntrance;
                onlineVideo.pageFrom = pageFrom;
                newItems.add(VideoPlayerConverter.toDetailPageItem(onlineVideo, i - j, null, 3));
            } else {
                j++;
            }
        }
        view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.load_more_footer_success));
        // New items are appended after the existing ones without deduplication, so a video
        // returned twice appears twice.
        items.addAll(newItems);
        view.notifyDataSetChanged();
        view.finishLoadMore();
    }
}
