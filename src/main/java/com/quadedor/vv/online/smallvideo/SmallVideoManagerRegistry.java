/*
 * Keeps a SmallVideoListManager per source id in one static ArrayMap. register overwrites any
 * manager already stored under that id. All the lookups are static, so the lazily created
 * singleton holds no data of its own.
 */
package com.quadedor.vv.online.smallvideo;

import androidx.collection.ArrayMap;

public class SmallVideoManagerRegistry {
    private static volatile SmallVideoManagerRegistry instance;

    private static final ArrayMap<String, SmallVideoListManager> managers = new ArrayMap<>();

    private SmallVideoManagerRegistry() {
    }

    /**
     * Returns null when no manager was registered for sourceId.
     */
    public static SmallVideoListManager getManager(String sourceId) {
        return managers.get(sourceId);
    }

    /**
     * Same double-checked pattern as the data registry: a volatile field plus a second null check
     * under the class lock.
     */
    public static SmallVideoManagerRegistry getInstance() {
        if (instance == null) {
            synchronized (SmallVideoManagerRegistry.class) {
                if (instance == null) {
                    instance = new SmallVideoManagerRegistry();
                }
            }
        }
        return instance;
    }

    public static void register(String sourceId, SmallVideoListManager manager) {
        managers.put(sourceId, manager);
    }
}
