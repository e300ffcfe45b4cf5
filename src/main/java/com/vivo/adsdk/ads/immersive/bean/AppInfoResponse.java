/*
 * Parses a JSON reply in which "info" is a JSON string, and its "appInfo" is a further JSON string
 * describing a single app.
 */
package com.vivo.adsdk.ads.immersive.bean;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoResponse implements Serializable {

    private AppInfoBean appInfo;

    public AppInfoResponse(String appInfoResponse){
        try {
            JSONObject jsonObject = new JSONObject(appInfoResponse);
            String info = JsonParserUtil.getString("info", jsonObject);
            JSONObject infojson = new JSONObject(info);
            String appInfo = JsonParserUtil.getString("appInfo", infojson);
            JSONObject appInfoJson = new JSONObject(appInfo);
            this.appInfo = new AppInfoBean(appInfoJson);
        } catch (JSONException e) {
            // On any parse error appInfo stays null, so getAppInfo returns null.
            e.printStackTrace();
        }
    }

    public AppInfoBean getAppInfo(){
        return appInfo;
    }

}
