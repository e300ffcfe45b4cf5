/*
 * Holds one process-wide ExoPlayer SimpleCache and the settings it is built from. initialize
 * records size, eviction type and an optional directory, once. getSimpleCache builds the cache
 * lazily from those settings on first use, so settings that arrive after that call are not
 * applied. clearCache and getCachedPercentByUrl work on that same cache; clearCache does its work
 * on a worker thread.
 */
package com.vivo.playersdk.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playersdk.common.LogEx;

import java.io.File;
import java.util.NavigableSet;

public class CacheManagerInternal {
    private static long defaultCacheSize = 100L * 1024 * 1024;              // 默认缓存大小100MB
    private static long minCacheSize = 20L * 1024 * 1024;                   // 最小缓存大小20MB
    private static long maxCacheSize = 1024L * 1024 * 1024;                 // 最大缓存大小1GB

    private static volatile CacheManagerInternal instance = null;

    private static long cacheSizeBytes = defaultCacheSize;    // 缓存的大小
    private static int evictorTypeLruC = 1;
    private static int evictorTypeLruS = 2;
    private static int defaultEvictorType = 0;    //默认缓存清除策略
    /**
     * Until initialize runs, getSimpleCache builds with the stream evictor (2) and the 100MB
     * default size.
     */
    private static int evictorType = evictorTypeLruS;           // 缓存的清除策略
    private static File cacheDir;

    private SimpleCache simpleCache;
    private boolean initialized = false;

    private CacheManagerInternal() {
    }

    public static CacheManagerInternal getInstance() {
        if(instance == null) {
            synchronized(CacheManagerInternal.class) {
                if(instance == null) {
                    instance = new CacheManagerInternal();
                }
            }
        }

        return instance;
    }

    public synchronized void initialize(long size, int evictorType) {
        initialize(size, evictorType, null);
    }

    public synchronized void initialize(long size, int evictorType, String cacheDirPath) {
        if(initialized)
            return;

        initialized = true;

        // 设置缓存清除策略
        if(evictorType > 2) {
            evictorType = defaultEvictorType;
        }

        CacheManagerInternal.evictorType = evictorType;

        // 设置缓存大小， 范围为 20MB ~ 1GB
        if(size < minCacheSize) {
            size = minCacheSize;
        } else if(size > maxCacheSize) {
            size = maxCacheSize;
        }

        cacheSizeBytes = size;
        // With no path, cacheDir keeps its earlier value, which is null until getSimpleCache picks
        // a default.
        if (TextUtils.isEmpty(cacheDirPath)) return;
        cacheDir = new File(cacheDirPath);
        if(!cacheDir.exists()){
            // mkdir creates only the last path segment. If it fails, the directory does not exist,
            // and getSimpleCache later uses the default location.
            cacheDir.mkdir();
        }
    }

    public synchronized SimpleCache getSimpleCache(Context context) {
        if(simpleCache == null) {
            // 缓存清除策略
            CacheEvictor cacheEvictor;
            // Types 0 and 1 both get LeastRecentlyUsedCacheEvictor; type 2 gets
            // LruStreamCacheEvictor.
            if(evictorType == defaultEvictorType || evictorType == evictorTypeLruC) {
                // LRU方式清除
                cacheEvictor = new LeastRecentlyUsedCacheEvictor(cacheSizeBytes);
            } else if (evictorType == evictorTypeLruS) {
                cacheEvictor = new LruStreamCacheEvictor(cacheSizeBytes);
            } else {
                // 默认策略同 LeastRecentlyUsedCacheEvictor
                cacheEvictor = new LeastRecentlyUsedCacheEvictor(cacheSizeBytes);
            }

            // 缓存目录， 未指定有效目录时，保存在应用外部缓存目录中，否则保存在指定文件夹中
            if(cacheDir==null||!cacheDir.exists()) {
                File base = context.getExternalCacheDir();
                if (base == null) {
                    base = context.getCacheDir();
                }
                cacheDir = new File(base, "app_media_cache");
            }

            simpleCache = new SimpleCache(cacheDir, cacheEvictor);
        }

        return simpleCache;
    }

    /** 清除缓存　*/
    public void clearCache(Context context) {
        LogEx.i("CacheManagerInternal", "clear cache ");
        // Nothing is cleared until a directory has been configured or the cache has been built.
        if(cacheDir == null) {
            return;
        }

        WorkerThreadHandler.submitRunnableTask(new Runnable() {
            @Override
            public void run() {
                SimpleCache cache;
                // The field is read under the instance lock, because getSimpleCache may be
                // assigning it on another thread.
                synchronized (CacheManagerInternal.this) {
                    cache = simpleCache;
                }
                if (cache != null) {
                    for (String key : cache.getKeys()) {
                        for (CacheSpan span : cache.getCachedSpans(key)) {
                            // Removing spans through the cache also notifies its evictor, so the
                            // evictor's counts stay in step. When no cache exists, the directory
                            // is deleted directly.
                            cache.removeSpan(span);
                        }
                    }
                } else {
                    SimpleCache.delete(cacheDir, null);
                }
            }
        });
    }

    /**
     * 获取缓存百分比
     * @param url    下载地址
     * @return 百分比
     */
    public float getCachedPercentByUrl(Context context, String url) {
        if(url == null) {
            return 0f;
        }

        SimpleCache simpleCache = getSimpleCache(context);
        ContentMetadata metadata = simpleCache.getContentMetadata(url);
        // getContentLength yields -1 when no length was stored, and that returns 0 below.
        long length = ContentMetadata.getContentLength(metadata);
        if(length <= 0) {
            return 0f;
        }

        NavigableSet<CacheSpan> cachedSpanNavigableSet = simpleCache.getCachedSpans(url);
        if(cachedSpanNavigableSet == null) {
            return 0f;
        }
        long cached = 0;
        for(CacheSpan span : cachedSpanNavigableSet) {
            cached += span.length;
        }

        // The product stays a long and is then divided as a float; 30MB cached of 120MB gives
        // 25.0.
        return (float)(cached * 100) / length;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }
}
