/*
 * Shows how many items were refreshed today, but only when the refresh time stored in system
 * settings falls on the current day. It shows at most as many screen-off displays per day as the
 * number after the "_" in recommendGuideWord. The text before the "_" is formatted with the
 * refresh size read from system settings. Each failed check hands off to the next strategy via
 * chain.process.
 */
package com.vivo.magazine.classloader.description.strategy

import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.NumberUtil
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.ThemeConstants
import java.util.Calendar

/**
 * 每日推荐描述：当天刷新过壁纸时，展示刷新数量。
 */
class DailyDesIntercept : IDescriptionStrategy<DescriptionInfo> {

    override suspend fun interceptInThread(
        chain: DescriptionChain,
        params: DesRuleParams
    ): DescriptionInfo {
        // 配置获取失败
        if (DescriptionUtils.mDynamicGuideWordConfig == null) {
            return chain.process(params)
        }
        //每日推荐描述是否开启
        if (!DescriptionUtils.check4SwitchVaild(DescriptionUtils.mDynamicGuideWordConfig?.tempSwitch)) {
            return chain.process(params)
        }
        //每日推荐描述三级开关
        if (!DescriptionUtils.getFourSwitch(DescriptionUtils.mDynamicGuideWordConfig?.tempSwitch, 2)) {
            return chain.process(params)
        }
        //每日推荐描述
        val recommendGuideWord = DescriptionUtils.mDynamicGuideWordConfig?.recommendGuideWord
        if (recommendGuideWord.isNullOrEmpty()) {
            return chain.process(params)
        }

        //每日推荐描述，用“_”切割为两部分，第一部分包含一个占位符，第二部分为数字。
        val splitGuideWord =
            DescriptionUtils.mDynamicGuideWordConfig?.recommendGuideWord?.split("_")

        //确保只有一个分隔符
        if (splitGuideWord.isNullOrEmpty() || splitGuideWord.size != 2) {
            return chain.process(params)
        }

        //第二部分描述校验
        if (!splitGuideWord[1].matches(DescriptionUtils.numberRegex.toRegex())) {
            return chain.process(params)
        }

        val mRefreshTime = SettingGlobalHolder.getSystemSettingsManager().getLong(
            params.context,
            "key_lock_data_refresh_time",
            0
        )
        //仅当天有效
        if (!DateUtils2.isSameDay(mRefreshTime)) {
            return chain.process(params)
        }

        // Calendar.MONTH is zero-based, hence the +1. The key changes each day, so the display
        // count starts from nothing on a new day.
        val todayTimeStr = Calendar.getInstance().run {
            "${get(Calendar.YEAR)}_${get(Calendar.MONTH) + 1}_${get(Calendar.DAY_OF_MONTH)}"
        }

        val takeTimes = DescriptionUtils.mUpdateTimesMap[todayTimeStr]
        //超出则直接走兜底
        if (takeTimes != null && takeTimes >= NumberUtil.parseInt(splitGuideWord[1])) {
            return chain.process(params)
        }
        if (params.isScreenOff) {
            //按 年_月_日 记录次数
            DescriptionUtils.mUpdateTimesMap[todayTimeStr] = (takeTimes ?: 0) + 1
        }

        val refreshSize = SettingGlobalHolder.getSystemSettingsManager().getInt(
            params.context,
            "key_lock_data_refresh_size",
            0
        )
        return DescriptionInfo(
            ThemeConstants.KEY_DAILY_CONTENT,
            String.format(splitGuideWord[0], refreshSize)
        )
    }
}
