/*
 * Fetches the history list by calling SubscriptionDataHelper.getTopCollections on the IO
 * dispatcher and returns that call's nullable list of CollectionBean to the caller.
 */
package com.vivo.preview_module.subscribe.cmd

import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.preview_module.subscribe.helper.SubscriptionDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 该类职责：
 * Describe:获取历史记录；
 */
class FetchHistoryCmd : FetchSubscriptionCmd() {

    override suspend fun execute(): List<CollectionBean>? {
        return withContext(Dispatchers.IO) {
            SubscriptionDataHelper.getTopCollections()
        }
    }


}
