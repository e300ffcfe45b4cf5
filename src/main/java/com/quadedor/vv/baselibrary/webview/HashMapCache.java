package com.quadedor.vv.baselibrary.webview;

import java.util.HashMap;

public abstract class HashMapCache {
    /**
     * HashMap cache.
     */
    private static HashMap cache = new HashMap();

    /**
     * Set cache.
     * @param cache the new cache to be set.
     */
    public static void setCache(final HashMap cache) {
        if (HashMapCache.cache != cache) {
            HashMapCache.cache.clear();
        }
        HashMapCache.cache = cache;
    }

    /**
     * Adds the cached cookies to the given base cookie map.
     */
    public static void addBaseCookies(final HashMap map) {
        if (map != null) {
            map.putAll(cache);
        }
    }
}
