/*
 * Declares the operations on an ordered list of WallpaperInfo entries that tracks a current index.
 * They cover lookup by position, offset or identity, adding, removing and setting entries, loading
 * a main and an extra list together with first-show info, filtering by file name, and a refreshing
 * flag. Bounds and empty-list handling are left to each implementation.
 */
package com.vivo.preview_module.pager.view.wallpaper.data;

import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import java.util.List;

public interface WallpaperListData {
    WallpaperInfo getCurrentWallpaper();

    void setCurrentIndex(int index);

    void setRefreshing(boolean refreshing);

    void setWallpaper(WallpaperInfo wallpaperInfo);

    void removeAt(int index);

    void updateList(List<WallpaperInfo> list, List<WallpaperInfo> extraList, PreviewFirstShowInfo previewFirstShowInfo);

    boolean replaceNoEnoughPages(boolean flag, boolean secondFlag);

    int getCurrentIndex();

    List<WallpaperInfo> getWallpapers();

    int getCount();

    boolean isEmpty();

    WallpaperInfo getWallpaperInfoByPosition(int index, boolean cache);

    boolean hasMore(boolean type);

    void addWallpaper(WallpaperInfo wallpaperInfo);

    int indexOf(WallpaperInfo wallpaperInfo);

    List<String> filter(String fileName);

    List<WallpaperInfo> getSelected();

    WallpaperInfo getWallpaperInfoByOffset(int index);
}
