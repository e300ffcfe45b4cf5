/*
 * Asks the ad server for the cache status of lock screen ads and turns the reply into a map from
 * position id to an integer status. Callers get an instance from create(), set the position id and
 * the list of ads to check, and the request sends them through appendGeneralInfo along with the
 * general device parameters. parseNetworkResponse gunzips the body if the headers say so and
 * decodes it with HttpUtils.getDecryptEntity unless the server marks it as plain. It then checks
 * the "code" field and copies the "object" entries into the map.
 */
package com.vivo.adsdk.ads.lockscreen;

import android.text.TextUtils;

import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.net.UrlHelpers;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.vivohttp.Request;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result type maps each key of the response's "object" to the integer value stored under it.
 */
public class LockScreenAdCacheStatusRequest extends Request<Map<String, Integer>> {
    private static final String TAG = "LockScreenAdCacheStatusRequest";

    /**
     * An empty value (the default) means no positionId parameter is sent, because
     * appendGeneralInfo tests it with TextUtils.isEmpty.
     */
    private String positionId = "";

    /**
     * The list reference is kept as given, so changes to that list before appendGeneralInfo runs
     * appear in the request; returning this lets calls be chained after create().
     */
    public LockScreenAdCacheStatusRequest setQueryDataList(List<CacheLockScreenQueryData> queryDataList) {
        this.queryDataList = queryDataList;
        return this;
    }

    public LockScreenAdCacheStatusRequest setPositionId(String positionId) {
        this.positionId = positionId;
        return this;
    }

    /**
     * A null or empty list means no adInfos parameter is added.
     */
    private List<CacheLockScreenQueryData> queryDataList = null;

    @Override
    public Map<String, Integer> parseNetworkResponse(int statusCode, InputStream inputStream, Map<String, String> responseHeaders) throws DataLoadError {
        // Any status other than 200 skips parsing and falls through to the DataLoadError(102) at
        // the end.
        if (statusCode == 200) {
            try {
                boolean isGzip;
                if (responseHeaders != null) {
                    String contentEncoding = responseHeaders.get("Content-Encoding");
                    // The match ignores case and only needs "gzip" somewhere in the value, so both
                    // "GZIP" and "x-gzip" select the GZIPInputStream path.
                    if (contentEncoding != null && contentEncoding.toLowerCase().contains("gzip")) {
                        isGzip = true;
                    } else {
                        isGzip = false;
                    }
                } else {
                    isGzip = false;
                }
                // The body is treated as encoded by default; only a header ad-origin-data equal to
                // exactly "1" marks it as plain JSON. Missing headers keep the encoded path.
                boolean isBase64 = true;
                if (responseHeaders != null) {
                    String adResponseOriginData = responseHeaders.get("ad-origin-data");
                    if (adResponseOriginData != null && adResponseOriginData.equals("1")) {
                        isBase64 = false;
                    }
                }
                byte[] responseByteArray = null;
                if (isGzip) {
                    GZIPInputStream gis = new GZIPInputStream(inputStream);
                    responseByteArray = HttpUtils.inputStreamToByteArray(gis);
                } else {
                    responseByteArray = HttpUtils.inputStreamToByteArray(inputStream);
                }

                // The charset comes from the response headers and defaults to utf-8 when none is
                // given.
                String charset = HttpUtils.parseCharset(responseHeaders, "utf-8");
                String responseData = new String(responseByteArray, charset);
                JSONObject responseJson = null;

                // Encoded path: the body is decoded first, and a failure in decoding or in JSON
                // parsing throws DataLoadError(106).
                if (isBase64) {
                    try {
                        responseData = HttpUtils.getDecryptEntity(responseData);
                        responseJson = new JSONObject(responseData);
                    } catch (JSONException ee) {
                        VADLog.e(TAG, "JSONException decrypt entity response JSONException, ", ee);
                        throw new DataLoadError(106);
                    } catch (Exception ex) {
                        VADLog.e(TAG, "Exception decrypt entity response Exception, ", ex);
                        throw new DataLoadError(106);
                    }
                } else {
                    // Plain path: the raw text is parsed first, and decoding is tried only if that
                    // parse fails, so a body marked plain that is still encoded is also accepted.
                    try {
                        responseJson = new JSONObject(responseData);
                    } catch (JSONException JSONe) {
                        try {
                            responseData = HttpUtils.getDecryptEntity(responseData);
                            responseJson = new JSONObject(responseData);
                            VADLog.e(TAG, "isBase64 JSONException decrypt entity response JSONException, ", JSONe);
                        } catch (JSONException ee) {
                            VADLog.e(TAG, "JSONException decrypt entity response JSONException, ", ee);
                            throw new DataLoadError(106);
                        } catch (Exception e) {
                            VADLog.e(TAG, "Exception decrypt entity response Exception, ", e);
                            throw new DataLoadError(106);
                        }
                    }
                }

                // The decoded body is logged only when the SDK config points at the test server.
                if (VivoADSdkConfig.getInstance().isUseTestServer()) {
                    VADLog.d(TAG, "responseData: " + responseData);
                }

                // A missing "code" counts as success. A present code must equal 1; for example,
                // code 0 throws DataLoadError(103).
                if (responseJson.has("code")) {
                    int code = JsonParserUtil.getInt("code", responseJson);
                    if (code != 1) {
                        throw new DataLoadError(103);
                    }
                }

                // Without an "object" field the method leaves this block and ends at the
                // DataLoadError(102) below.
                if (responseJson.has("object")) {
                    JSONObject object = JsonParserUtil.getObject("object", responseJson);

                    Map<String, Integer> cacheStatusMap = new HashMap<>();

                    // Each key's value is read with getInt. A value that cannot be read as an int
                    // raises JSONException, which is logged below, and no map is returned.
                    Iterator iterator = object.keys();
                    while (iterator.hasNext()) {
                        String posId = iterator.next().toString();
                        int status = object.getInt(posId);
                        cacheStatusMap.put(posId, status);
                    }
                    // An "object" with no keys gives an empty map, not an error.
                    return cacheStatusMap;
                }

            } catch (UnsupportedEncodingException uue) {
                VADLog.e(TAG, "UnsupportedEncodingException parse entityRequest network response", uue);
            } catch (JSONException je) {
                VADLog.e(TAG, "JSONException parse entityRequest network response", je);
            } catch (Exception e) {
                VADLog.e(TAG, "Exception parse entityRequest network response", e);
            }
        }
        // Reached for non-200 status, a reply with no "object", or any exception caught above.
        throw new DataLoadError(102);

    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static LockScreenAdCacheStatusRequest create() {
        return new LockScreenAdCacheStatusRequest();
    }

    private LockScreenAdCacheStatusRequest() {
        super();
        // Sets this request's priority to 0 through the base Request.
        setRequestedPriority(0);
    }

    @Override
    protected void appendGeneralInfo() {
        // The parameters are rebuilt on every call: platform info and general info first, then the
        // optional positionId and adInfos, and all of them go to addParams at the end.
        HashMap<String, String> hashMap = new HashMap<>();
        UrlHelpers.appendHybridPlatformInfo(hashMap);
        UrlHelpers.appendGreneralInfomation(hashMap, "");

        if (!TextUtils.isEmpty(positionId)) {
            hashMap.put("positionId", positionId);
        }
        if (queryDataList != null && !queryDataList.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray();
                // Each query item becomes an object with adUuid, dspId and reqId; reqId takes its
                // value from getExtReqId. The array is then sent as one string under adInfos.
                for (CacheLockScreenQueryData queryData : queryDataList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("adUuid", queryData.getAdUuid());
                    jsonObject.put("dspId", queryData.getDspId());
                    jsonObject.put("reqId", queryData.getExtReqId());
                    jsonArray.put(jsonObject);
                }
                VADLog.d(TAG, jsonArray.toString());
                hashMap.put("adInfos", jsonArray.toString());
            } catch (Exception e) {
                // If serializing fails, only adInfos is left out; the other parameters are still
                // added below.
                VADLog.e(TAG, "appendGeneralInfo" + e.toString());
            }
        }

        addParams(hashMap);
    }

    @Override
    public HttpURLConnection createUrlConnection(String targetUrl) {
        // URL connections are created by HttpUtils.createUrlConnection, passing true and null as
        // its other two arguments.
        return HttpUtils.createUrlConnection(targetUrl, true, null);
    }

    @Override
    public String getSecurityUrl(String url) {
        // The request URL is passed through HttpUtils.processUrl before it is used.
        return HttpUtils.processUrl(url);
    }

}
