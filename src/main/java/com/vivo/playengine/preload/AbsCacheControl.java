package com.vivo.playengine.preload;

import android.text.TextUtils;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheSlidingWindow.CacheResource;
import com.vivo.playengine.preload.CacheSlidingWindow.CacheResourceResult;
import com.vivo.playengine.preload.v1.CacheControlV1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What CacheControlV1 and CacheControlV2 share: resources queue in a produce strategy, which lets
 * them through one at a time while the player's water level allows; each one let through is cached
 * by the context's proxy cache manager, and its notify hears START, then LIMIT_FINISH, ERROR or
 * CANCEL. The two versions differ in their strategy and in the key it files resources under.
 */
public abstract class AbsCacheControl implements CacheControl {
    protected final String TAG = getClass().getSimpleName();
    protected final PlayContext mCtx;
    protected ProduceStrategy mStrategy;
    /**
     * Resources whose cache task runs, by cache key.
     */
    private final Map<String, CacheResource> mRunning = new ConcurrentHashMap<>();
    /**
     * The size each cache key was cached to.
     */
    private final Map<String, Long> mCachedSizes = new ConcurrentHashMap<>();
    private final Set<String> mFinishedIds = ConcurrentHashMap.newKeySet();
    private final Set<String> mPlayedIds = ConcurrentHashMap.newKeySet();
    private final Set<String> mHitIds = ConcurrentHashMap.newKeySet();

    protected AbsCacheControl(PlayContext ctx) {
        mCtx = ctx;
    }

    /**
     * The key the strategy files a resource under.
     */
    protected abstract String strategyKey(String cacheKey, String playUrl);

    private String strategyKey(CacheResource resource) {
        return strategyKey(resource.cacheKey(), resource.address());
    }

    @Override
    public boolean addPreloadTask(CacheResource resource) {
        if (resource == null || !resource.canCache() || TextUtils.isEmpty(resource.address())
                || TextUtils.isEmpty(resource.cacheKey())) {
            return false;
        }
        // A video cached, or caching now, to at least this size is not queued again; a larger
        // size moves on the limit of its cache task.
        long size = CacheControlFactory.getDefaultPreloadSize(resource);
        CacheResource running = mRunning.get(resource.cacheKey());
        Long cached = mCachedSizes.get(resource.cacheKey());
        if ((running != null && CacheControlFactory.getDefaultPreloadSize(running) >= size)
                || (cached != null && cached >= size)) {
            BBKLog.d(TAG, "skip preload, uuid:" + resource.uuid());
            return false;
        }
        mStrategy.offer(resource);
        // One cache task runs at a time; the next is pulled when it ends.
        if (mRunning.isEmpty() && mStrategy.canProduceWithoutNotify()) {
            pullResource(resource.uuid());
        }
        return true;
    }

    @Override
    public void addPlayVideoId(CacheResource resource) {
        if (resource == null || TextUtils.isEmpty(resource.uuid())) {
            return;
        }
        mPlayedIds.add(resource.uuid());
        if (mFinishedIds.contains(resource.uuid())) {
            mHitIds.add(resource.uuid());
        }
    }

    @Override
    public void addFinishCacheVideoId(CacheResource resource) {
        if (resource != null && !TextUtils.isEmpty(resource.uuid())) {
            mFinishedIds.add(resource.uuid());
        }
    }

    @Override
    public void notifyPreload(String videoId, String cacheKey, String playUrl, boolean finishNow) {
        CacheResource resource = cacheKey == null ? null : mRunning.remove(cacheKey);
        mStrategy.removeFromIndex(strategyKey(cacheKey, playUrl));
        if (!TextUtils.isEmpty(videoId)) {
            mFinishedIds.add(videoId);
        }
        if (resource != null) {
            mCachedSizes.put(cacheKey, CacheControlFactory.getDefaultPreloadSize(resource));
            notifyResult(resource, CacheSlidingWindow.LIMIT_FINISH);
        }
        // A finish is handed to the strategy, which may wait for the player's water level.
        if (mStrategy.canProduceWithNotify(strategyKey(cacheKey, playUrl), finishNow)
                || mStrategy.canProduceWithoutNotify()) {
            pullResource(videoId);
        }
    }

    @Override
    public void notifyWaterLevel(String videoId, String cacheKey, boolean over) {
        mStrategy.notifyWaterControl(cacheKey, over);
    }

    @Override
    public void notifyPreloadWithError(String videoId, String cacheKey, String playUrl, String errMsg, int code) {
        BBKLog.w(TAG, "preload error, uuid:" + videoId + ", code:" + code + ", msg:" + errMsg);
        CacheResource resource = cacheKey == null ? null : mRunning.remove(cacheKey);
        mStrategy.removeFromIndex(strategyKey(cacheKey, playUrl));
        if (resource != null) {
            notifyResult(resource, CacheSlidingWindow.ERROR);
        }
        if (mStrategy.canProduceWithoutNotify()) {
            pullResource(videoId);
        }
    }

    @Override
    public void pullResource(String videoId) {
        List<CacheResource> resources = mStrategy.poll(videoId);
        if (resources == null) {
            return;
        }
        for (CacheResource resource : resources) {
            if (resource != null) {
                startCache(resource);
            }
        }
    }

    private void startCache(CacheResource resource) {
        mStrategy.onConsumeResource(resource);
        mRunning.put(resource.cacheKey(), resource);
        Map<String, Object> cacheInfo = new HashMap<>();
        cacheInfo.put("cache_key", resource.cacheKey());
        cacheInfo.put("cache_size", CacheControlFactory.getDefaultPreloadSize(resource));
        Map<String, Object> extras = new HashMap<>();
        extras.put("video_id", resource.uuid());
        BBKLog.d(TAG, "start preload, uuid:" + resource.uuid() + ", cache key:" + resource.cacheKey());
        mCtx.getVideoProxyCacheManager().startCacheTask(resource.address(), null, cacheInfo, extras);
        notifyResult(resource, CacheSlidingWindow.START);
    }

    @Override
    public CacheControlV1.HitResult calHitRate() {
        return new CacheControlV1.HitResult(mPlayedIds.size(), mHitIds.size());
    }

    @Override
    public void cancelPreload(CacheResource resource) {
        if (resource == null) {
            return;
        }
        mStrategy.remove(resource);
        mStrategy.removeFromIndex(strategyKey(resource));
        CacheResource running = resource.cacheKey() == null ? null : mRunning.remove(resource.cacheKey());
        if (running != null) {
            mCtx.getVideoProxyCacheManager().stopCacheTask(resource.cacheKey());
            notifyResult(running, CacheSlidingWindow.CANCEL);
        }
    }

    @Override
    public void stopAllTask() {
        mStrategy.stopAllTask();
    }

    @Override
    public void destroy() {
        stopAllTask();
    }

    private static void notifyResult(CacheResource resource, int result) {
        CacheSlidingWindow.Callback<CacheResourceResult> notify = resource.getNotify();
        if (notify != null) {
            notify.callback(CacheResourceResult.create(result, resource));
        }
    }
}
