/*
 * Keeps the close state in memory. It is loaded from private preferences when the object first
 * initializes and written back on each change, and only the value 2 turns the feature off.
 */
package magazine.image

import android.content.Context
import android.content.SharedPreferences
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.StorageContextUtils

/**
 * 控制第三方主题下锁屏杂志功能的关闭状态，状态为 2 时视为关闭
 */
object MagazineSwitchController {
    /**
     * 持久化的关闭状态，未读取时为 -1
     */
    private var closeState = -1

    /**
     * Initializers run in declaration order, so the stored value read here replaces the -1 set
     * above.
     */
    private val prefs: SharedPreferences = StorageContextUtils.getStorageContext(AppContextHolder.getApplication())
        .getSharedPreferences("custom_settings", Context.MODE_PRIVATE).apply {
            closeState = getInt("key_close_by_third_theme", -1)
            LogUtils2.info("FosMagazineSwitchCtrl", "init $closeState")
        }

    fun isEnabled(): Boolean {

        // A missing key leaves -1, which counts as enabled.
        return closeState != 2
    }
    fun setCloseState(closeStateValue: Int) {
        LogUtils2.info("FosMagazineSwitchCtrl", "setValueOfCloseState $closeStateValue")
        closeState = closeStateValue
        prefs.edit().putInt("key_close_by_third_theme", closeState).apply()
    }
}
