/*
 * Contract for a strategy that removes images, given the data manager, a list of wallpaper groups
 * and an integer request type.
 */
package com.vivo.magazine.service_module.autoupdate.task.delete;

import com.vivo.magazine.service_module.sdk.MagazineDataManager;

import java.util.List;

import app.wallpaper.WallpaperGroup;

public interface IImageDeleteStrategy {
    /**
     * 删除冗余的图片
     */
    void removeRedundantImages(MagazineDataManager dataManager, List<? extends WallpaperGroup> groups, int requestType);
}
