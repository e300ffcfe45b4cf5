/*
 * Builds the cover description from a guide word in the dynamic config and a category name from
 * the wallpaper's analyzed category list. Whenever the config, switches, guide words or categories
 * are missing, it passes to the next strategy through chain.process. One guide word is picked at
 * random from the "_"-separated list. With several categories the pick rotates by ascending order,
 * and the last shown order per wallpaper is kept in DescriptionUtils.mShowTimesMap. showCateName
 * prefers the second-level name, falls back to the first-level name, and otherwise also delegates
 * down the chain.
 */
package com.vivo.magazine.classloader.description.strategy

import com.vivo.base_library.beans.AnalyzeCateListBean
import com.vivo.base_library.utils.ThemeConstants

/**
 * 【默认描述】壁纸描述控制策略
 * 优先展示二级分类名称，一级分类兜底，使用"_"分隔引导语
 * 当开关关闭，二级分类不存在，一级分类不存在 继续执行兜底策略
 * 多个分类时轮询展示
 */
class CoverDesIntercept : IDescriptionStrategy<DescriptionInfo> {

    private fun getContent(guideWord: String, content: String): String {
        // When DescriptionUtils.hasPercentSFormat accepts the guide word, the category name fills
        // its placeholder; otherwise the name is simply appended.
        return if (DescriptionUtils.hasPercentSFormat(guideWord)) {
            String.format(guideWord, content)
        } else {
            guideWord + content
        }
    }

    private suspend fun showCateName(
        chain: DescriptionChain,
        params: DesRuleParams,
        guideWord: String,
        analyzeCateListBean: AnalyzeCateListBean
    ): DescriptionInfo {
        //优先展示二级分类
        val secondShowCateName = analyzeCateListBean.secondShowCateName
        if (!secondShowCateName.isNullOrEmpty()) {
            return DescriptionInfo(
                ThemeConstants.KEY_RECOMMAND_CONTENT,
                getContent(guideWord, secondShowCateName)
            )
        }

        val firstShowCateName = analyzeCateListBean.firstShowCateName
        if (!firstShowCateName.isNullOrEmpty()) {
            return DescriptionInfo(
                ThemeConstants.KEY_RECOMMAND_CONTENT,
                getContent(guideWord, firstShowCateName)
            )
        }

        // Both names are empty, so this category yields no text and the next strategy decides.
        return chain.process(params)
    }

    override suspend fun interceptInThread(
        chain: DescriptionChain,
        params: DesRuleParams
    ): DescriptionInfo {
        // 配置获取失败
        if (DescriptionUtils.mDynamicGuideWordConfig == null) {
            return chain.process(params)
        }

        //封面描述是否开启
        if (!DescriptionUtils.check4SwitchVaild(DescriptionUtils.mDynamicGuideWordConfig?.tempSwitch)) {
            return chain.process(params)
        }
        //封面描述三级开关
        if (!DescriptionUtils.getFourSwitch(DescriptionUtils.mDynamicGuideWordConfig?.tempSwitch, 1)) {
            return chain.process(params)
        }

        // 获取动态引导语,用"_"切割
        val guideWord = DescriptionUtils.mDynamicGuideWordConfig?.guideWord
        if (guideWord.isNullOrEmpty()) {
            return chain.process(params)
        }
        val guideWordList = DescriptionUtils.mDynamicGuideWordConfig?.guideWord?.split("_")
        if (guideWordList.isNullOrEmpty()) {
            return chain.process(params)
        }

        //壁纸包分析完的分类结果
        val analyzeCateList = params.params.analyzeCateList
        if (analyzeCateList.isNullOrEmpty()) {
            return chain.process(params)
        }
        //排序
        val sortedCateList = analyzeCateList.sortedBy { it.order }

        if (sortedCateList.isEmpty()) {
            return chain.process(params)
        }
        // The guide word is chosen on every call, so it can change even when the category stays
        // the same.
        val finalGuideWord = if (guideWordList.size == 1) {
            guideWordList[0]
        } else {
            guideWordList.random()
        }
        //仅一个分类,则直接展示该分类
        if (sortedCateList.size == 1) {
            return showCateName(chain, params, finalGuideWord, sortedCateList[0])
        }

        //多个分类，则获取分类下标，进行轮询展示
        val wallKey = "${params.params.keyId}_${params.params.imageId}"
        val showOrder = DescriptionUtils.mShowTimesMap[wallKey]
        // Example: with orders 1, 3 and 5 and a stored 3, order 5 is picked. A stored 5 finds
        // nothing greater, so the elvis falls back to order 1 and wraps around. With no stored
        // value, the lowest order is used.
        val analyzeCateListBean = if (showOrder != null) {
            sortedCateList.firstOrNull { it.order > showOrder }
        } else {
            sortedCateList.minByOrNull { it.order }
        } ?: sortedCateList[0]

        // Progress is saved only on screen-off calls, so calls with the screen on keep resolving
        // to the same category.
        if (params.isScreenOff) {
            DescriptionUtils.mShowTimesMap[wallKey] = analyzeCateListBean.order
        }
        return showCateName(chain, params, finalGuideWord, analyzeCateListBean)
    }
}
