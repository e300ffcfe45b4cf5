/*
 * Wraps the rest of the chain with a start log and an end log. Each is labelled subscribe or
 * unsubscribe by the constructor flag, and the end log adds the elapsed time and the result.
 */
package com.vivo.preview_module.subscribe.interceptor

import com.vivo.base_library.design.chain.Chain
import com.vivo.base_library.utils.LogUtils
import com.vivo.preview_module.subscribe.data.SubscribeResult
import subscribe.SubscribeParams
import java.util.concurrent.TimeUnit

class LoggingSubscribeInterceptor(private val subscribe: Boolean) : SubscribeInterceptor {

    companion object {
        private const val TAG = "LoggingSubscribeInterceptor"
    }

    override suspend fun interceptInThread(chain: Chain, params: SubscribeParams): Any? {
        LogUtils.info(
            TAG,
            "---> " + (if (subscribe) "BEGIN SUBSCRIBE" else "BEGIN UNSUBSCRIBE") + ", $params"
        )
        val start = System.nanoTime()
        // The value from the rest of the chain must be a SubscribeResult, or this cast throws
        // ClassCastException.
        val result = chain.proceed(params) as SubscribeResult
        // nanoTime measures elapsed time regardless of wall-clock changes, and toMillis truncates,
        // so 1.9 ms is logged as 1ms.
        val costNano = System.nanoTime() - start
        LogUtils.info(
            TAG,
            "<--- " + (if (subscribe) "END SUBSCRIBE" else "END UNSUBSCRIBE") +
                    ' ' + TimeUnit.NANOSECONDS.toMillis(costNano) + "ms, $result"
        )
        return result
    }

}
