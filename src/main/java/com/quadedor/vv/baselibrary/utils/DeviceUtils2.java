package com.quadedor.vv.baselibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;

import com.quadedor.vv.baselibrary.GlobalContext;

/** Facts about the device that the module's image and window code adapts to. */
public final class DeviceUtils2 {

    /** Devices with at most this much memory count as low-end. */
    private static final long LOW_END_RAM_MB = 3 * 1024;

    /** Set when images are to be kept in memory only, never on disk. */
    public static volatile boolean memoryCacheOnly;

    private DeviceUtils2() {
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) GlobalContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    /** The device's memory in MB. */
    public static long getRamSize() {
        return memoryInfo().totalMem / (1024 * 1024);
    }

    public static boolean isLowEndDevice() {
        ActivityManager am = (ActivityManager) GlobalContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        return (am != null && am.isLowRamDevice()) || getRamSize() <= LOW_END_RAM_MB;
    }

    public static boolean isLowMemory() {
        return memoryInfo().lowMemory;
    }

    public static boolean isRgb565Preferred() {
        return isLowEndDevice();
    }

    public static Bitmap.Config getBitmapConfig() {
        return isRgb565Preferred() ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
    }

    public static boolean isMemoryCacheOnly() {
        return memoryCacheOnly;
    }

    /** The phone maker's screen features (holes, folds) exist on its own devices only. */
    public static boolean isUnsupportedDevice() {
        return !AppInfoUtils.isVivoDevice();
    }

    public static final class BuildInfo {

        private BuildInfo() {
        }

        public static boolean isFoldable() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && GlobalContext.get().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
        }

        public static boolean isMultiWindowSupported() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        }

        public static boolean isPad() {
            return GlobalContext.get().getResources().getConfiguration().smallestScreenWidthDp >= 600;
        }
    }
}
