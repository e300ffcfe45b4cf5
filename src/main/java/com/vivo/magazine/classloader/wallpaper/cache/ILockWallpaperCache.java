/*
 * Combines the loader callback and the keyguard state listener into a lock wallpaper cache that
 * hands out the current and next loaded data and releases by tag.
 */
package com.vivo.magazine.classloader.wallpaper.cache;

import com.vivo.magazine.classloader.wallpaper.WallpaperLoader;

public interface ILockWallpaperCache extends WallpaperLoader.Callback, IKeyguardStateChange {
    WallpaperLoader.WallpaperLoadData getCurrentCache();

    WallpaperLoader.WallpaperLoadData getNextCache();

    void release(String tag);

    /**
     * Unless an implementer overrides this, inheriting returns the receiver and ignores the passed
     * cache, so none of its data is taken over.
     */
    default ILockWallpaperCache inheritCache(ILockWallpaperCache cache) {
        return DefaultImpls.inheritCache(this, cache);
    }

    // Default implementation: keeps the receiver's own cache.
    public final class DefaultImpls {
        public static ILockWallpaperCache inheritCache(ILockWallpaperCache self, ILockWallpaperCache cache) {
            return self;
        }
    }
}
