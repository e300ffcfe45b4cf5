/*
 * Loads the current lock-screen wallpaper as a Bitmap. The constructor reads the screen size once
 * into minSide and maxSide, which calcSampleSize later uses to downsample a decoded file.
 * loadSystemBitmap picks the source. On older ROMs, or when no third-party wallpaper is flagged,
 * it asks VivoWallpaperManager. Otherwise it decodes the platform WallpaperManager's file and
 * falls back to VivoWallpaperManager when that yields no usable bitmap.
 */
package com.vivo.preview_module.pager.view.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.WallpaperUtil;
import com.vivo.common.utils.VivoWallpaperManager;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.wallpaper.UpdateMonitor;

public class WallpaperLoader2 {
    private final Context context;
    private final VivoWallpaperManager vivoWallpaperManager;
    private int minSide;
    private int maxSide;
    private final WallpaperManager wallpaperManager;

    public WallpaperLoader2(Context context) {
        this.context = context;
        this.vivoWallpaperManager = WallpaperUtil.Companion.getWallpaperManager(context);
        this.calcScreenSize();
        this.wallpaperManager = (WallpaperManager)context.getSystemService("wallpaper");
    }

    /**
     * Expects options filled by a bounds-only decode and turns them into a real, mutable decode.
     * inSampleSize is the larger of height/maxSide and width/minSide, using integer division.
     * Example: a 2160x4320 image on a 1080x2400 screen gives max(1, 2) = 2. A zero side keeps size
     * 1, and BitmapFactory treats a result of 0 as 1.
     */
    private void calcSampleSize(BitmapFactory.Options options) {
        if (options != null) {
            options.inJustDecodeBounds = false;
            options.inMutable = true;
            if (this.minSide > this.maxSide) {
                int tmp = this.minSide;
                this.minSide = this.maxSide;
                this.maxSide = tmp;
            }

            int width = options.outWidth;
            int height = options.outHeight;
            options.inSampleSize = this.minSide != 0 && this.maxSide != 0 ? Math.max(height / this.maxSide, width / this.minSide) : 1;
            MSLog.d("Mg-WallpaperLoader", "calSampleSize " + this.minSide + ", " + this.maxSide + "; " + width + ", " + height + "; " + options.inSampleSize + ", " + options.inJustDecodeBounds);
        }
    }

    /**
     * Asks for the lock file (flag 2), then the system file (flag 1). It decodes bounds first,
     * then pixels with the computed sample size. Exceptions and OutOfMemoryError are logged and
     * give null, and the descriptor is closed in finally either way.
     */
    private Bitmap loadThirdWallpaper() {
        Bitmap bitmap = null;
        Bitmap originalBitmap = null;
        ParcelFileDescriptor parcelFileDescriptor = null;

        try {
            if (this.wallpaperManager != null) {
                parcelFileDescriptor = this.wallpaperManager.getWallpaperFile(2);
                if (parcelFileDescriptor == null) {
                    parcelFileDescriptor = this.wallpaperManager.getWallpaperFile(1);
                }

                BitmapFactory.Options option;
                if (parcelFileDescriptor != null) {
                    option = new BitmapFactory.Options();
                    option.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, option);
                    this.calcSampleSize(option);
                    originalBitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, option);
                }
            }
        } catch (Exception e) {
            MSLog.i("Mg-WallpaperLoader", "getThirdWallpaper e = " + e);
        } catch (OutOfMemoryError e) {
            MSLog.i("Mg-WallpaperLoader", "getThirdWallpaper e = " + e);
        } finally {
            try {
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                }
            } catch (Exception e) {
                MSLog.i("Mg-WallpaperLoader", "getThirdWallpaper e = " + e);
            }

        }

        // The decoded bitmap is copied to ARGB_8888 and the original recycled, so the caller holds
        // only the copy.
        if (originalBitmap != null) {
            bitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            originalBitmap.recycle();
        }

        return bitmap;
    }

    /**
     * Orders the two dimensions so minSide is always the shorter, whatever the orientation.
     */
    private void calcScreenSize() {
        int[] res = CommonUtil2.getScreenSize(this.context);
        int first = res[0];
        int second = res[1];
        if (first > second) {
            this.minSide = second;
            this.maxSide = first;
        } else {
            this.minSide = first;
            this.maxSide = second;
        }

        LogUtils2.i("Mg-WallpaperLoader", "height and width: " + this.maxSide + ", " + this.minSide);
    }

    /**
     * Returns null when VivoWallpaperManager is missing and no third-party bitmap was decoded; a
     * null or recycled third-party bitmap falls back to VivoWallpaperManager.
     */
    public Bitmap loadSystemBitmap() {
        LogUtils2.d("Mg-WallpaperLoader", "loadSystemBitmap: ");
        if (!BuildFeatures.isRomAtLeast12Alt()) {
            LogUtils2.d("Mg-WallpaperLoader", "Not os11 use default way");
            return this.vivoWallpaperManager != null ? this.vivoWallpaperManager.getLockScreen(false) : null;
        } else if (UpdateMonitor.SystemWallpaperFlag.INSTANCE.isThirdWallpaper(this.context)) {
            Bitmap thirdWP = this.loadThirdWallpaper();
            return thirdWP != null && !thirdWP.isRecycled() ? thirdWP : (this.vivoWallpaperManager != null ? this.vivoWallpaperManager.getLockScreen(false) : null);
        } else {
            return this.vivoWallpaperManager != null ? this.vivoWallpaperManager.getLockScreen(false) : null;
        }
    }
}
