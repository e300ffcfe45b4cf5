/*
 * Runs unsubscription through AddSubscriptionCmd with four interceptors: logging with false, a
 * network check, the unsubscribe step, and a success step for unsubscription. prepare only logs
 * the image info, and onResult logs the result.
 */
package com.vivo.preview_module.subscribe.cmd

import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.subscribe.interceptor.LoggingSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.NetSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.SubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.SuccessOnUnSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.UnSubscribeInterceptor
import subscribe.SubscribeParams

class UnSubscribeCmd(
    params: SubscribeParams
) : AddSubscriptionCmd(params) {

    override fun onResult(result: SubscribeResult) {
        LogUtils2.info("Subscribe","unSubscribe execute result: $result")
    }

    /**
     * Unlike SubscribeCmd, this list has no size or scene checks. The network check sits between
     * logging and the unsubscribe step.
     */
    override fun getSubscriptions(): List<SubscribeInterceptor> {
        return listOf(
            LoggingSubscribeInterceptor(false),
            NetSubscribeInterceptor(),
            UnSubscribeInterceptor(),
            SuccessOnUnSubscribeInterceptor()
        )
    }

    override fun prepare(params: SubscribeParams) {
        LogUtils2.infoRomDev("Subscribe","unSubscribe start ${params.subscribeImageInfo}")
    }
}
