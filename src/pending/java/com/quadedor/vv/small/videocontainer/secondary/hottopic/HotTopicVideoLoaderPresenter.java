/*
 * Drives a vertical pager of hot-topic short videos, keeping the page list and paging state while
 * a VideoContainerView shows them. The intent either supplies a fixed list, which turns paging
 * off, or a starting video, page number and JSON parameters. In the second case one page item is
 * built up front and HotTopicDataLoader fetches more. Results return through onVideoListLoaded,
 * which appends next pages or buffers previous pages in pendingVideos and prepends them.
 * createPagerAdapter must run before any load result arrives, since the result handlers use
 * pagerAdapter without a null check.
 */
package com.quadedor.vv.small.videocontainer.secondary.hottopic;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.Gson;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.share.VideoDeletedEvent;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.VideoPageController;
import com.quadedor.vv.small.videocontainer.VideoContainerView;
import com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoContainerFragment;

import java.util.ArrayList;
import java.util.List;

import event.VideoDeleteEvent;

import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;

public class HotTopicVideoLoaderPresenter implements VideoPageController, SlideBarAdSource {
    // 由Activity或Fragment实现
    private VideoContainerView view;
    private Videos videoInfo;
    private String version;
    private String moduleId;
    private String topicId;
    /**
     * Holds SmallVideoDetailPageItem objects and is the list handed to the adapter; changes made
     * by loads are followed by notifyDataSetChanged.
     */
    private List videoList = new ArrayList<SmallVideoDetailPageItem>();
    /**
     * Only the fixed-list mode changes it, to the index of the item matching video_id.
     */
    private int targetIndex = -1;   // 默认为-1

    private PagerAdapter pagerAdapter;

    /**
     * 热词页面数据加载器
     */
    private HotTopicDataLoader dataLoader;
    /**
     * 加载上一页和下一页时请求的rankSeq
     */
    private int prevRankSeq = 1;
    /**
     * Both start at the page_no extra, then move apart as each direction loads, because each
     * response's lastRankSeq updates only its own side.
     */
    private int nextRankSeq = 1;
    /**
     * 是否还有更多
     */
    private boolean hasPrevious = true;
    private boolean hasNext = true;
    /**
     * 前面剩余可加载的页数
     */
    private int prevPageCount = 0;
    /**
     * 待插入到列表前面的视频缓存
     */
    private List pendingVideos = new ArrayList<OnlineVideo>();
    /**
     * 当前页面的视频ID
     */
    private String videoId;
    /**
     * 是否无需加载更多
     */
    private boolean notNeedMore;

    /**
     * Last value given to setSelectPosition; it is replayed to onSmallVideoSelectCallback after a
     * next page loads.
     */
    private int selectPosition;

    public HotTopicVideoLoaderPresenter(VideoContainerView view, Intent intent) {
        this.view = view;
        parseIntent(intent);
    }

    /**
     * prevPageCount counts the previous pages still expected, and pull-to-refresh is turned off
     * once it drops below 1. For example, page_no 2 gives a count of 1, and one previous-page load
     * brings it to 0.
     */
    private void disableRefreshIfNoPrev() {
        if (prevPageCount < 1) {
            if (view.getSwipeToPullLayout() != null) {
                view.getSwipeToPullLayout().setRefreshEnabled(false);
            }
        }
    }

    /**
     * Resolves the adapter's activity from the view, which may be an activity or a fragment. Any
     * other type yields null, and a detached fragment's getActivity can also return null.
     */
    private FragmentActivity getHostActivity() {
        FragmentActivity activity;
        if (view instanceof FragmentActivity) {
            activity = (FragmentActivity) view;
        } else if (view instanceof Fragment) {
            activity = ((Fragment) view).getActivity();
        } else {
            activity = null;
        }
        return activity;
    }

    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle data = intent.getExtras();
        if (data == null) {
            return;
        }
        // The loader exists only when the intent has extras, so the early returns above leave it
        // null.
        dataLoader = new HotTopicDataLoader(this);
        
        // 事件打开方式处理
        notNeedMore = data.getBoolean("key_hot_topic_not_need_More", false);
        // Fixed-list mode: both directions are marked finished, and the whole list comes from the
        // extras.
        if (notNeedMore) {
            String videoId = data.getString("video_id", "");
            hasNext = false;
            hasPrevious = false;
            ArrayList onlineVideos = data.getParcelableArrayList("key_hot_topic_event_video_list");
            if (!ListUtils.isEmpty(onlineVideos)) {
                videoList.clear();
                for (int i = 0; i < onlineVideos.size(); i++) {
                    SmallVideoDetailPageItem item = VideoPlayerConverter.toDetailPageItem((OnlineVideo)onlineVideos.get(i), i, null, 3);
                    videoList.add(item);
                    // If several videos share the id, the last match wins; with no match
                    // targetIndex stays -1. The local videoId shadows the field, which this mode
                    // leaves null.
                    if (videoId.equals(((OnlineVideo)onlineVideos.get(i)).videoId)) {  // 通过videoId定位targetIndex
                        targetIndex = i;
                    }
                }
            }
            return;
        }

        this.videoId = data.getString("video_id");
        // page_no is the rank position of the opening video, and page_no - 1 pages come before it,
        // so page_no 3 leaves two previous pages.
        prevRankSeq = data.getInt("page_no", 1);
        nextRankSeq = prevRankSeq;

        String src_param = data.getString("src_params", "");
        // If parsing yields null, the topic fields stay null and buildInitialList adds nothing
        // because videoInfo is null.
        HotTopicParam param = new Gson().fromJson(src_param, HotTopicParam.class);
        if (param != null) {
            this.videoInfo = param.videoInfo;
            this.version = param.version;
            this.moduleId = param.moduleId;
            this.topicId = param.topicId;
        }
        prevPageCount = prevRankSeq - 1;
        buildInitialList();
    }

    /**
     * 用传入的视频信息预先构建首个页面
     */
    private void buildInitialList() {
        if (videoInfo == null) {
            return;
        }
        videoList.clear();
        // 转换Videos -> OnlineVideo，并创建SmallVideoDetailPageItem
        OnlineVideo onlineVideo = VideoConverter.toOnlineVideo(videoInfo,
                System.currentTimeMillis(), 0, 2);
        // The single item is numbered 0, matching its index in the list.
        SmallVideoDetailPageItem item = VideoPlayerConverter.toDetailPageItem(onlineVideo, 0, null, 3);
        videoList.add(item);
    }

    @Override
    public void onPageReset() {

    }

    @Override
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public void onShareResult(VideoDeletedEvent result) {

    }

    @Override
    public void onItemAction(VideoDeleteEvent event, int position) {

    }

    @Override
    public void loadPrevious(int position) {
        // Requests the page before prevRankSeq with forward 2. When nothing remains, the pull
        // layout is reset, and refresh is turned off if no previous pages are counted.
        if (hasPrevious) {
            dataLoader.loadTopic(topicId, moduleId, version, prevRankSeq, 2);
        } else {
            view.setSwipeToPullLayout(null);
            disableRefreshIfNoPrev();
        }
    }

    @Override
    public List refreshAndGetList() {
        if (dataLoader != null) {
            // Starts the first-page request, reported as load type 1, and returns the list at
            // once. The caller first sees only what parseIntent built; the fetched page arrives
            // later through onVideoListLoaded.
            dataLoader.loadTopic(topicId, moduleId, version, nextRankSeq, 0);
        }
        view.showRefreshView();
        return videoList;
    }

    @Override
    public void onVideoListLoaded(HotTopicVideoListOutput output, int loadType) {
        if (view == null) {
            return;
        }
        if (output == null) {
            return;
        }
        view.showContentView();
        List<OnlineVideo> onlineVideos = output.getResponse();
        // Load type 1 appends the items. Each item is numbered by its place in the whole list.
        if (loadType == 1) {  // 加载下一页
            // 更新最后的rankSeq和是否还有更多
            nextRankSeq = output.lastRankSeq;
            hasNext = output.hasMore;
            // 加入到VideoList
            for (int i = 0; i < onlineVideos.size(); i++) {
                // Numbering by videoList.size() before each add gives consecutive positions: with
                // three items already present, the new ones become 3, 4 and 5.
                SmallVideoDetailPageItem item = VideoPlayerConverter.toDetailPageItem(onlineVideos.get(i), videoList.size(), null, 3);
                videoList.add(item);
            }
            // The adapter learns about the appended items before the selection callback replays
            // selectPosition.
            pagerAdapter.notifyDataSetChanged();
            view.setSwipeToLoadLayout(null);
            // 数据加载成功后通知选中回调
            view.onSmallVideoSelectCallback(selectPosition, true, false);
        } else if (loadType == 2) {  // 加载上一页
            if (view.getSwipeToPullLayout() != null) {
                // Uses hasPrevious as it was before this response updates it a few lines below.
                view.getSwipeToPullLayout().setRefreshEnabled(hasPrevious);
            }
            view.setSwipeToPullLayout(null);
            prevRankSeq = output.lastRankSeq;
            hasPrevious = output.hasMore;
            // One fewer previous page remains; the check after prepending turns refresh off when
            // the count falls below 1.
            prevPageCount -= 1;
            for (int i = 0; i < onlineVideos.size(); i++) {
                OnlineVideo video = onlineVideos.get(i);
                // Inserting each at index 0 reverses the response into pendingVideos, so response
                // A, B, C becomes C, B, A.
                pendingVideos.add(0, video);
            }
            int targetIndex = -1;
            // The local -1 shadows the field, so the pager lands on pendingSize - 1, the last
            // inserted item; three videos put it on index 2.
            prependPendingVideos(targetIndex, true);
            disableRefreshIfNoPrev();
        }
        // Runs for every load type, and types other than 1 and 2 skip straight to here.
        view.setSwipeToLoadLayout(null);

        // 将标记flag从"-2"修改为"-1"
        ((ContainPageCallbacks)pagerAdapter).selectPage(PagerAdapter.POSITION_UNCHANGED);
        view.onDataLoadSuccess();
    }

    @Override
    public int getTargetIndex() {
        return targetIndex;
    }

    @Override
    public void destroy() {
        if (videoList != null) {
            videoList.clear();
        }
        if (pagerAdapter != null) {
            ((ContainPageCallbacks)pagerAdapter).clearAll();
        }
    }

    @Override
    public boolean handleBackPressed(FragmentActivity activity) {
        return false;
    }

    @Override
    public String getFooterText() {
        // No footer while more pages may follow. The not-more text appears only after a response
        // reports hasMore false, or in fixed-list mode.
        if (hasNext) {
            return null;
        } else {
            if (view == null) {
                return null;
            }
            return ResourceUtils.getString(R.string.vv_base_not_more);
        }
    }

    @Override
    public void onFailed() {
        // 加载视频列表失败，更改上拉加载文案；
        view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.pull_to_refresh_header_fail));
        // Shows the error page and resets the pull layout after a failed request in either
        // direction.
        view.showErrorPageView(-1);
        view.setSwipeToPullLayout(null);
    }

    // 把缓存的上一页视频插入到列表头部
    @Override
    public void prependPendingVideos(int targetIndex, boolean smoothScroll) {
        // With nothing buffered, the list and pager are left untouched.
        if (ListUtils.isEmpty(pendingVideos)) {
            return;
        }
        // Assumes the view is a SecondaryVideoContainerFragment; any other VideoContainerView fails with
        // a cast error here.
        VerticalViewPager pager = ((SecondaryVideoContainerFragment) view).getViewPager();
        // With no pager the current position is taken as 0, and a position outside the list gives
        // an empty old id.
        int position = pager == null ? 0 : pager.getCurrentItem();
        SmallVideoDetailPageItem item = position >= 0 && position < videoList.size() ? (SmallVideoDetailPageItem) videoList.get(position) : null;
        // The visible video's id is read before the insert so the adapter can be told where that
        // video moved.
        String oldVideoId = item != null ? item.getVideoId() : "";

        // 将标记flag从"-1"修改为"-2"
        ContainPageCallbacks adapter = (ContainPageCallbacks) pagerAdapter;
        adapter.selectPage(PagerAdapter.POSITION_NONE);

        int pendingSize = pendingVideos.size();
        // Walking pendingVideos from the end while inserting at 0 reverses it again. C, B, A goes
        // in as A, then B, then C, so the list begins C, B, A.
        for (int i = pendingSize - 1; i >= 0; i--) {
            SmallVideoDetailPageItem item2 = VideoPlayerConverter.toDetailPageItem((OnlineVideo) pendingVideos.get(i), 0, null, 3);
            videoList.add(0, item2);
        }
        // Every item is renumbered, because each prepended item was created with position 0 and
        // the old items shifted down by pendingSize.
        for (int i = 0; i < videoList.size(); i++) {
            SmallVideoDetailPageItem item2 = (SmallVideoDetailPageItem) videoList.get(i);
            item2.setPosition(i);
        }
        adapter.updateVideoPosition(oldVideoId, PagerAdapter.POSITION_UNCHANGED);
        pagerAdapter.notifyDataSetChanged();

        // Moves to pendingSize + targetIndex; with targetIndex -1 and two pending videos, that is
        // index 1.
        view.setViewPagerCurrentItem(pendingSize + targetIndex, smoothScroll);
        // 将标记flag从"-2"修改为"-1"
        adapter.selectPage(PagerAdapter.POSITION_UNCHANGED);

        // Clearing last keeps pendingSize valid for the steps above and stops the same videos from
        // being inserted twice.
        pendingVideos.clear();
    }

    @Override
    public void loadNext(int position) {
        // Requests the page after nextRankSeq as load type 1; with nothing left, the load layout
        // shows the not-more text.
        if (hasNext) {
            dataLoader.loadTopic(topicId, moduleId, version, nextRankSeq, 1);
        } else {
            view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_not_more));
        }
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        FragmentActivity hostActivity = getHostActivity();
        // The adapter is built over videoList and kept in pagerAdapter, which the result handlers
        // cast to ContainPageCallbacks.
        pagerAdapter = new SmallVideoDetailViewAdapter(hostActivity, videoList);
        ((ContainPageCallbacks)pagerAdapter).scrollToPage(8);
        return pagerAdapter;
    }

    @Keep
    class HotTopicParam {
        Videos videoInfo;
        String version;
        String moduleId;
        String topicId;
    }
}
