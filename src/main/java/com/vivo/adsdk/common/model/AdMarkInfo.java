/*
 * Two mutable flags for one showing of an ad.
 */
package com.vivo.adsdk.common.model;

import java.io.Serializable;

/**
 * 广告在本次展示中的标记：是否已曝光、是否已上报不感兴趣。
 */
public class AdMarkInfo implements Serializable {
    /**
     * Both flags start false until their setters are called.
     */
    private boolean exposured;
    private boolean reportDislike;

    public boolean getExposured() {
        return exposured;
    }

    public void setExposured(boolean exposured) {
        this.exposured = exposured;
    }

    public boolean getReportDislike() {
        return reportDislike;
    }

    public void setReportDislike(boolean reportDislike) {
        this.reportDislike = reportDislike;
    }
}
