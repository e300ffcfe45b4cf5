/*
 * Tracks theme switches: construction initializes ImageConfigHolder and records the current theme
 * id. After register(), each theme change tells mMainController and records the new id again. The
 * id is written to default shared preferences under curr_theme_id only while a magazine theme is
 * active.
 */
package app.monitor

import android.content.Context
import android.preference.PreferenceManager
import com.vivo.base_library.utils.KeyguardThemeManager2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.ShortcutHelper
import com.vivo.base_library.utils.StorageContextUtils
import image.ImageConfigHolder

/**
 * 监听主题被用户主动切换
 *
 */
class ThemeObserver(private val mContext: Context,
                    private val mMainController: ShortcutHelper.ThemeChangeListener) {

    /**
     * Preferences are written through this storage context, while theme queries use mContext.
     */
    private val appContext = StorageContextUtils.getStorageContext(mContext)

    /**
     * Inside this lambda, this refers to the ThemeObserver. Keeping the listener in a field lets
     * unregister remove the same object.
     */
    private val themeCallback: ShortcutHelper.ThemeChangeListener = ShortcutHelper.ThemeChangeListener { refreshAndSave(this) }

    init {
        ImageConfigHolder.init(mContext)
        saveCurrentThemeId()
    }

    @JvmName("registerObserver")
    fun register() {
        KeyguardThemeManager2.registerThemeObserver(appContext)
        KeyguardThemeManager2.addThemeChangeListener(themeCallback)
    }

    @JvmName("unregisterObserver")
    fun unregister() {
        KeyguardThemeManager2.removeThemeChangeListener(themeCallback)
    }

    private fun refreshAndSave(observer:ThemeObserver){
        observer.refreshTheme()
        observer.saveCurrentThemeId()
    }

    private fun refreshTheme() = mMainController.onThemeChanged()

    private fun saveCurrentThemeId() {
        LogUtils2.info(TAG, "saveCurrentThemeId")
        if (KeyguardThemeManager2.isMagazineTheme(mContext)) {
            PreferenceManager.getDefaultSharedPreferences(appContext)
                .edit().putInt("curr_theme_id", KeyguardThemeManager2.getThemeId(mContext)).apply()
        }
    }

    companion object {
        private const val TAG = "KeyguardThemeObserver"
    }
}
