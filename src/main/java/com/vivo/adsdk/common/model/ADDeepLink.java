/*
 * Immutable deeplink model filled from one JSON object; it only holds the values and never acts on
 * them.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告的deeplink：地址与是否启用（status为0时不用deeplink）。
 */
public class ADDeepLink implements Serializable {
    private String mUrl;
    private int mStatus;

    public ADDeepLink(JSONObject jsonObject) {
        mUrl = JsonParserUtil.getString("url", jsonObject);
        mStatus = JsonParserUtil.getInt("status", jsonObject);
    }

    public String getUrl() {
        return mUrl;
    }

    public int getStatus() {
        return mStatus;
    }
}
