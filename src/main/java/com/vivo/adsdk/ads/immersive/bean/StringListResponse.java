/*
 * Parses a nested JSON reply into a callback name and a list of strings. It uses the same layout
 * as AppInfoListResponse: "info" is a JSON string whose "value" is a JSON array string.
 */
package com.vivo.adsdk.ads.immersive.bean;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringListResponse implements Serializable {

    private String callback;
    private List<String> stringValues;

    /**
     * Unlike the app list response, an empty "info" is not skipped here; it fails in parsing and
     * leaves stringValues null.
     */
    public StringListResponse(String stringListResponse){
        try {
            JSONObject jsonObject = new JSONObject(stringListResponse);
            callback = JsonParserUtil.getString("callback", jsonObject);
            String info = JsonParserUtil.getString("info", jsonObject);
            JSONObject infoJson = new JSONObject(info);
            String value = JsonParserUtil.getString("value", infoJson);
            JSONArray stringArray = new JSONArray(value);
            stringValues = new ArrayList<String>();
            for (int i = 0; i < stringArray.length(); i++){
                String stringValue = stringArray.getString(i);
                stringValues.add(stringValue);
            }
        } catch (JSONException e) {
            // A parse error keeps what was set before it: callback may be filled while the list is
            // null, or partly filled if an element fails.
            e.printStackTrace();
        }
    }

    public String getCallback(){
        return callback;
    }

    /**
     * May return null when parsing did not reach the list.
     */
    public List<String> getStringValues(){
        return stringValues;
    }

}
