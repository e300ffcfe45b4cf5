package com.vivo.base_library.utils

import android.content.Context

/**
 * Keeps the record of the user's consent to the privacy terms: where it was given (the keyguard
 * preview, the settings, the preview page...) and when.
 */
object PrivacyInfoReporter {
    private const val PREFS = "privacy_info"

    fun savePrivacyInfo(context: Context, source: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("agree_source", source)
            .putLong("agree_time", System.currentTimeMillis())
            .apply()
    }
}
