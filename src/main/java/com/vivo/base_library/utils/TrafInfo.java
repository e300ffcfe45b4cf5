/*
 * Gathers device, app, network and session values once at construction and turns them into a
 * signed query string for an ad request. buildSignedUrl calls buildQueryParams for the fixed
 * fields and the optional risk and JSON extras, appends installation and version fields, and
 * finally appends an s value derived from the whole string built so far. Fields are snapshots, so
 * a long-lived instance reports its creation-time timestamp, battery, brightness and network type.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.HybridPlatformInfo;
import com.vivo.base_library.AppContextHolder;

import encoding.EncodingHelper;
import appstore.AppStoreSecurityUtils;
import sharedstate.SharedStringHolder;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class TrafInfo {
    private String appName;
    private int appVersionCode;
    private String make;
    private String model;
    private String positionId;
    private String imei;
    private String androidId;
    private String mediaId;
    private long timestamp;
    private String sysVersion;
    private String screenSize;
    private int screenDpi;
    private String brandName;
    private int clientVersion;
    private String clientPackage;
    private int netType;
    private String mac;
    private String operator;
    private String oaid;
    private String vaid;
    private String sessionId;
    private String elapseTime;
    private String screenBrightness;
    private String batteryLevel;

    private int connectType;

    private Context context;

    /**
     * Reads every device and app value at construction; imei stays blank when DeviceCompat reports
     * it restricted, and the battery value is multiplied by 100 and truncated, so 0.57 gives 57.
     */
    public TrafInfo(Context context, String mPositionId, String sessionId) {
        this.context = context;
        this.appName = CommonUtil2.getAppName(context, context.getPackageName());
        this.appVersionCode = CommonUtil2.getVersionCode();
        this.make = "VIVO";
        this.model = CommonUtil2.getDeviceModel(context);
        if (DeviceCompat.isImeiRestricted()) {
            this.imei = "";
        } else {
            this.imei = CommonUtil2.getImei(context);
        }
        this.oaid = CommonUtil2.getOaid(context);
        this.vaid = CommonUtil2.getVaid(context);
        this.androidId = CommonUtil2.getAndroidId(context);
        this.screenSize = CommonUtil2.getScreenSizeString(context);
        this.brandName = CommonUtil2.getBrandName();
        this.screenDpi = CommonUtil2.getScreenDpi(context);
        this.connectType = NetworkUtils2.getConnectType(context);

        LogUtils2.info("ClientBaseInfo", "mConnectType:" + connectType);

        this.clientVersion = CommonUtil2.getAppVersionCode(context, "com.vivo.magazine");
        this.clientPackage = "com.vivo.magazine";
        this.netType = getNetworkType();
        this.timestamp = System.currentTimeMillis();
        this.mediaId = ThemeConstants.MEDIA_ID;
        this.positionId = mPositionId;
        this.sysVersion = SystemPropertyUtil2.getProperty("ro.vivo.product.version");
        this.mac = CommonUtil2.getMacAddress(context);
        this.elapseTime = String.valueOf(SystemClock.elapsedRealtime());
        this.screenBrightness = String.valueOf(CommonUtil2.getSystemBrightness(context));
        this.batteryLevel = String.valueOf((int) (CommonUtil2.getBatteryLevel(context) * 100));
        this.operator = CommonUtil2.getOperator(context);
        this.sessionId = sessionId;
    }

    private String buildQueryParams(String title, String riskExt, String rts) {
        StringBuilder query = new StringBuilder();
        // Field values are appended as they are, with no URL encoding; only riskExt is encoded
        // below.
        query.append("an=" + this.appName);
        query.append("&av=" + this.appVersionCode);
        query.append("&make=" + this.make);
        query.append("&model=" + this.model);
        query.append("&imei=" + this.imei);
        query.append("&oaid=" + this.oaid);
        query.append("&vaid=" + this.vaid);
        query.append("&androidId=" + (this.androidId));
        query.append("&screensize=" + this.screenSize);
        query.append("&clientVersion=" + this.clientVersion);
        query.append("&clientPackage=" + this.clientPackage);
        query.append("&netType=" + this.netType);
        query.append("&timestamp=" + this.timestamp);
        query.append("&mediaId=" + this.mediaId);
        query.append("&positionId=" + this.positionId);
        query.append("&sourceAppend=" + title);
        // ua is read from the shared holder at call time rather than taken from a constructor
        // snapshot.
        query.append("&ua=" + SharedStringHolder.CC.getValue());
        query.append("&sysVersion=" + this.sysVersion);
        query.append("&mac=" + this.mac);
        query.append("&elapseTime=" + this.elapseTime);
        query.append("&screenBrightness=" + this.screenBrightness);
        query.append("&batteryLevel=" + this.batteryLevel);
        query.append("&sessionId=" + this.sessionId);
        query.append("&supportNewDislike=" + 1);

        try {
            // riskExt is encoded by EncodingHelper and then URL-encoded; a failure is logged and
            // skips only this parameter.
            if (!TextUtils.isEmpty(riskExt)) {
                query.append("&riskExt=")
                        .append(URLEncoder.encode(
                                new String(EncodingHelper.encodeBytes(riskExt.getBytes()))));
            }
        } catch (Exception e) {
            LogUtils2.warnTrace("ClientBaseInfo", "Encode risk info.", e);
        }

        if (!TextUtils.isEmpty(rts)) {
            StringBuilder params = new StringBuilder();
            try {
                // The top-level keys of the rts JSON object become extra parameters, and pairs
                // with an empty key or value are dropped, so {"a":"1","b":""} adds only &a=1.
                // Malformed JSON is logged and adds nothing.
                JSONObject json = new JSONObject(rts);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = json.optString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        params.append("&");
                        params.append(key);
                        params.append("=");
                        params.append(value);
                    }
                }
            } catch (Exception e) {
                LogUtils2.errorTrace("ClientBaseInfo", "getAdRequestUrl: ", e);
            }
            LogUtils2.info("ClientBaseInfo", "getAdRequestUrl: params=" + params);
            query.append(params.toString());
        }

        return query.toString();
    }

    /**
     * Maps connectivity to 0 for none, 2 for Wi-Fi and 1 for any other connection.
     */
    private int getNetworkType() {
        if (NetworkUtils2.isNetworkConnected(context)) {
            if (NetworkUtils2.isWifi(context)) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    public String buildSignedUrl(final String title, final String riskInfo, final String rts,
            final String wpId, final int quickAppHasInstall, final int wechatVersion,
            final int openSdkVersion) {
        String queryString = buildQueryParams(title, riskInfo, rts);

        // Starts from the base query, then appends the fields below in a fixed order before the
        // signature.
        StringBuilder result = new StringBuilder(queryString);
        StringBuilder logInfo = new StringBuilder();

        // Uses the application context from AppContextHolder rather than the instance's context;
        // the code is sent only when non-empty.
        String appstoreSecurityCode = AppStoreSecurityUtils.getSecurityCode(
                AppContextHolder.getApplication());
        logInfo.append(",appstoreSecurityCode=").append(appstoreSecurityCode);
        if (!TextUtils.isEmpty(appstoreSecurityCode)) {
            result.append("&").append("appstoreSecurityCode").append("=")
                    .append(appstoreSecurityCode);
        }

        // lockStatus carries the quickAppHasInstall argument as given.
        result.append("&").append("lockStatus").append("=").append(quickAppHasInstall);

        boolean isInstalled = CommonUtil2.isAppInstalled(context, "com.vivo.game");
        LogUtils2.debug("ClientBaseInfo", " isInstalled , " + isInstalled);
        // gamecenterVersion is always present, with an empty value when the game-center package is
        // not installed.
        if (isInstalled) {
            result.append("&").append("gamecenterVersion").append("=")
                    .append(CommonUtil2.getHybridPlatformInfo(context, "com.vivo.game").getPkgVersionCode());
        } else {
            result.append("&").append("gamecenterVersion").append("=").append("");
        }
        HybridPlatformInfo platformInfo = CommonUtil2.getHybridPlatformInfo(context, "com.vivo.hybrid");
        // Both quick-app version fields are added only when platform info is found.
        if (platformInfo != null) {
            logInfo.append(",hybridPlatformInfo=").append(platformInfo);
            result.append("&").append("quickAppPkgVersionCode").append("=")
                    .append(platformInfo.getPkgVersionCode());
            result.append("&").append("quickAppPVersion").append("=")
                    .append(platformInfo.getPlatformVersionCode());
        }

        if (!TextUtils.isEmpty(wpId)) {
            result.append("&").append("wpId").append("=").append(wpId);
        }

        // wechatVer and openSdkVer are sent together, and only when both are nonzero.
        if (wechatVersion != 0 && openSdkVersion != 0) {
            result.append("&").append("wechatVer").append("=").append(wechatVersion);
            result.append("&").append("openSdkVer").append("=").append(openSdkVersion);
        }

        LogUtils2.debug("ClientBaseInfo",
                "buildSignedUrl: " + ",logInfo:" + logInfo.append(",wechatVer=").append(wechatVersion)
                        .append(",openSdkVer=").append(openSdkVersion));

        // The s value is computed from the complete query built so far and appended last, so every
        // earlier parameter is an input to it; parameters must be in place before this step.
        String sValue = SecurityCipherWrapper.getInstance(context).escapeAndEncode(result.toString());
        result.append("&").append("s").append("=").append(sValue);

        return result.toString();
    }
}
