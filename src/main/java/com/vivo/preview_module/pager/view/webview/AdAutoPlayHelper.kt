/*
 * Decides whether ads auto-play by mapping a page style or host entrance to a system-settings key
 * and reading that key's stored value. The key getters only choose a string, and isAdAutoPlay does
 * the lookup. initDoubleColumnAdAutoPlay chains the double-column getter into that lookup and
 * writes the result onto the config builder. A null or empty key means that no switch applies in
 * that context.
 */
package com.vivo.preview_module.pager.view.webview

import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.SettingGlobalHolder
import app.magazine.WebLauncher2

object AdAutoPlayHelper {

    @JvmStatic
    fun isAdAutoPlay(key: String?): Boolean {
        // A null key short-circuits to false without any settings lookup.
        if (key != null) {
            LogUtils.info(TAG, "isAdAutoPlay: $key")

            // The switch counts as on only when the stored string is exactly "1". A missing
            // setting falls back to the default and reads as off.
            return (SettingGlobalHolder.getSystemSettingsManager()
                .getStringOrDefault(AppContextHolder.getInstance(), key, "") == "1")
        }
        return false
    }

    /**
     * 获取自动播放开关key
     */
    @JvmStatic
    fun getDetailAdAutoPlaySwitchKey(style: Int?): String {
        // Null is checked before any style lookup. Styles 1 and 0 get their own keys, and other
        // styles that WebLauncher2 supports share one detail key. For example, style 3 gives the
        // shared key only if WebLauncher2 supports it, and otherwise gives an empty string.
        return when (style) {
            null -> ""
            1 -> SWITCH_LOCKSCREEN_TO_AD_AUTO_PLAY_KEY
            0 -> SWITCH_PREVIEW_TO_AD_AUTO_PLAY_KEY
            else -> {
                // Style 5 is excluded even when WebLauncher2 reports it as supported.
                if (WebLauncher2.isSupportedStyle(style) && style != 5) {
                    SWITCH_TO_DETAIL_AD_AUTO_PLAY_KEY
                } else {
                    ""
                }
            }
        }
    }

    @JvmStatic
    fun getDoubleColumnAdAutoPlayKey(hostEntrance: String?, style: Int?): String? {
        // Only the wallpaper-recommend entrance depends on style, and only styles 0 and 1 give it
        // a key. Any other style, a null entrance or an unknown entrance returns null.
        return when (hostEntrance) {
            "magazine_double_column_media_detail" -> SWITCH_MEDIA_AD_AUTO_PLAY_KEY
            "magazine_double_column_recommend" -> SWITCH_SLIDE_UP_AD_AUTO_PLAY_KEY
            "magazine_wallpaper_recommend" -> {
                if (style == 0) {
                    SWITCH_PREVIEW_AD_AUTO_PLAY_KEY
                } else if (style == 1) {
                    SWITCH_LOCKSCREEN_AD_AUTO_PLAY_KEY
                } else {
                    null
                }
            }
            else -> null
        }
    }

    @JvmStatic
    fun initDoubleColumnAdAutoPlay(
        config: UgcSdkDoubleColumnConfigBuilder?,
        style: Int?
    ) {
        // A null builder is left untouched, and hostEntrance is read from the builder itself
        // inside run.
        config?.run {
            val key = getDoubleColumnAdAutoPlayKey(hostEntrance, style)
            val isAutoPlay = isAdAutoPlay(key)
            LogUtils.info(TAG, "initDoubleColumnAdAutoPlay: $isAutoPlay")
            // This overwrites any earlier value, and an entrance or style that maps to no key
            // stores false.
            this.isNeedAdAutoPlay = isAutoPlay
        }
    }

    private const val SWITCH_LOCKSCREEN_AD_AUTO_PLAY_KEY =
        "key_lockscreen_double_column_ad_auto_play_switch"
    private const val SWITCH_PREVIEW_AD_AUTO_PLAY_KEY =
        "key_preview_double_column_ad_auto_play_switch"
    private const val SWITCH_SLIDE_UP_AD_AUTO_PLAY_KEY =
        "key_slide_up_double_column_ad_auto_play_switch"
    private const val SWITCH_MEDIA_AD_AUTO_PLAY_KEY = "key_media_double_column_ad_auto_play_switch"

    private const val SWITCH_PREVIEW_TO_AD_AUTO_PLAY_KEY =
        "key_preview_to_detail_ad_auto_play_switch"
    private const val SWITCH_LOCKSCREEN_TO_AD_AUTO_PLAY_KEY =
        "key_lockscreen_to_detail_ad_auto_play_switch"
    private const val SWITCH_TO_DETAIL_AD_AUTO_PLAY_KEY =
        "key_double_column_to_detail_ad_auto_play_switch"

    private const val TAG = "AdAutoPlayHelper"
}
