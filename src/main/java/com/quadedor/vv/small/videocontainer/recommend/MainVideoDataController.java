/*
 * Pages the feed for a vertical pager: the constructor fills one VideoListInput that every later
 * request reuses and changes, and loadData either adopts the container's preloaded loader or
 * schedules a server load. Loads wait while pauseLoad is in force or no activity is attached. The
 * loader's callbacks rebuild or extend pageItems, notify the adapter and drive the delegate's
 * header, footer, content view and reports. pageItems is the one list object shared with the
 * delegate, through getDataList, and with the adapter. setDelegate must come before the first
 * getAdapter call, or the adapter never gets the container listener.
 */
package com.quadedor.vv.small.videocontainer.recommend;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.config.BrowserExtraParam;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.fullplayer.FullPlayerInstance;
import com.quadedor.vv.small.fullplayer.VideoDetailFullScreenFragment;
import com.quadedor.vv.small.utils.RecommendCache;
import com.quadedor.vv.small.utils.RecommendDataHelper;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.recommend.dataloader.ImmersivePreDataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The main feed's data controller (recommend feed, or the follow feed when fromFollow): it pages
 * the feed's list through an ImmersivePreDataLoader (first page and refresh as load mode 2,
 * load-more as 1), keeps the page items its delegate's pager shows and tells the delegate when a
 * load ends. A recommend-list preload the container started through PlayerManager is taken for
 * the first page.
 */
public class MainVideoDataController implements DetailDataController, ImmersivePreDataLoader.LoadListener {
    /**
     * Used only as a Fragment, to reach the activity that the adapter and the loads need.
     */
    private final VideoDataSource source;
    private final boolean fromFollow;
    private final String channelId;
    private final String channelName;
    private final int pageFrom;
    private final String hostEntrance;
    private final String videoSrc;
    /**
     * Final and never reassigned, so any holder of this list sees every change; updateData and
     * setData copy items into it.
     */
    private final List pageItems = new ArrayList();
    /**
     * Request state carried across loads: videoId, cursor, tab flags, refreshCount and playIds
     * change as the feed pages.
     */
    private final VideoListInput listInput = new VideoListInput(1);
    /**
     * Swapped for the container's preloaded loader on the first load, when one is waiting.
     */
    private ImmersivePreDataLoader dataLoader;
    private MainVideoDetailDelegate delegate;
    private SmallVideoDetailViewAdapter adapter;
    private final boolean avoidRefresh;
    /**
     * Set only by an empty load-more page and cleared only by refresh.
     */
    private boolean noMoreData;
    private boolean loadPaused;
    /** A load asked for while paused: -1 none, else its load mode (2 first page, 1 more). */
    private int pendingLoadMode = -1;
    /**
     * Tracks onResume and onPause; while true, resumeReport does nothing.
     */
    private boolean paused;
    private int currentPosition;
    /** The first loadData looks for the container's preload; later loads go to the server. */
    private boolean firstLoad = true;

    public MainVideoDataController(VideoDataSource source, boolean fromFollow, boolean isFromDetailPage,
                                   boolean isFromMessage, String channelId, String channelName, String videoAppId,
                                   boolean avoidRefresh, int pageFrom, String hostEntrance, String videoSrc,
                                   boolean isMainDetailPage, Intent intent, BrowserExtraParam browserExtraParam,
                                   String preloadVideoId, String enterVideoId, boolean isFollowScene, boolean preLoad,
                                   boolean shouldDrawUi) {
        this.source = source;
        this.fromFollow = fromFollow;
        this.channelId = channelId;
        this.channelName = channelName;
        this.avoidRefresh = avoidRefresh;
        this.pageFrom = pageFrom;
        this.hostEntrance = hostEntrance;
        this.videoSrc = videoSrc;
        // Every request sent from this controller reuses these fields.
        listInput.userAgent = UserAgentUtils.getUserAgent();
        listInput.isFollow = fromFollow;
        listInput.isImmersiveScenes = true;
        listInput.channelId = channelId;
        listInput.pageFrom = String.valueOf(pageFrom);
        listInput.hostEntrance = hostEntrance;
        listInput.serverHostEntrance = hostEntrance;
        // The page opened on a video asks the server for that one first.
        listInput.videoId = TextUtils.isEmpty(enterVideoId) ? preloadVideoId : enterVideoId;
        // A partnerSource of 0 leaves the request's own value unchanged.
        if (browserExtraParam != null && browserExtraParam.partnerSource != 0) {
            listInput.partnerSource = browserExtraParam.partnerSource;
        }
        dataLoader = new ImmersivePreDataLoader();
        // Load results come back to onLoadSuccess and onLoadFailed.
        dataLoader.listener = this;
        // Only the recommend feed registers itself with the helper; destroy undoes this.
        if (!fromFollow) {
            RecommendDataHelper.getInstance().setController(this);
        }
    }

    public void setDelegate(MainVideoDetailDelegate delegate) {
        this.delegate = delegate;
    }

    public VideoListInput getVideoListInput() {
        return listInput;
    }

    private FragmentActivity getActivity() {
        return source instanceof Fragment ? ((Fragment) source).getActivity() : null;
    }

    @Override
    public List getDataList() {
        return pageItems;
    }

    @Override
    public void updateData(List items) {
        // Passing the shared list itself must not clear it, since clearing first would empty the
        // source before addAll copies it.
        if (items != pageItems) {
            pageItems.clear();
            pageItems.addAll(items);
        }
        if (adapter != null) {
            adapter.setPages(pageItems);
        }
    }

    @Override
    public List getPageItems() {
        return pageItems;
    }

    @Override
    public PagerAdapter getAdapter() {
        // Created lazily on first request, over the shared pageItems list.
        if (adapter == null) {
            adapter = new SmallVideoDetailViewAdapter(getActivity(), pageItems, false, hostEntrance, videoSrc);
            if (delegate != null) {
                adapter.setVideoContainer(delegate.containerListener);
            }
        }
        return adapter;
    }

    @Override
    public void setData(List<Object> items) {
        pageItems.clear();
        pageItems.addAll(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The first page comes from the recommend-list preload the container started before its page
     * (taken here, as the container starts it after this controller is made), else from the server.
     */
    @Override
    public void loadData(boolean refresh) {
        ImmersivePreDataLoader preloaded = null;
        // Only the first non-refresh load of the recommend feed can use the preload. firstLoad is
        // cleared whatever the outcome, so every later call goes to the server.
        if (firstLoad && !refresh && !fromFollow) {
            preloaded = PlayerManager.getInstance().takePreDataLoader();
        }
        firstLoad = false;
        if (preloaded != null) {
            // The old loader is detached so its results no longer reach this controller, and the
            // adopted loader reports here instead.
            dataLoader.listener = null;
            dataLoader = preloaded;
            dataLoader.listener = this;
            dataLoader.getPreLoadData();
            return;
        }
        startLoad(2);
    }

    private void startLoad(int loadMode) {
        FragmentActivity activity = getActivity();
        // Only the latest request is kept. For example, loadMoreData while paused followed by
        // loadData leaves pendingLoadMode at 2, so resumeLoad runs a single first-page load.
        if (loadPaused || activity == null) {
            pendingLoadMode = loadMode;
            return;
        }
        // The source settings are read again on each load, not fixed at construction.
        listInput.supportDouYinPartner = VideoSourceConfig.getInstance().isAccessProtocolUpdated() ? 1 : 0;
        listInput.contentSource = VideoSourceConfig.getInstance().getVideoSource();
        if (loadMode == 1) {
            dataLoader.scheduleLoadMore(activity, listInput);
        } else {
            dataLoader.scheduleFirstLoad(activity, listInput);
        }
    }

    @Override
    public void loadMoreData() {
        startLoad(1);
    }

    @Override
    public void finishLoadMore() {
        if (delegate != null) {
            delegate.setSwipeToLoadLayout(getLoadMoreText());
        }
    }

    @Override
    public boolean hasNoMoreData() {
        return noMoreData;
    }

    @Override
    public String getLoadMoreText() {
        // Null while more pages may come, so the footer shows no text.
        return noMoreData ? ResourceUtils.getString(R.string.vv_base_not_more) : null;
    }

    /** A page opened from a message to pop up a video's comments keeps its list. */
    @Override
    public boolean canRefresh() {
        return !avoidRefresh;
    }

    @Override
    public void refresh(boolean fromTabClick, boolean fromBottom, String scrollId) {
        listInput.isTabClick = fromTabClick;
        listInput.isFromBottom = fromBottom;
        // An empty or null scrollId drops the cursor, so the refresh starts from the server's
        // default position.
        listInput.cursor = TextUtils.isEmpty(scrollId) ? null : scrollId;
        // A refresh no longer pins the video the page was opened on.
        listInput.videoId = null;
        noMoreData = false;
        loadData(true);
    }

    @Override
    public void resetPosition() {
        // Renumbers items after inserts or removals. For example, removing item 1 of three gives
        // the old item 2 index 1.
        for (int i = 0; i < pageItems.size(); i++) {
            Object item = pageItems.get(i);
            if (item instanceof SmallVideoDetailPageItem) {
                ((SmallVideoDetailPageItem) item).index = i;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** The page the pager came to rest on is shown to the user again. */
    @Override
    public void onScrollIdle(int position) {
        // Positions outside the current item range are ignored.
        if (adapter != null && position >= 0 && position < pageItems.size()) {
            adapter.selectItem(position, true);
        }
    }

    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
    }

    /** Lets a load held back by pauseLoad run. */
    @Override
    public void resumeLoad() {
        loadPaused = false;
        // The pending mode is cleared before startLoad runs, so if the load is held again it
        // records itself anew.
        int mode = pendingLoadMode;
        pendingLoadMode = -1;
        if (mode != -1) {
            startLoad(mode);
        }
    }

    /** While a preload task is bound the list loads wait until resumeLoad. */
    @Override
    public void pauseLoad() {
        loadPaused = true;
    }

    /** Drops a load held back by pauseLoad. */
    @Override
    public void cancelLoad() {
        pendingLoadMode = -1;
    }

    @Override
    public void resumeReport() {
        if (delegate != null && !paused) {
            delegate.onPageItemsRefresh();
        }
    }

    @Override
    public void reportPlayStatus() {
        if (delegate != null) {
            delegate.reportCurrentItem();
        }
    }

    @Override
    public void onAccountChanged() {
        // The played-id history is dropped, and the empty scrollId also clears the cursor, so the
        // new account's feed starts fresh.
        listInput.playIds = null;
        refresh(false, false, "");
    }

    @Override
    public void onProtocolBlocked() {
        if (delegate != null) {
            delegate.setSwipeToLoadLayout(null);
        }
    }

    /** The current page's video goes to the full-screen player (the recommend pager's one unless follow). */
    @Override
    public void enterFullScreen(FragmentActivity activity) {
        int index = currentPosition;
        // The full-screen player's item is set only when the current position holds a detail page
        // item.
        if (index >= 0 && index < pageItems.size() && pageItems.get(index) instanceof SmallVideoDetailPageItem) {
            FullPlayerInstance.getInstance().detailItem = (SmallVideoDetailPageItem) pageItems.get(index);
        }
        VideoDetailFullScreenFragment.switchToFullScreen(activity, true, true, !fromFollow, pageFrom, hostEntrance,
                false, videoSrc);
    }

    @Override
    public void destroy() {
        // Results that arrive after destroy are no longer delivered here.
        dataLoader.listener = null;
        // Clears the helper only if it still points at this controller, so a newer controller
        // stays registered.
        if (RecommendDataHelper.getInstance().getController() == this) {
            RecommendDataHelper.getInstance().setController(null);
        }
    }

    /** Load mode 1 appends a page; any other mode is a first page or refresh and replaces the list. */
    @Override
    public void onLoadSuccess(List<OnlineVideo> list, int loadMode) {
        RecommendCache.splitRecommendList(list);
        // For example, a load-more that returns zero videos bumps refreshCount and sets
        // noMoreData, so the footer then shows the no-more text.
        boolean more = loadMode == 1;
        if (more) {
            listInput.refreshCount++;
            if (Utils.isEmpty(list)) {
                noMoreData = true;
            }
        } else {
            // A first page or refresh replaces the list and forgets the entered video, so later
            // requests do not ask for it again.
            pageItems.clear();
            listInput.videoId = null;
        }
        if (!Utils.isEmpty(list)) {
            // Only appended pages are deduplicated; a replacing page is taken as given.
            List<OnlineVideo> videos = more ? DuplicateRemovalDataManager.removeDuplicates(list) : list;
            for (OnlineVideo video : videos) {
                video.pageFrom = pageFrom;
                video.channelId = channelId;
                video.channelName = channelName;
                video.hostEntrance = hostEntrance;
                // The index is the list size before the add, so numbering continues. For example,
                // with 10 items the next video gets index 10.
                pageItems.add(VideoPlayerConverter.toDetailPageItem(video, pageItems.size(), null, 3));
            }
        }
        // The adapter is notified even when no delegate is attached.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (delegate == null) {
            return;
        }
        // Load-more only updates the footer. A replacing load clears the header, shows the content
        // and restarts the refresh report.
        if (more) {
            finishLoadMore();
        } else {
            delegate.setSwipeToPullLayout(null);
            delegate.showContent();
            delegate.onPageItemsRefresh();
        }
        delegate.onDataLoaded();
    }

    @Override
    public void onLoadFailed(int loadMode, NetException netException) {
        if (delegate == null) {
            return;
        }
        // A failed load-more shows the footer failure text and leaves the items as they were.
        if (loadMode == 1) {
            delegate.setSwipeToLoadLayout(ResourceUtils.getString(R.string.load_more_footer_fail));
            return;
        }
        delegate.setSwipeToPullLayout(ResourceUtils.getString(R.string.pull_to_refresh_header_fail));
        // A failed refresh keeps any existing items on screen; the error page appears only when
        // there is nothing to show.
        if (pageItems.isEmpty()) {
            delegate.showErrorPageView(-1);
        }
    }
}
