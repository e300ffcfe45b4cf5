/*
 * Carries one double-column card's expose fields, used both as a Gson-serialized entry in the
 * exposure JSON and as the analytics payload read from getExposeAppData.
 */
package com.quadedor.vv.small.doublecolumn.report;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.report.exposeitem.BaseExposeItem;
import com.vivo.expose.model.ExposeAppData;

@Keep
public class UgcSdkDoubleColumnExposeReportItem extends BaseExposeItem {

    /**
     * 内容ID
     */
    @SerializedName("content_id")
    public String contentId;

    /**
     * 业务请求ID
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * 内容杂志化类型标识
     */
    @SerializedName("content_type_magazine")
    public String contentTypeMagazine;

    /**
     * 算法标识
     */
    @SerializedName("alg_id")
    public String algId;

    /**
     * 进入场景唯一标识
     */
    @SerializedName("host_entrance")
    public String hostEntrance;

    /**
     * 来源标识
     */
    @SerializedName("host_source")
    public String hostSource;

    /**
     * 卡片尺寸信息
     * <p>
     * 格式：coverWidth=..,coverHeight=..,rootWidth=..,rootHeight=..
     */
    @SerializedName("card_size")
    public String cardSize;

    /**
     * 封面宽度像素值
     */
    @SerializedName("cover_width")
    public String coverWidth;

    /**
     * 封面高度像素值
     */
    @SerializedName("cover_height")
    public String coverHeight;

    /**
     * 根布局宽度像素值
     */
    @SerializedName("root_width")
    public String rootWidth;

    /**
     * 根布局高度像素值
     */
    @SerializedName("root_height")
    public String rootHeight;

    /**
     * count and dur are serialized by Gson, but unlike the other fields they are not put into the
     * analytics below, and no code in this package assigns them.
     */
    @SerializedName("count")
    public String count;

    /**
     * 视频曝光时长
     */
    @SerializedName("dur")
    public String dur;

    @NonNull
    @Override
    public ExposeAppData getExposeAppData() {
        ExposeAppData exposeAppData = super.getExposeAppData();
        exposeAppData.setDebugDescribe("曝光log");
        exposeAppData.putAnalytics("content_id", contentId);
        exposeAppData.putAnalytics("request_id", requestId);
        exposeAppData.putAnalytics("content_type_magazine", contentTypeMagazine);
        exposeAppData.putAnalytics("alg_id", algId);
        exposeAppData.putAnalytics("host_entrance", hostEntrance);
        exposeAppData.putAnalytics("host_source", hostSource);
        exposeAppData.putAnalytics("card_size", cardSize);
        exposeAppData.putAnalytics("cover_width", coverWidth);
        exposeAppData.putAnalytics("cover_height", coverHeight);
        exposeAppData.putAnalytics("root_width", rootWidth);
        exposeAppData.putAnalytics("root_height", rootHeight);
        return exposeAppData;
    }
}
