/*
 * Caches three values read from system settings through SettingGlobalHolder and reports changes to
 * a MagazineDataManager listener. The fields start at built-in defaults and are refreshed only by
 * dispatchConfigChange. That method reads the one setting named by key and compares it with the
 * cache; on a difference it stores it, puts it into a Bundle under the same key and calls
 * onConfigChanged. The public getters just return the cached values, so they stay at the defaults
 * until a dispatch for that key finds a different stored value. getInstance hands out a single
 * shared instance.
 */
package app.config4

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.magazine.service_module.sdk.MagazineDataManager

/**
 * Config helper
 *
 * @property context
 */
class ConfigHelper private constructor(private val context: Context) {
    private var lockDescriptionPlan: Int = 0//待机页默认计划
    private var sLockTipShowTimeArr: IntArray =
        ProgressLevels.levels//引导层显示时长
    private var webviewAliveTimeMillis: Long = 900000 //Webview实例保留时间15min
    /**
     * Set by an update method when its value differed; dispatchConfigChange reads it and resets it
     * after every call, so it spans only one dispatch.
     */
    private var changed = false

    private fun getConfigInt(key: String, defVal: Int): Int {
        return SettingGlobalHolder.getSystemSettingsManager().getInt(context, key, defVal)
    }

    private fun getConfigLong(key: String, defVal: Long): Long {
        return SettingGlobalHolder.getSystemSettingsManager().getLong(context, key, defVal)
    }

    private fun getConfigString(key: String, defVal: String): String {
        // A null stored string falls back to defVal.
        return SettingGlobalHolder.getSystemSettingsManager().getString(context, key) ?: defVal
    }

    /**
     * Reads an int array stored as comma-separated text, with its length kept under a separate
     * key. A length of -1 or below returns defArray, and 0 returns an empty array. Otherwise the
     * text is split on commas, must have exactly that many parts, and each part is parsed by
     * Integer.parseInt. Empty text, a count mismatch or any unparsable part returns defArray. E.g.
     * length 3 with "5,10,20" gives [5,10,20]; "5,10" gives defArray, and so does "5, 10,20",
     * because parseInt rejects the leading space.
     */
    private fun getConfigIntArray(
        arrayKey: String,
        arrayLengthKey: String,
        defArray: IntArray,
        defArrayLength: Int
    ): IntArray {
        val arrayLength = getConfigInt(arrayLengthKey, defArrayLength)
        if (arrayLength <= -1) {
            return defArray
        } else if (arrayLength == 0) {
            return intArrayOf()
        } else {
            val str = getConfigString(arrayKey, "")
            if (TextUtils.isEmpty(str)) {
                return defArray
            }
            val arr = str.split(",".toRegex())
                .toTypedArray()
            if (arr.size != arrayLength) {
                LogUtils2.warn(
                    TAG,
                    "getConfigValueIntArray $arrayKey arr.length ${arr.size} != arrLength $arrayLength"
                )
                return defArray
            } else {
                try {
                    return IntArray(arrayLength) { Integer.parseInt(arr[it]) }
                } catch (e: Exception) {
                    LogUtils2.warn(TAG, "exception when getConfigValueIntArray $arrayKey, $e")
                    return defArray
                }
            }
        }
    }

    private fun getLockDescriptionPlanInner(): Int {
        return getConfigInt(CONFIG_KEY_LOCK_DESCRIPTION_PLAN, LOCK_DESCRIPTION_PLAN_DEFAULT)
    }

    private fun getLockTipShowTimeArrInner(): IntArray {
        val defArray = ProgressLevels.levels
        val defArrayLength = ProgressLevels.levelCount
        LogUtils2.debug(
            TAG,
            "getLockTipShowTimeArrInner ${getConfigIntArray(
                CONFIG_KEY_LOCK_TIP_SCREEN_ON_SHOW_TIME,
                CONFIG_KEY_LOCK_TIP_SCREEN_ON_ARRAY_LENGTH,
                defArray,
                defArrayLength
            )}"
        )
        return getConfigIntArray(
            CONFIG_KEY_LOCK_TIP_SCREEN_ON_SHOW_TIME,
            CONFIG_KEY_LOCK_TIP_SCREEN_ON_ARRAY_LENGTH,
            defArray,
            defArrayLength
        )
    }

    private fun getWebviewAliveTimeInner(): Long {
        LogUtils2.debug(
            TAG,
            "getWebviewAliveTimeInner ${getConfigLong(
                CONFIG_KEY_PREVIEW_KEEP_ALIVE_TIME,
                PREVIEW_KEEP_ALIVE_TIME_DEFAULT
            )}"
        )
        return getConfigLong(
                CONFIG_KEY_PREVIEW_KEEP_ALIVE_TIME,
                PREVIEW_KEEP_ALIVE_TIME_DEFAULT
            )
    }

    /**
     * Update lock description plan
     *
     * @param bundle
     */
    private fun updateLockDescriptionPlan(bundle: Bundle) {
        val newValue = getLockDescriptionPlanInner()
        if (lockDescriptionPlan != newValue) {
            LogUtils2.debug(TAG, "updateLockDescriptionPlan newValue = $newValue")
            lockDescriptionPlan = newValue
            bundle.putInt(CONFIG_KEY_LOCK_DESCRIPTION_PLAN, lockDescriptionPlan)
            changed = true
        }
    }

    /**
     * Update lock tip screen on
     *
     * @param bundle
     */
    private fun updateLockTipScreenOn(bundle: Bundle) {
        val arr = getLockTipShowTimeArrInner()
        // contentEquals compares elements rather than references, so a freshly read array equal to
        // the cached one is not a change.
        if (!sLockTipShowTimeArr.contentEquals(arr)) {
            LogUtils2.debug(TAG, "updateLockTipScreenOn arr = $arr")
            sLockTipShowTimeArr = arr
            bundle.putIntArray(CONFIG_KEY_LOCK_TIP_SCREEN_ON_SHOW_TIME, sLockTipShowTimeArr)
            changed = true
        }
    }

    /**
     * Update webview alive time
     *
     * @param bundle
     */
    private fun updateWebviewAliveTime(bundle: Bundle) {
        val newValue = getWebviewAliveTimeInner()
        if (webviewAliveTimeMillis != newValue) {
            LogUtils2.debug(TAG, "updateWebviewAliveTime newValue = $newValue")
            webviewAliveTimeMillis = newValue
            bundle.putLong(CONFIG_KEY_PREVIEW_KEEP_ALIVE_TIME, webviewAliveTimeMillis)
            changed = true
        }
    }

    /**
     * 外部读取当前最新锁屏计划
     *
     * @return
     */
    fun getLockDescriptionPlan(): Int {
        return lockDescriptionPlan
    }

    /**
     * 外部读取当前最新引导层显示时间
     *
     * @return
     */
    fun getLockTipShowTimeArr(): IntArray {
        return sLockTipShowTimeArr
    }

    /**
     * 外部读取当前最新webview保留时间
     *
     * @return
     */
    fun getWebviewAliveTime(): Long {
        return webviewAliveTimeMillis
    }

    /**
     * Update config change
     *
     * @param listener
     * @param key
     */
    fun dispatchConfigChange(
        listener: MagazineDataManager.DataChangedListener,
        key: String
    ) {
        LogUtils2.debug(TAG, "updateConfig")
        val bundle = Bundle()
        // A key other than these three updates nothing, leaves changed false and notifies nobody.
        // The bundle holds at most the one changed value.
        when (key) {
            CONFIG_KEY_PREVIEW_KEEP_ALIVE_TIME -> updateWebviewAliveTime(bundle)
            CONFIG_KEY_LOCK_DESCRIPTION_PLAN -> updateLockDescriptionPlan(bundle)
            CONFIG_KEY_LOCK_TIP_SCREEN_ON_SHOW_TIME -> updateLockTipScreenOn(bundle)
        }
        if (changed) {
            listener.onConfigChanged(bundle)
        }
        changed = false
    }

    companion object {
        private const val TAG = "ConfigHelper"
        private const val CONFIG_KEY_LOCK_DESCRIPTION_PLAN = "LOCK_DESCRIPTION_PLAN"
        private const val LOCK_DESCRIPTION_PLAN_DEFAULT = 0
        private const val CONFIG_KEY_LOCK_TIP_SCREEN_ON_SHOW_TIME = "LOCK_TIP_SCREEN_ON_SHOW_TIME"
        private const val CONFIG_KEY_LOCK_TIP_SCREEN_ON_ARRAY_LENGTH = "LOCK_TIP_SCREEN_ON_ARRAY_LENGTH"
        private const val CONFIG_KEY_PREVIEW_KEEP_ALIVE_TIME = "PREVIEW_KEEP_ALIVE_TIME_MILLIS"
        private const val PREVIEW_KEEP_ALIVE_TIME_DEFAULT = 900000L

        @Volatile
        private var instance:ConfigHelper ?= null

        fun getInstance(context: Context): ConfigHelper {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = ConfigHelper(context)
                }
            }
            return instance!!
        }
    }
}
