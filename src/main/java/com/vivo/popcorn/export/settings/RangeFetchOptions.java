/*
 * Mutable, chainable options for range downloads. Timeouts come from an attached RangeFetchConfig
 * only when usesRangeFetcher is true, and otherwise from fields set through setTimeouts. Block
 * size comes from the config whenever one is attached. The remaining flags are stored and read
 * back unchanged.
 */
package com.vivo.popcorn.export.settings;

/**
 * Range 下载相关参数。
 */
public class RangeFetchOptions {
    private boolean sequential;

    private int threadCount;

    private long readTimeoutMs;

    private long connectTimeoutMs;

    private int maxRetries;

    private boolean autoResume;

    private String tag;

    private boolean fetchOnDemand;

    private boolean lowLatency;

    private boolean rangeEnabled;

    private boolean strictRange;

    private boolean fallbackEnabled;

    /**
     * Null by default, so timeouts use the local fields and block size uses the 256 KiB fallback.
     */
    private RangeFetchConfig config;

    public long getConnectTimeout() {
        // A config that exists but has useRangeFetcher false still leaves timeouts on
        // connectTimeoutMs. That field is 0 until setTimeouts gives it a positive value.
        if (usesRangeFetcher()) {
            return config.connTimeout();
        } else {
            return connectTimeoutMs;
        }
    }

    public boolean isRangeEnabled() {
        return rangeEnabled;
    }

    public RangeFetchOptions setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
        return this;
    }

    public RangeFetchOptions setFetchOnDemand(boolean fetchOnDemand) {
        this.fetchOnDemand = fetchOnDemand;
        return this;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public RangeFetchOptions setSequential(boolean sequential) {
        this.sequential = sequential;
        return this;
    }

    public RangeFetchOptions setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public int getBlockSize() {
        // Unlike the timeouts, this ignores useRangeFetcher; 256*1024 = 262,144 matches
        // RangeFetchConfig's default block size.
        return config != null ? config.getDownloadBlockSize() : 256 * 1024;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public RangeFetchOptions setLowLatency(boolean lowLatency) {
        this.lowLatency = lowLatency;
        return this;
    }

    public RangeFetchOptions setStrictRange(boolean strictRange) {
        this.strictRange = strictRange;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public RangeFetchOptions setFallbackEnabled(boolean fallbackEnabled) {
        this.fallbackEnabled = fallbackEnabled;
        return this;
    }

    public RangeFetchOptions setTimeouts(long readTimeout, long connectTimeout) {
        // Values of 0 or below leave the current setting as is; for example, setTimeouts(5000, 0)
        // changes only the read timeout.
        if (readTimeout > 0) {
            this.readTimeoutMs = readTimeout;
        }
        if (connectTimeout > 0) {
            this.connectTimeoutMs = connectTimeout;
        }
        return this;
    }

    public RangeFetchOptions setRangeEnabled(boolean rangeEnabled) {
        this.rangeEnabled = rangeEnabled;
        return this;
    }

    public RangeFetchOptions setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public RangeFetchOptions setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public RangeFetchOptions setConfig(RangeFetchConfig config) {
        this.config = config;
        return this;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public boolean isFetchOnDemand() {
        return fetchOnDemand;
    }

    public boolean isLowLatency() {
        return lowLatency;
    }

    public long getReadTimeout() {
        if (usesRangeFetcher()) {
            return config.readTimeOut();
        } else {
            return readTimeoutMs;
        }
    }

    /**
     * False when no config is attached.
     */
    public boolean usesRangeFetcher() {
        return config != null && config.useRangeFetcher();
    }
}
