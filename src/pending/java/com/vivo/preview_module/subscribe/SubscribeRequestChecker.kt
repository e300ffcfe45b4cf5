/*
 * Sends the subscribe request through sendSubscribe, handing it a block that then runs
 * QueryCollectionChecker on the same params.
 */
package com.vivo.preview_module.subscribe

import com.vivo.base_library.utils.LogUtils

class SubscribeRequestChecker : SubscribeChecker {
    override fun check(params: SubscribeParams) {
        LogUtils.i(TAG, "SubscribeRequestChecker check")
        sendSubscribe(params) {
            QueryCollectionChecker().run { check(params) }
        }
    }
}
