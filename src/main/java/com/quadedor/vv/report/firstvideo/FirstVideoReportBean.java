/*
 * Gson data bean for the first-video report, extending UgcAppExposeReportBean with cache, ad,
 * video, network, warm-up and player fields, each written under the JSON key in its
 * @SerializedName. Timestamps are longs, most flags are ints, and the map and info fields are
 * strings.
 */
package com.quadedor.vv.report.firstvideo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.report.inhouse.single.UgcAppExposeReportBean;

@Keep
public class FirstVideoReportBean extends UgcAppExposeReportBean {
    /*
     * 缓存开始的时间戳
     */
    @SerializedName("cache_start_ts")
    public long cacheStartTS;
    /*
     * 缓存结束的时间戳
     */
    @SerializedName("cache_end_ts")
    public long cacheEndTS;
    /*
     * 缓存失败的情况
     */
    @SerializedName("cache_fail")
    public int cacheFail;
    /*
     * 来源应用的版本号
     */
    @SerializedName("src_app_ver_code")
    public int srcAppVerCode;
    /*
     * 广告加载的时间戳
     */
    @SerializedName("ad_load_ts")
    public long adLoadTS;
    /*
     * 广告展示的时间戳
     */
    @SerializedName("ad_expose_ts")
    public long adExposeTS;
    /*
     * 视频开始播放的时间戳
     */
    @SerializedName("video_start_play_ts")
    public long videoStartPlayTS;
    /*
     * 视频展示的时间戳
     */
    @SerializedName("video_expose_ts")
    public long videoExposeTS;
    /*
     * 记录的时间差
     */
    @SerializedName("elapsed_time")
    public String elapsedTime;
    /*
     * 内容的ID
     */
    @SerializedName("content_id")
    public String contentID;
    /*
     * 缓存的映射
     */
    @SerializedName("cache_start_map")
    public String cacheMap;
    /*
     * 详细页的映射
     */
    @SerializedName("detail_start_map")
    public String detailMap;
    /**
     * Carries no description; as a long it defaults to 0 and is sent as 0 unless assigned.
     */
    @SerializedName("ad_onno_ts")
    public long adOnNoTS;
    /*
     * Wifi的信息
     */
    @SerializedName("wifi_info")
    public String wifiInfo;
    /*
     * Wifi数据是否可用
     */
    @SerializedName("wifi_enable")
    public int isWifiDataEnable;
    /*
     * 移动数据是否可用
     */
    @SerializedName("mobile_enable")
    public int isMobileDataEnable;
    /*
     * 视频不播放的情况
     */
    @SerializedName("un_play_case")
    public String unPlayCase;
    /*
     * 进入主页的类型
     */
    @SerializedName("into_main_type")
    public long intoMainType;
    /*
     * 预热的激活时间
     */
    @SerializedName("warmup_active_ts")
    public long warmupActiveTS;
    /*
     * 预热的配置开关
     */
    @SerializedName("warmup_config_open")
    public int warmupConfigOpen;
    /*
     * 预热的预下载开关
     */
    @SerializedName("warmup_pre_down_open")
    public int warmupPreDownOpen;
    /*
     * 播放器的初始化情况
     */
    @SerializedName("player_init")
    public int playerInit;
    /*
     * 打开时的缓存大小
     */
    @SerializedName("cache_size_when_open")
    public long cacheSizeWhenOpen;
}
