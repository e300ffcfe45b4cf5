/*
 * Chooses between two ad stores by screen mode. In full screen it reads and removes entries in
 * FullAdCache under the key video id plus aggRank. Otherwise it uses its own map, keyed by video
 * id alone, which prepareFullAd fills by copying from FullAdCache. getAd returns a holder only
 * when it carries a tag, an online video or a player bean. isQueued checks the matching keys set
 * in the same two ways.
 */
package com.quadedor.vv.online.fullad;

import com.quadedor.vv.online.model.OnlineVideoHolder;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FullAdHelper {
    private static FullAdHelper sInstance;
    private static ConcurrentHashMap cache = new ConcurrentHashMap();
    public final Set keys = new HashSet();

    private FullAdHelper() {
    }

    public static FullAdHelper getInstance() {
        if (sInstance == null) {
            synchronized (FullAdHelper.class) {
                if (sInstance == null) {
                    sInstance = new FullAdHelper();
                }
            }
        }
        return sInstance;
    }

    public static boolean hasAd(String videoId, int aggRank) {
        if (ScreenOrientationUtils.isFullScreen()) {
            return FullAdCache.getInstance().hasAd(videoId, aggRank);
        }
        return cache.containsKey(videoId);
    }

    /**
     * A stored holder whose tag, onlineVideo and playerBean are all null is treated as no entry,
     * so the result is null, the same as for a miss.
     */
    public static OnlineVideoHolder getAd(String videoId, int aggRank) {
        OnlineVideoHolder data = null;

        if (ScreenOrientationUtils.isFullScreen()) {
            if (FullAdCache.getInstance().hasAd(videoId, aggRank)) {
                Object object = FullAdCache.cache.get(videoId + aggRank);
                if (object != null && (((OnlineVideoHolder)object).tag != null || ((OnlineVideoHolder)object).onlineVideo != null || ((OnlineVideoHolder)object).playerBean != null)) {
                    data = (OnlineVideoHolder)object;
                }
            }
            return data;
        }
        if (hasAd(videoId, aggRank)) {
            Object object = cache.get(videoId);
            if (object != null && (((OnlineVideoHolder)object).tag != null || ((OnlineVideoHolder)object).onlineVideo != null || ((OnlineVideoHolder)object).playerBean != null)) {
                data = (OnlineVideoHolder)object;
            }
        }
        return data;
    }

    /**
     * In full screen the FullAdCache entry is removed first, so the hasAd call that follows checks
     * FullAdCache again, returns false and leaves the local map as it is. Outside full screen only
     * the local entry keyed by video id is removed.
     */
    public static void removeAd(String videoId, int aggRank) {
        if (ScreenOrientationUtils.isFullScreen() && FullAdCache.getInstance().hasAd(videoId, aggRank)) {
            FullAdCache.cache.remove(videoId + aggRank);
        }
        if (hasAd(videoId, aggRank)) {
            cache.remove(videoId);
        }
    }

    /**
     * Takes the post-roll ad loaded for this video and page (FullAdCache, keyed by video id and
     * page) into this class's own cache, which is read by video id outside full screen. A request
     * still out (an empty placeholder holder) is not taken.
     */
    public static void prepareFullAd(String videoId, int aggRank) {
        if (videoId == null) {
            return;
        }
        Object object = FullAdCache.cache.get(videoId + aggRank);
        if (object != null && ((OnlineVideoHolder) object).onlineVideo != null) {
            cache.put(videoId, object);
        }
    }

    public final boolean isQueued(String videoId, int aggRank) {
        if (ScreenOrientationUtils.isFullScreen()) {
            return FullAdCache.getInstance().keys.contains(videoId + aggRank);
        }
        return keys.contains(videoId);
    }
}
