/*
 * Sends a one-off ad request built from feed parameters and returns the first ad entry of the
 * response as a JSON string. Each method builds the same request from an InfoAdSettings, submits
 * it, blocks on the returned Future, and then unpacks the body. The overloads differ only in
 * whether a listener hears the raw outcome and any parse failure. The bidding variant also posts
 * instead of getting and attaches a bidding value. Nothing is shared between calls, and every
 * failure path ends in an empty string rather than an exception.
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

public class MockRequestUtil {

    /**
     * Receives three things: the raw response text on success, the code and detail of a failed
     * request, and a "parse error" message when the body cannot be unpacked.
     */
    public interface RequestMockAdListener{

        void onSuccess(String result);

        void onFailed(int code, long detail);

        void onParseResult(String result);

    }



    /**
     * Without a listener, failures are silent. The caller sees only the returned string, which is
     * empty when the body lacks "object", when the code is not 1, when the array is empty, or when
     * anything throws.
     */
    public static String requestMockAd(FeedAdParams params){
        // The settings take only the media id and the position list as a string. The ext, ad type,
        // position id and version-code flag sent below all come from it.
        InfoAdSettings infoAdSettings = new InfoAdSettings(params.getMediaId(), params.getPositionListAsString());
        Future<String> from = AdStringRequest.from()
                .setExt(infoAdSettings.getExt())
                .setAdType(infoAdSettings.getAdType())
                .setPositionId(infoAdSettings.getPositionID())
                .setNeedAppStoreVersionCode(infoAdSettings.isNeedAppStoreVersionCode())
                .requestGet()
                .addParams(params.getExtraArgs())
                .setUrl(RequestTaskUtils.getRequestUrl(infoAdSettings.getAdType()))
                .setRequestCallback(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFailed(int code, long detail, String errorMsg) {

                    }
                })
                .submit();
        try {
            // Future.get blocks the calling thread until the request completes. If the request
            // failed, it throws, and that lands in the catch below.
            String result = from.get();
            JSONObject requestObjet = new JSONObject(result);
            String response = "";
            // A body without an "object" key is treated as no ad and yields the empty string; the
            // code is not checked in that case.
            if (requestObjet.has("object")) {
                int stat = JsonParserUtil.getInt("code", requestObjet);

                JsonParserUtil.getString("msg", requestObjet);
                // Any code other than 1 throws, and the catch below turns that into an empty
                // result. So {"code":0,"object":[...]} returns "" even when the array has entries.
                if (stat != 1) {
                    throw new VivoAdParseError(
                            new DataLoadError(103),
                            "query ad error: " + stat);

                }

                JSONArray items = JsonParserUtil.getJSONArray("object",
                        requestObjet);
                // Only the first entry is kept. For "object":[A,B] the result is A serialized back
                // to JSON text, and B is dropped.
                if (null != items && items.length() > 0) {
                    JSONObject item = items.getJSONObject(0);
                    response = item.toString();
                }


            }
            return response;
        } catch (Exception e) {
        }


        return "";
    }

    /**
     * Same request and unpacking as the one-argument overload. The difference is that the
     * listener, which may be null, hears the request outcome and any failure while waiting or
     * unpacking.
     */
    public static String requestMockAd(FeedAdParams params, RequestMockAdListener listener){
        InfoAdSettings infoAdSettings = new InfoAdSettings(params.getMediaId(), params.getPositionListAsString());
        Future<String> from = AdStringRequest.from()
                .setExt(infoAdSettings.getExt())
                .setAdType(infoAdSettings.getAdType())
                .setPositionId(infoAdSettings.getPositionID())
                .setNeedAppStoreVersionCode(infoAdSettings.isNeedAppStoreVersionCode())
                .requestGet()
                .addParams(params.getExtraArgs())
                .setUrl(RequestTaskUtils.getRequestUrl(infoAdSettings.getAdType()))
                .setRequestCallback(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailed(int code, long detail, String errorMsg) {
                        if (listener != null) {
                            // The error message is not forwarded; the listener gets only the
                            // numeric code and detail.
                            listener.onFailed(code, detail);
                        }
                    }
                })
                .submit();
        try {
            String result = from.get();
            JSONObject requestObjet = new JSONObject(result);
            String response = "";
            if (requestObjet.has("object")) {
                int stat = JsonParserUtil.getInt("code", requestObjet);

                JsonParserUtil.getString("msg", requestObjet);
                if (stat != 1) {
                    throw new VivoAdParseError(
                            new DataLoadError(103),
                            "query ad error: " + stat);

                }

                JSONArray items = JsonParserUtil.getJSONArray("object",
                        requestObjet);
                if (null != items && items.length() > 0) {
                    JSONObject item = items.getJSONObject(0);
                    response = item.toString();
                }

            }
            return response;
        } catch (Exception e) {
            // A non-1 code also ends up here. The listener's text is "parse error" followed
            // directly by the exception message, with no separator.
            if (listener != null) {
                listener.onParseResult("parse error"+e.getMessage());
            }
        }

        return "";
    }


    /**
     * Differs from the listener overload only in sending a POST with the bidding value set.
     * Listener handling and unpacking are the same.
     */
    public static String requestMockBiddingAd(FeedAdParams params, String bidding, RequestMockAdListener listener){
        InfoAdSettings infoAdSettings = new InfoAdSettings(params.getMediaId(), params.getPositionListAsString());
        Future<String> from = AdStringRequest.from()
                .setExt(infoAdSettings.getExt())
                .setAdType(infoAdSettings.getAdType())
                .setBidding(bidding)
                .setPositionId(infoAdSettings.getPositionID())
                .setNeedAppStoreVersionCode(infoAdSettings.isNeedAppStoreVersionCode())
                .requestPost()
                .addParams(params.getExtraArgs())
                .setUrl(RequestTaskUtils.getRequestUrl(infoAdSettings.getAdType()))
                .setRequestCallback(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailed(int code, long detail, String errorMsg) {
                        if (listener != null) {
                            listener.onFailed(code, detail);
                        }
                    }
                })
                .submit();
        try {
            String result = from.get();
            JSONObject requestObjet = new JSONObject(result);
            String response = "";
            if (requestObjet.has("object")) {
                int stat = JsonParserUtil.getInt("code", requestObjet);

                JsonParserUtil.getString("msg", requestObjet);
                if (stat != 1) {
                    throw new VivoAdParseError(
                            new DataLoadError(103),
                            "query ad error: " + stat);

                }

                JSONArray items = JsonParserUtil.getJSONArray("object",
                        requestObjet);
                if (null != items && items.length() > 0) {
                    JSONObject item = items.getJSONObject(0);
                    response = item.toString();
                }


            }
            return response;
        } catch (Exception e) {
            if (listener != null) {
                listener.onParseResult("parse error"+e.getMessage());
            }
        }

        return "";
    }

}
