/*
 * Report record for one ad event. Gson maps each field to the JSON key in its SerializedName
 * annotation, for example advertisePositionId to advertise_positionid_id.
 */
package com.quadedor.vv.ad.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcSdkAdsReportBean {
    @SerializedName("advertise_positionid_id")
    public String advertisePositionId;
    @SerializedName("token")
    public String token;
    @SerializedName("ad_type")
    public int adType;
    @SerializedName("advertising_hot_spots")
    public int clickType;
    @SerializedName("expose_type")
    public int exposeType; // 1 adSdk曝光 0 应用自身曝光
    @SerializedName("has_coupon")
    public int haseCoupon;
    @SerializedName("advertise_id")
    public String advertiseId;
    @SerializedName("adStyle")
    public int adStyle;
    @SerializedName("materialids_id")
    public String materialId;
    @SerializedName("host_entrance")
    public String hostEntrance;

    /**
     * With no SerializedName here, Gson uses the field name fileFlag itself as the JSON key.
     */
    public int fileFlag;
}
