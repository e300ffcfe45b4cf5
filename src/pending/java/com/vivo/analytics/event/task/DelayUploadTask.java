/*
 * Uploads one segment of stored events and records the outcome on the segment. apply builds the
 * segment JSON, sends it through the session's HTTP client to the config's upload URL, and hands
 * the response to handleUploadResult. handleUploadResult marks the segment true only on a
 * connected, successful response. Every path reports its result through the reporter, and
 * buildMsgJson wraps the payload in a JSON message only when verbose logging is on. The segment is
 * returned as given, so later tasks can read its marked flag.
 */
package com.vivo.analytics.event.task;

import android.text.TextUtils;

import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.url.EventConfig;
import com.vivo.analytics.internal.http.HttpRequest;
import com.vivo.analytics.internal.http.HttpResponse;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.internal.report.event.ReportEventFactory;
import com.vivo.analytics.event.EventItem;
import com.vivo.analytics.event.EventSegment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DelayUploadTask
        extends AbstractTask<EventSegment, EventSegment> {

    @Override
    protected EventSegment apply(EventSegment segment) {
        if (Logger.debugEnabled) {
            Logger.d(logTag, obtainEventInitTask() + "apply:" + segment +
                    ", " + storage.getEventType());
        }
        if (segment != null) {
            List<EventItem> items = segment.entities;
            // Ids of items with report type 10 are gathered into a set, so duplicate ids collapse,
            // and the set travels with the request.
            Set<String> eventIds = new HashSet<>();
            for (EventItem item : items) {
                if (item.getReportType() == 10) {
                    eventIds.add(item.getEventId());
                }
            }
            EventConfig config = storage.getConfig();
            int eventType = storage.getEventType();
            JSONObject json = storage.getJsonBuilder().buildSegmentJson(items, segment.session,
                    session.getParamsProvider(), config);
            // When buildSegmentJson gives null, nothing is sent: the segment stays unmarked and
            // code 211 is reported, with a message only when debug logging is on.
            if (json != null) {
                String data = json.toString();
                HttpRequest req = session.getHttpClient().createRequest(data, segment.count, eventType,
                        false, eventIds, session, storage.getConfig(), storage.getTrafficMonitor());
                HttpResponse response = (HttpResponse) session.getHttpClient()
                        .execute(req, storage.getConfig().getUploadUrl()).getResponse();
                handleUploadResult(response, eventType, data, items, segment);
            } else {
                segment.setMarked(false);
                String emptyJsonMsg = Logger.debugEnabled ?
                        "null json data! eventType:" + eventType : null;
                reporter.report(ReportEventFactory.getInstance()
                        .forTask(sourceId, 211, tag, emptyJsonMsg));
            }
        } else {
            // A null segment means there is nothing to upload. The shared delay counter from
            // storage is decremented once, and code 211 is reported.
            obtainDelayUploadTask("segment is null");
            int delayCount = storage.getDelayCount().decrementAndGet();
            if (Logger.debugEnabled) {
                Logger.i(logTag, obtainEventInitTask() + "segment is null ,Decrement one sending delay ," +
                        " current : " + delayCount);
            }
            reporter.report(ReportEventFactory.getInstance()
                    .forTask(sourceId, 211, tag, "null json data!"));
        }
        return segment;
    }

    private void handleUploadResult(HttpResponse response, int eventType,
                                    String json, List<EventItem> entities, EventSegment segment) {
        // A config-update request is reported with code 400 whether or not the upload itself went
        // through.
        if (response.needUpdateConfig()) {
            reporter.report(ReportEventFactory.getInstance()
                    .forTask(sourceId, 400, tag, "needUpdateConfig!"));
        }
        // A failed connection reports 200 plus the error code and leaves the segment unmarked; for
        // example, an error code of 5 is reported as 205.
        if (!response.isConnected()) {
            segment.setMarked(false);
            String errorMsgJson = buildMsgJson("has occurred a network exception! ", eventType, json);
            reporter.report(ReportEventFactory.getInstance()
                    .forTask(sourceId, 200 + response.error.getCode(), tag, errorMsgJson));
        } else {
            if (Logger.debugEnabled) {
                Logger.d(logTag, obtainEventInitTask() + response.toString());
            }
            if (response.isSuccess()) {
                segment.setMarked(true);
                String successMsgJson = buildMsgJson("upload data successfully!!", eventType, json);
                reporter.report(ReportEventFactory.getInstance()
                        .forTask(sourceId, 200, tag, successMsgJson));
                // On success two upload records may be committed: first the item count, then the
                // server's record count when retCode is neither 1 nor negative. For example,
                // retCode 0 with a record count of 7 commits the item count and then 7, while
                // retCode 1 commits only the item count.
                dbHelper.recordUpload(entities.size(), 0).commit();
                int retCode = response.retCode;
                if (retCode != 1 && retCode > -1) {
                    dbHelper.recordUpload((long) response.getRecordCount(), 0).commit();
                }
            } else {
                segment.setMarked(false);
                String exceptionMsg = buildMsgJson("server return exception! ", eventType, json);
                reporter.report(ReportEventFactory.getInstance()
                        .forTask(sourceId, 209, tag, exceptionMsg));
            }
        }
    }

    /**
     * Returns msg alone unless verbose logging is on and json is non-empty. In that case it
     * returns a JSON object holding msg, eventType and data, and falls back to msg if building the
     * object throws.
     */
    private String buildMsgJson(String msg, int eventType, String json) {
        if (Logger.isVerbose()) {
            if (!TextUtils.isEmpty(json)) {
                JSONObject object;
                try {
                    object = new JSONObject();
                    object.put("msg", msg);
                    object.put("eventType", eventType);
                    object.put("data", json);
                    return object.toString();
                } catch (JSONException e) {
                    if (Logger.debugEnabled) {
                        Logger.e(logTag, obtainEventInitTask() + "buildMsgJson Exception:", e);
                    } else {
                        Logger.e(logTag, "buildMsgJson Exception:" + e.getMessage());
                    }
                }
            }
        }
        return msg;
    }

    DelayUploadTask(ObjectPool<AbstractTask<EventSegment, EventSegment>> pool) {
        super(pool, "v-delay-upload", "DelayUploadTask");
    }
}
