/*
 * Setup values for an ads SDK: identifiers, permission flags for device identifiers, scene and
 * jump-link types, and two config strings. toString joins fields into one line for logging.
 */
package com.quadedor.vv.ad.model;

import androidx.annotation.Keep;

@Keep
public class UgcAdsSdkConfigBean {
    public String moduleId;
    public String mediaId;
    public int mediaType;
    public int downloaderType;
    public String wxAppId;
    public boolean showToast = true;//是否显示默认的Toast
    public boolean isCanUseMccmnc;
    public boolean isCanUseAndroidId;
    public boolean isCanUseAaid;
    public boolean isCanUseWifiSsid;
    public int immersiveScences; // 0 竖作 1 单视频
    public int adkAdJumpLinkType=0;//广告平台跳转类型配置，0 deeplink 1 会话流  2 融合落地页
    public String clientAdConfig;
    public String adConfigOutput;
    public boolean isTrustAd;
    public boolean isDebug;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the others printed bare, so moduleId "m1"
        // with mediaType 2 prints as moduleId='m1', mediaType=2, and a null string prints as
        // 'null'.
        return "UgcAdsSdkConfigBean{" +
                "moduleId='" + moduleId + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", mediaType=" + mediaType +
                ", downloaderType=" + downloaderType +
                ", wxAppId='" + wxAppId + '\'' +
                ", showToast=" + showToast +
                ", isCanUseMccmnc=" + isCanUseMccmnc +
                ", isCanUseAndroidId=" + isCanUseAndroidId +
                ", isCanUseAaid=" + isCanUseAaid +
                ", isCanUseWifiSsid=" + isCanUseWifiSsid +
                ", immersiveScences=" + immersiveScences +
                ", clientAdConfig='" + clientAdConfig + '\'' +
                ", adConfigOutput='" + adConfigOutput + '\'' +
                ", isTrustAd=" + isTrustAd +
                ", isDebug=" + isDebug +
                '}';
    }
}
