/*
 * Represents the subscribed state, where a click starts unsubscribing. applyState sets the holder
 * to LoadingState on the main dispatcher and runs command 0 through SubscribeCmdExecutor on the IO
 * dispatcher. It then moves to UnSubscribeState when the result's stat is 0. A null result, a
 * non-zero stat or a thrown exception returns the holder to this same instance.
 */
package com.vivo.preview_module.subscribe.state

import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.subscribe.SubscribeCmdExecutor
import com.vivo.preview_module.subscribe.data.SubscribeResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import subscribe.SubscribeParams

class SubscribedState : SubscribeState {

    override fun isLoading(): Boolean {
        return false
    }

    override fun isSubscribed(): Boolean {
        return true
    }

    override fun applyState(manager: SubscribeStateHolder, params: SubscribeParams) {
        LogUtils2.info("SubscriptionManager", "onClick -> start unSubscribe")
        // A new scope is created for each click and is not bound to any lifecycle, so the
        // coroutine keeps running even after the caller is gone.
        CoroutineScope(Dispatchers.Main).launch {
            manager.setState(LoadingState())
            val result = withContext(Dispatchers.IO) {
                try {
                    // 0: unsubscribe command
                    SubscribeCmdExecutor.addSuspend(0, params) as SubscribeResult?
                } catch (e: Exception) {
                    LogUtils2.warn("SubscriptionManager", "unSubscribeCoroutine error. $e")
                    // An exception is turned into a failure result, so the holder always leaves
                    // LoadingState instead of staying stuck in it.
                    SubscribeResult.failure("Subscription task threw coroutine exception")
                }
            }
            if (result != null && result.stat == 0) {
                manager.setState(UnSubscribeState())
            } else {
                // Restoring this same instance lets the user retry the unsubscribe.
                manager.setState(this@SubscribedState)
            }
        }
    }

    /**
     * Kotlin 合约要求如果重写 equals，必须同时重写 hashCode
     */
    override fun equals(other: Any?): Boolean {
        return other is SubscribedState
    }

    override fun hashCode(): Int {
        return SubscribedState::class.java.hashCode()
    }

}
