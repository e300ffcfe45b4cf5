/*
 * Gives each fetch command the same callback path. setResultListener starts a Main-dispatcher
 * coroutine and runs the subclass's execute on IO. Any Exception is logged and turned into null,
 * and the listener is then called back on the main thread.
 */
package com.vivo.preview_module.subscribe.cmd

import com.vivo.base_library.utils.LogUtils2
import functiontypes.UnaryFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 该类职责：
 * Describe:提供获取壁纸的行为；
 */
sealed class FetchSubscriptionCmd : SubscribeCommand {

    override fun setResultListener(listener: UnaryFunction) {
        CoroutineScope(Dispatchers.Main).launch {
            val result : Any? = withContext(Dispatchers.IO){
                try {
                    execute()
                } catch (e: Exception) {
                    LogUtils2.warn("Subscribe","fetch command coroutine error. $e")
                    null
                }
            }
            listener.invoke(result)
        }
    }
}
