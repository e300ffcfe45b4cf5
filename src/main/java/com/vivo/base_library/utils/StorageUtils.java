/*
 * Finds two folders on external storage, a hidden unlock folder and a wallpaper save folder, and
 * creates them when needed. The getters that take a context return a folder only when external
 * storage is mounted and storage permission is granted; otherwise they return null, or an empty
 * string for the path forms. A positive permission answer is kept in a static flag and never
 * checked again while the process runs.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.os.Environment;

import app.permission.MSStoragePermissionChecker;

import java.io.File;

public abstract class StorageUtils {
    /**
     * Computed once, when the class loads.
     */
    public static final String unlockFolderPath = (Environment.getExternalStorageDirectory() + File.separator + ".yuetu_unlock");
    private static final String tag = StorageUtils.class.getSimpleName();
    /**
     * Caches only a positive answer; while it is false, each call asks the permission checker
     * again.
     */
    private static boolean permissionGranted = false;

    public static File getUnlockDir(Context context) {
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            // storage state unavailable; treated as not mounted
        }
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if ("mounted".equals(state) && hasStoragePermission(context)) {
            return getMagazineDir();
        }
        return null;
    }

    public static String getUnlockDirPath(Context context) {
        // A null context gives an empty string rather than null.
        if (context == null) {
            return "";
        }
        File unlockDir = getUnlockDir(context);
        return unlockDir != null ? unlockDir.getAbsolutePath() : "";
    }

    public static File getWallpaperDir() {
        // The subfolder name comes from WallpaperFileUtils and sits under the external storage
        // root.
        File file = new File(Environment.getExternalStorageDirectory(), WallpaperFileUtils.getSaveWallpaperDir());
        // exists() short-circuits mkdirs, so a path that already exists, even as a plain file, is
        // returned as is.
        if (file.exists() || file.mkdirs()) {
            return file;
        }
        LogUtils2.warn(tag, "Unable to create save-wallpaper directory");
        return null;
    }

    public static String getWallpaperPath(Context context) {
        File wallpaperDirOrNull = getWallpaperDirOrNull(context);
        return wallpaperDirOrNull != null ? wallpaperDirOrNull.getAbsolutePath() : "";
    }

    public static File getWallpaperDirOrNull(Context context) {
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            // storage state unavailable; treated as not mounted
        }
        if ("mounted".equals(state) && hasStoragePermission(context)) {
            return getWallpaperDir();
        }
        return null;
    }

    private static boolean hasStoragePermission(Context context) {
        if (!permissionGranted) {
            // Only a true result sticks.
            permissionGranted = new MSStoragePermissionChecker().hasStoragePermission(context);
        }
        return permissionGranted;
    }

    private static File getMagazineDir() {
        boolean isOwnerUser;
        String dirPath;
        // A current user id of 0 takes the owner case used below.
        if (CommonUtil2.getCurrentUserId() == 0) {
            isOwnerUser = true;
        } else {
            isOwnerUser = false;
        }
        // Used when the external storage directory is null.
        String str = "/storage/emulated/0";
        if (Environment.getExternalStorageDirectory() != null) {
            str = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // Below Android 11 a non-owner user is sent to the fixed primary path rather than its own
        // storage root; from Android 11 every user gets its own root.
        if (!VersionUtils.isAtLeastAndroid11()) {
            if (isOwnerUser) {
                dirPath = str;
            } else {
                dirPath = "/storage/emulated/0";
            }
        } else {
            dirPath = str;
        }
        File file = new File(dirPath, ".yuetu_unlock");
        // The .nomedia marker is made only along with a new folder. An existing folder is returned
        // without checking for it, and a failed marker still returns the folder.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                LogUtils2.warn(tag, "Unable to create external magazine directory");
                return null;
            }
            try {
                new File(file, ".nomedia").createNewFile();
            } catch (Exception e) {
                LogUtils2.warn(tag, "Can't create \".nomedia\" file in external magazine cache directory");
            }
        }
        return file;
    }
}
