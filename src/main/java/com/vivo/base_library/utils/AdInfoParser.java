/*
 * Parses ad-related JSON strings into plain holder objects. parseAdInfo builds an AdInfo2 from an
 * ad JSON and an optional click JSON, turning each monitorUrls element into a MonitorUrl2 through
 * parseMonitorUrl. parseAdEventData fills an AdEventData from an event JSON. Both parsers catch
 * and log their errors and return the object filled as far as parsing got, so callers never
 * receive null.
 */
package com.vivo.base_library.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdInfoParser {

    public static class AdEventData {
        private String url;
        private String positionId;
        private String adId;
        private String materialIds;
        private String token;
        private String clickArea;
        private String requestId;

        public String getAdId() {
            return this.adId;
        }

        public void setAdId(String str) {
            this.adId = str;
        }

        public void setClickArea(String str) {
            this.clickArea = str;
        }

        public void setMaterialIds(String str) {
            this.materialIds = str;
        }

        public void setPositionId(String str) {
            this.positionId = str;
        }

        public void setRequestId(String str) {
            this.requestId = str;
        }

        public void setToken(String str) {
            this.token = str;
        }

        public void setUrl(String str) {
            this.url = str;
        }

        public String toString() {
            return "AdEventData{url='" + this.url + '\'' + ", positionId='" + this.positionId + '\'' + ", adId='" + this.adId + '\'' + ", materialIds='" + this.materialIds + '\'' + ", token='" + this.token + '\'' + ", clickArea='" + this.clickArea + '\'' + ", requestId='" + this.requestId + '\'' + '}';
        }
    }

    public static class AdInfo2 {
        private String adUuid;
        /**
         * -1 marks clickArea, x and y as unset until a click JSON has been parsed.
         */
        private int clickArea = -1;
        public long duration;
        public long endTime;
        public String reqId;
        public long startTime;
        private String token;
        private String positionId;
        /**
         * getMonitorUrls returns this list itself, so changes made by callers show up here.
         */
        private List monitorUrls = new ArrayList();
        public boolean isExposed = false;
        public boolean isClickable = false;
        public boolean isClosed = false;
        private int x = -1;
        private int y = -1;

        public void addMonitorUrl(MonitorUrl2 monitorUrl) {
            this.monitorUrls.add(monitorUrl);
        }

        public String getAdUuid() {
            return this.adUuid;
        }

        public int getClickArea() {
            return this.clickArea;
        }

        public List getMonitorUrls() {
            return this.monitorUrls;
        }

        public String getPositionId() {
            return this.positionId;
        }

        public String getReqId() {
            return this.reqId;
        }

        public String getToken() {
            return this.token;
        }

        public int getX() {
            return this.x;
        }

        public int getY() {
            return this.y;
        }

        public void setAdUuid(String str) {
            this.adUuid = str;
        }

        public void setClickArea(int i) {
            this.clickArea = i;
        }

        public void setPositionId(String str) {
            this.positionId = str;
        }

        public void setReqId(String str) {
            this.reqId = str;
        }

        public void setToken(String str) {
            this.token = str;
        }

        public void setX(int i) {
            this.x = i;
        }

        public void setY(int i) {
            this.y = i;
        }
    }

    public static class MonitorUrl2 {
        public int type;
        public int level;
        public String url;
        public boolean isValid;

        /**
         * type, level and url are all required; a missing or mistyped key throws JSONException,
         * which ends the rest of parseAdInfo. isValid is not set here and stays false.
         */
        static MonitorUrl2 parseMonitorUrl(JSONObject jSONObject) throws JSONException {
            MonitorUrl2 monitorUrl = new MonitorUrl2();
            monitorUrl.type = jSONObject.getInt("type");
            monitorUrl.level = jSONObject.getInt("level");
            monitorUrl.url = jSONObject.getString("url");
            return monitorUrl;
        }
    }

    /**
     * str must contain monitorUrls, token and positionId, because getJSONArray and getString throw
     * when a key is missing. Fields after the failing step stay unset. For example, a JSON without
     * token keeps its parsed monitor URLs but has null token, positionId and adUuid.
     */
    public static AdInfo2 parseAdInfo(String str, String str2) {
        AdInfo2 adInfo = new AdInfo2();
        try {
            JSONObject jSONObject = new JSONObject(str);
            JSONArray jSONArray = jSONObject.getJSONArray("monitorUrls");
            if (jSONArray != null) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    adInfo.addMonitorUrl(MonitorUrl2.parseMonitorUrl(jSONArray.getJSONObject(i)));
                }
            }
            adInfo.setToken(jSONObject.getString("token"));
            adInfo.setPositionId(jSONObject.getString("positionId"));
            // optString gives an empty string, not null, when adUuid is missing.
            adInfo.setAdUuid(jSONObject.optString("adUuid"));
            JSONObject optJSONObject = jSONObject.optJSONObject("ext");
            if (optJSONObject != null) {
                adInfo.setReqId(optJSONObject.optString("reqId"));
            }
            // str2 is optional, but when it is given, clickarea, x and y are all required. A
            // missing y leaves clickArea and x set and y at -1.
            if (str2 != null) {
                JSONObject jSONObject2 = new JSONObject(str2);
                adInfo.setClickArea(jSONObject2.getInt("clickarea"));
                adInfo.setX(jSONObject2.getInt("x"));
                adInfo.setY(jSONObject2.getInt("y"));
            }
        } catch (JSONException e) {
            LogUtils2.error("AdInfoParser", "Parse adinfo error json exception: " + e.getMessage());
        } catch (Exception e2) {
            LogUtils2.error("AdInfoParser", "Parse adinfo error unknow: " + e2.getMessage());
        }
        return adInfo;
    }

    public static AdEventData parseAdEventData(String str) {
        AdEventData adEventData = new AdEventData();
        // A null str skips parsing and leaves every field null. For a valid JSON, each missing key
        // becomes an empty string through optString.
        if (str != null) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                adEventData.setUrl(jSONObject.optString("url"));
                adEventData.setPositionId(jSONObject.optString("positionid"));
                adEventData.setAdId(jSONObject.optString("ad_id"));
                adEventData.setMaterialIds(jSONObject.optString("materialids"));
                adEventData.setToken(jSONObject.optString("token"));
                adEventData.setClickArea(jSONObject.optString("click_area"));
                adEventData.setRequestId(jSONObject.optString("request_id"));
            } catch (Exception e) {
                LogUtils2.error("AdInfoParser", "parseAdEventData:" + e);
            }
        }
        // This log runs on every path, including failures, and prints both the raw input and the
        // result.
        LogUtils2.debug("AdInfoParser", "parseAdEventData:,eventData:" + str + ",adEventData:" + adEventData);
        return adEventData;
    }
}
