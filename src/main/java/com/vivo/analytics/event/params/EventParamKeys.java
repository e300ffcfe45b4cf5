/*
 * Holds the public string keys for event-level report fields, such as ids, timing, session and
 * network fields, all as implicit public static final constants.
 */
package com.vivo.analytics.event.params;

public interface EventParamKeys {
    String logId = "log_id";
    String originalVersion = "original_version";
    String originalType = "original_type";
    String processName = "process_name";

    /**
     * This group shares the common and appId strings with DeviceParamKeys, so changing one set
     * without the other makes them name different fields.
     */
    String common = "common";
    String appId = "appId";
    String userId = "userid";
    String reportType = "report_type";

    String nonValue = "non";

    String data = "data";
    String idList = "idList";
    String networkType = "nt";
    String networkName = "nn";
    String eventTime = "event_time";
    String eventId = "event_id";
    String params = "params";
    String session = "session";
    String sensitive = "sen";
    String startTime = "start_time";
    String duration = "duration";
    String tasks = "tasks";
    String interceptPierce = "intercept_pierce";
    String preParams = "preparams";
    String traceId = "trace_id";
    String traceTag = "tr";
    String eventType = "event_type";
    String index = "index";
    String vCommon = "v_com";
    String ext = "ext";
    String foreground = "foreground";
}
