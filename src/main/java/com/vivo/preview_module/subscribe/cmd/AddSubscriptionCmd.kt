/*
 * Runs one add-subscription request in a fixed order: the subclass prepares the stored params,
 * Chain.run processes them through the subclass's interceptor list, and the result goes to
 * onResult and then back to the caller. setResultListener runs this same sequence in an IO
 * coroutine and passes the result to the listener.
 */
package com.vivo.preview_module.subscribe.cmd

import com.vivo.base_library.design.chain.Chain
import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.subscribe.interceptor.SubscribeInterceptor
import functiontypes.UnaryFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import subscribe.SubscribeParams

/**
 * 该类职责：
 * 命令发起者，发起了添加指定数据(详见 execute()返回值)的命令，具体添加到哪里，不是该类所关心的；
 * */
sealed class AddSubscriptionCmd(protected val params: SubscribeParams) : SubscribeCommand {

    protected abstract fun getSubscriptions(): List<SubscribeInterceptor>

    abstract fun prepare(params: SubscribeParams)

    abstract fun onResult(subscribeResult: SubscribeResult)

    override suspend fun execute(): SubscribeResult {
        prepare(params)
        // The cast throws if Chain.run returns anything but a SubscribeResult, including null, and
        // setResultListener's catch then turns that into a null result.
        val subscribeResult: SubscribeResult = Chain.run(getSubscriptions(),params) as SubscribeResult//开始运行订阅流程：检查规则，执行订阅行为；
        onResult(subscribeResult)//返回结果；
        return subscribeResult
    }

    override fun setResultListener(listener : UnaryFunction){
        CoroutineScope(Dispatchers.IO).launch {
            val result = try {
                execute()
            }catch (e : Exception){
                LogUtils2.warn("Subscribe","subscribe command coroutine error. $e")
                null
            }
            // The listener runs on the IO thread here. On any Exception it receives null.
            listener.invoke(result)//出异常了的话，也要返回，默认是失败；
        }
    }
}
