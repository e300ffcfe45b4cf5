/*
 * Rejects a new subscription once the count of active collections in the local database reaches
 * the limit. When rejected, it shows a snackbar on the main thread and returns a failure. Below
 * the limit it hands the request on unchanged.
 */
package com.vivo.preview_module.subscribe.interceptor

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.design.chain.Chain
import com.vivo.base_library.utils.LogUtils
import com.vivo.preview_module.subscribe.SubscribeTipHelper
import com.vivo.preview_module.subscribe.data.SubscribeResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import subscribe.SubscribeParams

class LimitSizeSubscribeInterceptor : SubscribeInterceptor {

    companion object {
        private const val TAG = "LimitSizeSubscribeInterceptor"
        /**
         * With the limit at 50, a count of 49 proceeds and a count of 50 or more is rejected.
         */
        private const val maxSubscribeCount = 50
    }

    override suspend fun interceptInThread(chain: Chain, params: SubscribeParams): Any? {
        val subscribeCount = CollectionDbHelper.countActiveCollections(AppContextHolder.getInstance())
        LogUtils.info(TAG, "already subscribeCount $subscribeCount")
        if (subscribeCount < maxSubscribeCount) {
            return chain.proceed(params)
        }
        withContext(Dispatchers.Main) {
            SubscribeTipHelper.showSubscribeSnackbar(params.reportParams, false, 2)
        }
        // The chain stops here, so later interceptors never see the request.
        return SubscribeResult.failure("Exceeds subscription limit size")
    }

}
