package com.vivo.base_library.utils

import android.content.Context

/**
 * Keeps where and when the user last agreed to the privacy terms (settings, keyguard, preview).
 */
object PrivacyInfoReporter {

    @JvmStatic
    fun savePrivacyInfo(context: Context, source: String) {
        val settings = SettingGlobalHolder.getSystemSettingsManager()
        settings.putString(context, "key_privacy_info_source", source)
        settings.putLong(context, "key_privacy_info_time", System.currentTimeMillis())
    }
}
