/*
 * Answers report decisions from the per-module and per-event configs in ConfigManager. Switch
 * checks combine a global switch, fixed on, with each module's or event's own flag. Network checks
 * combine NetworkUtils with an event's net type. Threshold getters go through config(), which
 * falls back to a fresh ModuleConfig for an id ConfigManager doesn't know. toJson flattens a
 * module config, with its report, limit and trigger parts and its event list, into one JSON
 * object, and fromJson rebuilds it from the same keys, so a stored config reads back the way it
 * was written.
 */
package com.vivo.vcodeimpl.config;

import android.content.Context;

import com.vivo.vcodecommon.net.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The report switches and thresholds the analytics stores and uploads ask, read from the module
 * configs of ConfigManager, and a module config to and from JSON.
 */
public final class ReportSwitchUtil {
    /** One upload carries at most this many bytes of events. */
    private static final int MAX_UPLOAD_BYTES = 500 * 1024;

    /**
     * Only static helpers; the private constructor keeps the class from being instantiated.
     */
    private ReportSwitchUtil() {
    }

    /** Whether reporting is on at all: no module config is switched off by the server here. */
    public static boolean isReportEnabled() {
        // Fixed to true, so each switch check below comes down to its module or event flag alone.
        return true;
    }

    /**
     * isReportOn and isEnabled give the same answer as isReportEnabled().
     */
    public static boolean isReportOn() {
        return isReportEnabled();
    }

    public static boolean isEnabled() {
        return isReportEnabled();
    }

    public static boolean isReportEnabled(ModuleConfig config) {
        // A null config, as for a module ConfigManager doesn't know, counts as off.
        return isReportEnabled() && config != null && config.isEnabled();
    }

    public static boolean isModuleEnabled(ModuleConfig config) {
        return isReportEnabled(config);
    }

    public static boolean isModuleEnabled(String moduleId) {
        // Looks the id up in ConfigManager; an id with no config reads as disabled.
        return isReportEnabled(ConfigManager.getInstance().getModuleConfig(moduleId));
    }

    /** Whether the network now fits the event's net type (1: Wi-Fi only; else any network). */
    public static boolean isNetworkMatched(Context context, String moduleId, String eventId) {
        // An unknown event, or no connection at all, gives false before the net type is read.
        ModuleConfig.EventConfig config = ConfigManager.getInstance().getEventConfig(moduleId, eventId);
        if (config == null || !NetworkUtils.isAvailable()) {
            return false;
        }
        // Net type 1 also needs Wi-Fi; any other value, e.g. 0 or 2 on mobile data, matches as
        // soon as a network is up.
        return config.getNetType() != 1 || NetworkUtils.isWifi();
    }

    /**
     * Alias of isNetworkMatched.
     */
    public static boolean isNetworkMatch(Context context, String moduleId, String eventId) {
        return isNetworkMatched(context, moduleId, eventId);
    }

    public static boolean isSizeLimitReached(int size) {
        // The limit is 500 * 1024 = 512000 bytes and counts as reached at equality: 511999 gives
        // false, 512000 gives true.
        return size >= MAX_UPLOAD_BYTES;
    }

    public static boolean isOverSizeLimit(int size) {
        return isSizeLimitReached(size);
    }

    /** The event's code switch, sent with it. */
    public static boolean isEventSwitchOn(String moduleId, String eventId) {
        ModuleConfig.EventConfig config = ConfigManager.getInstance().getEventConfig(moduleId, eventId);
        // An event with no config reads as switched off.
        return config != null && config.switchOn;
    }

    public static boolean getSct(String moduleId, String eventId) {
        // Alias of isEventSwitchOn.
        return isEventSwitchOn(moduleId, eventId);
    }

    public static long getDelayUploadTime(String moduleId) {
        // Each threshold getter here goes through config(), so an unknown module yields the value
        // a fresh ModuleConfig carries instead of dereferencing a null config.
        return config(moduleId).reportConfig.delayUploadTime;
    }

    public static int getTriggerUploadSize(String moduleId) {
        return config(moduleId).reportConfig.triggerSize;
    }

    public static int getSaveNumThreshold(String moduleId) {
        return config(moduleId).limitConfig.maxCount;
    }

    public static int getFrequent(String moduleId) {
        return config(moduleId).limitConfig.frequent;
    }

    public static long getDataThreshold(String moduleId) {
        return config(moduleId).limitConfig.dataThreshold;
    }

    public static long getWifiThreshold(String moduleId) {
        return config(moduleId).limitConfig.wifiThreshold;
    }

    public static long getFileDataThreshold(String moduleId) {
        return config(moduleId).limitConfig.fileDataThreshold;
    }

    public static long getFileWifiThreshold(String moduleId) {
        return config(moduleId).limitConfig.fileWifiThreshold;
    }

    private static ModuleConfig config(String moduleId) {
        ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
        // The fallback is built for the id but not registered with ConfigManager, so each call for
        // an unknown id builds another one.
        return config != null ? config : new ModuleConfig(moduleId);
    }

    public static JSONObject toJson(ModuleConfig config) {
        if (config == null) {
            // A null config yields null rather than an empty object.
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("moduleId", config.getModuleId());
            json.put("enabled", config.enabled);
            ModuleConfig.ReportConfig report = config.reportConfig;
            json.put("delayUrl", report.delayUrl);
            json.put("immediateUrl", report.immediateUrl);
            json.put("version", report.version);
            json.put("triggerSize", report.triggerSize);
            json.put("delayUploadTime", report.delayUploadTime);
            ModuleConfig.LimitConfig limit = config.limitConfig;
            json.put("maxCount", limit.maxCount);
            json.put("uploadCount", limit.uploadCount);
            json.put("frequent", limit.frequent);
            json.put("dataThreshold", limit.dataThreshold);
            json.put("wifiThreshold", limit.wifiThreshold);
            json.put("fileDataThreshold", limit.fileDataThreshold);
            json.put("fileWifiThreshold", limit.fileWifiThreshold);
            // The trigger part is flattened under the fileTriggerSize and fileMaxRetry keys, and
            // fromJson reads those same keys back.
            json.put("fileTriggerSize", config.trigger.size);
            json.put("fileMaxRetry", config.trigger.maxRetry);
            JSONArray events = new JSONArray();
            // Events go out as an array in the map's iteration order; the map key itself isn't
            // written, because fromJson rebuilds it from eventId.
            for (ModuleConfig.EventConfig event : config.events.values()) {
                JSONObject e = new JSONObject();
                e.put("eventId", event.eventId);
                e.put("enabled", event.enabled);
                e.put("eventType", event.eventType);
                e.put("eventVersion", event.eventVersion);
                e.put("minVersion", event.minVersion);
                e.put("uploadDelay", event.uploadDelay);
                e.put("delayHours", event.delayHours);
                e.put("regularDelayHours", event.regularDelayHours);
                e.put("netType", event.netType);
                e.put("netLimit", event.netLimit);
                e.put("lowQuality", event.lowQuality);
                e.put("signDisabled", event.signDisabled);
                e.put("switchOn", event.switchOn);
                e.put("desenConfig", event.desenConfig);
                e.put("preParams", event.preParams);
                e.put("traceRecord", event.traceRecord);
                // Status names go out as a JSON array built from the collection.
                e.put("statusNames", new JSONArray(event.statusNames));
                events.put(e);
            }
            json.put("events", events);
            return json;
        } catch (JSONException e) {
            // Any JSONException from put drops the whole object, so the caller gets null and never
            // a partial result.
            return null;
        }
    }

    /**
     * A module config from JSON (as toJson writes it; a missing value keeps its default), or null
     * without a module id. fromStore tells a stored config from one the server sent; both read
     * the same.
     */
    public static ModuleConfig fromJson(JSONObject json, boolean fromStore) {
        // An empty moduleId is rejected as well; the id is the only required field.
        if (json == null || json.optString("moduleId", "").isEmpty()) {
            return null;
        }
        ModuleConfig config = new ModuleConfig(json.optString("moduleId"));
        // Each opt call passes the current value as its fallback, so an absent key, or a value
        // org.json can't coerce to the type, keeps the fresh config's default; a coercible one
        // still reads, e.g. "triggerSize":"20" gives 20.
        config.enabled = json.optBoolean("enabled", config.enabled);
        ModuleConfig.ReportConfig report = config.reportConfig;
        report.delayUrl = json.optString("delayUrl", report.delayUrl);
        report.immediateUrl = json.optString("immediateUrl", report.immediateUrl);
        report.version = json.optString("version", report.version);
        report.triggerSize = json.optInt("triggerSize", report.triggerSize);
        report.delayUploadTime = json.optLong("delayUploadTime", report.delayUploadTime);
        ModuleConfig.LimitConfig limit = config.limitConfig;
        limit.maxCount = json.optInt("maxCount", limit.maxCount);
        limit.uploadCount = json.optInt("uploadCount", limit.uploadCount);
        limit.frequent = json.optInt("frequent", limit.frequent);
        limit.dataThreshold = json.optLong("dataThreshold", limit.dataThreshold);
        limit.wifiThreshold = json.optLong("wifiThreshold", limit.wifiThreshold);
        limit.fileDataThreshold = json.optLong("fileDataThreshold", limit.fileDataThreshold);
        limit.fileWifiThreshold = json.optLong("fileWifiThreshold", limit.fileWifiThreshold);
        config.trigger.size = json.optInt("fileTriggerSize", config.trigger.size);
        config.trigger.maxRetry = json.optInt("fileMaxRetry", config.trigger.maxRetry);
        JSONArray events = json.optJSONArray("events");
        // A missing or non-array events value leaves the event map as a new ModuleConfig starts
        // it.
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject e = events.optJSONObject(i);
            // Entries that aren't objects or lack an eventId are skipped without failing the whole
            // config.
            if (e == null || e.optString("eventId", "").isEmpty()) {
                continue;
            }
            ModuleConfig.EventConfig event = new ModuleConfig.EventConfig(e.optString("eventId"));
            event.enabled = e.optBoolean("enabled", event.enabled);
            event.eventType = e.optInt("eventType", event.eventType);
            event.eventVersion = e.optString("eventVersion", event.eventVersion);
            event.minVersion = e.optString("minVersion", event.minVersion);
            event.uploadDelay = e.optInt("uploadDelay", event.uploadDelay);
            event.delayHours = e.optInt("delayHours", event.delayHours);
            event.regularDelayHours = e.optInt("regularDelayHours", event.regularDelayHours);
            event.netType = e.optInt("netType", event.netType);
            event.netLimit = e.optInt("netLimit", event.netLimit);
            event.lowQuality = e.optBoolean("lowQuality", event.lowQuality);
            event.signDisabled = e.optBoolean("signDisabled", event.signDisabled);
            event.switchOn = e.optBoolean("switchOn", event.switchOn);
            event.desenConfig = e.optString("desenConfig", event.desenConfig);
            event.preParams = e.optString("preParams", event.preParams);
            event.traceRecord = e.optString("traceRecord", event.traceRecord);
            JSONArray names = e.optJSONArray("statusNames");
            for (int j = 0; names != null && j < names.length(); j++) {
                // Names are appended to the list a new EventConfig starts with, in array order.
                event.statusNames.add(names.optString(j));
            }
            // Events are keyed by id, so a later entry with a repeated eventId replaces the
            // earlier one.
            config.events.put(event.eventId, event);
        }
        return config;
    }
}
