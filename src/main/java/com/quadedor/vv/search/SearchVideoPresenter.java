/*
 * Feeds a vertical video pager with search results and reacts to paging and hot-rank loading
 * callbacks. The constructor reads launch extras from the Intent, fetches the shared
 * SearchPagingController from SearchControllerCache by the data-source key, and reuses or creates
 * a hot-rank loader registered under the rank key. getVideoItems and onResult convert OnlineVideo
 * results into SmallVideoDetailPageItem entries in videoItems, the list that the adapter built by
 * getPagerAdapter displays. The load and refresh callbacks update the view's swipe layouts, and
 * onLoadFinish may stop the player before it releases the controller.
 */
package com.quadedor.vv.search;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.search.net.SearchNetCallback;
import com.quadedor.vv.search.net.SearchPagingController;
import com.quadedor.vv.search.net.output.SearchResultOutput;
import com.quadedor.vv.share.ShareBaseConfig;
import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.VideoContainerView;
import com.quadedor.vv.small.videocontainer.VideoPageController;
import com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoContainerFragment;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankCache;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankContract;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankDataLoader;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankPresenter2;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankPresenterRegistry;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankVideoFeedsInput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SearchVideoPresenter implements SearchNetCallback, VideoPageController, HotRankContract {

    public boolean loaded;
    private int pagerPosition;
    /**
     * Size of the last non-empty rank list passed to updateFirstRank; onLoadState compares it with
     * currentRankSeq.
     */
    private int firstRankSize;
    private PagerAdapter pagerAdapter;
    private SearchPagingController searchController;
    private VideoContainerView view;
    private List videoItems;
    private String rankId;
    private int fromSource;
    private String dataSource;
    private String categoryId;
    private long rankVersion;
    private String currentRankId;
    private String currentVideoId;
    private int currentRankSeq;
    private int currentVideoSeq;
    private boolean alwaysTopRank;
    private HotRankCache rankCallback;
    public HotRankPresenter2 rankFeeds;
    private HotRankItemBean firstRankItem;
    private String lastVideoId;
    /**
     * True until the first position-change callback, which uses the controller's page number
     * instead of the pager index.
     */
    private boolean firstPage = true;
    private boolean wasAtEnd = false;
    /**
     * Cleared after onLoadState issues its one extra setPageIndex(2), so that path can run only
     * once.
     */
    private boolean canLoadMore = true;
    private boolean hasPendingLoad = false;

    @Override
    public final void selectPage(int position, boolean smoothScroll) {

    }

    @Override
    public final PagerAdapter getPagerAdapter() {
        // Returns null when the view is neither a FragmentActivity nor a Fragment, or when the
        // fragment has no activity. Otherwise it builds a new adapter over the shared videoItems
        // list on every call and stores it; refreshPage, onLoadFinish and onResult later cast this
        // stored adapter.
        final FragmentActivity activity = this.getHostActivity();
        if (activity == null) {
            return null;
        } else {
            SmallVideoDetailViewAdapter adapter = new SmallVideoDetailViewAdapter(activity, this.videoItems);
            this.pagerAdapter = adapter;
            adapter.fromType = this.pagerPosition;
            // Each page-position change reported by the adapter is routed to
            // onPagePositionChanged.
            adapter.onlineVideoListener = () -> onPagePositionChanged();
            return this.pagerAdapter;
        }
    }

    @Override
    public final void bindPageItem(DetailedEvent browserPageItemView, int position) {

    }

    @Override
    public final void onVideoDeleted(ShareBaseConfig model) {

    }

    @Override
    public final int getCurrentPage() {
        // Returns -1 when no controller was found for the data source.
        return this.searchController != null ? this.searchController.getPageNumber() : -1;
    }

    /**
     * Clears the current items, registers this presenter with both the search controller and the
     * rank loader, and empties the adapter's pages; the list is shared with the adapter, so the
     * pages and the data are cleared together.
     */
    @Override
    public final void refreshPage() {
        List list;
        if ((list = this.videoItems) != null) {
            list.clear();
        }

        SearchPagingController controller;
        if ((controller = this.searchController) != null) {
            controller.addCallback(this);
        }

        HotRankPresenter2 rankPresenter;
        if ((rankPresenter = this.rankFeeds) != null) {
            rankPresenter.addLoadCallback(this);
        }

        if (this.pagerAdapter != null) {
            ((ContainPageCallbacks) this.pagerAdapter).clearAll();
        }
    }

    @Override
    public final void setPageIndex(int position) {
        if (this.searchController == null) {
            return;
        }

        // Position 0 restarts the search from the beginning; any other position loads the next
        // page if the controller reports more, otherwise shows the "no more" text. For example,
        // onLoadState calls setPageIndex(2) to fetch the next page.
        if (position == 0) {
            this.getHostActivity();
            this.searchController.refresh();
        } else if (this.searchController.hasMore()) {
            this.searchController.loadNext();
        } else {
            this.view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_not_more));
        }
    }

    @Override
    public final void onPageChanged(int state) {
        // State 0 shows the refresh-failure text and the error page; state 2 shows the load-more
        // failure text and falls through into the empty case 1/default; other states do nothing.
        switch (state) {
            case 0:
                if (this.view != null) {
                    this.view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.pull_to_refresh_header_fail));
                    this.view.showErrorPageView(-1);
                }
                return;
            case 2:
                if (this.view != null) {
                    this.view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.load_more_footer_fail));
                }
            case 1:
            default:
        }
    }

    @Override
    public final void onPageSelectedAt(int position) {

    }

    @Override
    public final void onRankListLoaded(List result) {
        // The first rank is recorded before the list is handed on; this cast requires the view to
        // be a SecondaryVideoContainerFragment.
        updateFirstRank(result);
        ((SecondaryVideoContainerFragment) this.view).updateVideoList(result);
    }

    @Override
    public final boolean containsVideo(String videoId) {
        // An empty or null id never matches. Otherwise this walks the controller's items, skipping
        // null entries, and returns true at the first video with an equal id; it assumes
        // searchController is set and that its items are OnlineVideo.
        if (TextUtils.isEmpty(videoId)) {
            return false;
        } else {
            Iterator iterator = this.searchController.getItems().iterator();

            OnlineVideo video;
            do {
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    Object itemData = iterator.next();
                    video = (OnlineVideo) itemData;
                } while (video == null);
            } while (!videoId.equals(video.getVideoId()));

            return true;
        }
    }

    public SearchVideoPresenter(VideoContainerView videoContainerView, final Intent intent, String rankKey, int position, HotRankCache rankCallback2) {
        super();
        this.videoItems = new ArrayList();
        this.view = videoContainerView;
        this.pagerPosition = position;
        this.rankId = rankKey;
        this.rankCallback = rankCallback2;
        BaseBundle bundle;
        // All launch parameters keep their defaults when the Intent has no extras; in that case
        // dataSource stays null.
        if ((bundle = intent.getExtras()) != null) {
            this.dataSource = bundle.getString("search_data_source", null);
            this.fromSource = bundle.getInt("from", 0);
            this.categoryId = bundle.getString("CATEGORY_ID", "");
            this.currentRankId = bundle.getString("current_rank_id", "");
            this.currentVideoId = bundle.getString("current_video_id", "");
            String seqText;
            // A missing or empty sequence value becomes 0; text that is not numeric makes parseInt
            // throw out of the constructor.
            if ((seqText = bundle.getString("current_video_seq")) == null || TextUtils.isEmpty(seqText)) {
                seqText = "0";
            }

            this.currentVideoSeq = Integer.parseInt(seqText);
            seqText = bundle.getString("current_rank_seq");
            this.currentRankSeq = seqText != null && !TextUtils.isEmpty(seqText) ? Integer.parseInt(seqText) : 0;
            seqText = bundle.getString("current_rank_version", "");
            // The rank version is parsed the same way, so "" or a missing value gives 0L.
            this.rankVersion = seqText == null || TextUtils.isEmpty(seqText) ? 0L : Long.parseLong(seqText);
            this.alwaysTopRank = bundle.getBoolean("always_top_rank");
        }

        // The controller is shared through the cache under the data-source key, so this presenter
        // works on the same paging state as whichever page stored it.
        this.searchController = SearchControllerCache.getInstance().getController(this.dataSource);
        if (this.searchController != null) {
            // This presenter starts out detached from the controller; refreshPage and onLoadFinish
            // add it back as a callback.
            this.searchController.removeCallback(this);
        }

        // The rank request continues forward from the current video and rank sequence and asks for
        // that last video back; when alwaysTopRank is set, it switches to next type 3 with rank
        // sequence 1.
        HotRankVideoFeedsInput input = new HotRankVideoFeedsInput();
        input.nextType = 1;
        input.lastVideoId = this.currentVideoId;
        input.lastVideoSeq = this.currentVideoSeq;
        input.lastRankSeq = this.currentRankSeq;
        input.forward = 1;
        input.returnLastVideo = true;
        input.hotRankVersion = this.rankVersion;
        input.listType = 0;
        if (this.alwaysTopRank) {
            input.nextType = 3;
            input.specifyRankSeq = 1;
        }

        HotRankPresenterRegistry.getInstance();
        // A loader already registered under the rank key is reused as is. Only a newly created one
        // gets this presenter as its load callback and is registered, so a reused loader reports
        // to this presenter only after refreshPage adds it.
        this.rankFeeds = HotRankPresenterRegistry.getPresenter(this.rankId);
        if (this.rankFeeds == null) {
            this.rankFeeds = new HotRankDataLoader(input, this.fromSource, this.categoryId, this.currentRankId, this.rankVersion, 0L, 0, 0, "", this.rankCallback);
            this.rankFeeds.setLoadCallback(this);
            HotRankPresenterRegistry.getInstance();
            HotRankPresenterRegistry.putPresenter(this.rankId, this.rankFeeds);
        }


    }


    /**
     * An empty list clears firstRankItem but keeps the previous firstRankSize; a list of 5 items
     * sets firstRankSize to 5 and keeps its first item.
     */
    public void updateFirstRank(List list) {
        if (Utils.isEmpty(list)) {
            this.firstRankItem = null;
        } else {
            this.firstRankSize = list.size();
            this.firstRankItem = (HotRankItemBean) list.get(0);
            VideoLog.debugFormat("SearchVideoPresenter", "updateFirstRank : %s", this.firstRankItem);
        }
    }

    /**
     * The view is held through its interface type, so the host activity is found by checking the
     * runtime type: the view itself if it is an activity, its activity if it is a fragment, and
     * null otherwise.
     */
    private FragmentActivity getHostActivity() {
        Object obj = this.view;
        if (obj instanceof FragmentActivity) {
            obj = this.view;
            return (FragmentActivity) obj;
        } else if (obj instanceof Fragment) {
            obj = this.view;
            return ((Fragment) obj).getActivity();
        } else {
            return null;
        }
    }

    private void onPagePositionChanged() {
        int position = this.view.getViewPagerCurrentItem();
        // A negative pager index means no current page, so nothing is requested.
        if (position < 0) {
            return;
        }

        if (this.firstPage) {
            position = this.getCurrentPage();
        }

        this.firstPage = false;
        SearchPagingController controller;
        if ((controller = this.searchController) != null && !Utils.isEmpty(
                this.videoItems) && this.videoItems.size() > position) {
            String id = ((SmallVideoDetailPageItem) this.videoItems.get(position)).resolveVideoId();
            controller.loadPage(position, id);
        }
    }

    @Override
    public final String getPageTitle() {
        if (this.searchController == null) {
            return null;
        }

        if (this.searchController.hasMore()) {
            return null;
        }

        return this.view == null ? null : ResourceUtils.getString(R.string.vv_base_not_more);
    }


    @Override
    public final List getVideoItems() {
        SearchPagingController controller;
        if ((controller = this.searchController) == null) {
            return null;
        } else {
            List items = controller.getItems();
            // An empty result list shows the refresh view and restarts the search; the list is
            // still rebuilt below from whatever items are present.
            if (Utils.isEmpty(items)) {
                this.view.showRefreshView();
                this.getHostActivity();
                this.searchController.refresh();
            }

            this.videoItems.clear();
            int len = items.size();

            for (int i = 0; i < len; ++i) {
                OnlineVideo video = (OnlineVideo) items.get(i);
                // Null entries and videos of type 16 are skipped, but each page item keeps its
                // source index i, so positions still line up with the controller's list.
                if (video != null && video.videoType != 16) {
                    SmallVideoDetailPageItem item = VideoPlayerConverter.toDetailPageItem(video, i, null, 3);
                    this.videoItems.add(item);
                }
            }

            try {
                // Reads the video at the controller's page number; if that index lies beyond the
                // list, the exception is logged and lastVideoId keeps its old value.
                this.lastVideoId = ((OnlineVideo) this.searchController.getItems().get(this.searchController.getPageNumber())).getVideoId();
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }

            return this.videoItems;
        }
    }

    @Override
    public final void onLoadState(int state) {
        // State 0 shows the "no more" text, state 4 clears the pull layout's text, and states 1
        // and 3 do nothing. State 2 may trigger one extra page load.
        switch (state) {
            case 0:
                this.view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_not_more));
                break;
            case 1:
            case 3:
            default:
                break;
            case 2:
                // The extra load happens only at the end of the list when the current rank
                // sequence equals the first rank's size, for example sequence 5 with 5 ranked
                // items, and only while canLoadMore and hasPendingLoad are both set.
                if (this.wasAtEnd && this.currentRankSeq == this.firstRankSize) {
                    if (this.canLoadMore && this.hasPendingLoad) {
                        this.setPageIndex(2);
                        this.canLoadMore = false;
                        break;
                    }
                    this.view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_not_more));
                } else {
                    this.view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_not_more));
                }
                break;
            case 4:
                this.view.setSwipeToPullLayout(null);
        }

    }


    @Override
    public final void onDataChanged() {

    }

    @Override
    public final void onLoadStart() {
        if (this.view != null) {
            this.view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_not_more));
        }
    }

    @Override
    public final void onLoadFinish() {
        // Re-registers this presenter and, if the video now on screen is listed in
        // SearchHistoryHolder.videoIdList, destroys the player before the controller is released.
        if (this.searchController != null) {
            this.searchController.addCallback(this);
            if (this.pagerAdapter != null) {
                VerticalViewPager viewPager = ((SmallVideoDetailViewAdapter) this.pagerAdapter).viewPager;
                if (viewPager != null) {
                    int currentVideoPosition = viewPager.getCurrentItem();
                    // The pager index is checked against videoItems because the pager and the list
                    // can differ in size.
                    if (!Utils.isEmpty(this.videoItems) && currentVideoPosition >= 0
                            && currentVideoPosition < this.videoItems.size()) {
                        // The pager index is used on videoItems only when it is inside the list.
                        SmallVideoDetailPageItem item = (SmallVideoDetailPageItem) this.videoItems.get(currentVideoPosition);
                        boolean hasVideo = item != null && item.video != null;
                        if (hasVideo) {
                            // Stop the player if the current video is one of the recorded video ids
                            List currentVideoHistoryList = SearchHistoryHolder.getInstance().videoIdList;
                            if (!Utils.isEmpty(currentVideoHistoryList)) {
                                for (int i = 0; i < currentVideoHistoryList.size(); i++) {
                                    String s = (String) currentVideoHistoryList.get(i);
                                    if (!StringUtils2.isEmpty(s)) {
                                        if (s.equals(item.video.videoId)) {
                                            // One match is enough, so the loop stops after
                                            // destroying the player.
                                            PlayerManager.getInstance().destroy();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Release runs whenever a controller exists, even when no adapter or pager was found.
            this.searchController.release();

        }
    }

    @Override
    public final void onResult(SearchResultOutput output, int direction) {
        // A null output or a null video list is ignored, leaving the view and the items unchanged.
        if (output == null) {
            return;
        } else {
            List result = output.getOnlineVideos();
            if (result == null) {
                return;
            } else {
                if (this.view != null) {
                    this.view.showContentView();
                }

                List oldItems = new ArrayList(this.videoItems);

                int total;
                int index;
                int size = result.size();
                // Direction 0 replaces the whole list, and direction 2 appends a page. Any other
                // direction adds nothing, but the adapter is still notified below.
                switch (direction) {
                    case 0:
                        ((ContainPageCallbacks) this.pagerAdapter).selectPage(-2);

                        this.videoItems.clear();
                        total = result.size();

                        // Replace the list with the latest page
                        for (int i = 0; i < total; ++i) {
                            OnlineVideo item = (OnlineVideo) result.get(i);
                            SmallVideoDetailPageItem video = VideoPlayerConverter.toDetailPageItem(
                                    item, i, null, 3);
                            this.videoItems.add(video);
                        }

                        if (this.view != null) {
                            this.view.setSwipeToLoadLayout(null);
                        }
                        break;
                    case 2:
                        // Append the next page, positions continue after the items already loaded
                        total = this.searchController.getItems().size() - size;

                        for (index = 0; index < size; ++index) {
                            OnlineVideo item = (OnlineVideo) result.get(index);
                            if (item != null) {
                                SmallVideoDetailPageItem video = VideoPlayerConverter.toDetailPageItem(item, index + total, null, 3);
                                this.videoItems.add(video);
                            }
                        }
                        break;
                }

                long startTime = System.currentTimeMillis();
                // The time the notification takes is measured and logged in milliseconds.
                this.pagerAdapter.notifyDataSetChanged();
                VideoLog.debugFormat("SearchVideoPresenter", "onDataChanged cost : %sms", System.currentTimeMillis() - startTime);
                ((ContainPageCallbacks) this.pagerAdapter).selectPage(-1);

            }
        }
    }


    @Override
    public final void onRefreshStart() {
        SwipeToLoadLayout swipeToPullLayout;
        // When a pull-to-refresh is already running (status other than 0), it is set back to 0 and
        // its layout and header are reset, so the new refresh starts from an idle layout.
        if (((swipeToPullLayout = this.view.getSwipeToPullLayout()) != null) && swipeToPullLayout.getStatus() != 0) {
            VideoLog.debug("SearchVideoPresenter", "Cancel the refresh animate.");
            swipeToPullLayout.setStatus(0);
            SwipeToLoadLayout.StatusHelper.update(swipeToPullLayout.status);
            swipeToPullLayout.resetLayout();
            swipeToPullLayout.refreshHeader.onReset();
        }
    }

    @Override
    public final void onRefreshEnd() {

    }
}
