/*
 * Process-wide singleton holding one SparseArray, created lazily by getInstance with
 * double-checked locking; clearCache empties the array.
 */
package com.vivo.base_library.views.wallpaper;

import android.util.SparseArray;

public class WallpaperSparseCache {
    /**
     * volatile lets the unlocked first check see a fully constructed instance.
     */
    private static volatile WallpaperSparseCache sInstance;
    private final SparseArray cache = new SparseArray();

    private WallpaperSparseCache() {
    }

    public static WallpaperSparseCache getInstance() {
        if (sInstance == null) {
            synchronized (WallpaperSparseCache.class) {
                if (sInstance == null) {
                    sInstance = new WallpaperSparseCache();
                }
            }
        }
        return sInstance;
    }

    public void clearCache() {
        this.cache.clear();
    }
}
