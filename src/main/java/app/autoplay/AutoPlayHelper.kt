/*
 * Sets default switch states once after a database version change and turns on auto-play and
 * optional wallpapers when a local wallpaper is added. migrateDbVersion reads a saved version
 * marker from preferences and counts the stored items. It then uses isCompatible to decide whether
 * daily recommendation is switched on, and finally writes -1 so that later calls return early.
 * addLocalWallpaper calls the injected onEnableAutoPlay callback only when the service's auto-play
 * setting is off, and resets the show pattern to 0 when isMultiCarouselEnabled is true.
 */
package app.autoplay

import android.content.Context
import app.background.MagazineGlobalConfig
import app.report2.DataReporter
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.utils.LocalCoverStore
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.StorageContextUtils
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings
import functiontypes.UnaryFunction
import prefs.PreferenceHelper

class AutoPlayHelper(private val context: Context, private val onEnableAutoPlay: UnaryFunction) {
    /**
     * Recomputed on every read as the local cover count plus the active collection count, so
     * migrateDbVersion reads it once into a local.
     */
    private val itemCount: Int
        get() = (LocalCoverStore.getLocalNum()
                + CollectionDbHelper.countActiveCollections(context))

    /**
     * Decides whether daily recommendation is switched on. For example, version 35 with 2 items
     * returns the random online recommendation flag, while version 45 returns true with 0 items
     * and false with 2 items.
     */
    private fun isCompatible(previousDBVersion: Int, itemCount: Int): Boolean {
        val result: Boolean
        when {
            previousDBVersion == 0 ->
                result = true

            previousDBVersion < 34 || previousDBVersion == 40 ->
                result = true

            previousDBVersion < 42 -> {
                val randomRecommended = MagazineGlobalConfig.isRandomOnlineWallpaperRecommended(context)
                result = (itemCount == 0 || randomRecommended)
            }

            else -> result = (itemCount == 0)
        }
        return result
    }

    private val isMultiCarouselEnabled: Boolean
        get() {
            val equalAllImage =
                MagazineGlobalConfig.getWallpaperShowPattern(context) == 1
            val multiCarouselSwitchResult =
                SettingGlobalHolder.getSystemSettingsManager()
                    .getString(context, "key_multi_carouse_switch_flag") == "1"
            // True unless the show pattern is 1 and the multi-carousel flag is not "1". For
            // example, pattern 1 with flag "0" gives false, and pattern 0 gives true whatever the
            // flag.
            return !equalAllImage || multiCarouselSwitchResult
        }

    /**
     * 版本迁移
     */
    fun migrateDbVersion() {
        val suitableContext = StorageContextUtils.getStorageContext(context)
        val preferences = PreferenceHelper.getInstance(suitableContext)
        val previousDBVersion = preferences.getInt("key_previous_db_version", -1)
        if (previousDBVersion == -1) {
            // 已经切过了
            return
        }

        val itemCount = itemCount
        if (itemCount > 0) {
            // 非首次起，开关默认开
            MagazineGlobalConfig.setOptionalWallpaperEnabled(context, true)
        }

        if (isCompatible(previousDBVersion, itemCount)) {
            // 无待刷新壁纸/非首次起，开关默认开
            MagazineGlobalConfig.setDailyRecommendationEnabled(context, true)
        }
        // Writing -1 marks the migration as done; without it each later call would set both
        // switches back to true.
        preferences.putInt("key_previous_db_version", -1)
    }

    /**
     * 开启自定义图片轮播开关
     */
    fun addLocalWallpaper() {
        if (!ServiceSettings.getInstance().isAutoPlayEnabled) {
            // 未开启定时换时，定时换默认设为开启并上报
            onEnableAutoPlay.invoke("add_local_wallpaper")
            DataReporter.postLoopSwitchEvent(
                1,
                null, "16"
            )
        }
        if (isMultiCarouselEnabled) {
            // 重置壁纸展示模式
            MagazineGlobalConfig.setWallpaperShowPattern(
                AppContextHolder.getInstance(),
                0
            )
        }
        MagazineGlobalConfig.setOptionalWallpaperEnabled(AppContextHolder.getInstance(), true)
    }
}
