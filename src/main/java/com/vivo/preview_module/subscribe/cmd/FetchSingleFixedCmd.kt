/*
 * Fetches a single CollectionBean through SubscriptionDataHelper.getFirstCollection on the IO
 * dispatcher. Unlike the list-returning fetch commands, its result is one nullable bean.
 */
package com.vivo.preview_module.subscribe.cmd

import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.preview_module.subscribe.helper.SubscriptionDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 该类职责：
 * Describe:获取唯一固定static的数据；
 */
class FetchSingleFixedCmd : FetchSubscriptionCmd() {


    override suspend fun execute(): CollectionBean? {
        return withContext(Dispatchers.IO) {
            SubscriptionDataHelper.getFirstCollection()
        }
    }


}
