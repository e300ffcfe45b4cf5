package com.quadedor.vv.ad.lightInteraction;

/**
 * The light-interaction ad's exposure and click report: the ad it is about.
 */
public class KxkAdLightInteractionReportBean {
    public String adUuid;
}
