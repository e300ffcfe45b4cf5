/*
 * Immutable button model read from one JSON object; it only holds the values and never acts on
 * them.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 落地页按钮：文案和是否启用（status为0时不启用）。
 */
public class AdButtonInfo implements Serializable {
    private String text;
    private int status;

    public AdButtonInfo(JSONObject jsonObject) {
        text = JsonParserUtil.getString("text", jsonObject);
        status = JsonParserUtil.getInt("status", jsonObject);
    }

    public String getText() {
        return text;
    }

    public int getStatus() {
        return status;
    }
}
