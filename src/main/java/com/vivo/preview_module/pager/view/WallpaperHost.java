/*
 * Static holder for the current magazine delegate, a dismiss listener, the wallpaper info and a
 * weakly held bitmap. Values stay set until they are overwritten, and none are cleared here.
 * LocalSettings and WebviewActivity's local web callback read the delegate through getWallpaper(),
 * so they see null until setWallpaper is called.
 */
package com.vivo.preview_module.pager.view;

import android.graphics.Bitmap;

import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.magazine.IDismiss;
import com.vivo.magazine.IMagazineService;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import java.lang.ref.WeakReference;

public abstract class WallpaperHost extends BitmapCache {
    private static MagazineServiceDelegate2 wallpaper;
    private static WeakReference cachedBitmapRef;
    private static IDismiss dismissListener;
    private static WallpaperInfo currentInfo;

    abstract static class Callback2 {
    }

    public static IDismiss getDismissListener() {
        return dismissListener;
    }

    /**
     * Returns null when no delegate has been set.
     */
    public static IMagazineService getMagazineService() {
        return wallpaper != null ? wallpaper.getMagazineService() : null;
    }

    /**
     * Always returns null.
     */
    public static CommonWebView getWebView() {
        return null;
    }

    public static void setDismissListener(IDismiss listener) {
        dismissListener = listener;
    }

    /**
     * The callback is ignored.
     */
    public static void setCallback(WallpaperHost.Callback2 callback) {
    }

    /**
     * A null or recycled bitmap is ignored, so the previous weak reference stays in place.
     */
    public static void setCachedBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            cachedBitmapRef = new WeakReference(bitmap);
        }
    }

    /** The wallpaper the preview shows now. */
    public static void setCurrentInfo(WallpaperInfo info) {
        currentInfo = info;
    }

    public static void setWallpaper(MagazineServiceDelegate2 wallpaper) {
        WallpaperHost.wallpaper = wallpaper;
    }

    public static MagazineServiceDelegate2 getWallpaper() {
        return wallpaper;
    }
}
