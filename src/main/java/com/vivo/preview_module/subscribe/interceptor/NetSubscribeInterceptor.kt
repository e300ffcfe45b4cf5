/*
 * Blocks a subscription when no network is available by showing a no-network toast and returning a
 * failure result. Otherwise it passes the request to the next interceptor unchanged.
 */
package com.vivo.preview_module.subscribe.interceptor

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.design.chain.Chain
import com.vivo.base_library.utils.NetworkUtils
import com.vivo.preview_module.R
import com.vivo.preview_module.subscribe.SubscribeTipHelper
import com.vivo.preview_module.subscribe.data.SubscribeResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import subscribe.SubscribeParams

class NetSubscribeInterceptor : SubscribeInterceptor {

    override suspend fun interceptInThread(chain: Chain, params: SubscribeParams): Any? {
        val appCtx = AppContextHolder.getInstance()
        if (NetworkUtils.isNetworkAvailable(appCtx)) {
            return chain.proceed(params)
        }

        // The toast runs through withContext(Dispatchers.Main), and the call suspends until it has
        // been shown.
        withContext(Dispatchers.Main) {
            SubscribeTipHelper.showToast(R.string.vivo_magazine_subscribe_no_net_new)
        }
        return SubscribeResult.failure("No internet connection")
    }

}
