/*
 * Builds a POST request for mixed feed ads and turns the reply into a list of ad models. Callers
 * get an instance from from() and fill its fields with the chained setters. appendGeneralInfo then
 * packs the ad model, the feed position data and device details into one JSON string, posted under
 * the key reqDTO. The reply may be gzip-compressed and may or may not be encrypted.
 * parseNetworkResponse unpacks it, parses it with AdParser and stamps the models with the reply's
 * mixCode when one is present. A non-200 status, or a reply that cannot be read or parsed, ends in
 * a DataLoadError.
 */
package com.vivo.adsdk.common.net.request;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADExt;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.net.VivoAdParseError;
import com.vivo.adsdk.common.parser.AdParser;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.vivohttp.Request;
import com.vivo.ic.NetUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixAdRequest extends Request<List<ADModel>> {
    private static final String TAG = "MixAdRequest";

    /**
     * The ad whose request id and stored JSON are sent back to the server. When it is null,
     * appendGeneralInfo adds no post parameters at all.
     */
    private ADModel mAdModel;

    private String mTopIndex;

    private String mFeedsFrom;

    /**
     * Expected to hold JSON object text or be empty. Malformed text makes appendGeneralInfo skip
     * clientInfoDTO and the whole reqDTO.
     */
    private String mLastRefreshInfo;

    /**
     * Expected to hold JSON array text or be empty. Malformed text has the same effect as a bad
     * lastRefreshInfo.
     */
    private String mDocList;

    private String mPositionId;

    /**
     * The constructor is private, so instances come only through from().
     */
    private MixAdRequest() {
        setRequestedPriority(0);
    }

    public static MixAdRequest from() {
        return new MixAdRequest();
    }

    @Override
    protected void appendGeneralInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Without an ad model nothing is added, so the request carries no reqDTO parameter.
        if (mAdModel != null) {
            JSONObject reqObject = new JSONObject();
            ADExt adExt = mAdModel.getAdExt();
            if (adExt != null) {
                // A failure to add the request id is only logged, and the rest of the request is
                // still built.
                try {
                    reqObject.put("requestId", adExt.getReqId());
                } catch (JSONException e) {
                    VOpenLog.w(TAG, "appendGeneralInfo add requestId error: " + e.getMessage());
                }
            }
            String jsonStr = mAdModel.getJsonStr();
            if (!TextUtils.isEmpty(jsonStr)) {
                // The ad's stored JSON becomes the single element of adInfoDTOList; for example
                // {"a":1} is sent as [{"a":1}]. Invalid JSON drops only this list.
                try {
                    JSONArray adInfoDTOList = new JSONArray();
                    adInfoDTOList.put(new JSONObject(jsonStr));
                    reqObject.put("adInfoDTOList", adInfoDTOList);
                } catch (JSONException e) {
                    VOpenLog.w(TAG, "appendGeneralInfo add adInfoList error: " + e.getMessage());
                }
            }
            JSONObject clientInfoDTO = new JSONObject();
            // Everything from here to addPostParams shares one try. A JSONException while parsing
            // lastRefreshInfo or docList therefore means neither clientInfoDTO nor reqDTO is
            // posted.
            try {
                // org.json removes a key whose value is null, so fields that were never set are
                // left out rather than sent as null.
                clientInfoDTO.put("topIndex", mTopIndex);
                clientInfoDTO.put("feedsFrom", mFeedsFrom);
                if (!TextUtils.isEmpty(mLastRefreshInfo)) {
                    clientInfoDTO.put("lastRefreshInfo", new JSONObject(mLastRefreshInfo));
                }
                if (!TextUtils.isEmpty(mDocList)) {
                    clientInfoDTO.put("docList", new JSONArray(mDocList));
                }
                clientInfoDTO.put("positionId", mPositionId);
                clientInfoDTO.put("imei", DeviceInfo.getImei(VAdContext.getGAppContext()));
                clientInfoDTO.put("oaid", DeviceInfo.getOaid());
                clientInfoDTO.put("vaid", DeviceInfo.getVaid());
                // The Android release string and the numeric SDK level are both sent as strings.
                clientInfoDTO.put("an", Build.VERSION.RELEASE);
                clientInfoDTO.put("av", String.valueOf(Build.VERSION.SDK_INT));
                clientInfoDTO.put("model", SystemUtils.getProductName());
                clientInfoDTO.put("clientVersion", String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
                clientInfoDTO.put("clientPackage", VAdContext.getGAppContext().getPackageName());
                clientInfoDTO.put("netType", String.valueOf(NetUtils.getConnectionType(VAdContext.getGAppContext())));
                clientInfoDTO.put("ip", DeviceInfo.getIP());
                clientInfoDTO.put("timestamp", String.valueOf(System.currentTimeMillis()));
                clientInfoDTO.put("mediaId", VivoADSdkConfig.getInstance().getMediaConfig().getMediaID());
                clientInfoDTO.put("s", "admin");
                reqObject.put("clientInfoDTO", clientInfoDTO);
                // The whole request object is serialised into one string under reqDTO, and
                // getSecurityUrl later builds the URL from these post parameters.
                params.put("reqDTO", reqObject.toString());
                addPostParams(params);
            } catch (JSONException e) {
                VOpenLog.w(TAG, "appendGeneralInfo add clientInfo error: " + e.getMessage());
            }
        }
    }

    /**
     * No IP callback is passed here, so unlike ReportRequest this request keeps no resolved
     * addresses.
     */
    @Override
    public HttpURLConnection createUrlConnection(String url) {
        // set enableVhs to true, means you can used by vhs
        return HttpUtils.createUrlConnection(url, true, null);
    }

    @Override
    protected void customConnecttion(URLConnection connection) {
        // The superclass setup runs first, then the body is declared form-encoded to match the
        // reqDTO=value post parameter.
        super.customConnecttion(connection);
        connection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
    }

    @Override
    public String getSecurityUrl(String url) {
        // The URL is derived from the current post parameters, which are the ones
        // appendGeneralInfo added.
        return HttpUtils.processPostUrl(url, getPostParams());
    }

    @Override
    public List<ADModel> parseNetworkResponse(int code, InputStream stream, Map<String, String> headers) throws DataLoadError {
        // Only HTTP 200 is parsed. Any other code falls straight to DataLoadError(102) at the end.
        if (code == HttpURLConnection.HTTP_OK) {
            GZIPInputStream gIs = null;
            try {
                InputStream is = stream;
                boolean isGzip = false;
                boolean isNoEnc = false;
                if (headers != null) {
                    String encodingHead = headers.get("Content-Encoding");
                    // The check ignores case and matches substrings, so "GZIP" and "x-gzip" both
                    // count.
                    isGzip = encodingHead != null && encodingHead.toLowerCase().contains("gzip");
                    String originData = headers.get("ad-origin-data");
                    // If the ad-origin-data header is present, with any value, the unencrypted
                    // path is taken. Without the header, the body is treated as encrypted.
                    isNoEnc = originData != null || "1".equals(originData);
                }
                byte[] byteArray;
                if (isGzip) {
                    is = gIs = new GZIPInputStream(is);
                }
                byteArray = HttpUtils.inputStreamToByteArray(is);

                JSONObject respObject;
                String charsetName;
                // The charset comes from the headers and defaults to utf-8. An unknown charset
                // name throws UnsupportedEncodingException, which the outer catch handles.
                charsetName = HttpUtils.parseCharset(headers, "utf-8");
                String result = new String(byteArray, charsetName);
                if (isNoEnc) {
                    // 没有用加密的流程
                    try {
                        try {
                            respObject = new JSONObject(result);
                        } catch (JSONException e) {
                            // 对于非加密的流程来说,在数据格式解析解析失败之后,再判断一下是否是加密的数据
                            String resultString = HttpUtils.getDecryptEntity(result);
                            respObject = new JSONObject(resultString);
                        }
                    } catch (JSONException e) {
                        VADLog.e(TAG, "decrypt entity response JSONException, ", e);
                        // On both paths, a JSON failure or a decryption failure is reported as
                        // DataLoadError(106).
                        throw new DataLoadError(106);
                    } catch (Exception e) {
                        VADLog.e(TAG, "decrypt entity response Exception, ", e);
                        throw new DataLoadError(106);
                    }
                } else {
                    // 加密的流程
                    try {
                        String resultString = HttpUtils.getDecryptEntity(result);
                        respObject = new JSONObject(resultString);
                    } catch (JSONException e) {
                        VADLog.e(TAG, "decrypt entity response JSONException, ", e);
                        throw new DataLoadError(106);
                    } catch (Exception e) {
                        VADLog.e(TAG, "decrypt entity response Exception, ", e);
                        throw new DataLoadError(106);
                    }
                }
                VOpenLog.d(TAG, "parseNetworkResponse = " + respObject);
                AdParser parser = new AdParser(6, 1);
                List<ADModel> resultADModels = (List<ADModel>) parser.doParseData(respObject);
                // mixCode is applied only after parsing, because it lives at the top of the reply
                // rather than inside each ad.
                parseMixCode(respObject, resultADModels);
                return resultADModels;
            } catch (UnsupportedEncodingException e) {
                VADLog.e(TAG, "parse entityRequest network response", e);
            } catch (JSONException e) {
                VADLog.e(TAG, "parse entityRequest network response", e);
            } catch (VivoAdParseError e) {
                VADLog.e(TAG, "parse entityRequest network response", e);
            } catch (Exception e) {
                VADLog.e(TAG, "parse entityRequest network response", e);
            } finally {
                if (null != gIs) {
                    try {
                        // Errors while closing are ignored, so they cannot replace the returned
                        // list or the error being thrown.
                        gIs.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        throw new DataLoadError(102);
    }

    /**
     * Copies the reply's top-level mixCode onto each model. Nothing happens for a null reply, an
     * empty or null list, or a missing key.
     */
    private void parseMixCode(JSONObject respObject, List<ADModel> models) {
        if (respObject == null) {
            return;
        }
        if (models != null && models.size()>0 && respObject.has("mixCode")) {
            int mixCode = JsonParserUtil.getInt("mixCode", respObject);
            for (ADModel model : models) {
                model.setMixCode(mixCode);
            }
        }
    }

    /**
     * Every setter returns this so calls can chain after from(). appendGeneralInfo reads the
     * stored values when it runs.
     */
    public MixAdRequest setAdModel(ADModel adModel) {
        mAdModel = adModel;
        return this;
    }

    public MixAdRequest setTopIndex(String topIndex) {
        mTopIndex = topIndex;
        return this;
    }

    public MixAdRequest setFeedsFrom(String feedsFrom) {
        mFeedsFrom = feedsFrom;
        return this;
    }

    public MixAdRequest setLastRefreshInfo(String last) {
        mLastRefreshInfo = last;
        return this;
    }

    public MixAdRequest setDocList(String docList) {
        mDocList = docList;
        return this;
    }

    public MixAdRequest setPositionId(String posId) {
        mPositionId = posId;
        return this;
    }
}
