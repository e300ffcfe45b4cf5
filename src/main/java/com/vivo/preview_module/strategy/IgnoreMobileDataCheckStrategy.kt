/*
 * Chooses which toast, if any, follows an update, based on whether the device is on a mobile
 * network and on the given type. On a mobile network, type 3 asks a persistent TimesLimiter
 * whether to show the mobile-data tip or the success toast. Other known types use an in-memory
 * counter, so the data tip shows once until resetToastCount is called. Off a mobile network, only
 * the success toast can appear.
 */
package com.vivo.preview_module.strategy

import android.content.Context
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.R
import com.vivo.base_library.utils.NetworkUtils2
import com.vivo.base_library.utils.ToastUtil2
import com.vivo.base_library.utils.TypeUtils
import limiter.TimesLimiter

object IgnoreMobileDataCheckStrategy {
    /**
     * Built lazily on the first type-3 check on a mobile network, so the application from
     * AppContextHolder must exist by then; it is keyed "toast_update_setting_show_times" with a
     * count of 1.
     */
    private val mTimeLimiter: TimesLimiter by lazy {
        TimesLimiter(
            AppContextHolder.getApplication(),
            "toast_update_setting_show_times",
            1
        )
    }


    /**
     * Lives in the object, so it keeps its value for the process until resetToastCount sets it
     * back to 0.
     */
    private var toastShowCount = 0

    private fun isDataAllowed(type: Int): Boolean {
        return TypeUtils.isPrimaryType(type)
    }

    fun checkAndShowTip(context: Context, type: Int) {
        if (NetworkUtils2.isMobileNetwork(context)) {
            if (type == 3) {
                // the data tip for this type is only shown a limited number of times
                if (mTimeLimiter.isLimitReached) {
                    ToastUtil2.showDefaultToastRes(
                        context,
                        R.string.vivo_magazine_instant_update_success
                    )
                } else {
                    ToastUtil2.showDefaultToastRes(
                        context,
                        R.string.vivo_magazine_allow_data_net_not_wifi_tip
                    )
                    mTimeLimiter.recordUse()
                }
            } else {
                // Types that TypeUtils does not recognise get no toast at all on a mobile network.
                if (!TypeUtils.isKnownType(type)) {
                    return
                }
                // The first known-type call after a reset shows the data tip and raises the count
                // to 1. Later calls fall through to the success toast, and only for non-primary
                // types.
                if (toastShowCount == 0) {
                    ToastUtil2.showDefaultToastRes(
                        context,
                        R.string.vivo_magazine_allow_data_net_not_wifi_tip
                    )
                    toastShowCount++
                } else {
                    if (!isDataAllowed(type)) {
                        ToastUtil2.showDefaultToastRes(
                            context,
                            R.string.vivo_magazine_instant_update_success
                        )
                    }
                }
            }
        } else {
            // No data tip is shown here; primary types get no toast at all.
            if (!isDataAllowed(type)) {
                ToastUtil2.showDefaultToastRes(context, R.string.vivo_magazine_instant_update_success)
            }
        }
    }

    fun resetToastCount() {
        toastShowCount = 0
    }
}
