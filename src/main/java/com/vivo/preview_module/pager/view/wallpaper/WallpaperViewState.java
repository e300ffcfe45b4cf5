/*
 * Per-page view state for one wallpaper: data readiness, preloading, playback permission,
 * fullscreen mode and the attached video player. The constructor classifies the wallpaper as
 * local/custom (1) or online (0). A null wallpaper leaves -1, and getKeyId and isHttpUrl read the
 * wallpaper, so they need it non-null.
 */
package com.vivo.preview_module.pager.view.wallpaper;

import android.content.Context;

import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.preview_module.video.PageVideoPlayer;

public class WallpaperViewState {
    public WallpaperInfo wallpaper;

    public boolean dataReady = false;

    // 是否预缓存，作用于在线图片
    public boolean preloadEnabled = false;

    private boolean allowed = false;

    // 是否全屏显示
    private boolean fullscreen = false;

    // 1: local or custom online wallpaper, 0: online wallpaper
    public int sourceType = -1;
    private PageVideoPlayer player = null;

    public WallpaperViewState(WallpaperInfo info){
        wallpaper = info;
        if (wallpaper != null) {
            if(info.isLocalOrCustomOnlineWallpaper()) {
                sourceType = 1;
            }else {
                sourceType = 0;
            }
        }
    }

    public int getKeyId() {
        return wallpaper.keyId;
    }

    public PageVideoPlayer getPlayer() {
        return player;
    }

    public boolean isHttpUrl() {
        if(wallpaper.url == null) {
            return false;
        }

        // Any URL starting with "http", including https ones, passes the first check.
        return wallpaper.url.startsWith("http") || wallpaper.url.startsWith("https");
    }

    /** Whether the wallpaper is pinned (kept on the lock screen). */
    public boolean isPinned() {
        return wallpaper != null && wallpaper.pinned == 1;
    }

    public boolean isOnlineSource() {
        return sourceType == 0;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        // Preloading stays on only when requested for an online source with an http URL; otherwise
        // it is forced off.
        if (preloadEnabled && isOnlineSource() && isHttpUrl()) {
            this.preloadEnabled = true;
        } else {
            this.preloadEnabled = false;
        }
    }

    public void updateAllowed(boolean isLocked, Context context) {
        // Allowed only while locked, and then only if the config toggle is off or recommended
        // video is available for this context.
        this.allowed = isLocked && (!MagazineSettingsManager.isEnabledByConfig() || MagazineSettingsManager.isRecommendVideoAvailable(context));
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    public void setPlayer(PageVideoPlayer player) {
        this.player = player;
    }
}
