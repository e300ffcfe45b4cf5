/*
 * Runs an asynchronous action that reports success through a callback. On each failure it reposts
 * the action on the handler after delayMillis, until count reaches maxRetries, then calls
 * onMaxRetriesExceeded. With count starting at 0 and maxRetries 2, the action runs at most three
 * times.
 */
package com.vivo.base_library.utils

import android.os.Handler
import kotlin.jvm.internal.Ref

fun performActionWithRetry(tag: String?,
                           count: Ref.IntRef,
                           maxRetries: Int,
                           handler: Handler,
                           delayMillis: Long,
                           onMaxRetriesExceeded: () -> Unit = {},
                           action: ((Boolean) -> Unit) -> Unit) {

    fun retryCallback(result: Boolean) {
        if (result) {
            // 执行成功
            tag?.let { LogUtils.i(it, "action succeeded.") }
        } else if (count.element < maxRetries) {
            tag?.let { LogUtils.i(it, "action failed on count ${count.element}. Retrying...") }
            count.element++
            handler.postDelayed({ action(::retryCallback) }, delayMillis)
        } else {
            // 达到最大重试次数，执行失败回调
            tag?.let { LogUtils.i(it, "action failed after ${count.element} attempts.") }
            onMaxRetriesExceeded()
        }
    }

    // The first attempt runs at once on the caller's thread. Retries run on the handler's thread.
    action(::retryCallback)
}
