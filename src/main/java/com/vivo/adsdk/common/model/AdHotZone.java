/*
 * Parses the zone from a JSON string and keeps the raw text as well.
 */
package com.vivo.adsdk.common.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告的点击热区：左上角与右下角坐标；坐标全为0时没有热区。
 */
public class AdHotZone implements Serializable {
    /**
     * Kept as given, even when it is empty or cannot be parsed.
     */
    private String jsonStr;
    private int leftTopX;
    private int leftTopY;
    private int rightBottomX;
    private int rightBottomY;

    public AdHotZone(String json) {
        jsonStr = json;
        if (TextUtils.isEmpty(json)) {
            // Null or empty input leaves all four coordinates at 0.
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            leftTopX = JsonParserUtil.getInt("leftTopX", jsonObject);
            leftTopY = JsonParserUtil.getInt("leftTopY", jsonObject);
            rightBottomX = JsonParserUtil.getInt("rightBottomX", jsonObject);
            rightBottomY = JsonParserUtil.getInt("rightBottomY", jsonObject);
        } catch (JSONException e) {
            // Any JSONException puts all four coordinates back to 0, so callers see the no-zone
            // state rather than partial values.
            leftTopX = leftTopY = rightBottomX = rightBottomY = 0;
        }
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public int getLeftTopX() {
        return leftTopX;
    }

    public int getLeftTopY() {
        return leftTopY;
    }

    public int getRightBottomX() {
        return rightBottomX;
    }

    public int getRightBottomY() {
        return rightBottomY;
    }
}
