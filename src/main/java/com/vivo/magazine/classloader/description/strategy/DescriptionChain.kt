/*
 * Walks the strategies in list order. process gives the strategy at index a chain positioned at
 * index + 1 so it can delegate, and once past the end it returns the original content under
 * KEY_OLD_CONTENT.
 */
package com.vivo.magazine.classloader.description.strategy

import com.vivo.base_library.utils.ThemeConstants

class DescriptionChain(
    private val interceptors: List<IDescriptionStrategy<DescriptionInfo>>,
    private val index: Int
) {
    //主要处理异步操作
    suspend fun process(params: DesRuleParams) : DescriptionInfo {
        if (index < interceptors.size) {
            // 构建下个拦截器责任链去处理，index+1
            val chain = DescriptionChain(interceptors, index + 1)
            // 从拦截器list中取出index所在的元素去处理
            val interceptor = interceptors[index]
            return interceptor.intercept(chain, params)
        }
        //兜底，壁纸描述
        return DescriptionInfo(ThemeConstants.KEY_OLD_CONTENT, params.content)
    }
}
