/*
 * Begins unsubscribing by running an UnsubscribeChecker on the params through CheckerRunner.
 */
package com.vivo.preview_module.subscribe

/**
 * 取消订阅开始检测员
 */
class UnSubscribeStartChecker: SubscribeChecker {
    override fun check(params: SubscribeParams) {
        CheckerRunner {
            UnsubscribeChecker()
        }.check(params)
    }
}
