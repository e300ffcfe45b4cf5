package com.vivo.preview_module.pager.view.wallpaper.data;

import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import java.util.List;

/**
 * Wallpaper list model with a current index, a refreshing flag and a selection.
 */
public interface WallpaperListData {
    WallpaperInfo getCurrentWallpaper();

    void setCurrentIndex(int index);

    void setRefreshing(boolean refreshing);

    void setWallpaper(WallpaperInfo wallpaperInfo);

    void removeAt(int index);

    void updateList(List list, List extraList, PreviewFirstShowInfo previewFirstShowInfo);

    boolean isLoadingEnabled(boolean flag, boolean secondFlag);

    int getCurrentIndex();

    List getWallpapers();

    int getCount();

    boolean isEmpty();

    /**
     * The cache flag is passed through as is; its effect lies in the implementation.
     */
    WallpaperInfo getWallpaper(int index, boolean cache);

    boolean hasMore(boolean type);

    void addWallpaper(WallpaperInfo wallpaperInfo);

    int indexOf(WallpaperInfo wallpaperInfo);

    List filter(String fileName);

    List getSelected();

    WallpaperInfo getWallpaperAt(int index);
}
