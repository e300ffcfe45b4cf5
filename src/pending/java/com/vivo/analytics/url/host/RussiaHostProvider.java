/*
 * Returns fixed host names that UrlManager uses when an oversea, non-India build runs where
 * DeviceInfo2.isRussia is true; each host goes into an https upload, monitor or config URL format.
 * The class holds no state.
 */
package com.vivo.analytics.url.host;

import com.vivo.analytics.url.HostProvider;
import com.vivo.analytics.aopannotation.RU;

@RU
public final class RussiaHostProvider implements HostProvider {
    @Override
    public String getOrtHost() {
        return "ru-comort-stsdk.intl.example";
    }

    @Override
    public String getOnrtHost() {
        return "ru-comonrt-stsdk.intl.example";
    }

    @Override
    public String getMonitorHost() {
        return "ru-commonitor-stsdk.intl.example";
    }

    @Override
    public String getPrtHost() {
        return "ru-comprt-stsdk.intl.example";
    }

    @Override
    public String getPnrtHost() {
        return "ru-compnrt-stsdk.intl.example";
    }

    @Override
    public String getConfigHost() {
        return "ru-exstsdk.intl.example";
    }
}
