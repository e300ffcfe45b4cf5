/*
 * Loads settings in-process from the magazine delegate held by WallpaperHost. Returns false when
 * no delegate has been set or the bundle fails to parse.
 */
package com.vivo.preview_module.pager.view;

import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;

import preview.settings.AbstractSettings;

public class LocalSettings extends AbstractSettings {

    @Override
    protected boolean loadSettings() {
        MagazineServiceDelegate2 wallpaper = WallpaperHost.getWallpaper();
        return wallpaper != null && initFromBundle(wallpaper.getSettings(6201));
    }
}
