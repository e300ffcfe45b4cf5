/*
 * Keeps the list of video IDs already shown on the lock screen today, and a video limit config, in
 * the settings stores. Global settings hold the ID list as JSON plus the time of the last save.
 * Reading the list returns an empty list whenever that time falls on a different day from now, so
 * the list starts over each day without being deleted. The limit config is stored as JSON in
 * system settings, and a default with both counts at 4 is used when it is blank or does not parse.
 */
package com.vivo.base_library.prefs

import android.content.Context
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.vivo.base_library.beans.MagazineConfigResponse.VideoPaperConfigVO
import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.SettingGlobalHolder

class VideoInfoSaver(private val context: Context) {
    /**
     * Used when the stored config is blank or does not parse, and after setVideoMaxConfig(null).
     */
    private fun defaultVideoConfig(): VideoPaperConfigVO {
        return VideoPaperConfigVO().apply {
            setNumSlipInLock(4)
            numInLockOneDay = (4)
        }
    }
    /**
     * Returns 0 when nothing has been saved yet.
     */
    private fun getLastAutoPlayTime() : Long {
        return SettingGlobalHolder.getGlobalSettingsManager().getLong(context, LAST_VIDEO_AUTO_PLAY_TIME, 0);
    }

    private fun setLastAutoPlayTime(time : Long) {
        SettingGlobalHolder.getGlobalSettingsManager().putLong(context, LAST_VIDEO_AUTO_PLAY_TIME, time);
    }

    /**
     * The day test uses the time of the last save, not the time of each exposure. A list saved at
     * 23:59 therefore reads as empty after midnight, even though the stored string is unchanged.
     */
    fun getExposedVideosInLockToday() : List<Int> {
        val lastAutoPlayTime = getLastAutoPlayTime();
        return if(DateUtils2.isDifferentDay(lastAutoPlayTime, System.currentTimeMillis())) {
            arrayListOf<Int>()
        } else {
            // A blank stored string, or JSON that parses to null, also gives a new empty list.
            JsonUtil2.fromJson<List<Int>>(SettingGlobalHolder.getGlobalSettingsManager().getStringOrDefault(context,
                VIDEO_SHOW_VIDEOS_IN_LOCK_ONE_DAY, ""),object :TypeToken<List<Int>>(){}.type) ?: arrayListOf<Int>()
        }
    }

    fun getVideoMaxConfig(): VideoPaperConfigVO {
        return SettingGlobalHolder.getSystemSettingsManager().getString(context, VIDEO_MAX_CONFIG).let {
            if (TextUtils.isEmpty(it)) {
                defaultVideoConfig()
            } else {
                JsonUtil2.fromJson<VideoPaperConfigVO>(it, VideoPaperConfigVO::class.java) ?: defaultVideoConfig()
            }
        }
    }

    /**
     * The list is written before the timestamp. The timestamp is what makes
     * getExposedVideosInLockToday treat the list as belonging to today.
     */
    fun saveExposedVideos(exposedVideos: List<Int>) {
        SettingGlobalHolder.getGlobalSettingsManager().putString(context, VIDEO_SHOW_VIDEOS_IN_LOCK_ONE_DAY, JsonUtil2.toJson(exposedVideos))
        setLastAutoPlayTime(System.currentTimeMillis());
    }
    /**
     * Null stores an empty string, which getVideoMaxConfig turns back into the default config.
     */
    fun setVideoMaxConfig(vo: VideoPaperConfigVO?) {
        SettingGlobalHolder.getSystemSettingsManager().putString(context, VIDEO_MAX_CONFIG, if (vo == null) "" else JsonUtil2.toJson(vo))
    }
    companion object {
        private const val VIDEO_MAX_CONFIG = "video_max_config"
        private const val VIDEO_SHOW_VIDEOS_IN_LOCK_ONE_DAY = "video_show_videos_in_lock_one_day"
        private const val LAST_VIDEO_AUTO_PLAY_TIME = "last_video_auto_play_time"//上次视频自动播放时间
    }
}
