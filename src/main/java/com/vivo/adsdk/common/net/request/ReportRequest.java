/*
 * Sends a report request and treats any status from 200 to 399 as success. Instances come from
 * from() and are configured with chained setters. Encryption is on by default, connect and read
 * timeouts are 10 seconds, and device and cipher details can be attached as GET or POST
 * parameters. For POST, getSecurityUrl replaces the post parameters with their encrypted form. If
 * encryption throws, a configuration flag decides whether to fail with DataLoadError(108) or carry
 * on. The connection reports resolved addresses through a callback, and getReportRequestIps
 * exposes them.
 */
package com.vivo.adsdk.common.net.request;

import android.content.Context;

import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.net.UrlHelpers;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.SecBoxCipherHelper;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoAdNetHelper;
import com.vivo.adsdk.common.util.VivoCipher;
import com.vivo.adsdk.vivohttp.HttpMethod;
import com.vivo.adsdk.vivohttp.Request;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class ReportRequest extends Request<Boolean> {
    private static String TAG = "ReportRequest";

    /**
     * Off by default, so appendGeneralInfo adds nothing unless setAppendGeneralInfo(true) has been
     * called.
     */
    private boolean appendGeneralInfo = false;
    private boolean isEnableVhs = true;
    /**
     * Null until the connection callback fills it. Each later callback overwrites the previous
     * value.
     */
    String[] reportRequestIps = null;

    @Override
    public Boolean parseNetworkResponse(int statusCode, InputStream stream, Map<String, String> headers) throws DataLoadError {
        // The body is never read. Codes 2xx and 3xx, such as 204 or 302, give true; codes such as
        // 404 or 500 give false.
        return !((statusCode < 200 || statusCode > 399));
    }

    private ReportRequest() {
        // 开启加密
        setNeedCiper(true);
        // 初始化连接超时时间
        setConnectTimeout(10 * 1000);
        // 初始化读写超时时间
        setReadTimeout(10 * 1000);
        // 初始化请求优先级
        setRequestedPriority(1);
    }

    public static ReportRequest from(){
        return new ReportRequest();
    }

    @Override
    protected void appendGeneralInfo() {
        if (isAppendGeneralInfo()) {
            HashMap<String, String> map = new HashMap<>();
            UrlHelpers.appendGreneralInfomationForBigData(map);
            Context context = VAdContext.getGAppContext();
            // The app store version is added only when an application context is available.
            if (context != null) {
                map.put("appstoreVersion",
                    String.valueOf(CommonHelper.getAppStoreVersionCode(context)));
            }

            // Cipher details are added only while encryption is on. A Throwable from the cipher
            // helpers is only logged, and any entries put before it stay in the map.
            if (isNeedCiper()) {
                try {
                    map.put("encryptionSv", String.valueOf(VivoCipher.getInstance().getSdkVersion()));
                    map.put("encryptionSdkname", String.valueOf(VivoCipher.getInstance().getSdkVersionName()));
                    map.put("secboxSoFileHash", String.valueOf(SecBoxCipherHelper.getSoHash()));
                    map.put("secboxSoFileSize", String.valueOf(SecBoxCipherHelper.getSoLength()));
                } catch (Throwable r) {
                    VOpenLog.w(TAG, " appendGeneralInfo: SecBoxCipherException, error:"+r.getMessage());
                }
            }
            // Parameters go to the query for GET and to the body for POST. For any other method
            // they are dropped.
            if (getMethod() == HttpMethod.GET) {
                addParams(map);
            }
            else if (getMethod() == HttpMethod.POST) {
                addPostParams(map);
            }
        }
    }

    @Override
    public HttpURLConnection createUrlConnection(String url) {
        // The callback stores whatever addresses the connection helper reports, replacing any
        // earlier ones.
        return HttpUtils.createUrlConnection(url, isEnableVhs, new IpsCallback() {
            @Override
            public void onComplete(String[] ips) {
                setReportRequestIps(ips);
            }
        });
    }

    public String[] getReportRequestIps() {
        return reportRequestIps;
    }

    @Override
    public String getSecurityUrl(String origin) throws DataLoadError {
        // Only encrypted POST requests have their parameters transformed here. In every other case
        // the superclass handles the URL unchanged.
        if (isNeedCiper() && getMethod() == HttpMethod.POST) {
            try {
                VivoCipher cr = VivoCipher.getInstance();
                // A fresh random key is made on each call. The encrypted map replaces the post
                // parameters only if it is a non-empty HashMap; otherwise the plaintext parameters
                // stay.
                byte[] key = cr.generateAdvRandomKey();
                Map<String, String> realMap = cr.toSecurityMap(getPostParams(), key);
                if (realMap != null && realMap.size() > 0) {
                    if (realMap instanceof HashMap) {
                        setPostParams((HashMap<String, String>) realMap);
                    }
                }
            } catch (Throwable e) {
                // If the flag is true, the failure is logged and the request goes on with
                // plaintext parameters. If it is false, the failure is reported and the request
                // aborts with DataLoadError(108).
                boolean isFail = VivoADSDKImp.getInstance().getSecBoxFailReportOriginUrl();
                if (!isFail) {
                    VOpenLog.w(TAG, " getSecBoxFailReportOriginUrl false, error:" + e.getMessage());
                    new VivoAdNetHelper().sendCipherFailure(e);
                    throw new DataLoadError(108);
                }else{
                    VOpenLog.w(TAG, " getSecBoxFailReportOriginUrl true, error:" + e.getMessage());
                }
            }
        }
        // Every path that does not throw ends with the superclass building the final URL.
        return super.getSecurityUrl(origin);
    }

    public boolean isAppendGeneralInfo() {
        return appendGeneralInfo;
    }

    public ReportRequest setAppendGeneralInfo(boolean appendGeneralInfo) {
        this.appendGeneralInfo = appendGeneralInfo;
        return this;
    }

    public ReportRequest setEnableVhs(boolean enableVhs){
        this.isEnableVhs = enableVhs;
        return this;
    }

    public void setReportRequestIps(String[] reportRequestIps) {
        this.reportRequestIps = reportRequestIps;
    }
}
