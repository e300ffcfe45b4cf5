/*
 * Process-wide holder of the current wallpaper list, created on first use. replaceWallpapers
 * empties and refills the same list object, so callers holding the reference from getWallpapers
 * see the new contents.
 */
package com.vivo.preview_module.pager.view.wallpaper;

import java.util.ArrayList;
import java.util.List;

public class WallpaperListHolder {
    public List wallpapers = new ArrayList();
    public static volatile WallpaperListHolder instance;

    private WallpaperListHolder() {
    }

    public static WallpaperListHolder getInstance() {
        if (instance == null) {
            instance = new WallpaperListHolder();
        }
        return instance;
    }

    public List getWallpapers() {
        return wallpapers;
    }

    public void replaceWallpapers(List wallpapers) {
        if (this.wallpapers != null) {
            this.wallpapers.clear();
            // A null argument throws here, after the list has already been cleared.
            this.wallpapers.addAll(wallpapers);
        }
    }
}
