/*
 * Builds a subscription-age description from a JSON config read from global settings. When the
 * first tempSwitch position is on, actionContent supplies a format rule, and its show-count group
 * has an entry for the number of days since createTimeStamp, that day count is formatted into the
 * rule. A shared per-image show-count map limits how often this happens and is incremented only on
 * screen-off calls. Failures in that path go to showDefaultContent; a missing or invalid config
 * goes straight to the chain.
 */
package com.vivo.magazine.classloader.description.strategy

import com.vivo.base_library.beans.DynamicContentSubscribeConfig
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.NumberUtil
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.ThemeConstants

import java.util.concurrent.TimeUnit

class SubscribeDesIntercept :IDescriptionStrategy<DescriptionInfo> {

    var TAG = "SubscribeDesIntercept"

    /**
     * Returns the config's static content only when the last switch position is on and content is
     * non-empty; otherwise the chain continues.
     */
    private suspend fun showDefaultContent(config: DynamicContentSubscribeConfig,chain: DescriptionChain,params: DesRuleParams): DescriptionInfo {
        if (DescriptionUtils.getTwoSwitch(config.tempSwitch,ThemeConstants.TEMPLE_LAST_POS)) {
            if (!config.content.isNullOrEmpty()) {
                return DescriptionInfo(ThemeConstants.KEY_SUBSCRIBE_CONTENT,config.content.toString())
            }
        }
        return chain.process(params)
    }

    override suspend fun interceptInThread(chain: DescriptionChain, params: DesRuleParams): DescriptionInfo  {

        // A null parse result, for example from a missing setting, skips this strategy entirely.
        val config = JsonUtil2.fromJson(
                SettingGlobalHolder.getGlobalSettingsManager().getString(params.context,
                        "key_dynamic_subscribe_config"),
                DynamicContentSubscribeConfig::class.java) as DynamicContentSubscribeConfig?
                ?: return chain.process(params)

        if (!DescriptionUtils.check2SwitchVaild(config.tempSwitch)) {
            return chain.process(params)
        }

        if (!DescriptionUtils.getTwoSwitch(config.tempSwitch, ThemeConstants.TEMPLE_FIRST_POS)) {
            return showDefaultContent(config,chain,params)
        }

        if (config.actionContent.isNullOrEmpty()) {
            return showDefaultContent(config,chain,params)
        }

        // Repeats the emptiness check to obtain a non-null local for the helper calls below.
        val actionContent = config.actionContent ?: return chain.process(params)
        val matchContent = DescriptionUtils.getMatchContent(actionContent)
        if (matchContent.isNullOrEmpty()) {
            return showDefaultContent(config,chain,params)
        }
        // Truncated whole days: a createTimeStamp 3.5 days ago gives 3, so the show-count lookup
        // key below becomes "3&".
        val day = TimeUnit.DAYS.convert(System.currentTimeMillis() - params.params.createTimeStamp, TimeUnit.MILLISECONDS)
        val timesGroup = DescriptionUtils.getAfterFirstUnderscore(actionContent)

        val showTimes = DescriptionUtils.getShowTimes(timesGroup, day.toString() + "&")
        if (showTimes == null) {
            return showDefaultContent(config,chain,params)
        }

        val paramsKey = DescriptionUtils.getImageKeyByDay(params.params, day)
        val showTimesCache = DescriptionUtils.mShowTimesMap[paramsKey]
        // The comparison is strict. With showTimes "2", cached counts 1 and 2 still pass, and only
        // 3 or more falls back to the default content.
        if (showTimesCache != null && showTimesCache > NumberUtil.parseInt(showTimes)) {
            return showDefaultContent(config,chain,params)
        }
        // Only screen-off calls consume a showing. Other calls read the count without changing it.
        if (params.isScreenOff) {
            if (showTimesCache == null) {
                DescriptionUtils.mShowTimesMap[paramsKey] = 1
            } else {
                DescriptionUtils.mShowTimesMap[paramsKey] = showTimesCache + 1
            }
        }

        val contentRule = DescriptionUtils.getMatchContent(actionContent)
        if (contentRule != null) {
            // The rule is used as a format string, with day passed as a Long argument.
            return DescriptionInfo(ThemeConstants.KEY_SUBSCRIBE_TIME, String.format(contentRule, day))
        }
       return chain.process(params)
    }
}
