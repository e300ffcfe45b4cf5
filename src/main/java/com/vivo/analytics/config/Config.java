/*
 * Keeps every tracker option in one string-keyed map, filled by BuilderImpl's setters. Readers
 * fall back to a fixed default when a key is missing or holds the wrong type, which is what lets
 * merge overlay partial configs. Per-appId urls live under the kind key plus "@" and the appId,
 * beside the kind's shared url.
 */
package com.vivo.analytics.config;

import com.vivo.analytics.PublicApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracker options. A config holds only the options its builder set, so configs sent one option at
 * a time add up: merge lays a newer config over an older one. Urls set with an appId hold for that
 * appId only.
 */
@PublicApi
public class Config {
    /**
     * Key names in the options map; the four url keys are public so callers can pass them to
     * getUrl as the kind.
     */
    static final String CUSTOM_PACKAGE_NAME = "customPackageName";
    static final String ID_TRANSFORM = "idTransform";
    static final String ONLY_WIFI_REPORT = "onlyWifiReport";
    static final String USE_SESSION_TICKETS = "useSessionTickets";
    static final String IMD_MERGE_REPORT = "imdMergeReport";
    static final String DEFAULT_IDENTIFIERS = "defaultIdentifiers";
    static final String IDENTIFIERS = "identifiers";
    static final String OVERSEA_IDENTIFIERS = "overseaIdentifiers";
    static final String ENCRYPT = "encrypt";
    static final String SHARED_REPORT = "sharedReport";
    static final String REPORT_WHEN_NET_CHANGE = "reportWhenNetChange";
    static final String REPORT = "report";
    static final String REPORT_WHEN_LOW_POWER = "reportWhenLowPower";
    static final String REPORT_WHEN_SAVE_POWER = "reportWhenSavePower";
    static final String REPORT_WHEN_SCREEN_OFF = "reportWhenScreenOff";
    static final String LOW_POWER_THRESHOLD = "lowPowerThreshold";
    public static final String SINGLE_DELAY_URL = "singleDelayUrl";
    public static final String SINGLE_IMD_URL = "singleImdUrl";
    public static final String TRACE_DELAY_URL = "traceDelayUrl";
    public static final String TRACE_IMD_URL = "traceImdUrl";

    /**
     * Only keys a builder set are present; a missing key is what lets the readers supply defaults
     * and merge keep older values.
     */
    private final Map<String, Object> options;

    protected Config(BuilderImpl builder) {
        // The builder's map is copied, so later builder calls do not reach this config.
        options = new HashMap<>(builder.options);
    }

    /**
     * The new builder starts from a copy of these options, so changing a few and building leaves
     * this config as it is.
     */
    public BuilderImpl newBuilder() {
        return new BuilderImpl(this);
    }

    /**
     * A new config with this config's options, and over them those that newer holds.
     */
    public Config merge(Config newer) {
        // Entries from newer replace same-key entries and keys only this config has are kept; e.g.
        // {report=false, encrypt=true} merged with {report=true} gives {report=true,
        // encrypt=true}. A null newer yields a copy, and the result is a plain Config even when
        // this is a GlobalConfig.
        BuilderImpl builder = new BuilderImpl(this);
        if (newer != null) {
            builder.options.putAll(newer.options);
        }
        return builder.build();
    }

    /**
     * A value of another type, such as a String under a boolean key, reads as the default rather
     * than throwing.
     */
    private boolean getBoolean(String key, boolean defaultValue) {
        Object value = options.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    private int getInt(String key, int defaultValue) {
        Object value = options.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    /**
     * Unlike the boolean and int readers this has no type check, and gives null when unset.
     */
    public String getCustomPackageName() {
        return (String) options.get(CUSTOM_PACKAGE_NAME);
    }

    public boolean isIdTransformEnable() {
        return getBoolean(ID_TRANSFORM, false);
    }

    public boolean isOnlyWifiReport() {
        return getBoolean(ONLY_WIFI_REPORT, false);
    }

    public boolean isImdMergeReportEnable() {
        return getBoolean(IMD_MERGE_REPORT, false);
    }

    /**
     * Defaults to true, unlike most boolean options here, so this reads true unless a builder
     * stored false.
     */
    public boolean isDefaultIdentifiersEnable() {
        return getBoolean(DEFAULT_IDENTIFIERS, true);
    }

    public int getIdentifiers() {
        return getInt(IDENTIFIERS, 0);
    }

    public boolean isEncryptEnable() {
        return getBoolean(ENCRYPT, false);
    }

    public boolean isSharedReport() {
        return getBoolean(SHARED_REPORT, false);
    }

    public boolean isReportEnable() {
        return getBoolean(REPORT, true);
    }

    /**
     * The url set for this kind of report (SINGLE_IMD_URL ...) and appId, else the one set for
     * every appId; null when none is set.
     */
    public String getUrl(String kind, String appId) {
        // The appId key is tried first; e.g. with singleImdUrl set to u and singleImdUrl@a1 to v,
        // getUrl(SINGLE_IMD_URL, "a1") gives v and any other appId gives u. A null appId looks up
        // "singleImdUrl@null", the key a null appId is set under.
        Object url = options.get(kind + "@" + appId);
        // A url key stored with a null value counts as absent, so the shared url is used.
        return url != null ? (String) url : (String) options.get(kind);
    }

    @Override
    public String toString() {
        // Prints the class name followed by the map, e.g. Config{report=true}; HashMap order is
        // not fixed.
        return getClass().getSimpleName() + options;
    }

    /**
     * The setters every config builder shares; each returns this builder so calls chain.
     */
    @PublicApi
    public static class BuilderImpl {
        /**
         * Package-private so Config's constructor and merge can read and overlay it directly.
         */
        final Map<String, Object> options = new HashMap<>();

        public BuilderImpl() {
        }

        public BuilderImpl(Config config) {
            options.putAll(config.options);
        }

        /**
         * Every setter goes through here; a later call with the same key replaces the earlier
         * value.
         */
        BuilderImpl set(String key, Object value) {
            options.put(key, value);
            return this;
        }

        public Config build() {
            return new Config(this);
        }

        public BuilderImpl setCustomPackageName(String pkgName) {
            return set(CUSTOM_PACKAGE_NAME, pkgName);
        }

        public BuilderImpl setIdTransformEnable(boolean enable) {
            return set(ID_TRANSFORM, enable);
        }

        public BuilderImpl setOnlyWifiReport(boolean onlyWifiReport) {
            return set(ONLY_WIFI_REPORT, onlyWifiReport);
        }

        public BuilderImpl setUseSessionTickets(boolean useSessionTickets) {
            return set(USE_SESSION_TICKETS, useSessionTickets);
        }

        public BuilderImpl setImdMergeReportEnable(boolean enable) {
            return set(IMD_MERGE_REPORT, enable);
        }

        public BuilderImpl setDefaultIdentifiersEnable(boolean enable) {
            return set(DEFAULT_IDENTIFIERS, enable);
        }

        public BuilderImpl setIdentifiers(int identifiers) {
            return set(IDENTIFIERS, identifiers);
        }

        public BuilderImpl setOverseaIdentifiers(int identifiers) {
            return set(OVERSEA_IDENTIFIERS, identifiers);
        }

        public BuilderImpl setEncryptEnable(boolean encryptEnable) {
            return set(ENCRYPT, encryptEnable);
        }

        public BuilderImpl setSharedReport(boolean sharedReport) {
            return set(SHARED_REPORT, sharedReport);
        }

        public BuilderImpl setReportEnableWhenNetWorkChange(boolean enable) {
            return set(REPORT_WHEN_NET_CHANGE, enable);
        }

        public BuilderImpl setReportEnable(boolean enable) {
            return set(REPORT, enable);
        }

        public BuilderImpl setReportEnableWhenLowPower(boolean enable) {
            return set(REPORT_WHEN_LOW_POWER, enable);
        }

        public BuilderImpl setReportEnableWhenSavePower(boolean enable) {
            return set(REPORT_WHEN_SAVE_POWER, enable);
        }

        public BuilderImpl setReportEnableWhenScreenOff(boolean enable) {
            return set(REPORT_WHEN_SCREEN_OFF, enable);
        }

        public BuilderImpl setLowPowerThreshold(int threshold) {
            return set(LOW_POWER_THRESHOLD, threshold);
        }

        public BuilderImpl setSingleDelayUrl(String delayUrl) {
            return set(SINGLE_DELAY_URL, delayUrl);
        }

        public BuilderImpl setSingleImdUrl(String imdUrl) {
            return set(SINGLE_IMD_URL, imdUrl);
        }

        public BuilderImpl setTraceDelayUrl(String delayUrl) {
            return set(TRACE_DELAY_URL, delayUrl);
        }

        public BuilderImpl setTraceImdUrl(String imdUrl) {
            return set(TRACE_IMD_URL, imdUrl);
        }

        /**
         * The appId forms store under the kind + "@" + appId key, which getUrl checks before the
         * shared key.
         */
        public BuilderImpl setSingleDelayUrl(String appId, String delayUrl) {
            return set(SINGLE_DELAY_URL + "@" + appId, delayUrl);
        }

        public BuilderImpl setSingleImdUrl(String appId, String imdUrl) {
            return set(SINGLE_IMD_URL + "@" + appId, imdUrl);
        }

        public BuilderImpl setTraceDelayUrl(String appId, String delayUrl) {
            return set(TRACE_DELAY_URL + "@" + appId, delayUrl);
        }

        public BuilderImpl setTraceImdUrl(String appId, String imdUrl) {
            return set(TRACE_IMD_URL + "@" + appId, imdUrl);
        }
    }

    /**
     * The plain config builder (the deprecated setConfig forms take its configs).
     */
    @PublicApi
    public static final class Builder extends BuilderImpl {
        /**
         * Only these four setters return Builder; any other inherited setter returns BuilderImpl,
         * and build gives a plain Config.
         */
        @Override
        public Builder setCustomPackageName(String pkgName) {
            return (Builder) super.setCustomPackageName(pkgName);
        }

        @Override
        public Builder setIdentifiers(int identifiers) {
            return (Builder) super.setIdentifiers(identifiers);
        }

        @Override
        public Builder setSharedReport(boolean sharedReport) {
            return (Builder) super.setSharedReport(sharedReport);
        }

        @Override
        public Builder setImdMergeReportEnable(boolean enable) {
            return (Builder) super.setImdMergeReportEnable(enable);
        }
    }
}
