/*
 * Singleton exposing a public domain string, read once from stored preferences when the class
 * initializes and empty when nothing is stored.
 */
package com.quadedor.vv.commonconfig.onlineswitch;

import com.quadedor.vv.baselibrary.utils.SpUtils;

public final class SdkDomainConfig {
    private static final SdkDomainConfig instance = new SdkDomainConfig();
    public String domain;

    private SdkDomainConfig() {
        this.domain = SpUtils.getString("ks.sdk.domain.v2", "");
    }

    public static SdkDomainConfig getInstance() {
        return instance;
    }
}
