/*
 * Keeps an uploader's small-video list and pages it in both directions through five CommonModel
 * loaders, each backed by its own SmallVideoListLoader. A first page from clear or
 * onUploaderVideosLoaded replaces the list, reload appends pages below, selectIndex prepends pages
 * above, removeById replaces the list around a cursor, and onFollowChanged swaps refreshed copies
 * into matching entries. Every request mutates and sends one shared UgcVideoSmallVideoListInput,
 * so cursor, page number and pull type are set right before each load. Listeners get results
 * through the notify methods with type codes 0, 2, 4, 5 and 6 for the initial, load-more, pull-up,
 * locate and preload loaders.
 */
package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.online.model.AggregationInfoBean;
import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDataCallback;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.videocontainer.recommend.DuplicateRemovalDataManager;

import java.util.ArrayList;
import java.util.List;

public final class UploaderSmallVideoListDataManager implements SmallVideoDataCallback {
    /**
     * Downward cursor from the latest first-page, load-more or locate result; reload sends it to
     * fetch the page below.
     */
    String pcursor;
    /**
     * Upward cursor; selectIndex sends it for pull-up loads, and pull-up, locate and first-page
     * results update it.
     */
    String firstPcursor;
    List videoList = new ArrayList();
    /**
     * Whether more pages exist below; for page type 5 it comes from downHasMore, otherwise from
     * hasMore.
     */
    boolean hasMore;
    boolean upHasMore;
    /**
     * Guards selectIndex separately from isLoading, so a pull-up can start while a load-more runs;
     * cleared when the pull-up load succeeds or fails.
     */
    boolean pullUpInProgress;
    UgcVideoSmallVideoListInput listInput;
    /**
     * Same object as listInput when constructed, so cursor or page changes made through either
     * reference are seen through the other.
     */
    private UgcVideoSmallVideoListInput backInput;
    private int total;
    private Model pullUpLoader;
    private Model loadMoreLoader;
    private Model initialLoader;
    private Model locateLoader;
    private Model preloadLoader;

    private SmallVideoListLoader initialLimiter;
    private SmallVideoListLoader loadMoreLimiter;
    private SmallVideoListLoader pullUpLimiter;
    private SmallVideoListLoader locateLimiter;
    private SmallVideoListLoader preloadLimiter;

    /**
     * Checked by reload and removeById; set true by them, by selectIndex and by onFollowChanged,
     * and cleared by the callbacks of every loader except initialLoader.
     */
    private boolean isLoading;

    private boolean hasAggregation;
    private List tempList = new ArrayList();
    private String sourceKey;

    int pageType;
    boolean isUpBgVideo;
    /**
     * Allows one chained reload from the load-more callback: handleVideoListResult sets it before
     * its own reload and the callback clears it when chaining, so a short first page triggers at
     * most two automatic load-more requests.
     */
    boolean needAutoLoad;
    /**
     * Every access here synchronizes on this list; addListener skips a callback that is already
     * present.
     */
    final List<SmallVideoDetailCallback> listeners = new ArrayList<>();

    @Override
    public void selectIndex(int index) {
        if (pullUpInProgress) {
            return;
        }
        setLoading(true);
        pullUpInProgress = true;
        listInput.mPullType = UgcVideoSmallVideoListInput.PULL_TYPE_UP;
        listInput.mPcursor = firstPcursor;
        pullUpLoader.load(listInput, 1);
    }

    @Override
    public List getVideos() {
        return videoList;
    }

    @Override
    public void setVideos(List videos) {
        videoList = videos;
    }

    @Override
    public int getCount() {
        return total;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void reload() {
        if (isLoading) {
            return;
        }
        setLoading(true);
        listInput.mPullType = UgcVideoSmallVideoListInput.PULL_TYPE_DOWN;
        listInput.mPcursor = pcursor;
        loadMoreLoader.load(listInput, 1);
    }

    @Override
    public void onVideoUpdated(OnlineVideo video) {
        if (Utils.isEmpty(videoList)) {
            return;
        }
        if (video == null) {
            return;
        }
        int size = videoList.size();
        for (int i = 0; i < size; i++) {
            OnlineVideo onlineVideo = (OnlineVideo) videoList.get(i);
            if (onlineVideo == null || onlineVideo.getVideoId() == null) {
                continue;
            }
            // videoId对应则做更新
            if (onlineVideo.getVideoId().equals(video.getVideoId())) {
                videoList.set(i, video);
                return;
            }
        }
    }

    @Override
    public void removeAt(int position) {
        this.total = position;
    }

    @Override
    public void onFollowChanged(String cursor, boolean refresh) {
        setLoading(true);
        if (refresh) {
            backInput.mPcursor = "";
            backInput.mPageNum = 1;
            backInput.mPullType = UgcVideoSmallVideoListInput.PULL_TYPE_DOWN;
            preloadLoader.load(backInput, -1);
        } else {
            backInput.mPcursor = cursor;
            backInput.mPullType = UgcVideoSmallVideoListInput.PULL_TYPE_CURRENT;
            preloadLoader.load(listInput, -1);
        }
    }

    @Override
    public void clear() {
        listInput.mPcursor = "";
        listInput.mPageNum = 1;
        listInput.mPullType = UgcVideoSmallVideoListInput.PULL_TYPE_DOWN;
        initialLoader.load(listInput, -1);
    }

    @Override
    public void onUploaderVideosLoaded(UgcUploaderDetailVideoListOutput output) {
        handleVideoListResult(output);
    }

    @Override
    public void onError() {
        notifyLoadFailed(0);
    }

    /**
     * Applies a first-page result: updates both cursors and hasMore, resets upHasMore, then either
     * reports an empty page or replaces videoList, putting an aggregation entry first when one is
     * present. Example: 8 videos with hasMore set leave the list under 12, so reload fetches the
     * next page at once.
     */
    final void handleVideoListResult(UgcUploaderDetailVideoListOutput output) {
        if (output == null) {
            return;
        }
        // For a back-video page, a result without backVideoId is dropped before any state changes.
        if (isUpBgVideo && TextUtils.isEmpty(output.backVideoId)) {
            return;
        }
        List<OnlineVideo> onlineVideos = output.onlineVideos;
        firstPcursor = output.firstPcursor;
        pcursor = output.pcursor;
        if (pageType == 5) {
            hasMore = output.downHasMore == 1;
        } else {
            hasMore = output.hasMore == 1;
        }
        upHasMore = false;
        // Points the shared request at the page below for the following reload.
        listInput.mPcursor = pcursor;
        // Empty page: videoList keeps its old contents, and the page number advances only when
        // filtered videos came back and more pages exist, so the next reload asks for the page
        // after them.
        if (Utils.isEmpty(onlineVideos) && !isUpBgVideo) {
            InvalidVideoHolder holder = new InvalidVideoHolder();
            holder.invalidVideos = output.invalidVideos;
            if (!Utils.isEmpty(holder.invalidVideos) && hasMore) {
                listInput.mPageNum = listInput.mPageNum + 1;
            }
            notifyVideoListChanged(onlineVideos, 0, holder);
            if (hasMore) { // 如果还有更多，继续拉取
                needAutoLoad = true;
                reload();
            }
            return;
        }
        DuplicateRemovalDataManager.clearDetailCaches();
        videoList.clear();
        listInput.mPageNum = listInput.mPageNum + 1;
        List<AggregationInfoBean> aggregationInfoList = output.aggregationInfoList;
        // The aggregation entry (videoType 8) is inserted into the output's own list, so it comes
        // first both in videoList and in what listeners receive.
        if (aggregationInfoList != null && aggregationInfoList.size() != 0) {
            OnlineVideo aggregationVideo = new OnlineVideo();
            aggregationVideo.aggregationInfoList = output.aggregationInfoList;
            aggregationVideo.videoType = 8;
            onlineVideos.add(0, aggregationVideo);
            hasAggregation = true;
        }
        videoList.addAll(onlineVideos);
        InvalidVideoHolder holder = new InvalidVideoHolder();
        holder.invalidVideos = output.invalidVideos;
        // When indexOfVideo cannot find the back video in the new list, the method returns before
        // notifying listeners or chaining a reload.
        if (isUpBgVideo && !TextUtils.isEmpty(output.backVideoId)) {
            if (indexOfVideo(output.backVideoId) == -1) {
                return;
            }
            if (indexOfVideo(output.backVideoId) != -1) {
                synchronized (listeners) {
                    for (SmallVideoDetailCallback cb : listeners) {
                    }
                }
            }
            synchronized (listeners) {
                for (SmallVideoDetailCallback cb : listeners) {
                }
            }
        }
        notifyVideoListChanged(onlineVideos, 0, holder);
        if (videoList.size() < 12 && hasMore && !isUpBgVideo) { // 如果还有更多，继续拉取
            needAutoLoad = true;
            reload();
        }
    }

    @Override
    public boolean isEmpty() {
        return upHasMore;
    }

    /**
     * Sets the user agent and the newUser flag (1 when NetGlobalState reports disabled) on the
     * caller's input, which is kept rather than copied, so the caller sees every later mutation.
     * Each loader gets its own SmallVideoListLoader built with the page type.
     */
    public UploaderSmallVideoListDataManager(UgcVideoSmallVideoListInput input, int pageSmallType, String sourceKey) {
        this.listInput = input;
        this.listInput.mUserAgent = UserAgentUtils.getUserAgent();
        this.listInput.newUser = NetGlobalState.getInstance().isDisabled() ? 1 : 0;
        this.pageType = pageSmallType;
        this.sourceKey = sourceKey;
        this.pcursor = input.mPcursor;
        this.backInput = input;
        initialLimiter = new SmallVideoListLoader(pageType);
        loadMoreLimiter = new SmallVideoListLoader(pageType);
        pullUpLimiter = new SmallVideoListLoader(pageType);
        locateLimiter = new SmallVideoListLoader(pageType);
        preloadLimiter = new SmallVideoListLoader(pageType);

        // 初始化数据加载
        initialLoader = new CommonModel(new LoadingCallback() {
            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void setLoading(boolean isLoading) {
                notifyLoadingStateChanged();
            }

            @Override
            public void onFailure(int requestType, NetException netException) {
                notifyLoadFailed(0);
            }

            @Override
            public void onSuccess(Object data, int requestType) {

                UgcUploaderDetailVideoListOutput output = (UgcUploaderDetailVideoListOutput) data;
                handleVideoListResult(output);

            }
        }, new ModelAdapter(initialLimiter));

        // 加载更多
        loadMoreLoader = new CommonModel(new LoadingCallback() {
            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void setLoading(boolean isLoading) {
                notifyLoadingStateChanged();
            }

            @Override
            public void onFailure(int requestType, NetException e) {
                UploaderSmallVideoListDataManager.this.setLoading(false);
                notifyLoadFailed(2);
            }

            @Override
            public void onSuccess(Object data, int requestType) {
                UgcUploaderDetailVideoListOutput output = (UgcUploaderDetailVideoListOutput) data;
                pcursor = output.pcursor;
                listInput.mPcursor = pcursor;
                if (pageType == 5) {
                    hasMore = output.downHasMore == 1;
                } else {
                    hasMore = output.hasMore == 1;
                }
                // Must run before the chained reload below, which returns early while isLoading is
                // set.
                UploaderSmallVideoListDataManager.this.setLoading(false);

                List<OnlineVideo> onlineVideos = output.onlineVideos;
                InvalidVideoHolder holder = new InvalidVideoHolder();
                holder.invalidVideos = output.invalidVideos;

                // A page holding only filtered videos still advances the page number and may chain
                // a reload; a page with nothing at all is reported as empty and ends auto-loading.
                if (Utils.isEmpty(onlineVideos)) {
                    if (!Utils.isEmpty(holder.invalidVideos)) {
                        listInput.mPageNum = listInput.mPageNum + 1;
                        notifyVideoListChanged(onlineVideos, 2, holder);
                        if (hasMore && needAutoLoad) { // 如果还有更多，继续拉取
                            needAutoLoad = false;
                            reload();
                        }
                    } else {
                        notifyEmptyResult(2);
                    }
                } else {
                    videoList.addAll(onlineVideos);
                    listInput.mPageNum = listInput.mPageNum + 1;
                    notifyVideoListChanged(onlineVideos, 2, holder);
                    // Same fill rule as the first page: under 12 entries with more available
                    // chains one reload, and clearing needAutoLoad stops any further chaining.
                    if (videoList.size() < 12 && hasMore && needAutoLoad) { // 如果还有更多，继续拉取
                        needAutoLoad = false;
                        reload();
                    }
                }
            }
        }, new ModelAdapter(loadMoreLimiter));

        // 上拉加载
        pullUpLoader = new CommonModel(new LoadingCallback() {
            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void setLoading(boolean isLoading) {
                notifyLoadingStateChanged();
            }

            @Override
            public void onFailure(int requestType, NetException e) {
                UploaderSmallVideoListDataManager.this.setLoading(false);
                pullUpInProgress = false;
                notifyLoadFailed(4);
            }

            @Override
            public void onSuccess(Object data, int requestType) {
                UgcUploaderDetailVideoListOutput output = (UgcUploaderDetailVideoListOutput) data;
                firstPcursor = output.firstPcursor;
                // Restores the downward cursor that selectIndex replaced with firstPcursor, so the
                // next reload continues below the list and not above it.
                listInput.mPcursor = pcursor;
                if (pageType == 5) {
                    upHasMore = output.upHasMore == 1;
                } else {
                    upHasMore = output.hasMore == 1;
                }
                UploaderSmallVideoListDataManager.this.setLoading(false);

                List<OnlineVideo> onlineVideos = output.onlineVideos;
                InvalidVideoHolder holder = new InvalidVideoHolder();
                holder.invalidVideos = output.invalidVideos;

                if (Utils.isEmpty(onlineVideos)) {
                    if (Utils.isEmpty(holder.invalidVideos)) {
                        notifyEmptyResult(4);
                    } else {
                        listInput.mPageNum = listInput.mPageNum + 1;
                        notifyVideoListChanged(onlineVideos, 4, holder);
                    }
                } else {
                    // Older videos go in at the front. When the top is reached, the aggregation
                    // entry is placed first in both videoList and the notified list.
                    videoList.addAll(0, onlineVideos);
                    listInput.mPageNum = listInput.mPageNum + 1;

                    // 上方没有更多数据时追加合集
                    if (!upHasMore) {
                        List<AggregationInfoBean> aggregationInfoList = output.aggregationInfoList;
                        if (aggregationInfoList != null && aggregationInfoList.size() != 0) {
                            OnlineVideo aggregationVideo = new OnlineVideo();
                            aggregationVideo.aggregationInfoList = output.aggregationInfoList;
                            aggregationVideo.videoType = 8;
                            onlineVideos.add(0, aggregationVideo);
                            videoList.add(0, aggregationVideo);
                        }
                    }

                    notifyVideoListChanged(onlineVideos, 4, holder);
                }
                // Cleared only after the list is updated; the failure path clears it too, since
                // selectIndex returns early while it is set.
                pullUpInProgress = false;
            }
        }, new ModelAdapter(pullUpLimiter));

        // 定位加载
        locateLoader = new CommonModel(new LoadingCallback() {
            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void setLoading(boolean isLoading) {
                notifyLoadingStateChanged();
            }

            @Override
            public void onFailure(int requestType, NetException e) {
                UploaderSmallVideoListDataManager.this.setLoading(false);
                notifyLoadFailed(5);
            }

            @Override
            public void onSuccess(Object data, int requestType) {

                UgcUploaderDetailVideoListOutput output = (UgcUploaderDetailVideoListOutput) data;
                firstPcursor = output.firstPcursor;
                String sourceVideoId = listInput.mSourceVideoId;
                firstPcursor = output.firstPcursor;
                pcursor = output.pcursor;
                listInput.mPcursor = pcursor;
                if (pageType == 5) {
                    hasMore = output.downHasMore == 1;
                    upHasMore = output.upHasMore == 1;
                } else {
                    hasMore = output.hasMore == 1;
                    // Outside page type 5, upHasMore is set true whatever the response says.
                    upHasMore = true;
                }
                UploaderSmallVideoListDataManager.this.setLoading(false);

                List<OnlineVideo> onlineVideos = output.onlineVideos;
                InvalidVideoHolder holder = new InvalidVideoHolder();
                holder.invalidVideos = output.invalidVideos;

                if (Utils.isEmpty(onlineVideos)) {
                    if (!Utils.isEmpty(holder.invalidVideos)) {
                        listInput.mPageNum = listInput.mPageNum + 1;
                        notifyVideoListChanged(onlineVideos, 5, holder);
                    } else {
                        notifyEmptyResult(5);
                    }
                } else {
                    // reset list
                    videoList.clear();
                    videoList.addAll(onlineVideos);
                    listInput.mPageNum = listInput.mPageNum + 1;
                    notifyVideoListChanged(onlineVideos, 5, holder);
                    // 是否包含sourceVideoId,如果不包含吐司提示
                    boolean isContainSourceVideoId = false;
                    for (OnlineVideo video : onlineVideos) {
                        if (TextUtils.equals(sourceVideoId, video.videoId)) {
                            isContainSourceVideoId = true;
                            break;
                        }
                    }
                    // Listeners were already told about the new list above; when the requested
                    // source video is not among the returned ones, a toast is shown and each
                    // listener gets onPlayStateChanged.
                    if (!isContainSourceVideoId) {
                        ToastUtils.showResourceToast(R.string.player_resource_not_found);
                        synchronized (listeners) {
                            for (SmallVideoDetailCallback cb : listeners) {
                                cb.onPlayStateChanged();
                            }
                        }
                    }
                }
            }
        }, new ModelAdapter(locateLimiter));

        preloadLoader = new CommonModel(new LoadingCallback() {
            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void setLoading(boolean isLoading) {
                notifyLoadingStateChanged();
            }

            @Override
            public void onFailure(int requestType, NetException e) {
                UploaderSmallVideoListDataManager.this.setLoading(false);
                notifyLoadFailed(6);
            }

            @Override
            public void onSuccess(Object data, int requestType) {
                UgcUploaderDetailVideoListOutput output = (UgcUploaderDetailVideoListOutput) data;
                UploaderSmallVideoListDataManager.this.setLoading(false);
                if (output == null) {
                    VideoLog.debug("UploaderSmallVideoListDataManager",
                            "handlePreLoadDataSuccess return for data is null");
                    return;
                }

                // Ignored for back-video pages and when there is no list to merge into.
                if (isUpBgVideo) {
                    VideoLog.debug("UploaderSmallVideoListDataManager",
                            "handlePreLoadDataSuccess return for mIsUpBgVideo");
                    return;
                }

                if (Utils.isEmpty(videoList)) {
                    VideoLog.debug("UploaderSmallVideoListDataManager",
                            "handlePreLoadDataSuccess return for mSmallVideoList is null");
                    return;
                }

                List<OnlineVideo> onlineVideos = output.onlineVideos;

                if (Utils.isEmpty(onlineVideos)) {
                    VideoLog.debug("UploaderSmallVideoListDataManager",
                            "handlePreLoadDataSuccess return for onlineVideos is null");
                    return;
                }

                InvalidVideoHolder holder = new InvalidVideoHolder();
                holder.invalidVideos = output.invalidVideos;

                // Only refreshes entries already present: each returned video replaces the first
                // existing entry with the same id, returned videos with no match are not added,
                // yet listeners still receive the full returned list.
                int oldCount = videoList.size();
                int newCount = onlineVideos.size();
                for (int i = 0; i < newCount; i++) {
                    OnlineVideo onlineVideo1 = onlineVideos.get(i);
                    if (onlineVideo1 == null) {
                        continue;
                    }
                    for (int j = 0; j < oldCount; j++) {
                        OnlineVideo onlineVideo2 = (OnlineVideo) videoList.get(j);
                        if (onlineVideo2 == null || onlineVideo1.getVideoId() == null) {
                            continue;
                        }
                        // videoId对应则做替换
                        if (onlineVideo1.getVideoId().equals(onlineVideo2.getVideoId())) {
                            videoList.set(j, onlineVideo1);
                            break;
                        }
                    }
                }
                notifyVideoListChanged(onlineVideos, 6, holder);
            }
        }, new ModelAdapter(preloadLimiter));
    }

    private void notifyLoadingStateChanged() {
        synchronized (listeners) {
            for (SmallVideoDetailCallback cb : listeners) {
            }
        }
    }

    /**
     * Sets the five limiters' filtered flag together (the light list of list type 3).
     */
    public void setLimitersPaused(boolean paused) {
        if (initialLimiter != null) {
            initialLimiter.filtered = paused;
        }
        if (loadMoreLimiter != null) {
            loadMoreLimiter.filtered = paused;
        }
        if (pullUpLimiter != null) {
            pullUpLimiter.filtered = paused;
        }
        if (locateLimiter != null) {
            locateLimiter.filtered = paused;
        }
        if (preloadLimiter != null) {
            preloadLimiter.filtered = paused;
        }
    }

    /**
     * Each listener gets onListUpdated and then onDataChanged with the same list and type code,
     * plus the current hasMore and upHasMore, so those flags must be set before this call.
     */
    final void notifyVideoListChanged(List<OnlineVideo> videos, int type, Object extra) {
        synchronized (listeners) {
            for (SmallVideoDetailCallback cb : listeners) {
                cb.onListUpdated(videos, type, hasMore);
                cb.onDataChanged(videos, type, hasMore, upHasMore, extra);
            }
        }
    }

    /**
     * Reports a request that returned neither videos nor filtered videos, passing the loader's
     * type code to onPageSelected.
     */
    final void notifyEmptyResult(int msgWhat) {
        synchronized (listeners) {
            for (SmallVideoDetailCallback cb : listeners) {
                cb.onPageSelected(msgWhat);
            }
        }
    }

    /**
     * Reports a failed request through onPageReleased with the same type codes: 0 for initial
     * loads and onError, and 2, 4, 5 or 6 for the other loaders.
     */
    final void notifyLoadFailed(int msgWhat) {
        synchronized (listeners) {
            for (SmallVideoDetailCallback cb : listeners) {
                cb.onPageReleased(msgWhat);
            }
        }
    }

    @Override
    public void removeById(String cursor) {
        if (isLoading) {
            return;
        }
        setLoading(true);
        listInput.mPcursor = cursor;
        listInput.mPullType = UgcVideoSmallVideoListInput.PULL_TYPE_CURRENT;
        locateLoader.load(listInput, -1);
    }

    final void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        VideoLog.debug("UploaderSmallVideoListDataManager", "Set loading is " + isLoading);
    }

    @Override
    public void addListener(SmallVideoDetailCallback callback) {
        synchronized (listeners) {
            if (!listeners.contains(callback)) {
                listeners.add(callback);
            }
        }
    }

    @Override
    public void removeListener(SmallVideoDetailCallback callback) {
        synchronized (listeners) {
            listeners.remove(callback);
        }
    }

    @Override
    public int indexOfVideo(String videoId) {
        int realPos = -1; // 第一个视频为0
        int size = videoList.size();
        for (int i = 0; i < size; i++) {
            OnlineVideo video = (OnlineVideo) videoList.get(i);
            if (video.getType() == 10) {
                continue;
            }
            realPos++;
            if (video.getType() == 1 && videoId.equals(video.getVideoId())) {
                VideoLog.info("UploaderSmallVideoListDataManager", "Position in list page is " + realPos);
                return realPos;
            }
        }
        return -1;
    }

    @Override
    public void setVideoStatus(String userId, int followed) {
        if (!Utils.isEmpty(videoList)) {
            for (OnlineVideo video : (List<OnlineVideo>) videoList) {
                if (TextUtils.equals(userId, video.getUserId())) {
                    video.setFollowed(followed);
                }
            }
        }
    }

    public void onListChanged() {
        synchronized (listeners) {
            for (SmallVideoDetailCallback cb : listeners) {
            }
        }
    }
}
