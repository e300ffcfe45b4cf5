package com.quadedor.vv.baselibrary.model;

/**
 * A video that the share cache can keep on disk for another app: its id, title and duration, the
 * key and size of its cached file, and whether it is cached.
 */
public interface ShareCacheable {

    String getCacheKeyName();

    void setCacheKeyName(String cacheKeyName);

    long getCachedSize();

    int getShareCachedDuration();

    String getShareCachedInfoId();

    String getShareCachedTitle();

    void setShareCached(boolean shareCached);
}
