/*
 * Pairs a viewability monitoring URL with its integer type, both read from one JSON object when
 * built and not changed afterwards.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 可见性监测地址。
 */
public class AdViewabilityUrl implements Serializable {
    private int type;
    private String url;

    public AdViewabilityUrl(JSONObject jsonObject) {
        type = JsonParserUtil.getInt("type", jsonObject);
        url = JsonParserUtil.getString("url", jsonObject);
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
