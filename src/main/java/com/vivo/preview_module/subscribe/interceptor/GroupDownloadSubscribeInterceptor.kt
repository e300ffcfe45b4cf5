/*
 * Makes sure a group's wallpapers are in the local image store before a group subscription moves
 * on down the chain. Requests whose pageTitle is not "group_subscribe" pass straight through.
 * Otherwise it counts the image ids already stored for the groupId. If that count is below
 * groupNum, it fetches the group from one of two helpers, chosen by isGnaGroup, and writes the
 * returned items to the database before proceeding. A missing groupId, or a fetch whose items all
 * fail to save, returns a failure result instead.
 */
package com.vivo.preview_module.subscribe.interceptor

import android.text.TextUtils
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.collection.SaveImageHelper
import com.vivo.base_library.collection.getImageUri
import com.vivo.base_library.design.chain.Chain
import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.subscribe.helper.SubscriptionRequestHelper
import app.database2.getString
import subscribe.SubscribeParams

/**
 * 组订阅时若数据不完全拉取壁纸数据，数据来源不同区别处理
 */
class GroupDownloadSubscribeInterceptor : SubscribeInterceptor {
    override suspend fun interceptInThread(chain: Chain, params: SubscribeParams): Any? {
        if(params.pageTitle != "group_subscribe"){
            return chain.proceed(params)
        }

        // A null groupId ends the chain with a failure. An empty one gets past this check, and
        // queryGroupWallpaper then returns no ids.
        val groupId = params.subscribeImageInfo.groupId
            ?: return SubscribeResult.failure("Subscription failed: missing groupId")
        val expectCount = params.subscribeImageInfo.groupNum

        val actualInfoList = queryGroupWallpaper(groupId)

        LogUtils2.info(
            "GroupDownloadSubscribeInterceptor",
            "group image actualCount:" + actualInfoList.size + " - expectCount:" + expectCount
        )

        // With groupNum 10 and 7 stored ids, a fetch runs; with 10 or more stored, it is skipped.
        // An empty fetch result still proceeds without failure.
        if (expectCount > actualInfoList.size) {
            val isGnaGroup = params.isGnaGroup()
            val columnDataList = requestGroup(
                groupId, expectCount, actualInfoList, isGnaGroup
            )
            if (columnDataList.isNotEmpty()) {
                val success = saveImage(columnDataList)
                if (!success) return SubscribeResult.failure("Download failed: group issue")
            }
        }

        return chain.proceed(params)
    }

    private fun queryGroupWallpaper(groupId: String): List<String> {
        LogUtils2.info("GroupDownloadSubscribeInterceptor", "queryGroupWallpaper $groupId ")
        // With an empty groupId no query runs, so any positive expected count leads to a fetch.
        if (groupId.isEmpty()) return emptyList()
        val idList: MutableList<String> = ArrayList()
        try {
            // Reads img_id from every row whose groupId matches. On an exception, the error is
            // logged and the ids gathered so far are returned, so a failed query looks like a
            // short list and triggers a fetch.
            AppContextHolder.getApplication().contentResolver.query(
                getImageUri(),
                arrayOf("img_id"),
                "groupId=?",
                arrayOf(groupId),
                null
            )
                ?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val imgId = cursor.getString("img_id")
                        // Null or empty ids are skipped, so they do not count toward the stored
                        // total.
                        if (!TextUtils.isEmpty(imgId)) idList.add(imgId!!)
                    }
                }
        } catch (e: Exception) {
            LogUtils2.error(
                "GroupDownloadSubscribeInterceptor",
                "queryGroupWallpaper failed: $e"
            )
        }
        return idList
    }

    private suspend fun requestGroup(
        groupId: String,
        count: Int,
        idList: List<String>,
        isGnaGroup: Boolean
    ): List<CollectionDoubleColumnData> {
        LogUtils2.info("GroupDownloadSubscribeInterceptor", "requestGroup: groupId $groupId")

        // Both helpers get the same groupId, expected count and stored id list; only the helper
        // called differs by group type.
        return if (isGnaGroup) {
            // GNA 通用组
            SubscriptionRequestHelper.fetchGeneralGroupWallpaper(groupId, count, idList)
        } else {
            // 普通可订阅组
            SubscriptionRequestHelper.fetchGroupWallpaper(groupId, count, idList)
        }
    }

    private suspend fun saveImage(columnDataList: List<CollectionDoubleColumnData>): Boolean {

        val context = AppContextHolder.getApplication()

        // Every item is attempted, and success becomes true once any one saves. So a partial save
        // counts as success, and only a list where all saves fail returns false.
        var success = false
        for (columnData in columnDataList) {
            if (SaveImageHelper.saveWallpaperInfoToDb(context, columnData)) {
                success = true
            }
        }
        return success
    }

    companion object
}
