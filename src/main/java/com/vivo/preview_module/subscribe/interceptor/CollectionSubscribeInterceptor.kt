/*
 * Handles collection subscriptions as one link in an interceptor chain. Requests whose pageTitle
 * is not "collection_subscribe" go straight to the next link. For a collection, it sends the
 * subscribe request. On success it stores the collection locally and sets params.subscribed before
 * proceeding. On failure it shows a tip on the main thread and returns a failure result, which
 * ends the chain.
 */
package com.vivo.preview_module.subscribe.interceptor

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.design.chain.Chain
import com.vivo.preview_module.R
import com.vivo.preview_module.subscribe.SubscribeTipHelper
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.subscribe.helper.SubscriptionRequestHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import subscribe.SubscribeParams

/**
 * 合辑类订阅拦截器，
 * 执行合辑订阅逻辑，修改订阅状态
 */
class CollectionSubscribeInterceptor : SubscribeInterceptor {
    override suspend fun interceptInThread(chain: Chain, params: SubscribeParams): Any? {
        if (params.pageTitle != "collection_subscribe") {
            return chain.proceed(params)
        }
        val context = AppContextHolder.getApplication()

        // columnData is read before the collection image info is cleared, so the request and the
        // database write below use the value taken here.
        val columnData = params.subscribeImageInfo.collectionBean
        params.clearCollectionImageInfo()
        val collectionId = columnData.id.toString()
        val subscribeResult = SubscriptionRequestHelper.sendCollectionSubscribeRequest(collectionId)
        // Only a result of exactly 200 counts as success; any other value, including 400058, takes
        // the failure branch.
        if (subscribeResult == 200) {
            CollectionDbHelper.subscribeCollection(context, columnData)
            params.subscribed = true
        } else {
            val isCollectionRemoved = subscribeResult == 400058
            // Only the UI tips switch to Dispatchers.Main; the request and database work stay on
            // the caller's dispatcher.
            withContext(Dispatchers.Main) {
                if (isCollectionRemoved) {
                    SubscribeTipHelper.showToast(R.string.vivo_magazine_collection_remove_tip)
                }else{
                    SubscribeTipHelper.showSubscribeFailedTip()
                }
            }
            // Returning here instead of calling chain.proceed keeps later interceptors from
            // running for a failed subscription.
            return SubscribeResult.failure(
                if (isCollectionRemoved) "Subscription failed: collection removed"
                else "Subscription failed: collection issue"
            )
        }
        return chain.proceed(params)
    }
}
