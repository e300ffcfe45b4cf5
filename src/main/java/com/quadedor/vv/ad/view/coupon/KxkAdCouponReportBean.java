package com.quadedor.vv.ad.view.coupon;

/**
 * The coupon ad's exposure and click report: the ad, its position and, for an exposure, the
 * coupon shown and whether it showed on the card.
 */
public class KxkAdCouponReportBean {
    public String token;
    public String advertisePositionId;
    public int couponType;
    public String couponThrehold;
    public int couponAmount;
    public int isFromCard;
}
