/*
 * Holds one proxy cache's settings: an on/off switch, overall and per-kind size caps, preload and
 * prefetch sizes, expiry and cache location. The location is built from the name. setCacheFile
 * keeps only the parent directory of the given path, and getCacheFile otherwise builds the path
 * lazily from the app context; both name the entry tagPrefix + "_" + name. Most setters return
 * this for chaining, but setExpireTime does not.
 */
package com.vivo.popcorn.export.settings;

import android.content.Context;

import com.vivo.popcorn.base.context.PreferencesManager;

import java.io.File;

public class ProxyCacheConfig {

    private String tagPrefix;

    private long maxSize;

    private long preloadSize;

    private long prefetchSize;

    private File cacheFile;

    private String name;

    /**
     * Two days in milliseconds: 24*60*60*1000*2 = 172,800,000, which fits in int arithmetic.
     */
    private long expireTime = 24 * 60 * 60 * 1000 * 2;

    private boolean enabled;

    public ProxyCacheConfig setCacheFile(File cacheFile) {
        // Null is ignored, and so is a path that is an existing regular file; otherwise only its
        // parent is used. For example, parent /data/c with name "video" gives
        // /data/c/proxyCache_video_video. If the path has no parent, the two-argument File
        // constructor treats the null parent as absent and the result is a relative path.
        if (cacheFile != null && !cacheFile.isFile()) {
            File parent = cacheFile.getParentFile();
            this.cacheFile = new File(parent, this.tagPrefix + "_" + name);
        }
        return this;
    }

    public ProxyCacheConfig setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public ProxyCacheConfig setPrefetchSize(long prefetchSize) {
        this.prefetchSize = prefetchSize;
        return this;
    }

    public ProxyCacheConfig setPreloadSize(long preloadSize) {
        this.preloadSize = preloadSize;
        return this;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getPrefetchSize() {
        return prefetchSize;
    }

    public File getCacheFile() {
        // Created lazily under the external cache dir, or under the internal one when external
        // storage is unavailable and that call returns null.
        if (cacheFile == null) {
            Context context = PreferencesManager.getInstance().getContext();
            File base = context.getExternalCacheDir();
            if (base == null) {
                base = context.getCacheDir();
            }
            cacheFile = new File(base, this.tagPrefix + "_" + name);
        }
        return cacheFile;
    }

    public ProxyCacheConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public ProxyCacheConfig(String name) {
        this.name = name;
        // 500 MiB = 524,288,000 bytes, computed in int without overflow.
        this.maxSize = 500 * 1024 * 1024;
        this.preloadSize = 0;
        this.prefetchSize = 0;
        this.enabled = false;
        // The prefix already contains the name, so derived file names repeat it.
        this.tagPrefix = "proxyCache_" + name;
    }

    public long getPreloadSize() {
        return preloadSize;
    }

    public long getMaxSize() {
        return maxSize;
    }

    /**
     * Whether played and unplayed files are kept under separate size caps (primary: played,
     * secondary: not played); off by default, one cap (maxSize) then holds for all.
     */
    private boolean separateCache;

    /**
     * Both per-kind caps stay 0 until their setters run, independent of maxSize.
     */
    private long primaryMaxSize;

    private long secondaryMaxSize;

    public ProxyCacheConfig setCacheMode(boolean separateCache) {
        this.separateCache = separateCache;
        return this;
    }

    public ProxyCacheConfig setPlayedCacheSize(long size) {
        this.primaryMaxSize = size;
        return this;
    }

    public ProxyCacheConfig setNotPlayedCacheSize(long size) {
        this.secondaryMaxSize = size;
        return this;
    }

    public boolean isSeparateCache() {
        return separateCache;
    }

    public long getPrimaryMaxSize() {
        return primaryMaxSize;
    }

    public long getSecondaryMaxSize() {
        return secondaryMaxSize;
    }
}
