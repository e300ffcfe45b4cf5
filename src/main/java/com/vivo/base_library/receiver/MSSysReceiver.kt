/*
 * Turns two system broadcasts into LifecycleListener callbacks: screen-off calls onHide, and a
 * close-system-dialogs broadcast whose reason is "homekey" calls onShow. The receiver registers
 * itself as soon as it is constructed, and destroy must be called to unregister it and drop the
 * listener.
 */
package com.vivo.base_library.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.receiver.LifecycleListener
import com.vivo.base_library.utils.ComponentUtil
import com.vivo.base_library.utils.IntentUtil
import com.vivo.base_library.utils.LogUtils2

class MSSysReceiver(private var context: Context, private var listener: LifecycleListener?) : BroadcastReceiver() {

    companion object {
        private const val TAG = "MSSysReceiver"

    }

    init {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // 将广播注册为 Exported
        ComponentUtil.registerBroadcastExported(context, this, filter)
    }

    fun destroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered, for example on a second
            // destroy call, so that error is only logged.
            context.unregisterReceiver(this)
        } catch (e: Exception) {
            LogUtils2.warn(TAG, "destroy error:$e")
        }
        // Broadcasts that arrive after this reach a null listener and are ignored through the safe
        // calls in onReceive.
        listener = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = IntentUtil.getAction(intent)
        if (Intent.ACTION_SCREEN_OFF == action) {
            LogUtils2.debug(TAG, "ACTION_SCREEN_OFF")
            listener?.onHide()
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
            val reason = IntentUtil.getStringFromIntent(intent, "reason")
            LogUtils2.debug(TAG, "ACTION_CLOSE_SYSTEM_DIALOGS, reason=$reason")
            if ("homekey" == reason) { // 点击home
                listener?.onShow()
            }
        }
    }
}
