/*
 * Per-host source settings, matched by host in ProxySettings. KeepAliveSwitch uses sourceType as
 * its attempt limit and ttl as the timed wait on its gate.
 */
package com.vivo.popcorn.export.settings;

public class SourceSettings {
    private long ttl = 0;

    private int sourceType;

    private int blockSize = 500 * 1024;

    private String host;

    public String getHost() {
        return host;
    }

    /**
     * Both values stay 0 until configured, which leaves KeepAliveSwitch with no attempts allowed.
     */
    public SourceSettings configure(int sourceType, long ttl) {
        this.sourceType = sourceType;
        this.ttl = ttl;
        return this;
    }

    public SourceSettings(String host) {
        this.host = host;
    }

    public long getTtl() {
        return ttl;
    }

    public int getSourceType() {
        return sourceType;
    }
}
