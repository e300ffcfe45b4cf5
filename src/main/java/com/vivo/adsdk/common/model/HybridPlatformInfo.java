/*
 * A mutable holder of four version values, written through its setters and read through its
 * getters. Nothing here reads the platform itself, so each field stays 0 or null until it is set.
 */
package com.vivo.adsdk.common.model;

/**
 * The versions of the installed quick-app platform: its package's version and the platform
 * version its meta-data declares.
 */
public class HybridPlatformInfo {
    private int pkgVersionCode;
    private String pkgVersionName;
    /**
     * The platform version pair is kept apart from the package version pair, and nothing here ties
     * the two codes together.
     */
    private int platformVersionCode;
    private String platformVersionName;

    public int getPkgVersionCode() {
        return pkgVersionCode;
    }

    public void setPkgVersionCode(int pkgVersionCode) {
        this.pkgVersionCode = pkgVersionCode;
    }

    public String getPkgVersionName() {
        return pkgVersionName;
    }

    public void setPkgVersionName(String pkgVersionName) {
        this.pkgVersionName = pkgVersionName;
    }

    public int getPlatformVersionCode() {
        return platformVersionCode;
    }

    public void setPlatformVersionCode(int platformVersionCode) {
        this.platformVersionCode = platformVersionCode;
    }

    public String getPlatformVersionName() {
        return platformVersionName;
    }

    public void setPlatformVersionName(String platformVersionName) {
        this.platformVersionName = platformVersionName;
    }
}
