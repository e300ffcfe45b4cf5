/*
 * Shows a one-time tip popup anchored to a view, gated by a preference flag. showTip runs
 * showTipIfNeed, which on the main thread checks the activity state, skips if a tip is already
 * showing and asks queryCanShowTip. It then creates the popup lazily and shows it with an offset
 * that depends on layout direction. dismissIfNeed closes the tip and stores flag 2 so it is not
 * offered again, while dismissTip only closes it. Both dismiss methods work on the shared
 * tipWindow field.
 */
package com.vivo.preview_module.ui.dialogs

import android.app.Activity
import android.view.Gravity
import android.view.View
import androidx.core.view.GravityCompat
import com.torviria.core.utils.VResUtils
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DimenUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.R
import com.vivo.preview_module.lockscreen.LockScreenReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.PreferenceHelper

class LockscreenSettingTipManager {
    /**
     * Built once from the activity of the first show that passes the checks, then reused for later
     * calls.
     */
    private var tipWindow: SafeTipsPopupWindow? = null

    private fun showTipIfNeed(view: View?, activity: Activity?) {
        val anchor = view
        // A null anchor returns before any coroutine is launched.
        if (anchor == null) {
            LogUtils2.error("LockscreenSettingTipManager", "anchor is null")
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            if (activity == null) {
                LogUtils2.error("LockscreenSettingTipManager", "activity is null")
                return@launch
            }
            if (!activity.isResumed) {
                LogUtils2.error("LockscreenSettingTipManager", "activity is not Resumed")
                return@launch
            }
            val tipWindow = tipWindow
            if (tipWindow != null && tipWindow.isShowing) {
                LogUtils2.info("LockscreenSettingTipManager", "tip view is showing")
                return@launch
            }
            // This suspends while the flag is read on Default and resumes on Main.
            if (queryCanShowTip()) {
                // Setup happens only on first creation. The button click dismisses through
                // dismissIfNeed, which records flag 2, and then reports the click.
                if (this@LockscreenSettingTipManager.tipWindow == null) {
                    val safeTipsPopupWindow = SafeTipsPopupWindow(activity)
                    this@LockscreenSettingTipManager.tipWindow = safeTipsPopupWindow
                    safeTipsPopupWindow.createTips(
                        VResUtils.getString(
                            activity,
                            R.string.vivo_magazine_lockscreen_wallpaper_setting_tip
                        )
                    )
                    this@LockscreenSettingTipManager.tipWindow?.setArrowGravity(
                        GravityCompat.END or Gravity.TOP
                    )
                    this@LockscreenSettingTipManager.tipWindow?.setButtonClickListener {
                        LogUtils2.info("LockscreenSettingTipManager", "VTipsPopupWindow Click")
                        dismissIfNeed()
                        LockScreenReporter.reportTypeButtonClick("28")
                    }
                    // Outside touches do not dismiss the tip, so it closes through its button or
                    // the dismiss methods.
                    this@LockscreenSettingTipManager.tipWindow?.isOutsideTouchable = false
                }
                try {
                    // The activity is checked again because the flag read above suspended, and the
                    // activity may have changed state in the meantime.
                    if (activity.isFinishing || activity.isDestroyed) {
                        LogUtils2.info(
                            "LockscreenSettingTipManager",
                            "activity.isFinishing or activity.isDestroyed "
                        )
                        return@launch
                    }
                    LogUtils2.info("LockscreenSettingTipManager", "show VTipsPopupWindow")
                    // For example, at a density where 8dp is 24px, the x offset is -24
                    // left-to-right and +24 right-to-left; the y offset is always minus 5dp.
                    val factor = if (CommonUtil2.isRtl()) 1 else -1
                    val xOffsetPx = DimenUtil2.dpToPx(activity, 8f) * factor
                    this@LockscreenSettingTipManager.tipWindow?.showPointToAdaptive(
                        anchor,
                        xOffsetPx,
                        -DimenUtil2.dpToPx(activity, 5f)
                    )
                    LockScreenReporter.reportTypeExposure()
                } catch (e: Exception) {
                    LogUtils2.error("LockscreenSettingTipManager", "show window failed $e")
                }
            }
        }
    }

    /**
     * Acts only while the tip is showing. Writing flag 2 off the main thread makes both
     * queryCanShowTip and canShowTipNow false from then on.
     */
    fun dismissIfNeed() {
        val tipWindow = tipWindow
        if (tipWindow != null && tipWindow.isShowing) {
            this.tipWindow?.dismiss()
            LogUtils2.info("LockscreenSettingTipManager", "dismissIfNeed")
            CoroutineScope(Dispatchers.Default).launch {
                PreferenceHelper.getInstance(AppContextHolder.getApplication())
                    .putInt("key_set_lockscreen_wallpaper_show_flag", 2)
            }
        }
    }

    /**
     * The flag stays unchanged, so the tip can be shown again while the flag is still 1.
     */
    fun dismissTip() {
        val tipWindow = tipWindow
        if (tipWindow != null && tipWindow.isShowing) {
            this.tipWindow?.dismiss()
        }
    }

    fun isShowing(): Boolean {
        val tipWindow = tipWindow
        return tipWindow != null && tipWindow.isShowing
    }

    fun showTip(view: View?, activity: Activity?) {
        showTipIfNeed(view, activity)
    }
}
