/*
 * Returns fixed host names for oversea builds that are not India products and run on a device not
 * reporting Russia; UrlManager turns each host into an https URL. The class holds no state.
 */
package com.vivo.analytics.url.host;

import com.vivo.analytics.url.HostProvider;
import com.vivo.analytics.aopannotation.Other;

@Other
public final class OverseasHostProvider implements HostProvider {
    @Override
    public String getOrtHost() {
        return "asia-comort-stsdk.intl.example";
    }

    @Override
    public String getOnrtHost() {
        return "asia-comonrt-stsdk.intl.example";
    }

    @Override
    public String getMonitorHost() {
        return "asia-commonitor-stsdk.intl.example";
    }

    @Override
    public String getPrtHost() {
        return "asia-comprt-stsdk.intl.example";
    }

    @Override
    public String getPnrtHost() {
        return "asia-compnrt-stsdk.intl.example";
    }

    @Override
    public String getConfigHost() {
        return "asia-exstsdk.intl.example";
    }
}
