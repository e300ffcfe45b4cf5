/*
 * Gives the lock-screen page its density relative to the device's stable density, and records the
 * last slide time in PreferenceStore under one key that readers fetch through getLastSlideTimeKey.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage

import android.content.Context
import android.util.DisplayMetrics

import prefs.PreferenceStore

object LockScreenSlideUtils {
    private const val LAST_SLIDE_TIME_KEY = "last_slide_time"

    // Ratio of the current density to the device's stable density
    @JvmStatic
    fun getDensityScale(context: Context): Float {
        val density: Int = context.resources.displayMetrics.densityDpi
        if (density != DisplayMetrics.DENSITY_DEVICE_STABLE) {
            // For example, 480 dpi over a stable 420 gives about 1.143.
            return density.toFloat() / DisplayMetrics.DENSITY_DEVICE_STABLE
        }
        return 1.0f
    }

    @JvmStatic
    fun saveLastSlideTime() {
        PreferenceStore.putLong(LAST_SLIDE_TIME_KEY, System.currentTimeMillis())
    }

    @JvmStatic
    fun getLastSlideTimeKey(): String {
        return LAST_SLIDE_TIME_KEY
    }
}
