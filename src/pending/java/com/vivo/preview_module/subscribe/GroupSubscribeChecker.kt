/*
 * Runs the group subscription step. Inside the callback passed to sendGroupSubscribe, it counts
 * the group's locally stored image ids against the expected count. Only when fewer are stored does
 * it pass those local ids to QueryGroupChecker to fetch the group again.
 */
package com.vivo.preview_module.subscribe

import com.vivo.base_library.collection.CollectionHelper
import com.vivo.base_library.utils.LogUtils

/**
 * 单组合集任务总流程：
 * 群下载需要先查询是否有新增图片，有新增图片则重新请求该组合集的数据，然后下载所有原来未保存的图片
 */
class GroupSubscribeChecker : SubscribeChecker {
    override fun check(params: SubscribeParams) {
        LogUtils.info("Subscribe", "GroupSubscribeChecker check")
        sendGroupSubscribe(params) outer@ {
            // return@outer leaves only the lambda, so a missing image info or group id ends the
            // step quietly.
            val imageInfo = params.imageInfo ?: return@outer
            val groupId = imageInfo.groupId ?: return@outer
            val expectCount = imageInfo.expectCount
            val localIds = CollectionHelper.getGroupImageIds(groupId)
            LogUtils.info("Subscribe", "group image actualCount:${localIds.size} - expectCount:$expectCount")
            // Example: expectCount 8 with 5 local ids runs the query, while 5 or fewer expected
            // skips it.
            if (expectCount > localIds.size) { // 需要判断是否有新增
                QueryGroupChecker(localIds).check(params)
            }
        }
    }
}
