// Stand-in for the phone maker's system wallpaper manager (com.vivo.common.utils.VivoWallpaperManager),
// a class of the maker's framework that only its phones carry. This one answers from Android's own
// WallpaperManager: the lock screen's wallpaper (the system one when no lock wallpaper is set),
// whether a live wallpaper is on, and no holiday wallpaper.
package com.vivo.common.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.util.Log;

public class VivoWallpaperManager {
    private static final String TAG = "VivoWallpaperManager";
    private static VivoWallpaperManager sInstance;
    private final WallpaperManager mWallpaperManager;

    private VivoWallpaperManager(Context context) {
        mWallpaperManager = WallpaperManager.getInstance(context);
    }

    public static synchronized VivoWallpaperManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VivoWallpaperManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** The lock screen's wallpaper; this machine keeps one picture per screen, so the flag is unused. */
    public Bitmap getLockScreen(boolean unused) {
        Bitmap bitmap = decode(WallpaperManager.FLAG_LOCK);
        return bitmap != null ? bitmap : decode(WallpaperManager.FLAG_SYSTEM);
    }

    public void setLockScreen(Bitmap bitmap, int x, int y) {
        try {
            mWallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
        } catch (Exception e) {
            Log.w(TAG, "setLockScreen: " + e);
        }
    }

    public boolean isLiveWallpaper() {
        return mWallpaperManager.getWallpaperInfo() != null;
    }

    /** The holiday wallpaper's resource id; the phone's holiday wallpapers are absent here. */
    public int getHolidayPaperResId(boolean unused) {
        return 0;
    }

    public Drawable getDefaultLockscreenDrawable() {
        Bitmap bitmap = getLockScreen(false);
        return bitmap != null ? new BitmapDrawable(null, bitmap) : mWallpaperManager.getBuiltInDrawable();
    }

    private Bitmap decode(int which) {
        try (ParcelFileDescriptor file = mWallpaperManager.getWallpaperFile(which)) {
            return file != null ? BitmapFactory.decodeFileDescriptor(file.getFileDescriptor()) : null;
        } catch (Exception e) {
            Log.w(TAG, "decode " + which + ": " + e);
            return null;
        }
    }
}
