/*
 * Marks a subscribe action as in progress: it reports loading and not subscribed. A click in this
 * state only logs, so no new command starts until the running one sets the next state.
 */
package com.vivo.preview_module.subscribe.state

import com.vivo.base_library.utils.LogUtils2
import subscribe.SubscribeParams

class LoadingState : SubscribeState {
    override fun isLoading(): Boolean {
        return true
    }

    override fun isSubscribed(): Boolean {
        return false
    }

    override fun applyState(manager: SubscribeStateHolder, params: SubscribeParams) {
        LogUtils2.info("SubscriptionManager", "onClick -> current is loading..")
    }

    /**
     * Equality by type makes every LoadingState instance equal to every other.
     */
    override fun equals(other: Any?): Boolean {
        return other is LoadingState
    }

    override fun hashCode(): Int {
        return LoadingState::class.java.hashCode()
    }
}
