/*
 * Maps an identify string to its DataLoader, so a presenter can find a loader by the string
 * carried in its Intent. Lookup and registration are static methods over one static map, and
 * getInstance lazily creates a singleton by double-checked locking on a volatile field.
 */
package com.quadedor.vv.small.videocontainer.secondary.base;

import com.quadedor.vv.skin.collection.SkinCollection;

public class DataLoaderRegistry {
    private static volatile DataLoaderRegistry instance;
    public String key;
    private static final SkinCollection loaderMap = new SkinCollection();

    /**
     * Returns whatever is stored under the key, cast to DataLoader.
     */
    public static DataLoader getLoader(String key) {
        return (DataLoader) loaderMap.get(key);
    }

    public static DataLoaderRegistry getInstance() {
        if (instance == null) {
            synchronized (DataLoaderRegistry.class) {
                // 再次判断实例是否存在
                if (instance == null) {
                    // 创建实例
                    instance = new DataLoaderRegistry();
                }
            }
        }
        return instance;
    }

    public static void registerLoader(String key, DataLoader dataLoader) {
        loaderMap.put(key, dataLoader);
    }

    /**
     * After removal, presenters that look up this key no longer get a loader.
     */
    public static void unregisterLoader(String identify) {
        loaderMap.remove(identify);
    }


}
