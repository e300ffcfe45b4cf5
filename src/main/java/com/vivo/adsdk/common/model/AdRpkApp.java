/*
 * Keeps the name, icon URL and package of a promoted quick app, each read once from an ad JSON
 * object and then only exposed through getters.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告推广的快应用：名称、图标和包名。
 */
public class AdRpkApp implements Serializable {
    private String name;
    private String iconUrl;
    private String appPackage;

    /**
     * The three string keys are read independently, and the JSON object itself is not kept.
     */
    public AdRpkApp(JSONObject jsonObject) {
        name = JsonParserUtil.getString("name", jsonObject);
        iconUrl = JsonParserUtil.getString("iconUrl", jsonObject);
        appPackage = JsonParserUtil.getString("appPackage", jsonObject);
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
