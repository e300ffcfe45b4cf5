/*
 * Process-wide store of hot-rank loaders keyed by cache key, so a page opened again with the same
 * key gets the loader and data it had before. Entries stay until removePresenter is called; the
 * map is static, so get, put and remove work without the singleton.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

public class HotRankPresenterRegistry {

    private static volatile HotRankPresenterRegistry instance;
    private static final ArrayMap<String, HotRankPresenter2>
            presenters = new ArrayMap<>();
    private List cacheListA = new ArrayList();
    private List cacheListB = new ArrayList();

    /**
     * Double-checked locking; volatile makes the instance fully built before other threads see it.
     */
    public static HotRankPresenterRegistry getInstance() {
        if (instance == null) {
            synchronized (HotRankPresenterRegistry.class) {
                if (instance == null) {
                    instance = new HotRankPresenterRegistry();
                }
            }
        }
        return instance;
    }

    private HotRankPresenterRegistry() {
    }

    public static HotRankPresenter2 getPresenter(String key) {
        return presenters.get(key);
    }

    public static void putPresenter(String key, HotRankPresenter2 presenter) {
        presenters.put(key, presenter);
    }

    public static void removePresenter(String key) {
        presenters.remove(key);
    }
}
