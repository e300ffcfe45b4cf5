/*
 * Request body for ad material, marked @Keep so its field names survive shrinking. Callers fill
 * the public fields, and a few defaults are set when the object is built.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.config.ExportAdConfig;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;

import java.util.List;

@Keep
public class AdMaterialRequest {
    /**
     * Starts at 1, as does oStatus, so a new request accepts oStatus and asks for ads unless a
     * caller clears them.
     */
    public int isOStatusMediaOpen = 1; //媒体设置是否接受oStatus。0：不接受 1：接受。

    /**
     * Wrapper fields such as this Integer stay null when unset, unlike the int fields, which
     * always hold a value.
     */
    public Integer adScene;
    public String appId;
    public String manufacturer; //手机厂商
    public int oStatus = 1; //浏览内容是否拉取广告 (0,:不拉取 1:拉取)
    /**
     * Computed by UserAgentUtils when each instance is created, not when the request is sent.
     */
    public String ua = UserAgentUtils.getUserAgent();//设备信息
    public String cpid;
    public String location; //定位
    public String wpId;
    public String resolution; //分辨率
    public String parameterJson; //投放请求参数
    public String biddingJson; //竞价信息
    public String sessionId;
    public String originalFeedsFrom;
    public String sourceAppend; //额外字段

    public ExportAdConfig adConfig;
    public Long firstAccessTime;
    public int dldStyle;
    public String appstoreSecurityCode;
    public int pushScene;
    public Integer autoSlideUp;
    public String quickAppPVersionName;
    public Integer quickAppPVersion;
    public Integer recommendType;
    public Integer lockStatus; //手机是否锁屏（0：未锁屏 1：锁屏）
    public Long sessionBrowserTimeTotal; //当前视频浏览session总时长
    public Integer sessionBrowserLongTotal; //当前视频浏览session长视频总数
    public Integer sessionBrowserShortTotal; //当前视频浏览session短视频总数
    //展示平台是否支持可玩点击
    public Integer supportPlayable;
    public Integer enterDetailPageType;

    public Integer supportNewDislike;

    //游戏中心版本号
    public Integer gameCenterVersion;

    //全部的广告
    public List<Integer> normalAds;
    //最后曝光的视频信息
    public List<LastExposureVideoInfo> lastExposureVideos;
    //最后一次推荐视频信息
    public List<LastRecommendVideoInfo> lastRecommendVideoInfoList;

    //是否接收挂件模式广告样式
    public Integer supportPendantAd = 1;

    //推送详情页广告类型
    public Integer pushLevel;

    //调起原链形式
    public Integer callAdInfo;
}
