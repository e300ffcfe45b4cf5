package com.quadedor.vv.online.smallvideo;

import java.util.HashMap;
import java.util.Map;

/**
 * The running video-list loaders by their identifier, so a page can find the loader it started
 * again after it was rebuilt.
 */
public final class SmallVideoRequestManager {
    private static final SmallVideoRequestManager INSTANCE = new SmallVideoRequestManager();
    private final Map<String, EpisodeDataLoader> loaders = new HashMap<>();

    private SmallVideoRequestManager() {
    }

    public static SmallVideoRequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addLoader(String identify, EpisodeDataLoader loader) {
        loaders.put(identify, loader);
    }

    public synchronized EpisodeDataLoader getLoader(String identify) {
        return loaders.get(identify);
    }

    public synchronized void remove(String identify) {
        loaders.remove(identify);
    }
}
