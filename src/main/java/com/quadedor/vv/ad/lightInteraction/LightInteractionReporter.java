/*
 * Sends immediate trace events for light-interaction ads through the shared
 * AdRenderExportInstance, using one event id for exposure and another for click. Each event
 * carries only the ad's uuid, which stays null when no item is given.
 */
package com.quadedor.vv.ad.lightInteraction;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.model.AdsItem;

public abstract class LightInteractionReporter {

    public static void reportExposure(AdsItem item) {
        KxkAdLightInteractionReportBean bean = new KxkAdLightInteractionReportBean();
        bean.adUuid = item == null ? null : item.adUuid;
        AdRenderExportInstance.getInstance().onTraceImmediateEvent(
                "004|224|01|203", bean);
    }

    /**
     * Called by LightInteractionMessageHelper.show when the page is displayed.
     */
    public static void reportClick(AdsItem item) {
        KxkAdLightInteractionReportBean bean = new KxkAdLightInteractionReportBean();
        bean.adUuid = item == null ? null : item.adUuid;
        AdRenderExportInstance.getInstance().onTraceImmediateEvent(
                "004|224|02|203", bean);
    }

}
