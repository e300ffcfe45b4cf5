/*
 * Refills the params' collection data, then marks that collection as the wallpaper in the
 * collection database before passing the params down the chain. If the refill fails, the chain
 * stops here with a failure result, so later interceptors never see an outdated collectionBean.
 */
package com.vivo.preview_module.subscribe.interceptor

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.design.chain.Chain
import com.vivo.preview_module.subscribe.data.SubscribeResult
import subscribe.SubscribeParams

class SubscribeInterceptor2 : SubscribeInterceptor {
    override suspend fun intercept(
        chain: Chain,
        input: Any?
    ): Any? {
        return interceptSubscribe(chain, input as SubscribeParams)
    }

    suspend fun interceptSubscribe(
        chain: Chain,
        input: SubscribeParams
    ): Any? {
        val context = AppContextHolder.getApplication()

        // 重新生成收藏实例，保证获取到的 collectionBean 是最新的
        val result = input.fillImageCollection()
        if (!result) {
            return SubscribeResult.failure("Subscription failed: missing during reinitialization")
        }
        val collectionBean = input.subscribeImageInfo.collectionBean
        // This runs only after a successful refill, so the bean read on the line above comes from
        // the refill and not from earlier state.
        CollectionDbHelper.setWallpaper(context, collectionBean)
        // Whatever the rest of the chain returns becomes this interceptor's result.
        return chain.proceed(input)
    }

}
