/*
 * Maps a source id to its SmallVideoDataCallback in one static ArrayMap shared by the whole
 * process. register replaces any earlier callback under the same id, and unregister drops it.
 * Every method that touches the map is static, so the singleton instance carries no state.
 */
package com.quadedor.vv.online.smallvideo;

import androidx.collection.ArrayMap;

public class SmallVideoDataRegistry {

    private static volatile SmallVideoDataRegistry instance;

    private static final ArrayMap<String, SmallVideoDataCallback> dataCallbacks = new ArrayMap<>();

    private SmallVideoDataRegistry() {
    }

    /**
     * ArrayMap.get returns null when nothing is registered under sourceId, so callers must handle
     * a missing source.
     */
    public static SmallVideoDataCallback getCallback(String sourceId) {
        return dataCallbacks.get(sourceId);
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads from each creating one.
     */
    public static SmallVideoDataRegistry getInstance() {
        if (instance == null) {
            synchronized (SmallVideoDataRegistry.class) {
                if (instance == null) {
                    instance = new SmallVideoDataRegistry();
                }
            }
        }
        return instance;
    }

    public static void register(String sourceId, SmallVideoDataCallback callback) {
        dataCallbacks.put(sourceId, callback);
    }

    public static void unregister(String sourceId) {
        dataCallbacks.remove(sourceId);
    }
}
