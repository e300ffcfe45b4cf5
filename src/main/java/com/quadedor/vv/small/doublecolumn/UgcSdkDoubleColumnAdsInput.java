/*
 * Carries the request fields for fetching double-column ads as public fields, kept by @Keep.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

@Keep
public class UgcSdkDoubleColumnAdsInput {
    public String query;
    public String positionId;
    public String wpId;
    public int adScene;

    public String cpid;
    // 请求时间
    public transient String requestTime;
    /**
     * Defaults to 1 unless the caller changes it.
     */
    public int isOStatusMediaOpen = 1;
    //dldstyle写死2
    public int dldStyle = 2;
    public String reqId;
    public String parameterJson;
    public String exportAdMaterialRequest;
    //锁屏状态
    public int lockStatus;
    public String extScene;
    public String appstoreSecurityCode;
    public int autoSlideUp;

    public String biddingJson;
    public String sessionId;

    // 快应用版本号
    public int quickAppPVersion;
    public String quickAppPVersionName;

    public String ua;

    public int gameCenterVersion;

    /**
     * Boxed, so it can be left null, unlike the int fields, which default to 0.
     */
    public Integer refreshCount;

    // 来源入口
    public String hostEntrance;
}
