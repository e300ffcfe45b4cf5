/*
 * Throttles wallpaper refreshes triggered by positive feedback. requestPositiveFeedback moves the
 * work onto a background thread. There, the last refresh time kept in preferences is compared with
 * a minute limit read from system settings. Only outside that window, and only for wallpapers that
 * are neither local nor subscribed, is the time saved, the wallpaper host refreshed and the page
 * event reported.
 */
package app.preview.ui

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.lockscreen.LockScreenReporter
import com.vivo.preview_module.pager.view.WallpaperHost

import prefs.PreferenceHelper

/**
 * 请求间隔控制工具类
 *
 * 控制正反馈在x分钟内不重复刷新，x分钟可配置
 */
object PositiveFeedbackUtils {
    private const val TAG = "RequestIntervalUtils"
    private const val KEY_UPDATE_POSITIVE_FEEDBACK_TIME = "update_positive_feedback_time"


    /**
     * 尝试更新，如果距离上次更新超过保护时间，则更新时间戳并刷新
     */
    private fun tryPositiveFeedbackUpdate(baseWallpaperInfo: BaseWallpaperInfo, index: Int, pagePosition: String) {
        val prefs = PreferenceHelper.getInstance(AppContextHolder.getApplication())
        val lastUpdateTime = prefs.getLong(KEY_UPDATE_POSITIVE_FEEDBACK_TIME, 0L)
        val currentTime = System.currentTimeMillis()
        val systemSettingsManager = SettingGlobalHolder.getSystemSettingsManager()
        val timeLimitMinutes = systemSettingsManager.getInt(AppContextHolder.getApplication(), "key_positive_feedback_time_limit", 10)

        // A refresh is blocked when a time was stored and the elapsed minutes do not exceed the
        // limit. With a limit of 10, 9.5 minutes after the last refresh stays blocked, while 10.5
        // minutes allows it. A negative elapsed time also stays blocked.
        val isProtectionPeriod = lastUpdateTime != 0L && !((currentTime - lastUpdateTime) / 60000.0f > timeLimitMinutes)
        if (isProtectionPeriod || baseWallpaperInfo.isLocalWallpaper || baseWallpaperInfo.isSubscribed) {
            LogUtils2.info(TAG, "do not update within $timeLimitMinutes minutes")
            return
        }
        LogUtils2.info(TAG, "need positive feedback update")
        PreferenceHelper.getInstance(AppContextHolder.getApplication()).putLong(KEY_UPDATE_POSITIVE_FEEDBACK_TIME, currentTime)
        val wallpaperHost = WallpaperHost.getWallpaper()
        wallpaperHost?.refreshWallpapers()
        // 上报锁屏的退出事件
        LockScreenReporter.reportPageEvent(pagePosition)
    }

    fun requestPositiveFeedback(baseWallpaperInfo: BaseWallpaperInfo, index: Int, pagePosition: String) {
        ThreadDispatcher.getInstance().postWork {
            tryPositiveFeedbackUpdate(baseWallpaperInfo, index, pagePosition)
        }
    }
}
