/*
 * Keeps the current subscribe state object and sends each subscribe call to it. The state gets
 * this holder, so it can switch states through setState or setSubscribed and report progress
 * through dispatchLoading. A state change reaches the listener, through ThreadDispatcher, only
 * when the new state reports it is not loading. Loading changes go straight to the listener on
 * whatever thread calls dispatchLoading.
 */
package com.vivo.preview_module.subscribe.state

import com.vivo.base_library.utils.ThreadDispatcher
import subscribe.SubscribeParams

/**
 * 订阅状态持有者。
 *
 * 功能：
 * 1. 通过状态类切换订阅逻辑。
 * 2. 维护订阅状态与 loading 状态，并把结果回调给 UI。
 */
class SubscribeStateHolder {

    /** 当前状态对象，状态模式的入口。 */
    private var state: SubscribeState? = null

    /** UI 监听回调，负责刷新订阅/loading 状态。 */
    private var listener: StateListener? = null

    /** 分发状态变化，确保主线程回调。 */
    private fun dispatchState(nextState: SubscribeState) {
        // 只在非 loading 状态下回调
        if (!nextState.isLoading()) {
            // The listener is read when the callback runs, so a listener cleared or replaced
            // before then is the one that applies.
            ThreadDispatcher.getInstance().runOrPostMain { listener?.onSubscribeChanged(nextState.isSubscribed()) }
        }
    }

    /** 分发 loading 状态。 */
    fun dispatchLoading(loading: Boolean) {
        // Unlike dispatchState, this does not switch threads, so callers off the main thread reach
        // the UI listener from their own thread.
        listener?.onLoadingChanged(loading)
    }

    /** 触发订阅对应的状态逻辑。 */
    fun subscribe(params: SubscribeParams) {
        // Until a state has been set, this call does nothing.
        state?.applyState(this, params)
    }

    /** 注册状态回调，供 UI 更新订阅状态。 */
    fun setListener(listener: StateListener?) {
        this.listener = listener
    }

    /** 更新当前状态并分发。 */
    fun setState(state: SubscribeState) {
        // Comparison uses equals, so only a state that differs from the held one is stored and
        // dispatched.
        if (this.state != state) {
            this.state = state
            dispatchState(state)
        }
    }

    /** 根据订阅结果切换已/未订阅状态。 */
    fun setSubscribed(isSubscribed: Boolean) {
        setState(if (isSubscribed) SubscribedState() else UnSubscribeState())
    }

    /** 状态变化回调接口：订阅状态与 loading 状态变化。 */
    interface StateListener {
        fun onSubscribeChanged(isSubscribed: Boolean)
        fun onLoadingChanged(loading: Boolean)
    }

    companion object
}
