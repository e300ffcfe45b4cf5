/*
 * Gathers device, display, identity, package and process facts for the rest of the app as static
 * helpers, caching most results in static fields. Screen size flows from getScreenSize or
 * refreshScreenInfo into sSAScreenSize, sCacheWidth and sCacheHeight. getScreenWidth/Height,
 * getLockScreenPageHeight and updateFrontImageHeight then read those fields, so the heights
 * derived from them only make sense after a measurement. Identifiers (IMEI, OAID, VAID, AAID,
 * Android id, UFS id) are each kept in a field and fetched again while the field still holds its
 * empty or placeholder value; getBasicInfoJson and getDeviceUuid combine them. The remaining
 * helpers wrap PackageManager, settings, reflection on hidden platform classes and small view
 * tasks, and most of them log failures and return a fallback value rather than throw.
 */
package com.vivo.base_library.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.UserHandle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.torviria.core.utils.VResUtils;
import com.vivo.adsdk.common.model.HybridPlatformInfo;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.R;
import com.vivo.ic.SystemUtils;
import com.vivo.identifier.IdentifierManager;

import cache.LazyValue;
import displayutil.RatioCalculator;
import displayutil.ResourceKeys;
import displayutil.StatusBarResolver;
import permission.NetPermissionHelper;
import screen.ScreenSizeProvider;
import screeninfo.ScreenSize;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Declared abstract and holds only static members, so callers use it through the class name and
 * all cached state is shared process-wide.
 */
public abstract class CommonUtil2 {

    /**
     * getBasicInfoJson reports the installed versionCode of this package.
     */
    public static final String MAGAZINE_PACKAGE = "com.vivo.magazine";

    /**
     * Fallback {width, height} used whenever a measured size has a zero side. It is handed out as
     * the same array, so callers must not write into arrays returned by the size methods.
     */
    private static final int[] DEFAULT_SCREEN_SIZE = {1080, 1920};

    /**
     * Cached screen size as {width, height}. It is null until the first measurement, and from then
     * on getScreenSize returns it without measuring again.
     */
    private static int[] sSAScreenSize = null;
    /**
     * An empty string means not yet read or unavailable. getImei tries the telephony lookup again
     * on every call while it stays empty.
     */
    private static String mIMEI = "";
    private static String emptyText = "";
    /**
     * "0" marks the value as not yet read. getAndroidIdRaw queries the secure setting again while
     * the field still holds it.
     */
    private static String mAndroidId = "0";
    /**
     * Placeholder meaning the UFS id has not been read. getEmmcId also restores it when a read
     * returns empty, so callers get this value, never an empty string.
     */
    private static String mEmm = "1234567890";
    /**
     * Time in wall-clock milliseconds of the last successful IP lookup. getLocalIp returns mIp
     * unchanged while less than 1000 ms have passed since then.
     */
    private static long sLastIpTime;
    private static String mIp = "";
    /**
     * The identifier fields are volatile so that callers on different threads see a fetched value.
     * An empty string means not fetched yet, and the next call fetches again.
     */
    private static volatile String mVaid = "";
    private static volatile String mOaid = "";
    private static volatile String mAaid = "";
    /**
     * A separate cache from mOaid, although both are filled from IdentifierManager.getOAID.
     */
    private static volatile String sOaidForAd = "";
    /**
     * Holds the LazyValue that getMacAddress reads. It is built on the first call, and the Context
     * captured by that first call's supplier is the one used for every later computation.
     */
    private static LazyValue mIpAddressLazy;
    private static LazyValue mAndroidIdLazy;
    /**
     * Built once by getDeviceUuid, and only on a call made while the network permission is held.
     */
    private static String sDeviceUuid;

    /**
     * A new random UUID is assigned when the class is initialised and again on each
     * refreshSessionId call.
     */
    private static String sSessionId = UUID.randomUUID().toString();
    /**
     * Zero means not measured yet. getScreenSize and refreshScreenInfo keep these two fields equal
     * to sSAScreenSize's entries.
     */
    private static int sCacheWidth = 0;
    private static int sCacheHeight = 0;
    /**
     * Stays null until the reflective feature query succeeds, so a failed query is retried on the
     * next call.
     */
    private static Boolean mSupportsImmersive = null;
    /**
     * Stays null until the reflective lookup returns a name, and is then returned on every later
     * call.
     */
    private static String mProcessName;
    private static int sToolbarHeight;
    /**
     * Written by updateFrontImageHeight. Zero or a negative value makes getLockFrontImageHeight
     * use the dimension resource instead.
     */
    private static int mLockFrontImageHeight;
    /**
     * Set only by refreshScreenInfo, so isNightModeUsed reports false until that method has run
     * once.
     */
    private static boolean sNightMode;
    private static final StatusBarResolver RESOLVER = new StatusBarResolver();

    /**
     * The source of the size depends on the Context. A null Context, or one whose
     * getApplicationContext() is non-null, goes to ScreenSizeProvider. A Context whose application
     * context is null goes to getRealScreenSize. Whichever path runs, the result is cached along
     * with its width and height.
     */
    public static int[] getScreenSize(Context context) {
        // The cache is only checked for null or zero length. Zero entries never reach it, because
        // both measuring paths substitute DEFAULT_SCREEN_SIZE for them.
        if (!isEmptySize(sSAScreenSize)) {
            sCacheWidth = sSAScreenSize[0];
            sCacheHeight = sSAScreenSize[1];
            return sSAScreenSize;
        }

        if (context == null || context.getApplicationContext() != null) {
            int[] screenSize = new int[2];
            ScreenSize screenSizeRatio = ScreenSizeProvider.getInstance().getScreenSize(context);
            screenSize[0] = screenSizeRatio.getWidth();
            screenSize[1] = screenSizeRatio.getHeight();
            // If either side is zero, the whole size is replaced. For example, a provider result
            // of 0x2400 becomes the default {1080, 1920}.
            if (screenSize[0] != 0 && screenSize[1] != 0) {
                sSAScreenSize = screenSize;
            } else {
                LogUtils2.info("CommonUtil", "getScreenRatio err, use default." + screenSize[0] + ", " + screenSize[1]);
                sSAScreenSize = DEFAULT_SCREEN_SIZE;
            }
            sCacheWidth = sSAScreenSize[0];
            sCacheHeight = sSAScreenSize[1];
            return sSAScreenSize;
        } else {
            // This path reads the real metrics from the display, which include system decorations.
            sSAScreenSize = getRealScreenSize(context);
            sCacheWidth = sSAScreenSize[0];
            sCacheHeight = sSAScreenSize[1];
            return sSAScreenSize;
        }
    }

    private static boolean isEmptySize(int[] screenSize) {
        if (screenSize == null) {
            return true;
        }
        if (screenSize.length == 0) {
            return true;
        }
        return false;
    }

    public static int getDisplayHeight(Context context) {
        // Display.getSize returns the area available to the app, which can be smaller than the
        // real height that getRealScreenSize reads.
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        return point.y;
    }

    public static int[] getRealScreenSize(Context context) {
        int[] screenSize = new int[2];
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // If getRealMetrics throws, the metrics keep their zero widths, and the check below swaps
        // in DEFAULT_SCREEN_SIZE.
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
        } catch (Exception e) {
            LogUtils2.error("CommonUtil", "getRealMetrics err" + e);
        }
        screenSize[0] = displayMetrics.widthPixels;
        screenSize[1] = displayMetrics.heightPixels;
        if (screenSize[0] == 0 || screenSize[1] == 0) {
            LogUtils2.info("CommonUtil", "getDisplaySizeByService err, use default." + screenSize[0] + ", " + screenSize[1]);
            screenSize = DEFAULT_SCREEN_SIZE;
        }
        return screenSize;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Relies on getAppVersionCode returning -1 both for a package that is not installed and
        // for a null Context.
        if (getAppVersionCode(context, packageName) == -1) {
            return false;
        }
        return true;
    }

    /**
     * Produces the URL-encoded model name. If the model looks like a placeholder or an internal
     * code, it is replaced with a default name chosen by screen width; a width that matches none
     * of the listed values (for example 1200) keeps the model as it is.
     */
    public static String getEncodedModel(Context context) {
        String model = getProductModelRaw();
        try {
            // If encoding fails, the raw model is kept. The placeholder checks below run on the
            // encoded text, so characters changed by encoding (a space becomes "+") take part in
            // the match.
            model = URLEncoder.encode(model, "UTF-8");
        } catch (Exception e) {
        }
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("CommonUtil", "model = " + model);
        }
        // "unknow" also matches "unknown". For example, a model "PD1234" on a 720-pixel-wide
        // screen contains "PD" and gets the 720P default name.
        if (model.contains("unknow") || model.endsWith("XX") || model.contains("PD") || model.contains("RD") || model.contains("TD")) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            if (width == 1440) {
                model = "vivoDefault1440P";
            } else if (width == 1080) {
                model = "vivoDefault1080P";
            } else if (width == 720) {
                model = "vivoDefault720P";
            } else if (width == 540) {
                model = "vivoDefault540P";
            } else if (width == 480) {
                model = "vivoDefault480P";
            }
        }
        return model;
    }

    public static boolean isGestureNavigationOn(Context context) {
        return SystemSettingUtil.getSecureInt(context, "navigation_gesture_on", 0) != 0;
    }

    /**
     * Applies the same substitution as getEncodedModel to the raw, unencoded model name.
     */
    public static String getDeviceModel(Context context) {
        String model = getProductModelRaw();
        if (model.contains("unknow") || model.endsWith("XX") || model.contains("PD") || model.contains("RD") || model.contains("TD")) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            if (width == 1440) {
                model = "vivoDefault1440P";
            } else if (width == 1080) {
                model = "vivoDefault1080P";
            } else if (width == 720) {
                model = "vivoDefault720P";
            } else if (width == 540) {
                model = "vivoDefault540P";
            } else if (width == 480) {
                model = "vivoDefault480P";
            }
        }
        return model;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Checks a permission held by this app's own package, not by the calling process or
        // another app.
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Always returns a HybridPlatformInfo object. Its fields stay at their defaults when the
     * package is missing, when the lookup throws, or when the package has no meta-data.
     */
    public static HybridPlatformInfo getHybridPlatformInfo(Context context, String packageName) {
        HybridPlatformInfo info = new HybridPlatformInfo();
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        if (packageManager != null) {
            try {
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils2.errorWithThrowable("CommonUtil", "getHybridPlatformInfo -- NameNotFoundException: ", e);
            } catch (RuntimeException e) {
                LogUtils2.errorWithThrowable("CommonUtil", "getHybridPlatformInfo -- RuntimeException: ", e);
            }
        } else {
            LogUtils2.error("CommonUtil", "Null of PackageManager.");
        }

        if (packageInfo != null) {
            info.setPkgVersionName(packageInfo.versionName);
            info.setPkgVersionCode(packageInfo.versionCode);
            Bundle metaData = packageInfo.applicationInfo.metaData;
            if (metaData != null) {
                Object o = metaData.get("platformVersion");
                Object o2 = metaData.get("platformVersionName");
                if (o != null) {
                    // Meta-data may hold a number or a string, so the value goes through toString
                    // before parsing. "1040" becomes 1040, while "abc" is logged and the version
                    // code is left unset.
                    try {
                        info.setPlatformVersionCode(Integer.valueOf(o.toString()));
                    } catch (Exception e) {
                        LogUtils2.error("CommonUtil", " , e " + e);
                    }
                }
                if (o2 != null) {
                    info.setPlatformVersionName(o2.toString());
                }
            }
        } else {
            LogUtils2.error("CommonUtil", "Null of PackageInfo.");
        }

        return info;
    }

    public static void hideSystemUi(Window window) {
        if (window == null) {
            return;
        }
        // hide navigation and status bars with an immersive full-screen layout
        window.getDecorView().setSystemUiVisibility(3846);
    }

    /**
     * Synchronized on the class. On Android 10 and later, when IdentifierManager supports the
     * device, the result is the OAID if it is non-empty and the VAID otherwise; on other devices
     * it is the IMEI. The second getOaid call returns the value cached by the first.
     */
    public static synchronized String getDeviceIdentifier(Context context) {
        LogUtils2.info("CommonUtil", "getI I......");
        String identifier;
        if (VersionUtils.isAtLeastAndroid10() && IdentifierManager.isSupported(context)) {
            if (!TextUtils.isEmpty(getOaid(context))){
                identifier = getOaid(context);
            }else {
                identifier = getVaid(context);
            }
        } else {
            identifier = getImei(context);
        }
        return identifier;
    }

    public static boolean isActivityDestroyed(Context context) {
        // A null Context counts as destroyed. A Context that is not an Activity never does.
        if (context == null) {
            return true;
        } else if (context instanceof Activity) {
            return ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
        } else {
            return false;
        }
    }

    public static String getDeviceIdCompat(Context context) {
        return getDeviceIdentifier(context);
    }

    public static boolean isChildUser() {
        try {
            // Reads the foreground user id through reflection. Any user other than 0 counts as a
            // child user, but only on Android 11 and later. A reflection failure yields false.
            int userId = (int) ReflectionUtils.invokeStaticMethod("android.app.ActivityManager",
                    int.class, "getCurrentUser", null);
            LogUtils2.info("CommonUtil", "isAndroidRAndChildUser" + userId);
            return userId != 0 && VersionUtils.isAtLeastAndroid11();
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("CommonUtil", "isAndroidRAndChildUser ", e);
        }
        return false;
    }

    public static String getBrandName() {
        return Build.BRAND;
    }

    public static int getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The SIM's operator code (MCC and MNC), empty without a SIM. */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperator();
    }

    /** A child user (Android 11 on) sees no story titles over the wallpaper. */
    public static boolean shouldHideTitle() {
        return isChildUser();
    }

    /**
     * The MAC address is derived from the current local IP through getMacAddressFromIp, and
     * mIpAddressLazy wraps that lookup.
     */
    public static String getMacAddress(Context context) {
        if (mIpAddressLazy == null) {
            mIpAddressLazy = new LazyValue(1000L, () -> {
                return getMacAddressLazy(context);
            });
        }
        return (String) mIpAddressLazy.get();
    }

    /**
     * Asks a content provider for the MIME type of a URI that names the package. Only the exact
     * string "true" counts as active; a null result, any other text, a null Context or an
     * exception all give false.
     */
    public static boolean isAppActive(Context context, String pkg) {
        if (context == null) {
            return false;
        }
        try {
            Uri uri = Uri.parse("content://com.evmerel.appstore.systemwlan/active?package=" + pkg);
            String result = context.getContentResolver().getType(uri);
            return "true".equals(result);
        } catch (Exception e) {
            LogUtils2.error("CommonUtil", "isAppActive:,Exception:" + e);
            return false;
        }
    }

    private static String getMacAddressFromIp(Context context) {
        String macAddress = "";
        StringBuilder buf = new StringBuilder();
        NetworkInterface networkInterface = null;
        try {
            // If no interface owns the address, getByInetAddress returns null, and the next call
            // throws inside this try, so the method returns "".
            InetAddress inetAddress = InetAddress.getByName(getLocalIp(context));
            networkInterface = NetworkInterface.getByInetAddress(inetAddress);
            byte[] addr = networkInterface.getHardwareAddress();
            if (addr == null || addr.length == 0) {
                LogUtils2.warn("CommonUtil", "getMacAddressFromIp get mac failed.");
                return "";
            }
            for (byte b : addr) {
                // Each byte becomes two uppercase hex digits followed by a colon. For example,
                // bytes 0x0A and -1 give "0A:FF:", and the trailing colon is removed below.
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            macAddress = buf.toString();
        } catch (Exception e) {
            LogUtils2.error("CommonUtil", "getMacAddressFromIp err." + e);
        }
        return macAddress;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Any exception, not only NameNotFoundException, is logged as an error and reported as
            // not installed.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("CommonUtil", "get isAppInstalled :" + packageName, e);
            return false;
        }
    }

    public static boolean getMetaDataBooleanOrFalse(Context context, String packageName,
            String mateDataKey) {
        return getMetaDataBoolean(context, packageName, mateDataKey, false);
    }

    /**
     * The kind of page a landing address opens: 1 for a partner's news page (isToutiaoUrl), else 0.
     */
    public static int getSdkPageType(String landingUrl) {
        return isToutiaoUrl(landingUrl) ? 1 : 0;
    }

    public static boolean isToutiaoUrl(String link) {
        if (link == null) {
            return false;
        }
        return link.contains("open.toutiao.com") || link.contains("partner.365yg.com");
    }

    /**
     * With a null package or key the lookup is skipped and defaultValue is returned.
     * Bundle.getBoolean also returns defaultValue when the key is absent or holds a value that is
     * not a boolean.
     */
    public static boolean getMetaDataBoolean(Context context, String packageName,
            String mateDataKey, boolean defaultValue) {
        boolean value = defaultValue;

        if (packageName != null && mateDataKey != null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    Bundle metaData = appInfo.metaData;
                    if (metaData != null) {
                        value = metaData.getBoolean(mateDataKey, defaultValue);
                    }
                }
            } catch (Exception e) {
                LogUtils2.error("CommonUtil", "getMataDataByKey error NameNotFoundException " + e);
            }
        }
        return value;
    }

    /**
     * Returns the first address, IPv4 or IPv6, that is neither loopback nor link-local, in the
     * order the interfaces are enumerated. It returns "" when no such address exists or the
     * enumeration fails.
     */
    private static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces();
            while (niEnum.hasMoreElements()) {
                NetworkInterface netInterface = niEnum.nextElement();
                Enumeration<InetAddress> inetAddrEnum = netInterface.getInetAddresses();
                while (inetAddrEnum.hasMoreElements()) {
                    InetAddress inetAddr = inetAddrEnum.nextElement();
                    if (!inetAddr.isLoopbackAddress() && !inetAddr.isLinkLocalAddress()) {
                        return inetAddr.getHostAddress();
                    }
                }
            }
        } catch (SocketException se) {
            LogUtils2.error("CommonUtil", "Get mobile ip error, " + se.getMessage());
        } catch (Exception e) {
            LogUtils2.error("CommonUtil", "Get mobile ip error, " + e.getMessage());
        }
        return "";
    }

    public static boolean isNavigationEntranceOpen(Context context) {
        // Only the value 2 counts as open. When the key is missing, the default of 1 yields false.
        return 2 == SystemSettingUtil.getSecureInt(context, "key_entrance_status_in_global_settins", 1);
    }

    /**
     * Tries three sources in order: the market-name property, then Build.MODEL, then the
     * ro.product.model property. Each later source is consulted only when the earlier one gives
     * "unknown".
     */
    private static String getProductModelRaw() {
        String model = SystemPropertyUtil2.getPropertyOrDefault("ro.vivo.market.name", "unknown");
        if ("unknown".equals(model)) {
            model = Build.MODEL;
            if (TextUtils.equals(model, "unknown")) {
                model = SystemPropertyUtil2.getPropertyOrDefault("ro.product.model", "unknown");
            }
        }
        return model;
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category,
        // which is what startActivity resolves against for implicit intents.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static int getNavigationBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, and
        // getDimensionPixelSize(0) then throws Resources.NotFoundException to the caller.
        int navigationBarRes = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(navigationBarRes);
    }

    public static boolean isScreenInteractive(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = pm.isInteractive(); // check if screen is on
            return isScreenOn;
        } catch (Exception e) {
            LogUtils2.warn("CommonUtil", "get isInteractive error : " + e);
        }
        return false;
    }

    /**
     * Reads the gesture bar height through a static method on a hidden platform class found by
     * reflection. When that class or method is absent, or the call reports 0, the app's default
     * dimension is used instead.
     */
    public static int getNaviGestureBarHeight(Context context) {
        int height = 0;
        try {
            Class<?> ftDeviceInfo = Class.forName("android.util.FtDeviceInfo");
            Method method = ftDeviceInfo.getDeclaredMethod("getGestureBarHeight", Context.class);
            // The method is static, so the receiver passed to invoke is ignored.
            height = (Integer) method.invoke(ftDeviceInfo, context);
        } catch (ClassNotFoundException e) {
            LogUtils2.error("CommonUtil", "get naviGestureBarHeight class not found!");
        } catch (NoSuchMethodException e) {
            LogUtils2.error("CommonUtil", "get naviGestureBarHeight method not found!");
        } catch (InvocationTargetException e) {
            LogUtils2.error("CommonUtil", "get naviGestureBarHeight InvocationTargetException!");
        } catch (IllegalAccessException e) {
            LogUtils2.error("CommonUtil", "get naviGestureBarHeight illegal access!");
        }
        if (height == 0) {
            LogUtils2.debug("CommonUtil", "get navi height = 0! use default height");
            height = context.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_navigation_default_height);
        }
        return height;
    }

    public static boolean shouldUseCustomLayout(Context context) {
        return false;
    }

    public static String getNetworkType(Context context) {
        // The 4G check comes first, so if both checks report true, the result is "4g".
        String netType = "other";
        if (NetworkUtils2.is4gNetwork(context)) {
            netType = "4g";
        } else if (NetworkUtils2.isWifiNetwork(context)) {
            netType = "wifi";
        }
        return netType;
    }

    /**
     * True when the launcher's versionCode is at least the fixed threshold. A missing launcher
     * gives -1, which is below it.
     */
    public static boolean isLauncherSupported(Context context) {
        if (context == null) {
            return false;
        }

        int versionCode = getAppVersionCode(context, "com.evmerel.launcher2");
        LogUtils2.debug("CommonUtil", "Launcher Version = " + versionCode);
        return versionCode >= 92200000;
    }

    /**
     * Returns "" before Android 8 and while no Application is registered. Otherwise it fetches the
     * OAID once and keeps it; a null or empty result, or an exception, leaves "" so the next call
     * fetches again.
     */
    public static String getOaid(Context context) {
        if (!VersionUtils.isAtLeastAndroid8()) {
            return "";
        }
        if (AppContextHolder.getApplication() == null) {
            return "";
        } else if ("".equals(mOaid)) {
            try {
                mOaid = IdentifierManager.getOAID(context);
            } catch (Exception e) {
                LogUtils2.warn("CommonUtil", "getOaid  " + e);
            }
            if (TextUtils.isEmpty(mOaid)) {
                mOaid = "";
            }
        }
        return mOaid;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Follows the same rules as getOaid but keeps its own cache, so the two can differ when one
     * fetch succeeded and the other failed.
     */
    public static String getOaidForAd(Context context) {
        if (!VersionUtils.isAtLeastAndroid8()) {
            return "";
        }
        if (AppContextHolder.getApplication() == null) {
            return "";
        } else if ("".equals(sOaidForAd)) {
            try {
                sOaidForAd = IdentifierManager.getOAID(context);
            } catch (Exception e) {
                LogUtils2.warn("CommonUtil", "getOaidForAD  " + e);
            }
            if (TextUtils.isEmpty(sOaidForAd)) {
                sOaidForAd = "";
            }
        }
        return sOaidForAd;
    }

    public static String getProductModel() {
        // Reads only the ro.product.model property, whereas getProductModelRaw prefers the market
        // name.
        String model = SystemPropertyUtil2.getPropertyOrDefault("ro.product.model", "unknown");
        LogUtils2.info("CommonUtil", "model:" + model);
        return model;
    }

    public static boolean isNightModeUsed() {
        return sNightMode;
    }

    public static boolean isNightModeEnabled(Context context) {
        // Reads the current setting each time, whereas isNightModeUsed returns the value captured
        // by the last refreshScreenInfo.
        return 1 == SystemSettingUtil.getSystemInt(context, "vivo_nightmode_used", 0);
    }

    /**
     * Returns the authority of the Activity's referrer URI, which for an android-app referrer is
     * the sending package. "NoSource" means no Activity or no referrer, and the result is null if
     * the URI has no authority.
     */
    public static String getReferrerPackage(Activity activity) {
        String packageName = "NoSource";
        if (activity != null) {
            try {
                Uri referrer = activity.getReferrer();
                if (referrer != null) {
                    packageName = referrer.getAuthority();
                }
            } catch (Exception e) {
                LogUtils2.debugWithThrowable("CommonUtil","Error PackageName", e);
            }
        }
        return packageName;
    }

    public static boolean isBatteryOkay(Context context) {
        // getBatteryLevel returns a fraction, so 0.1 means 10 percent. For example, level 9 of
        // scale 100 gives 0.09 and false. A null sticky intent gives 0.0 and also false.
        return getBatteryLevel(context) >= 0.1;
    }

    /**
     * Returns -1 for null, 1 when the text contains the topic host anywhere, and 2 for anything
     * else, including an empty string.
     */
    public static int getSourceType(String source) {
        if (source == null) {
            return -1;
        }

        if (source.contains("topic.vivo.com.cn")) {
            return 1;
        }

        return 2;
    }

    public static boolean isPreviewProcess(Context context) {
        // getProcessName can return null after a failed lookup, and TextUtils.equals then gives
        // false.
        String processName = getProcessName(context);
        return TextUtils.equals(processName, "com.vivo.magazine:preview");
    }

    /**
     * The Context is not used. The name comes from ActivityThread.currentProcessName through
     * reflection and is cached once it is non-null; a failure leaves null and is retried on the
     * next call.
     */
    public static String getProcessName(Context context) {
        if (mProcessName != null) {
            return mProcessName;
        }

        try {
            @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentProcessName = activityThread.getDeclaredMethod("currentProcessName");
            mProcessName = (String) currentProcessName.invoke(null);
        } catch (Exception e) {
            LogUtils2.warn("CommonUtil", "getProcessName exception: " + e);
        }

        return mProcessName;
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static String getProductName() {
        String productName = SystemUtils.getProductName();
        LogUtils2.info("CommonUtil", "productName:" + productName);
        return productName;
    }

    public static boolean isMagazineProcess(Context context) {
        String processName = getProcessName(context);
        return TextUtils.equals(processName, "com.vivo.magazine");
    }

    /**
     * Returns a value in milliseconds from 0 up to maxMinutes minutes, exclusive. For example,
     * maxMinutes 40 gives 0 to 2,399,999. A maxMinutes of 0, or one large enough for the int
     * multiplication to overflow to a negative value, makes nextInt throw
     * IllegalArgumentException.
     */
    public static long getRandomDelay(int maxMinutes) {
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        return random.nextInt(maxMinutes * 60 * 1000);
    }

    public static boolean isDeviceProvisioned(Context context) {
        // A missing setting defaults to -1, so only a stored value of 1 counts as provisioned.
        return SettingGlobalHolder.getGlobalSettingsManager().getInt(context, "device_provisioned", -1) == 1;
    }

    public static long getRandomDelayMillis(long maxMillis) {
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        // The bound is cast to int, so maxMillis must be between 1 and Integer.MAX_VALUE. Zero or
        // a negative bound after the cast throws IllegalArgumentException.
        return random.nextInt((int) maxMillis);
    }

    public static boolean isShortcutCreatedSafe(Context context) {
        // Any exception from the launcher queries is treated as though the shortcut exists.
        try {
            return checkLauncherShortcut(context);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * For example, getScheduledTime(t, 10, 40) returns t + 600,000 plus a random 0 to 2,399,999
     * ms, which lands between 10 and just under 50 minutes after t. baseMinutes is multiplied in
     * int arithmetic before being added to the long.
     */
    public static long getScheduledTime(long baseTime, int baseMinutes, int randomMinutes) {
        return baseTime + baseMinutes * 60 * 1000 + getRandomDelay(randomMinutes);
    }

    /**
     * A null Context counts as created. Otherwise the launcher's favorites table is searched
     * first. Only when no shortcut is found there, on Android 9 and later with a supported
     * launcher version, is the drawer table searched as well.
     */
    private static boolean checkLauncherShortcut(Context context) {
        if (context == null) {
            return true;
        }
        final boolean shortcutCreate = hasShortcut(context, "content://com.evmerel.launcher2.settings/favorites?notify=true");
        if (shortcutCreate) {
            LogUtils2.info("CommonUtil", "simple launcher already create");
            return true;
        } else if (VersionUtils.isAtLeastAndroid9() && isLauncherSupported(context)) {
            final boolean drawerShortcutCreate = hasShortcut(context, "content://com.evmerel.launcher2.settings/favorites_drawer?notify=true");
            LogUtils2.info("CommonUtil", "drawer create. " + drawerShortcutCreate);
            return drawerShortcutCreate;
        }
        return false;
    }

    /**
     * Synchronized on the class. The lookup runs only while the cache is empty and
     * READ_PHONE_STATE is granted. Android 8 and later use getImei and earlier versions use
     * getDeviceId; on multi-SIM devices slot 0 is read. An exception such as SecurityException is
     * logged and leaves "".
     */
    public static synchronized String getImei(Context context) {
        if ("".equals(mIMEI)) {
            if (hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
                try {
                    TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    int phoneCount = telephonyMgr.getPhoneCount();
                    if (VersionUtils.isAtLeastAndroid8()) {
                        if (phoneCount <= 1) {
                            mIMEI = telephonyMgr.getImei();
                        } else {
                            mIMEI = telephonyMgr.getImei(0);
                        }
                    } else {
                        if (phoneCount <= 1) {
                            mIMEI = telephonyMgr.getDeviceId();
                        } else {
                            mIMEI = telephonyMgr.getDeviceId(0);
                        }
                    }
                } catch (Exception e) {
                    LogUtils2.warn("CommonUtil", "getDeviceId " + e);
                }
            }
        }
        if (TextUtils.isEmpty(mIMEI)) {
            mIMEI = "";
        }
        return mIMEI;
    }

    public static boolean isSpecialDevice(Context context) {
        return false;
    }

    /**
     * Uses sCacheHeight as it stands, without measuring. For example, a height of 2400 with an
     * outside height of 300 gives 2100, but before any measurement the cache is 0 and the result
     * is negative.
     */
    public static int getLockScreenPageHeight(Context context) {
        int pageOutsideHeight = (int) context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_outside_height);
        int height = sCacheHeight - pageOutsideHeight;
        return height;
    }

    public static boolean isPlatformFeatureEnabled() {
        return VersionUtils.isAtLeastAndroid9();
    }

    public static boolean isElapsedHoursOver(int hours) {
        // elapsedRealtime counts from boot and includes time spent asleep. The long literal keeps
        // the product from overflowing; for example, 2 hours compares against 7,200,000 ms.
        return SystemClock.elapsedRealtime() > hours * 3600000L;
    }

    public static int getToolbarHeight(Context context) {
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_default_height_type_60dp_rom14_0);
    }

    /**
     * Queries a feature flag on a hidden platform class through reflection. The result is cached
     * only after a successful call, and until then the method returns false and retries on the
     * next call.
     */
    public static boolean supportsUpNavigation() {
        if (mSupportsImmersive == null) {
            try {
                Class<?> clazz = Class.forName("android.util.FtFeature");
                Method method = clazz.getDeclaredMethod("isFeatureSupport", String.class);
                method.setAccessible(true);
                mSupportsImmersive = (boolean) method.invoke(null, "vivo.software.immersive.v2");
            } catch (Exception e) {
                LogUtils2.warn("CommonUtil","get supportUpNavigationBar value error " + e);
            }
        }
        return mSupportsImmersive != null && mSupportsImmersive;
    }

    /**
     * Recomputes the cached display state. The screen size is always taken from getRealScreenSize
     * here, not from ScreenSizeProvider as in getScreenSize, and it replaces the cache only when
     * it differs.
     */
    public static void refreshScreenInfo(Context context) {
        sNightMode = isNightModeEnabled(context);
        int[] screenSize = getRealScreenSize(context);
        if (isEmptySize(sSAScreenSize) || sSAScreenSize[0] != screenSize[0] || sSAScreenSize[1] != screenSize[1]) {
            sSAScreenSize = screenSize;
            sCacheWidth = sSAScreenSize[0];
            sCacheHeight = sSAScreenSize[1];
        }
        int toolbarHeight = getToolbarHeight(context);
        if (toolbarHeight != sToolbarHeight) {
            sToolbarHeight = toolbarHeight;
        }
        // Must come after the size update, because updateFrontImageHeight reads sCacheHeight.
        updateFrontImageHeight(context);
        TextStyleUtils.refresh();
    }

    public static int getCachedScreenHeight() {
        // When nothing has been measured, the size is measured with the application Context. If
        // that is also null, getScreenSize passes null on to ScreenSizeProvider.
        if (sCacheHeight == 0) {
            Context context = AppContextHolder.getApplication();
            getScreenSize(context);
        }
        return sCacheHeight;
    }

    public static boolean isTestHost() {
        // Only debug builds can use the test host, and then only when the property is exactly
        // "yes".
        if (!LogUtils2.DEBUG_ENABLED) {
            return false;
        }
        String value = SystemPropertyUtil2.getPropertyOrDefault("dev.magazine.testhost", "");
        return TextUtils.equals("yes", value);
    }

    public static void copyFile(String srcPath, String destPath) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        LogUtils2.info("CommonUtil", "cp file " + srcPath + ", to " + destPath);
        try {
            is = new FileInputStream(srcPath);
            // FileOutputStream creates the destination file or truncates an existing one before
            // any bytes are copied.
            os = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns -1. An IOException is logged and then
            // rethrown.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            LogUtils2.error("CommonUtil", "copyFileUsingFileStreams " + e);
            throw e;
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    public static int getCachedScreenWidth() {
        if (sCacheWidth == 0) {
            Context context = AppContextHolder.getApplication();
            getScreenSize(context);
        }
        return sCacheWidth;
    }

    public static int getScreenHeight(Context context) {
        // A null Context falls back to getCachedScreenHeight, which measures with the application
        // Context.
        if (context == null) {
            return getCachedScreenHeight();
        }

        if (sCacheHeight == 0) {
            getScreenSize(context);
        }

        return sCacheHeight;
    }

    public static boolean isSocketTimeoutMessage(String message) {
        // A plain substring test, so any message that mentions "SocketTimeout", such as a wrapped
        // exception's text, matches.
        if (message != null) {
            return message.contains("SocketTimeout");
        }
        return false;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return getCachedScreenWidth();
        }

        if (sCacheWidth == 0) {
            getScreenSize(context);
        }

        return sCacheWidth;
    }

    /**
     * Synchronized on the class. The LazyValue is created on the first call, and its supplier
     * keeps that call's Context for every later computation.
     */
    public static synchronized String getAndroidId(Context context) {
        if (mAndroidIdLazy == null) {
            mAndroidIdLazy = new LazyValue(1000L, () -> {
                return getAndroidIdLazy(context);
            });
        }
        return (String) mAndroidIdLazy.get();
    }

    public static String getAaid(Context context) {
        // Returns "" before Android 10, later than the Android 8 cutoff used for OAID and VAID.
        // Otherwise it follows the same fetch-once, retry-while-empty pattern.
        if (!VersionUtils.isAtLeastAndroid10()) {
            return "";
        }
        if (AppContextHolder.getApplication() == null) {
            return "";
        } else if ("".equals(mAaid)) {
            try {
                mAaid = IdentifierManager.getAAID(context);
            } catch (Exception e) {
                LogUtils2.warn("CommonUtil", "getVaid  " + e);
            }
            if (TextUtils.isEmpty(mAaid)) {
                mAaid = "";
            }
        }
        return mAaid;
    }

    public static String getShortcutTitle() {
        try {
            // Also used as the title that hasShortcut matches. An exception, including a null
            // Application, gives "", and the shortcut search then matches on an empty title.
            return AppContextHolder.getApplication().getResources().getString(R.string.vivo_magazine_shortcut_title);
        } catch (Exception e) {
            LogUtils2.error("CommonUtil", "getShortcutTitle: " + e);
        }
        return "";
    }

    private static boolean hasShortcut(Context context, String uriString) {
        // The query runs outside the try. If it throws, the exception reaches
        // checkLauncherShortcut, and isShortcutCreatedSafe turns it into true.
        Cursor c = context.getContentResolver().query(Uri.parse(uriString),
                null, "title=?", new String[]{getShortcutTitle()},
                null);
        // a failing cursor read counts as an existing shortcut
        boolean shortcutExists = c != null;
        try {
            // A cursor with no rows means no shortcut carries this title.
            if (c != null && !c.moveToFirst()) {
                shortcutExists = false;
            }
        } catch (Exception ex) {
            LogUtils2.error("CommonUtil", "isShortcutExists:  " + ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return shortcutExists;
    }

    public static int getLockFrontImageHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int frontImageHeight;
        // Prefers the height computed by updateFrontImageHeight and falls back to the dimension
        // resource when that value is zero or negative.
        if (mLockFrontImageHeight > 0) {
            frontImageHeight = mLockFrontImageHeight;
        } else {
            frontImageHeight = context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_front_image_height);
        }
        return frontImageHeight;
    }

    public static int getStatusBarHeight(Context context) {
        // A provider result of zero or less falls back to the app's status bar dimension. If
        // Resources is null, a 28 dp value converted to pixels is used instead.
        int result = ScreenSizeProvider.getInstance().getStatusBarHeight(context);
        if (result <= 0) {
            Resources resources = context.getResources();
            result = (int) (resources != null ? resources.getDimension(R.dimen.vivo_magazine_status_bar_height) : DimenUtil2.dpToPx(context, 28.0f));
        }
        return result;
    }

    /**
     * Puts spaces around the first "©". "Photo©Name" becomes "Photo © Name" and "©Name" becomes "
     * © Name". With a second "©", as in "a©b©c", everything after it is dropped, giving "a © b".
     * "Name©" splits into a single part, because trailing empty parts are removed, so it is
     * returned unchanged.
     */
    public static String formatCopyright(String copyright) {
        if (copyright == null) {
            return "";
        }
        String[] split = copyright.split("©");
        if (split != null && split.length > 1) {
            return split[0] + " © " + split[1];
        }
        return copyright;
    }

    public static int getStatusBarHeightCompat(Context context) {
        if (context == null) {
            return 0;
        }

        int height = 0;
        try {
            // Looks up the status bar height through the shared StatusBarResolver. An exception,
            // or a result of zero or less, falls back to the same dimension used by
            // getStatusBarHeight.
            height = (int) RESOLVER.resolve(context,ResourceKeys.keyFor("status_bar_height"));
        } catch (Exception e) {
            LogUtils2.error("CommonUtil", "getStatusBarHeightWithContext :e " + e);
        }
        if (height <= 0) {
            Resources resources = context.getResources();
            height = (int) (resources != null ? resources.getDimension(R.dimen.vivo_magazine_status_bar_height) : DimenUtil2.dpToPx(context, 28.0f));
        }
        return height;
    }

    public static boolean scrollToTop(View view) {
        try {
            // getDeclaredMethod looks only at the view's own runtime class. If scrollTopBack is
            // inherited from a superclass, the lookup fails and the method returns false.
            Method method = view.getClass().getDeclaredMethod("scrollTopBack");
            method.setAccessible(true);
            method.invoke(view);
            return true;
        } catch (Exception e) {
            LogUtils2.error("CommonUtil", "error: " + e);
        }
        return false;
    }

    public static boolean isMainThreadLooper() {
        // Compares the current thread's Looper with the main Looper. A thread without a Looper
        // gets null, which never equals the main Looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Synchronized on the class. Reads the secure "android_id" setting while the cache still holds
     * "0", and turns an empty or null result back into "0" so the next call tries again.
     */
    private static synchronized String getAndroidIdRaw(Context context) {
        if ("0".equals(mAndroidId)) {
            try {
                mAndroidId = SystemSettingUtil.getSecureString(context, "android_id", "0");
            } catch (Exception e) {
                LogUtils2.error("CommonUtil", "getAndroidId " + e);
            }

            if (TextUtils.isEmpty(mAndroidId)) {
                mAndroidId = "0";
            }
        }
        return mAndroidId;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static long getAdjustedDelay(long baseTime) {
        // At a time DateUtils2 counts as punctual, the delay is 10 minutes plus up to 40 random
        // minutes. Otherwise, near midnight, it is 20 minutes plus up to 40. Any other time
        // returns -1 and no time is computed.
        if (DateUtils2.isPunctualTime(baseTime)) {
            return getScheduledTime(baseTime, 10, 40);
        } else if (DateUtils2.isNearMidnight(baseTime)) {
            return getScheduledTime(baseTime, 20, 40);
        } else {
            return -1;
        }
    }

    public static String getStringRes(Context context, int resId) {
        String stringRes = context.getResources().getString(resId);
        return stringRes;
    }

    public static void overridePendingTransitionIfActivity(Context context) {
        if (context instanceof Activity) {
            // On ROM 14 and later no transition is overridden. A Context that is not an Activity
            // is also skipped.
            if (VersionUtils.isRomAtLeast14()) {
                return;
            }
            ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_right, R.anim.preview_exit);
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static long getDelayTimeLong(long baseTime) {
        int timeType = DateUtils2.getHourOfDay(baseTime);
        // Same as getAdjustedDelay, except that the punctual branch also needs an hour above 2. A
        // punctual time at hour 0, 1 or 2 therefore falls through to the near-midnight check.
        if (DateUtils2.isPunctualTime(baseTime) && timeType > 2) {
            return getScheduledTime(baseTime, 10, 40);
        } else if (DateUtils2.isNearMidnight(baseTime)) {
            return getScheduledTime(baseTime, 20, 40);
        } else {
            return -1;
        }
    }

    public static void setTopMarginToStatusBar(View view, Context context) {
        if (context == null || view == null) {
            return;
        }

        // The view must already have MarginLayoutParams. Other LayoutParams types throw
        // ClassCastException, and a view without LayoutParams throws NullPointerException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = getStatusBarHeight(context);
        view.setLayoutParams(lp);
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        // Returns null when the package is not found or the icon lookup throws.
        Drawable drawable = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            drawable = pm.getApplicationIcon(info);
        } catch (Exception e) {
            LogUtils2.error("CommonUtil", "getAppIcon, " + e.getMessage());
        }
        return drawable;
    }

    public static int getSystemBrightness(Context context) {
        int systemBrightness = 0;
        try {
            // Returns 0 when the setting cannot be read, which cannot be told apart from a stored
            // brightness of 0.
            systemBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("CommonUtil","getSystemBrightness error", e);
        }
        return systemBrightness;
    }

    public static void setSystemBars(Window window, int navigationBarColor, int statusBarColor,
            int uiOptions) {
        if (window == null) {
            return;
        }

        // The bar colours are set before the flags, and uiOptions replaces every system UI
        // visibility flag at once rather than adding to them.
        window.setNavigationBarColor(navigationBarColor);
        window.setStatusBarColor(statusBarColor);
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static String getAppName(Context context, String packageName) {
        // Returns null when the package or its label cannot be read.
        String name = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            name = pm.getApplicationLabel(info).toString();
        } catch (Exception e) {
            LogUtils2.error("CommonUtil", "getAppName, " + e.getMessage());
        }
        return name;
    }

    public static int getCachedToolbarHeight(Context context) {
        // Computed once, then reused until refreshScreenInfo stores a new value.
        if (sToolbarHeight == 0) {
            sToolbarHeight = getToolbarHeight(context);
        }
        return sToolbarHeight;
    }

    /**
     * Null, empty or non-numeric text returns 0, the same result as "0".
     */
    public static int stringToInt(String value) {
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            LogUtils2.error("CommonUtil", "stringToInt, value=" + value);
        }
        return 0;
    }

    public static int getAppStoreVersion(Context context) {
        return getAppVersionCode(context, "com.evmerel.appstore");
    }

    /**
     * Without the network permission, every call returns a new random UUID that is not cached.
     * With it, the UUID is built once from hash codes: the Android id hash fills the high half,
     * and the device identifier hash shifted left 32 bits is ORed with the Android id hash to fill
     * the low half.
     */
    public static String getDeviceUuid(Context context) {
        if (!NetPermissionHelper.hasPermission()) {
            return UUID.randomUUID().toString();
        }
        if (TextUtils.isEmpty(sDeviceUuid)) {
            String deviceId = getDeviceIdCompat(context);
            String androidId = getAndroidId(context);
            sDeviceUuid = new UUID(androidId.hashCode(), ((long) deviceId.hashCode()) << 32 | androidId.hashCode()).toString();
        }
        return sDeviceUuid;
    }

    public static boolean isSupportedDevice(Context context) {
        // Returns false only when the model equals one of these nine codes exactly. The loop bound
        // 9 matches the array length, and a code such as "PD1928" without its suffix does not
        // match.
        String[] strArr = {"PD1809", "PD1816", "PD1901", "PD1901E", "PD1919", "PD1921", "PD1928B", "PD1928C", "PD1928D"};
        String deviceModel = VersionUtils.getDeviceModel();
        for (int i = 0; i < 9; i++) {
            if (strArr[i].equals(deviceModel)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns -1 for a null Context, for a missing package and for any other failure. This -1 is
     * the value that isPackageInstalled and isLauncherSupported test.
     */
    public static int getAppVersionCode(Context ctx, String packageName) {
        if (ctx == null) {
            return -1;
        }
        PackageManager pm = ctx.getPackageManager();
        int version = -1;
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            version = pi.versionCode;
        } catch (Exception e) {
            LogUtils2.debug("CommonUtil", "Get app version error!");
        }
        return version;
    }

    /** The "u" (user) parameter of an ad request: this device's UFS id, as the ad SDK's own requests send it. */
    public static String getUserParam() {
        return getEmmcId();
    }

    /**
     * Reads the UFS id through SystemUtils while the cache holds the placeholder. An empty result
     * or a failure leaves the placeholder, so a real id is requested again on the next call.
     */
    public static String getEmmcId() {
        try {
            if ("1234567890".equals(mEmm)) {
                mEmm = SystemUtils.getUfsid();
            }
        } catch (Exception e) {
            LogUtils2.error("CommonUtil", "getUfsid error " + e);
        }
        if (TextUtils.isEmpty(mEmm)) {
            mEmm = "1234567890";
        }
        return mEmm;
    }

    /**
     * A null Context is replaced by the application Context. The keyguard theme is switched to the
     * default one whenever the current theme is not the magazine theme.
     */
    public static void ensureShortcut(Context context) {
        if (context == null) {
            context = AppContextHolder.getApplication();
        }

        if (!KeyguardThemeManager2.isMagazineTheme(context)) {
            KeyguardThemeManager2.switchToDefaultTheme(context);
        }
    }

    /**
     * Only NameNotFoundException is caught, so a null ctx throws NullPointerException. A missing
     * package returns null.
     */
    public static String getAppVersionName(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        String version = null;
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils2.error("CommonUtil", "Get app version error!");
        }
        return version;
    }

    /**
     * Returns "" before Android 8 and while no Application is registered. Otherwise the VAID is
     * fetched once and kept; "" means fetch again on the next call.
     */
    public static String getVaid(Context context) {
        if (!VersionUtils.isAtLeastAndroid8()) {
            return "";
        }
        if (AppContextHolder.getApplication() == null) {
            return "";
        } else if ("".equals(mVaid)) {
            try {
                mVaid = IdentifierManager.getVAID(context);
            } catch (Exception e) {
                LogUtils2.warn("CommonUtil", "getVaid  " + e);
            }
            if (TextUtils.isEmpty(mVaid)) {
                mVaid = "";
            }
        }
        return mVaid;
    }

    /**
     * Tears down the first child of the Activity's content frame. The content view must be a
     * ViewGroup, which the cast requires.
     */
    public static void clearActivityViews(Activity activity) {
        if (activity != null) {
            View view = activity.findViewById(android.R.id.content);
            if (view != null) {
                view = ((ViewGroup) view).getChildAt(0);
                if (view != null) {
                    recycleView(view);
                }
            }
        }
    }

    /**
     * Builds a JSON string of device, version and screen fields. The "imei" key holds
     * getDeviceIdentifier's result, which can be an OAID or VAID. All puts share one try, so an
     * exception stops the remaining puts, and whatever was added before it is still returned.
     */
    public static String getBasicInfoJson(Context ctx, Map<String, String> extParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("imei", getDeviceIdentifier(ctx));
            json.put("vaid", getVaid(ctx));
            json.put("model", getEncodedModel(ctx));
            json.put("modelName", getProductName());
            json.put("versionName", getVersionNameWithContext(ctx));
            json.put("romVersion", VersionUtils.getRomVersion());
            json.put("pdName", getProductModel());
            int versionCode = getAppVersionCode(ctx, MAGAZINE_PACKAGE);
            json.put("versionCode", versionCode);
            json.put("androidid", getAndroidId(ctx));
            json.put("emmcid", getEmmcId());
            String aaid = getAaid(ctx);
            json.put("aaid", aaid);
            String oaid = getOaid(ctx);
            json.put("oaid", oaid);
            json.put("imgScale", getScreenRatio(ctx));

            if (extParams != null) {
                // Extra entries are added last, so a key such as "model" replaces the computed
                // value. A null map value makes JSONObject.put remove that key.
                for (String key : extParams.keySet()) {
                    json.put(key, extParams.get(key));
                }
            }
        } catch (Exception e) {
            LogUtils2.error("CommonUtil", "getBasicInfo error: " + e);
        }
        return json.toString();
    }

    /**
     * Detaches background drawable callbacks depth-first, then removes the children. AdapterView
     * is skipped because its removeAllViews throws UnsupportedOperationException.
     */
    private static void recycleView(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recycleView(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    public static float getBatteryLevel(Context context) {
        // Registering with a null receiver just returns the sticky battery intent. The result is a
        // fraction; if both extras are missing, -1/-1 gives 1.0.
        Intent batteryIntent = ComponentUtil.registerBroadcastExported(
                context, null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            int level = IntentExtras.getIntFromIntent(batteryIntent, "level", -1);
            int scale = IntentExtras.getIntFromIntent(batteryIntent, "scale", -1);
            return (float) level / (float) scale;
        } else {
            return 0.0F;
        }
    }

    public static int getVersionCode() {
        // Both version methods return the same fixed code and ignore their arguments.
        return 111130;
    }

    public static int getVersionCodeWithFlag(Context context, boolean flag) {
        return 111130;
    }

    /**
     * Shrinks the front image so that at least the card's minimum height stays visible below it.
     * For example, with a cached height of 1920, an image of 1500 and a card minimum of 600, 420
     * is less than 600, so the image becomes 1320. With no measured height the result is negative,
     * and getLockFrontImageHeight then falls back to the resource.
     */
    public static int updateFrontImageHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_front_image_height);
        int cardMinHeight = context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_card_mini_height);
        if (sCacheHeight - imageHeight < cardMinHeight) {
            imageHeight = sCacheHeight - cardMinHeight;
        }
        mLockFrontImageHeight = imageHeight;
        return mLockFrontImageHeight;
    }

    public static String getLocalIp(Context ctx) {
        long now = System.currentTimeMillis();
        // Within 1000 ms of the last lookup, the stored value is returned even if the network has
        // changed since. The no-network branch leaves sLastIpTime unchanged, so the next call
        // checks again.
        if (now - sLastIpTime < 1000) {
            return mIp;
        } else if (NetworkUtils2.isWifiNetwork(ctx)) {
            sLastIpTime = now;
            mIp = getWifiIpAddress(ctx);
            return mIp;
        } else if (NetworkUtils2.isCellularNetwork(ctx)) {
            sLastIpTime = now;
            mIp = getLocalIpAddress();
            return mIp;
        } else {
            mIp = "";
            return mIp;
        }
    }

    public static String getVersionNameWithContext(Context context) {
        return "11.11.3.0";
    }

    public static String getVersionName() {
        return "11.11.3.0";
    }

    public static boolean isNotificationTimeAllowed() {
        Calendar calendar = Calendar.getInstance();
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        LogUtils2.debug("CommonUtil", "updateNotificationTimeAllow,hour = " + hour);
        // Allowed from 07:00 through 22:59 by the local hour. For example, 22:45 is allowed and
        // 23:00 is not.
        return hour >= 7 && hour <= 22;
    }

    public static int getCurrentUserId() {
        try {
            // Reads the foreground user id through reflection. A failure returns 0, the same value
            // as the owner user.
            int userId = (int) ReflectionUtils.invokeStaticMethod("android.app.ActivityManager",
                    int.class, "getCurrentUser", null);
            return userId;
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("CommonUtil", "getCurrentUser ", e);
        }
        return 0;
    }

    private static String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    private static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo != null ? intToIp(wifiInfo.getIpAddress()) : "";
        } else {
            return "";
        }
    }

    public static int getScreenHeightPx(Context context) {
        int[] screenSize = getScreenSize(context);
        return screenSize[1];
    }

    /**
     * This helper and getAndroidIdLazy are the suppliers passed to the two LazyValue fields.
     */
    private static String getMacAddressLazy(Context context) {
        return getMacAddressFromIp(context);
    }

    private static String getAndroidIdLazy(Context context) {
        return getAndroidIdRaw(context);
    }

    /**
     * Returns the hash of getDeviceUuid's result, an underscore, and the current milliseconds.
     * Without the network permission the UUID is random per call, so the hash part changes each
     * time as well.
     */
    public static String getDeviceUniqueKey() {
        final StringBuilder builder = new StringBuilder();
        Context ctx = AppContextHolder.getApplication();
        builder.append(getDeviceUuid(ctx).hashCode()).append("_").append(System.currentTimeMillis());
        return builder.toString();
    }

    /**
     * Divides rawDistance by a factor that grows with the pull relative to cancelThreshold. For
     * example, pullDistance 0 gives scaleHeight 0 and offsetHeight 0.5, so the result is twice
     * rawDistance. A cancelThreshold of 0 does not throw, because float division gives Infinity,
     * which yields 0, or NaN when pullDistance is also 0.
     */
    public static float dampDistance(float pullDistance, float rawDistance, int cancelThreshold) {
        float distance = rawDistance;
        try {
            float albumSwipeSlope = 0.5f;
            float albumSwipeRatio = 0.5f;
            float scaleHeight = Math.abs(pullDistance) / cancelThreshold;
            float d = (float) Math.pow(scaleHeight + 1.0f, 1.200000047683716d)
                    * (1.0f - albumSwipeRatio);
            float offsetHeight = (float) Math.pow(scaleHeight, albumSwipeSlope) * albumSwipeRatio + d;
            distance = rawDistance / offsetHeight;
        } catch (Exception e) {
            LogUtils2.error("CommonUtil", "damping error" + e);
        }
        return distance;
    }

    /**
     * Takes the size from ScreenSizeProvider, turns it to portrait order, and replaces it with a
     * reference size when ScreenAdaptInfo knows one. RatioCalculator's "0:0" result becomes
     * "16:9", and any other result is snapped by adjustRatio.
     */
    public static String getScreenRatio(Context context) {
        int width;
        int height;
        ScreenSize screenSizeRatio = ScreenSizeProvider.getInstance().getScreenSize(context);
        ScreenSize screenSize = new ScreenSize();
        screenSize.setWidth(screenSizeRatio.getWidth());
        screenSize.setHeight(screenSizeRatio.getHeight());
        width = screenSize.getWidth();
        height = screenSize.getHeight();
        if (width > height) {
            screenSize.setHeight(width);
            screenSize.setWidth(height);
        }
        LogUtils2.info("CommonUtil", "getScreenRatio width:" + width + ",height:" + height);
        final Point adjustSize = ScreenAdaptInfo.findReferenceSize(width, height);
        if (adjustSize != null) {
            LogUtils2.info("CommonUtil", "getScreenRatio adjustSize.x:" + adjustSize.x + ",adjustSize.y:" + adjustSize.y);
        }
        if (adjustSize != null) {
            screenSize.setWidth(adjustSize.x);
            screenSize.setHeight(adjustSize.y);
        }
        RatioCalculator ratioCalculator = new RatioCalculator(screenSize);
        String resultRatio = ratioCalculator.calculate();
        if ("0:0".equals(resultRatio)) {
            LogUtils2.info("CommonUtil", "getScreenRatio err, use default.");
            return "16:9";
        }
        resultRatio = adjustRatio(resultRatio);
        LogUtils2.info("CommonUtil", "updateRatio:" + resultRatio);
        return resultRatio;
    }

    /**
     * Formats the cached screen size in portrait order, as "width x height" without spaces, after
     * substituting any reference size. For example, 2400x1080 becomes "1080x2400" unless
     * ScreenAdaptInfo supplies a reference size.
     */
    public static String getAdjustedSizeString(Context context) {
        int[] screenSize = getScreenSize(context);
        int width = screenSize[0];
        int height = screenSize[1];
        if (width > height) {
            int temp = width;
            width = height;
            height = temp;
        }
        Point point = ScreenAdaptInfo.findReferenceSize(width, height);
        if (point != null) {
            width = point.x;
            height = point.y;
        }
        return width + "x" + height;
    }

    public static String getScreenSizeString(Context context) {
        int[] screenSize = getScreenSize(context);
        return screenSize[0] + "x" + screenSize[1];
    }

    /**
     * Snaps the leading number of a ratio to one of the supported values. "20.1:9" becomes "20:9",
     * "19.4:9" becomes "19.5:9", "19.2:9" becomes "19:9", "18.6:9" becomes "18.8:9" and "17.8:9"
     * becomes "16:9". Ratios below 16, such as "4:3", and text that cannot be parsed are returned
     * unchanged.
     */
    private static String adjustRatio(String ratio) {
        String updateRatio = ratio;
        try {
            String heightRatio = ratio.split(":")[0];
            float height = Float.parseFloat(heightRatio);
            LogUtils2.info("CommonUtil", "updateRatio ratio:" + ratio + ",height:" + heightRatio + ",heightValue:" + height);
            // Inside each band, the known values are matched as exact strings, so "20.50" is not
            // recognised as "20.5" and becomes "20:9".
            if (height >= 20) {
                if (TextUtils.equals("20.5", heightRatio)) {

                } else if (TextUtils.equals("20", heightRatio)) {

                } else {
                    updateRatio = "20:9";
                }

            } else if (height >= 19) {
                if (TextUtils.equals("19.8", heightRatio)) {

                } else if (TextUtils.equals("19.5", heightRatio)) {

                } else if (TextUtils.equals("19.3", heightRatio)) {

                } else if (TextUtils.equals("19", heightRatio)) {

                } else {
                    if (height > 19.3) {
                        updateRatio = "19.5:9";
                    } else {
                        updateRatio = "19:9";
                    }
                }
            } else if (height >= 18) {
                if (TextUtils.equals("18.8", heightRatio)) {

                } else if (TextUtils.equals("18", heightRatio)) {

                } else {
                    if (height > 18.5) {
                        updateRatio = "18.8:9";
                    } else {
                        updateRatio = "18:9";
                    }
                }
            } else if (height >= 16) {
                updateRatio = "16:9";
            }
        } catch (Exception e) {
            LogUtils2.error("CommonUtil", "updateRatio err:" + e);
        }
        return updateRatio;
    }

    public static boolean isMagazineUiProcess(Context context) {
        return TextUtils.equals(getProcessName(context), "com.vivo.magazine.ui");
    }

    /**
     * x and y must be in screen coordinates, because they are compared against
     * getLocationOnScreen. The edges are inclusive, so a point exactly at viewX + width counts as
     * inside.
     */
    public static boolean isTouchInside(View v, float x, float y) {
        if (v == null) {
            return false;
        }
        try {
            int[] viewLocation = new int[2];
            v.getLocationOnScreen(viewLocation);
            int viewX = viewLocation[0];
            int viewY = viewLocation[1];
            int viewWidth = v.getWidth();
            int viewHeight = v.getHeight();
            return x >= viewX && x <= (viewX + viewWidth) && y >= viewY && y <= (viewY + viewHeight);
        } catch (Exception e) {
            LogUtils2.error("CommonUtil", "isTouchInside error: " + e);
        }
        return false;
    }

    /**
     * Before Android 9 this always returns true. Later versions reach
     * UserManager.isUserUnlockingOrUnlocked through reflection, and any failure yields false.
     */
    public static boolean isUserUnlocked(Context context) {
        if (!VersionUtils.isAtLeastAndroid9()) {
            return true;
        }

        try {
            final Class<?> cls = Class.forName("android.os.UserManager");
            final Object userManager = cls.getMethod("get", Context.class)
                    .invoke(null, context);
            return (Boolean) cls.getMethod("isUserUnlockingOrUnlocked", UserHandle.class)
                    .invoke(userManager, android.os.Process.myUserHandle());
        } catch (Exception e) {
            LogUtils2.warn("CommonUtil","invoke method >> isUserUnlockingOrUnlocked >> exception: "
                    + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Clears three view fields of InputMethodManager when they point at a view belonging to this
     * Context. Null fields are skipped, and the loop stops at the first field holding a view from
     * another Context. Each field's reflection errors are caught separately.
     */
    public static void fixInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr == null) {
            return;
        }
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String param : arr) {
            try {
                Field f = inputMgr.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                Object obj_get = f.get(inputMgr);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == context) {
                        f.set(inputMgr, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable error) {
                LogUtils2.error("CommonUtil","fixInputMethodManagerLeak" + error);
            }
        }
    }

    public static void refreshSessionId() {
        // Later reads of sSessionId see the new UUID; the previous session id is not kept.
        sSessionId = UUID.randomUUID().toString();
    }

    /**
     * Scrolls a ScrollView back to its top with the view's smooth scroll.
     */
    public static void smoothScrollToTop(android.widget.ScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        scrollView.smoothScrollTo(0, 0);
    }

}
