/*
 * Returns fixed host names for oversea builds flagged by Gdpr.isIndiaProduct; UrlManager formats
 * each host into an https upload, monitor or config URL. The class holds no state.
 */
package com.vivo.analytics.url.host;

import com.vivo.analytics.url.HostProvider;
import com.vivo.analytics.aopannotation.IN;

@IN
public final class IndiaHostProvider implements HostProvider {
    @Override
    public String getOrtHost() {
        return "in-ort-stsdk.intl.example";
    }

    @Override
    public String getOnrtHost() {
        return "in-onrt-stsdk.intl.example";
    }

    @Override
    public String getMonitorHost() {
        return "in-monitor-stsdk.intl.example";
    }

    @Override
    public String getPrtHost() {
        return "in-prt-stsdk.intl.example";
    }

    @Override
    public String getPnrtHost() {
        return "in-pnrt-stsdk.intl.example";
    }

    @Override
    public String getConfigHost() {
        return "stsdk-config.intl.example";
    }
}
