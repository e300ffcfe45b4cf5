/*
 * Parses a nested JSON reply into a callback name and a list of AppInfoBean. The top level holds
 * "callback" and "info". "info" is itself a JSON string whose "value" is a JSON array string, and
 * each element of that array becomes one bean.
 */
package com.vivo.adsdk.ads.immersive.bean;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoListResponse implements Serializable {

    private String callback;
    private List<AppInfoBean> appInfos;

    public AppInfoListResponse(String appInfoListResponse){
        try {
            JSONObject jsonObject = new JSONObject(appInfoListResponse);
            callback = JsonParserUtil.getString("callback", jsonObject);
            String info = JsonParserUtil.getString("info", jsonObject);
            // When "info" is empty, appInfos stays null rather than becoming an empty list.
            if (info != null && !TextUtils.isEmpty(info)){
                JSONObject infoJson = new JSONObject(info);
                String value = JsonParserUtil.getString("value", infoJson);
                JSONArray appInfoList = new JSONArray(value);
                appInfos = new ArrayList<AppInfoBean>();
                for (int i = 0; i < appInfoList.length(); i++){
                    JSONObject appInfo = appInfoList.getJSONObject(i);
                    appInfos.add(new AppInfoBean(appInfo));
                }
            }
            
            
        } catch (JSONException e) {
            // A parse error keeps whatever was set before it: callback may be filled while
            // appInfos is null, or partly filled if an element fails mid-loop.
            e.printStackTrace();
        }
    }

    public String getCallback(){
        return callback;
    }

    /**
     * May return null, as described for the constructor.
     */
    public List<AppInfoBean> getAppInfos(){
        return appInfos;
    }

}
