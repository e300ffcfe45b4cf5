/*
 * Interceptor contract for the description chain: intercept moves the work onto
 * Dispatchers.Default and calls interceptInThread, which implementations override to return a
 * result or defer via chain.process.
 */
package com.vivo.magazine.classloader.description.strategy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 描述文案拦截器
 */
interface IDescriptionStrategy<T> {
    /**
     * 执行拦截逻辑
     *
     * @param chain 拦截链管理器，用于控制是否继续执行后续拦截器
     * @param params 请求参数
     * @return 处理后的响应结果
     */
    suspend fun intercept(
        chain: DescriptionChain,
        params: DesRuleParams
    ): T {
        return withContext(Dispatchers.Default) {
            interceptInThread(chain, params)
        }
    }

    suspend fun interceptInThread(chain: DescriptionChain, params: DesRuleParams): T
}
