/*
 * Holds a quick-app link read from one ad JSON object: its url and an integer status, both set
 * once at construction.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告的快应用链接：地址与是否启用（status为0时不用deeplink）。
 */
public class AdQuickLink implements Serializable {
    private String mUrl;
    private int mStatus;

    /**
     * Both fields come straight from the given object; nothing is checked or defaulted here.
     */
    public AdQuickLink(JSONObject jsonObject) {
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
