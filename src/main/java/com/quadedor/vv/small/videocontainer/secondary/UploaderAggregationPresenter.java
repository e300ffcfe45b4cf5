/*
 * Keeps the list of swipeable video pages for an uploader feed or a single aggregation, and feeds
 * it to a pager adapter from a shared data callback. The constructor reads the Intent extras and,
 * in single-aggregation mode, registers an AggregationDataManager under the aggregation id. It
 * then looks up the callback in SmallVideoDataRegistry by that id or by the fragment identifier
 * and adds itself as a listener; if none is found it posts an IndexEvent with the host activity
 * hash. getVideoItems builds the first pages, getPagerAdapter wraps the same pageItems list, and
 * onListUpdated rewrites that list by update type before notifying the adapter. Prepended batches
 * wait in prependList until selectPage inserts them, and refreshPage detaches and unregisters
 * everything.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.aggregation.AggregationIdHolder;
import com.quadedor.vv.online.listener.ActionCallback;
import com.quadedor.vv.aggregation.dataloader.AggregationDataManager;
import com.quadedor.vv.aggregation.dialog.AggregationPosition;
import com.quadedor.vv.aggregation.dialog.AggregationSwitchEvent;
import com.quadedor.vv.aggregation.dialog.AggregationVideoDataManager;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.event.IndexEvent;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.smallvideo.SmallVideoDataCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDataRegistry;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.share.ShareBaseConfig;
import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.VideoContainerView;
import com.quadedor.vv.small.videocontainer.VideoPageController;
import com.quadedor.vv.small.videocontainer.recommend.DuplicateRemovalDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.EventBus;

public final class UploaderAggregationPresenter implements SmallVideoDetailCallback, VideoPageController {
    /**
     * Starts as the single_video_id extra. In non-single mode getVideoItems replaces it with the
     * id at the callback's current position, and getPagerAdapter passes it to the adapter's
     * removeVideo.
     */
    private String currentVideoId;
    /**
     * Read from the "from" extra and passed to AggregationDataManager; the value 1302 makes
     * getPagerAdapter use preload mode 3 instead of 0.
     */
    private int fromType;
    /**
     * Copied by applyEntrance, together with videoSrc, onto every video before it becomes a page,
     * overwriting whatever the video held.
     */
    private String hostEntrance;
    private String videoSrc;
    //博主和合集的滑动页面数据
    private List pageItems = new CopyOnWriteArrayList();
    /**
     * Looked up once in parseIntent and may stay null; every method that uses it checks for null
     * first, except the onListUpdated branches that reach it only through the data callback
     * itself.
     */
    SmallVideoDataCallback dataCallback;
    private VideoContainerView containerView;
    /**
     * Nothing is stored here; it is only cleared when a type-0 update replaces the whole page
     * list.
     */
    private Map itemCache = new HashMap();
    //是否单个合集
    private boolean isAggregationSingle;
    //查询参数
    private AggregationInput aggregationInput;
    /**
     * Holds the hasMore value of the last update, so the delayed type-0 replay passes on the
     * newest value and not the one current when the delay was posted.
     */
    boolean hasMoreFlag;
    private String aggregationId;
    private boolean forceJumpWithCard;
    private String reqId;
    /**
     * Holds a copy of a type-0 batch while its 180 ms replay is pending. A second type-0 update
     * inside that window replaces the contents and posts another replay.
     */
    List delayedList = new ArrayList();
    private String fragmentIdentify;
    private boolean isInFragment = false;
    //是否从详情页面点击跳入
    private boolean fromDetailPage;
    /**
     * Only acts together with fromDetailPage: when both are true, onDataChanged opens the
     * aggregation detail route for aggregationId.
     */
    private boolean backToDetail;
    private String uploaderId;
    private String channelId;
    private String moduleName;
    private int pageFrom;
    private int viewMode;
    /**
     * Null until getPagerAdapter runs. onListUpdated, selectPage and onDialogAction dereference it
     * without a check, so getPagerAdapter must be called before updates arrive.
     */
    private PagerAdapter pagerAdapter;
    /**
     * Copied into each page's isMuted when the page is built, so a later onRefreshed call changes
     * only pages built after it.
     */
    private boolean isFullPlayer;
    /**
     * Only the first constructor sets it; the others leave it null. It becomes the url of the
     * aggregation cover that is added when a page's aggregation has none.
     */
    private String defaultCoverUrl;
    /**
     * Acts once: the first update that jumps to the callback's position with it set clears it, so
     * later updates keep the user's page.
     */
    private boolean forceInsertTopThree;
    private boolean followRecentUpdate;
    //新加载的数据
    private List prependList = new ArrayList();
    /**
     * Holds each id registered with SmallVideoDataRegistry in parseIntent, so refreshPage can
     * unregister exactly those.
     */
    private List aggregationIdsToUnregister = new ArrayList();

    /**
     * Set by getVideoItems when the callback has no videos. In single-aggregation mode it keeps
     * the content view hidden and defers the next type-0 update by 180 ms; the deferred run clears
     * it first, so the replay takes the normal path.
     */
    boolean mShouldDelay = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so the
     * delayed type-0 replay runs on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * viewMode stays 0 here, so isSimpleMode is false and shouldFillCover depends only on the
     * cover url.
     */
    public UploaderAggregationPresenter(VideoContainerView view, Intent aggregationInfo, int pageFrom, String defaultCoverUrl) {
        this.containerView = view;
        this.pageFrom = pageFrom;
        this.defaultCoverUrl = defaultCoverUrl;
        //1.解析传入的参数
        parseIntent(aggregationInfo);
    }

    /**
     * defaultCoverUrl stays null with this constructor, so any filled-in aggregation cover gets a
     * null url.
     */
    public UploaderAggregationPresenter(VideoContainerView view, Intent aggregationInfo, int pageFrom, int viewMode) {
        this.containerView = view;
        this.pageFrom = pageFrom;
        this.viewMode = viewMode;
        //1.解析传入的参数
        parseIntent(aggregationInfo);
    }

    /**
     * Differs from the viewMode constructor only in setting fromDetailPage, which onDataChanged
     * needs together with backToDetail before it routes back to the aggregation detail.
     */
    public UploaderAggregationPresenter(VideoContainerView view, Intent aggregationInfo, int pageFrom, int viewMode, byte b) {
        this.containerView = view;
        this.pageFrom = pageFrom;
        this.viewMode = viewMode;
        //标记从详情页面点入
        fromDetailPage = true;
        //1.解析传入的参数
        parseIntent(aggregationInfo);
    }

    private void parseIntent(Intent aggregationInfo) {
        // With no extras, every field keeps its default: aggregationInput stays null,
        // isAggregationSingle stays false, and the callback is looked up under a null fragment
        // identifier.
        Bundle uploaderBundle = aggregationInfo.getExtras();
        boolean useCache = false;
        int lastEpisode = 0;
        int currentNum = 0;
        if (uploaderBundle != null) {
            forceJumpWithCard = uploaderBundle.getBoolean("uploader_force_jump_with_card", false);
            reqId = uploaderBundle.getString("ugc_req_id");
            //是否推详情
            backToDetail = uploaderBundle.getBoolean("back_to_detail");
            fragmentIdentify = uploaderBundle.getString("uploader_fragment_identify");
            uploaderId = uploaderBundle.getString("uploader_id");
            //是否是单个合集拼盘样式
            isAggregationSingle = uploaderBundle.getBoolean("uploader_fragment_aggregation_single");
            channelId = aggregationInfo.getStringExtra("key_channel_id");
            moduleName = aggregationInfo.getStringExtra("key_module_Name");
            aggregationId = uploaderBundle.getString("single_aggregation_id");
            useCache = uploaderBundle.getBoolean("use_cache");
            String aggregationName = uploaderBundle.getString("single_aggregation_name");
            isFullPlayer = uploaderBundle.getBoolean("is_full_player", false);
            // A missing or empty value leaves the episode number at 0, and an unparsable one gives
            // -1; for example "12" gives 12 and "abc" gives -1. The same rule applies to
            // single_current_num below.
            String needLast = uploaderBundle.getString("single_need_last_episode");
            if (!TextUtils.isEmpty(needLast)) {
                lastEpisode = NumberUtils2.parseIntOrDefault(needLast, -1);
            }
            String current = uploaderBundle.getString("single_current_num");
            if (!TextUtils.isEmpty(current)) {
                currentNum = NumberUtils2.parseIntOrDefault(current, -1);
            }
            String smallVideoId = uploaderBundle.getString("single_video_id");
            currentVideoId = smallVideoId;
            fromType = uploaderBundle.getInt("from", 0);
            hostEntrance = aggregationInfo.getStringExtra("video_detail_host_entrance");
            videoSrc = aggregationInfo.getStringExtra("key_video_src");

            // Built whenever extras exist, even outside single mode, because refreshPage reads its
            // aggregation id to drop cached aggregation data.
            aggregationInput = new AggregationInput(aggregationId, aggregationName, currentNum, 30, 2, 2, lastEpisode);
            aggregationInput.mReqId = this.reqId;
            forceInsertTopThree = uploaderBundle.getBoolean("uploader_force_insert_top_three_video", false);
            followRecentUpdate = uploaderBundle.getBoolean("uploader_follow_recent_update", false);
            // In single mode the presenter supplies its own data source: it registers a loader
            // under the aggregation id, and the lookup below then finds that loader.
            if (isAggregationSingle) {
                //单个合集时注册合集数据加载器
                AggregationDataManager callback = new AggregationDataManager(aggregationInput, smallVideoId, currentNum, fromType, 0, channelId, moduleName, useCache);
                SmallVideoDataRegistry.getInstance().register(aggregationId, callback);
                //记录销毁时需要注销的合集id
                aggregationIdsToUnregister.add(aggregationId);
            }
            this.isInFragment = uploaderBundle.getBoolean("extra_is_in_fragment", false);
        }
        VideoLog.info("UploaderAndAggregationPresenter", "mIsAggregationSingle : " + isAggregationSingle);
        // aggregationInput is non-null here, because isAggregationSingle can only become true
        // inside the extras block that also builds it.
        if (isAggregationSingle) {
            this.dataCallback = SmallVideoDataRegistry.getInstance().getCallback(aggregationInput.mAggregationId);
        } else {
            this.dataCallback = SmallVideoDataRegistry.getInstance().getCallback(this.fragmentIdentify);
        }
        //2.获取数据回调
        if (dataCallback != null) {
            //3.将当前类注册到dataCallback 从dataCallback中拿数据
            dataCallback.addListener(this);
        } else {
            FragmentActivity activity = getHostActivity();
            if (activity != null) {
                EventBus.getDefault().post(new IndexEvent(activity.hashCode()));
            }
        }

    }

    /**
     * True only for viewMode 1 or 3; in these modes shouldFillCover never adds a default
     * aggregation cover.
     */
    final boolean isSimpleMode() {
        boolean simpleMode = viewMode == 1 || viewMode == 3;
        return simpleMode;
    }

    // SmallVideoDetailCallback start
    @Override
    public List getVideoItems() {
        SmallVideoDataCallback dataCallback = this.dataCallback;
        if (dataCallback == null) {
            return null;
        }

        if (containerView == null) {
            return null;
        }

        List initData = dataCallback.getVideos();

        // With no data it shows the refresh view, clears the callback, and sets mShouldDelay so
        // the first type-0 update in single mode is deferred; the returned page list is then
        // empty.
        if (Utils.isEmpty(initData)) {
            initData = Collections.emptyList();
            mShouldDelay = true;
            containerView.showRefreshView();
            getHostActivity();
            VideoLog.info("UploaderAndAggregationPresenter", "getInitData prevLoadData");
            dataCallback.clear();
        }

        pageItems.clear();

        int size = initData.size();
        for (int i = 0; i < size; i++) {
            OnlineVideo item = (OnlineVideo) initData.get(i);
            VideoLog.info("UploaderAndAggregationPresenter", "item : " + item);
            if (item != null) {
                // pageFrom is written onto the source video before the type check, so unsupported
                // videos are changed too even though they get no page.
                item.pageFrom = pageFrom;
                applyEntrance(item);
                if (isSupportedVideo(item)) {
                    // The page index is the position in the source list and not in pageItems, so a
                    // skipped unsupported video leaves a gap; for example, a source list of three
                    // with the middle one skipped gives pages indexed 0 and 2.
                    SmallVideoDetailPageItem pageItem = VideoPlayerConverter.toDetailPageItem(item, i, uploaderId, 3);
                    pageItem.pageType = pageFrom;
                    pageItem.isMuted = isFullPlayer;
                    // likeCount carries viewMode here and in every other page builder in this
                    // class.
                    pageItem.likeCount = viewMode;
                    // The default cover is added only when the page has a cover url, simple mode
                    // is off, and the video's aggregation detail exists but has no cover or an
                    // empty cover url.
                    if (shouldFillCover(pageItem.coverUrl)) {
                        if (pageItem.video != null && pageItem.video.aggregationDetailDTO != null && (pageItem.video.aggregationDetailDTO.aggregationCover == null || StringUtils2.isEmpty(pageItem.video.aggregationDetailDTO.aggregationCover.url))) {
                            Cover cover = new Cover();
                            cover.url = defaultCoverUrl;
                            pageItem.video.aggregationDetailDTO.aggregationCover = cover;
                        }
                    }
                    pageItems.add(pageItem);
                }
            }
        }

        // The callback's count is used directly as a page position. It marks that page as the
        // first one to show, and it is skipped when the count is negative or beyond the last page.
        if (dataCallback.getCount() < pageItems.size() && dataCallback.getCount() >= 0) {
            ((SmallVideoDetailPageItem) pageItems.get(dataCallback.getCount())).isFirst = true;
        }

        // In non-single mode the current id follows the callback's position. An empty list or an
        // out-of-range count throws, and the exception is only logged, so currentVideoId keeps its
        // earlier value.
        try {
            if (!isAggregationSingle) {
                currentVideoId = ((OnlineVideo) dataCallback.getVideos().get(dataCallback.getCount())).getVideoId();
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        return pageItems;
    }

    @Override
    public void onVideoDeleted(ShareBaseConfig shareBaseConfig) {
        if (containerView != null) {
            throw null;
        }
    }

    @Override
    public int indexOfVideo(OnlineVideo onlineVideo) {
        if (Utils.isEmpty(pageItems) || onlineVideo == null) {
            return -1;
        }
        for (int i = 0; i < pageItems.size(); i++) {
            OnlineVideo video = ((SmallVideoDetailPageItem) pageItems.get(i)).video;
            if (TextUtils.equals(onlineVideo.videoId, video.videoId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onPageListLoaded(List list) {

    }

    @Override
    public void onListUpdated(List videos, int type, boolean hasMore) {
        if (containerView == null) {
            return;
        }
        // When both the update and the current pages are empty, the view is asked to refresh and
        // nothing else runs, not even the adapter notification.
        if (Utils.isEmpty(videos) && Utils.isEmpty(pageItems)) {
            if (containerView != null) {
                containerView.onPageRefresh();
            }
            return;
        }
        if (containerView != null && !(mShouldDelay && isAggregationSingle)) {
            containerView.showContentView();
        }

        List list;
        // For pageFrom 203 the batch goes through DuplicateRemovalDataManager first; every later
        // branch works on the filtered list.
        if (pageFrom == 203) {
            list = DuplicateRemovalDataManager.removeDetailDuplicates(videos);
        } else {
            list = videos;
        }

        hasMoreFlag = hasMore;

        // The flag is set on the source videos themselves, so it stays on them in the callback's
        // own list as well.
        if (forceJumpWithCard) {
            for (OnlineVideo video : (List<OnlineVideo>) list) {
                video.isMineWorkFromRecommendUploader = true;
            }
        }

        int size = list.size();
        switch (type) {
            case 0:
                //单个合集且需要延迟时，延迟后再刷新数据
                if (mShouldDelay && isAggregationSingle) {
                    delayedList.clear();
                    delayedList.addAll(list);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mShouldDelay = false;
                            VideoLog.info("UploaderAndAggregationPresenter", "onDataChanged mShouldDelay");
                            onListUpdated(delayedList, 0, hasMoreFlag);
                        }
                    }, 180);
                    return;
                }
                ((ContainPageCallbacks) pagerAdapter).selectPage(-2);

                // A full replace drops all current pages; the selectPage(-2) call above is paired
                // with the selectPage(-1) at the end of the method.
                pageItems.clear();
                itemCache.clear();

                for (int i = 0; i < size; i++) {
                    OnlineVideo video = (OnlineVideo) list.get(i);
                    applyEntrance(video);
                    if (isSupportedVideo(video)) {
                        SmallVideoDetailPageItem p9 = VideoPlayerConverter.toDetailPageItem(video, i, uploaderId, 3);
                        p9.pageType = pageFrom;
                        p9.isMuted = isFullPlayer;
                        p9.likeCount = viewMode;
                        if (shouldFillCover(p9.coverUrl)) {
                            if (p9.video != null && p9.video.aggregationDetailDTO != null && (p9.video.aggregationDetailDTO.aggregationCover == null || StringUtils2.isEmpty(p9.video.aggregationDetailDTO.aggregationCover.url))) {
                                Cover cover = new Cover();
                                cover.url = defaultCoverUrl;
                                p9.video.aggregationDetailDTO.aggregationCover = cover;
                            }
                        }
                        if (p9.video != null) {
                            p9.video.pageFrom = pageFrom;
                        }
                        pageItems.add(p9);
                    }
                }

                //单个合集、强制插入前三或关注最近更新时，回调当前选中位置
                if (isAggregationSingle || forceInsertTopThree
                        || followRecentUpdate) {
                    containerView.onSmallVideoSelectCallback(dataCallback.getCount(), true, false);
                }
                break;
            case 1:
                // The new batch is put in front of any batches already queued, so the newest
                // loaded videos come first. Nothing shows until selectPage applies the queue, and
                // onLoadStart discards it.
                prependList.addAll(0, list);
                break;
            case 2:
                // Page indexes continue from the callback's full list, assuming the batch sits at
                // its end; for example, 25 videos in the callback with 5 new ones start at 20.
                int startIndex1 = dataCallback.getVideos().size() - size;
                for (int i = 0; i < size; i++) {
                    OnlineVideo video = (OnlineVideo) list.get(i);
                    applyEntrance(video);
                    if (isSupportedVideo(video)) {
                        SmallVideoDetailPageItem p11 = VideoPlayerConverter.toDetailPageItem(video, startIndex1 + i, uploaderId, 3);
                        // A video whose id already belongs to a page is skipped, so repeated
                        // appends of the same batch add no duplicates. Pages with a null id never
                        // count as a match.
                        boolean contains = false;
                        for (SmallVideoDetailPageItem page : (List<SmallVideoDetailPageItem>) pageItems) {
                            if (page.resolveVideoId() != null && page.resolveVideoId().equals(p11.resolveVideoId())) {
                                contains = true;
                            }
                        }
                        if (!contains) {
                            p11.pageType = pageFrom;
                            p11.isMuted = isFullPlayer;
                            p11.likeCount = viewMode;
                            if (shouldFillCover(p11.coverUrl)) {
                                if (p11.video != null && p11.video.aggregationDetailDTO != null && (p11.video.aggregationDetailDTO.aggregationCover == null || StringUtils2.isEmpty(p11.video.aggregationDetailDTO.aggregationCover.url))) {
                                    Cover cover = new Cover();
                                    cover.url = defaultCoverUrl;
                                    p11.video.aggregationDetailDTO.aggregationCover = cover;
                                }
                            }

                            if (p11.video != null) {
                                p11.video.pageFrom = pageFrom;
                            }
                            pageItems.add(p11);
                        }
                    }
                }
                break;
            case 4:
                // Unlike type 1, the queued batch is applied at once by selectPage(-1, true).
                // Pull-to-refresh then stays enabled only while the callback is empty.
                prependList.addAll(0, list);
                containerView.setSwipeToPullLayout(null);
                selectPage(-1, true);
                if (containerView.getSwipeToPullLayout() != null) {
                    containerView.getSwipeToPullLayout().setRefreshEnabled(dataCallback.isEmpty());
                }
                break;
            case 6:
                ((ContainPageCallbacks) pagerAdapter).selectPage(-2);
                // Each supported video replaces the first page with the same id and keeps that
                // page's position, but the new page's index is its position in the batch. Videos
                // with no matching page are dropped.
                int newSize = pageItems.size();
                for (int i1 = 0; i1 < size; i1++) {
                    OnlineVideo video = (OnlineVideo) list.get(i1);
                    if (isSupportedVideo(video)) {
                        for (int i = 0; i < newSize; i++) {
                            SmallVideoDetailPageItem page = (SmallVideoDetailPageItem) pageItems.get(i);
                            if (page != null && page.resolveVideoId() != null
                                    && page.resolveVideoId().equals(video.getVideoId())) {
                                applyEntrance(video);
                                SmallVideoDetailPageItem newPage = VideoPlayerConverter.toDetailPageItem(video, i1, uploaderId, 3);
                                newPage.pageType = pageFrom;
                                newPage.isMuted = isFullPlayer;
                                newPage.likeCount = viewMode;
                                if (shouldFillCover(newPage.coverUrl)) {
                                    if (newPage.video != null && newPage.video.aggregationDetailDTO != null && (newPage.video.aggregationDetailDTO.aggregationCover == null || StringUtils2.isEmpty(newPage.video.aggregationDetailDTO.aggregationCover.url))) {
                                        Cover cover = new Cover();
                                        cover.url = defaultCoverUrl;
                                        newPage.video.aggregationDetailDTO.aggregationCover = cover;
                                    }
                                }
                                if (newPage.video != null) {
                                    newPage.video.pageFrom = pageFrom;
                                }
                                pageItems.set(i, newPage);
                                break;
                            }
                        }
                    }
                }
                OnlineVideo video;
                int currentIndex;
                // After the replacements, the page at the callback's position is reported as the
                // current video. An out-of-range position reports null, and the adapter is told
                // the matching id, or null.
                if (dataCallback == null) {
                    currentIndex = -1;
                } else {
                    currentIndex = dataCallback.getCount();
                }
                if (!Utils.isEmpty(pageItems) && currentIndex >= 0 && currentIndex < pageItems.size()) {
                    SmallVideoDetailPageItem item = (SmallVideoDetailPageItem) pageItems.get(currentIndex);
                    video = item == null ? null : item.video;
                } else {
                    video = null;
                }
                String lastVid2 = video == null ? null : video.getVideoId();
                containerView.onVideoChanged(video);
                ((SmallVideoDetailViewAdapter) pagerAdapter).updateVideoPosition(lastVid2, -1);
                break;
        }

        // Shared tail for every type that gets this far: it resets the load footer, notifies the
        // adapter, and may move the pager.
        containerView.setSwipeToLoadLayout(null);
        //刷新播放页面
        long startTime = System.currentTimeMillis();
        pagerAdapter.notifyDataSetChanged();
        // In single mode, a full replace or an append jumps to the callback's position without
        // animation. Otherwise forceInsertTopThree triggers one such jump and is then cleared.
        if (isAggregationSingle && dataCallback != null
                && (type == 0 || type == 2)) {
            //数据改变后，跳到播放位置
            containerView.setViewPagerCurrentItem(dataCallback.getCount(), false);
        } else if (forceInsertTopThree) {
            if (dataCallback != null) {
                forceInsertTopThree = false;
                containerView.setViewPagerCurrentItem(dataCallback.getCount(), false);
            }

        }
        // The logged time covers only the adapter notification and the jump.
        long currentTime = System.currentTimeMillis();
        VideoLog.debugFormat("UploaderAndAggregationPresenter",
                "onDataChanged cost %s ms", String.valueOf(currentTime - startTime)
                + "---type: " + type);

        ((ContainPageCallbacks) pagerAdapter).selectPage(-1);
        containerView.onPageVisible();
    }


    @Override
    public void onLoadStart() {
        if (Utils.isEmpty(prependList)) {
            return;
        }
        prependList.clear();
    }

    /**
     * For example, a non-empty cover url with viewMode 0 gives true, and the same url with
     * viewMode 3 gives false.
     */
    private boolean shouldFillCover(String url) {
        return !TextUtils.isEmpty(url) && !isSimpleMode();
    }


    @Override
    public void onDataChanged() {

        if (containerView == null) {
            return;
        }

        if (!isAggregationSingle) {
            return;
        }

        if (Utils.isEmpty(pageItems)) {
            return;
        }

        int currentPosition = containerView.getViewPagerCurrentItem();
        String currentVideoId = null;
        if (currentPosition >= 0 && currentPosition < pageItems.size()) {
            SmallVideoDetailPageItem pageItem = (SmallVideoDetailPageItem) pageItems.get(currentPosition);
            currentVideoId = pageItem.resolveVideoId();
            EventBus.getDefault().post(
                    new AggregationIdHolder(currentVideoId));
        }

        // Routing needs both flags: backToDetail from the extras, and fromDetailPage from the byte
        // constructor. The route carries aggregationId as its aggregation_id query parameter.
        if (backToDetail && fromDetailPage) {
            FragmentActivity activity = getHostActivity();
            Uri.Builder builder = Uri.parse(RouterUrls.UGC_AGGREGATION_DETAIL).buildUpon();
            builder.appendQueryParameter("aggregation_id", String.valueOf(aggregationId));
            RouterDispatcher.openUri(activity, builder.build().toString());
        }

    }

    @Override
    public void refreshPage() {

        if (pageItems != null) pageItems.clear();
        if (pagerAdapter != null) ((ContainPageCallbacks) pagerAdapter).clearAll();
        if (dataCallback != null) {
            dataCallback.removeListener(this);
        }

        if (aggregationInput != null) {
            AggregationVideoDataManager callback = AggregationVideoDataManager.getInstance();
            String mAggregationId = aggregationInput.mAggregationId;
            if (callback.aggregationData.containsKey(mAggregationId)) {
                callback.aggregationData.remove(mAggregationId);
            }
        }
        if (!Utils.isEmpty(aggregationIdsToUnregister)) {
            for (String id : (List<String>) aggregationIdsToUnregister) {
                SmallVideoDataRegistry.getInstance().unregister(id);
            }
        }

    }

    @Override
    public void onPageSelected(int type) {

        if (containerView == null) {
            return;
        }

        switch (type) {
            case 0: {
                ToastUtils.showCenterResourceToast(R.string.vv_base_not_more);
                containerView.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_not_more));
            }
            break;
            case 4: {
                containerView.setSwipeToPullLayout(null);
            }
            break;
            case 2: {
                String text = ResourceUtils.getString(pageFrom == 203
                        ? R.string.load_more_footer_no_data_follow_recent
                        : R.string.vv_base_not_more);
                containerView.setSwipeToLoadLayout(text);
            }
            break;
        }
    }



    @Override
    public void onPageReleased(int type) {
        if (containerView == null) {
            return;
        }

        switch (type) {
            case 0: {
                containerView.setSwipeToLoadLayout(ResourceUtils.getString(R.string.pull_to_refresh_header_fail));
                containerView.showErrorPageView(-1);
            }
            break;
            case 1:
            case 4: {
                containerView.setSwipeToPullLayout(null);
            }
            break;
            case 2: {
                containerView.setSwipeToLoadLayout(ResourceUtils.getString(R.string.load_more_footer_fail));
            }
            break;
        }
        containerView.setSwipeToPullLayout(null);
    }

    @Override
    public void onRefreshed(boolean full) {
        // Stored only; pages built from now on get this value as isMuted, and existing pages keep
        // theirs.
        this.isFullPlayer = full;
    }

    @Override
    public void setPageIndex(int position) {
        if (dataCallback == null) {
            return;
        }
        if (position == 0) {
            getHostActivity();
            dataCallback.clear();
        } else if (dataCallback.hasMore()) {
            dataCallback.reload();
        } else if (containerView == null) {
            return;
        } else {
            String text = ResourceUtils.getString(pageFrom == 203
                    ? R.string.load_more_footer_no_data_follow_recent
                    : R.string.vv_base_not_more);
            containerView.setSwipeToLoadLayout(text);
        }
    }

    @Override
    public void selectPage(int currentPageIndex, boolean position) {
        if (Utils.isEmpty(prependList)) {
            return;
        }
        ((ContainPageCallbacks) pagerAdapter).selectPage(-2);
        int size = prependList.size();
        int added = 0;
        for (int i = size - 1; i >= 0; i--) {
            OnlineVideo video = (OnlineVideo) prependList.get(i);
            applyEntrance(video);
            if (isSupportedVideo(video)) {
                // Built with index 0, since the renumbering loop below assigns the real positions.
                SmallVideoDetailPageItem pageItem = VideoPlayerConverter.toDetailPageItem(video, 0, uploaderId, 3);
                pageItem.pageType = pageFrom;
                pageItem.isMuted = isFullPlayer;
                pageItem.likeCount = viewMode;
                if (shouldFillCover(pageItem.coverUrl)) {
                    if (pageItem.video != null && pageItem.video.aggregationDetailDTO != null && (pageItem.video.aggregationDetailDTO.aggregationCover == null || StringUtils2.isEmpty(pageItem.video.aggregationDetailDTO.aggregationCover.url))) {
                        Cover cover = new Cover();
                        cover.url = defaultCoverUrl;
                        pageItem.video.aggregationDetailDTO.aggregationCover = cover;
                    }
                }
                pageItems.add(0, pageItem);
                added++;
            }
        }
        for (int i = 0; i < pageItems.size(); i++) {
            ((SmallVideoDetailPageItem) pageItems.get(i)).index = i;
        }
        pagerAdapter.notifyDataSetChanged();
        // The selection moves by the number of prepended videos, so the same page stays in view.
        // For example, page 2 with 5 prepended becomes 7. The shift counts only the items in
        // prependList that were added as pages.
        containerView.setViewPagerCurrentItem(currentPageIndex + added, position);
        ((ContainPageCallbacks) pagerAdapter).selectPage(-1);
        // Cleared only after a successful apply, so an empty queue leaves it untouched and returns
        // before any adapter call.
        prependList.clear();
    }

    @Override
    public int getCurrentPage() {
        // The callback's count serves as the current page, and -1 means there is no callback.
        if (dataCallback != null) {
            return dataCallback.getCount();
        }
        return -1;
    }

    @Override
    public void onPageSelectedAt(int i) {
        // The page position is forwarded unchanged to the callback's removeAt.
        if (dataCallback != null) {
            dataCallback.removeAt(i);
        }
    }

    /**
     * Active while a container view is attached; onPageResume lets go of it.
     */
    boolean isActive() {
        return containerView != null;
    }

    @Override
    public void onPageResume() {
        containerView = null;
    }

    @Override
    public void onDialogAction(AggregationPosition action) {
        FragmentActivity activity = getHostActivity();
        if (activity == null) return;
        if (activity.hashCode() != action.position) {
            return;
        }
        String aggregationId = action.aggregationId;
        if (dataCallback == null) {
            return;
        }
        if (isAggregationEmpty(aggregationId)) {
            return;
        }
        reloadAggregation(aggregationId);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFilterChanged(AggregationSwitchEvent aggregationSwitchEvent) {
        if (containerView == null) {
            return;
        }
        FragmentActivity activity = getHostActivity();
        if (activity == null) return;
        if (activity.hashCode() != aggregationSwitchEvent.hostHash) {

            return;
        }
        String currentVideoId1 = aggregationSwitchEvent.videoId;
        String aggregationId = aggregationSwitchEvent.aggregationId;
        if (dataCallback == null) {
            return;
        }
        if (isAggregationEmpty(aggregationId)) {
            return;
        }
        dataCallback.onRefresh();
        reloadAggregation(aggregationId);
        containerView.setPreloadEnable(true);
        int index = -1;
        // When the event's video id is null or is not among the rebuilt pages, index stays -1 and
        // the selection block is skipped.
        for (int i = 0; i < pageItems.size(); i++) {
            if (currentVideoId1 != null
                    && currentVideoId1.equals(((SmallVideoDetailPageItem) pageItems.get(i)).resolveVideoId())) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index < pageItems.size()) {
            ((ContainPageCallbacks) pagerAdapter).selectPage(-2);
            ((ContainPageCallbacks) pagerAdapter).setPages(pageItems);
            // The found page is handed to the callback's removeAt and marked as first, so the
            // pager opens on it after the notification.
            dataCallback.removeAt(index);
            ((SmallVideoDetailPageItem) pageItems.get(index)).isFirst = true;
            pagerAdapter.notifyDataSetChanged();
            containerView.setViewPagerCurrentItem(index, false);
            ((ContainPageCallbacks) pagerAdapter).selectPage(-1);
        }
    }

    @Override
    public void onPageScrolled(int position) {
        if (dataCallback == null) {
            return;
        }
        if (dataCallback.isEmpty()) {
            dataCallback.selectIndex(position);
            return;
        }
        if (containerView == null) {
            return;
        }
        containerView.setSwipeToPullLayout(null);
    }

    @Override
    public void bindPageItem(DetailedEvent pageItem, int currentIndex) {
        if (!pageItem.checked) {
            return;
        }

        int count;
        if (pagerAdapter == null) {
            count = 0;
        } else {
            count = pagerAdapter.getCount();
        }

        if (count <= 1 || currentIndex + 1 >= count) {
            return;
        }

        if (pagerAdapter != null) {
            ((ContainPageCallbacks) pagerAdapter).removePageAt(currentIndex + 1);
        }
    }


    @Override
    public PagerAdapter getPagerAdapter() {
        final Activity activity = getHostActivity();
        pagerAdapter = new SmallVideoDetailViewAdapter(activity, pageItems,
                isAggregationSingle, "other", "");
        ((SmallVideoDetailViewAdapter) pagerAdapter).onlineVideoListener = new ActionCallback() {
            @Override
            public void invoke() {
                loadMoreForActivity(activity);
            }
        };
        // Play info is released through the adapter class before currentVideoId is passed to the
        // new adapter's removeVideo.
        SmallVideoDetailViewAdapter.releasePlayInfo();
        ((ContainPageCallbacks) pagerAdapter).removeVideo(currentVideoId);
        // Preload mode is 3 only when fromType is 1302, and 0 otherwise; scrolling is enabled only
        // when the extras mark the presenter as hosted in a fragment.
        int preloadMode = 0;
        if (fromType == 1302) {
            preloadMode = 3;
        }
        ((ContainPageCallbacks) pagerAdapter).preloadPage(preloadMode);
        ((ContainPageCallbacks) pagerAdapter).setScrollEnabled(isInFragment);
        return pagerAdapter;
    }


    private void loadMoreForActivity(Activity activity) {
        // Load-more needs both a callback and the activity captured in getPagerAdapter; if the
        // view was not attached to an activity then, requests are ignored.
        if (dataCallback != null && activity != null) {
            activity.hashCode();
            dataCallback.onLoadMore();
        }
    }

    /**
     * Only video types 1 and 13 become pages; every builder in this class skips other types. The
     * video must be non-null.
     */
    private static boolean isSupportedVideo(OnlineVideo video) {
        return video.getType() == 1
                || video.getType() == 13;
    }

    private void applyEntrance(OnlineVideo video) {
        if (video == null) {
            return;
        }
        // Overwrites both fields on each call, so a video shared by several lists carries the
        // values of the last presenter that touched it.
        video.hostEntrance = this.hostEntrance;
        video.src = videoSrc;
    }


    /**
     * Replaces the callback's videos and rebuilds pageItems from the valid cached items of the
     * aggregation, with the same per-page settings as getVideoItems. It does not notify the
     * adapter; its callers do that.
     */
    private void reloadAggregation(String aggregationId) {
        List mSmallVideoList = AggregationVideoDataManager.getInstance().toOnlineVideos(AggregationVideoDataManager.getInstance().getValidItems(aggregationId));
        dataCallback.setVideos(mSmallVideoList);
        pageItems.clear();

        for (int i = 0; i < mSmallVideoList.size(); i++) {
            OnlineVideo item = (OnlineVideo) mSmallVideoList.get(i);
            VideoLog.info("UploaderAndAggregationPresenter",
                    "updateSmallVideo item : " + item);
            if (item != null) {
                applyEntrance(item);
                if (isSupportedVideo(item)) {
                    SmallVideoDetailPageItem pageItem = VideoPlayerConverter.toDetailPageItem(item, i, uploaderId, 3);
                    pageItem.pageType = pageFrom;
                    pageItem.isMuted = isFullPlayer;
                    pageItem.likeCount = viewMode;
                    if (shouldFillCover(pageItem.coverUrl)) {
                        if (pageItem.video != null && pageItem.video.aggregationDetailDTO != null && (pageItem.video.aggregationDetailDTO.aggregationCover == null
                                || StringUtils2.isEmpty(pageItem.video.aggregationDetailDTO.aggregationCover.url))) {
                            Cover cover = new Cover();
                            cover.url = defaultCoverUrl;
                            pageItem.video.aggregationDetailDTO.aggregationCover = cover;
                        }
                    }
                    pageItems.add(pageItem);
                }
            }
        }
        VideoLog.info("UploaderAndAggregationPresenter", "mSmallVideoList : " + pageItems.size());
    }


    /**
     * Runs the same conversion as reloadAggregation and reports true when it gives no videos,
     * which makes both event handlers return early.
     */
    private static boolean isAggregationEmpty(String aggregationId) {
        List mSmallVideoList = AggregationVideoDataManager.getInstance().toOnlineVideos(AggregationVideoDataManager.getInstance().getValidItems(aggregationId));
        return mSmallVideoList.size() == 0;
    }

    /**
     * Resolves the host from the view: an activity view is returned as is, and a fragment view
     * gives its activity, which is null while the fragment is detached. Any other view, or none,
     * gives null.
     */
    private FragmentActivity getHostActivity() {
        if (containerView instanceof FragmentActivity) {
            return (FragmentActivity) containerView;
        } else if (containerView instanceof Fragment) {
            return ((Fragment) containerView).getActivity();
        }
        return null;
    }

    @Override
    public String getPageTitle() {
        if (dataCallback == null) {
            return null;
        }
        if (dataCallback.hasMore()) {
            return null;
        }
        if (containerView == null) {
            return null;
        }
        String text = ResourceUtils.getString(pageFrom == 203
                ? R.string.load_more_footer_no_data_follow_recent
                : R.string.vv_base_not_more);
        return text;
    }

}
