/*
 * Keeps an ordered list of aggregation videos for a small-video detail screen, fills it from a
 * local cache at construction, and extends or replaces it through three network loaders that share
 * one AggregationInput. Each public request writes a cursor and pull type into that input and
 * starts a loader. The loader's success callback converts the response with OnlineVideoConverter,
 * updates the has-more flags, edits the list, writes it back to a cache chosen by sourceType and
 * notifies the registered listeners. Within this class, the loading flag that guards appends and
 * prepends is cleared only when the newer loader answers with pull type 1 or 2, or when any loader
 * fails.
 */
package com.quadedor.vv.aggregation.dataloader;

import android.text.TextUtils;

import com.quadedor.vv.aggregation.RecommendAggregationVideoDataManager;
import com.quadedor.vv.aggregation.dialog.AggregationVideoDataManager;
import com.quadedor.vv.aggregation.net.AggregationVideosModel;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.smallvideo.SmallVideoDataCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailCallback;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Answers the SmallVideoDataCallback contract by delegating to the list and flags below; several
 * interface methods map onto fields as noted at each one, so callers rely on that mapping rather
 * than on the method names.
 */
public final class AggregationDataManager implements SmallVideoDataCallback {

    /**
     * Position of the focused video in videos, set by removeAt and locateCurrentIndex and read
     * back through getCount; it keeps its previous value when no video matches.
     */
    private int currentIndex;

    /**
     * Guards reload and selectIndex against overlapping requests; clear, removeById and
     * loadTwoWayAt neither check nor set it.
     */
    private boolean loading;

    /**
     * Loader whose success replaces the whole list and reports load type 0; started by clear.
     */
    private Model olderLoader;

    /**
     * Paging loader: a response with pull type 2 is appended at the end, and one with pull type 1
     * is inserted at the front; started by reload and selectIndex.
     */
    private Model newerLoader;

    /**
     * Loader for pull type 3 requests around a cursor; success replaces the list and reports load
     * type 5.
     */
    private Model twoWayLoader;

    private List extraVideos = new ArrayList();

    /**
     * Whether the server reports more items beyond the end of the list; returned by hasMore.
     */
    boolean hasMoreOlder;

    /**
     * Whether more items exist before the start of the list; starts true and is returned by
     * isEmpty.
     */
    boolean hasMoreNewer = true;

    private AggregationInput input;

    int sceneType;

    private boolean cacheEnabled;

    /**
     * Selects the cache: 1 or 2 use the recommend manager keyed by aggregation id, 3 uses the same
     * manager with the card tag suffix, and any other value uses the aggregation manager.
     */
    private int sourceType;

    /**
     * Load type reported to listeners for a prepend; it defaults to 1 and is overwritten by the
     * value passed to selectIndex.
     */
    int pullType = 1;

    private int cursor;

    private String targetVideoId;

    private int currentNum;

    String categoryId;

    String moduleName;

    /**
     * Shared list handed out by getVideos; setVideos and the loaders mutate this instance in place
     * rather than replacing it, so a reference obtained earlier keeps seeing updates.
     */
    List videos = new ArrayList();

    /**
     * Registered SmallVideoDetailCallback instances; every iteration and change happens under a
     * lock on this list.
     */
    private final List listeners = new ArrayList();

    /**
     * Delegates with no module name and caching off, so for sourceType 0 loadCachedVideos returns
     * at once and the list starts empty.
     */
    public AggregationDataManager(AggregationInput input, String targetVideoId, int currentNum, int sceneType, int sourceId, String categoryId) {
        this(input, targetVideoId, currentNum, sceneType, sourceId, categoryId, null, false);
    }

    /**
     * Copies list into the existing videos instance; the cursor, flags and currentIndex are left
     * as they were.
     */
    @Override
    public final void setVideos(List list) {
        if (this.videos == null) {
            this.videos = new ArrayList();
        }
        this.videos.clear();
        this.videos.addAll(list);
    }

    @Override
    public final List getVideos() {
        return this.videos;
    }

    /**
     * Calls onLoadStart on each listener; no request is sent here.
     */
    @Override
    public final void onRefresh() {
        synchronized (listeners) {
            for (SmallVideoDetailCallback listener : (List<SmallVideoDetailCallback>)listeners) {
                listener.onLoadStart();
            }
        }
    }

    /**
     * Reports hasMoreNewer, not whether videos has entries.
     */
    @Override
    public final boolean isEmpty() {
        return this.hasMoreNewer;
    }

    /**
     * Re-requests from the cursor captured at construction with pull type 2 through olderLoader,
     * whose success replaces the list. Only cursor and pull type are written, so mNeedLastEposide
     * keeps whatever value the previous request left on input.
     */
    @Override
    public final void clear() {
        input.setCursor(cursor);
        input.mPullType = 2;
        olderLoader.load(input, -1);
    }

    /**
     * Prepares the shared input for a paging request; mNeedLastEposide is reset to 0 each time.
     */
    private void setCursorAndPullType(int cursor , int pullType){
        input.setCursor(cursor);
        input.mPullType = pullType;
        input.mNeedLastEposide = 0;
    }

    /**
     * Requests items after the largest cached cursor with pull type 2, so newerLoader appends them
     * at the end. For example, with sourceType 3 the cursor comes from the key made of the
     * aggregation id plus the card tag suffix. Returns at once while another paging request is
     * loading.
     */
    @Override
    public final void reload() {
        if (loading) {
            return;
        }
        setLoading(true);
        int cursor = -1;
        if (sourceType == 1 || sourceType == 2) {
            cursor = RecommendAggregationVideoDataManager.getInstance().getMaxCursor(input.mAggregationId);
        } else if (sourceType == 3) {
            cursor = RecommendAggregationVideoDataManager.getInstance().getMaxCursor(input.mAggregationId + "_aggregation_card_tag");
        } else {
            cursor = AggregationVideoDataManager.getInstance().getMaxCursor(input.mAggregationId);
        }
        setCursorAndPullType(cursor, 2);
        newerLoader.load(input, 1);

    }

    /**
     * Requests items before the smallest cached cursor with pull type 1, so newerLoader inserts
     * them at the front. The argument is stored in pullType and later passed to listeners as the
     * load type of this and any later prepend; a call ignored because of loading leaves pullType
     * unchanged.
     */
    @Override
    public final void selectIndex(int index) {
        if (loading) {
            return;
        }
        setLoading(true);
        int cursor = -1;
        if (sourceType == 1 || sourceType == 2) {
            cursor = RecommendAggregationVideoDataManager.getInstance().getMinCursor(input.mAggregationId);
        } else if (sourceType == 3) {
            cursor = RecommendAggregationVideoDataManager.getInstance().getMinCursor(input.mAggregationId + "_aggregation_card_tag");
        } else {
            cursor = AggregationVideoDataManager.getInstance().getMinCursor(input.mAggregationId);
        }
        setCursorAndPullType(cursor, 1);
        this.pullType = index;
        newerLoader.load(input, 1);
    }

    /**
     * Sets the followed value on every video whose uploader id matches userId, so several videos
     * by one uploader change together; does nothing on an empty list.
     */
    @Override
    public final void setVideoStatus(String userId, int followed) {
        if (!Utils.isEmpty(this.videos)) {
            Iterator<OnlineVideo> iterator = videos.iterator();

            while (iterator.hasNext()) {
                OnlineVideo video = iterator.next();
                if (TextUtils.equals(userId, video.getUserId())) {
                    video.setFollowed(followed);
                }
            }
        }
    }

    /**
     * Returns currentIndex rather than the size of videos.
     */
    @Override
    public final int getCount() {
        return this.currentIndex;
    }

    /**
     * Only records the given position as currentIndex; nothing is removed from videos.
     */
    @Override
    public final void removeAt(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Ignores videoId and reissues a pull type 3 request from the constructor's cursor, which
     * replaces the list on success.
     */
    @Override
    public final void removeById(String videoId) {
        input.setCursor(cursor);
        input.mPullType = 3;
        twoWayLoader.load(input, -1);
    }

    @Override
    public final void removeListener(SmallVideoDetailCallback listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public final void addListener(SmallVideoDetailCallback listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Linear search that matches only entries whose type is 1, so a video of another type with the
     * same id yields -1; the first match wins.
     */
    @Override
    public final int indexOfVideo(String videoId) {
        int size = videos.size();
        for (int i = 0; i < size; ++i) {
            OnlineVideo video = (OnlineVideo) videos.get(i);
            if (video.getType() == 1 && videoId.equals(video.getVideoId())) {
                VideoLog.info("UploaderSmallVideoAggregationListDataManager", "Position in list page is " + String.valueOf(i));
                return i;
            }
        }
        return -1;
    }

    /**
     * Passes the response's landscape flag to each listener's onRefreshed; the loaders call it
     * before notifyDataLoaded, so listeners learn the orientation before they receive the new
     * list.
     */
    private void notifyLoadingChanged(boolean landscape) {
        synchronized (listeners) {
            for (SmallVideoDetailCallback listener : (List<SmallVideoDetailCallback>)listeners) {
                listener.onRefreshed(landscape);
            }
        }
    }

    /**
     * Writes the list to the recommend cache only when it is non-empty and at least as long as
     * what is stored. With 20 cached and 15 here the write is skipped; with 20 and 20 it replaces
     * the stored list.
     */
    private void cacheVideos(String key) {
        if (Utils.isEmpty(this.videos)) {
            return;
        }
        if (RecommendAggregationVideoDataManager.getInstance().getVideos(key).size() > this.videos.size()) {
            return;
        }
        RecommendAggregationVideoDataManager.getInstance().putVideos(key, this.videos);
    }

    /**
     * Appends the aggregation manager's valid cached items for this aggregation and tags each with
     * the scene. When categoryId is set, each also gets a parsed category (-1 if it is not a
     * number) and the module name. The starting video is then located.
     */
    private void loadCachedVideos() {
        if (!cacheEnabled) {
            return;
        }
        List aggregationVideosBeanList =
                AggregationVideoDataManager.getInstance().getValidItems(input.mAggregationId);
        List onlineVideos = AggregationVideoDataManager.getInstance().toOnlineVideos(aggregationVideosBeanList);
        for (OnlineVideo video : (List<OnlineVideo>) onlineVideos) {
            video.sceneType = sceneType;
            if (!StringUtils2.isEmpty(categoryId)) {
                video.categoryId = NumberUtils2.parseIntOrDefault(categoryId, -1);
                video.moduleName = moduleName;
            }
        }
        if (this.videos == null) {
            this.videos = new ArrayList();
        }
        this.videos.addAll(onlineVideos);
        this.locateCurrentIndex();
    }

    /**
     * A non-null targetVideoId takes precedence, and currentNum is consulted only when the id is
     * null and currentNum is positive. For example, with targetVideoId null and currentNum 3, the
     * first video whose currentNum is 3 is selected. Null entries are skipped.
     */
    private void locateCurrentIndex() {
        if (Utils.isEmpty(this.videos)) {
            return;
        }
        int i;
        OnlineVideo video;
        if (this.targetVideoId != null) {
            for (i = 0; i < this.videos.size(); ++i) {
                video = (OnlineVideo) this.videos.get(i);
                if (video != null && this.targetVideoId.equals(video.getVideoId())) {
                    this.currentIndex = i;
                    break;
                }
            }
        } else if (this.currentNum > 0) {
            for (i = 0; i < this.videos.size(); ++i) {
                video = (OnlineVideo) this.videos.get(i);
                if (video != null && this.currentNum == video.currentNum) {
                    this.currentIndex = i;
                    break;
                }
            }
        }
    }

    @Override
    public final boolean hasMore() {
        return this.hasMoreOlder;
    }

    /**
     * Each listener gets two calls: onListUpdated with the single flag passed in, then
     * onListAppended with both current has-more flags, which the caller must update before
     * calling.
     */
    final void notifyDataLoaded(List modules, int loadType, boolean hasMore) {
        synchronized (listeners) {
            for (SmallVideoDetailCallback listener : (List<SmallVideoDetailCallback>)listeners) {
                listener.onListUpdated(modules, loadType, hasMore);
                listener.onListAppended(modules, loadType, hasMoreOlder, hasMoreNewer);
            }
        }
    }

    /**
     * Package-visible so the loader callbacks can clear the flag; each change is also logged.
     */
    final void setLoading(boolean loading) {
        this.loading = loading;
        VideoLog.debug("UploaderSmallVideoAggregationListDataManager", "Set loading is " + String.valueOf(loading));
    }

    /**
     * Like removeById, but with an explicit cursor; it neither checks nor sets loading.
     */
    public final void loadTwoWayAt(int cursor) {
        input.setCursor(cursor);
        input.mPullType = 3;
        twoWayLoader.load(input, -1);
    }

    /**
     * Used when a paging response converts to no videos; each listener's onPageSelected receives
     * the load type, 2 for an append or pullType for a prepend.
     */
    final void notifyLoadFailed(int loadType) {
        List lock = this.listeners;
        synchronized (lock) {
            for (SmallVideoDetailCallback listener : (List<SmallVideoDetailCallback>)listeners) {
                listener.onPageSelected(loadType);
            }
        }
    }

    /**
     * Sources 1, 2 and 3 go through cacheVideos and its size check; other sources convert the full
     * list to detail items and overwrite the stored list unconditionally.
     */
    final void saveToCache() {
        if (sourceType == 1 || sourceType == 2) {
            cacheVideos(input.mAggregationId);
        } else if (sourceType == 3){
            cacheVideos(input.mAggregationId + "_aggregation_card_tag");
        } else {
            List mAggregationVideos =
                    AggregationVideoDataManager.getInstance().toDetailItems(videos);
            AggregationVideoDataManager.getInstance().setAggregationList(input.mAggregationId, mAggregationVideos);
        }
    }

    /**
     * Captures the arguments, preloads the list from a cache and builds the three loaders; no
     * request is sent until a public load method is called.
     */
    public AggregationDataManager(
        AggregationInput input,
        String id,
        int currentNum,
        int type,
        int sourceType,
        String categoryId,
        String moduleName,
        boolean cacheEnabled
    ) {
        this.input = input;
        // The starting cursor is captured once; clear and removeById always reuse it, while
        // loadTwoWayAt takes an explicit one.
        cursor = input.mCursor;
        targetVideoId = id;
        this.currentNum = currentNum;
        sceneType = type;
        this.cacheEnabled = cacheEnabled;
        this.sourceType = sourceType;
        this.categoryId = categoryId;
        this.moduleName = moduleName;
        // Only source 0 with caching on, or source 3, starts with videos. The source 3 prefill
        // does not locate the current index, so currentIndex stays 0.
        if (sourceType == 0){
            loadCachedVideos();
        } else if (sourceType == 3){
            List mVideo = RecommendAggregationVideoDataManager.getInstance().getVideos(input.mAggregationId + "_aggregation_card_tag");
            if (videos == null) {
                videos = new ArrayList<>();
            }
            videos.addAll(mVideo);
        }

        olderLoader = new CommonModel(new LoadingCallback() {
            @Override
            public final boolean isActive() {
                return true;
            }

            @Override
            public final void onSuccess(Object mAggregationVideosBean, int extra) {
                AggregationDetailOutput.AggregationVideosBean mAggregationVideosBean22 = (AggregationDetailOutput.AggregationVideosBean) mAggregationVideosBean;
                try {
                    VideoMeta videoMeta = new VideoMeta();
                    // Metadata attached to each converted video: the scene, the request id and the
                    // model's latest trace values, plus category and module only when categoryId
                    // is set.
                    videoMeta.pageIndex = 2;
                    videoMeta.channelType = sceneType;
                    videoMeta.location = input.mReqId;
                    videoMeta.authorId = AggregationVideosModel.getInstance().realReqId;
                    videoMeta.source = AggregationVideosModel.getInstance().serverTraceId;
                    videoMeta.cursor = AggregationVideosModel.getInstance().lastUrl;
                    if (!StringUtils2.isEmpty(categoryId)) {
                        videoMeta.sourceType = NumberUtils2.parseIntOrDefault(categoryId, -1);
                        videoMeta.title = moduleName;
                    }

                    List<OnlineVideo> onlineModules = OnlineVideoConverter.convertVideoList(mAggregationVideosBean22.mVideos, videoMeta);
                    VideoLog.debug("UploaderSmallVideoAggregationListDataManager", "handleSuccessPreData onlineVideos : " + onlineModules.size());
                    // Single-direction default. For a pull type 3 response that carries two-way
                    // flags, both directions come from those flags; otherwise hasMoreNewer keeps
                    // its old value.
                    hasMoreOlder = mAggregationVideosBean22.mHasMore;
                    if (mAggregationVideosBean22.mPullType == 3){
                        AggregationDetailOutput.TwoWayHasMore twoWayHasMore = mAggregationVideosBean22.mTwoWayHasMore;
                        if (twoWayHasMore != null){
                            hasMoreOlder = twoWayHasMore.mHasDownMore;
                            hasMoreNewer = twoWayHasMore.mHasUpMore;
                        }
                    }
                    // An empty page still notifies listeners but leaves the current list
                    // untouched.
                    if (Utils.isEmpty(onlineModules)) {
                        notifyDataLoaded(onlineModules, 0, hasMoreOlder);
                        return;
                    }
                    // The list is replaced before locateCurrentIndex and saveToCache, since both
                    // read videos.
                    videos.clear();
                    videos.addAll(onlineModules);
                    notifyLoadingChanged(mAggregationVideosBean22.mLandscape);
                    locateCurrentIndex();
                    saveToCache();
                    notifyDataLoaded(onlineModules, 0, hasMoreOlder);
                } catch (Exception exc) {
                    VideoLog.printStackTrace(exc);
                }

            }

            @Override
            public final void setLoading(boolean loading) {
                // Loading state changes are not forwarded to listeners.
                synchronized (listeners) {
                    for (Object listener : listeners) {
                    }
                }
            }

            @Override
            public final void onFailure(int errorCode, NetException exception) {
                // Clears loading and tells each listener through onPageReleased with load type 0.
                AggregationDataManager.this.setLoading(false);
                try {
                    synchronized (listeners) {
                        for (Object listener : listeners) {
                            ((SmallVideoDetailCallback)listener).onPageReleased(0);
                        }
                    }
                } catch (Exception ex) {
                    VideoLog.printStackTrace(ex);
                }

            }
        }, new ModelAdapter(AggregationVideosModel.getInstance()));

        newerLoader = new CommonModel(new LoadingCallback() {
            @Override
            public final boolean isActive() {
                return true;
            }

            @Override
            public final void onSuccess(Object mAggregationVideosBean, int extra) {
                AggregationDetailOutput.AggregationVideosBean mAggregationVideosBean22 = (AggregationDetailOutput.AggregationVideosBean) mAggregationVideosBean;
                try {
                    // Pull type 2 pages past the end, and its mHasMore updates hasMoreOlder;
                    // responses with a pull type other than 1 or 2 fall through with no effect.
                    if (mAggregationVideosBean22.mPullType == 2) {
                        hasMoreOlder = mAggregationVideosBean22.mHasMore;
                        AggregationDataManager.this.setLoading(false);
                        VideoLog.debug("UploaderSmallVideoAggregationListDataManager", "handleLoadMore mHasMore : " + String.valueOf(hasMoreOlder));
                        // Unlike the other two loaders, this one does not set location.
                        VideoMeta videoMeta = new VideoMeta();
                        videoMeta.pageIndex = 2;
                        videoMeta.channelType = sceneType;
                        videoMeta.authorId = AggregationVideosModel.getInstance().realReqId;
                        videoMeta.source = AggregationVideosModel.getInstance().serverTraceId;
                        videoMeta.cursor = AggregationVideosModel.getInstance().lastUrl;
                        if (!StringUtils2.isEmpty(categoryId)) {
                            videoMeta.sourceType = NumberUtils2.parseIntOrDefault(categoryId, -1);
                            videoMeta.title = moduleName;
                        }

                        List<OnlineVideo> onlineModules = OnlineVideoConverter.convertVideoList(mAggregationVideosBean22.mVideos, videoMeta);
                        // An empty append is reported as a failure of type 2 rather than as an
                        // empty update.
                        if (Utils.isEmpty(onlineModules)) {
                            notifyLoadFailed(2);
                            return;
                        }

                        // Appended after existing entries, so currentIndex still points at the
                        // same video.
                        videos.addAll(onlineModules);
                        saveToCache();
                        notifyDataLoaded(onlineModules, 2, hasMoreOlder);
                    } else if (mAggregationVideosBean22.mPullType == 1) {
                        hasMoreNewer = mAggregationVideosBean22.mHasMore;
                        AggregationDataManager.this.setLoading(false);
                        VideoLog.debug("UploaderSmallVideoAggregationListDataManager",
                                "handleLoadMore mHasPullMore : " + String.valueOf(hasMoreNewer));
                        VideoMeta videoMeta = new VideoMeta();
                        videoMeta.pageIndex = 2;
                        videoMeta.channelType = sceneType;
                        videoMeta.authorId = AggregationVideosModel.getInstance().realReqId;
                        videoMeta.source = AggregationVideosModel.getInstance().serverTraceId;
                        videoMeta.cursor = AggregationVideosModel.getInstance().lastUrl;
                        if (!StringUtils2.isEmpty(categoryId)) {
                            videoMeta.sourceType = NumberUtils2.parseIntOrDefault(categoryId, -1);
                            videoMeta.title = moduleName;
                        }

                        List<OnlineVideo> onlineModules = OnlineVideoConverter.convertVideoList(mAggregationVideosBean22.mVideos, videoMeta);

                        if (Utils.isEmpty(onlineModules)) {
                            notifyLoadFailed(pullType);
                            return;
                        }
                        // Inserted at position 0, so existing entries shift right by the page size
                        // while currentIndex is left unchanged. For example, with currentIndex 4
                        // and 10 new videos, the previously focused video moves to index 14.
                        videos.addAll(0, onlineModules);
                        saveToCache();
                        notifyDataLoaded(onlineModules, pullType, hasMoreNewer);
                    }

                } catch (Exception e) {
                    VideoLog.printStackTrace(e);
                }
            }

            @Override
            public final void setLoading(boolean loading) {
                // Loading state changes are not forwarded to listeners.
                synchronized (listeners) {
                    for (Object listener : listeners) {
                    }
                }
            }

            @Override
            public final void onFailure(int errorCode, NetException exception) {
                // Clears loading and reports load type 2 for both appends and prepends.
                AggregationDataManager.this.setLoading(false);
                try {
                    synchronized (listeners) {
                        for (Object listener : listeners) {
                            ((SmallVideoDetailCallback)listener).onPageReleased(2);
                        }
                    }
                } catch (Exception e) {
                    VideoLog.printStackTrace(e);
                }

            }
        }, new ModelAdapter(AggregationVideosModel.getInstance()));

        twoWayLoader = new CommonModel(new LoadingCallback() {
            @Override
            public final boolean isActive() {
                return true;
            }

            @Override
            public final void onSuccess(Object mAggregationVideosBean, int extra) {
                AggregationDetailOutput.AggregationVideosBean mAggregationVideosBean22 = (AggregationDetailOutput.AggregationVideosBean) mAggregationVideosBean;
                try {
                    VideoMeta videoMeta = new VideoMeta();
                    videoMeta.pageIndex = 2;
                    videoMeta.channelType = sceneType;
                    videoMeta.location = input.mReqId;
                    videoMeta.authorId = AggregationVideosModel.getInstance().realReqId;
                    videoMeta.source = AggregationVideosModel.getInstance().serverTraceId;
                    videoMeta.cursor = AggregationVideosModel.getInstance().lastUrl;
                    if (!StringUtils2.isEmpty(categoryId)) {
                        videoMeta.sourceType = NumberUtils2.parseIntOrDefault(categoryId, -1);
                        videoMeta.title = moduleName;
                    }

                    List<OnlineVideo> onlineVideos = OnlineVideoConverter.convertVideoList(mAggregationVideosBean22.mVideos, videoMeta);

                    VideoLog.debug("UploaderSmallVideoAggregationListDataManager", "handleSuccessPreData onlineVideos : " + onlineVideos.size());
                    // Same flag rules as olderLoader: a pull type 3 response with two-way flags
                    // sets both directions.
                    hasMoreOlder = mAggregationVideosBean22.mHasMore;
                    if (mAggregationVideosBean22.mPullType == 3){
                        AggregationDetailOutput.TwoWayHasMore twoWayHasMore = mAggregationVideosBean22.mTwoWayHasMore;
                        if (twoWayHasMore != null){
                            hasMoreOlder = twoWayHasMore.mHasDownMore;
                            hasMoreNewer = twoWayHasMore.mHasUpMore;
                        }
                    }
                    // An empty result notifies listeners with load type 5 and keeps the current
                    // list.
                    if (Utils.isEmpty(onlineVideos)) {
                        notifyDataLoaded(onlineVideos, 5, hasMoreOlder);
                        return;
                    }
                    // Same replace, locate and cache sequence as olderLoader, reported as load
                    // type 5.
                    videos.clear();
                    videos.addAll(onlineVideos);
                    notifyLoadingChanged(mAggregationVideosBean22.mLandscape);
                    locateCurrentIndex();
                    saveToCache();
                    notifyDataLoaded(onlineVideos, 5, hasMoreOlder);
                } catch (Exception exc) {
                    VideoLog.printStackTrace(exc);
                }

            }

            @Override
            public final void setLoading(boolean loading) {
                // Loading state changes are not forwarded to listeners.
                synchronized (listeners) {
                    for (Object listener : listeners) {
                    }
                }
            }

            @Override
            public final void onFailure(int errorCode, NetException exception) {
                // Clears loading and reports load type 5 to each listener through onPageReleased.
                AggregationDataManager.this.setLoading(false);
                try {
                    synchronized (listeners) {
                        for (Object listener : listeners) {
                            ((SmallVideoDetailCallback)listener).onPageReleased(5);
                        }
                    }
                } catch (Exception e) {
                    VideoLog.printStackTrace(e);
                }
            }
        }, new ModelAdapter(AggregationVideosModel.getInstance()));
    }
}
