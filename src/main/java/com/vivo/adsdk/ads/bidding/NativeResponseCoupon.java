/*
 * A read-only view of a native ad's product, coupon and live-room details. Typed getters expose
 * single fields, while getCoupon, getLiveRoom and getProduct return the grouped data as JSON
 * objects.
 */
package com.vivo.adsdk.ads.bidding;

import java.util.List;

import org.json.JSONObject;

public interface NativeResponseCoupon {
    public abstract String getCommodityCategory();

    String getCommodityName();

    int getCommodityEffectiveMinPrice();

    int getCommodityRegularPrice();

    int getCommoditySellNum();

    List<String> getCommodityImgList();

    boolean hasCoupon();

    int getCouponAmount();

    int getCouponType();

    String getCouponStartTime();

    String getCouponExpireTime();

    String getCouponThreshold();

    String getLiveAuthorNickName();

    int getLiveAuthorFollowerCount();

    int getLiveWatchCount();

    String getLiveAvatarUrl();

    int getLiveRoomWatchCount();

    JSONObject getCoupon();

    JSONObject getLiveRoom();

    JSONObject getProduct();
}
