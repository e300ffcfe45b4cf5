package com.vivo.vcodeimpl.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One analytics module's report settings: whether it reports, where to (delayed and immediate
 * urls), its version, the store and upload limits, the file upload trigger and each event's
 * settings. The stores and reports of the SDK read the same values under the names of their own
 * versions (base/report config, limit/common config/settings), so each group answers to all of
 * them. ReportSwitchUtil turns it to and from JSON.
 */
public class ModuleConfig {
    private final String moduleId;
    boolean enabled = true;
    final ReportConfig reportConfig = new ReportConfig();
    final LimitConfig limitConfig = new LimitConfig();
    final Trigger trigger = new Trigger();
    final Map<String, EventConfig> events = new HashMap<>();

    public ModuleConfig(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ReportConfig getBaseConfig() {
        return reportConfig;
    }

    public ReportConfig getReportConfig() {
        return reportConfig;
    }

    public LimitConfig getLimitConfig() {
        return limitConfig;
    }

    public LimitConfig getCommonConfig() {
        return limitConfig;
    }

    public LimitConfig getSettings() {
        return limitConfig;
    }

    public Trigger getTrigger() {
        return trigger;
    }

    /** The event's settings, or null for an event the module does not report. */
    public EventConfig getEventConfig(String eventId) {
        return eventId == null ? null : events.get(eventId);
    }

    /** Where and when the module's events are reported. */
    public static class ReportConfig {
        String delayUrl = "";
        String immediateUrl = "";
        String version = "";
        int triggerSize = 50;
        long delayUploadTime = 30 * 60 * 1000L;

        public String getDelayUrl() {
            return delayUrl;
        }

        public String getDelayDomain() {
            return delayUrl;
        }

        public String getImmediateUrl() {
            return immediateUrl;
        }

        public String getImmediateDomain() {
            return immediateUrl;
        }

        public String getModuleVersion() {
            return version;
        }

        public String getVersion() {
            return version;
        }

        public int getTriggerSize() {
            return triggerSize;
        }
    }

    /** How many events the module stores, and how many go in one upload. */
    public static class LimitConfig {
        int maxCount = 5000;
        int uploadCount = 100;
        int frequent = 500;
        long dataThreshold = 10L * 1024 * 1024;
        long wifiThreshold = 50L * 1024 * 1024;
        long fileDataThreshold = 5L * 1024 * 1024;
        long fileWifiThreshold = 30L * 1024 * 1024;

        public int getMaxCount() {
            return maxCount;
        }

        public int getMaxStoreCount() {
            return maxCount;
        }

        public int getMaxRecordCount() {
            return maxCount;
        }

        public int getUploadCount() {
            return uploadCount;
        }

        public int getReportCount() {
            return uploadCount;
        }

        public int getUploadBatchSize() {
            return uploadCount;
        }
    }

    /** When stored files are uploaded: at how many, with how many tries each. */
    public static class Trigger {
        int size = 10;
        int maxRetry = 3;

        public int getSize() {
            return size;
        }

        public int getMaxRetry() {
            return maxRetry;
        }
    }

    /** One event's settings. */
    public static class EventConfig {
        final String eventId;
        boolean enabled = true;
        int eventType;
        String eventVersion = "";
        String minVersion = "";
        /** 0: storing it triggers an upload; above 0: it waits for the delayed batch. */
        int uploadDelay;
        int delayHours;
        int regularDelayHours;
        /** 0: any network; 1: Wi-Fi only. */
        int netType;
        int netLimit;
        boolean lowQuality;
        boolean signDisabled;
        boolean switchOn = true;
        String desenConfig = "";
        String preParams = "0";
        String traceRecord = "0";
        final List<String> statusNames = new ArrayList<>();

        public EventConfig(String eventId) {
            this.eventId = eventId;
        }

        public String getEventId() {
            return eventId;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getEventType() {
            return eventType;
        }

        public String getEventVersion() {
            return eventVersion;
        }

        public String getMinVersion() {
            return minVersion;
        }

        public int getReportType() {
            return uploadDelay;
        }

        public int getUploadMode() {
            return uploadDelay;
        }

        public int getUploadDelay() {
            return uploadDelay;
        }

        public int getDelayHours() {
            return delayHours;
        }

        public int getRegularDelayHours() {
            return regularDelayHours;
        }

        public int getNetType() {
            return netType;
        }

        public int getNetLimit() {
            return netLimit;
        }

        public boolean isLowQuality() {
            return lowQuality;
        }

        public boolean isSignDisabled() {
            return signDisabled;
        }

        public String getDesenConfig() {
            return desenConfig;
        }

        /** "1" when the event's pierce parameters are sent. */
        public String isPreParamsEnabled() {
            return preParams;
        }

        /** "1" when the event's trace is recorded. */
        public String isTraceRecordEnabled() {
            return traceRecord;
        }

        public List<String> getStatusNames() {
            return Collections.unmodifiableList(statusNames);
        }
    }
}
