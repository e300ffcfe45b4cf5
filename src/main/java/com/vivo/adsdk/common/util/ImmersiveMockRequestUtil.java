/*
 * Sends a POST ad request built from feed ad parameters and returns the first ad object of the
 * reply as a JSON string. The caller's RequestResult hears of success or failure through the
 * request callback. The same reply is also awaited on the returned Future, so the method blocks
 * its calling thread until the request ends.
 */
package com.vivo.adsdk.common.util;

import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.info.InfoAdSettings;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.RequestTaskUtils;
import com.vivo.adsdk.common.net.VivoAdParseError;
import com.vivo.adsdk.common.net.request.AdStringRequest;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImmersiveMockRequestUtil {
    public interface RequestResult {
        void onSuccess(String body);
        void onFailed(int errorCode, long costTime);
    }

    /**
     * Returns "" when the reply lacks an "object" key, its code is not 1, the array is empty or
     * anything throws; otherwise it returns the string of element 0.
     */
    public static String requestMockAd(FeedAdParams adParams, String bidding,  RequestResult requestResult) {
        InfoAdSettings infoAdSettings = new InfoAdSettings(adParams.getMediaId(),adParams.getPositionListAsString());
        Future<String> future = AdStringRequest.from()
                .setExt(infoAdSettings.getExt())
                .setAdType(infoAdSettings.getAdType())
                .setBidding(bidding)
                .setPositionId(infoAdSettings.getPositionID())
                .setNeedAppStoreVersionCode(infoAdSettings.isNeedAppStoreVersionCode())
                .requestPost()
                .addParams(adParams.getExtraArgs())
                .setUrl(RequestTaskUtils.getRequestUrl(infoAdSettings.getAdType()))
                .setRequestCallback(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String body) {
                        if (requestResult != null) {
                            requestResult.onSuccess(body);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, long costTime, String body) {
                        if (requestResult != null) {
                            requestResult.onFailed(errorCode, costTime);
                        }
                    }
                })
                .submit();
        String adInfo = "";
        try {
            // Blocks until the request completes; if get() throws for a failed request, the catch
            // below turns that into "".
            String data = future.get();
            JSONObject mObject = new JSONObject(data);
            if (mObject.has("object")) {
                int code = JsonParserUtil.getInt("code", mObject);
                JsonParserUtil.getString("msg", mObject);
                // This exception is thrown only to reach the catch below, so a code such as 0 ends
                // as an empty result rather than escaping to the caller.
                if (code != 1) {
                    DataLoadError dataLoadError = new DataLoadError(103);
                    throw new VivoAdParseError(dataLoadError, "query ad error: " + code);
                }
                JSONArray objectArray = JsonParserUtil.getJSONArray("object", mObject);
                if (objectArray != null && objectArray.length() > 0) {
                    // Only the first ad is kept; an array of three ads returns just the first
                    // one's JSON.
                    JSONObject objectInfo = objectArray.getJSONObject(0);
                    adInfo = objectInfo.toString();
                }
            }
        } catch (Exception e) {
            adInfo = "";
        }
        return adInfo;
    }
}
