package com.vivo.preview_module.pager.view.wallpaper;

/**
 * The lock screen flag the detail pages are opened with; the lock screen's notification path
 * overrides it with 110.
 */
public final class WallpaperFlags {

    private static final int LOCK_SCREEN_FLAG_DEFAULT = 0;

    private WallpaperFlags() {
    }

    public static int getLockScreenFlag() {
        return LOCK_SCREEN_FLAG_DEFAULT;
    }
}
