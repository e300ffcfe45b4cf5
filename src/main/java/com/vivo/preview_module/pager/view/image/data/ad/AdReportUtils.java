/*
 * Static helpers that send four kinds of ad tracking events through BuriedDataHelper, each under
 * its own fixed event id string. Every method maps its boolean argument to one of two status
 * codes, adds fixed and caller-supplied fields, and calls report() right away. Click and expose
 * events also attach the current session id from SessionManager and a fixed ad_cp value.
 */
package com.vivo.preview_module.pager.view.image.data.ad;

import app.buried.BuriedDataHelper;

import com.vivo.base_library.session.SessionManager;

public abstract class AdReportUtils {

    /**
     * Success gives status_type "6", failure "7". consume_time is the absolute gap to now, so a
     * startTime 1000 ms in the future still reports 1000.
     */
    public static final void reportAdLoadTime(boolean success, String requestId, long startTime, String id, String reqId) {
        String statusType = success ? "6" : "7";
        long currentTime = System.currentTimeMillis();
        BuriedDataHelper.getInstance().newLambdaReportParam("008|32|6|3519")
                .putString("status_type", statusType)
                .putLong("timestamp", currentTime)
                .putLong("consume_time", Math.abs(currentTime - startTime))
                .putString("id", id)
                .putString("reqid", reqId)
                .putString("request_id", requestId)
                .report();
    }

    /**
     * clickFlag picks click_pos "6" or "7". itemPosition is sent as position and position as
     * click_area, so the argument order matters.
     */
    public static final void reportAdClick(boolean clickFlag, String id, int itemPosition, String positionId, String requestId, int position, String bt, String reqid, int flowPosition) {
        String clickPos;
        if (clickFlag) {
            clickPos = "6";
        } else {
            clickPos = "7";
        }
        BuriedDataHelper.getInstance().newLambdaReportParam("002|010|01|008")
                .putInt("position", itemPosition)
                .putString("positionid", positionId)
                .putString("id", id)
                .putString("session_id", SessionManager.Companion.getInstance().getSessionId())
                .putString("click_pos", clickPos)
                .putInt("click_area", position)
                .putString("bt_name", bt)
                .putString("reqid", reqid)
                .putString("ad_cp", "7")
                .putInt("wp_flow_position", flowPosition)
                .putString("request_id", requestId)
                .report();
    }

    /**
     * exposed picks status_type "4", otherwise "5"; ad_cp is fixed at "7" as in reportAdClick.
     */
    public static final void reportAdExpose(boolean exposed, String id, int position, String positionId, String requestId, String reqid, int flowPosition) {
        String statusType;
        if (exposed) {
            statusType = "4";
        } else {
            statusType = "5";
        }
        BuriedDataHelper.getInstance().newLambdaReportParam("001|003|02|008")
                .putInt("position", position)
                .putString("positionid", positionId)
                .putString("id", id)
                .putString("session_id", SessionManager.Companion.getInstance().getSessionId())
                .putString("status_type", statusType)
                .putString("ad_cp", "7")
                .putString("reqid", reqid)
                .putInt("wp_flow_position", flowPosition)
                .putString("request_id", requestId)
                .report();
    }

    /**
     * Like reportAdLoadTime without duration or ids: status "6" or "7" plus the current time and
     * request id.
     */
    public static final void reportAdEvent(boolean success, String requestId) {
        String statusType;
        if (success) {
            statusType = "6";
        } else {
            statusType = "7";
        }
        BuriedDataHelper.getInstance().newLambdaReportParam("008|57|4|3445")
                .putString("status_type", statusType)
                .putLong("timestamp", System.currentTimeMillis())
                .putString("request_id", requestId)
                .report();
    }
}
