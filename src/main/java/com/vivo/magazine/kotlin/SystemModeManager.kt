package com.vivo.magazine.kotlin

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log

/**
 * Watches the phone's system modes that take the lock screen over from the magazine: the drive
 * (car) mode and the super power-saving mode. Both are system settings; the listener hears which
 * one changed, whether it is on now, and whether the change was the super power-saving mode
 * ending.
 */
class SystemModeManager(context: Context, private val listener: ChangeListener?) {

    fun interface ChangeListener {
        fun onChange(key: String, value: Boolean, changeByMaxPowerExit: Boolean)
    }

    private val appContext: Context = context.applicationContext ?: context
    private var carMode = readCarMode()
    private var superPowerSave = readSuperPowerSave()
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            val key = uri?.lastPathSegment ?: return
            val wasCar = carMode
            val wasPowerSave = superPowerSave
            carMode = readCarMode()
            superPowerSave = readSuperPowerSave()
            Log.d(TAG, "mode changed $key, ${describeModes()}")
            if (key == KEY_CAR_MODE && wasCar != carMode) {
                listener?.onChange(key, carMode, false)
            } else if (key == KEY_POWER_SAVE_TYPE && wasPowerSave != superPowerSave) {
                listener?.onChange(key, superPowerSave, wasPowerSave && !superPowerSave)
            }
        }
    }

    init {
        val resolver = appContext.contentResolver
        resolver.registerContentObserver(Settings.System.getUriFor(KEY_CAR_MODE), false, observer)
        resolver.registerContentObserver(Settings.System.getUriFor(KEY_POWER_SAVE_TYPE), false, observer)
    }

    /** [refresh] reads the settings again; otherwise the states last seen are answered. */
    fun isSystemMode(refresh: Boolean): Boolean {
        if (refresh) {
            carMode = readCarMode()
            superPowerSave = readSuperPowerSave()
        }
        return carMode || superPowerSave
    }

    fun isCarMode(): Boolean = carMode

    fun isSuperPowerSaveMode(): Boolean = superPowerSave

    /** The modes' states, as the magazine service is told them when a mode ends. */
    fun describeModes(): String = "$KEY_CAR_MODE=${if (carMode) 1 else 0},super_power_save=${if (superPowerSave) 1 else 0}"

    fun onDestroy() {
        try {
            appContext.contentResolver.unregisterContentObserver(observer)
        } catch (e: Exception) {
            Log.w(TAG, "onDestroy: $e")
        }
    }

    private fun readCarMode(): Boolean =
        Settings.System.getInt(appContext.contentResolver, KEY_CAR_MODE, 0) == 1

    private fun readSuperPowerSave(): Boolean =
        Settings.System.getInt(appContext.contentResolver, KEY_POWER_SAVE_TYPE, 1) == 2

    companion object {
        private const val TAG = "SystemModeManager"
        private const val KEY_CAR_MODE = "drive_mode_enabled"
        private const val KEY_POWER_SAVE_TYPE = "power_save_type"
    }
}
