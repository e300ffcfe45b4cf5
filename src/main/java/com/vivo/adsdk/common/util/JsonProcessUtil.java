/*
 * Rewrites an ad reply so that its first ad also carries a "package_name" field copied from
 * "pkgName".
 */
package com.vivo.adsdk.common.util;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonProcessUtil {
    private static final String TAG = "JsonProcessUtil";

    /**
     * The "info" field is parsed as a JSON string and value[0] gains package_name. value is then
     * replaced by an array holding only that ad, and info is written back as an object rather than
     * a string. A parse error or an empty value array returns "".
     */
    public static String processJson(String adJsonData) {
        String resultJson = "";
        try {
            JSONObject mObject = new JSONObject(adJsonData);
            String infoString = JsonParserUtil.getString("info", mObject);
            JSONObject infoObject = new JSONObject(infoString);
            JSONArray adInfoArray = JsonParserUtil.getJSONArray("value", infoObject);
            JSONObject objectInfo = (JSONObject) adInfoArray.get(0);
            String pkgName = JsonParserUtil.getString("pkgName", objectInfo);
            objectInfo.put("package_name", pkgName);
            JSONArray newArray = new JSONArray();
            newArray.put(objectInfo);
            infoObject.put("value", newArray);
            mObject.put("info", infoObject);
            resultJson = mObject.toString();
        } catch (Exception e) {
            VOpenLog.d(TAG, "error" + e.getMessage());
        }
        return resultJson;
    }
}
