/*
 * Manages a per-app cache of shareable videos. Its state is a JSON list of ShareCacheable entries
 * stored in SpUtils under one key, file data in a DiskLruCache under
 * <cacheDir>/small_share_path/<package>, and calls to content providers to consume or delete
 * cached items. Instances come from getInstance, keyed by the package name of a registered
 * ShareCacheService, and that service does the parsing, downloading, preloading and copying.
 * produceCache runs on the executor from getSerialExecutor, while removal, consumption and remote
 * delete notices run on the thread pool. Produce attempts are reported as "00229|203" events, and
 * consumption is handed to CacheQueryTask and its timeout, success and failure tasks.
 */
package com.quadedor.vv.small.videoshare;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.ShareCacheable;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.videoshare.report.ReportCacheProduceBean;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 平台缓存：缓存类
 */

public final class ShareVideoCache {

    private static final String SHARE_PATH_NAME = "small_share_path";
    private static final String KEY_VIDEO_JSON_LIST = "mmkv_key_share_video_json_list";
    static final String LEAD_PART = "content://";
    static final String TAIL_PART = ".sharevideo/";
    static final String VIDEO_TYPE = "videotype";
    static final String DATA_TYPE = "datatype";
    static final String SHARE_VIDEO = "share_video";
    static final String TYPE_CONTACT = "contact";
    /**
     * 9830400 bytes is 9600 KiB, or 9.375 MiB; this is the size limit passed to DiskLruCache.open.
     */
    private static final long MAX_CACHE_SIZE = 9830400L;
    static final String TAG_SHARE = "video_share";
    /**
     * Prefix of the compact provider reply; it ends with a colon, so splitting the parameter part
     * on colons puts the marker in the first field.
     */
    static final String PARAM_STR = "result_params_mark:";
    /**
     * Separates the parameter part from the data part in the compact reply.
     */
    static final String SPLIT = "_split_k+x+k_split_";

    /**
     * Maps package name to a weak reference, so a cached instance can be collected once nothing
     * else holds it; getInstance then builds a new one.
     */
    private static Map instanceCache = new HashMap<String, WeakReference<ShareVideoCache>>();
    /**
     * Bound to the main looper; CacheQueryTask posts its 6000 ms timeout here.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once in the constructor; every cache operation goes through this service.
     */
    ShareCacheService exposer;

    private ShareVideoCache(ShareCacheService videoExposer) {
        exposer = videoExposer;
    }

    /**
     * Returns null when no ShareCacheService is registered under cacheName. Cache names whose
     * services report the same package name share one instance, which keeps the service of
     * whichever call created it.
     */
    public static ShareVideoCache getInstance(String cacheName) {
        ShareCacheService videoExposer = ShareServiceRegistry.getInstance().getService(cacheName);
        if (videoExposer == null) {
            VideoLog.info(TAG_SHARE, "getInstance: videoExposerHandler is empty");
            return null;
        }
        String packageName = videoExposer.getPackageName();
        WeakReference<ShareVideoCache> weakReference = (WeakReference<ShareVideoCache>)
                instanceCache.get(packageName);
        ShareVideoCache instance = null;
        if (weakReference != null) {
            instance = weakReference.get();
        }

        if (instance != null) {
            return instance;
        }

        ShareVideoCache newInstance = new ShareVideoCache(videoExposer);
        instanceCache.put(packageName, new WeakReference<>(newInstance));
        return newInstance;
    }

    /**
     * 生成缓存任务
     */
    private void produceCache(int code, String action, ShareCacheable videoInfo, String filePath,
            Map extras) {

        // The bean is reported on every exit except two: the disabled path with a code other than
        // 6, and the already-cached early return.
        ReportCacheProduceBean reportCacheProduceBean = new ReportCacheProduceBean();

        if (!MagazineConfig.getInstance().isShareCacheEnabled()) {
            // When sharing is disabled only produce code 6 is reported, as 111; other codes return
            // silently.
            if (code == 6) {
                reportCacheProduceBean.code = 111;
                reportCacheProduceBean.errorMsg = "Can Not ProductCacheShareVideo";
                ReportFacade.onSingleImmediateEvent("00229|203", reportCacheProduceBean);
            }

            VideoLog.info(TAG_SHARE, "onCacheAction: canProductCacheShareVideo not");
            return;
        }

        VideoLog.info(TAG_SHARE, "onCacheAction start" + action);

        if (videoInfo == null) {
            reportCacheProduceBean.code = 103;
            reportCacheProduceBean.errorMsg = "cacheVideo video empty";
            ReportFacade.onSingleImmediateEvent("00229|203", reportCacheProduceBean);
            return;
        }

        reportCacheProduceBean.contentId = videoInfo.getShareCachedInfoId();
        reportCacheProduceBean.playTime = videoInfo.getShareCachedDuration();
        // The new entry's key name is this app's package, the same key getCachedVideos passes when
        // parsing the stored list.
        videoInfo.setCacheKeyName(exposer.getPackageName());

        List<ShareCacheable> infoCacheAbles;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            if (TextUtils.isEmpty(filePath)) {
                throw new CacheFileException(102, "cacheVideo videoLocalPath " +
                        "empty");
            }

            if (Utils.isEmpty(extras)) {
                throw new CacheFileException(108, "extras is empty");
            }

            infoCacheAbles = getCachedVideos();

            // A video whose id is already listed is skipped with no download and no report.
            for (ShareCacheable cacheAble : infoCacheAbles) {
                if (cacheAble != null && (TextUtils.equals(videoInfo.getShareCachedInfoId(), cacheAble
                        .getShareCachedInfoId()))) {
                    // 已经缓存直接返回
                    VideoLog.info(TAG_SHARE, "Video is cached no need again " + cacheAble.getShareCachedTitle());
                    return;
                }
            }

            List<ShareCacheable> needPreloadCacheVideos = new ArrayList<>();
            // Keeps the first two existing entries. Example: stored [A,B,C,D] moves [C,D] to the
            // preload list and leaves [A,B], which becomes [V,A,B] below.
            if (infoCacheAbles.size() >= 3) {
                needPreloadCacheVideos.addAll(infoCacheAbles.subList(2, infoCacheAbles.size()));
                infoCacheAbles.removeAll(needPreloadCacheVideos);
            }

            // The new video goes to the front, so this method never leaves more than three entries
            // in the list.
            infoCacheAbles.add(0, videoInfo);
            // Trimmed entries go to preloadCaches before the download; if either call throws,
            // saveCachedVideos is skipped and the stored list stays as it was.
            exposer.preloadCaches(needPreloadCacheVideos, getDiskLruCache());
            exposer.downloadToCache(filePath, videoInfo, getDiskLruCache(), extras);
            reportCacheProduceBean.code = 101;
            saveCachedVideos(infoCacheAbles);

        } catch (Exception e) {
            // A CacheFileException keeps its code and a message cut to 50 characters; any other
            // exception gets code 38 with its full message.
            if (e instanceof CacheFileException) {
                CacheFileException cacheFileException = (CacheFileException) e;
                VideoLog.info(TAG_SHARE, "onCacheAction:  end_exception " + cacheFileException.getMessage());
                reportCacheProduceBean.code = cacheFileException.errorCode;
                String errorMessage = cacheFileException.getMessage();
                if (!TextUtils.isEmpty(errorMessage) && errorMessage.length() > 50) {
                    errorMessage = errorMessage.substring(0, 50);
                }
                reportCacheProduceBean.errorMsg = errorMessage;
            } else {
                reportCacheProduceBean.code = 38;
                reportCacheProduceBean.errorMsg = e.getMessage();
                DebugUtils2.logMessage(e.getMessage());
            }
        }

        // Reached after success and after a caught exception alike; only code 101 marks success.
        VideoLog.info(TAG_SHARE, "onCacheAction: succeed: " + action);
        reportCacheProduceBean.cacheSize = videoInfo.getCachedSize();
        reportCacheProduceBean.keyName = exposer.getPackageName();
        reportCacheProduceBean.costTime = System.currentTimeMillis() - currentTimeMillis;
        // 上报信息
        ReportFacade.onSingleImmediateEvent("00229|203", reportCacheProduceBean);
    }

    /**
     * Returns "" when nothing is stored and null if reading the preference throws.
     */
    public static String getCachedVideosJson() {
        String cachedVideosJson;
        try {
            cachedVideosJson = SpUtils.getString(KEY_VIDEO_JSON_LIST, "");
        } catch (Exception e) {
            VideoLog.info(TAG_SHARE, "getCurrentCacheVideoInfo  convertException " + e.getMessage());
            cachedVideosJson = null;
        }
        return cachedVideosJson;
    }

    /**
     * Serializes the whole list, replacing the earlier stored value.
     */
    private static void saveCachedVideos(List infoCacheAbles) {
        String videoList = JsonUtils2.toJson(infoCacheAbles);
        SpUtils.putString(KEY_VIDEO_JSON_LIST, videoList);
    }

    /**
     * Open errors become code 37 and a null cache becomes 29, so callers only ever see
     * CopyFileException.
     */
    private DiskLruCache getDiskLruCache() throws CopyFileException {
        DiskLruCache diskLruCache;
        try {
            diskLruCache = openDiskLruCache();
        } catch (Exception e) {
            throw new CopyFileException(37, "getDiskLruCache exception:" + e.getMessage());
        }

        if (diskLruCache == null) {
            throw new CopyFileException(29, "DiskLruCache is empty");
        }

        return diskLruCache;
    }

    /**
     * Opens with app version 1, one value per entry and the MAX_CACHE_SIZE limit.
     */
    private DiskLruCache openDiskLruCache() throws CopyFileException, IOException {
        File cacheDirectory = getCacheDirectory();
        if (!cacheDirectory.exists() && !cacheDirectory.mkdir()) {
            throw new CopyFileException(42, "getDiskLruCache mkdir file");
        }
        return DiskLruCache.open(cacheDirectory, 1, 1, MAX_CACHE_SIZE);
    }

    /**
     * 取缓存视频
     */
    public final List getCachedVideos() {
        // Never returns null: a parse error or a null result from queryCacheList yields a new
        // empty list, so callers can iterate over it and change it.
        List infoCacheAbles;
        try {
            String cachedVideosJson = SpUtils.getString(KEY_VIDEO_JSON_LIST, "");
            infoCacheAbles = exposer.queryCacheList(cachedVideosJson, exposer.getPackageName());
        } catch (Exception e) {
            VideoLog.info(TAG_SHARE, "getCurrentCacheVideoInfo  convertException " + e.getMessage());
            infoCacheAbles = null;
        }
        return infoCacheAbles == null ? new ArrayList() : infoCacheAbles;
    }

    /**
     * 触发单个视频缓存
     */
    public final void cacheVideo(int produceCode, String action, String filePath, Map extras) {
        // The item is looked up on the calling thread; only produceCache is queued.
        ShareCacheable cacheAbleByAction = exposer.getCacheItem(action);
        ExecutorUtils.getSerialExecutor().execute(() -> produceCache(produceCode, action, cacheAbleByAction, filePath,
                extras));
    }

    /**
     * 删除单个缓存
     */
    public final void removeExposedVideo(ShareCacheable onlineVideo, boolean force) {
        // force skips the enabled check; deleteVideoById passes true.
        if (!force && !MagazineConfig.getInstance().isShareCacheEnabled()) {
            VideoLog.info(TAG_SHARE, "removeExposedVideo: canProductCacheShareVideo not");
            return;
        }

        if (onlineVideo == null) {
            VideoLog.info(TAG_SHARE, "removeExposedVideo onlineVideo empty ");
            return;
        }

        // The service's removeCache must return true before the stored list is touched.
        boolean checkVideoInfo = exposer.removeCache(onlineVideo);

        if (!checkVideoInfo) {
            VideoLog.info(TAG_SHARE, "removeExposedVideo checkVideoInfoCacheAble not ok ");
            return;
        }

        String sharedCachedInfoId = onlineVideo.getShareCachedInfoId();
        ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {

                List<ShareCacheable> onlineVideos = getCachedVideos();
                if (Utils.isEmpty(onlineVideos)) {
                    VideoLog.info(TAG_SHARE, "removeExposedVideo  onlineVideos is empty ");
                    return;
                }

                ShareCacheable previousIndex = null;
                // Only the first entry with a matching id is taken out of the list.
                for (ShareCacheable video : onlineVideos) {
                    if (video != null && TextUtils.equals(video.getShareCachedInfoId(),
                            sharedCachedInfoId)) {
                        previousIndex = video;
                        break;
                    }
                }

                if (previousIndex != null) {
                    VideoLog.info(TAG_SHARE, "removeExposedVideo expose find one" + previousIndex.getShareCachedTitle()
                    );
                    List<ShareCacheable> preloadCacheList = new ArrayList<>();
                    preloadCacheList.add(previousIndex);
                    onlineVideos.remove(previousIndex);
                    try {
                        // The removed entry is handed to preloadCaches; if opening the cache or
                        // preloading throws, the shortened list is not saved.
                        exposer.preloadCaches(preloadCacheList, openDiskLruCache());
                        saveCachedVideos(onlineVideos);
                    } catch (Exception ex) {
                        VideoLog.info(TAG_SHARE, "removeExposedVideo  exception " + ex.getMessage());
                    }
                    VideoLog.info(TAG_SHARE, "removeExposedVideo  end " + previousIndex.getShareCachedTitle());
                } else {
                    VideoLog.info(TAG_SHARE, "removeExposedVideo  cache not found this " + sharedCachedInfoId);
                }

            }
        });
    }

    /**
     * 消耗视频
     */
    public final void getCachedOnlineVideo(CacheConsumeReporter cacheConsumeReporter, VideoInfoFinder
            videoInfoFinder) {
        VideoLog.info(TAG_SHARE, "getCachedOnlineVideo：start");
        // Returns at once; the result comes later through cacheConsumeReporter, from a
        // SuccessTask, FailureTask or TimeoutTask.
        ExecutorUtils.getThreadPoolExecutor().execute(new CacheQueryTask
                (this, cacheConsumeReporter, videoInfoFinder));
    }

    /**
     * 通知自己缓存被去掉
     */
    public final void removeRemoteExposedVideo(String packageName, String videoId, String keyName) {
        ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // An empty videoId is only logged; the delete request is still sent.
                if (TextUtils.isEmpty(videoId)) {
                    VideoLog.info(TAG_SHARE, "removeExposedVideo: removeRemoteExposeVideo videoId empty");
                }
                String authorityString = LEAD_PART + packageName + TAIL_PART;
                Uri.Builder builder = Uri.parse(authorityString).buildUpon();
                builder.appendQueryParameter(VIDEO_TYPE, exposer.getCacheName());
                builder.appendQueryParameter("cachekey", keyName);
                builder.appendQueryParameter("videoid", videoId);
                Uri notifyUri = builder.build();
                GlobalContext.get().getContentResolver().delete(notifyUri, null, null);
            }
        });
    }

    /**
     * Finds the local entry by id and removes it with force set, so removal works even while
     * sharing is disabled.
     */
    final void deleteVideoById(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            VideoLog.info(TAG_SHARE, "deleteVideoById videoid empty ");
            return;
        }

        List<ShareCacheable> cachedVideos = getCachedVideos();
        ShareCacheable exposedVideo = null;
        for (ShareCacheable cache : cachedVideos) {
            if (cache != null && TextUtils.equals(cache.getShareCachedInfoId(), videoId)) {
                exposedVideo = cache;
                break;
            }
        }

        if (exposedVideo != null) {
            removeExposedVideo(exposedVideo, true);
            VideoLog.info(TAG_SHARE, "deleteVideoById: delete ok " + videoId);
        } else {
            VideoLog.info(TAG_SHARE, "deleteVideoById  video not found ");
        }
    }

    public final File getCacheDirectory() throws CopyFileException {
        // Two directory levels, <cacheDir>/small_share_path/<own package>, are each created on
        // demand; a failed mkdir at either level throws code 43.
        File rootFile = new File(GlobalContext.get().getCacheDir(), SHARE_PATH_NAME);
        if (!rootFile.exists()) {
            if (!rootFile.mkdir()) {
                throw new CopyFileException(43, "getRootCachePath " +
                        "secondMkResult file false");
            }
        }

        File appFile = new File(rootFile, exposer.getPackageName());
        if (!appFile.exists()) {
            if (!appFile.mkdir()) {
                throw new CopyFileException(43, "getRootCachePath " +
                        "secondMkResult file false");
            }
        }
        return appFile;
    }

    /**
     * Inner class, so a subclass needs an enclosing ShareVideoCache; TimeoutTask sets cancelled,
     * and SuccessTask and FailureTask check it before reporting.
     */
    abstract class CancelableTask implements Runnable {
        public boolean cancelled;
    }

}
