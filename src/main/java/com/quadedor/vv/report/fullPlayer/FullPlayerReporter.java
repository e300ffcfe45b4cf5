/*
 * Builds a fresh FullPlayerDataReportBean per call and sends one of three full-player events
 * through ReportFacade: entry, playback speed and landscape change. The entry event reads the
 * current and source page ids from DeviceIdProxy. The landscape event stamps the static
 * landscapeTraceId, which callers must set beforehand for it to be non-null.
 */
package com.quadedor.vv.report.fullPlayer;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.ClearScreenHelper;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;

public abstract class FullPlayerReporter {

    public static int sourceType;

    /**
     * 一次横屏播放唯一id
     */
    public static String landscapeTraceId;

    public static void reportFullPlayerEnter(Context context, String upSource, String upId, String contentId,
                                             String posId, String playTime, String requestId,
                                             boolean isFromSpecialPage) {

        FullPlayerDataReportBean reportBean = new FullPlayerDataReportBean();
        reportBean.requestId = requestId;
        reportBean.upSource = upSource;
        reportBean.upId = upId;
        reportBean.contentId = contentId;
        reportBean.mPosId = posId;
        reportBean.playTime = playTime;

        String pageId = DeviceIdProxy.getInstance().getCurrentPageId(context);
        boolean isEmptyPageId = TextUtils.isEmpty(pageId);
        // An empty or null page id is sent as the text "null"; the special-page check runs
        // afterwards, so "054" replaces any id found.
        reportBean.pagerId = isEmptyPageId ? "null" : pageId;
        if (isFromSpecialPage) {
            reportBean.pagerId = "054";
        }

        String sourcePageId = DeviceIdProxy.getInstance().getSourcePageId(context);
        boolean isEmptySourcePageId = TextUtils.isEmpty(sourcePageId);
        reportBean.pageSourceId = isEmptySourcePageId ? "null" : sourcePageId;

        // 1 when ClearScreenHelper reports its default key, otherwise 0.
        reportBean.isClearScreen = ClearScreenHelper.getInstance().hasDefaultKey() ? 1 : 0;

        ReportFacade.onTraceJumpImmediateEvent("004|040|01|203", reportBean);
    }

    public static void reportPlaySpeed(String playSpeed) {
        FullPlayerDataReportBean reportBean = new FullPlayerDataReportBean();
        // The speed event always uses page id "054" and sends only the speed, with no page lookup.
        reportBean.pagerId = "054";
        reportBean.playSpeed = playSpeed;
        ReportFacade.onTraceImmediateEvent("004|063|01|203", reportBean);
    }

    public static void reportLandscapeChange(String contentId, String type, String landTime,
                                             String upId, String upSource) {
        FullPlayerDataReportBean reportBean = new FullPlayerDataReportBean();
        reportBean.contentId = contentId;
        reportBean.changeType = type;
        reportBean.landscapeDuration = landTime;
        // Reads the shared trace id at call time, so one value tags every change until a caller
        // replaces it.
        reportBean.setLandscapeTraceId(landscapeTraceId);
        reportBean.upId = upId;
        reportBean.upSource = upSource;

        ReportFacade.onTraceImmediateEvent("004|075|30|203", reportBean);
    }

}
