/*
 * Holds a splash image URL and an optional link URL for a report, written by Gson under snake_case
 * keys; the one-argument constructor leaves the link null.
 */
package com.quadedor.vv.online.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SplashReportBean {
    @SerializedName("splash_url")
    public String splashUrl;

    @SerializedName("splash_link_url")
    public String splashLinkUrl;

    public SplashReportBean(String splashUrl) {
        this.splashUrl = splashUrl;
    }

    public SplashReportBean(String splashUrl, String splashLinkUrl) {
        this.splashUrl = splashUrl;
        this.splashLinkUrl = splashLinkUrl;
    }
}
