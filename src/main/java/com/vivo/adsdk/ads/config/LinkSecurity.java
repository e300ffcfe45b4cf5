/*
 * Reads its two thresholds once in the constructor and exposes them read-only; it implements
 * Serializable.
 */
package com.vivo.adsdk.ads.config;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 落地页防误跳的设置：两次点击的最小间隔(毫秒)与判为点击的最大移动距离。
 */
public class LinkSecurity implements Serializable {
    private long clickInterval;
    private float touchDistance;

    public LinkSecurity(JSONObject jsonObject) {
        // The default, 5000 ms (five seconds), applies when the object lacks the value.
        clickInterval = JsonParserUtil.getLong("clickInterval", jsonObject, 5000);
        // The default distance, 30, applies when the object lacks the value.
        touchDistance = JsonParserUtil.getFloat("touchDistance", jsonObject, 30);
    }

    public long getClickInterval() {
        return clickInterval;
    }

    public float getTouchDistance() {
        return touchDistance;
    }
}
