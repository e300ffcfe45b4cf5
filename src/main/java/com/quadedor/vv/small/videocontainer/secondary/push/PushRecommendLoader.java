/*
 * Loads push-recommended videos for one screen and reports the results to a PushLoadListener. The
 * constructor stamps the request and then picks a source. It does nothing when the first pending
 * video already has a cache entry, starts a first load through ImmersivePreDataLoader, or uses
 * PushPreloader, either waiting on its running request or taking its cached list. Results come
 * back through onLoadSuccess or onLoadFailed, which dedupe, cache and track them and pass them to
 * deliverVideos, either directly or held until the ad response via DelayedAdCallback. listInput is
 * mutated across calls, so request state carries from one load to the next.
 */
package com.quadedor.vv.small.videocontainer.secondary.push;

import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoRecmdPreloadType;
import com.quadedor.vv.report.firstvideo.FirstVideoTracker;
import com.quadedor.vv.small.manager.SlideTaskManager;
import com.quadedor.vv.small.utils.RecommendCache;
import com.quadedor.vv.small.videocontainer.recommend.DuplicateRemovalDataManager;
import com.quadedor.vv.small.videocontainer.recommend.dataloader.ImmersivePreDataLoader;
import com.quadedor.vv.small.videocontainer.secondary.VideoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送推荐视频的数据加载管理器。
 * 负责检查视频缓存命中、使用预加载结果及数据后处理（去重/广告延迟交付）。
 */
public final class PushRecommendLoader implements ImmersivePreDataLoader.LoadListener {

    private PushLoadListener listener;
    public VideoListInput listInput;
    public FragmentActivity activity;
    public ImmersivePreDataLoader dataLoader;
    /**
     * Cache key into VideoCache: the id of the first caller-supplied video, or an empty string
     * when that list is empty or starts with null.
     */
    private String firstVideoId;
    /**
     * Owned by this loader: it starts as a copy of the caller's videos, grows with deduped later
     * pages, and is replaced when a type-2 result arrives.
     */
    private List pendingVideos;
    /**
     * When non-empty, it stops the constructor from starting its own first load; reload does not
     * check it.
     */
    private String sourceTag;

    public PushRecommendLoader(
            FragmentActivity activity, VideoListInput listInput, PushLoadListener listener,
            List pendingVideos, String videoId, int sceneType, String sourceTag) {
        this.pendingVideos = new ArrayList();
        this.listInput = listInput;
        this.sourceTag = sourceTag;
        listInput.pageFrom = String.valueOf(sceneType);
        this.listener = listener;
        this.activity = activity;
        this.dataLoader = new ImmersivePreDataLoader();
        // Registered before any load is scheduled, so callbacks reach this loader.
        dataLoader.listener = this;

        firstVideoId = ((Utils.isEmpty(pendingVideos)) || (pendingVideos.get(0) == null))
                ? ""
                : ((OnlineVideo) pendingVideos.get(0)).getVideoId();

        dataLoader.pendingReplace = !Utils.isEmpty(pendingVideos) || !StringUtils2.isEmpty(videoId);
        // Same mapping as PushPreloader.recTypeFor; only scene 910 also sets ugcReferral.
        if (sceneType == 910) {
            listInput.recType = 40;
            listInput.ugcReferral = "m_slide_tab_recommend";
        } else {
            listInput.recType = 31;
        }

        FirstVideoTracker.setRecReqStartTime(System.currentTimeMillis());
        // Both sides require a non-empty list, so only the videos are copied; a video id alone
        // adds nothing to pendingVideos.
        if ((!Utils.isEmpty(pendingVideos) || !StringUtils2.isEmpty(videoId))
                && !Utils.isEmpty(pendingVideos)) {
            this.pendingVideos.addAll(pendingVideos);
        }

        VideoLog.infoFormat("InnerPreloadTask", "rorigin load time = %s",
                System.currentTimeMillis());

        VideoCache.getInstance();
        // A cached entry for the first video ends construction with no request and no listener
        // call.
        if (VideoCache.isCached(firstVideoId)) {
            return;
        }

        // With this option off, the preloader is ignored, and a non-empty sourceTag means nothing
        // is loaded.
        if (!MagazineConfig.getInstance().isImmersiveFirstOptEnabled()) {
            if (!TextUtils.isEmpty(this.sourceTag)) {
                return;
            }
            dataLoader.scheduleFirstLoad(activity, listInput);
            return;
        }

        // A running preload is waited on rather than duplicated; its failure and success are
        // routed as load type 2, and success also resets the preloader after delivery.
        if (PushPreloader.isPreloading()) {
            PushPreloader.setCallback(new PushPreloader.PushPreloadCallback() {
                @Override
                public final void onPreloadFailed() {
                    onLoadFailed(2, null);
                }

                @Override
                public final void onPreloadDone(List videos) {
                    onLoadSuccess(videos, 2);
                    PushPreloader.reset();
                }
            });
            return;
        }

        // Cached preload results are handed over as a copy and then reset, so no other loader
        // receives the same list later.
        if (!Utils.isEmpty(PushPreloader.getPreloadedVideos())) {
            List preloaded = new ArrayList(PushPreloader.getPreloadedVideos());
            PushPreloader.reset();
            onLoadSuccess(preloaded, 2);
        } else if (TextUtils.isEmpty(this.sourceTag)) {
            dataLoader.scheduleFirstLoad(activity, listInput);
        }
    }

    // ==================== LoadListener 回调 ====================

    @Override
    public final void onLoadFailed(int loadType, NetException error) {
        // When offline, the report is sent after 500 ms; new Handler() binds to the calling
        // thread's Looper, so this must run on a thread that has one.
        if (NetworkUtils2.isNetworkUnavailable()) {
            new Handler().postDelayed(
                    () -> handleError(loadType, error), 500);
            return;
        }
        if (loadType == 2) {
            AlgDataManager.getInstance().setPreloadType(
                    AlgVideoRecmdPreloadType.DEFAULT);
        }
        dismissLoading();
        notifyError(loadType);
        // Failure records status 0, where the success path records 1.
        FirstVideoTracker.setRecReqEndTime(System.currentTimeMillis());
        FirstVideoTracker.setRecReqStatus(0);
    }

    @Override
    public final void onLoadSuccess(List videos, int loadType) {
        // Runs for every load type, including empty results.
        RecommendCache.splitRecommendList(videos);

        // Type 1 appends: counters advance, an empty page reports no more data, and otherwise the
        // deduped page joins pendingVideos and is delivered as type 2.
        if (loadType == 1) {
            AlgDataManager.getInstance().incrementSlideCount();
            if (listInput != null) {
                listInput.refreshCount++;
            }
            if (Utils.isEmpty(videos)) {
                PushLoadListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.notifyLoadMoreEmpty();
                }
            } else {
                List removed = DuplicateRemovalDataManager.removeDuplicates(videos);
                pendingVideos.addAll(removed);
                deliverVideos(removed, 2);
            }
        } else if (loadType == 2) {
            dismissLoading();
            // With listInput null, everything except the preload-type reset is skipped.
            if (listInput != null) {
                // An empty response after a list that ends in a loading placeholder is treated as
                // a failure; onLoadFailed may delay its report by 500 ms when offline.
                if (!Utils.isEmpty(pendingVideos) && Utils.isEmpty(videos)) {
                    OnlineVideo lastVideo =
                            (OnlineVideo) pendingVideos.get(pendingVideos.size() - 1);
                    if (lastVideo != null && lastVideo.isLoadingVideo) {
                        onLoadFailed(2, null);
                        AlgDataManager.getInstance().setPreloadType(
                                AlgVideoRecmdPreloadType.DEFAULT);
                        return;
                    }
                }

                VideoCache.CacheEntry entry = new VideoCache.CacheEntry();
                entry.items = videos;
                entry.timestamp = System.currentTimeMillis();
                VideoCache.getInstance();
                String key = firstVideoId;
                // Writes only when the key is absent or its entry is stale, so a fresh entry
                // stored earlier under the same id is kept over this newer result.
                if (!VideoCache.entries.containsKey(key)
                        || !VideoCache.isEntryFresh(
                        (VideoCache.CacheEntry) VideoCache.entries.get(key))) {
                    VideoCache.entries.put(key, entry);
                }

                listInput.refreshCount++;
                // One-shot request fields are cleared so later requests from this listInput do not
                // send them again.
                listInput.videoId = null;
                listInput.pushId = null;
                listInput.strategyType = null;
                listInput.deeplinkUrl = null;
                AlgDataManager.getInstance().incrementSlideCount();

                // Proceeds if either list has items; for example, an empty response with earlier
                // pending videos still clears pendingVideos and delivers whatever removeDuplicates
                // returns for the empty list.
                if (!Utils.isEmpty(videos) || !Utils.isEmpty(pendingVideos)) {
                    List removed = DuplicateRemovalDataManager.removeDuplicates(videos);
                    pendingVideos.clear();
                    if (!Utils.isEmpty(removed)) {
                        pendingVideos.addAll(removed);
                    }

                    SlideTaskManager stm = SlideTaskManager.getInstance();
                    // While the first ad and the selection are both loading, delivery is held:
                    // adResponded is reset, the callback stored on SlideTaskManager delivers as
                    // type 0 on response, and a task posted for 5000 ms later calls
                    // notifyAdResponse.
                    if (stm.firstAdIsLoading && stm.selectLoading) {
                        VideoLog.info("PushRecommendVideoDataLoader", "add delay task");
                        DelayedAdCallback adCallback = new DelayedAdCallback(this, removed);
                        VideoLog.info("SlideTaskManager", "setAdResponseCallback");
                        stm.adResponded = false;
                        stm.adCallback = adCallback;
                        ExecutorUtils.getMainHandler().postDelayed(
                                new DelayedAdCancelTask(this), 5000);
                    } else {
                        VideoLog.info("PushRecommendVideoDataLoader", "derect notify");
                        deliverVideos(removed, 0);
                    }

                    FirstVideoTracker.setRecReqEndTime(System.currentTimeMillis());
                    FirstVideoTracker.setRecReqStatus(1);
                } else if (listener != null) {
                    // Both lists are empty, so an empty first load is reported instead of data.
                    listener.notifyEmpty();
                }
            }
            // Every type-2 path ends with the preload type back at DEFAULT.
            AlgDataManager.getInstance().setPreloadType(AlgVideoRecmdPreloadType.DEFAULT);
        }
    }

    // ==================== 交付与生命周期 ====================

    /** 交付视频数据到调用方 */
    final void deliverVideos(List videos, int loadType) {
        // Package-private so DelayedAdCallback can call it; load types passed are 2 for appended
        // pages and 0 for type-2 results.
        PushLoadListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onDataLoaded(videos, loadType);
        }
    }

    /** 重新加载推荐数据 */
    public final void reload() {
        // Refreshes the partner flag (1 or 0) and the content source from VideoSourceConfig before
        // scheduling a first load; unlike the constructor, it ignores sourceTag and the preloader.
        if (dataLoader != null) {
            VideoListInput listInput = this.listInput;
            VideoSourceConfig.getInstance();
            listInput.supportDouYinPartner =
                    VideoSourceConfig.isAccessProtocolUpdated() ? 1 : 0;
            VideoListInput listInput2 = this.listInput;
            VideoSourceConfig.getInstance();
            listInput2.contentSource = VideoSourceConfig.getVideoSource();
            dataLoader.scheduleFirstLoad(activity, listInput);
        }
    }

    /**
     * Delayed offline path: unlike onLoadFailed, it leaves the preload type and FirstVideoTracker
     * untouched.
     */
    private void handleError(int loadType, NetException error) {
        dismissLoading();
        notifyError(loadType);
    }

    private void dismissLoading() {
        PushLoadListener l = listener;
        if (l != null) {
            l.hideLoading();
        }
    }

    private void notifyError(int loadType) {
        PushLoadListener l = listener;
        if (l != null) {
            l.onLoadError(loadType);
        }
    }
}
