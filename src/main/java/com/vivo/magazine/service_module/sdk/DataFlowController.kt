/*
 * Keeps a daily network-block flag in the default shared preferences of the storage context.
 * updateBlockState stores the flag together with the current time on a worker thread.
 * shouldBlockNetRequest reports the flag only if that time falls on today, so a block set
 * yesterday is ignored. One instance is shared through getInstance, which FlowMonitor uses to
 * write the state.
 */
package com.vivo.magazine.service_module.sdk

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.format.DateUtils
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.StorageContextUtils
import com.vivo.base_library.utils.WorkerThreadManager

/**
 * Desc 流量控制相关：拥有一个状态保存类
 */
class DataFlowController {
    /**
     * Nullable only by its type; it is assigned once in init.
     */
    private var prefs: SharedPreferences?

    init {
        val storageContext =
            StorageContextUtils.getStorageContext(AppContextHolder.getApplication())
        prefs = PreferenceManager.getDefaultSharedPreferences(storageContext)
    }

    companion object {
        @Volatile
        private var instance: DataFlowController? = null

        /**
         * Double-checked locking on the volatile field builds one instance even when first called
         * from several threads.
         */
        fun getInstance(): DataFlowController? {
            if (instance == null) {
                synchronized(DataFlowController::class.java) {
                    if (instance == null) {
                        instance = DataFlowController()
                    }
                }
            }
            return instance
        }
    }

    /**
     * 检查是否应该阻断网络请求
     * @return   ture不应该进行网络请求，false应该进行网络请求
     */
    fun shouldBlockNetRequest(): Boolean {
        val lastDataLimitTime = prefs?.getLong("update_data_limit_time", 0L) ?: 0L
        val hasBlock = prefs?.getBoolean("has_reached_data_limit", false) ?: false
        // With no stored time, the default 0 is the epoch, which isToday rejects, so nothing is
        // blocked until a state is written.
        if (!DateUtils.isToday(lastDataLimitTime)) {
            LogUtils2.debug("DataFlowController", "update time is not today")
            return false
        }
        LogUtils2.debug("DataFlowController", "shouldBlockNetRequest $hasBlock")
        return hasBlock
    }

    fun updateBlockState(blockState: Boolean) {
        LogUtils2.warn("DataFlowController", "updateBlockState $blockState")
        // Both values are written in one apply on the worker thread, so a check made right after
        // this call may still see the old state.
        WorkerThreadManager.post {
            prefs?.edit()?.putBoolean("has_reached_data_limit", blockState)
                ?.putLong("update_data_limit_time", System.currentTimeMillis())
                ?.apply()
        }
    }
}
