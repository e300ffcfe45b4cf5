/*
 * Preference screen whose lock-screen entry opens WallpaperTabActivity. onCreatePreferences
 * applies the card style, inflates the XML and then binds the entry. This order matters because
 * the entry only exists after inflation. A click on the entry starts the activity with the
 * is_come_from_mine extra set to true.
 */
package com.vivo.preview_module.ui.frament

import android.content.Intent
import android.os.Bundle

import androidx.preference.Preference
import androidx.preference.PreferenceScreen

import com.vivo.base_library.utils.ActivityStarter2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.VersionUtils
import com.vivo.magazine.BasePreferenceFragmentCompat
import com.vivo.preview_module.R
import com.vivo.preview_module.ui.WallpaperTabActivity

/**
 * 设置模式Fragment.
 */
class SingleWallpaperManagementFragment : BasePreferenceFragmentCompat(),
    Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener {
    private lateinit var mSetLockscreenWallpaper: PreferenceScreen

    private val logTag = "SingleWallpaperManagementFragment"
    private val lockscreenKey = "set_lockscreen_wallpaper"

    private fun initPreferences() {
        LogUtils2.info(logTag, "init preference")
        // The !! and the cast mean the XML must contain a PreferenceScreen under this key;
        // otherwise this throws while the screen is being created.
        findPreference<Preference>(lockscreenKey)!!.let {
            mSetLockscreenWallpaper = it as PreferenceScreen
        }

        mSetLockscreenWallpaper.onPreferenceClickListener = this
    }


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        LogUtils2.info(logTag, "onCreatePreferences")
        this.setCardStyle(VersionUtils.isRomAtLeast15())
        setPreferencesFromResource(R.xml.magazine_single_wallpaper_management_preference, rootKey)
        initPreferences()
    }

    /**
     * The only branch is empty, so any new value is accepted unchanged.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (preference.key) {
            lockscreenKey -> {
            }
        }
        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            lockscreenKey -> {
                val intent = Intent(context, WallpaperTabActivity::class.java).apply {
                    putExtra("is_come_from_mine",true)
                }
                ActivityStarter2.startActivitySafely(context, intent)
            }
        }
        // Returning true marks every click as handled, including clicks on keys other than the
        // lock-screen one.
        return true
    }
}
