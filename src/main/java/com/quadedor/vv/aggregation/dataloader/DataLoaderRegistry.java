/*
 * Keeps a process-wide static ArrayMap from string keys to DataLoader instances. register replaces
 * any loader already stored under the same key, and unregister drops the entry.
 */
package com.quadedor.vv.aggregation.dataloader;

import androidx.collection.ArrayMap;

public class DataLoaderRegistry {
    private static volatile DataLoaderRegistry instance;
    /**
     * ArrayMap is not synchronized, so register and unregister must not run concurrently.
     */
    private static final ArrayMap loaders;

    private DataLoaderRegistry() {
    }

    public static DataLoaderRegistry getInstance() {
        if (instance == null) {
            synchronized (DataLoaderRegistry.class) {
                if (instance == null) {
                    instance = new DataLoaderRegistry();
                }
            }
        }
        return instance;
    }

    public static void register(String key, DataLoader loader) {
        loaders.put(key, loader);
    }

    public static void unregister(String key) {
        loaders.remove(key);
    }

    static {
        loaders = new ArrayMap();
    }
}
