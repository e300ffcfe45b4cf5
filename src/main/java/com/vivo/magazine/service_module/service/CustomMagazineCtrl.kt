/*
 * Watches the global setting "custom_magazine_enable" and turns each change into a Callback call
 * that carries operation 5111 in a Bundle. The ContentObserver is built once in init and posts to
 * the main looper. startWatch registers it and stopWatch unregisters it, and both do nothing when
 * BuildFeatures reports the feature unsupported. The companion isCustomType is a separate check:
 * it reads a custom type from DevicePolicyManager by reflection and does not depend on the
 * observer.
 */
package com.vivo.magazine.service_module.service

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.vivo.base_library.utils.BuildFeatures
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.SettingsHelper

class CustomMagazineCtrl(val context: Context, val callback: Callback) {

    interface Callback {
        fun closeMagazine(bundle: Bundle)
        fun openMagazine(bundle: Bundle)
    }

    companion object {

        /**
         * Looks up getCustomType by reflection and calls it on the policy service. Only an Int
         * above zero counts as custom: 2 gives true, while 0, a negative value or a non-Int result
         * gives false. Any exception from the class lookup, the method lookup or the invoke is
         * logged and also returns false.
         */
        fun isCustomType(context: Context): Boolean {
            try {
                val service: Any? = context.getSystemService(Context.DEVICE_POLICY_SERVICE)
                val policyManager: DevicePolicyManager? = if (service is DevicePolicyManager) {
                    service
                } else null
                val clazz = Class.forName("android.app.admin.DevicePolicyManager")
                val method = clazz.getMethod("getCustomType")
                val result: Any? = method?.invoke(policyManager)
                return if (result is Int) {
                    result > 0
                } else {
                    false
                }
            } catch (e: Exception) {
                LogUtils2.warn("CustomMagazineCtrl", "isCustomType false:$e")
                return false
            }
        }
    }

    /**
     * One instance is kept for the whole object, so stopWatch unregisters the same observer that
     * startWatch registered.
     */
    private val observer: ContentObserver


    init {
        // With the main-looper handler, onChange runs on the main thread, so the callbacks are
        // called there.
        val handler = Handler(Looper.getMainLooper())
        observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                // The default of -1 covers a missing setting. Only an exact 0 closes; -1, 1 or any
                // other value opens.
                val value =
                    SettingsHelper.getGlobalInt(context, "custom_magazine_enable", -1)
                LogUtils2.info("CustomMagazineCtrl", "custom close magazine. $value")
                if (value == 0) {
                    val bundle = Bundle()
                    // Both branches send the same operation code. Only the boolean "value" tells
                    // them apart: false means close and true means open.
                    bundle.putInt("operation", 5111)
                    bundle.putBoolean("value", false)
                    callback.closeMagazine(bundle)
                } else {
                    val bundle = Bundle()
                    bundle.putInt("operation", 5111)
                    bundle.putBoolean("value", true)
                    callback.openMagazine(bundle)
                }
            }
        }
    }

    fun startWatch() {
        // When the feature is unsupported nothing is registered, and stopWatch applies the same
        // check.
        if (!BuildFeatures.isCustomMagazineSupported()) {
            return
        }
        try {
            // true asks for notifications on descendant URIs as well. A registration failure is
            // only logged, so no change events will arrive.
            context.contentResolver.registerContentObserver(
                Settings.Global.getUriFor("custom_magazine_enable"),
                true,
                observer
            )
        } catch (e: Exception) {
            LogUtils2.warn("CustomMagazineCtrl", "startWatch err $e")
        }
    }

    fun stopWatch() {
        if (!BuildFeatures.isCustomMagazineSupported()) {
            return
        }
        try {
            // An unregister failure is logged and swallowed.
            context.contentResolver.unregisterContentObserver(observer)
        } catch (e: Exception) {
            LogUtils2.warn("CustomMagazineCtrl", "stopWatch err $e")
        }
    }

}
