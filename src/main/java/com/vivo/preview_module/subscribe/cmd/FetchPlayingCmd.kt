/*
 * Fetches the collections now in use by calling SubscriptionDataHelper.getCollectionListWithLocal
 * on the IO dispatcher. A suspended caller waits without blocking its own thread, and the list may
 * be null.
 */
package com.vivo.preview_module.subscribe.cmd

import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.preview_module.subscribe.helper.SubscriptionDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 该类职责：
 * Describe:获取正在使用的；
 */
class FetchPlayingCmd : FetchSubscriptionCmd() {

    override suspend fun execute(): List<CollectionBean>? {
        return withContext(Dispatchers.IO) {
            SubscriptionDataHelper.getCollectionListWithLocal()
        }
    }


}
