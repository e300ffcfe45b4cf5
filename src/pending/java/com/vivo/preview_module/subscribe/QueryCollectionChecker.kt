/*
 * Queries every image of the collection through queryCollectionImg. From that call's callback, it
 * continues the chain by running MobileNetChecker with the same params.
 */
package com.vivo.preview_module.subscribe

import com.vivo.base_library.utils.LogUtils

/**
 * 订阅轮询流程：查询该集合id的所有图片，由于不知道是否有新增图片，所以在该流程中查询所有图片列表
 */
class QueryCollectionChecker : SubscribeChecker {
    override fun check(params: SubscribeParams) {
        LogUtils.info("Subscribe", "QueryCollectionChecker check")
        queryCollectionImg(params) {
            LogUtils.info("Subscribe", "sendQueryCollectionImgRequest MobileNetChecker().check")
            MobileNetChecker().check(params)
        }
    }
}
