/*
 * Holds a shared map from a key built as video id plus aggRank to OnlineVideoHolder objects. putAd
 * writes to it, and hasAd and FullAdHelper read it, FullAdHelper also going to the map directly.
 * The map and both methods are static, so the lazily created singleton adds only its own keys set.
 */
package com.quadedor.vv.online.fullad;

import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.online.model.OnlineVideoHolder;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FullAdCache {
    private static FullAdCache sInstance;
    public static ConcurrentHashMap cache = new ConcurrentHashMap();
    public final Set keys = new HashSet();

    private FullAdCache() {
    }

    public static FullAdCache getInstance() {
        if (sInstance == null) {
            synchronized (FullAdCache.class) {
                if (sInstance == null) {
                    sInstance = new FullAdCache();
                }
            }
        }
        return sInstance;
    }

    public static boolean hasAd(String videoId, int aggRank) {
        String id = videoId + aggRank;
        return cache.containsKey(id);
    }

    public static void putAd(String videoId, int aggRank, OnlineVideoHolder onlineVideoHolder) {
        if (StringUtils2.isEmpty(videoId)) {
            return;
        }
        // The key is a plain string join, so video "v1" with aggRank 2 is stored under "v12".
        // ConcurrentHashMap rejects a null holder with a NullPointerException.
        String id = videoId + aggRank;
        cache.put(id, onlineVideoHolder);
    }
}
