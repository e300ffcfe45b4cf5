/*
 * Builds an ad-data request and reads its reply as a string. Callers get an instance from from()
 * and configure it with the chained setters, which only store values in fields. The overridden
 * hooks then read those fields: appendGeneralInfo gathers the parameters, getSecurityUrl processes
 * the URL, and parseNetworkResponse unzips and decrypts the body when needed. Setter values are
 * used only if applied before appendGeneralInfo runs.
 */
package com.vivo.adsdk.common.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.ads.api.VcustomCondition;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.net.UrlHelpers;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.WXOpenSDKHelper;
import com.vivo.adsdk.vivohttp.HttpMethod;
import com.vivo.adsdk.vivohttp.Request;
import com.vivo.reportsdk.ExtParams;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求广告数据
 */
public class AdStringRequest extends Request<String> {
    /**
     * Defaults to true, so the app store version code is sent unless a caller turns it off.
     */
    private boolean needAppStoreVersionCode = true; // 是否添加应用市场的版本信息
    private String ext;
    private String sourceAppend;
    private int adType;
    private String positionId;
    private int userSence;
    private ExtParams extParams;
    /**
     * Defaults to "0" and is sent only when adType is 2.
     */
    private String launchType = "0";
    private boolean supportTopView;
    private int supportNewDislike;
    private String bidding;


    /**
     * Private so instances come only from from(); priority is fixed at 0 here, while
     * DownloadBlockRequest uses 1.
     */
    private AdStringRequest() {
        setRequestedPriority(0);
    }

    public static AdStringRequest from() {
        return new AdStringRequest();
    }

    @Override
    public HttpURLConnection createUrlConnection(String url) {
        return HttpUtils.createUrlConnection(url, true, null);
    }

    @Override
    protected void customConnecttion(URLConnection connection) {
        super.customConnecttion(connection);
        // Advertises gzip support; parseNetworkResponse unzips the body when the reply's
        // Content-Encoding mentions gzip.
        connection.setRequestProperty("Accept-Encoding", "gzip");
    }

    @Override
    protected void appendGeneralInfo() {
        HashMap<String, String> extParams = new HashMap<String, String>();
        // launchType, supportTopView and userSence are sent only for adType 2; for any other type
        // these keys are left out.
        if (adType == 2) {
            extParams.put("launchType", launchType);

            if (supportTopView) {
                extParams.put("supportTopView", "1");
            } else {
                // The boolean is sent as "1" or "0", so setSupportTopView(false) yields
                // supportTopView=0.
                extParams.put("supportTopView", "0");
            }
            extParams.put("userSence", String.valueOf(userSence));
        }

        extParams.put("oStatus", String.valueOf(DeviceInfo.getOStatus()));
        VcustomCondition vcustomCondition = VivoADSDKImp.getInstance().getVcustomCondition();
        // oStatusMedia is added only when a custom condition exists and reports that it carries
        // this value; it is 1 when open and 0 otherwise.
        if (vcustomCondition != null && vcustomCondition.hasOStatusMedia()) {
            extParams.put("oStatusMedia", String.valueOf(vcustomCondition.isOStatusMediaOpen() ? 1 : 0));
        }

        UrlHelpers.appendHybridPlatformInfo(extParams);
        // adType 2 uses the overload with a leading true flag, and other types use the
        // two-argument form.
        if (adType == 2) {
            UrlHelpers.appendGreneralInfomation(true, extParams, positionId);
        } else {
            UrlHelpers.appendGreneralInfomation(extParams, positionId);
        }

        if (!TextUtils.isEmpty(ext)) {
            extParams.put("ext", ext);
        }
        // Skipped with no log when no global application context is available.
        if (needAppStoreVersionCode) {
            Context context = VAdContext.getGAppContext();
            if (null != context) {
                extParams.put("appstoreVersion", String.valueOf(CommonHelper.getAppStoreVersionCode(context)));
            }
        }

        // A null or empty value is normalised to "", so the sourceAppend key is always present;
        // the field itself is overwritten.
        if (TextUtils.isEmpty(sourceAppend)) {
            sourceAppend = "";
        }
        extParams.put("sourceAppend", sourceAppend);

        extParams.put("supportNewDislike", String.valueOf(supportNewDislike));

        // bidding stays null unless setBidding was called, and it is put into the map unchanged.
        extParams.put("biddingJson", bidding);

        extParams.put("wechatVer", String.valueOf(WXOpenSDKHelper.getInstance().getWXAppSupportAPI()));
        extParams.put("openSdkVer", String.valueOf(WXOpenSDKHelper.getInstance().getWXOpenSDKVersionCode()));
        if (getMethod() == HttpMethod.GET) {
            addParams(extParams);
        } else {
            addPostParams(extParams);
        }
    }

    @Override
    public String parseNetworkResponse(int statusCode, InputStream data,
                                       Map<String, String> headers) throws DataLoadError {
        // Any status other than 200 skips parsing and ends in DataLoadError(102).
        if (statusCode == HttpURLConnection.HTTP_OK) {
            boolean isGzipEncoding = false;
            boolean needDecodData = true;
            GZIPInputStream zipInputStream = null;
            try {
                if (headers != null) {
                    String contentEncoding = headers.get("Content-Encoding");
                    // Case-insensitive substring match, so both "GZIP" and "gzip, deflate" select
                    // the gzip path.
                    if (contentEncoding != null && contentEncoding.toLowerCase().contains("gzip")) {
                        isGzipEncoding = true;
                    }

                    // 带有该头时先按明文JSON校验，失败再解密
                    String encodeData = headers.get("ad-origin-data");
                    // The ad-origin-data header switches from always decrypting to trying plain
                    // JSON first; without headers or without that header, decryption always runs.
                    if (null != encodeData || "1".equals(encodeData)) {
                        needDecodData = false;
                    }
                }

                byte[] bytes = null;
                if (isGzipEncoding) {
                    // Only this gzip wrapper is closed in the finally block; the stream passed in
                    // is not closed here.
                    zipInputStream = new GZIPInputStream(data);
                    bytes = HttpUtils.inputStreamToByteArray(zipInputStream);
                } else {
                    bytes = HttpUtils.inputStreamToByteArray(data);
                }

                // The charset comes from the headers, with utf-8 as the fallback.
                String responseData = new String(bytes, HttpUtils.parseCharset(headers, "utf-8"));

                try {
                    if (needDecodData) {
                        responseData = HttpUtils.getDecryptEntity(responseData);
                    } else {
                        try {
                            // A body that parses as a JSON object is returned unchanged; a
                            // JSONException means it is treated as encrypted and decrypted.
                            new JSONObject(responseData);
                        } catch (JSONException e) {
                            responseData = HttpUtils.getDecryptEntity(responseData);
                        }
                    }
                } catch (Exception e) {
                    VADLog.e("Request", "decrypt entity response Exception, ", e);
                    // A decrypt failure in either branch is logged and wrapped in
                    // DataLoadError(106).
                    throw new DataLoadError(106);
                }
                // The full body is logged only when the test server is configured.
                if (VivoADSdkConfig.getInstance().isUseTestServer()) {
                    VADLog.d("Request", "responseData: " + responseData);
                }

                return responseData;
            } catch (UnsupportedEncodingException e) {
                VADLog.e("Request", "parse entityRequest network response", e);
            } catch (Exception e) {
                // Read and parse errors are logged here and fall through to DataLoadError(102)
                // below.
                VADLog.e("Request", "parse entityRequest network response", e);
            } finally {
                if (zipInputStream != null) {
                    try {
                        // Close errors are ignored so they cannot replace the returned result or a
                        // thrown error.
                        zipInputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        throw new DataLoadError(102);
    }

    @Override
    public String getSecurityUrl(String url) {
        // For GET, HttpUtils.processUrl rewrites the URL; for other methods, the URL and the POST
        // parameters go to processPostUrl.
        if (getMethod() == HttpMethod.GET) {
            url = HttpUtils.processUrl(url);
            VADLog.d("Request", "processUrl:" + url);
        } else {
            HttpUtils.processPostUrl(url, getPostParams());
            VADLog.d("Request", "processUrl: post" + url);
        }

        return url;
    }

    /**
     * Each setter stores its value and returns this, so calls can be chained after from().
     */
    public AdStringRequest setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public AdStringRequest setNeedAppStoreVersionCode(boolean need) {
        this.needAppStoreVersionCode = need;
        return this;
    }


    public AdStringRequest setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdStringRequest setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdStringRequest setPositionId(String positionId) {
        this.positionId = positionId;
        return this;
    }

    public AdStringRequest setUserSence(int userSence) {
        this.userSence = userSence;
        return this;
    }

    public AdStringRequest setExtParams(ExtParams extParams) {
        this.extParams = extParams;
        return this;
    }

    public AdStringRequest setLaunchType(String launchType) {
        this.launchType = launchType;
        return this;
    }

    public AdStringRequest setSupportTopView(boolean topView) {
        supportTopView = topView;
        return this;
    }

    public AdStringRequest setSupportNewDislike(int supportNewDislike) {
        this.supportNewDislike = supportNewDislike;
        return this;
    }

    public AdStringRequest setBidding(String bidding) {
        this.bidding = bidding;
        return this;
    }
}
