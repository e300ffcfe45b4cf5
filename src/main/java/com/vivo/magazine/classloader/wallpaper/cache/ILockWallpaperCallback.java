/*
 * Declares what a lock-screen wallpaper host answers: setting loaded data into a view with a
 * success result, releasing views, AOD progress, exposure, current-wallpaper updates and lookups,
 * and a dismissal query.
 */
package com.vivo.magazine.classloader.wallpaper.cache;

import com.vivo.magazine.classloader.wallpaper.WallpaperInfo;
import com.vivo.magazine.classloader.wallpaper.WallpaperLoader;

public interface ILockWallpaperCallback {
    boolean setWallpaperToView(WallpaperLoader.WallpaperLoadData wallpaperLoadData, boolean z);

    void releaseWallpaperView(String str);

    void updateAodTransitionProgress(float f);

    void onWallpaperExposed(boolean z);

    void updateCurrentWallpaper(WallpaperInfo wallpaperInfo);

    WallpaperInfo getLoadWallpaper(boolean z);

    boolean isDismissByMagazine();
}
