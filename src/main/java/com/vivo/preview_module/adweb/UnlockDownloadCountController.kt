/*
 * Enforces a per-day download limit for ad web pages on mobile data, with the downloaded count and
 * last download time kept in the "magazine_state" preferences. The callback stub from getCallback
 * decides each download in allowDownload and records it in updateCount. The daily maximum is held
 * only in memory and is set when the magazine service delegate reports a settings bundle with
 * operation 9. Call start to attach the listener to the shared delegate, creating one if needed,
 * and call stop to detach it.
 */
package com.vivo.preview_module.adweb

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NetworkUtils2
import com.vivo.base_library.utils.StorageContextUtils
import com.vivo.magazine.IAdWebCallback
import com.vivo.magazine.IMagazineService
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.pager.view.webview.AppStoreLauncher
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2
import com.vivo.preview_module.pager.view.wallpaper.PreviewWallpaperList
import app.dispatch2.JsonParams2

/**
 * 广告下载计数器控制管理类，下载计数数据使用sp存储
 */
class UnlockDownloadCountController(context: Context, dialogCallback: DialogCallback?) {
    /**
     * Registered with the delegate in start and removed in stop; only wallpaper-list and settings
     * events are acted on.
     */
    private val listener = object : MagazineServiceDelegate2.ServiceListener {
        override fun onWallpaperListChanged(newList: PreviewWallpaperList, flag: Boolean, index: Int) {
            pager?.checkNetPermission()
        }

        override fun onSettingsUpdate(bundle: Bundle) {
            // The bundle is handed to the main looper, so handleStateChanged and the write to
            // maxDownloadCount both run on the main thread.
            val handler = Handler(Looper.getMainLooper())
            handler.post { handleStateChanged(bundle) }
        }

        override fun onAdConfigChanged(bundle: Bundle) {}

        override fun onAdDataChanged(bundle: Bundle) {}
    }

    /**
     * Starts from the shared host instance, which can be null here; start fills it in.
     */
    private var pager: MagazineServiceDelegate2? = WallpaperHost.getWallpaper()
    /**
     * Stays 0 until a settings bundle arrives, so on mobile data an "0" app state is blocked
     * unless the vcard state is 1 or no download has happened today.
     */
    private var maxDownloadCount = 0
    private val callback = object : IAdWebCallback.AdWebCallbackStub() {
        // Checks run in order, and the first match allows the download. Example: on mobile data
        // with max 3, count 3, appState "0", a vcard state other than 1 and a download earlier
        // today, every check fails and the result is false.
        override fun allowDownload(packageName: String, appState: String, vcardStates: String): Boolean {
            if (!NetworkUtils2.isMobileNetwork(AppContextHolder.getApplication())) {
                return true
            }
            if (getDownloadedCount() < getMaxDownloadCount() || "0" != appState) {
                return true
            }
            if (JsonParams2.getVcardState(vcardStates) == 1) {
                return true
            }
            // Never downloaded means a stored time of 0, which counts as a different day and
            // allows the download.
            return !DateUtils2.isSameDay(getLastDownloadedTime())
        }

        override fun onDialogShow() {
            dialogCallback?.onDialogShow()
        }

        override fun onWaringDialogClick(validResult: Boolean) {
            dialogCallback?.onWarningDialogClick(validResult)
        }

        // The passed count is ignored; the stored count grows by one within a day and restarts
        // at 1 on a new day.
        override fun updateCount(count: Int) {
            setDownloadedCount(if (DateUtils2.isSameDay(getLastDownloadedTime())) getDownloadedCount() + 1 else 1)
            setLastDownloadedTime(System.currentTimeMillis())
        }
    }

    /**
     * Backs the count and time across restarts; the maximum is not stored here.
     */
    private val preferences: SharedPreferences = StorageContextUtils.getStorageContext(context)
        .getSharedPreferences("magazine_state", Context.MODE_PRIVATE)

    private fun handleStateChanged(bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        // The class loader is set before any value is read from the bundle, which arrives from the
        // service.
        bundle.classLoader = UnlockDownloadCountController::class.java.classLoader
        if (bundle.getInt("operation") == 9) {
            val isPerm = bundle.getInt("permission") != 0
            val count = bundle.getInt("maxDlCount")
            LogUtils2.info("UnlockDownloadCountCtrl", "handleStateChanged, hasNetPerm=$isPerm, maxDownload=$count")
            setMaxDownloadCount(count)
        }
    }

    fun getCallback(): IAdWebCallback.AdWebCallbackStub {
        return this.callback
    }

    /**
     * The delegate is created only when neither the host nor an earlier call supplied one, and it
     * is published to the host only if the host has none.
     */
    fun start(context: Context) {
        if (pager == null) {
            pager = MagazineServiceDelegate2(context, true, true, null)
        }
        if (WallpaperHost.getWallpaper() == null) {
            WallpaperHost.setWallpaper(pager)
        }
        pager?.addListener(listener)
        // Asks for a permission check straight away, so a settings update can arrive without
        // waiting for a list change.
        pager?.checkNetPermission()
    }

    fun stop() {
        pager?.removeListener(listener)
        pager?.releaseIfEmpty()
    }

    fun getDownloadedCount(): Int {
        return preferences.getInt("app_downloaded_count", 0)
    }

    fun getLastDownloadedTime(): Long {
        return preferences.getLong("last_app_downloaded_time", 0)
    }

    fun getMaxDownloadCount(): Int {
        return this.maxDownloadCount
    }

    fun getMagazineService(): IMagazineService? {
        return pager?.getMagazineService()
    }

    fun setDownloadedCount(i: Int) {
        // When no launch slot is free, the count is not written and only an error is logged, while
        // updateCount still stores the new time.
        if (AppStoreLauncher.tryAcquireLaunchSlot()) {
            preferences.edit()?.putInt("app_downloaded_count", i)?.apply()
        } else {
            LogUtils2.error("UnlockDownloadCountCtrl", "update too frquently in 1000ms !!!")
        }
    }

    fun setLastDownloadedTime(time: Long) {
        preferences.edit()?.putLong("last_app_downloaded_time", time)?.apply()
    }

    fun setMaxDownloadCount(maxCount: Int) {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("UnlockDownloadCountCtrl", "max download count $maxCount")
        }
        this.maxDownloadCount = maxCount
    }

    interface DialogCallback {
        fun onWarningDialogClick(validResult: Boolean)
        fun onDialogShow()
    }

    companion object
}
