/*
 * Lazily caches one VivoWallpaperManager in a static field; the context given on the first call
 * creates it, and later contexts are ignored.
 */
package com.vivo.magazine.classloader.wallpaper;

import android.content.Context;

import com.vivo.base_library.utils.WallpaperUtil;
import com.vivo.common.utils.VivoWallpaperManager;

public class SystemServiceProxy {

    private static VivoWallpaperManager sVWM;

    public static VivoWallpaperManager getVWM(Context context) {
        if (sVWM == null) {
            sVWM = WallpaperUtil.Companion.getWallpaperManager(context);
        }
        return sVWM;
    }

}
