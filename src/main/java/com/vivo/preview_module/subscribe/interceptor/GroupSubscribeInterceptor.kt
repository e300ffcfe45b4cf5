/*
 * Handles group subscriptions in the subscription chain, and any request whose pageTitle isn't
 * "group_subscribe" passes straight on. For a group request it checks that imageId and groupId are
 * present and that fillGroupCollection succeeds. Unless the group is a GNA group, it then sends a
 * group subscribe request to the server. Finally it records the subscription in the local
 * collection database and proceeds. Any failed step returns a failure result instead of calling
 * chain.proceed, so later interceptors never run.
 */
package com.vivo.preview_module.subscribe.interceptor

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.design.chain.Chain
import com.vivo.preview_module.subscribe.SubscribeTipHelper
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.subscribe.helper.SubscriptionRequestHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import subscribe.SubscribeParams
import java.net.HttpURLConnection

class GroupSubscribeInterceptor : SubscribeInterceptor {

    override suspend fun interceptInThread(chain: Chain, params: SubscribeParams): Any? {
        // 非分组类型直接跳过
        if (params.pageTitle != "group_subscribe") return chain.proceed(params)
        val imageInfo = params.subscribeImageInfo
        val imageId = imageInfo.imageId
        if (imageId.isNullOrEmpty()) {
            return SubscribeResult.failure("Subscription failed: missing imageId")
        }
        val groupId = imageInfo.groupId
        if (groupId.isNullOrEmpty()) {
            return SubscribeResult.failure("Subscription failed: missing groupId")
        }
        val appCtx = AppContextHolder.getInstance()
        val collectionBean = imageInfo.collectionBean
        val fillRet = params.fillGroupCollection()
        if (!fillRet) {
            return SubscribeResult.failure("Subscription failed: missing during reinitialization")
        }
        // GNA分组不发送分组订阅请求
        if (!params.isGnaGroup()) {
            val errorCode =
                SubscriptionRequestHelper.sendSingleOrGroupSubscribeRequest(groupId)
            // Any status other than 200 counts as failure, and the failure tip is shown on the
            // main thread.
            if (errorCode != HttpURLConnection.HTTP_OK) {
                withContext(Dispatchers.Main) {
                    SubscribeTipHelper.showSubscribeFailedTip()
                }
                return SubscribeResult.failure("Subscription failed: group issue")
            }
        }
        // The local record is written only once the server accepted the request, or at once for
        // GNA groups, which send no request.
        CollectionDbHelper.subscribeGroupWallpaper(appCtx, collectionBean)
        return chain.proceed(params)
    }

}
