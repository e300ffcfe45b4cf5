/*
 * Keeps bitmaps in a static map keyed by a non-empty id, each held through a weak reference so the
 * cache never keeps one alive. A lookup returns the bitmap only while it is still reachable and
 * not recycled; otherwise it returns null.
 */
package com.vivo.preview_module.pager.view;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BitmapCache {

    /**
     * Shared by every caller and never pruned. An entry whose bitmap has been collected stays in
     * the map until clearCache() runs or the same id is stored again.
     */
    private static Map cache = new HashMap();

    static class CacheEntry {
        String key;
        WeakReference ref;
    }

    public static void clearCache() {
        cache.clear();
    }

    /**
     * Returns null for an empty id, an unknown id, a collected bitmap or a recycled one. A null
     * referent and a recycled bitmap both end in a null result.
     */
    public static Bitmap getCachedBitmap(String graphId) {
        CacheEntry entry;
        if (!TextUtils.isEmpty(graphId) && cache.containsKey(graphId)
                && (entry = (CacheEntry) cache.get(graphId)) != null
                && graphId.equals(entry.key) && entry.ref != null) {
            Bitmap bmp = (Bitmap) entry.ref.get();
            if (bmp == null || !bmp.isRecycled()) {
                return bmp;
            }
        }
        return null;
    }

    /**
     * Null or recycled bitmaps and empty ids are ignored. Storing under an id that is already
     * present replaces the old entry.
     */
    public static void cacheBitmap(String graphId, Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled() && !TextUtils.isEmpty(graphId)) {
            CacheEntry entry = new CacheEntry();
            entry.ref = new WeakReference(bmp);
            entry.key = graphId;
            cache.put(entry.key, entry);
        }
    }
}
