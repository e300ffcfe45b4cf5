/*
 * Keeps a process-wide map from a string key to a cached item list stamped with the time it was
 * stored. An entry counts as cached only while it is younger than the configured immersive
 * first-cache time, read in minutes. All state is static, so the lazily created singleton holds
 * nothing of its own.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.utils.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCache {
    private static VideoCache instance;
    public static Map<String, VideoCache.CacheEntry> entries = new HashMap();

    public static VideoCache getInstance() {
        if (instance == null) {
            synchronized (VideoCache.class) {
                if (instance == null) {
                    instance = new VideoCache();
                }
            }
        }

        return instance;
    }

    private VideoCache() {
    }

    public static boolean isEntryFresh(VideoCache.CacheEntry entry) {
        // The configured minutes are turned into milliseconds. For example, a setting of 5 gives 5
        // × 60 × 1000 = 300000 ms, so an entry stored 200000 ms ago is fresh. A null entry is
        // never fresh.
        return entry == null ? false : System.currentTimeMillis() - entry.timestamp < MagazineConfig.getInstance().getImmersiveFirstCacheTime() * 60L * 1000L;
    }

    public static boolean isCached(String key) {
        if (StringUtils2.isEmpty(key)) {
            return false;
        } else {
            // An empty key, an absent key or a stale entry all give false; stale entries stay in
            // the map until clearEntries.
            return entries.containsKey(key) ? isEntryFresh((VideoCache.CacheEntry) entries.get(key)) : false;
        }
    }

    public static void clearEntries() {
        entries.clear();
    }

    public static final class CacheEntry {
        public List items;
        public long timestamp;
    }
}
