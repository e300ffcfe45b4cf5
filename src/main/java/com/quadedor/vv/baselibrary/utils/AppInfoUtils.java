package com.quadedor.vv.baselibrary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.vivo.ic.SystemUtils;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

/**
 * 获取app相关信息的工具类
 */
public abstract class AppInfoUtils {

    private static String versionName;
    /**
     * -1 means not loaded. It stays -1 when loading fails, so later calls retry.
     */
    private static int cachedVersionCode = -1;
    private static String packageName;
    private static String channel;
    private static String androidIdCache;
    private static String productName;

    /**
     * Captured once, when the class loads.
     */
    private static final int sdkInt = Build.VERSION.SDK_INT;

    private static int screenWidthCache = 0;
    private static int screenHeightCache = 0;
    private static String screenSizeCache;
    private static String osVersionCache;

    /**
     * 是否是vivo设备
     *
     * @return
     */
    public static boolean isVivoDevice() {
        final String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }

        // Locale.US keeps the lowercasing independent of the device locale, such as Turkish dotted
        // and dotless i.
        return manufacturer.toLowerCase(Locale.US).equals("vivo");
    }

    /**
     * 设置渠道号
     *
     * @param channel
     */
    public static void setChannel(String channel) {
        AppInfoUtils.channel = channel;
    }

    /**
     * 是否使用默认字体
     *
     * @return
     */
    public static boolean isDefaultFontType() {
        ContentResolver cr = GlobalContext.get().getContentResolver();
        long curFontType = 0;
        try {
            // getLong throws when the setting is missing. The 0 kept then counts as the default
            // font.
            curFontType = Settings.System.getLong(cr, "cur_font_type");
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        return curFontType == 0;
    }

    /**
     * 旧版本系统上伪粗体只在默认字体下可用: a theme font draws its own weights.
     */
    public static boolean isFakeBoldSupported() {
        return isDefaultFontType();
    }

    /**
     * 获取OS的版本名
     *
     * @return string
     */
    public static String getOsVersionName() {
        if (!StringUtils2.isNullOrEmpty(osVersionCache)) {
            return osVersionCache;
        }

        // String.valueOf turns a null RELEASE into "null", which is then cached.
        osVersionCache = String.valueOf(Build.VERSION.RELEASE);
        return osVersionCache;
    }

    /**
     * 系统显示版本是否为OriginOS 2.0或OriginOS Ocean
     *
     * @return
     */
    public static boolean isOriginOs() {
        String displayId = getSystemProperty("ro.vivo.os.build.display.id", "");
        if (TextUtils.isEmpty(displayId)) {
            return false;
        }

        // The match is exact; any other or absent display id gives false.
        if (TextUtils.equals("OriginOS 2.0", displayId) || TextUtils.equals("OriginOS Ocean", displayId)) {
            return true;
        }

        return false;
    }

    /**
     * 设备上的唯一Id，优先取OAID，OAID不存在则尝试取AndroidID
     *
     * @return
     */
    public static String getDeviceId() {
        String oaid = DeviceIdentifiers.getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }

        // getAndroidId returns a random UUID kept in preferences, not the platform Android ID.
        String androidId = getAndroidId();

        return androidId;
    }

    /**
     * 获取渠道号，缓存为空时重新读取，非vivo设备读取不到时使用本地生成的ID。
     *
     * @return String 渠道号
     */
    public static String getChannelId() {
        // An empty cache is reread on each call. On vivo devices an empty channel stays empty.
        if (!StringUtils2.isNullOrEmpty(channel)) {
            return channel;
        }

        String mAdsChannel = DeviceIdUtil.getChannel(GlobalContext.get());
        // Non-vivo devices without a channel use the generated persistent UUID instead.
        if (!isVivoDevice() && TextUtils.isEmpty(mAdsChannel)) {
            mAdsChannel = getAndroidId();
        }

        channel = mAdsChannel;

        return channel;
    }

    /**
     * 获取App的当前运行的语言环境并以String返回，如:
     * 中文 -> zh, 美国英语 -> en-US。
     *
     * @return 当前语言环境
     */
    public static String getLocale() {
        Locale lc = GlobalContext.get().getResources().getConfiguration().locale;
        String language = lc.getLanguage();
        String country = lc.getCountry();
        // Example: language zh and country CN give "zh-CN"; a language with no country gives "zh".
        return TextUtils.isEmpty(country) ? language : language + '-' + country;
    }

    /**
     * 按压动效改用系统点击: with touch exploration on, a touch listener would swallow the
     * accessibility click, so plain click listeners are used.
     */
    public static boolean useSystemClick() {
        return isTalkBackEnabled();
    }

    /**
     * 是否开启了触摸浏览(TalkBack)
     *
     * @return the boolean
     */
    public static boolean isTalkBackEnabled() {
        // Any exception, including a missing service, yields false.
        try {
            AccessibilityManager am = (AccessibilityManager) GlobalContext.get().getSystemService(Context.ACCESSIBILITY_SERVICE);
            return am.isTouchExplorationEnabled();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return false;
        }
    }

    /**
     * 格式
     * <p>
     * {width}x{height}(如1280x720)
     *
     * @return the formatted screen size string
     */
    public static String getScreenSizeString() {
        int width = ResourceUtils.getScreenWidth();
        int height = ResourceUtils.getScreenHeight();

        // The cached string is reused only while the size is unchanged. After rotation, 1280x720
        // becomes 720x1280.
        if (!(screenWidthCache != width || screenHeightCache != height)
                && screenSizeCache != null && !screenSizeCache.isEmpty()) {
            return screenSizeCache;
        }

        screenWidthCache = width;
        screenHeightCache = height;
        // Locale.US is used for formatting, so the digits are always ASCII.
        screenSizeCache = String.format(Locale.US, "%dx%d", width, height);

        return screenSizeCache;
    }

    /**
     * 屏幕分辨率, as the algorithm reports name it: {width}x{height}
     */
    public static String getResRatio() {
        return getScreenSizeString();
    }

    /**
     * The id the content partner's reports name this device by: the device's own id.
     */
    public static String getKsDeviceId() {
        return getDeviceId();
    }

    /**
     * Below API 28 a stroked fill gives text its weight only where fake bold works: the default font.
     */
    public static boolean needFillAndStroke() {
        return isFakeBoldSupported();
    }

    /**
     * 刷新app版本等信息
     */
    public static void refreshAppInfo() {
        // Overwrites all three cached fields. On failure the previous values stay.
        loadAppInfo();
    }

    /**
     * 获取app版本名
     *
     * @return 返回主模块版本名称
     */
    public static String getVersionName() {
        if (!StringUtils2.isNullOrEmpty(versionName)) {
            return versionName;
        }

        loadAppInfo();

        return versionName;
    }

    /**
     * 获取app versionCode
     *
     * @return
     */
    public static int getVersionCode() {
        if (cachedVersionCode != -1) {
            return cachedVersionCode;
        }

        loadAppInfo();
        return cachedVersionCode;
    }

    /**
     * 获取packageName
     *
     * @return
     */
    public static String getPackageName() {
        if (!StringUtils2.isNullOrEmpty(packageName)) {
            return packageName;
        }

        loadAppInfo();

        return packageName;
    }

    /**
     * Null triggers one query. An empty result is returned without querying again; a null result
     * is retried next call.
     */
    public static String getProductName() {
        if (!TextUtils.isEmpty(productName)) {
            return productName;
        }
        if (productName == null) {
            productName = SystemUtils.getProductName();
        }
        return productName;
    }

    public static boolean isUpsideDownCakeOrLater() {
        // 34 is Android 14 (UPSIDE_DOWN_CAKE).
        return sdkInt >= 34;
    }

    /**
     * ElapsedRealtime
     */
    public static String getElapsedRealtime() {
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    /**
     * Returns -1 when the package is not installed or the lookup fails.
     */
    public static int getPackageVersionCode(String packagerName) {
        int versionCode = -1;
        try {
            final PackageManager pm = GlobalContext.get().getPackageManager();
            if (pm != null) {
                final PackageInfo pi = pm.getPackageInfo(packagerName, 0);
                if (pi != null) {
                    versionCode = pi.versionCode;
                }
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        return versionCode;
    }

    /**
     * An unset property, a null value or a reflection failure all give defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String) (get.invoke(null, key));
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        if (value == null || value.length() == 0) {
            value = defaultValue;
        }

        return value;
    }

    public static boolean isTiramisuOrLater() {
        // 33 is Android 13 (TIRAMISU).
        return sdkInt >= 33;
    }

    /**
     * 获取AndroidId
     *
     * @return the android id
     */
    private static String getAndroidId() {
        String androidId = null;
        if (!TextUtils.isEmpty(androidIdCache)) {
            return androidIdCache;
        }

        androidId = SpUtils.getString("lib_android_id", null);
        if (!StringUtils2.isNullOrEmpty(androidId)) {
            androidIdCache = androidId;

            return androidId;
        }

        androidId = UUID.randomUUID().toString();
        SpUtils.putString("lib_android_id", androidId);
        androidIdCache = androidId;

        return androidId;
    }

    private static void loadAppInfo() {
        try {
            Context context = GlobalContext.get();
            // Looked up under the real package name even when forceDebug overrides packageName
            // below.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            cachedVersionCode = pi.versionCode;
            // forceDebug replaces only the package name; versionName and versionCode still come
            // from the installed package.
            if (EnvironmentManager.forceDebug) {
                packageName = "com.kaixinkan.ugc.video";
            } else {
                packageName = pi.packageName;
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    // The forms the module's callers use, each onto the member above that does that work.

    public static String getModel() {
        return Build.MODEL;
    }

    /** The maker's VAID exists on its own devices only; elsewhere a saved random id stands in. */
    public static boolean shouldUseVaid() {
        return isVivoDevice();
    }

    public static boolean isAppForeground() {
        return ForegroundMonitor.getInstance().inForeground;
    }

    /**
     * 初始化: loads the app's version and package info once at start.
     */
    public static void init(Context context) {
        loadAppInfo();
    }

    /**
     * 获取OS名称: the maker's display id where it has one, else plain Android.
     */
    public static String getOsName() {
        return getSystemProperty("ro.vivo.os.build.display.id", "Android");
    }

    /**
     * 屏幕分辨率: {width}x{height}
     */
    public static String getResolution() {
        return getScreenSizeString();
    }

    /**
     * 当前语言环境, as {@link #getLocale()}: zh-CN, en-US.
     */
    public static String getLanguage() {
        return getLocale();
    }

    /**
     * Version code of an installed package; -1 when it is not installed.
     */
    public static int getAppVersionCode(String packageName) {
        return getPackageVersionCode(packageName);
    }

    /**
     * 获取IMEI; empty when the phone withholds it (no permission, no telephony).
     */
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) GlobalContext.get().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return "";
        }
    }

    /**
     * Keeps the IMEI the module last ran with, for the next start to compare.
     */
    public static void saveLastImei(String imei) {
        SpUtils.putString("last_imei_key", imei == null ? "" : imei);
    }

    /**
     * The platform decodes AVIF images from Android 12 (API 31).
     */
    public static boolean isAvifSupported() {
        return sdkInt >= 31;
    }
}
