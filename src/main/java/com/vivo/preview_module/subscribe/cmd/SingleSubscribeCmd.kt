package com.vivo.preview_module.subscribe.cmd

import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.subscribe.interceptor.SingleDownloadSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.SingleSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.SuccessOnSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.SubscribeInterceptor
import subscribe.SubscribeParams

/**
 * Subscribes one image using a three-step interceptor chain, with no size, network or scene checks
 * before the download.
 */
class SingleSubscribeCmd(
    params: SubscribeParams
) : AddSubscriptionCmd(params) {

    override fun onResult(result: SubscribeResult) {
        LogUtils2.info("Subscribe","setWallpaper execute result: $result")
    }

    /**
     * Interceptors run in list order: download first, then the subscription itself, then the
     * success step, which cleans up local subscription data after both.
     */
    override fun getSubscriptions(): List<SubscribeInterceptor> {
        return listOf(
            SingleDownloadSubscribeInterceptor(),
            SingleSubscribeInterceptor(),
            SuccessOnSubscribeInterceptor()
        )
    }

    /**
     * Runs before the chain and overwrites any pageTitle the caller set, so single subscriptions
     * are always tagged as single_subscribe.
     */
    override fun prepare(params: SubscribeParams) {
        LogUtils2.info("Subscribe","setWallpaper start: ${params.subscribeImageInfo}")
        params.pageTitle = "single_subscribe"
    }
}
