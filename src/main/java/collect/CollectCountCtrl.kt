/*
 * Keeps a flag saying whether the maximum number of collected wallpapers has been reached, by
 * listening for settings updates from a MagazineServiceDelegate2 shared through WallpaperHost. On
 * construction it reuses the delegate stored in WallpaperHost, or creates and stores one, then
 * adds its listener. Each settings update is posted to MainThreadDispatcher and passed to
 * onStateChanged, which changes the flag only for operation 6703. Until that happens, the flag
 * holds the magazine-enabled setting. Call unregisterListener when the owner is done.
 */
package collect

import android.content.Context
import android.os.Bundle
import app.color.MainThreadDispatcher
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.pager.view.SettingsManager
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2.ServiceListener
import com.vivo.preview_module.pager.view.wallpaper.PreviewWallpaperList

class CollectCountCtrl constructor(context: Context, val callback: CollectCallback) {
    private var magazineManager: MagazineServiceDelegate2? = WallpaperHost.getWallpaper()

    interface CollectCallback {
        fun onConfirm()
        fun onCancel()
    }

    private val listener: ServiceListener = object : ServiceListener {
        override fun onWallpaperListChanged(
            list: PreviewWallpaperList,
            b: Boolean,
            mode: Int
        ) {
        }

        override fun onSettingsUpdate(bundle: Bundle?) {
            MainThreadDispatcher.getInstance().post { onStateChanged(bundle) }
        }

        override fun onAdConfigChanged(bundle: Bundle?) {
        }

        override fun onAdDataChanged(bundle: Bundle?) {
        }
    }

    private var isEnable = SettingsManager.getInstance().isMagazineEnabled()

    /**
     * Runs after listener and isEnable are set up, because they are declared above it; moving this
     * block higher would register a listener that is still null.
     */
    init {
        registerListener()
    }

    fun onStateChanged(bundle: Bundle?) {
        if (bundle == null) return
        // Sets the loader before the first read, so unparcelling the bundle's contents resolves
        // classes through this class's loader.
        bundle.classLoader = CollectCountCtrl::class.java.classLoader
        val operation = bundle.getInt("operation")
        // 6703: notification that the collect count limit was reached
        if (operation == 6703) {
            LogUtils2.debug(TAG, "reach max count")
            // getBoolean gives false when the key is missing, so a 6703 bundle without it clears
            // the flag.
            isEnable = bundle.getBoolean("reached_max_collect_count")
        }
    }

    /**
     * 是否已达到最大收藏数量
     */
    fun getIsEnable(): Boolean {
        return isEnable
    }

    fun unregisterListener() {
        magazineManager?.removeListener(listener)
    }

    private fun registerListener() {
        // Only the first controller creates a delegate, and WallpaperHost keeps it for later
        // controllers.
        if (magazineManager == null) {
            magazineManager = MagazineServiceDelegate2(
                AppContextHolder.getApplication(),
                true,
                true,
                null
            )
            WallpaperHost.setWallpaper(magazineManager)
        }
        magazineManager?.addListener(listener)
    }

    companion object {
        private const val TAG = "CollectCountCtrl"
    }
}
