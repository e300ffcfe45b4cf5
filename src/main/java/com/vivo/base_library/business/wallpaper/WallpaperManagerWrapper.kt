/*
 * Sets the home-screen wallpaper from a magazine wallpaper record and reports whether a live
 * wallpaper is active. setDesktopWallpaper picks a source path, using the stored screen-image
 * record first and the record's url second. It turns that path into a local file, decodes the file
 * at screen size and center-crops it. It then writes the result as a JPEG to a cache file with a
 * fixed name and streams that file to WallpaperManager. Every failure is logged and returned as
 * false instead of thrown.
 */
package com.vivo.base_library.business.wallpaper

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import app.image.ImageDecoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.collection.SaveImageHelper
import com.vivo.base_library.collection.getScreenImgById
import com.vivo.base_library.utils.BitmapUtils
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.FileUtils
import com.vivo.base_library.utils.IoUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.common.utils.VivoWallpaperManager
import com.vivo.magazine.BaseWallpaperInfo
import java.io.File
import java.nio.file.Files

object WallpaperManagerWrapper {

    /**
     * Returns false for a null context; otherwise it asks VivoWallpaperManager, built from the
     * application context when AppContextHolder has one.
     */
    fun isLiveWallpaper(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return VivoWallpaperManager.getInstance(
            AppContextHolder.getApplication() ?: context
        ).isLiveWallpaper
    }

    /**
     * Returns true only when setStream reports a non-zero wallpaper id. On success it may also
     * write urlLocal and md5 back into baseWallpaperInfo.
     */
    suspend fun setDesktopWallpaper(
        context: Context?, baseWallpaperInfo: BaseWallpaperInfo?
    ): Boolean {
        if (context == null) {
            LogUtils2.info(TAG, "setDesktopWallpaper:context == null.")
            return false
        }
        val applicationContext = AppContextHolder.getApplication() ?: context
        if (baseWallpaperInfo == null) {
            LogUtils2.info(TAG, "setDesktopWallpaper:baseWallpaperInfo == null.")
            return false
        }
        val imageId = baseWallpaperInfo.imageId

        val screenImgById = getScreenImgById(imageId)
        var path: String? = null
        if (screenImgById != null) {
            path = screenImgById.path
        }
        // An empty stored path counts as missing. An empty url passes the null check below and
        // becomes File(""), which then fails the existence check.
        if (path.isNullOrEmpty()) {
            path = baseWallpaperInfo.url
        }
        if (path == null) {
            LogUtils2.info(TAG, "setDesktopWallpaper:path == null.")
            return false
        }
        try {
            val start = SystemClock.elapsedRealtime()
            var originFile: File?
            var downloadedMd5 = ""
            // "https" URLs also start with "http" and take the SaveImageHelper branch; every other
            // string is treated as a local file path.
            if (!path.startsWith("http")) {
                originFile = File(path)
            } else {
                val pair: Pair<String?, String?> = SaveImageHelper.saveToDownloadPath(
                    baseWallpaperInfo.imageId, path, baseWallpaperInfo.md5
                )
                val second = pair.second
                // When no md5 comes back, downloadedMd5 stays "", and the record update near the
                // end is skipped.
                if (second != null) {
                    downloadedMd5 = second
                }
                val pathStr = pair.first
                // A null or empty first value leaves originFile null, which the existence check
                // rejects.
                originFile = if (!pathStr.isNullOrEmpty()) File(pathStr) else null
            }
            val screenWidth = CommonUtil2.getScreenSize(applicationContext)[0]
            val screenHeight = CommonUtil2.getScreenSize(applicationContext)[1]
            LogUtils2.debug(TAG, "setDesktopWallpaper: ,width:" + screenWidth
                        + ",height:" + screenHeight + ",file:" + originFile + ",path:" + path
            )
            if (originFile == null || !originFile.exists() || originFile.length() <= 0) {
                LogUtils2.info(TAG, "setDesktopWallpaper:file not exists.")
                return false
            }
            // 按屏幕尺寸解码图片，再居中裁剪
            val decodedBitmap = ImageDecoder.decode(
                originFile.absolutePath, screenWidth, screenHeight, Options()
            )
            // The crop yields exactly the screen size. For example, a 1000x2000 image on a
            // 1080x2400 screen is scaled by 2400/2000 = 1.2 to 1200x2400, and 60px are cut from
            // each side. BitmapPoolAdapter supplies no reused bitmaps.
            val bitmap: Bitmap? = TransformationUtils.centerCrop(
                BitmapPoolAdapter(), decodedBitmap, screenWidth, screenHeight
            )
            LogUtils2.debug(
                TAG,
                String.format("setDesktopWallpaper:trace decodeFile ,duration:%s", (SystemClock.elapsedRealtime() - start).toString())
            )
            // This timer starts after the crop, so the next logged duration covers only the
            // validity check and the JPEG save.
            val centerCropStart = SystemClock.elapsedRealtime()
            if (!BitmapUtils.isBitmapValid(bitmap)) {
                LogUtils2.info(TAG, "setDesktopWallpaper:center crop failed.")
                return false
            }
            // Every call writes to this same cache file name and overwrites the previous content.
            val tempFile = File(applicationContext.cacheDir, "magazine_set_wallpaper.jpg")

            BitmapUtils.saveBitmap(
                tempFile.absolutePath, bitmap, Bitmap.CompressFormat.JPEG
            )

            // Success is judged by the file on disk, not by any result from saveBitmap.
            if (!tempFile.exists() || tempFile.length() <= 0) {
                LogUtils2.info(TAG, "setDesktopWallpaper:tempFile not exists.")
                return false
            }
            LogUtils2.debug(
                TAG,
                java.lang.String.format("setDesktopWallpaper:trace tempFile ,duration:%s", (SystemClock.elapsedRealtime() - centerCropStart).toString())
            )
            val setWallpaperStart = SystemClock.elapsedRealtime()
            // The finally block closes the stream even if setStream throws; that exception is then
            // handled by the outer catch.
            val fis = Files.newInputStream(tempFile.toPath())
            val result: Int = try {
                // FLAG_SYSTEM targets only the home screen, with no crop hint and backup allowed.
                // setStream returns the new wallpaper id, or 0 on failure.
                WallpaperManager.getInstance(applicationContext).setStream(
                    fis, null, true,
                    WallpaperManager.FLAG_SYSTEM
                )
            } finally {
                LogUtils2.debug(
                    TAG, java.lang.String.format(
                        "setDesktopWallpaper:close stream ,stream:%s", fis
                    )
                )
                IoUtils.closeQuietly(fis)
            }
            LogUtils2.debug(
                TAG, java.lang.String.format(
                    "setDesktopWallpaper:trace setStream ,duration:%s",
                    (SystemClock.elapsedRealtime() - setWallpaperStart).toString()
                )
            )
            // The temp file is deleted before the result is checked, so it is removed whether or
            // not the system accepted it.
            FileUtils.deleteFile(tempFile.absolutePath)
            if (result == 0) {
                LogUtils2.info(
                    TAG,
                    java.lang.String.format("setDesktopWallpaper:result == 0 ,path:%s", path)
                )
                return false
            }
            // Only a source obtained through the http branch that also returned an md5 updates the
            // record.
            if (downloadedMd5.isNotEmpty()) {
                baseWallpaperInfo.urlLocal = originFile.absolutePath
                baseWallpaperInfo.md5 = downloadedMd5
            }
            return true
        } catch (th: Throwable) {
            LogUtils2.error(TAG, "setDesktopWallpaper :path" + path + " ,e:" + th)
            return false
        }
    }

    private val TAG: String = "WallpaperManagerWrapper"
}
