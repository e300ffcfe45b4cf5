/*
 * Reads a guide entry (site, guide, url and name) from JSON and keeps the raw JSON text alongside
 * it.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class Guide implements Serializable {
    private int mSite = -1;
    private int mGuide = -1;
    private String name;
    private String mUrl;
    private String mJsonStr;

    public Guide(JSONObject jsonObject) {
        // With a null object every field keeps its initial value: site and guide stay -1 and the
        // strings stay null. This is the only path where -1 is certain.
        if (jsonObject == null) {
            return;
        }
        mJsonStr = jsonObject.toString();
        mSite = JsonParserUtil.getInt("site", jsonObject);
        mGuide = JsonParserUtil.getInt("guide", jsonObject);
        mUrl = JsonParserUtil.getString("url", jsonObject);
        name = JsonParserUtil.getString("name", jsonObject);
    }

    public int getGuide() {
        return mGuide;
    }

    public String getJsonStr() {
        return mJsonStr;
    }

    public String getName() {
        return name;
    }

    public int getSite() {
        return mSite;
    }

    public String getUrl() {
        return mUrl;
    }
}
