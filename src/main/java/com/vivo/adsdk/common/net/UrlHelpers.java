/*
 * Fills caller-owned string maps with device, locale, network, app-version and clock values for ad
 * requests and reports, and parses URL query strings back into maps. The three
 * appendGreneralInfomation overloads all end in the four-argument form, which writes the full
 * request set. appendGreneralInfomationForBigData writes a smaller set under mostly the same keys,
 * and appendHybridPlatformInfo adds four quick-app fields. Each writer reads the global app
 * context from VAdContext and returns without writing when it is null, so the caller gets an
 * unchanged map rather than an error. Values go in with put, so an existing entry under the same
 * key is replaced.
 */
package com.vivo.adsdk.common.net;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.HybridPlatformInfo;
import com.vivo.adsdk.common.util.ADSDKLocationHelper;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.Utils;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.ic.NetUtils;
import com.vivo.ic.SystemUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import appstore.AppStoreSecurityUtils;

public class UrlHelpers {

    /**
     * Both flags default to false, so the security code may be added and the ad-specific fields
     * are included.
     */
    public static void appendGreneralInfomation(Map<String, String> map, String positionId) {
        appendGreneralInfomation(false, map, positionId,false);
    }

    /**
     * isForBigData stays false, so this overload can only switch off the security code.
     */
    public static void appendGreneralInfomation(boolean ignoreSecurityCode, Map<String, String> map, String positionId) {
        appendGreneralInfomation(ignoreSecurityCode, map, positionId,false);
    }

    /**
     * A null map or null context returns with nothing written. isForBigData drops media ID,
     * position ID, active time, SDK version, boot and update marks and device type, while
     * ignoreSecurityCode drops only the security code. Game-center version is written whenever the
     * null checks pass.
     */
    public static void appendGreneralInfomation(boolean ignoreSecurityCode, Map<String, String> map, String positionId , boolean isForBigData) {
        if (map == null) return;
        Context context = VAdContext.getGAppContext();
        if (context == null) {
            return;
        }
        String imei =  DeviceInfo.getImei(context);
        String model = SystemUtils.getProductName();
        map.put(VivoADRequestParams.ANDROID_NAME, Build.VERSION.RELEASE);
        map.put(VivoADRequestParams.ANDROID_VER, String.valueOf(Build.VERSION.SDK_INT));
        map.put(VivoADRequestParams.DEVICE_MAKER, DeviceInfo.getsDeviceManufacturer());
        map.put(VivoADRequestParams.VAID, DeviceInfo.getVaid());
        map.put(VivoADRequestParams.OAID, DeviceInfo.getOaid());
        map.put(VivoADRequestParams.MODEL, model);
        map.put("supportWebp", "1");
        map.put(VivoADRequestParams.IMEI,imei);
        map.put(VivoADRequestParams.ANDROID_ID, DeviceInfo.getsAndroidID());
        map.put(VivoADRequestParams.U_ID, DeviceInfo.getUsfid(context));
        // Width and height are joined with "*", so 1080 and 2400 give "1080*2400".
        map.put(VivoADRequestParams.SCREEN_SIZE, String.valueOf(DeviceInfo.getDeviceWidth()) + "*" + String.valueOf(DeviceInfo.getDeviceHeight()));
        map.put(VivoADRequestParams.PPI, String.valueOf(DeviceInfo.getPPI()));
        Resources res = context.getResources();
        Configuration cf = res.getConfiguration();
        Locale locale = cf.locale ;
        // The language tag comes from the configuration locale. Language "zh" with country "CN"
        // gives "zh-CN", and an empty country leaves just "zh".
        String language = locale.getLanguage();
        String country = locale.getCountry() ;
        if (!TextUtils.isEmpty(country)) {
            language = language + "-" + country ;
        }
        map.put(VivoADRequestParams.LANGUAGE, language);
        map.put(VivoADRequestParams.CLIENT_VERSION_CODE, String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
        map.put(VivoADRequestParams.CLIENT_VERSION_NAME, String.valueOf(DeviceInfo.PackageUtil.getVerName()));
        // The host package is written first and then replaced when a non-empty report package name
        // is set, so the passed-through name wins; this write order must stay.
        map.put(VivoADRequestParams.CLIENT_PACKAGE, context.getPackageName());
        if (!TextUtils.isEmpty(VivoADSDKImp.getInstance().getReportPackageName())) {  //优先上报透传的包名
            map.put(VivoADRequestParams.CLIENT_PACKAGE, VivoADSDKImp.getInstance().getReportPackageName());
        }
        map.put(VivoADRequestParams.MCCMNC, DeviceInfo.getMCCMNC());
        map.put(VivoADRequestParams.NET_TYPE, String.valueOf(NetUtils.getConnectionType(context)));
        map.put(VivoADRequestParams.CONNECT_TYPE, String.valueOf(Utils.getNetType(context)));
        map.put(VivoADRequestParams.LOCATION, ADSDKLocationHelper.getInstance().getLocationInfo());
        map.put(VivoADRequestParams.IP, DeviceInfo.getIP());
        // Two clocks are sent: wall-clock millis, and millis since boot, which keeps counting
        // through deep sleep. Only the first changes if the user resets the clock.
        map.put(VivoADRequestParams.TIME_STAMP, String.valueOf(System.currentTimeMillis()));
        map.put(VivoADRequestParams.ELAPSE_TIME, String.valueOf(SystemClock.elapsedRealtime()));
        if (!isForBigData) {
            map.put(VivoADRequestParams.MEDIA_ID, VivoADSdkConfig.getInstance().getMediaConfig().getMediaID());
            // A null or empty position ID leaves the key unwritten, so any value the caller
            // already put there stays.
            if (!TextUtils.isEmpty(positionId)) {
                map.put(VivoADRequestParams.POSITION_ID, positionId);
            }
            map.put(VivoADRequestParams.ACTIVE_TIME, String.valueOf(VivoADSdkConfig.getInstance().getActiveTime()));
            // The SDK version is a fixed literal, and appendGreneralInfomationForBigData repeats
            // it under the same "sv" key, so both must change together.
            map.put(VivoADRequestParams.SDK_VERSION, String.valueOf(54500));
            map.put(VivoADRequestParams.BOOT_MARK, DeviceInfo.getBootMark());
            map.put(VivoADRequestParams.UPDATE_MARK, DeviceInfo.getUpdateMark());
            map.put(VivoADRequestParams.DEVICE_TYPE, "0");
        }
        // The security code needs both the flag off and the named secure-store class loadable at
        // runtime. The && means ClassUtil checks the class by name before AppStoreSecurityUtils is
        // ever called.
        if (!ignoreSecurityCode && ClassUtil.isExistClass("com.vivo.secureappstore.AppStoreSecure")) {
            map.put(VivoADRequestParams.APP_STORE_SECURE, AppStoreSecurityUtils.getSecurityCode(context));
        }
        map.put(VivoADRequestParams.GAME_CENTER_VERSION, String.valueOf(CommonHelper.getGameCenterVersionCode(context)));
    }


    /**
     * 统一的上报参数
     */
    public static void appendGreneralInfomationForBigData(Map<String, String> map) {
        // Literal keys such as "an", "av" and "make" equal the VivoADRequestParams constants, so
        // shared fields arrive under the same names as in the request set. This set adds
        // clientTimestamp but not timestamp or elapseTime. It leaves out media and position IDs,
        // the marks, the security code and the game-center version.
        if (map == null) return;
        Context context = VAdContext.getGAppContext();
        if (context == null) {
            return;
        }
        String imei =  DeviceInfo.getImei(context);
        String model = SystemUtils.getProductName();
        map.put(VivoADRequestParams.CLIENT_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        map.put("an", Build.VERSION.RELEASE);
        map.put("av", String.valueOf(Build.VERSION.SDK_INT));
        map.put("make", DeviceInfo.getsDeviceManufacturer());
        map.put("mccmnc", DeviceInfo.getMCCMNC());
        map.put("model", model);
        map.put("oaid", DeviceInfo.getOaid());
        map.put("vaid", DeviceInfo.getVaid());
        map.put("imei", imei);
        map.put("clientVersion", String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
        map.put("clientVersionName", String.valueOf(DeviceInfo.PackageUtil.getVerName()));
        map.put("clientPackage", context.getPackageName());
        // As in the request set, a non-empty report package name replaces the host package.
        if (!TextUtils.isEmpty(VivoADSDKImp.getInstance().getReportPackageName())) { //优先上报透传的包名
            map.put("clientPackage", VivoADSDKImp.getInstance().getReportPackageName());
        }

        map.put("netType", String.valueOf(NetUtils.getConnectionType(context)));
        map.put("connectType", String.valueOf(Utils.getNetType(context)));

        map.put("location", ADSDKLocationHelper.getInstance().getLocationInfo());
        map.put("sv", String.valueOf(54500));
        map.put(VivoADRequestParams.ANDROID_ID, DeviceInfo.getsAndroidID());
        map.put(VivoADRequestParams.IP, DeviceInfo.getIP());

        map.put(VivoADRequestParams.U_ID, DeviceInfo.getUsfid(context));

        map.put(VivoADRequestParams.SCREEN_SIZE, String.valueOf(DeviceInfo.getDeviceWidth()) + "*" + String.valueOf(DeviceInfo.getDeviceHeight()));
        map.put(VivoADRequestParams.PPI, String.valueOf(DeviceInfo.getPPI()));
        Resources res = context.getResources();
        Configuration cf = res.getConfiguration();
        Locale locale = cf.locale ;
        String language = locale.getLanguage();
        String country = locale.getCountry() ;
        if (!TextUtils.isEmpty(country)) {
            language = language + "-" + country ;
        }
        map.put(VivoADRequestParams.LANGUAGE, language);
    }


    /**
     * 追加集成方应用快应用平台信息
     */
    public static void appendHybridPlatformInfo(Map<String, String> map) {
        // Returns without writing when the context is null or Utils.getHybridPlatformInfo gives
        // null, so either all four quick-app keys are written or none.
        Context context = VAdContext.getGAppContext();
        if (context == null) {
            return;
        }

        HybridPlatformInfo hybridPlatformInfo = Utils.getHybridPlatformInfo(context);
        if (hybridPlatformInfo == null) {
            return;
        }

        int pkgVersionCode = hybridPlatformInfo.getPkgVersionCode();
        String pkgVersionName = hybridPlatformInfo.getPkgVersionName();
        int platformVersionCode = hybridPlatformInfo.getPlatformVersionCode();
        String platformVersionName = hybridPlatformInfo.getPlatformVersionName();

        // Version codes are turned into strings. Version names go in as returned, so a null name
        // is passed to put as is.
        map.put("quickAppPkgVersionCode", String.valueOf(pkgVersionCode));
        map.put("quickAppPkgVersionName", pkgVersionName);
        map.put("quickAppPVersion", String.valueOf(platformVersionCode));
        map.put("quickAppPVersionName", platformVersionName);
    }

    public static HashMap<String, String> getUriQueryMap(String url) {
        HashMap<String, String> queryMap = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            String[] uriSplitArr = url.split("[?]");
            String urlQueryStr = uriSplitArr.length > 1 ? uriSplitArr[1] : (uriSplitArr.length > 0 ? uriSplitArr[0] : "");
            String[] spQueryArr = urlQueryStr.split("[&]");
            for (String spQueryKv : spQueryArr) {//key=value
                // Limit -1 keeps trailing empty strings, so "b=" gives ["b",""]. Only the text
                // before a second "=" is kept, so "k=x=y" maps k to "x".
                String[] spQueryKey = spQueryKv.split("[=]", -1);
                if (spQueryKey.length > 1) {
                    queryMap.put(spQueryKey[0], spQueryKey[1]);
                } else {
                    //  "key=" 情况可以保留
                    queryMap.put(spQueryKey[0], "");
                }
            }
        }
        return queryMap;
    }

}
