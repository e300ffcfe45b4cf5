/*
 * Manages the preference flag that gates the wallpaper tip. Flag 0 means the tip has not been
 * armed yet, onSettingWallpaper moves it to 1, and queryCanShowTip reports true only at 1.
 */
package com.vivo.preview_module.ui.dialogs

import android.content.Context
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.LogUtils2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.PreferenceHelper
import app.magazine2.MagazineMethodProvider

suspend fun queryCanShowTip(): Boolean = canShowTip()

/**
 * 是否可以显示提示
 *
 * @return 标记为 1 时返回 true
 */
private suspend fun canShowTip(): Boolean {
    return withContext(Dispatchers.Default) {
        PreferenceHelper.getInstance(AppContextHolder.getApplication())
            .getInt("key_set_lockscreen_wallpaper_show_flag", 0) == 1
    }
}

/**
 * A synchronous read that is true only at 0; its caller already runs on Default.
 */
private fun canShowTipNow(): Boolean =
    PreferenceHelper.getInstance(AppContextHolder.getApplication())
        .getInt("key_set_lockscreen_wallpaper_show_flag", 0) == 0

fun onSettingWallpaper(context: Context) {
    LogUtils2.debug("LockscreenSettingTipManager", "onSettingWallpaper ")
    // Only when the flag is 0 does this set the flag to 1, wait two seconds and then make the
    // provider call on the main thread.
    CoroutineScope(Dispatchers.Default).launch {
        // Once the flag is 1 or 2, repeated calls return here without doing anything.
        if (!canShowTipNow()) {
            return@launch
        }
        LogUtils2.info(
            "LockscreenSettingTipManager",
            "onSettingWallpaper  VALUE_TIP_VIEW_SHOW_FLAG_CAN_SHOW"
        )
        PreferenceHelper.getInstance(AppContextHolder.getApplication())
            .putInt("key_set_lockscreen_wallpaper_show_flag", 1)
        delay(2000L)
        withContext(Dispatchers.Main) {
            MagazineMethodProvider.invokeSync(
                context,
                14
            )
        }
    }
}
