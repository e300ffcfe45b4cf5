/*
 * Sends analytics events for the set-wallpaper screen through BuriedDataHelper's builder chain and
 * passes subscription results on to SubscribeTipHelper. It holds no state, so its methods can be
 * called in any order. Each event is built with fixed flag strings plus the caller's values.
 */
package com.vivo.preview_module.setwallpaper

import app.buried.BuriedDataHelper
import com.vivo.preview_module.subscribe.SubscribeTipHelper
import subscribe.SubscribeReportParams

class SetWallpaperReporter {


    /**
     * 上报设置的展示
     * @param imageId 图片ID
     * @param pagePosition 图片所在的页面位置
     * @param type 展示类型
     * @param settingType 设置类型
     */
    fun reportSettingShow(imageId: String, pagePosition: String, type: String, settingType: String) {
        // Built with newReportParamWithFlag, while reportButtonClick uses newDebugReportParam.
        BuriedDataHelper.getInstance().newReportParamWithFlag("010|001|02|008")
                .addParam("wpid", imageId)
                .addParam("page_position", pagePosition)
                .addParam("type", type)
                .addParam("setting_type", settingType)
                .report()
    }

    /**
     * 上报按钮点击
     * @param imageId 图片ID
     * @param pagePosition 图片所在的页面位置
     * @param buttonName 按钮名称
     */
    fun reportButtonClick(imageId: String, pagePosition: String, buttonName: String) {
        // The "type" value is fixed at "27" for every click.
        BuriedDataHelper.getInstance().newDebugReportParam("010|002|01|008")
                .addParam("type", "27")
                .addParam("wpid", imageId)
                .addParam("page_position", pagePosition)
                .addParam("button_name", buttonName)
                .report()
    }

    /**
     * 上报订阅结果
     * @param reportParams 上报参数
     * @param type 为 1、2、3 时分别上报结果 3、4、5，其余值不上报
     */
    fun reportSubscribe(reportParams: SubscribeReportParams, type: Int) {
        // For example, type 2 yields "4", and type 0 yields null, so nothing is sent.
        val resultType = when (type) {
            1 -> "3"
            2 -> "4"
            3 -> "5"
            else -> null
        }
        if (resultType != null) {
            // Apart from the mapped result, the arguments are fixed at "1" and "single_subscribe".
            SubscribeTipHelper.reportSubscribeResult(
                reportParams,
                "1",
                "single_subscribe",
                resultType
            )
        }
    }

}
