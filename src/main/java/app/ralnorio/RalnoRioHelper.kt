/*
 * Reports whether the card-slide secure setting equals 1. An instance caches this value: it reads
 * it once in init, then keeps it current through a content observer on that setting's URI.
 * refreshRalnoRioState rereads the value on demand, and destroy unregisters the observer that init
 * registered. The companion functions read the settings directly on every call, with no cache, and
 * one of them also weighs a master switch and an open-style setting.
 */
package app.ralnorio

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.SystemSettingUtil
import com.vivo.base_library.utils.VersionUtils

class RalnoRioHelper(private val context: Context) {
    private var ralnoRioOpen = false
    /**
     * The observer runs on the main looper, so ralnoRioOpen is written there as well as by init
     * and refreshRalnoRioState.
     */
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            ralnoRioOpen = readSettingState()
            LogUtils2.debug(TAG, "super card open state change : $ralnoRioOpen")
        }
    }

    init {
        // Read once before watching so isRalnoRioOpen() is correct even if the setting never
        // changes.
        ralnoRioOpen = readSettingState()
        startWatch()
    }

    private fun readSettingState(): Boolean {
        // Only the value 1 counts as open; 0 (the default passed here) and any other value give
        // false.
        val state = SystemSettingUtil.getSecureInt(context, "bbk_lock_disable_card_slide_setting", 0)
        LogUtils2.debug(TAG, "getRalnoRioOpenFromSetting, state = $state")
        return state == 1
    }

    private fun startWatch() {
        try {
            // Errors are only logged; if registration fails, the cached value changes only through
            // refreshRalnoRioState. The true argument also delivers changes for descendant URIs.
            context.contentResolver.registerContentObserver(
                Settings.Secure.getUriFor("bbk_lock_disable_card_slide_setting"),
                true,
                observer
            )
        } catch (e: Exception) {
            LogUtils2.warn(TAG, "startWatch super card error : $e")
        }
    }

    private fun stopWatch() {
        try {
            context.contentResolver.unregisterContentObserver(observer)
        } catch (e: Exception) {
            LogUtils2.warn(TAG, "stopWatch super card error : $e")
        }
    }

    fun refreshRalnoRioState() {
        ralnoRioOpen = readSettingState()
    }

    fun isRalnoRioOpen(): Boolean {
        return ralnoRioOpen
    }

    fun destroy() {
        stopWatch()
    }

    companion object {
        private const val TAG = "RalnoRioHelper"

        @JvmStatic
        fun isRalnoRioOpenInSettings(context: Context): Boolean {
            return SystemSettingUtil.getSecureInt(context, "bbk_lock_disable_card_slide_setting", 0) == 1
        }
        fun isRalnoRioOpenWithStyleFullScreen(context: Context): Boolean
        {
            val ralnoRioSwitch =
                SystemSettingUtil.getSecureIntWithDefault(context, "card_service_total_switch", 1,1)
            val ralnoRioStatus = SystemSettingUtil.getSecureIntWithDefault(
                context,
                "bbk_lock_disable_card_slide_open_style",
                -999999,
                -999999
            )
            // When the style value equals the -999999 passed as its default, the result falls back
            // to the slide setting alone. Otherwise both the switch and the style must be 1. For
            // example, switch 1 with style 0 gives false, and switch 0 gives false whatever the
            // style.
            if(ralnoRioSwitch==1 && ralnoRioStatus==-999999)
            {
                val isRalnoRioOpen= isRalnoRioOpenInSettings(context)
                LogUtils2.info(TAG,"isRalnoRioOpenWithStyleFullScreen: " +
                        ",ralnoRioSwitch:$ralnoRioSwitch" +
                        ",ralnoRioStatus:$ralnoRioStatus,isRalnoRioOpen:$isRalnoRioOpen,getRomVersion:${VersionUtils.getRomVersion()}")
                return isRalnoRioOpen
            }
            LogUtils2.info(TAG,"isRalnoRioOpenWithStyleFullScreen: " +
                    ",ralnoRioSwitch:$ralnoRioSwitch" +
                    ",ralnoRioStatus:$ralnoRioStatus,getRomVersion:${VersionUtils.getRomVersion()}")
            return ralnoRioSwitch==1 && ralnoRioStatus==1
        }
    }
}
