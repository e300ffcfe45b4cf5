/*
 * Handles single-wallpaper subscriptions. Any other pageTitle is passed straight on through
 * chain.proceed. For a single wallpaper it checks the image fields, sends a server subscribe
 * request unless the image belongs to a Gna group or is a system wallpaper path, and then records
 * the subscription in the local collection database. It stores that outcome in input.subscribed,
 * which later interceptors read, before proceeding.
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

class SingleSubscribeInterceptor : SubscribeInterceptor {
    override suspend fun interceptInThread(
        chain: Chain,
        input: SubscribeParams
    ): Any? {
        if(input.pageTitle != "single_subscribe"){
            return chain.proceed(input)
        }
        // An empty imageId counts as missing because takeIf turns it into null.
        val imageId = input.subscribeImageInfo.imageId?.takeIf { it.isNotEmpty() } ?: return SubscribeResult.failure("Subscription failed: missing imageId")
        val imageUrl = input.subscribeImageInfo.imageUrl ?: return SubscribeResult.failure("Subscription failed: missing imageUrl")
        // A null groupId becomes an empty string, so the choice below only has to test for
        // emptiness.
        val imageGroupId =  input.subscribeImageInfo.groupId ?: ""

        // 检查订阅所需参数是否存在
        if(!input.fillImageCollection()) return SubscribeResult.failure("Subscription failed: missing during reinitialization")

        val context = AppContextHolder.getInstance()
        val wallpaperInfo = input.subscribeImageInfo.collectionBean
        val isGnaGroup = input.isGnaGroup()
        val isSystemWallpaper = SubscribeTipHelper.isSystemWallpaperPath(this, imageUrl)

        // A group id takes priority over the image id. For example, groupId "" with imageId "42"
        // subscribes "42".
        val subscriptionId = if (imageGroupId.isNotEmpty()) imageGroupId  else imageId

        // Gna groups and system wallpapers never reach the server and go straight to the local
        // record.
        if(!isGnaGroup && !isSystemWallpaper){
            val responseCode = SubscriptionRequestHelper.sendSingleOrGroupSubscribeRequest(subscriptionId)
            // Any response other than 200 fails the chain. The tip is shown on the main dispatcher
            // because it is UI work.
            if(responseCode != 200){
                withContext(Dispatchers.Main) {
                    SubscribeTipHelper.showSubscribeFailedTip()
                }
                return SubscribeResult.failure("Subscription failed: single item issue")
            }
        }

        val isSubscribeSingle = CollectionDbHelper.subscribeSingleWallpaper(context, wallpaperInfo)
        if(isSubscribeSingle) {
            deleteCollectionItem(wallpaperInfo.id)
        }
        // The flag is set even when the local subscribe returns false, so a later interceptor can
        // skip cleanup.
        input.subscribed = isSubscribeSingle
        return chain.proceed(input)
    }

    private suspend fun deleteCollectionItem(id: Int) {
          // Ids of zero or below are not sent, so only stored collection rows trigger the request.
          if(id > 0) {
            SubscriptionRequestHelper.sendCollectionSubscribeRequest(id.toString())
            return
        }
    }
}
