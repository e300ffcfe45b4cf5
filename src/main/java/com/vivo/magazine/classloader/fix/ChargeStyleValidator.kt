/*
 * On Android 14.x only, checks the system setting flash_charge_animation_style on a worker thread
 * and resets it to 0 when it lies outside -2..13. The reset is skipped when a boolean meta-data
 * flag read from package "com.vivo.systemuiplugin" says no fix is needed. noNeedFix caches that
 * flag for the process, so once it reads true, later calls return without posting work.
 */
package com.vivo.magazine.classloader.fix

import android.content.Context

import com.vivo.base_library.utils.BuildFeatures
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.SettingsHelper
import com.vivo.base_library.utils.ThreadDispatcher

object ChargeStyleValidator {
    private const val TAG = "ChargeStyleValidator"
    /**
     * null means the flag has not been read yet, true stops all checks, and false means the
     * setting is checked on every call.
     */
    private var noNeedFix:Boolean? = null // 已经修复过了

    private const val KEY_FLASH_CHARGE_ANIMATION_STYLE = "flash_charge_animation_style"
    private const val KEY_META_DATA = "fixed_charge_anim_style"

    /**
     * 校验急充动画样式，超出 -2~13 范围时重置为 0
     */
    fun validateAndFixChargeStyle(context:Context) {
        if (!BuildFeatures.isAndroid14x()) {
            LogUtils2.debug(TAG, "validateAndFixChargeStyle return : android version mismatch")
            return
        }

        // This caller-thread check only helps after the worker has stored the flag; the first read
        // happens inside the posted work.
        if(noNeedFix == true) {
            LogUtils2.debug(TAG, "validateAndFixChargeStyle return : no need fix")
            return
        }

        ThreadDispatcher.getInstance().postWork {
            try {
                if(noNeedFix == null) {
                    noNeedFix = CommonUtil2.getMetaDataBoolean(
                        context,
                        "com.vivo.systemuiplugin",
                        KEY_META_DATA,
                        false)
                }

                if(noNeedFix == true) {
                    LogUtils2.debug(TAG, "validateAndFixChargeStyle return : no need fix")
                    return@postWork
                }

                // The fallback -1 lies inside the allowed range, so an absent setting is never
                // written.
                val chargeStyle = SettingsHelper.getSystemInt(
                    context,
                    KEY_FLASH_CHARGE_ANIMATION_STYLE,
                    -1
                )
                // Both bounds are kept: 13 and -2 stay as they are, while 14 or -3 are reset.
                if (chargeStyle > 13 || chargeStyle < -2) {
                    LogUtils2.info(TAG, "validateAndFixChargeStyle do fix : $chargeStyle")
                    SettingsHelper.putSystemInt(
                        context,
                        KEY_FLASH_CHARGE_ANIMATION_STYLE,
                        0
                    )
                }

            } catch (e: Exception) {
                // Exceptions are logged and swallowed, so a failure before the write leaves the
                // setting unchanged.
                LogUtils2.error(TAG, "validateAndFixChargeStyle error : $e")
            }
        }
    }
}
