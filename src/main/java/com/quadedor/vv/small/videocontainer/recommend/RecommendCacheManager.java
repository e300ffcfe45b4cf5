/*
 * Remembers up to 20 recently cached video ids in an LRU cache and answers whether a given id is
 * among them. The other methods are static reads of ad-config switches, with the size limit raised
 * to a floor of 3000. The singleton instance carries no state; every member used is static.
 */
package com.quadedor.vv.small.videocontainer.recommend;

import android.text.TextUtils;
import android.util.LruCache;

import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 推荐视频缓存管理器 - 单例模式
 * 管理推荐视频的缓存相关逻辑
 */
public final class RecommendCacheManager {
    private static final RecommendCacheManager instance = new RecommendCacheManager();
    /**
     * Each entry counts as one, so at most 20 ids are held; a successful get also marks the id as
     * recent, delaying its eviction.
     */
    private static final LruCache<String, String> videoCache = new LruCache<>(20);

    private RecommendCacheManager() {
    }

    public static RecommendCacheManager getInstance() {
        return instance;
    }

    /**
     * Empty or null ids are ignored, and any exception is logged rather than thrown to the caller.
     */
    public static void cacheVideo(String videoId) {
        try {
            if (TextUtils.isEmpty(videoId)) return;
            videoCache.put(videoId, videoId);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    public static boolean isCacheEnabled() {
        return AdConfigManager.getInstance().isNotPlayedRecommendCache();
    }

    /**
     * False for an empty id, a miss or an exception; true only when the id is still among the 20
     * held.
     */
    public static boolean isVideoCached(String videoId) {
        try {
            if (TextUtils.isEmpty(videoId)) {
                VideoLog.debug("RecommendCacheManager", "recommend_video_cache :   isVideoCached videoid is empty");
                return false;
            }
            String cached = videoCache.get(videoId);

            boolean result = cached != null;

            VideoLog.debug("RecommendCacheManager", "recommend_video_cache :   isVideoCached result " + result);
            return result;
        } catch (Exception e) {
            VideoLog.debug("RecommendCacheManager", "recommend_video_cache :   isVideoCached E");

            return false;
        }

    }
    public static boolean isExtraCacheEnabled() {
        return AdConfigManager.getInstance().isPlayCartonRecommendCache();
    }

    public static boolean isPrefetchEnabled() {
        return AdConfigManager.getInstance().isRecommendCacheUseShareCache();
    }

    /**
     * Floors the configured value at 3000: 1200 gives 3000, 5000 gives 5000.
     */
    public static int getCacheSizeLimit() {
        int limit = AdConfigManager.getInstance().getRecommendCacheTimeSmallest();
        return limit < 3000 ? 3000 : limit;
    }
}
