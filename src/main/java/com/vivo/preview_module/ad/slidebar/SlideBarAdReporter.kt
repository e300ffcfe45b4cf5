/*
 * Builds and sends tracking events for the side-bar ad: clicks, click positions, exposure,
 * deep-link opens and results, and removal. Each method takes the ad's identifiers as plain
 * values, fills a BuriedDataHelper parameter set under a fixed event id and calls report(); the
 * class keeps no state beyond its log tag. Click, open and delete events are sent only when a
 * deep-link URL is present, and the delete path also forwards every non-click dismissal to
 * reportDeepLinkResult.
 */
package com.vivo.preview_module.ad.slidebar

import android.text.TextUtils
import app.buried.BuriedDataHelper
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.ReportConstants2
import kotlin.math.abs

internal class SlideBarAdReporter {

    /**
     * The event is sent only for a non-empty dpUrl, while the debug log at the end runs either
     * way. ad_type is 2 for a picture group (picNumber > 1) and 1 otherwise, so picNumber 3 gives
     * 2 and picNumber 1 gives 1.
     */
    fun reportClickDeepLinkEvent(adId: String?, positionId: String?, dpType: String?, token: String?, dpUrl: String?, lockStatus: String?, from: String?, materialIds: String?, picNumber: Int, picPosition: Int) {
        if (!TextUtils.isEmpty(dpUrl)) {
            val reportParam = BuriedDataHelper.getInstance().newDebugReportParam("032|001|01|008")
                    .putString("ad_id", adId).putString("positionid", positionId).putString("dp_type", dpType).putString("token", token)
                    .putString("url", dpUrl).putString("lock_status", lockStatus).putString("from", from)
                    .putInt("ad_type", if (picNumber > 1) 2 else 1).putString("materialids", materialIds)
            // The picture position is added only for a group, so it appears exactly when ad_type
            // is 2.
            if (picNumber > 1) {
                reportParam.putInt("group_picture_position", picPosition)
            }
            reportParam.report()
        }
        LogUtils2.debug(TAG, "reportClickDeepLinkEvent with dpUrl = $dpUrl")
    }

    /**
     * Unlike the click and open events, this one has no URL check and is always sent.
     */
    fun reportClickPosition(clickPos: String, expoType: String?) {
        BuriedDataHelper.getInstance().newLambdaReportParam("008|25|9|10")
                .putString("click_pos", clickPos).putString("expo_type", expoType).report()
    }

    /**
     * 唤起三方应用结果上报
     */
    fun reportDeepLinkResult(dpUrl: String?, adId: String?, token: String?, failReason: String?) {
        // An empty URL replaces any passed reason with "1"; otherwise the caller's reason is kept
        // as given, including null.
        val dpReason = if (TextUtils.isEmpty(dpUrl)) "1" else failReason
        // is_success is derived from the reason: "0" or "20" count as success, and anything else
        // counts as failure, including the forced "1" and a null reason.
        BuriedDataHelper.getInstance().newLambdaReportParam("008|2|10|140")
                .putString("is_success", if (dpReason == "0" || dpReason == "20") "1" else "0")
                .putString("ad_id", adId)
                .putString("token", token)
                .putString("fail_reason", dpReason)
                .putString("dp_url", dpUrl)
                .report()
    }

    /**
     * 删除侧边广告上报
     */
    fun reportDeleteSlideBarAdViewEvent(dpUrl: String?, exposuTime: Long, adId: String?, positionId: String?, token: String?, missType: String) {
        // Elapsed time is sent in whole minutes since exposure. abs keeps it positive if the clock
        // moved backwards, and integer division truncates, so 150000 ms gives 2.
        if (!TextUtils.isEmpty(dpUrl)) {
            BuriedDataHelper.getInstance().newDebugLambdaParam("008|25|9|3295")
                    .putLong("time", abs(System.currentTimeMillis() - exposuTime) / 60000L)
                    .putString("ad_id", adId)
                    .putString("positionid", positionId)
                    .putString("token", token)
                    .putString("miss_type", missType)
                    .report()
        }
        LogUtils2.debug(TAG, "reportDeleteSlideBarAdViewEvent with dpLink = $dpUrl")
        // 非点击上报
        if (ReportConstants2.MISS_TYPE_CLICK != missType) {
            // Every dismissal other than a click is also reported as a deep-link result, with
            // missType as the fail reason; an empty dpUrl there turns the reason into "1".
            reportDeepLinkResult(dpUrl, adId, token, missType)
        }
    }

    /**
     * Has no URL guard, so it fires even when dpUrl is empty.
     */
    fun reportExposureEvent(expType: String, exposureType: String?, adId: String?, dpUrl: String?, positionId: String?, token: String?) {
        BuriedDataHelper.getInstance().newDebugLambdaParam("008|25|9|7")
                .putString("exp_type", expType).putString("expo_type", exposureType)
                .putString("ad_id", adId).putString("dp_url", dpUrl)
                .putString("positionid", positionId).putString("token", token)
                .report()
    }

    /**
     * 调起深度链接上报
     */
    fun reportOpenDeepLinkEvent(adId: String?, positionId: String?, dpType: String?, fail: String?, failReason: String?, token: String?, dpUrl: String?, lockStatus: String?, from: String?, materialIds: String?, picNumber: Int, picPosition: Int) {
        // Same fields and ad_type rule as the click event, under its own event id, with fail sent
        // as result.
        if (!TextUtils.isEmpty(dpUrl)) {
            val reportParam = BuriedDataHelper.getInstance().newDebugReportParam("00002|008")
                    .putString("ad_id", adId).putString("positionid", positionId).putString("dp_type", dpType).putString("result", fail)
                    .putString("token", token).putString("url", dpUrl).putString("lock_status", lockStatus).putString("from", from)
                    .putInt("ad_type", if (picNumber > 1) 2 else 1).putString("materialids", materialIds)
            // reason is left out entirely when failReason is empty, rather than sent as an empty
            // value.
            if (!TextUtils.isEmpty(failReason)) {
                reportParam.putString("reason", failReason)
            }
            if (picNumber > 1) {
                reportParam.putInt("group_picture_position", picPosition)
            }
            reportParam.report()
        }
        LogUtils2.debug(TAG, "reportOpenDeepLinkEvent with dpUrl = $dpUrl")
    }

    companion object {
        private const val TAG = "SlideBarAdReporter"
    }
}
