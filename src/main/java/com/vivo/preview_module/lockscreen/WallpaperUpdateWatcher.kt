/*
 * Forwards global setting changes to the listener's onPageReady, but only for the
 * "wallpaper_update_type" key. register and unregister use the same listener instance, so calls
 * must be paired.
 */
package com.vivo.preview_module.lockscreen

import com.vivo.base_library.utils.SettingGlobalHolder

/**
 * 监听壁纸更新类型设置项的变化，变化时通知回调。
 */
class WallpaperUpdateWatcher(private var listener: PageReadyCallback?) {

    /**
     * A null listener turns matching changes into no-ops.
     */
    private val preferenceListener = SettingGlobalHolder.SettingGlobalListener { key ->
        if ("wallpaper_update_type" == key) {
            listener?.onPageReady()
        }
    }

    /**
     * 注册系统偏好变更监听。
     */
    fun register() {
        SettingGlobalHolder.getSystemSettingsManager()
            .addListener(preferenceListener)
    }

    /**
     * 注销系统偏好变更监听。
     */
    fun unregister() {
        SettingGlobalHolder.getSystemSettingsManager()
            .removeListener(preferenceListener)
    }

}
