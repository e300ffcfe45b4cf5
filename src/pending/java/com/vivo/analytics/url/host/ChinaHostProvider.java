/*
 * Supplies fixed host names for non-oversea builds, which UrlManager formats into https URLs. The
 * isDev flag, set once from EnvUtils.isDevEnv, switches every upload and monitor host to its dev
 * form, while the config host stays the same either way.
 */
package com.vivo.analytics.url.host;

import com.vivo.analytics.url.HostProvider;
import com.vivo.analytics.aopannotation.CN;

@CN
public final class ChinaHostProvider implements HostProvider {
    /**
     * Fixed for the provider's life; UrlManager's region check compares classes only, so it
     * ignores this flag.
     */
    private final boolean isDev;

    public ChinaHostProvider(boolean isDev) {
        this.isDev = isDev;
    }

    @Override
    public String getOrtHost() {
        if(!isDev) {
            return "ort-stsdk.domestic.example";
        } else {
            return "ort-newdev-stsdk.domestic.example";
        }
    }

    @Override
    public String getOnrtHost() {
        if(!isDev) {
            return "onrt-stsdk.domestic.example";
        } else {
            return "onrt-newdev-stsdk.domestic.example";
        }
    }

    @Override
    public String getMonitorHost() {
        if (!isDev) {
            return "monitor-stsdk.domestic.example";
        } else {
            return "monitor-newdev-stsdk.domestic.example";
        }
    }

    @Override
    public String getPrtHost() {
        if(!isDev) {
            return "prt-stsdk.domestic.example";
        } else {
            return "prt-newdev-stsdk.domestic.example";
        }
    }

    @Override
    public String getPnrtHost() {
        if(!isDev) {
            return "pnrt-stsdk.domestic.example";
        } else {
            return "pnrt-newdev-stsdk.domestic.example";
        }
    }

    @Override
    public String getConfigHost() {
        return "stsdk.domestic.example";
    }
}
