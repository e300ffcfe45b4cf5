/*
 * Wraps one BuriedReportParam and turns it into a single report call. The flags and the event id
 * come from the param's extras, and the payload map is built from its params plus the current
 * session id. One of eight MagazineDataUtil methods is then picked from three flags.
 */
package app.buried2;

import android.os.Bundle;

import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;

import java.util.HashMap;
import java.util.Map;

import app.report2.DataReporter;
import app.report2.MagazineDataUtil;

/**
 * 上报任务
 */
public class ReportTask {

    private BuriedReportParam param;

    public ReportTask(BuriedReportParam param) {
        this.param = param;
    }

    public BuriedReportParam getParam() {
        return param;
    }

    /**
     * Returns null when extras has no "event_id", in which case BuriedDataReporter finds no
     * processor.
     */
    public String getEventId() {
        return param.getExtras().getString("event_id");
    }

    private boolean isTraceEvent() {
        // Bundle.getInt yields 0 for a missing key, so absent flags mean a plain, non-immediate
        // event; only exactly 1 turns a flag on.
        int isTraceEvent = param.getExtras().getInt("is_trace_event");
        return isTraceEvent == 1;
    }

    private boolean isReportImmediately() {
        int isReportImmediately = param.getExtras().getInt("report_immediately");
        return isReportImmediately == 1;
    }

    /**
     * session_id is put first, so a bundle key of that name overwrites it; values that are not
     * Strings come back from getString as null.
     */
    private Map buildParams(Bundle extras) {
        Map m = new HashMap();
        m.put("session_id", DataReporter.getSessionId());
        for (String key : extras.keySet()) {
            m.put(key, extras.getString(key));
        }
        return m;
    }

    private void reportEvent(Map m, boolean isNewlyEventId) {
        SingleEvent event = MagazineDataUtil.createSingleEvent(getEventId(), m);
        // Example: report_immediately=1 with is_newly_event_id=false gives reportSingleImmediate,
        // while both unset gives reportSingleDelayed.
        if (isReportImmediately()) {
            if (isNewlyEventId) {
                MagazineDataUtil.reportSingleImmediateDirect(event);
            } else {
                MagazineDataUtil.reportSingleImmediate(event);
            }
        } else {
            if (isNewlyEventId) {
                MagazineDataUtil.reportSingleDirect(event);
            } else {
                MagazineDataUtil.reportSingleDelayed(event);
            }
        }
    }

    private void reportTraceEvent(Map m, boolean isNewlyEventId) {
        TraceEvent event = MagazineDataUtil.createTraceEvent(getEventId(), m);
        if (isReportImmediately()) {
            if (isNewlyEventId) {
                MagazineDataUtil.reportTraceAdaptiveDirect(event);
            } else {
                MagazineDataUtil.reportTraceAdaptiveDelayed(event);
            }
        } else {
            if (isNewlyEventId) {
                MagazineDataUtil.reportTraceDirect(event);
            } else {
                MagazineDataUtil.reportTraceDelayed(event);
            }
        }
    }

    public void report() {
        boolean isNewlyEventId = param.getExtras().getBoolean("is_newly_event_id", false);
        Map m = buildParams(param.getParams());

        if (isTraceEvent()) {
            reportTraceEvent(m, isNewlyEventId);
        } else {
            reportEvent(m, isNewlyEventId);
        }
    }

}
