package com.vivo.preview_module.lockscreen;

/**
 * What LockScreenListManager tells the lock-screen page: the list changed, the current index moved,
 * or the wallpaper at an index was removed.
 */
public interface LockScreenPageCallback {
    void onListChanged();

    void onCurrentIndexChanged(int index);

    void onWallpaperDeleted(int index);
}
