/*
 * Carries out the unsubscribe step of the chain. It works out which id to send, and skips the
 * remote request for a GNA group or a system wallpaper path. On success it deletes the collection
 * record and continues the chain. On failure it shows a toast on the main thread and ends the
 * chain with a failure result.
 */
package com.vivo.preview_module.subscribe.interceptor

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.design.chain.Chain
import com.vivo.base_library.utils.ActivityRequestBuilder
import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.R
import com.vivo.preview_module.subscribe.SubscribeTipHelper
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.subscribe.helper.SubscriptionRequestHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import subscribe.SubscribeParams

class UnSubscribeInterceptor : SubscribeInterceptor {
    override suspend fun intercept(
        chain: Chain,
        input: Any?
    ): Any? {
        return interceptInThread(chain, input as SubscribeParams)
    }

    override suspend fun interceptInThread(
        chain: Chain,
        input: SubscribeParams
    ): Any? {
        val postSubscribeInfo = input.subscribeImageInfo
        var imageId = postSubscribeInfo.imageId
        val groupId = postSubscribeInfo.groupId
        val path = postSubscribeInfo.imageUrl
        val collectionBean: CollectionBean = postSubscribeInfo.collectionBean
        val collectionId = collectionBean.id
        val isGnaGroup = input.isGnaGroup()
        val isLocalWallpaper = SubscribeTipHelper.isSystemWallpaperPath(this, path)

        val context = AppContextHolder.getApplication()
        // It counts as a collection scene only when the collection id is positive and
        // CollectionDbHelper reports it as subscribed. An id of 0 or below skips the database
        // lookup entirely.
        val isCollectionScene =
            if (collectionId > 0) CollectionDbHelper
                .isSubscribed(context, collectionId, null, null)
            else false
        // In a collection scene the bean's imageId is cleared before the bean is logged and before
        // it is passed to unsubscribeCollection.
        if (isCollectionScene) {
            collectionBean.imageId = ""
        }
        LogUtils2.info("UnSubscribeInterceptor", "deleteCollection isCollectionScene:$isCollectionScene，$collectionBean")
        // This picks the id sent to the server. A collection scene sends its collection id, so id
        // 42 sends "42". Otherwise a non-empty groupId replaces the image id, and a null or empty
        // groupId keeps the original imageId. The second request flag is true only outside a
        // collection scene.
        if (!isCollectionScene) {
            if (!groupId.isNullOrEmpty()) {
                if (groupId != null) {
                    imageId = groupId
                }
            }
        } else {
            imageId = collectionId.toString()
        }
        val request = ActivityRequestBuilder(context)
            .buildUnsubscribeRequest(imageId, !isCollectionScene)
        // Short-circuit evaluation means a GNA group or a local wallpaper sends no request and is
        // treated as a successful unsubscribe.
        val status = isGnaGroup || isLocalWallpaper ||
            SubscriptionRequestHelper.sendUnSubscribeRequest(request)
        if (status) {
            // 删除表中的记录
            CollectionDbHelper.unsubscribeCollection(context, collectionBean)
            return chain.proceed(input)
        } else {
            // The toast is UI work, so it is switched to Dispatchers.Main. The failure result is
            // returned only after the toast call finishes.
            withContext(Dispatchers.Main) {
                SubscribeTipHelper.showToast(R.string.vivo_magazine_unsubscribe_failed_tip_new)
            }
            return SubscribeResult.failure("UnSubscription failed")
        }
    }

    companion object
}
