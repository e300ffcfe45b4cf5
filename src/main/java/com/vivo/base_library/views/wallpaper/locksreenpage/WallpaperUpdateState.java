package com.vivo.base_library.views.wallpaper.locksreenpage;

/**
 * What the last wallpaper set wrote for the lock screen and the desktop (the settings
 * "set_lockscreen_wallpaper_update" and "set_desktop_wallpaper_update"), as the lock-screen
 * wrapper last read them; the pages compare a wallpaper's image id with them to show it as applied.
 */
public final class WallpaperUpdateState {
    private static volatile String sLockScreenWallpaperUpdate = "";
    private static volatile String sDesktopWallpaperUpdate = "";

    private WallpaperUpdateState() {
    }

    public static void setLockScreenWallpaperUpdate(String value) {
        sLockScreenWallpaperUpdate = value == null ? "" : value;
    }

    public static void setDesktopWallpaperUpdate(String value) {
        sDesktopWallpaperUpdate = value == null ? "" : value;
    }

    public static String getLockScreenWallpaperUpdate() {
        return sLockScreenWallpaperUpdate;
    }

    public static String getDesktopWallpaperUpdate() {
        return sDesktopWallpaperUpdate;
    }
}
