/*
 * Builds the common parameter object that is sent with requests. create() fills device, app,
 * display, network, location, account, identifier and feature-flag fields from platform and helper
 * calls, and each call gets a fresh timestamp, random nonce and UUID request id.
 * createProtocolDisable() fills only the app and model details plus pType, clientUserId and
 * needFunction. The app name and app store version are cached in static fields after the first
 * non-empty lookup. needFunction is a comma-joined list of flag names chosen from MagazineConfig
 * state and device AVIF support.
 */
package com.quadedor.vv.export.network.input;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.location.LocationProvider;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.DeviceIdentifiers;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.online.config.UgcSdkConfig;
import com.quadedor.vv.small.SmallVideoFacade;

import java.util.TimeZone;
import java.util.UUID;

@Keep
public class CommonParamsInput {
    /**
     * Used for both coordinates. Any value below it, including every negative value, makes
     * getLongitude and getLatitude return null.
     */
    private static final double LONGITUDE_PRECISION = 0.01d;
    public static final String MAGAZINE_AVIF_FLAG = "doubleAvif";
    public static final String NEED_FUNCTION_DOUBLE_CTR = "needIaiCtr";
    public static final String NEED_FUNCTION_DYNAMIC_COVER = "dynamicCover";
    public static final String NEED_FUNCTION_OXYGEN_SEARCH = "oxygenSearch";
    public static final String NEED_FUNCTION_SPLIT = ",";
    public static final String OXYGEN_FEATURES = "1,2,3,6,7,8,15,21,24,36,42,43,44,51";
    /**
     * Process-wide caches. They are read back only while non-empty, so a failed or empty lookup is
     * retried on the next call.
     */
    private static String sAppName;
    private static String sAppStoreVersion;
    public String androidId;
    public String appName;
    public String appstoreVersion;
    public String area;
    public String av;
    public String carrier;
    public String density;
    public String dpi;
    public long firstVisitTime;
    public int from;
    public String imei;
    public String imsi;
    public String language;
    public String latitude;
    public String longitude;
    public String mac;
    public String manufacturer;
    public String mccmnc;
    public String model;
    public String needFunction;
    public int net;
    public String nonce;
    public String oaid;
    public String openid;
    public String pName;
    public int pType;
    public String ppi;
    public String realReqId;
    public String resolution;
    public long t;
    public String timezone;
    public String token;
    public String u;
    public String vApp;
    public String vName;
    public String vOs;
    public String vaid;
    public int thirdPartRecommend = 0;
    public String oxygenFeatures = OXYGEN_FEATURES;

    /**
     * Gson writes this field under the JSON key "tid" instead of its field name.
     */
    @SerializedName("tid")
    public String clientUserId;
    public String vSdk = "9.0.0.0-tiny-magazine";

    public static CommonParamsInput create() {
        CommonParamsInput commonParamsInput = new CommonParamsInput();
        commonParamsInput.vOs = AppInfoUtils.getOsName();
        commonParamsInput.av = String.valueOf(Build.VERSION.SDK_INT);
        commonParamsInput.vName = AppInfoUtils.getVersionName();
        commonParamsInput.vApp = String.valueOf(AppInfoUtils.getVersionCode());
        commonParamsInput.appName = getAppName();
        commonParamsInput.pName = AppInfoUtils.getPackageName();
        commonParamsInput.model = AppInfoUtils.getModel();
        commonParamsInput.resolution = AppInfoUtils.getResolution();
        commonParamsInput.density = String.valueOf(ResourceUtils.getDensity());
        commonParamsInput.dpi = String.valueOf(ResourceUtils.getDensityDpi());
        commonParamsInput.net = getNetType();
        commonParamsInput.carrier = "未知";
        commonParamsInput.ppi = ResourceUtils.getDiagonalDpi();
        // t is the creation time in milliseconds.
        commonParamsInput.t = System.currentTimeMillis();
        commonParamsInput.language = AppInfoUtils.getLanguage();
        commonParamsInput.appstoreVersion = getAppStoreVersion();
        commonParamsInput.from = 1;
        commonParamsInput.area = getLocation();
        commonParamsInput.openid = getAccountOpenId();
        commonParamsInput.token = getAccountToken();
        // Math.random() is in [0,1), so the nonce is a whole number from 0 to 99999.
        commonParamsInput.nonce = String.valueOf((int) (Math.random() * 100000.0d));
        commonParamsInput.oaid = DeviceIdentifiers.getOaid();
        // This value may be replaced by initUserPrivacyIdentifier at the end of create().
        commonParamsInput.vaid = DeviceIdentifiers.getDeviceId();
        commonParamsInput.timezone = getTimezoneString();
        commonParamsInput.longitude = getLongitude();
        commonParamsInput.latitude = getLatitude();
        commonParamsInput.manufacturer = Build.MANUFACTURER;
        commonParamsInput.realReqId = UUID.randomUUID().toString();
        UgcSdkConfig.getInstance();
        commonParamsInput.firstVisitTime = UgcSdkConfig.getFirstVisitTime();
        commonParamsInput.pType = getPType();
        commonParamsInput.clientUserId = DeviceIdentifiers.getUuid();
        commonParamsInput.needFunction = getNeedFunction();
        // Runs last so that it can overwrite the vaid set above. It sets imei only in legacy mode.
        initUserPrivacyIdentifier(commonParamsInput);
        return commonParamsInput;
    }

    /**
     * Leaves network, location, account, time, nonce, request id and device identifier fields
     * unset, so they stay null or 0.
     */
    public static CommonParamsInput createProtocolDisable() {
        CommonParamsInput commonParamsInput = new CommonParamsInput();
        commonParamsInput.vOs = AppInfoUtils.getOsName();
        commonParamsInput.av = String.valueOf(Build.VERSION.SDK_INT);
        commonParamsInput.vName = AppInfoUtils.getVersionName();
        commonParamsInput.vApp = String.valueOf(AppInfoUtils.getVersionCode());
        commonParamsInput.appName = getAppName();
        commonParamsInput.pName = AppInfoUtils.getPackageName();
        commonParamsInput.model = AppInfoUtils.getModel();
        commonParamsInput.appstoreVersion = getAppStoreVersion();
        commonParamsInput.pType = getPType();
        commonParamsInput.clientUserId = DeviceIdentifiers.getUuid();
        commonParamsInput.needFunction = getNeedFunction();
        return commonParamsInput;
    }

    /**
     * If the lookup throws, the error is logged and the cached value (null on first use) is
     * returned unchanged, so a later call tries again.
     */
    private static String getAppName() {
        if (!TextUtils.isEmpty(sAppName)) {
            return sAppName;
        }
        Context context = GlobalContext.get();
        try {
            PackageManager packageManager = context.getPackageManager();
            sAppName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return sAppName;
    }

    private static String getTimezoneString() {
        return TimeZone.getDefault().getID();
    }

    /**
     * The result is cached on the first call, whatever getAppVersionCode returns. String.valueOf
     * never yields an empty string, so the lookup runs only once.
     */
    private static String getAppStoreVersion() {
        if (!TextUtils.isEmpty(sAppStoreVersion)) {
            return sAppStoreVersion;
        }
        sAppStoreVersion = String.valueOf(AppInfoUtils.getAppVersionCode("com.evmerel.appstore"));
        return sAppStoreVersion;
    }

    /**
     * Joins the values as "longitude_latitude" and returns null only when both are missing. If
     * just one is missing, it appears as "null": for example, a longitude of 116.4 with no
     * latitude gives "116.4_null".
     */
    private static String getLocation() {
        String longitude = getLongitude();
        String latitude = getLatitude();
        if (TextUtils.isEmpty(longitude) && TextUtils.isEmpty(latitude)) {
            return null;
        }
        return longitude + "_" + latitude;
    }

    private static String getLongitude() {
        double longitude = LocationProvider.getInstance().getLongitude();
        if (longitude < LONGITUDE_PRECISION) {
            return null;
        }
        return String.valueOf(longitude);
    }

    private static String getLatitude() {
        double latitude = LocationProvider.getInstance().getLatitude();
        if (latitude < LONGITUDE_PRECISION) {
            return null;
        }
        return String.valueOf(latitude);
    }

    private static int getPType() {
        return 2;
    }

    // Maps the local connection type to the code the server expects
    private static int getNetType() {
        int networkType = NetworkUtils2.getNetworkType(GlobalContext.get());
        // Local types 1 and 5 map to 14, 2 maps to 1, 4 maps to 13, and every other value maps to
        // -1.
        if (networkType == 1 || networkType == 5) {
            return 14;
        }
        if (networkType != 2) {
            if (networkType != 4) {
                return -1;
            }
            return 13;
        }
        return 1;
    }

    /**
     * When legacy mode is off, imei stays null. An empty device id is replaced by the config's
     * fake vaid, so vaid is not left empty for that reason.
     */
    private static void initUserPrivacyIdentifier(CommonParamsInput commonParamsInput) {
        UgcSdkConfig.getInstance();
        if (UgcSdkConfig.shouldUseLegacy()) {
            commonParamsInput.imei = AppInfoUtils.getImei();
        }
        if (TextUtils.isEmpty(DeviceIdentifiers.getDeviceId())) {
            UgcSdkConfig.getInstance();
            commonParamsInput.vaid = UgcSdkConfig.getFakeVaid();
        }
    }

    /**
     * Prefers the in-memory account state and falls back to the stored preference, then to "" when
     * neither is set. getAccountToken follows the same order.
     */
    private static String getAccountOpenId() {
        String str = AccountState.openIdValue;
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return SpUtils.getString("sp_account_open_id", "");
    }

    private static String getAccountToken() {
        String str = AccountState.tokenValue;
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return SpUtils.getString("sp_account_token", "");
    }

    /**
     * Flags are added in a fixed order. For example, a strategy other than "0" with a top-search
     * magazine gives "needIaiCtr,oxygenSearch".
     */
    private static String getNeedFunction() {
        StringBuilder sb = new StringBuilder();
        MagazineConfig magazineConfig = MagazineConfig.getInstance();
        // Writes into the shared MagazineConfig singleton. Later calls reuse the value while it is
        // non-empty and skip this lookup. The stored preference defaults to "0", which leaves the
        // double CTR flag off.
        if (StringUtils2.isEmpty(magazineConfig.extraConfigText)) {
            if (magazineConfig.config == null || magazineConfig.config.magazineGrayTestStrategy == null) {
                magazineConfig.extraConfigText = SpUtils.getString("double_preload_strategy", "0");
            } else {
                magazineConfig.extraConfigText = magazineConfig.config.magazineGrayTestStrategy.doublePreloadStrategy;
            }
        }
        // Any strategy value other than "0" enables the flag, including a null value taken from
        // the config.
        if (!TextUtils.equals(magazineConfig.extraConfigText, "0")) {
            appendNeedFunction(sb, NEED_FUNCTION_DOUBLE_CTR);
        }
        if (MagazineConfig.getInstance().isBottomSearchTypeMagazine() || MagazineConfig.getInstance().isTopSearchTypeMagazine()) {
            appendNeedFunction(sb, NEED_FUNCTION_OXYGEN_SEARCH);
        }
        // Both the video module and the device must report AVIF support.
        if (SmallVideoFacade.getInstance().isSupportAVIF() && AppInfoUtils.isAvifSupported()) {
            appendNeedFunction(sb, MAGAZINE_AVIF_FLAG);
        }
        // Both config values must be non-zero.
        if (MagazineConfig.getInstance().getDynamicFirstCategory() != 0 && MagazineConfig.getInstance().getDynamicCoverSwitch() != 0) {
            appendNeedFunction(sb, NEED_FUNCTION_DYNAMIC_COVER);
        }
        return sb.toString();
    }

    /**
     * Ignores a null builder or an empty flag. The comma goes only between entries, so the result
     * has no leading or trailing comma.
     */
    private static void appendNeedFunction(StringBuilder sb, String str) {
        if (sb == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            if (sb.length() == 0) {
                sb.append(str);
            } else {
                sb.append(',');
                sb.append(str);
            }
        } catch (Exception e) {
            DebugUtils2.logError("appendNeedFunction error:" + str);
        }
    }
}
