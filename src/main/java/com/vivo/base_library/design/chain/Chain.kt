/*
 * Runs interceptors in list order as a suspend chain. run starts at index 0, and an interceptor
 * passes control on by calling proceed on the same Chain, with each step running on
 * Dispatchers.IO.
 */
package com.vivo.base_library.design.chain

import com.vivo.base_library.utils.LogUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @Description: 监听链
 */
class Chain(
    private val interceptors: List<ChainInterceptor>,
    private var index: Int
) {
    /**
     * 执行链
     */
    suspend fun proceed(params: Any?): Any? {
        // Past the end, or on an empty list, the result is null.
        if (index >= interceptors.size) return null
        val interceptor = interceptors[index]
        index++

        return withContext(Dispatchers.IO) {
            LogUtils2.info("ChainOfResponsibility", "intercept begin: ${interceptor.javaClass.simpleName}")
            interceptor.intercept(this@Chain, params)
        }
    }

    companion object {
        /**
         * 链触发
         */
        suspend fun run(interceptors: List<ChainInterceptor>, params: Any?) =
            Chain(interceptors, 0).proceed(params)
    }
}
