/*
 * Reports the stages of a text-link ad as DataReporter trace events, each built from a fresh map:
 * exposure, return of an ad, a request to the ad SDK, and a request skipped by local conditions.
 * Instances hold no fields, so every instance behaves the same.
 */
package ad.convert;

import com.vivo.base_library.session.SessionManager;
import com.vivo.base_library.utils.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import app.report2.DataReporter;

public class TextAdReporter {

    public void reportAdExpose(String requestId, String reqId, String id) {
        Map<String, String> map = new HashMap<>();
        // status_type is fixed at "4" here and in reportAdReturn and reportRequestAdSdk; only
        // exposure adds a "result" of "1".
        map.put("status_type", "4");
        // The reqId argument is reported under "positionid", not under "reqid" as in
        // BrandAdReporter.reportAdStatus.
        map.put("request_id", requestId);
        // 广告id
        map.put("id", id);
        // 广告位id
        map.put("positionid", reqId);
        map.put("session_id", SessionManager.Companion.getInstance().getSessionId());
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("result", "1");
        LogUtils2.debug("TextAdReporter", "reportAdExpose: ,params:" + map);
        DataReporter.getInstance().postTraceEvent("008|57|3|3505", map);
    }

    public void reportAdReturn(String requestId, String reqId, String id) {
        Map<String, String> map = new HashMap<>();
        // 广告展示状态
        map.put("status_type", "4");
        map.put("request_id", requestId);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // 广告位id
        map.put("positionid", reqId);
        // 广告id
        map.put("id", id);
        map.put("session_id", SessionManager.Companion.getInstance().getSessionId());
        LogUtils2.debug("TextAdReporter", "reportAdReturn: ,params:" + map);
        // Shares its event id with BrandAdReporter.reportAdStatus but goes through postTraceEvent
        // instead of reportTraceEventAsync and sends no "reqid" key.
        DataReporter.getInstance().postTraceEvent("008|32|5|99", map);
    }

    public void reportRequestAdSdk(String requestId, String reqId) {
        // 请求AdSdk广告
        Map<String, String> map = new HashMap<>();
        // 广告展示状态
        map.put("status_type", "4");
        map.put("request_id", requestId);
        // 广告位id
        map.put("positionid", reqId);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("session_id", SessionManager.Companion.getInstance().getSessionId());
        LogUtils2.debug("TextAdReporter", "reportRequestAdSdk: ,params:" + map);
        DataReporter.getInstance().postTraceEvent("008|57|2|87", map);
    }

    public void reportNotRequest(String message) {
        // 本地端条件不满足,即未发起请求上报
        Map<String, String> map = new HashMap<>();
        // 原因
        map.put("interrupt_node", message);
        // 接入方式
        map.put("ad_cp", "6");
        // Carries only the interrupt reason and a fixed "ad_cp" of "6", with no session id or
        // timestamp.
        LogUtils2.debug("TextAdReporter", "reportNotRequest: ,params:" + map);
        DataReporter.getInstance().postTraceEvent("008|10012", map);
    }
}
