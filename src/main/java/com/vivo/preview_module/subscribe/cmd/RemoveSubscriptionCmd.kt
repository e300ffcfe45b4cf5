/*
 * Calling setResultListener starts the work at once: execute() runs on the IO dispatcher, and its
 * boolean outcome is then passed to the listener on the Main dispatcher.
 */
package com.vivo.preview_module.subscribe.cmd

import com.vivo.base_library.utils.LogUtils2
import functiontypes.UnaryFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class RemoveSubscriptionCmd : SubscribeCommand {
    override fun setResultListener(listener: UnaryFunction) {
        CoroutineScope(Dispatchers.Main).launch {
            val isSuccess = withContext(Dispatchers.IO) {
                try {
                    execute()
                } catch (e: Exception) {
                    LogUtils2.warn("Subscribe","delete command coroutine error. $e")
                    false
                }
            }
            // Any result other than true reaches the listener as false, and so does a caught
            // exception.
            listener.invoke(isSuccess == true)
        }
    }
}
