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
}
