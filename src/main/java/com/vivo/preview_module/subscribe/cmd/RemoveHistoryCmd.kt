/*
 * Deletes the given history entries by passing the whole list to
 * SubscriptionDataHelper.batchDelete on the IO dispatcher. It returns that call's Boolean success
 * flag unchanged.
 */
package com.vivo.preview_module.subscribe.cmd

import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.preview_module.subscribe.helper.SubscriptionDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *
 * 该类职责：
 * Describe:删除历史记录；
 */
class RemoveHistoryCmd(
    private val list: MutableList<CollectionBean>
) : RemoveSubscriptionCmd() {

    override suspend fun execute(): Boolean {
        return withContext(Dispatchers.IO) {
            SubscriptionDataHelper.batchDelete(list)
        }
    }
}
