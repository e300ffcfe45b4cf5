/*
 * Holds the wallpaper currently on the lock screen and the one being previewed, in a lazily
 * created process-wide singleton. Both start as the shared emptyWallpaper sentinel.
 * initFromWallpapers restores them once from saved preferences by matching against a supplied
 * list, and the setters do nothing until that restore has succeeded. Each change is saved on a
 * ThreadDispatcher worker: the lock wallpaper as BaseWallpaperInfo JSON, the preview wallpaper as
 * its image id only.
 */
package com.vivo.magazine.service_module.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.WallpaperInfo;

import java.util.List;

import prefs.PreferenceHelper;

public class UsingWallpaperManager {
    private volatile boolean initialized;
    private WallpaperInfo lockInfo = emptyWallpaper;
    private WallpaperInfo previewInfo = emptyWallpaper;
    private static volatile UsingWallpaperManager instance = null;
    /**
     * Sentinel marked by keyId -1. isDefaultLockInfo compares by reference, so only this very
     * object counts as the default.
     */
    public static final WallpaperInfo emptyWallpaper = new WallpaperInfo();

    static {
        emptyWallpaper.keyId = -1;
    }

    private UsingWallpaperManager() {
        initialized = false;
    }
    
    /**
     * Double-checked locking; instance is volatile, so a thread taking the fast path sees a fully
     * constructed object.
     */
    public static UsingWallpaperManager getInstance() {
        if (instance != null) return instance;

        synchronized(UsingWallpaperManager.class) {
            if (instance == null) {
                instance = new UsingWallpaperManager();
            }
        }

        return instance;
    }

    /**
     * Two wallpapers match when they are the same object, or when keyId, imageId and pinned all
     * match. A null matches only another null.
     */
    private boolean isSameWallpaper(WallpaperInfo first, WallpaperInfo second) {
        if (first == second) return true;
        if (first == null || second == null) return false;
        return (first.keyId == second.keyId &&
                TextUtils.equals(first.imageId, second.imageId) &&
                first.pinned == second.pinned
        );
    }

    private void restoreLockInfo(Context context, List<WallpaperInfo> keys) {
        final String lockInfoString = PreferenceHelper.getInstance(context)
                                        .getString("magazine_current_lock_wallpaper", null);
        final BaseWallpaperInfo savedInfo = (BaseWallpaperInfo)JsonUtil2.fromJson(lockInfoString, BaseWallpaperInfo.class);
        // Missing or unparsable saved JSON leaves lockInfo unchanged. A match needs both imageId
        // and keyId equal, and the list's own object is kept rather than the parsed copy.
        if (savedInfo == null || keys == null) return;

        for (WallpaperInfo info : keys) {
            if (TextUtils.equals(savedInfo.imageId, info.imageId) && savedInfo.keyId == info.keyId) {
                this.lockInfo = info;
                LogUtils2.info("MUsingWallpaperController", "initCurrentFromSavedInfo: lockInfo=" + info);
                break;
            }
        }
    }

    private void restorePreviewInfo(Context context, List<WallpaperInfo> keys) {
        // Only the image id is saved for the preview, so the first list entry with that image id
        // wins whatever its keyId.
        final String keyId = PreferenceHelper.getInstance(context).getString("magazine_current_preview_wallpaper", null);
        if (TextUtils.isEmpty(keyId)) {
            return;
        }

        for (WallpaperInfo info : keys) {
            if (TextUtils.equals(keyId, info.imageId)) {
                this.previewInfo = info;
                LogUtils2.info("MUsingWallpaperController", "initCurrentFromSavedInfo: preview=" + info);
                break;
            }
        }
    }

    private void saveLockInfo() {
        try {
            PreferenceHelper.getInstance(AppContextHolder.getApplication())
                    .putString("magazine_current_lock_wallpaper", 
                            JsonUtil2.toJson(lockInfo, BaseWallpaperInfo.class));
        } catch (Exception e) {
            LogUtils2.warn("MUsingWallpaperController", "saveLockInfo: " + e);
        }
    }

    private void savePreviewInfo() {
        try {
            PreferenceHelper.getInstance(AppContextHolder.getApplication())
                    .putString("magazine_current_preview_wallpaper", previewInfo.getImageId());
        } catch (Exception e) {
            LogUtils2.warn("MUsingWallpaperController", "savePreviewInfo: " + e);
        }
    }

    public WallpaperInfo getLockInfo() {
        return this.lockInfo;
    }

    public void initFromWallpapers(List<WallpaperInfo> keys) {
        // The restore runs at most once. A null or empty list returns early without setting
        // initialized, so a later call can retry, and initialized becomes true only when both
        // restores finish without an exception.
        if (initialized) return;
        if (keys == null || keys.isEmpty()) {
            return;
        }

        Context context = StorageContextUtils.getStorageContext(AppContextHolder.getApplication());
        try {
            restorePreviewInfo(context, keys);
            restoreLockInfo(context, keys);
            initialized = true;
        } catch (Exception e) {
            LogUtils2.warn("MUsingWallpaperController", "init: " + e);
        }
    }

    public boolean isLockInfo(WallpaperInfo keyInfo) {
        return isSameWallpaper(keyInfo, this.lockInfo);
    }

    public boolean isPreviewInfo(WallpaperInfo keyInfo) {
        return isSameWallpaper(keyInfo, this.previewInfo);
    }

    public boolean isDefaultLockInfo() {
        return (this.lockInfo == emptyWallpaper);
    }

    public void setLockInfo(WallpaperInfo keyInfo) {
        if (!initialized) {
            LogUtils2.info("MUsingWallpaperController", "setLockInfo: not initialized");
            return;
        }

        // A null or equal wallpaper is ignored, so no redundant write is queued. The field changes
        // at once, while the save runs later on a worker.
        if (keyInfo == null || isLockInfo(keyInfo)) return;

        this.lockInfo = keyInfo;
        ThreadDispatcher.getInstance().postWork(()-> saveLockInfo());
    }

    public void setPreviewInfo(WallpaperInfo keyInfo) {
        if (!initialized) {
            LogUtils2.info("MUsingWallpaperController", "setPreviewInfo: not initialized");
            return;
        }
        if (keyInfo == null || isPreviewInfo(keyInfo)) return;

        this.previewInfo = keyInfo;

        ThreadDispatcher.getInstance().postWork(()-> savePreviewInfo());
    }

}
