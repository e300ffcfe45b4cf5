/*
 * Tells a callback when the out-of-time state changes, by listening for settings updates from the
 * MagazineServiceDelegate2 shared through WallpaperHost. On construction it reuses the stored
 * delegate or creates one according to mode, stores it, and adds its listener. Each update is
 * posted to MainThreadDispatcher, and handleStateChanged forwards only operation 7100. The
 * callback runs for every such bundle, even when the value has not changed. release removes the
 * listener and then calls releaseIfEmpty, so it should be called once the owner is finished.
 */
package collect

import android.content.Context
import android.os.Bundle
import app.color.MainThreadDispatcher
import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.pager.view.SettingsManager
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2.ServiceListener
import com.vivo.preview_module.pager.view.wallpaper.PreviewWallpaperList

class OutOfTimeCtrl(private val context: Context, private val mode: Int,
                    private val callback: OutOfTimeCallback) {
    private var manager: MagazineServiceDelegate2? =
        WallpaperHost.getWallpaper()

    interface OutOfTimeCallback {
        fun onOutOfTimeStateChanged(isOutOfStatus: Boolean)
    }

    private val listener: ServiceListener = object : ServiceListener {
        override fun onWallpaperListChanged(
            list: PreviewWallpaperList, b: Boolean,
            mode: Int
        ) {
        }

        override fun onSettingsUpdate(bundle: Bundle?) {
            MainThreadDispatcher.getInstance().post { handleStateChanged(bundle) }
        }

        override fun onAdConfigChanged(bundle: Bundle?) {
        }

        override fun onAdDataChanged(bundle: Bundle?) {
        }
    }

    /**
     * Set from the magazine-enabled setting but not read or changed anywhere in this class.
     */
    private var isEnable: Boolean = SettingsManager.getInstance().isMagazineEnabled()

    /**
     * Declared after listener, so listener is already built when registerListener adds it.
     */
    init {
        registerListener()
    }

    fun handleStateChanged(bundle: Bundle?) {
        if (bundle == null) {
            LogUtils2.debug(TAG, "handleStateChanged bundle is null.")
            return
        }
        bundle.classLoader = OutOfTimeCtrl::class.java.classLoader
        val operation = bundle.getInt("operation")
        // 7100: out-of-time state notification
        if (operation == 7100) {
            // A 7100 bundle without outOfTimeState reports false.
            val isOutOfStatus = bundle.getBoolean("outOfTimeState", false)
            callback.onOutOfTimeStateChanged(isOutOfStatus)
            LogUtils2.debug(TAG, "isOutOfStatus: $isOutOfStatus")
        }
    }

    fun release() {
        manager?.removeListener(listener)
        // Runs after removeListener, so this controller's own listener no longer counts toward
        // whatever the delegate checks.
        manager?.releaseIfEmpty()
    }

    private fun registerListener() {
        // Always false here; it is passed only to the constructor used when mode is 1.
        val firstUserOverOneDay = false
        if (manager == null) {
            // With mode 1 the delegate gets false as its third flag and the extra argument; any
            // other mode, for example 0, uses the same four-argument form as CollectCountCtrl.
            manager = if (mode == 1) {
                MagazineServiceDelegate2(context, true, false, null, firstUserOverOneDay)
            } else {
                MagazineServiceDelegate2(context, true, true, null)
            }
            WallpaperHost.setWallpaper(manager)
        }
        manager?.addListener(listener)
    }

    companion object {
        private const val TAG = "OutOfTimeCtrl"
    }
}
