/*
 * Serializable holder for an app's package name, size, title and download URL, filled from one
 * JSON object.
 */
package com.vivo.adsdk.ads.immersive.bean;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AppInfoBean implements Serializable {
    public String packageName;
    public String size;
    public String title;
    public String downloadUrl;

    /**
     * Each field is read by its key through JsonParserUtil; the title comes from "title_zh".
     */
    public AppInfoBean(JSONObject info){
        packageName = JsonParserUtil.getString("package_name", info);
        JsonParserUtil.getString("version_code", info);
        JsonParserUtil.getString("version_name", info);
        size = JsonParserUtil.getString("size", info);
        JsonParserUtil.getInt("id", info);
        title = JsonParserUtil.getString("title_zh", info);
        downloadUrl = JsonParserUtil.getString("download_url", info);
    }

}
