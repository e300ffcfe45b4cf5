/*
 * Receives expose batches from the expose SDK and forwards only the double-column event. The
 * exposure JSON is parsed into the report bean, and the host entrance and a host source are copied
 * into the top-level params. The items are then narrowed by the recorded-id filter, and the
 * rewritten JSON is sent immediately. The other reporter hooks do nothing or return null.
 */
package com.quadedor.vv.small.doublecolumn.report;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.report.ReportFacade;
import com.vivo.expose.model.ExposeAppData;
import com.vivo.expose.model.ExposeEvent;
import com.vivo.expose.model.ExposeReporter;

import java.util.HashMap;
import java.util.List;

/**
 * 曝光上报 {@link UgcSdkDoubleColumnExposeReportHelper}
 *
 */
public final class UgcSdkExposeReportCallback implements ExposeReporter {

    @Override
    public final void sendOnceExpose(String eventId, HashMap params, String field) {

        // Other event ids are ignored entirely, including the debug log.
        if (TextUtils.equals(eventId,  "320|003|455|203")) {
            String exposeValues = (String) params.get("exposure");
            if (TextUtils.isEmpty(exposeValues)) {
                return;
            }
            try {
                UgcSdkExposeSdkReportBean bean = JsonUtils2.fromJson(exposeValues, UgcSdkExposeSdkReportBean.class);
                if (bean == null) {
                    return;
                }
                if (Utils.isEmpty(bean.value)) {
                    return;
                }
                // The first item's entrance is used for the whole batch and for filtering; a null
                // first item throws, and the catch below handles it.
                String hostEntrance = bean.value.get(0).hostEntrance;
                params.put("host_entrance", hostEntrance);


                String hostSource = null;
                // The host source comes from the first non-null item whose magazine type is not
                // "4"; if every item is type 4, no host_source is set.
                for (UgcSdkDoubleColumnExposeReportItem item : bean.value) {
                    if (item == null) {
                        continue;
                    }
                    // 跳过 content_type_magazine 为 4 的数据
                    if (TextUtils.equals("4", item.contentTypeMagazine)) {
                        continue;
                    }
                    hostSource = item.hostSource;
                    break;
                }
                if (!StringUtils2.isEmpty(hostSource)) {
                    params.put("host_source", hostSource);
                }




                // 过滤上报未曝光的数据
                bean.value = UgcSdkDoubleColumnExposeReportHelper.filterExposedList(hostEntrance, bean.value);
                // A null or emptied list from the filter, such as when no id was recorded for this
                // entrance, stops the report here.
                if (Utils.isEmpty(bean.value)) {
                    return;
                }
                // The filtered batch replaces the original exposure value, so only recorded items
                // are sent.
                params.put("exposure", JsonUtils2.toJson(bean));



                ReportFacade.onTraceImmediateEvent(params, eventId);
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
            // Reached only after a send or a caught exception, since the earlier returns leave the
            // method first.
            if (DebugUtils2.isDebug()) {
                VideoLog.debug("UgcSdkReporterConnectCallback",
                        "UgcAppStore eventId " + eventId + " params " + params);
            }
        }
    }


    /**
     * No session id and no common params are supplied to the SDK.
     */
    @Override
    public final String getSessionId() {
        return null;
    }

    @Override
    public final HashMap getCommonParams() {
        return null;
    }

    @Override
    public final void onExposeCallback(ExposeEvent exposeEvent, String contentId) {

    }

    @Override
    public final void sendAnalytics(String exposeEvent, HashMap contentId) {

    }

    @Override
    public final void sendEvent(String event, String params, HashMap expose) {

    }

    @Override
    public final void reportExposeData(ExposeAppData exposeAppData, boolean isClick) {
    }
}
