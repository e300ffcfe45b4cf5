/*
 * Represents the unsubscribed state, where a click starts subscribing. applyState sets the holder
 * to LoadingState on the main dispatcher and runs command 2 through SubscribeCmdExecutor on the IO
 * dispatcher. It moves to SubscribedState only when the result's stat is 0. A null result, a
 * non-zero stat or a thrown exception puts the holder back in this instance.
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

class UnSubscribeState : SubscribeState {

    override fun isLoading(): Boolean {
        return false
    }

    override fun isSubscribed(): Boolean {
        return false
    }

    override fun applyState(manager: SubscribeStateHolder, params: SubscribeParams) {
        LogUtils2.info("SubscriptionManager", "onClick -> start subscribe")
        CoroutineScope(Dispatchers.Main).launch {
            manager.setState(LoadingState())
            val result = withContext(Dispatchers.IO) {
                try {
                    // 2: subscribe command
                    SubscribeCmdExecutor.addSuspend(2, params) as SubscribeResult?
                } catch (e: Exception) {
                    LogUtils2.warn("SubscriptionManager", "subscribeCoroutine error. $e")
                    // Catching the exception here turns it into an ordinary failure, so the holder
                    // still leaves LoadingState.
                    SubscribeResult.failure("Subscription task threw coroutine exception")
                }
            }
            // This check matches the exact message string and runs before the stat check. When it
            // matches, the holder gets dispatchLoading(true) first, and the state transition below
            // then happens as usual.
            if (result?.message == "Subscription failed: collection removed") { // 收藏表找不到这张壁纸
                manager.dispatchLoading(true)
            }
            if (result != null && result.stat == 0) {
                manager.setState(SubscribedState())
            } else {
                manager.setState(this@UnSubscribeState)
            }
        }
    }

    /**
     * Kotlin 合约要求如果重写 equals，必须同时重写 hashCode
     */
    override fun equals(other: Any?): Boolean {
        // Equality by type lets callers compare the current state against any UnSubscribeState
        // instance.
        return other is UnSubscribeState
    }

    override fun hashCode(): Int {
        return UnSubscribeState::class.java.hashCode()
    }
}
