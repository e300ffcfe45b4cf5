/*
 * Builds the local file and folder paths used for wallpaper images, videos, temporary files and
 * appended collection images. Every name is keyed by wallpaper id and the current user id. The
 * download folder is a shared static: initDirs sets it outright, while getDownloadDir fills it
 * lazily from storage when it is still empty. Most path builders go through getDownloadDir, so
 * they see whichever value was set first.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.R;

import java.io.File;

public abstract class WallpaperFileUtils {

    private static final String deviceModel = ReflectionUtils.getSystemProperty("ro.product.model.bbk", "");
    /**
     * Null until initDirs or getDownloadDir sets it.
     */
    public static String downloadDir;
    public static String secondaryDir;
    // system/media/wallpaper/产品型号
    public static String wallpaperDir = "system/media/wallpaper" + File.separator + deviceModel;

    public static String osVersionTag = "os5";
    public static String originTag = "origin";

    /**
     * The folder comes from the application context held by AppContextHolder, not from a caller's
     * context.
     */
    public static String getWallpaperPath(String wallpaperId, String suffix) {
        String fileName = getImageFileName(wallpaperId, suffix);
        return getDownloadDir(AppContextHolder.getApplication()) + File.separator + fileName;
    }

    /**
     * 指定图片url，得到本地对应的追加图片地址。
     */
    @Nullable
    public static String getAppendImagePath(Context context, String id, String imageUrl) {
        if (context == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        // Hashing the URL gives distinct files to different images under the same id.
        String sha256 = EncryptUtil2.getSha256(imageUrl);
        String dir = getAppendImageDir(context);
        // dir already ends with a separator, so the name is appended directly.
        return dir + "collection_append_image_" + id + "_" + sha256;
    }

    /**
     * 得到追加图片的下载目录（上一级即下载目录）
     */
    public static String getAppendImageDir(Context context) {
        String wallpaperPath = getDownloadDir(context);
        return wallpaperPath + File.separator + "collection_append_image" + File.separator;
    }

    public static String getSaveWallpaperDir() {
        try {
            // If the string resource can't be read, an empty string is returned instead of
            // throwing.
            return AppContextHolder.getApplication().getResources().getString(R.string.vivo_magazine_dir_save_wallpaper);
        } catch (Exception e) {
            LogUtils2.error("Settings", "getDirSaveWallpaper: " + e);
            return "";
        }
    }

    public static String getDownloadDir(Context context) {
        // If storage returns no folder, downloadDir stays unset and the lookup is retried on the
        // next call.
        if (TextUtils.isEmpty(downloadDir)) {
            File unlockDir = StorageUtils.getUnlockDir(context);
            if (unlockDir != null) {
                downloadDir = unlockDir.getAbsolutePath();
            }
            LogUtils2.debug("Settings", "getDownloadDir, retry, result: " + downloadDir);
        }
        return downloadDir;
    }

    public static String getVideoFileName(String wallpaperId) {
        return getBaseFileName(wallpaperId) + ".mp4";
    }

    public static String getImageFileName(String wallpaperId, String suffix) {
        String extension;
        if (TextUtils.isEmpty(suffix)) {
            extension = ".jpg";
        } else {
            // Any suffix not ending in ".avif", such as "x.png", maps to ".jpg".
            extension = suffix.endsWith(".avif") ? ".avif" : ".jpg";
        }
        return getBaseFileName(wallpaperId) + extension;
    }

    /**
     * PictureUnlock_13234_user0.pictureunlock
     */
    private static String getBaseFileName(String wallpaperId) {
        return "PictureUnlock_" + wallpaperId + "_user" + CommonUtil2.getCurrentUserId() + ".pictureunlock";
    }

    public static String getFirstFrameFileName(String wallpaperId) {
        return getBaseFileName(wallpaperId) + ".firstframe.jpg";
    }

    public static String getTempImageFileName(String wallpaperId) {
        // The leading dot makes a hidden name. Example: id 13234 for user 0 gives
        // ".PictureUnlock_13234_user0.pictureunlock.tmp".
        return "." + getBaseFileName(wallpaperId) + ".tmp";
    }

    public static String getTempVideoFileName(String wallpaperId) {
        return "." + getBaseFileName(wallpaperId) + ".mp4" + ".tmp";
    }

    public static void initDirs(Context context) {
        // Overwrites both folders unconditionally, replacing any value getDownloadDir cached
        // earlier.
        downloadDir = StorageUtils.getUnlockDirPath(context);
        secondaryDir = StorageUtils.getWallpaperPath(context);
    }

}
