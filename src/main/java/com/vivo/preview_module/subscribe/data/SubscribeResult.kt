/*
 * Represents a subscription outcome as a status code plus an optional message, with shared
 * constants for both. The success and failure factories pick the code. On success the message
 * carries the subscription type; on failure it carries one of the error strings defined here.
 */
package com.vivo.preview_module.subscribe.data

import com.vivo.base_library.beans.IMagazineBean

data class SubscribeResult(
    val stat: Int,
    val message: String? = null
) : IMagazineBean {
    companion object Factory {
        /**
         * The factories only ever produce SUCCESS (0) or FAILED (1), but the constructor itself
         * accepts any Int.
         */
        const val SUCCESS = 0
        const val FAILED = 1

        // 通用错误
        const val ERROR_COROUTINE_EXCEPTION = "Subscription task threw coroutine exception"
        const val ERROR_NET = "No internet connection"
        const val ERROR_CANCEL_CHOICE = "Subscription choice cancelled"
        const val ERROR_EMPTY_SUBSCRIBE_TYPE = "Subscription failed: missing subscribeType"

        // 单张订阅错误
        const val ERROR_EMPTY_IMAGE_ID = "Subscription failed: missing imageId"
        const val ERROR_EMPTY_IMAGE_TITLE = "Subscription failed: missing imageTitle"
        const val ERROR_EMPTY_IMAGE_URL = "Subscription failed: missing imageUrl"
        const val ERROR_DOWNLOAD_SINGLE = "Download failed: single item issue"
        const val ERROR_SUBSCRIBE_SINGLE = "Subscription failed: single item issue"

        // 组订阅错误
        const val ERROR_EMPTY_GROUP_ID = "Subscription failed: missing groupId"
        const val ERROR_DOWNLOAD_GROUP = "Download failed: group issue"
        const val ERROR_SUBSCRIBE_GROUP = "Subscription failed: group issue"

        // 合集订阅错误
        const val ERROR_COLLECTION_EMPTY_IMAGES = "Subscription failed: collection fetch failed"
        const val ERROR_COLLECTION_REMOVED = "Subscription failed: collection removed"
        const val ERROR_COLLECTION_DOWNLOAD = "Subscription failed: collection download failed"
        const val ERROR_SUBSCRIBE_COLLECTION = "Subscription failed: collection issue"
        const val ERROR_OVER_LIMIT_SIZE = "Exceeds subscription limit size"

        // 重订阅与取消订阅
        const val EMPTY_INFO_REINIT_ERROR = "Subscription failed: missing during reinitialization"
        const val ERROR_UNSUBSCRIBE = "UnSubscription failed"

        /**
         * Here the message holds the type, not an error. For example, success("single") gives
         * SubscribeResult(0, "single").
         */
        fun success(subscribeType: String) =
            SubscribeResult(SUCCESS, subscribeType)

        /**
         * For example, failure(ERROR_NET) gives stat 1 with the message "No internet connection".
         */
        fun failure(errorMsg: String) =
            SubscribeResult(FAILED, errorMsg)
    }
}
