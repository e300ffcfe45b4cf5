/*
 * A settings screen for two wallpaper sources, the daily recommendation and the optional
 * wallpaper, plus how often and in what order the carousel turns. Stored values are read on a
 * worker thread through ThreadDispatcher and then posted to the main thread, which sets the
 * checkboxes and summaries. Edits are saved on a worker thread and reported through
 * SettingsReporter. When subscribeState is 0, at least one of the two switches must stay on, and
 * the code turns the daily recommendation back on if auto play is enabled and both are off. Global
 * setting changes arrive through listeners that are registered in onCreatePreferences and removed
 * in onDestroy.
 */
package com.vivo.preview_module.ui.frament

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen

import app.background.MagazineGlobalConfig
import app.webcache.ReportServiceHolder

import com.torviria.core.utils.VPixelUtils
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.ActivityStarter2
import com.vivo.base_library.utils.IntentUtil
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.StorageContextUtils
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ToastUtil2
import com.vivo.base_library.utils.VersionUtils
import com.vivo.magazine.BasePreferenceFragmentCompat
import com.vivo.preview_module.R
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.subscribe.helper.SubscriptionDataHelper
import com.vivo.preview_module.ui.DailyRecommendActivity
import com.vivo.preview_module.ui.SubscribeManagerActivity
import service.router.ServiceRouter
import com.vivo.preview_module.util.SettingsReporter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The fragment is its own change, click and global-setting listener, so every preference callback
 * is sorted by key in onPreferenceChange and onPreferenceClick.
 */
class MultipleWallpapersManagementFragment : BasePreferenceFragmentCompat(),
    Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,
    SettingGlobalHolder.SettingGlobalListener {

    private val logTag = "MultipleWallpapersManagementFragment"
    /**
     * These are assigned only in initPreferences; using any of them before onCreatePreferences has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var dailyRecommendPref: CheckBoxPreference
    private lateinit var dailyRecommendManagementScreen: PreferenceScreen
    private lateinit var optionalWallpaperPref: CheckBoxPreference
    private lateinit var optionalWallpaperManagementScreen: PreferenceScreen
    private lateinit var frequencyPref: ListPreference
    private lateinit var sequencePref: ListPreference

    /**
     * These must match the keys in the inflated XML, because each findPreference result is
     * dereferenced with !! and throws when a key is missing.
     */
    private val dailyRecommendationKey = "daily_recommendation"
    private val dailyRecommendationManagementKey = "daily_recommendation_management"
    private val optionalWallpaperKey = "optional_wallpaper"
    private val optionalWallpaperManagementKey = "optional_wallpaper_management"
    private val frequencyKey = "frequency"
    private val sequenceKey = "sequence"

    /**
     * The code onActivityResult compares against, so only the result of the subscribe manager
     * launch is handled.
     */
    private val requestCode = 1
    /**
     * A fallback for reads in saveFrequency and saveSequence; when nothing is stored, the fallback
     * differs from any chosen value except "-1", so the write goes ahead.
     */
    private val defaultFrequency = "-1"
    private val defaultSequence = "-1"

    /**
     * Forwarded as the "from" extra to both launched activities.
     */
    private var sourceFrom: Int = 0
    /**
     * When this equals "69", every report passes "69" as its channel; otherwise it passes
     * recommendChannel.
     */
    private var compFrom = "69"
    /**
     * Local copies of the stored carousel settings. They are written on the worker thread in
     * initPreferences and on the main thread in onPreferenceChange, and onPause reads them.
     */
    private var frequencyValue = "1"
    private var sequenceValue = "1"
    /**
     * Holds the last result of SubscriptionDataHelper.hasCollections(); while false, the optional
     * wallpaper switch cannot be turned on.
     */
    private var optionalWallpaperOpen = true
    /**
     * The stored wallpaper show pattern; a value of 0 turns on the rule that keeps at least one
     * switch on and the default switching in applyDefaultSwitches.
     */
    private var subscribeState = 0
    private var stateListener: ClassifyReportCallback? = null
    private var recommendChannel = "85"
    /**
     * readAutoPlayEnable keeps this previous value whenever no source returns a setting.
     */
    private var autoPlayEnable = true

    /**
     * Coroutines run on Main under a plain Job, and onDestroy cancels the whole scope, so a
     * pending hasCollections refresh stops with the fragment.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.Main)
    private val appContext = StorageContextUtils.getStorageContext(AppContextHolder.getApplication())

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        LogUtils2.info(logTag, "onCreatePreferences")
        setCardStyle(VersionUtils.isRomAtLeast15())
        // A failed inflate is only logged, not rethrown.
        try {
            setPreferencesFromResource(R.xml.magazine_multiple_wallpapers_management_preference, rootKey)
        } catch (e: Exception) {
            LogUtils2.errorWithThrowable(logTag, "Set preferences from resource error!", e)
        }
        // Both listener registrations and the key registration are undone in onDestroy, so each
        // creation must be paired with a destroy.
        SettingGlobalHolder.getSystemSettingsManager().addListener(this)
        SettingGlobalHolder.getSystemSettingsManager().registerKeys(
            AppContextHolder.getApplication(),
            "key_wallpaper_show_pattern"
        )
        SettingGlobalHolder.settingGlobalObserver.addListener(this)
        // This must follow setPreferencesFromResource, because findPreference only finds
        // preferences that have been inflated.
        initPreferences()
    }

    private fun initPreferences() {
        LogUtils2.info(logTag, "init preference")
        // When the arguments hold no value, the defaults are -1, "2-5" and "85".
        sourceFrom = IntentUtil.getInt(arguments, "from", -1)
        compFrom = IntentUtil.getString(
            arguments,
            "comp_from",
            "2-5"
        )
        recommendChannel = IntentUtil.getString(arguments, "from_which_channel", "85")
        dailyRecommendPref = findPreference(dailyRecommendationKey)!!
        dailyRecommendPref.onPreferenceChangeListener = this
        dailyRecommendManagementScreen = findPreference(dailyRecommendationManagementKey)!!
        dailyRecommendManagementScreen.onPreferenceClickListener = this
        optionalWallpaperPref = findPreference(optionalWallpaperKey)!!
        optionalWallpaperPref.onPreferenceChangeListener = this
        optionalWallpaperManagementScreen = findPreference(optionalWallpaperManagementKey)!!
        optionalWallpaperManagementScreen.onPreferenceClickListener = this
        frequencyPref = findPreference(frequencyKey)!!
        // The entry labels are read here on the main thread and later used in the posted
        // main-thread block to turn a stored value into its summary text.
        val freqEntries = frequencyPref.entries
        frequencyPref.onPreferenceChangeListener = this
        sequencePref = findPreference(sequenceKey)!!
        val sequenceListEntries = sequencePref.entries
        sequencePref.onPreferenceChangeListener = this
        // All settings are read off the main thread, and the UI changes are posted back
        // afterwards. For example, with auto play on, no collections and subscribeState 0, daily
        // is saved and shown as on and optional as off, whatever was stored before.
        ThreadDispatcher.getInstance().postWork {
            subscribeState = MagazineGlobalConfig.getWallpaperShowPattern(appContext)
            val isDailyRecommendationEnabled = MagazineGlobalConfig.isDailyRecommendationEnabled(AppContextHolder.getApplication())
            val isOptionalWallpaperEnabled = MagazineGlobalConfig.isOptionalWallpaperEnabled(AppContextHolder.getApplication())
            frequencyValue = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(
                appContext,
                "key_wallpaper_carousel_frequency",
                "1"
            ).toString()
            sequenceValue = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(
                appContext,
                "key_wallpaper_carousel_sequence",
                "1"
            ).toString()
            //判断是否开启可选壁纸
            optionalWallpaperOpen = SubscriptionDataHelper.hasCollections()
            readAutoPlayEnable()
            // The forced case is saved here on the worker thread before the UI reflects it.
            if (autoPlayEnable && !optionalWallpaperOpen && subscribeState == 0) {
                MagazineGlobalConfig.setDailyRecommendationEnabled(AppContextHolder.getApplication(), true)
                MagazineGlobalConfig.setOptionalWallpaperEnabled(AppContextHolder.getApplication(), false)
            }
            //初始化完成后回到主线程刷新UI
            ThreadDispatcher.getInstance().postMain {
                // The same condition is checked again on the main thread; the fields it reads were
                // set on the worker thread before postMain was queued.
                if (autoPlayEnable && !optionalWallpaperOpen && subscribeState == 0) {
                    dailyRecommendPref.isChecked = true
                    optionalWallpaperPref.isChecked = false
                } else {
                    dailyRecommendPref.isChecked = isDailyRecommendationEnabled
                    optionalWallpaperPref.isChecked = isOptionalWallpaperEnabled
                }
                // findIndexOfValue finds the stored value's index in the values array, and the
                // label at that index in the entries becomes the summary.
                frequencyPref.summary = freqEntries[frequencyPref.findIndexOfValue(frequencyValue)]
                frequencyPref.value = frequencyValue
                sequencePref.summary = sequenceListEntries[sequencePref.findIndexOfValue(sequenceValue)]
                sequencePref.value = sequenceValue
                // Runs after the checkboxes are set, so applyDefaultSwitches sees their current
                // state.
                refreshAutoPlayState()
            }
        }
    }

    /**
     * 获取轮播开关状态
     */
    private fun refreshAutoPlayState() {
        // Reads the setting on a worker thread, then applies it on the main thread, because
        // applyDefaultSwitches touches the preferences.
        ThreadDispatcher.getInstance().postWork {
            readAutoPlayEnable()
            ThreadDispatcher.getInstance().postMain {
                applyDefaultSwitches()
            }
        }
    }

    /**
     * The wallpaper from WallpaperHost is asked first; the magazine service is asked only when
     * there is no wallpaper and ReportServiceHolder.serviceRouter is non-null. Only the service
     * branch catches exceptions, and a null result from getSettings keeps the current value.
     */
    private fun readAutoPlayEnable() {
        run {
            if (WallpaperHost.getWallpaper() != null) {
                autoPlayEnable = WallpaperHost.getWallpaper()!!.getSettings(6300)
                    ?.getBoolean("key_auto_play_enable") ?: autoPlayEnable
            } else if (ReportServiceHolder.serviceRouter != null) {
                try {
                    if (ServiceRouter.getMagazineService() != null) {
                        autoPlayEnable =
                            ServiceRouter.getMagazineService()!!.getSettings(6300)
                                ?.getBoolean("key_auto_play_enable") ?: autoPlayEnable
                    }
                } catch (e: Exception) {
                    LogUtils2.error(logTag, "getSettings error!")
                }
            }
            LogUtils2.info(logTag, "isAutoPlayEnable:$autoPlayEnable")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 底部额外增加48dp间距
        view.setPadding(0, 0, 0, VPixelUtils.dp2Px(48f))
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Undoes what onCreatePreferences registered, drops the report listener and cancels any
     * coroutine still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        stateListener = null
        SettingGlobalHolder.getSystemSettingsManager().removeListener(this)
        SettingGlobalHolder.settingGlobalObserver.removeListener(this)
        SettingGlobalHolder.getSystemSettingsManager().unregisterKeys(
            AppContextHolder.getApplication(),
            "key_wallpaper_show_pattern"
        )
        coroutineScope.cancel()
    }

    /**
     * The listener is called in onPause and cleared in onDestroy.
     */
    fun setStateListener(listener: ClassifyReportCallback?) {
        this.stateListener = listener
    }

    override fun onPause() {
        super.onPause()
        // Each pause reports both switches as "1" or "0" along with the current frequency and
        // sequence values.
        val isOptionalWallpaperOpenStr = if (optionalWallpaperPref.isChecked) "1" else "0"
        stateListener?.onReport(
            if (dailyRecommendPref.isChecked) "1" else "0",
            isOptionalWallpaperOpenStr, frequencyValue, sequenceValue
        )
    }

    /**
     * Returning false rejects the change, so the checkbox or list keeps its old value; returning
     * true lets the preference store it.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (preference.key) {
            dailyRecommendationKey -> {
                if (newValue is Boolean) {
                    // For example, with subscribeState 0 and optional unchecked, unchecking daily
                    // shows a tip and is rejected, so one of the two sources always stays on.
                    if (subscribeState == 0 && !newValue && !optionalWallpaperPref.isChecked) {
                        ToastUtil2.showDefaultToastRes(AppContextHolder.getApplication(), R.string.vivo_magazine_daily_recommendation_close_tip)
                        return false
                    }
                    // Saving happens on a worker thread, while the report is sent at once from the
                    // main thread.
                    ThreadDispatcher.getInstance().postWork {
                        saveDailyRecommendationSwitch(newValue)
                    }
                    SettingsReporter.reportFunctionBtnCustom(
                        "41", "open_type", if (newValue) "1" else "0",
                        if (compFrom != "69") recommendChannel else "69"
                    )
                }
            }
            optionalWallpaperKey -> {
                if (newValue is Boolean) {
                    // The optional source can be turned on only after hasCollections has returned
                    // true.
                    if (newValue && !optionalWallpaperOpen) {
                        ToastUtil2.showDefaultToastRes(AppContextHolder.getApplication(), R.string.vivo_magazine_optional_wallpaper_open_tip)
                        return false
                    }
                    // This mirrors the daily rule: optional cannot be turned off while daily is
                    // also off in pattern 0.
                    if (subscribeState == 0 && !newValue && !dailyRecommendPref.isChecked) {
                        ToastUtil2.showDefaultToastRes(AppContextHolder.getApplication(), R.string.vivo_magazine_optional_wallpaper_close_tip)
                        return false
                    }
                    // saveOptionalWallpaperSwitch also sends its report, so this report comes from
                    // the worker thread.
                    ThreadDispatcher.getInstance().postWork {
                        saveOptionalWallpaperSwitch(newValue)
                    }
                }
            }
            frequencyKey -> {
                // The field is updated before the save is posted, because saveFrequency reads the
                // field when it runs rather than a captured value.
                frequencyValue = newValue.toString()
                frequencyPref.summary =
                    frequencyPref.entries[frequencyPref.findIndexOfValue(frequencyValue)]
                ThreadDispatcher.getInstance().postWork {
                    saveFrequency()
                }
                SettingsReporter.reportFunctionBtnCustom(
                    "45", "wp_loop_freq", frequencyValue,
                    if (compFrom != "69") recommendChannel else "69")
            }
            sequenceKey -> {
                sequenceValue = newValue.toString()
                sequencePref.summary =
                    sequencePref.entries[sequencePref.findIndexOfValue(sequenceValue)]
                ThreadDispatcher.getInstance().postWork {
                    saveSequence()
                }
                SettingsReporter.reportFunctionBtnCustom(
                    "46", "wp_loop_order", sequenceValue,
                    if (compFrom != "69") recommendChannel else "69")
            }
        }
        return true
    }

    /**
     * Only the two management screens act; the other keys do nothing, and every click is reported
     * as handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            dailyRecommendationKey -> {
            }
            dailyRecommendationManagementKey -> {
                openDailyRecommendation()
                SettingsReporter.reportFunctionButton(
                    "42", if (compFrom != "69") recommendChannel else "69")
            }
            optionalWallpaperKey -> {
            }
            optionalWallpaperManagementKey -> {
                openSubscribeWallpaper()
                SettingsReporter.reportFunctionButton(
                    "44", if (compFrom != "69") recommendChannel else "69")
            }
            frequencyKey -> {
            }
            sequenceKey -> {
            }
        }
        return true
    }

    /**
     * This launch ignores any result; page_from defaults to "1" when the arguments lack it.
     */
    private fun openDailyRecommendation() {
        val intent = Intent()
        intent.putExtra("from", sourceFrom)
        intent.putExtra("page_from", IntentUtil.getString(arguments, "page_from", "1"))
        intent.setClass(context, DailyRecommendActivity::class.java)
        ActivityStarter2.startActivitySafely(activity, intent)
    }

    /**
     * Started for a result with requestCode, so onActivityResult can recognise the reply from the
     * subscribe manager.
     */
    private fun openSubscribeWallpaper() {
        val intent = Intent()
        intent.putExtra("from", sourceFrom)
        intent.putExtra("page_from", IntentUtil.getString(arguments, "page_from", "1"))
        // 可选壁纸管理页标志位
        intent.putExtra("is_come_from_mine", true)
        intent.setClass(context, SubscribeManagerActivity::class.java)
        ActivityStarter2.startActivityForResultSafelyByFragment(this, intent, requestCode)
    }

    /**
     * The cast holds because onPreferenceChange posts this only after checking that newValue is
     * Boolean.
     */
    private fun saveDailyRecommendationSwitch(value: Any?) {
        MagazineGlobalConfig.setDailyRecommendationEnabled(AppContextHolder.getApplication(), value as Boolean)
    }

    private fun saveOptionalWallpaperSwitch(value: Any?) {
        MagazineGlobalConfig.setOptionalWallpaperEnabled(AppContextHolder.getApplication(), value as Boolean)
        SettingsReporter.reportFunctionBtnCustom(
            "43", "open_type", if (value) "1" else "0",
            if (compFrom != "69") recommendChannel else "69"
        )
    }

    /**
     * The local variable hides the field, so the fallback is reached with this@. The value is
     * written only when it differs from what is stored: stored "1" and chosen "1" means no write,
     * while nothing stored makes the fallback "-1", so "1" is written.
     */
    private fun saveFrequency() {
        val defaultFrequency = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(
            appContext,
            "key_wallpaper_carousel_frequency", this@MultipleWallpapersManagementFragment.defaultFrequency)
        if (frequencyValue != defaultFrequency) {
            SettingGlobalHolder.getSystemSettingsManager().putString(
                appContext,
                "key_wallpaper_carousel_frequency", frequencyValue)
        }
    }

    /**
     * Works the same way as saveFrequency, for the sequence key.
     */
    private fun saveSequence() {
        val defaultSequence = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(
            appContext,
            "key_wallpaper_carousel_sequence", this@MultipleWallpapersManagementFragment.defaultSequence)
        if (sequenceValue != defaultSequence) {
            SettingGlobalHolder.getSystemSettingsManager().putString(
                appContext,
                "key_wallpaper_carousel_sequence", sequenceValue)
        }
    }

    /**
     * A null data gives a null updateState, which does not match 1. Only the checkbox is set here;
     * nothing is saved.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val updateState = data?.getIntExtra("update_enable_state", 0)
            if (updateState == 1) {
                dailyRecommendPref.isChecked = true
            }
        }
    }

    /**
     * Each key refetches or rereads its own value; keys not listed are ignored.
     */
    override fun onSettingGlobalChange(key: String?) {
        when (key) {
            "key_wallpaper_show_pattern" -> {
                // The show pattern is fetched again, then the default switching is rerun against
                // the new state.
                MagazineGlobalConfig.fetchWallpaperShowPatternDefault(AppContextHolder.getApplication()) { data ->
                    subscribeState = data as Int
                    applyDefaultSwitches()
                }
            }
            "key_switch_daily_recommendation" -> {
                MagazineGlobalConfig.fetchDailyRecommendationEnabled(AppContextHolder.getApplication()) { isOpen ->
                    dailyRecommendPref.isChecked = isOpen as Boolean
                }
            }
            "key_switch_optional_wallpaper" -> {
                // The collections check runs on IO at the same time as the fetch below; nothing
                // orders the two.
                coroutineScope.launch {
                    optionalWallpaperOpen = withContext(Dispatchers.IO) {
                        SubscriptionDataHelper.hasCollections()
                    }
                }
                MagazineGlobalConfig.fetchOptionalWallpaperEnabled(AppContextHolder.getApplication()) { isOpen ->
                    optionalWallpaperPref.isChecked = isOpen as Boolean
                }
            }
            "magazine_global_auto_play_enable" -> {
                // Rereads auto play off the main thread, then applies the default switches on it.
                refreshAutoPlayState()
            }
        }
    }

    /**
     * 壁纸设置开关同步
     */
    private fun applyDefaultSwitches() {
        // Runs only when auto play is on, the pattern is 0 and both switches are off. With
        // collections present, both get turned on; without them, only daily does.
        if (autoPlayEnable && subscribeState == 0 &&
            !dailyRecommendPref.isChecked && !optionalWallpaperPref.isChecked
        ) {
            dailyRecommendPref.isChecked = true
            if (optionalWallpaperOpen) {
                optionalWallpaperPref.isChecked = true
            }
            // The checkboxes change at once, and the matching values are saved afterwards on a
            // worker thread.
            ThreadDispatcher.getInstance().postWork {
                MagazineGlobalConfig.setDailyRecommendationEnabled(
                    AppContextHolder.getApplication(),
                    true
                )
                if (optionalWallpaperOpen) {
                    MagazineGlobalConfig.setOptionalWallpaperEnabled(
                        AppContextHolder.getApplication(),
                        true
                    )
                }
                LogUtils2.info(logTag, "Switch state switch success")
            }
        }
    }

}
