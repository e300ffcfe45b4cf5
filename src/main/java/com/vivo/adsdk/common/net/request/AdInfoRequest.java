/*
 * Builds the HTTP request that fetches ads for one position and turns the reply into a list of
 * ADModel. A caller gets an instance from from(), sets fields through chained setters, and the
 * overridden Request hooks then use those fields. appendGeneralInfo builds the query parameters,
 * and which ones it adds depends on adType. customConnecttion asks the server for gzip.
 * parseNetworkResponse unzips, decodes, decrypts and parses the body, then passes the JSON to the
 * configured BaseParser.
 */
package com.vivo.adsdk.common.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.ads.api.VcustomCondition;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.net.UrlHelpers;
import com.vivo.adsdk.common.net.VivoAdParseError;
import com.vivo.adsdk.common.parser.BaseParser;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.WXOpenSDKHelper;
import com.vivo.adsdk.vivohttp.HttpMethod;
import com.vivo.adsdk.vivohttp.Request;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoRequest extends Request<List<ADModel>> {
    private BaseParser baseParser;
    private AdInfoCallback adInfoCallback;
    /**
     * Sent as the launchType parameter only when adType is 2; it stays "0" unless setLaunchType
     * changes it.
     */
    private String launchType = "0";
    private boolean supportTopView;
    private int userSence;
    private String positionId;
    private int adType;
    private String reqId;
    /**
     * Defaults to true, so the app store version code is sent unless a caller turns it off.
     */
    private boolean needAppStoreVersionCode = true;
    /**
     * Boxed so that null can mean "not set"; the quickStartCheck parameter is added only when it
     * is non-null.
     */
    private Integer quickStartCheck;
    /**
     * Integer.MIN_VALUE marks lockStatus as unset; any other value is sent, but only for adType 6.
     */
    private int lockStatus = Integer.MIN_VALUE;
    private String ext;
    private String sourceAppend;

    private String supportNewDislike = "";
    private String reqType = "";
    private boolean isLastGroupImg;
    /**
     * Extra key/value pairs merged into the query, but only for adType 6.
     */
    Map<String, String> adRequestAppendParamsMap;

    /**
     * The private constructor means instances come only from from(); the constructor sets the
     * requested priority to 0.
     */
    private AdInfoRequest() {
        setRequestedPriority(0);
    }

    public static AdInfoRequest from() {
        return new AdInfoRequest();
    }

    @Override
    protected void appendGeneralInfo() {
        Map<String, String> params = new HashMap<>();
        // adType 2 sends launchType and supportTopView as "1" or "0". adType 2 or 3 also sends
        // userSence.
        if (this.adType == 2) {
            params.put("launchType", launchType);
            if (supportTopView) {
                params.put("supportTopView", "1");
            } else {
                params.put("supportTopView", "0");
            }
        }
        if (this.adType == 2 || this.adType == 3)
            params.put("userSence", String.valueOf(userSence));
        params.put("oStatus", String.valueOf(DeviceInfo.getOStatus()));
        VcustomCondition vcustomCondition = VivoADSDKImp.getInstance().getVcustomCondition();
        // oStatusMedia is sent only when a custom condition exists and reports that it has that
        // setting; open maps to 1 and closed to 0.
        if (vcustomCondition != null) {
            if (vcustomCondition.hasOStatusMedia()) {
                params.put("oStatusMedia", String.valueOf(vcustomCondition.isOStatusMediaOpen() ? 1 : 0));
            }
        }

        UrlHelpers.appendHybridPlatformInfo(params);
        // Only adType 2 uses the appendGreneralInfomation overload that takes the extra true flag.
        if (this.adType == 2) {
            UrlHelpers.appendGreneralInfomation(true, params, positionId);
        } else {
            UrlHelpers.appendGreneralInfomation(params, positionId);
        }

        if (!TextUtils.isEmpty(ext)) {
            params.put("ext", ext);
        }
        if (needAppStoreVersionCode) {
            Context app = VAdContext.getGAppContext();
            // When no global app context is available, appstoreVersion is left out instead of
            // failing.
            if (app != null) {
                params.put("appstoreVersion", String.valueOf(CommonHelper.getAppStoreVersionCode(app)));
            }
        }

        if (quickStartCheck != null) {
            // String concatenation turns the Integer into its decimal text, so 1 becomes "1".
            params.put("quickStartCheck", quickStartCheck + "");
        }

        // adType 6 adds the launcher version, but only when it is positive. It also adds the
        // desktop package list as a JSON array, but only when that list is non-empty.
        // lastGroupImg, lockStatus and the caller's extra parameters follow.
        if (this.adType == 6) {
            int desktopVersion = CommonHelper.getVersionCode(VAdContext.getGAppContext(), "com.evmerel.launcher2");
            if (desktopVersion > 0) {
                params.put("desktopVersion", String.valueOf(desktopVersion));
            }

            CopyOnWriteArraySet<String> pkgNames = VivoADSDKImp.getInstance().getDestTopList();
            if (null != pkgNames && pkgNames.size() > 0) {
                params.put("desktopList", new JSONArray(pkgNames).toString());
            }

            params.put("lastGroupImg", isLastGroupImg ? "1" : "0");
            if(lockStatus != Integer.MIN_VALUE) {
                params.put("lockStatus", String.valueOf(lockStatus));
            }
            if (adRequestAppendParamsMap != null) {
                Iterator<Map.Entry<String, String>> iterator = adRequestAppendParamsMap.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Entries with a null key or null value are skipped, so a partly filled map
                    // never puts nulls into the query.
                    if(key != null && value != null){
                        params.put(key, value);
                    }
                }
            }

        }

        // A null or empty sourceAppend is sent as an empty string, so the sourceAppend key is
        // always in the query.
        if(TextUtils.isEmpty(sourceAppend)){
            sourceAppend = "";
        }
        params.put("sourceAppend", sourceAppend);

        // WeChat app and OpenSDK versions
        params.put("wechatVer", String.valueOf(WXOpenSDKHelper.getInstance().getWXAppSupportAPI()));
        params.put("openSdkVer", String.valueOf(WXOpenSDKHelper.getInstance().getWXOpenSDKVersionCode()));

        // Concatenation turns an unset reqId into the text "null" rather than leaving the key out.
        params.put("reqId", reqId + "");
        addParams(params);
    }

    @Override
    public HttpURLConnection createUrlConnection(String endpoint) {
        return HttpUtils.createUrlConnection(endpoint, true, null);
    }

    @Override
    protected void customConnecttion(URLConnection conn) {
        super.customConnecttion(conn);
        // The gzip request matches the Content-Encoding check in parseNetworkResponse, which
        // unzips the body before decoding it.
        conn.setRequestProperty("Accept-Encoding", "gzip");
    }

    @Override
    public List<ADModel> parseNetworkResponse(int statusCode, InputStream inputStream, Map<String, String> headers) throws DataLoadError {
        AdInfoCallback obs = this.adInfoCallback;
        if (obs != null) {
            obs.onSspComplete(statusCode);
        }

        if (statusCode == 200) {
            InputStream is = null;
            try {
                boolean isGZipData = false;
                boolean isNeedDecrypt = true;
                if (headers != null) {
                    String encode = headers.get("Content-Encoding");
                    // The header is lowercased before the substring test, so "GZIP" and "x-gzip"
                    // also count as gzip.
                    if (encode != null && encode.toLowerCase().contains("gzip")) {
                        isGZipData = true;
                    }
                    String adOriginData = headers.get("ad-origin-data");
                    if (adOriginData != null || "1".equals(adOriginData)) {
                        isNeedDecrypt = false;
                    }
                }

                String str = null;
                if (isGZipData) {
                    is = new GZIPInputStream(inputStream);
                    byte[] aBytes = HttpUtils.inputStreamToByteArray(is);
                    // The charset comes from the response headers and falls back to "utf-8" when
                    // none is given.
                    str = new String(aBytes, HttpUtils.parseCharset(headers, "utf-8"));
                } else {
                    byte[] aBytes = HttpUtils.inputStreamToByteArray(inputStream);
                    str = new String(aBytes, HttpUtils.parseCharset(headers, "utf-8"));
                }

                JSONObject entityString = null;
                // By default the body is treated as encrypted. A failure either while decrypting
                // or while reading the JSON becomes DataLoadError 106.
                if (isNeedDecrypt) {
                    try {
                        str = HttpUtils.getDecryptEntity(str); //此方法有可能会抛异常
                        entityString = new JSONObject(str);
                    } catch (JSONException e) {
                        VADLog.e("Request", "decrypt entity response JSONException, ", e);
                        throw new DataLoadError(106);
                    } catch (Exception e) {
                        VADLog.e("Request", "decrypt entity response Exception, ", e);
                        throw new DataLoadError(106);
                    }
                } else {
                    try {
                        // Here plain JSON is tried first. Only when that fails is the same text
                        // decrypted and parsed again, and a failure at that point also gives error
                        // 106.
                        entityString = new JSONObject(str);
                    } catch (JSONException e) {
                        // not plain JSON after all, fall back to decrypting it
                        try {
                            str = HttpUtils.getDecryptEntity(str);
                            entityString = new JSONObject(str);
                        } catch (JSONException e1) {
                            VADLog.e("Request", "decrypt entity response JSONException, ", e1);
                            throw new DataLoadError(106);
                        } catch (Exception e1) {
                            VADLog.e("Request", "decrypt entity response Exception, ", e1);
                            throw new DataLoadError(106);
                        }
                    }
                }

                // The decoded body is logged only when the SDK is set to use the test server.
                if (VivoADSdkConfig.getInstance().isUseTestServer()) {
                    VADLog.d("Request", "responseData: " + str);
                }

                List<ADModel> response = null;
                if (baseParser != null) {
                    // The parser receives the whole JSON object, and its result is cast to the
                    // list type.
                    response = (List<ADModel>) baseParser.doParseData(entityString);
                }

                return response;
            } catch (UnsupportedEncodingException e) {
                VADLog.e("Request", "parse entityRequest network response", e);
            } catch (JSONException e) {
                VADLog.e("Request", "parse entityRequest network response", e);
            } catch (VivoAdParseError e) {
                VADLog.e("Request", "parse entityRequest network response", e);
            } catch (Exception e) {
                VADLog.e("Request", "parse entityRequest network response", e);
            } finally {
                // Only the gzip wrapper created above is closed here, and any error while closing
                // is ignored.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Reached when the status is not 200 or when one of the catch blocks above has logged an
        // exception.
        throw new DataLoadError(102);
    }

    @Override
    public String getSecurityUrl(String url) {
        String targeturl = url;
        // Only GET requests have their URL passed through processUrl; URLs for other methods are
        // returned unchanged.
        if (getMethod() == HttpMethod.GET) {
            targeturl = HttpUtils.processUrl(url);
            VADLog.d("Request", "processUrl:" + targeturl);
        }
        return targeturl;
    }

    /**
     * Each setter stores one value and returns this, so calls can be chained after from().
     */
    public AdInfoRequest setLaunchType(String launchType) {
        this.launchType = launchType;
        return this;
    }

    public AdInfoRequest setSupportTopView(boolean supportTopView) {
        this.supportTopView = supportTopView;
        return this;
    }

    public AdInfoRequest setPositionId(String positionId) {
        this.positionId = positionId;
        return this;
    }

    public AdInfoRequest setAdInfoCallback(AdInfoCallback adInfoCallback) {
        this.adInfoCallback = adInfoCallback;
        return this;
    }

    public AdInfoRequest setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdInfoRequest setUserSence(int userSence) {
        this.userSence = userSence;
        return this;
    }


    /**
     * The parser is stored without its type argument; parseNetworkResponse casts its result back
     * to List<ADModel>.
     */
    public AdInfoRequest setBaseParser(BaseParser<List<ADModel>> baseParser) {
        this.baseParser = baseParser;
        return this;
    }

    public AdInfoRequest setNeedAppStoreVersionCode(boolean needAppStoreVersionCode) {
        this.needAppStoreVersionCode = needAppStoreVersionCode;
        return this;
    }

    public AdInfoRequest setQuickStartCheck(Integer quickStartCheck) {
        this.quickStartCheck = quickStartCheck;
        return this;
    }

    /**
     * Passing Integer.MIN_VALUE here is the same as never setting lockStatus.
     */
    public AdInfoRequest setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
        return this;
    }

    public AdInfoRequest setReqId(String reqId) {
        this.reqId = reqId;
        return this;
    }

    public AdInfoRequest setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdInfoRequest setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public AdInfoRequest setLastGroupImg(boolean lastGroupImg) {
        isLastGroupImg = lastGroupImg;
        return this;
    }

    /**
     * The map is kept by reference and read only when appendGeneralInfo runs for adType 6.
     */
    public AdInfoRequest setAdRequestAppendParamsMap(Map<String, String> adRequestAppendParamsMap) {
        this.adRequestAppendParamsMap = adRequestAppendParamsMap;
        return this;
    }

    public Map<String, String> getAdRequestAppendParamsMap() {
        return adRequestAppendParamsMap;
    }
}
