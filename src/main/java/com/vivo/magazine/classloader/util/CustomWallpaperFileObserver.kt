/*
 * Watches /data/bbkcore/ for modify and close-write events on the lock screen wallpaper files and
 * tells the callback when a write has finished. onEvent accepts the base file name, the fixed
 * user-10 name and the name built from the current user id. It marks a MODIFY and acts only on a
 * later CLOSE_WRITE, then clears the mark. On Android 13 and later the callback fires directly. On
 * older versions the lock screen bitmap is read on a worker thread, ignored if it carries the
 * app's pixel marker, and otherwise the callback is posted to the main thread.
 */
package com.vivo.magazine.classloader.util

import android.content.Context
import android.graphics.Bitmap
import android.os.FileObserver
import app.color.MainThreadDispatcher
import com.vivo.base_library.utils.BuildFeatures
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.WallpaperUtil
import com.vivo.common.utils.VivoWallpaperManager
import java.io.File
import kotlin.math.abs

/**
 * 监听系统锁屏壁纸文件变化
 */
class CustomWallpaperFileObserver(
    private val mCallback: Callback?,
    val context: Context,
):
    FileObserver(CUSTOM_WALLPAPER_FILE_PATH, FileObserver.MODIFY or FileObserver.CLOSE_WRITE){

    /**
     * Carries a write across events: MODIFY sets it and the handled CLOSE_WRITE clears it, so a
     * close with no earlier write is ignored.
     */
    private var mIsWallpaperModified = false

    companion object {
        private val TAG: String = "CustomWallpaperFileObserver"
        private const val CUSTOM_WALLPAPER_FILE: String = "lockscreen"
        private const val CUSTOM_WALLPAPER_FILE_USER10: String = "lockscreen_u10"
        private const val CUSTOM_WALLPAPER_FILE_USER_PREFIX: String = "lockscreen_u"
        private const val CUSTOM_WALLPAPER_FILE_PATH: String = "/data/bbkcore/"
        /**
         * Window in milliseconds for the construction check: a file changed 800 ms ago counts,
         * while one changed 1200 ms ago does not.
         */
        private const val TIME_SLOP_BY_MILLS: Int = 1000
    }
    init {
        // Covers a write that finished just before this observer was created, which onEvent would
        // never report.
        if (isLockScreenFileModifiedRecently()) {
            MSLog.i(TAG, "lockScreen file is modified within 1s, so we assume" +
                    " that it is time to set custom wallpaper.")

            mCallback?.onWallpaperFileChanged()
        }
    }


    private fun dealSystemWallpaper() {
        // On Android 13 and later the callback runs on the thread that delivered the event, with
        // no marker check.
        if (BuildFeatures.isAtLeastAndroid13Checked()) {
            mCallback?.onWallpaperFileChanged()
        } else {
            // The bitmap read stays off the main thread; only the callback is posted back to it.
            WorkerThread.getHandler().post {
                try {
                    val bitmap:Bitmap? = VivoWallpaperManager.getInstance(context).getLockScreen(false)
                    if (WallpaperUtil.isPixelMarkerBitmap(bitmap)) {
                        //此bitmap由本应用设置，忽略
                        MSLog.i(TAG, "bitmap set by magazine self for autoPlay. So skip it.")
                        // Returning from the posted block drops this event without calling the
                        // callback.
                        return@post
                    }
                    MSLog.i(TAG, "dealSystemWallpaper onWallpaperFileChanged.")
                    MainThreadDispatcher.getInstance().post{
                        mCallback?.onWallpaperFileChanged()
                    }
                } catch (e: Exception) {
                    // Any failure while reading the bitmap is logged, and the callback is not
                    // fired.
                    MSLog.w(TAG, "dealSystemWallpaper $e")
                }
            }
        }
    }

    private fun isLockScreenFileModifiedRecently(): Boolean {
        val file = File(CUSTOM_WALLPAPER_FILE_PATH + File.separator + CUSTOM_WALLPAPER_FILE)
        val currentTimeMillis = System.currentTimeMillis()
        // abs also accepts a timestamp slightly ahead of the clock. A missing file reports
        // lastModified 0, so it falls outside the window.
        return abs(file.lastModified() - currentTimeMillis) < TIME_SLOP_BY_MILLS && file.canRead()
    }

    override fun onEvent(i:Int, s:String?) {
        // The user id is read for each event, so the accepted per-user file name follows the user
        // currently active.
        val id = CommonUtil2.getCurrentUserId()
        if (MSLog.isLogOpen) {
            MSLog.d(TAG, "i = $i, s = $s, " + " id = " + id)
        }
        val newFileName = CUSTOM_WALLPAPER_FILE_USER_PREFIX + id
        if (CUSTOM_WALLPAPER_FILE == s
            || CUSTOM_WALLPAPER_FILE_USER10 == s
            || newFileName == s) {
            if (i == FileObserver.MODIFY) {
                mIsWallpaperModified = true
            }
            // The flag is required here because MODIFY and CLOSE_WRITE arrive as separate onEvent
            // calls.
            val close: Boolean = mIsWallpaperModified && i == FileObserver.CLOSE_WRITE
            if (close) {
                mIsWallpaperModified = false
                dealSystemWallpaper()
            }
        }
    }

    interface Callback{
        fun onWallpaperFileChanged()
    }
}
