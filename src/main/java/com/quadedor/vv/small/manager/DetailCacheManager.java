package com.quadedor.vv.small.manager;

import java.util.HashMap;

/**
 * Process-wide holder of raw, unsynchronized maps; callers on different threads must coordinate
 * access themselves.
 */
public class DetailCacheManager {

    private static volatile DetailCacheManager instance;

    public HashMap pageMap = new HashMap();

    private HashMap pendingRequests = new HashMap();

    public HashMap loadedVideos = new HashMap();

    public HashMap videoStates = new HashMap();

    public HashMap itemHolders = new HashMap();

    public HashMap listeners = new HashMap();

    /**
     * Per topic id: the feed cursor, search id and refresh count of the last recommend answer.
     */
    public HashMap cursorMap = new HashMap();

    public HashMap searchIdMap = new HashMap();

    public HashMap refreshCountMap = new HashMap();

    private DetailCacheManager() {
    }

    public static DetailCacheManager getInstance() {
        if (instance == null) {
            synchronized (DetailCacheManager.class) {
                if (instance == null) {
                    instance = new DetailCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Removing an id that is absent, or null, is a no-op on HashMap.
     */
    public final void removeLoadedVideo(String id) {
        loadedVideos.remove(id);
    }

    /**
     * A topic page keeps its loaded videos and whether more can be loaded, under its topic id.
     */
    public final void setLoadedVideo(String id, Object videos) {
        loadedVideos.put(id, videos);
    }

    public final void setHasMore(String id, boolean hasMore) {
        pageMap.put(id, hasMore);
    }

    /**
     * Drops everything held, when a detail page goes away.
     */
    public final void clear() {
        pageMap.clear();
        pendingRequests.clear();
        loadedVideos.clear();
        videoStates.clear();
        itemHolders.clear();
        listeners.clear();
        cursorMap.clear();
        searchIdMap.clear();
        refreshCountMap.clear();
    }
}
