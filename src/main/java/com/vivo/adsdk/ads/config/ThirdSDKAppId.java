/*
 * Holds one third-party SDK entry: jsonToThirdSDKAppId fills its app id and its integer type from
 * the appId and type keys of a JSON object.
 */
package com.vivo.adsdk.ads.config;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/**
 * 三方SDK信息
 */
public class ThirdSDKAppId {

    /**
     * 三方appId
     */
    private String appId;

    /**
     * 三方SDK类型
     */
    private int type;

    public String getAppId() {
        return appId;
    }

    public int getType() {
        return type;
    }

    public void jsonToThirdSDKAppId(JSONObject thirdObject) {
        appId = JsonParserUtil.getString("appId", thirdObject);
        type = JsonParserUtil.getInt("type", thirdObject);
    }
}
