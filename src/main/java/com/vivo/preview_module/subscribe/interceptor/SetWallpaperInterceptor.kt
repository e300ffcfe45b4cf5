/*
 * Ends the subscribe chain for the set-wallpaper case. It turns on auto play, sets the wallpaper
 * show pattern to 1 and writes "set_wallpaper" as the wallpaper update type in system settings. It
 * then returns success without calling chain.proceed, so no later interceptor runs.
 */
package com.vivo.preview_module.subscribe.interceptor

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.design.chain.Chain
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.subscribe.helper.SubscriptionRequestHelper
import app.background.MagazineGlobalConfig
import subscribe.SubscribeParams

class SetWallpaperInterceptor : SubscribeInterceptor {
    override suspend fun intercept(
        chain: Chain,
        input: Any?
    ): Any? {
        // The cast throws if the chain passes null or anything other than SubscribeParams.
        return interceptSetWallpaper(chain, input as SubscribeParams)
    }

    suspend fun interceptSetWallpaper(
        chain: Chain,
        input: SubscribeParams
    ): Any? {
        SubscriptionRequestHelper.openAutoPlay(true)
        MagazineGlobalConfig.setWallpaperShowPattern(AppContextHolder.getApplication(), 1)
        SettingGlobalHolder.getSystemSettingsManager().putString(
            AppContextHolder.getApplication(),
            "wallpaper_update_type", "set_wallpaper"
        )
        return SubscribeResult.success("set_wallpaper")
    }

}
