/*
 * Builds coupon report beans from an AdsItem and sends them at once through
 * AdRenderExportInstance, with one event for exposure and one for click; a null item sends
 * nothing.
 */
package com.quadedor.vv.ad.view.coupon;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.model.AdsItem;

public abstract class AdCouponReporter {

    public static void reportExposure(AdsItem item, boolean isFromCard) {
        if (item == null) {
            return;
        }
        KxkAdCouponReportBean reportBean = new KxkAdCouponReportBean();
        reportBean.token = item.token;
        reportBean.advertisePositionId = item.positionId;
        reportBean.couponType = item.couponType;
        reportBean.couponThrehold = item.couponThrehold;
        reportBean.couponAmount = item.couponAmount;
        reportBean.isFromCard = isFromCard ? 1 : 0;
        AdRenderExportInstance.getInstance().onTraceImmediateEvent("004|227|01|203", reportBean);
    }

    /**
     * Click events fill only the token and position id, so the bean's coupon fields and isFromCard
     * keep their default values.
     */
    public static void reportClick(AdsItem item) {
        if (item == null) {
            return;
        }
        KxkAdCouponReportBean reportBean = new KxkAdCouponReportBean();
        reportBean.token = item.token;
        reportBean.advertisePositionId = item.positionId;
        AdRenderExportInstance.getInstance().onTraceImmediateEvent("004|227|02|203", reportBean);
    }
}
