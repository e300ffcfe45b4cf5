/*
 * Turns a SingleEvent into a stored EventRecord and hands lists of records to the uploader.
 * buildSingleRecord serializes the event to JSON, adds SIM, network subtype, size, net limit and
 * version info, and picks a random delay capped at 12 hours. reportSingleList checks its
 * arguments, then starts a CommentEditDialog that carries the callback, or fails at once with code
 * 6.
 */
package singlereport;

import android.text.TextUtils;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.DeviceUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.db.interf.VersionInfo;

import storage.EventRecord;
import net.selladex.ResultCallback;
import quality.QualityManager;
import report.CommonParamsUtils;
import report.JsonParamsCodec;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SingleUtil {
    private static final String tag = RuleUtil.genTag("SingleUtil");

    /**
     * Returns null, after counting a discard with code 100, only when JSON building fails. An
     * empty rid makes the record use its no-arg constructor.
     */
    public static EventRecord buildSingleRecord(SingleEvent singleEvent) {
        EventRecord eventRecord;
        if (TextUtils.isEmpty(singleEvent.getRid())) {
            eventRecord = new EventRecord();
        } else {
            eventRecord = new EventRecord(singleEvent.getRid());
        }

        eventRecord.setModuleId(singleEvent.getModuleId());
        eventRecord.setEventId(singleEvent.getEventId());
        eventRecord.setEventTime(System.currentTimeMillis());
        String eventTraceJson = buildEventJson(singleEvent);
        if (eventTraceJson == null) {
            QualityManager.getInstance().onDiscardOne(
                    singleEvent.getModuleId(), 100, eventRecord.getEventId());
            return null;
        }

        eventRecord.setContent(eventTraceJson);
        eventRecord.setMs(DeviceUtil.getMainSim(TrackerConfigImpl.getInstance().getContext()));
        eventRecord.setNo(String.valueOf(NetworkUtils.getNetWorkSubType()));
        eventRecord.setSize(eventTraceJson.getBytes().length);

        ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance()
                .getEventConfig(eventRecord.getModuleId(), eventRecord.getEventId());

        // Events without a config get net limit 1.
        if (eventConfig == null) {
            eventRecord.setNetLimit(1);
        } else {
            eventRecord.setNetLimit(eventConfig.getNetLimit());
        }

        eventRecord.setVersionInfo(
                CommonParamsUtils.getVersionInfoJson(singleEvent.getModuleId()));

        int regularDelayHours = 0;
        int delayRandomLimitHours = 0;

        // The "_vcode_regular_report" parameter gives a delay limit in hours; a non-numeric value
        // resets it to 0.
        Map<String, String> eventParams = singleEvent.getParams();
        if (eventParams != null &&
                eventParams.containsKey("_vcode_regular_report")) {
            try {
                String interval = eventParams.get("_vcode_regular_report");
                if (interval != null) {
                    delayRandomLimitHours = Integer.parseInt(interval);
                }
            } catch (NumberFormatException e) {
                LogUtil.e(tag, "parse delay time error!");
                delayRandomLimitHours = 0;
            }
        }

        // A positive config value overrides the parameter; a config value of 0 or less leaves the
        // parameter's value in place.
        if (eventConfig != null && eventConfig.getRegularDelayHours() > 0) {
            delayRandomLimitHours = eventConfig.getRegularDelayHours();
        }

        // Clamped to 0..12, so the largest bound is 12 × 3600000 = 43200000, which fits an int.
        if (delayRandomLimitHours < 0) {
            delayRandomLimitHours = 0;
        } else if (delayRandomLimitHours > 12) {
            delayRandomLimitHours = 12;
        }

        // The guard keeps nextInt away from a zero bound. Example: a limit of 3 gives 10800000,
        // and the stored delay is a random value from 0 up to 10799999; a limit of 0 stores 0.
        if (delayRandomLimitHours > 0) {
            int maxRandomDelayMillis = delayRandomLimitHours * 3600000;
            regularDelayHours = new Random().nextInt(maxRandomDelayMillis);
        }

        LogUtil.d(tag, "set " + singleEvent.getEventId() + " delay " + regularDelayHours);
        eventRecord.setDelayTime(regularDelayHours);
        return eventRecord;
    }

    /**
     * A null callback makes this a no-op with no upload and no failure report. An illegal module
     * id, an empty list or an empty domain fails with code 6 on the caller's thread.
     */
    static void reportSingleList(String moduleId,
                                 List eventList,
                                 String domain,
                                 VersionInfo versionInfo,
                                 ResultCallback resultCallback,
                                 boolean shouldEncrypt,
                                 boolean treatAsHighQuality) {
        if (resultCallback != null) {
            if (RuleUtil.isLegalModuleId(moduleId) &&
                    eventList != null && !eventList.isEmpty() &&
                    !TextUtils.isEmpty(domain)) {
                LogUtil.d(tag, "reportSingleDataList " + domain);
                new CommentEditDialog(moduleId, resultCallback, eventList, domain,
                        versionInfo, shouldEncrypt, treatAsHighQuality).start();
            } else {
                resultCallback.onFailure(6, "report params illegal!");
            }

        }
    }

    /**
     * Returns null instead of throwing when any put fails; mParams is built from all the event's
     * params.
     */
    private static String buildEventJson(SingleEvent singleEvent) {
        JSONObject eventJson = new JSONObject();

        try {
            eventJson.put("mModuleId", singleEvent.getModuleId());
            eventJson.put("mEventId", singleEvent.getEventId());
            eventJson.put("mStartTime", singleEvent.getStartTime());

            eventJson.put("mDuration", singleEvent.getDuration());
            eventJson.put("mParams", JsonParamsCodec.toJson(singleEvent.getAllParams()));

            eventJson.put("mRid", singleEvent.getRid());
            return eventJson.toString();
        } catch (JSONException e) {
            return null;
        }
    }

}
