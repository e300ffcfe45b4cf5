/*
 * Produces a hot-content description, a localized hot tag followed by the collection name or
 * title, when the wallpaper's rank is within the configured limit; every other case defers to
 * chain.process. It reads the guide-word config that DescriptionUtils.getNewDescription stores
 * just before starting the chain.
 */
package com.vivo.magazine.classloader.description.strategy

import android.content.Context

import com.vivo.base_library.beans.DynamicGuideWordConfig
import com.vivo.base_library.utils.ThemeConstants
import com.vivo.classloader.R

/**
 * 热门文案拦截器
 */
class HotDesIntercept : IDescriptionStrategy<DescriptionInfo> {
    override suspend fun interceptInThread(
        chain: DescriptionChain,
        params: DesRuleParams
    ): DescriptionInfo {
        // 实现文案构造逻辑
        val config: DynamicGuideWordConfig? = DescriptionUtils.mDynamicGuideWordConfig
        if (config == null) {
            return chain.process(params)
        }
        if (!DescriptionUtils.check4SwitchVaild(config.tempSwitch)) {
            return chain.process(params)
        }
        // The fourth flag of tempSwitch enables this interceptor, e.g. "0_0_0_1".
        if (!DescriptionUtils.getFourSwitch(config.tempSwitch, 4)) {
            return chain.process(params)
        }
        if (config.rank == null) {
            return chain.process(params)
        }
        val rankStr: String? = params.params.rank
        if (rankStr.isNullOrEmpty()) {
            //热门信息为空
            return chain.process(params)
        }

        //设置热门信息
        if (rankStr.matches(DescriptionUtils.numberRegex.toRegex())) {
            val rank: Int = rankStr.toInt()
            // With config.rank 10, rank "3" qualifies and "12" does not; ranks containing
            // non-digits such as "-1" never reach this check.
            if (rank <= config.rank!!) {
                //设置合集热门信息
                if (params.params.isCollectionWallpaper && !params.params.collectionName.isNullOrEmpty()) {
                    // A collection name takes precedence over the title; if both are empty the
                    // request falls through to the chain.
                    return DescriptionInfo(
                        ThemeConstants.KEY_HOT_CONTENT,
                        getHotTag(params.context) + params.params.collectionName
                    )
                }
                if (!params.params.title.isNullOrEmpty()) {
                    return DescriptionInfo(
                        ThemeConstants.KEY_HOT_CONTENT,
                        getHotTag(params.context) + params.params.title
                    )
                }
            }
        }
        //未命中时交给后续拦截器处理
        return chain.process(params)
    }

    private fun getHotTag(context: Context): String {
        return context.resources.getString(R.string.vivo_magazine_description_hot_tag)
    }
}
