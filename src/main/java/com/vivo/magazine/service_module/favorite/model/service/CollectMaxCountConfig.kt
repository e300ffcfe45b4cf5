/*
 * Tracks how many wallpapers are collected against an upper limit and tells one listener when the
 * reached state flips. The count is kept in default shared preferences under "collected_count" and
 * is changed only by offsets. The limit starts at 1000 and is replaced by a system setting fetched
 * asynchronously at construction. setMaxCount can also overwrite it. Both setMaxCount and
 * updateCollectedCount recompute the state afterwards, so the callback fires on transitions, not
 * on every change.
 */
package com.vivo.magazine.service_module.favorite.model.service

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.vivo.base_library.beans.interfaces.MSResult
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.StorageContextUtils

/***
 * 收藏上限配置
 */
class CollectMaxCountConfig private constructor(private var context: Context) {

    private var collectedCount = 0
    private var listener: Callback? = null
    private var preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(context))
    /**
     * Last state reported to the listener; it starts false, so the first check that finds the
     * limit met reports true.
     */
    private var mReached = false
    private var collectMaxCount = 1000 // 收藏上限

    companion object {

        private const val TAG = "CollectMaxCountConfig"

        @Volatile
        private var instance: CollectMaxCountConfig? = null

        fun getInstance(context: Context): CollectMaxCountConfig {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = CollectMaxCountConfig(context)
                    }
                }
            }
            return instance!!
        }

    }

    init {
        // 首先获取一次当前已经收藏的数量
        collectedCount = preferences.getInt("collected_count", 0)
        // 然后获取配置的上限
        SettingGlobalHolder.getSystemSettingsManager().getIntAsync(
            context,
            "MAX_COLLECT_WALLPAPER_COUNT",
            1000, MSResult {
            // A null result from the setting falls back to 1000.
            collectMaxCount = it ?: 1000
        })
    }

    private fun updateReachedState() {
        val newState = isReachedMax()
        if (mReached != newState) {
            mReached = newState
            LogUtils2.debug(TAG, "reached max state change mReached = $mReached")
            listener?.onStateChange(mReached)
        }
    }

    fun isReachedMax(): Boolean {
        // For example, 1000 collected against a limit of 1000 counts as reached.
        return collectedCount >= collectMaxCount
    }

    fun setCallback(callback: Callback) {
        this.listener = callback
    }

    fun setMaxCount(maxCount: Int) {
        collectMaxCount = maxCount
        LogUtils2.debug(TAG, "updateCollectMaxCount, count = $maxCount")
        updateReachedState()
    }


    /**
     * A negative offset lowers the count, such as -1 after a delete; the new total is saved with
     * apply, which writes to disk asynchronously.
     */
    fun updateCollectedCount(offset: Int) {
        collectedCount += offset
        preferences.edit().putInt("collected_count", collectedCount).apply()
        LogUtils2.debug(
            TAG,
            "updateCollectedCount, offset = $offset, collectedCount = $collectedCount, collectMaxCount = $collectMaxCount"
        )
        updateReachedState()
    }

    /**
     * 收藏上限回调
     */
    interface Callback {
        fun onStateChange(maxReached: Boolean)
    }

}
