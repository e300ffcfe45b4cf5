/*
 * Groups the settings of one proxy cache keyed by cacheKey: a ProxyCacheConfig named after that
 * key, range-fetch options, HTTP settings and per-host SourceSettings. Host entries live in a
 * ConcurrentHashMap, and a lookup falls back to the "*" entry when a host has none of its own.
 */
package com.vivo.popcorn.export.settings;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ProxyCache 的运行参数集合。
 */
public class ProxySettings {
    private ProxyCacheConfig cacheConfig;

    private RangeFetchOptions rangeOptions;

    private final HttpSettings http = new HttpSettings();

    private String cacheKey;

    private Map<String, SourceSettings> hostSettings;

    public ProxyCacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public SourceSettings findHostSettings(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        SourceSettings settings = hostSettings.get(host);
        // For example, with only a "*" entry stored, any non-empty host gets that entry; with
        // neither entry present, the result is null.
        return settings != null ? settings : hostSettings.get("*");
    }

    public void putHostSettings(String host, SourceSettings settings) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // Passing null means remove, which also keeps null values out of the ConcurrentHashMap,
        // since it rejects them.
        if (settings == null) {
            hostSettings.remove(host);
        } else {
            // An entry is stored only under its own host, so a wildcard needs a SourceSettings
            // created with host "*"; a mismatch is dropped without notice.
            if (!TextUtils.equals(host, settings.getHost())) {
                return;
            }
            hostSettings.put(host, settings);
        }
    }

    public ProxySettings(String cacheKey) {
        this.cacheKey = cacheKey;
        this.rangeOptions = new RangeFetchOptions();
        this.cacheConfig = new ProxyCacheConfig(cacheKey);
        this.hostSettings = new ConcurrentHashMap<>();
    }

    public RangeFetchOptions getRangeOptions() {
        return rangeOptions;
    }

    public HttpSettings http() {
        return http;
    }
}
