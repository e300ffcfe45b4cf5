/*
 * Prepares URLs and cookies for the wallpaper detail web page. Most urlAppend methods return their
 * input unchanged when it is empty or already carries their key, and otherwise add the parameter
 * after ? or &; urlAppendPageFromAndAdSwitch instead always joins with &. The cookie methods write
 * identifier and theme cookies through CookieManager and then sync, logging any failure instead of
 * throwing. shouldNotUseCache keeps a last-load timestamp in default SharedPreferences, and the
 * page-type check matches URL prefixes from a server-supplied list or a built-in one.
 */
package com.vivo.preview_module.pager.view.webview.view.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.common.reflect.TypeToken;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.WebAdConfig;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.ThemeConstants;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.ic.webkit.CookieManager;
import com.vivo.ic.webkit.CookieSyncManager;
import com.vivo.preview_module.R;

import app.magazine.WebLauncher2;

import java.util.Arrays;
import java.util.List;

public abstract class WallPaperDetailWebHelper {
    private static final String TAG = "WallPaperDetailWebHelper";
    /**
     * Holds the epoch millis of the last load recorded by shouldNotUseCache; the default 0 means
     * none has been recorded.
     */
    private static final String KEY_WEB_LAST_LOAD_DATE = "key_web_last_load_date";

    public static void copyToClipboard(Activity activity, String text) {
        // A null activity does nothing; otherwise the text becomes a plain-text clip and a copied
        // toast shows for 2000 ms.
        if (activity == null) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtil2.showToastDuration(activity, activity.getString(R.string.magazine_tips_wallpaper_copied), 2000);
    }
    /**
     * 给web设置包名、版本号、设备标识及主题等cookie
     */
    public static void setIdentifyCookie(String url, Context context) {
        // Any exception logs a warning, and cookies set before it stay set. The three identifier
        // cookies are written only on Android 10 or later, and the theme cookie is night or day
        // from the app's night-mode state.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            instance.setCookie(url, "vvc_pn=com.vivo.magazine");
            instance.setCookie(url, "vvc_app_version=" + CommonUtil2.getVersionCode());
            if(BuildFeatures.isAtLeastAndroid10()){
                instance.setCookie(url, "vvc_vaid=" + CommonUtil2.getVaid(AppContextHolder.getApplication()));
                instance.setCookie(url, "vvc_oaid=" + CommonUtil2.getOaid(AppContextHolder.getApplication()));
                instance.setCookie(url, "vvc_aaid=" + CommonUtil2.getAaid(AppContextHolder.getApplication()));
            }
            instance.setCookie(url, "vvc_theme=" + (NightModeUtil.isNightModeUsed(AppContextHolder.getApplication()) ? "night":"day"));
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "cookieIdentify failed  " + e);
        }
    }

    /**
     * url为空时从bundle中取默认地址，并按需追加校验参数
     */
    public static String resolveUrl(Context context, String url, Bundle bundle) {
        // With no URL the bundle's url_default is used; a null bundle throws inside the try, is
        // logged, and leaves url as it was. URLs that the CommonUtil2 check accepts then get a uid
        // verification parameter from ActivityRequestBuilder.
        if (TextUtils.isEmpty(url)) {
            try {
                url = bundle.getString("url_default");
            } catch (Exception e) {
                LogUtils2.warn(TAG, "getUrlFromIntent, " + e);
            }
        }
        if (CommonUtil2.isToutiaoUrl(url)) {
            url = ActivityRequestBuilder.appendUidVerify(url, context);
        }
        return url;
    }

    /**
     * Decides whether urlAppendPageFromAndAdSwitch appends anything.
     */
    private static boolean isPreviewOrScreenLockPage(int pageFrom) {
        return WebLauncher2.isFromPreview(pageFrom) || WebLauncher2.isFromLockscreen(pageFrom);
    }

    /**
     * Returns three states: null for URLs that are not page-type links, meaning no override; true
     * when the server page-type setting is on; otherwise false. Callers must check for null before
     * unboxing.
     */
    public static Boolean isHorizontalInformationFlow(Context context, String url) {
        if (!isVivoPageTypeUrl(url)) {
            //非页面类型链接，不控制
            return null;
        }
        if (MagazineSettingsManager.getInstance(context).isServerPageType2()) {
            LogUtils2.debug(TAG, "isHorizontalInformationFlow: ,need ShowHorizontalInformationFlow.");
            return true;
        }

        return false;
    }

    /**
     * 是否为页面类型链接，匹配服务端下发的域名前缀，下发为空时使用内置列表
     *
     * @param url
     */
    public static boolean isVivoPageTypeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The server list is read and parsed on every call; when it is empty or absent the
        // built-in hosts are used. A URL matches when it starts with any non-empty entry.
        String serverHostJson = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(
                AppContextHolder.getApplication(), "key_vivo_host_page_type_array", "");
        List<String> patternList = JsonUtil2.fromJson(serverHostJson, new TypeToken<List<String>>() {
        }.getType());
        LogUtils2.debug(TAG, "isVivoPageTypeUrl: ,url:" + url + ",serverHostList:" + patternList);
        boolean useStaticHost = ListUtils.isEmpty(patternList);
        List<String> urlPrefixList = useStaticHost ? Arrays.asList(ThemeConstants.staticHosts) : patternList;
        for (String host : urlPrefixList) {
            if (!TextUtils.isEmpty(host) && url.startsWith(host)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 为jssdk设置oaid、imei等设备标识cookie，已存在时跳过
     */
    public static void setJssdkCookie(String url, Context context){
        try {
            CookieSyncManager.createInstance(context);
            CookieManager instance = CookieManager.getInstance();
            // Writing is skipped only when the existing cookie already names both oaid and imei;
            // vaid and aaid are not checked. Unlike setIdentifyCookie, there is no Android version
            // check here.
            String cookie = instance.getCookie(url);
            if (!TextUtils.isEmpty(cookie) && cookie.contains("vvc_oaid") && cookie.contains("vvc_imei")) {
                return;
            }

            instance.setAcceptCookie(true);
            instance.setCookie(url, "vvc_oaid=" + CommonUtil2.getOaid(AppContextHolder.getApplication()));
            instance.setCookie(url, "vvc_imei=" + CommonUtil2.getDeviceIdentifier(AppContextHolder.getApplication()));
            instance.setCookie(url, "vvc_vaid=" + CommonUtil2.getVaid(AppContextHolder.getApplication()));
            instance.setCookie(url, "vvc_aaid=" + CommonUtil2.getAaid(AppContextHolder.getApplication()));
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "setCookieForJssdk failed  " + e);
        }
    }

    /**
     * 判断是否首次加载或已跨天，是则记录本次加载时间并不使用缓存
     */
    public static boolean shouldNotUseCache() {
        // Returns true on the first call ever and on the first call of each new day, storing the
        // current time each time, so later calls that day return false. Without an application it
        // returns false and stores nothing.
        if (AppContextHolder.getApplication() == null) {
            return false;
        }
        Context storageContext = StorageContextUtils.getStorageContext(AppContextHolder.getApplication());
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(storageContext);
        long lastLoadDate = sharedPreferences.getLong(KEY_WEB_LAST_LOAD_DATE, 0);
        if (lastLoadDate == 0) {
            PreferenceManager.getDefaultSharedPreferences(storageContext).edit()
                    .putLong(KEY_WEB_LAST_LOAD_DATE, System.currentTimeMillis())
                    .apply();
            return true;
        } else if (!DateUtils2.isSameDay(lastLoadDate)) {
            LogUtils2.info(TAG, "shouldNotUseCache day changed, not use cache.");
            PreferenceManager.getDefaultSharedPreferences(storageContext).edit()
                    .putLong(KEY_WEB_LAST_LOAD_DATE, System.currentTimeMillis())
                    .apply();
            return true;
        }
        return false;
    }
    /**
     * 追加是否屏蔽广告的disableAd参数
     */
    public static String urlAppendDisableAd(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Example: page gives page?disableAd=0, and page?x=1 with TalkBack on gives
            // page?x=1&disableAd=1.
            if (url.contains("disableAd=")) {
                return url;
            }
            // 1: 屏蔽广告
            int adShield = 0;
            if (AccessibilityUtils.isTalkBackActive(context)) {
                adShield = 1;
            }
            if (url.contains("?")) {
                url = url + "&";
            } else {
                url = url + "?";
            }
            url = url + "disableAd=" + adShield;
            return url;
        }
        return url;
    }
    /**
     * 追加本地保存的jsSdkVersion参数
     */
    public static String urlAppendJsSdkVersion(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("jsSdkVersion=")) {
                return url;
            }
            // With no stored version the URL comes back unchanged.
            String jsSdkVersionVal = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(
                    AppContextHolder.getApplication(), "js_sdk_version", "");
            if (!TextUtils.isEmpty(jsSdkVersionVal)) {
                if (url.contains("?")) {
                    url = url + "&";
                } else {
                    url = url + "?";
                }
                url = url + "jsSdkVersion=" + jsSdkVersionVal;
            }
            return url;
        }
        return url;
    }
    /**
     * 追加pageType参数
     */
    public static String urlAppendPageType(String url, String pageFrom) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("pageType=")) {
                return url;
            }
            if (url.contains("?")) {
                url = url + "&";
            } else {
                url = url + "?";
            }
            // pageFrom is appended as given; a null value becomes the text null through string
            // concatenation.
            url = url + "pageType=" + pageFrom;

            return url;
        }
        return url;
    }
    /**
     * 预览或锁屏页面追加pageFrom和topAdSwitch参数
     */
    public static String urlAppendPageFromAndAdSwitch(String url, int pageFrom, boolean isTopAdOpen) {
        // There is no key check and no ? handling: parameters are always joined with &, so this
        // relies on the URL already having a query. Example: preview with the top ad open appends
        // &pageFrom=preview&topAdSwitch=open.
        if (!TextUtils.isEmpty(url) && isPreviewOrScreenLockPage(pageFrom)) {
            if (WebLauncher2.isFromPreview(pageFrom)) {
                url += "&pageFrom=preview";
            } else if (WebLauncher2.isFromLockscreen(pageFrom)) {
                url += "&pageFrom=screenLock";
            }
            url += "&topAdSwitch=";
            url += isTopAdOpen ? "open" : "close";

        }
        return url;
    }
    /**
     * 追加当前应用版本号ver参数
     */
    public static String urlAppendVer(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("ver=")) {
                return url;
            }
            if (url.contains("?")) {
                url = url + "&";
            } else {
                url = url + "?";
            }
            url = url + "ver=" + CommonUtil2.getVersionCode();
            return url;
        }
        return url;
    }
    /**
     * 给 web 打开的页面 URL 加上广告位相关参数
     */
    public static String urlAppendWebAdConfig(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return url;
        }
        // If any one of the four ad keys is already present, none are added.
        if (url.contains("lockAdPosition")
                || url.contains("lockDisplayHeight")
                || url.contains("slideAdPosition")
                || url.contains("slideDisplayHeight")) {
            return url;
        }
        String webAdConfigJson = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(context, "key_web_ad_config", "");
        // A null parsed config leaves the URL unchanged; otherwise each non-empty field is
        // appended in this fixed order. Example: with only lockAdPosition x and slideDisplayHeight
        // y, page becomes page?lockAdPosition=x&slideDisplayHeight=y.
        WebAdConfig webAdConfig = JsonUtil2.fromJson(webAdConfigJson, WebAdConfig.class);
        LogUtils2.debug(TAG, "urlAppendWebAdConfig: ,webAdConfig:" + webAdConfig);
        if (webAdConfig != null) {
            // 锁屏广告位
            String lockAdPosition = webAdConfig.getLockAdPosition();
            if (!TextUtils.isEmpty(lockAdPosition)) {
                if (url.contains("?")) {
                    url = url + "&";
                } else {
                    url = url + "?";
                }
                url += "lockAdPosition" + "=" + lockAdPosition;
            }
            // 锁屏广告栏高度
            String lockDisplayHeight = webAdConfig.getLockDisplayHeight();
            if (!TextUtils.isEmpty(lockDisplayHeight)) {
                if (url.contains("?")) {
                    url = url + "&";
                } else {
                    url = url + "?";
                }
                url += "lockDisplayHeight" + "=" + lockDisplayHeight;
            }
            // 滑动页广告位
            String slideAdPosition = webAdConfig.getSlideAdPosition();
            if (!TextUtils.isEmpty(slideAdPosition)) {
                if (url.contains("?")) {
                    url = url + "&";
                } else {
                    url = url + "?";
                }
                url += "slideAdPosition" + "=" + slideAdPosition;
            }
            // 滑动页广告栏高度
            String slideDisplayHeight = webAdConfig.getSlideDisplayHeight();
            if (!TextUtils.isEmpty(slideDisplayHeight)) {
                if (url.contains("?")) {
                    url = url + "&";
                } else {
                    url = url + "?";
                }
                url += "slideDisplayHeight" + "=" + slideDisplayHeight;
            }
        }
        return url;
    }
}
