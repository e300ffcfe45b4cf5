/*
 * Builds a description for wallpapers from the local album, using a config read from system
 * settings on each call. The first flag of the two-flag tempSwitch selects a dynamic template. The
 * template's part before the first underscore is formatted with the days since createTimeStamp,
 * and its remaining part lists day&limit pairs that cap showings per day. The last flag permits a
 * fixed fallback text. Showings are counted in DescriptionUtils.mShowTimesMap, and anything not
 * handled here defers to chain.process.
 */
package com.vivo.magazine.classloader.description.strategy

import com.vivo.base_library.beans.DynamicContentLocalConfig
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.NumberUtil
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.ThemeConstants

import java.util.concurrent.TimeUnit

/**
 * 本地图拦截器
 */
class LocalDesIntercept : IDescriptionStrategy<DescriptionInfo> {
    var TAG: String = "LocalDesIntercept"

    override suspend fun interceptInThread(
        chain: DescriptionChain,
        params: DesRuleParams
    ): DescriptionInfo {
        // 实现文案构造逻辑
        val config: DynamicContentLocalConfig? = JsonUtil2.fromJson(
            SettingGlobalHolder.getSystemSettingsManager().getString(
                params.context, "key_dynamic_local_config"
            ), DynamicContentLocalConfig::class.java
        )
        if (config == null) {
            return chain.process(params)
        }
        // A malformed switch skips this interceptor entirely, including the fixed fallback text.
        if (!DescriptionUtils.check2SwitchVaild(config.tempSwitch)) {
            return chain.process(params)
        }
        if (!DescriptionUtils.getTwoSwitch(config.tempSwitch, ThemeConstants.TEMPLE_FIRST_POS)) {
            //默认文案
            return showDefaultContent(config, chain, params)
        }
        if (config.actionContent.isNullOrEmpty()) {
            return showDefaultContent(config, chain, params)
        }
        //动态内容
        config.actionContent?.apply {
            val keyword = DescriptionUtils.getMatchContent(this)
            if (keyword.isNullOrEmpty()) {
                return showDefaultContent(config, chain, params)
            }
            // TimeUnit conversion truncates, so a wallpaper created 36 hours ago is on day 1.
            val days =
                TimeUnit.DAYS.convert(System.currentTimeMillis() - params.params.createTimeStamp,
                    TimeUnit.MILLISECONDS)
            val dayPattern = "$days&"
            // Today's limit comes from the text after the first underscore: "1&3_2&1" on day 1
            // gives "3"; a day with no pair falls back to the default content.
            var showTimes: String? =
                DescriptionUtils.getShowTimes(DescriptionUtils.getAfterFirstUnderscore(this), dayPattern)
            if (showTimes == null) {
                //模板日期不在构造范围，显示默认内容
                return showDefaultContent(config, chain, params)
            }
            val key: String = DescriptionUtils.getImageKeyByDay(params.params, days)
            val showTimesNow = DescriptionUtils.mShowTimesMap[key]
            // The stored count must exceed the limit before falling back: with limit 3 the count
            // reaches 3 after three screen-off showings, so a fourth is still shown and pushes it
            // to 4.
            if (showTimesNow != null && showTimesNow > NumberUtil.parseInt(showTimes)) {
                //超过模板展示今天的次数，显示默认内容
                return showDefaultContent(config, chain, params)
            }
            // Only screen-off requests are counted; other requests read the count without changing
            // it.
            if (params.isScreenOff) {
                if (showTimesNow == null) {
                    DescriptionUtils.mShowTimesMap[key] = 1
                } else {
                    DescriptionUtils.mShowTimesMap[key] = showTimesNow + 1
                }
            }

            DescriptionUtils.getMatchContent(this)?.let {
                // The text before the first underscore is the format string, with days as its
                // argument.
                return DescriptionInfo(
                    ThemeConstants.KEY_LOCAL_TIME, String.format(it, days)
                )
            }
            return chain.process(params)
        }
        return chain.process(params)
    }

    private suspend fun showDefaultContent(
        config: DynamicContentLocalConfig,
        chain: DescriptionChain,
        params: DesRuleParams
    ): DescriptionInfo {
        // Fixed text needs the last flag set and non-empty content; otherwise the chain continues.
        if (DescriptionUtils.getTwoSwitch(config.tempSwitch, ThemeConstants.TEMPLE_LAST_POS) && !config.content.isNullOrEmpty()) {
            return DescriptionInfo(
                ThemeConstants.KEY_LOCAL_CONTENT, config.content.toString()
            )
        }
        return chain.process(params)
    }
}
