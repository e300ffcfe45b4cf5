package com.vivo.preview_module.subscribe.cmd

import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.subscribe.interceptor.SetWallpaperInterceptor
import com.vivo.preview_module.subscribe.interceptor.SingleDownloadSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.SubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.SubscribeInterceptor2
import subscribe.SubscribeParams

/**
 * Sets one image as the lock-screen wallpaper using a three-step interceptor chain, with no size,
 * network or scene checks before the download.
 */
class SingleSubscribeCmd(
    params: SubscribeParams
) : AddSubscriptionCmd(params) {

    override fun onResult(result: SubscribeResult) {
        LogUtils2.info("Subscribe","setWallpaper execute result: $result")
    }

    /**
     * Interceptors run in list order: download first, then the picture is stored as the set
     * wallpaper, then the single pattern is applied.
     */
    override fun getSubscriptions(): List<SubscribeInterceptor> {
        return listOf(
            SingleDownloadSubscribeInterceptor(),
            SubscribeInterceptor2(),
            SetWallpaperInterceptor()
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
