/*
 * Shows a long toast tip the first time something is collected and records that fact in the
 * default shared preferences. showTipIfNeeded reads the stored flag and posts the toast to the
 * main thread. The posted task sets the flag only after the toast is shown, so the tip stays
 * pending until that task runs.
 */
package app.favorite

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.color.MainThreadDispatcher
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.StorageContextUtils
import com.vivo.base_library.utils.TextStyleUtils
import com.vivo.base_library.utils.ToastUtil2
import com.vivo.service_module.R

object CollectTipHelper {
    /**
     * Resolved once in init from the application's storage context, and every read and write of
     * the flag goes through it.
     */
    private val DEFAULT_SP: SharedPreferences
    private const val KEY_COLLECT_TIPS_ONCE = "key_collect_tips_once"

    init {
        DEFAULT_SP = PreferenceManager.getDefaultSharedPreferences(
            StorageContextUtils.getStorageContext(AppContextHolder.getApplication())
        )
    }

    private fun markTipShown() {
        DEFAULT_SP.edit().putBoolean(KEY_COLLECT_TIPS_ONCE, true).apply()
    }

    private fun showTip(context: Context) {
        // level 6 is the largest font size, which needs the shorter tip
        if (TextStyleUtils.getFontSizeLevel(context) == 6) {
            ToastUtil2.showLongToastRes(context, R.string.vivo_magazine_first_collect_tip_max_font)
        } else {
            ToastUtil2.showLongToastRes(context, R.string.vivo_magazine_first_collect_tip)
        }
        markTipShown()
    }

    private val isTipShown: Boolean
        get() = DEFAULT_SP.getBoolean(KEY_COLLECT_TIPS_ONCE, false)

    fun showTipIfNeeded(context: Context) {
        // The flag is read on the caller's thread but written later in the posted task, so two
        // calls made before that task runs can both post the tip.
        if (!isTipShown) {
            MainThreadDispatcher.getInstance().post { showTip(context) }
        }
    }
}
