/*
 * Holds one ad monitoring record as public string fields, each mapped by Gson to its JSON key
 * through @SerializedName. @Keep stops the build's code shrinker from removing or renaming the
 * class, which would break those key mappings.
 */
package com.quadedor.vv.ad.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AdsMonitorReportData {
    /**
     * The three response codes are strings to match the String responseType field, so compare them
     * with equals rather than ==.
     */
    public static final String AD_RESPONSE_FAILED = "0";//失败
    public static final String AD_RESPONSE_SUCCEED_DATA = "1";//成功
    public static final String AD_RESPONSE_SUCCEED_NO_DATA = "2";//成功，无数据
    @SerializedName("host_entrance")
    public String hostEntrance;//宿主
    @SerializedName("advertise_positionid_id")
    public String adPositionId;//adpositionId
    @SerializedName("reqid")
    public String reqId;//requestId
    @SerializedName("is_client_request")
    public String isClientRequestAd;//是否为客户端请求
    @SerializedName("positionid")
    public String adUuid;//positionid
    @SerializedName("response_type")
    public String responseType;//回包结果
    @SerializedName("adStyle")
    public String adStyle;//广告样式
    @SerializedName("is_double_column")
    public String isDoubleColumn;//是否为double column 流
    @SerializedName("is_native_business")
    public String isNativeAd;//是否为原生广告
    @SerializedName("file_flag")
    public String fileFlag;
    @SerializedName("token")
    public String token;
}
