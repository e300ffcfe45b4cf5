/*
 * Reads both settings from one JSON object when the model is built.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 下载完成后自动打开应用的设置：激活弹窗样式与倒计时秒数。
 */
public class ADAutoOpen implements Serializable {
    private int activateStyle;
    private int countdown;

    public ADAutoOpen(JSONObject jsonObject) {
        activateStyle = JsonParserUtil.getInt("activateStyle", jsonObject);
        // 3 is passed as the fallback value for countdown.
        countdown = JsonParserUtil.getInt("countdown", jsonObject, 3);
    }

    public int getActivateStyle() {
        return activateStyle;
    }

    public int getCountdown() {
        return countdown;
    }
}
