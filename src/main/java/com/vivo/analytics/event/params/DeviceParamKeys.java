/*
 * Defines the string keys under which device and app parameters are written into report payloads;
 * every field is implicitly public static final, so each is a compile-time constant.
 */
package com.vivo.analytics.event.params;

/**
 * Package-private, so it is visible directly only inside this package; CommonParamsProvider
 * extends it, which lets its implementations use these names unqualified.
 */
interface DeviceParamKeys {
    String sdkVersion = "sdkversion";
    String androidVersion = "android_version";
    String model = "model";
    String appVersionCode = "app_version_code";
    String appPackage = "app_package";
    String pixel = "pixel";
    String eKey = "e";
    String sysVersion = "sysversion";
    String product = "product";
    String cm = "cm";
    String elapsedTime = "elapsedtime";
    String st1 = "st1";
    String st2 = "st2";
    String sn1 = "sn1";
    String sn2 = "sn2";
    String ms = "ms";
    String imei = "imei";
    String appVersionName = "app_version_name";
    String appId = "appId";
    String sessionId = "session_id";
    String se = "se";
    /**
     * The same string as EventParamKeys.common, as are appId above and idList below, so both key
     * sets address the same payload field names.
     */
    String common = "common";
    String appCom = "app_com";
    String gaid = "gaid";
    String idLimited = "id_limited";
    String oaid = "oaid";
    String vaid = "vaid";
    String aaid = "aaid";
    String udid = "udid";
    String guid = "guid";
    String debug = "debug";
    String sAppId = "s_appId";
    String idList = "idList";
    String reportCount = "reportCount";
    String source = "source";
    String ut = "ut";
    String osType = "os_type";
    String dtype = "dtype";
    String ptV = "pt_v";
    String pt = "pt";
    String pn = "pn";
    String pid = "pid";
    String vid = "vid";
    String confVer = "confVer";
    String extCom = "ext_com";
    String osName = "os_name";
    String selectedCountry = "selected_country";
    String simCardCountry = "sim_card_country";
    String stationBasedCountry = "station_based_country";
    String dsn = "dsn";
    String devType = "dev_type";
}
