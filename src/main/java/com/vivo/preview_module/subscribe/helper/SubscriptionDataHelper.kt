/*
 * Reads and updates locally stored subscription collections through CollectionDbHelper and
 * LocalCoverStore, taking the application context from AppContextHolder for each call. The list
 * methods tag each returned bean with a reportPosition string of the form "1-n", and the counting
 * methods add the local wallpaper entry to the active database rows. Unsubscribing runs in two
 * stages: batchUnSubscribe writes expire status 2 and launches batchUnSubscribeIfNeed on an IO
 * coroutine. That pass selects expired, unsynchronized rows, sends them as collection or general
 * requests of up to 80 beans each, and writes status 1 only for batches the server call reports as
 * successful.
 */
package com.vivo.preview_module.subscribe.helper

import android.content.Context
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.utils.ActivityRequestBuilder
import com.vivo.base_library.utils.LocalCoverStore
import com.vivo.base_library.utils.LogUtils
import com.vivo.preview_module.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 订阅数据业务处理类
 */
internal object SubscriptionDataHelper {

    /**
     * 删除合集
     */
    fun batchDelete(beanList: List<CollectionBean>): Boolean {
        val context = AppContextHolder.getApplication()
        return CollectionDbHelper.removeCollections(context, beanList)
    }

    /**
     * 标记合集为取消订阅，并在后台触发取消订阅请求
     */
    fun batchUnSubscribe(beanList: List<CollectionBean>): Boolean {
        val context = AppContextHolder.getApplication()
        val success =
            CollectionDbHelper.batchUpdateExpireStatus(context, beanList, 2)
        // The coroutine runs on a new IO scope that nothing keeps or cancels, so the returned
        // value reflects only the database write above, not the outcome of the network requests.
        CoroutineScope(Dispatchers.IO).launch {
            batchUnSubscribeIfNeed(context)
        }
        return success
    }

    /**
     * 获取合集总数（本地壁纸计为1个）
     */
    fun getCollectionCount(): Int {
        val context = AppContextHolder.getApplication()
        // Local wallpapers count as one entry however many exist, so 5 local covers and 3 active
        // collections give 4.
        val hasLocalCover = LocalCoverStore.getLocalNum() > 0
        val localNum = if (hasLocalCover) 1 else 0
        return localNum + CollectionDbHelper.countActiveCollections(context)
    }

    /**
     * 获取首个过期未同步合集
     */
    fun getFirstCollection(): CollectionBean? {
        val context = AppContextHolder.getApplication()
        return CollectionDbHelper.getFirstExpiredCollection(context)
    }

    /**
     * 获取壁纸列表数据（不含本地壁纸），最多100条
     */
    fun getTopCollections(): List<CollectionBean> {
        val collectionBeans =
            CollectionDbHelper
                .getPendingCollections(AppContextHolder.getApplication())

        // subList returns a view of the first 100 rows, so with 150 pending rows the positions run
        // from "1-1" to "1-100" and the last 50 rows are not returned.
        val filterBeans = if (collectionBeans.size > 100) {
            collectionBeans.subList(0, 100)
        } else {
            collectionBeans
        }

        for (i in filterBeans.indices) {
            val bean = filterBeans[i]
            // This changes the beans returned by the database helper in place, and the positions
            // are 1-based.
            bean.reportPosition = "1-" + (i + 1)
        }
        return filterBeans
    }

    /**
     * 获取壁纸列表（含本地壁纸）
     */
    fun getCollectionListWithLocal(): List<CollectionBean> {
        val context = AppContextHolder.getApplication()
        val localNum = LocalCoverStore.getLocalNum()
        val localCover = if (localNum > 0) LocalCoverStore.getLocalCover() else null
        // The local entry is always placed first, even when localNum is 0, and in that case its
        // cover is null.
        val localBean = CollectionBean(
            -4,
            context.getString(R.string.vivo_magazine_local_wallpaper),
            "",
            localCover,
            "",
            0L,
            localNum,
        )
        val subscriptionCollections =
            CollectionDbHelper.getSubscribedCollections(context)

        val syncedList = mutableListOf<CollectionBean>().apply {
            add(localBean)
            addAll(subscriptionCollections)
        }

        // Numbering starts one lower when there is no local wallpaper. With localNum 0 the local
        // entry gets "1-0" and the first subscription gets "1-1"; with localNum 2 they get "1-1"
        // and "1-2".
        var reportPosition = 0
        if (localNum == 0) {
            reportPosition = -1
        }
        for (bean in syncedList) {
            reportPosition++
            bean.reportPosition = "1-" + reportPosition
        }

        return syncedList
    }

    /**
     * 获取合集列表是否有合集（含本地壁纸）
     */
    fun hasCollections(): Boolean {
        val context = AppContextHolder.getApplication()
        val localNum = LocalCoverStore.getLocalNum()
        val collectionCount =
            CollectionDbHelper.countActiveCollections(context)
        // Unlike getCollectionCount, this adds the raw local count, which cannot change the result
        // because only a total above zero matters.
        return (localNum + collectionCount) > 0
    }

    /**
     * 取消过期到期订阅合集，每次批量80条
     */
    suspend fun batchUnSubscribeIfNeed(
        context: Context,
        expireBeans: List<CollectionBean> = listOf()
    ) {
        val allCollectionBeans =
            CollectionDbHelper.getAllCollections(context)
        // A group id still held by a subscribed bean keeps every expired bean in that group out of
        // the unsubscribe pass.
        val subscribeGroupBeans =
            allCollectionBeans.filter { !it.groupId.isNullOrEmpty() && it.isSubscribed() }
        val subscribeGroupIds = subscribeGroupBeans.mapNotNull { it.groupId }.toSet()

        val expireList = allCollectionBeans.filter {
            it.isExpiredUnsynchronized() && it.isTypeLocal().not() && it.groupId !in subscribeGroupIds
        }

        // Each list is sent in chunks of 80 that are awaited one after another, so 170 beans
        // become requests of 80, 80 and 10.
        val (collectionsBeans, others) = expireList.partition { it.isTypeCollection() }
        // Beans passed in through expireBeans skip the expiry and group filters and always go into
        // the general request.
        val otherBeans = others + expireBeans

        // 批量处理单独壁纸
        otherBeans.chunked(80).forEach { chunk ->
            batchUnSubscribeSingleAndGroup(context, chunk)
        }

        // 批量处理合集
        collectionsBeans.chunked(80).forEach { chunk ->
            batchUnSubscribeCollections(context, chunk)
        }
    }

    /**
     * 批量取消订阅单独壁纸和组合内容
     */
    private suspend fun batchUnSubscribeSingleAndGroup(
        context: Context,
        beanList: List<CollectionBean>
    ) {
        if (beanList.isEmpty()) return
        try {
            val singleBeans = mutableListOf<CollectionBean>()
            val groupBeans = mutableListOf<CollectionBean>()

            for (bean in beanList) {
                // A bean counts as single only when it has an imageId and no groupId; single beans
                // are sent by imageId and all other beans by groupId.
                if (bean.groupId.isNullOrEmpty() && !bean.imageId.isNullOrEmpty()) {
                    // 单独壁纸（有 imageId 且无 groupId）
                    singleBeans.add(bean)
                } else {
                    // 组合内容（有 groupId 或无 imageId）
                    groupBeans.add(bean)
                }
            }

            if (singleBeans.isEmpty() && groupBeans.isEmpty()) return

            // 收集 imageIds 和 groupIds 混合列表
            val imageIds = singleBeans.mapNotNull { it.imageId }
            val groupIds = groupBeans.mapNotNull { it.groupId }
            // Single beans and group beans share one request, with image ids listed before group
            // ids.
            val mixedIds = imageIds + groupIds

            LogUtils.i("SubscriptionDataHelper", "batch unSubscribeRequest ids $mixedIds")

            val request = ActivityRequestBuilder(context)
                .buildGeneralBatchUnsubscribeRequest(mixedIds)
            val success = SubscriptionRequestHelper.batchUnSubscribeRequest(request)
            // Status 1 is written only after the server reports success; after a failure or an
            // exception the rows keep the status they had.
            if (success) {
                CollectionDbHelper.batchUpdateExpireStatus(
                    context,
                    singleBeans + groupBeans,
                    1
                )
            }
        } catch (e: Exception) {
            // The exception is logged and not rethrown, so one failed chunk does not stop the
            // remaining chunks in batchUnSubscribeIfNeed.
            LogUtils.e("SubscriptionDataHelper", "batchUnSubscribe general request error. $e")
        }
    }

    /**
     * 批量取消订阅合集
     */
    private suspend fun batchUnSubscribeCollections(
        context: Context,
        beanList: List<CollectionBean>
    ) {
        if (beanList.isEmpty()) return
        try {
            // Collections are sent by their own id rather than by imageId or groupId.
            val collectionIds = beanList.map { it.id }
            LogUtils.i(
                "SubscriptionDataHelper",
                "batch unSubscribeRequest collection ids:$collectionIds"
            )
            val request = ActivityRequestBuilder(context).buildBatchUnsubscribeRequest(collectionIds)
            val success = SubscriptionRequestHelper.batchUnSubscribeRequest(request)
            if (success) {
                CollectionDbHelper
                    .batchUpdateExpireStatus(context, beanList, 1)
            }
        } catch (e: Exception) {
            LogUtils.e("SubscriptionDataHelper", "batchUnSubscribe collection request error. $e")
        }
    }

}
