/*
 * Static helpers that the ad code calls for device and environment facts: a hashed event ID, the
 * version data and metadata of the SERVER_PKG package, a numeric network class, checks for the
 * mobile network generation, a night-mode setting, system-app checks and a launcher content query.
 * The class holds no state beyond constants. Several methods read
 * NetworkTypeUtils.getNetworkTypeCode and sort its result into generations, and queryLauncherDB
 * calls isSystemApp once per row. Most failures are logged through VADLog and returned as null,
 * false, 0, 1, an empty string or an empty set rather than thrown.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.HybridPlatformInfo;
import com.vivo.ic.NetUtils;

import java.net.URLEncoder;
import java.util.HashSet;

public class Utils {

    /**
     * These are the return values of getNetType: 0 means no connection or no context, 1 means a
     * connection it cannot classify, 2 to 5 are cellular generations, and 100 and above are
     * non-cellular links. getNetType returns the literal numbers rather than these names, so the
     * two must be kept equal by hand.
     */
    public static final int NETWORK_TYPE_2G = 2;
    public static final int NETWORK_TYPE_BLUETOOTH = 102;
    public static final int NETWORK_TYPE_ETHERNET = 101;
    public static final int NETWORK_TYPE_INVALID = 0;
    public static final int NETWORK_TYPE_UNKNOWN = 1;
    public static final int NETWORK_TYPE_WIFI = 100;

    /**
     * These keys are read from the application metadata bundle of SERVER_PKG in
     * getHybridPlatformInfo.
     */
    private static final String METADATA_PLATFORM_VERSION = "platformVersion";
    private static final String METADATA_PLATFORM_VERSION_NAME = "platformVersionName";
    public static final int NETWORK_TYPE_3G = 3;
    public static final int NETWORK_TYPE_4G = 4;

    public static final int NETWORK_TYPE_5G = 5;
    private static final String SERVER_PKG = "com.vivo.hybrid";
    private static final String TAG = "Utils";

    /**
     * Builds an ID by MD5-hashing the given string joined with the current time in milliseconds,
     * the MAC address, the IMEI, the Android ID and a random number. The time and random parts
     * make two calls with the same input give different IDs. Returns null for an empty str, for a
     * null context, or when any exception comes from the device lookups or the hashing.
     */
    public static String generateEventID(String str, Context context) {
        if (TextUtils.isEmpty(str) || context == null) {
            VADLog.d("Utils", "generateEventID params is error ");
            return null;
        }
        try {
            // Math.random() is in [0, 1), so the cast gives 0 to 9999; for example, 0.12345
            // becomes 1234.
            int iRandom = (int) (Math.random() * 10000.0d);
            return MD5Util.md5Encode(str + System.currentTimeMillis() + DeviceInfo.getMacAddress(context.getApplicationContext()) + DeviceInfo.getImei(context.getApplicationContext()) + DeviceInfo.getsAndroidID() + iRandom);
        } catch (Exception e) {
            VADLog.e("Utils", " Exception:(eventID)" + e);
            return null;
        }
    }

    /**
     * Returns null only for a null context. Otherwise it always returns a HybridPlatformInfo,
     * which stays unfilled when SERVER_PKG is not installed or the lookup throws, so callers must
     * check its fields rather than null to learn whether the package is present.
     */
    public static HybridPlatformInfo getHybridPlatformInfo(Context context) {
        if (context == null) {
            return null;
        }
        HybridPlatformInfo hybridPlatformInfo = new HybridPlatformInfo();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        if (packageManager != null) {
            try {
                // Without GET_META_DATA applicationInfo.metaData is null and the platform version
                // fields are never filled.
                packageInfo = packageManager.getPackageInfo(SERVER_PKG, PackageManager.GET_META_DATA);
            } catch (Exception exc) {
                VADLog.d("Utils", "getHybridPlatformInfo exception: ", exc);
            }
        }
        if (packageInfo != null) {
            hybridPlatformInfo.setPkgVersionCode(packageInfo.versionCode);
            hybridPlatformInfo.setPkgVersionName(packageInfo.versionName);
            BaseBundle bundle = packageInfo.applicationInfo.metaData;
            if (bundle != null) {
                // Each value is read as Object and converted through toString, so the method does
                // not depend on the type the bundle stores.
                Object obj = bundle.get(METADATA_PLATFORM_VERSION);
                Object obj2 = bundle.get(METADATA_PLATFORM_VERSION_NAME);
                if (obj != null) {
                    // The metadata text must be a decimal integer for Integer.valueOf to parse it;
                    // for example, 1040 becomes Integer 1040.
                    hybridPlatformInfo.setPlatformVersionCode(Integer.valueOf(obj.toString()));
                }
                if (obj2 != null) {
                    hybridPlatformInfo.setPlatformVersionName(obj2.toString());
                }
            }
        }
        return hybridPlatformInfo;
    }

    /**
     * Maps the active network to the NETWORK_TYPE_ codes. It returns 0 for a null context, a
     * missing ConnectivityManager, or no connected active network. It returns 100, 101 or 102 for
     * Wi-Fi, Ethernet and Bluetooth, 1 for any other non-mobile type, and for mobile a generation
     * chosen from the NetworkTypeUtils code. Any Throwable, such as a SecurityException when the
     * network-state permission is missing, gives 1 rather than 0.
     */
    public static int getNetType(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return 0;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                // The order matters only in that every non-mobile type must return before the
                // cellular switch.
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 100;
                }
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    return 101;
                }
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                    return 102;
                }
                if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                    return 1;
                }
                // The code is read here separately from isFastMobileNetwork and isMoible3G, and
                // their groupings differ: code 17 counts as 3G in isMoible3G but here falls
                // through to the default branch.
                switch (NetworkTypeUtils.getNetworkTypeCode(context)) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return 2;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return 3;
                    case 13:
                    case 18:
                    case 19:
                        return 4;
                    case 20:
                        return 5;
                    default:
                        // Codes outside the table, including 0 and 17, fall back to the subtype
                        // name. One of the three listed 3G names gives 3; anything else, including
                        // a null name, gives 1.
                        String subtypeName = activeNetworkInfo.getSubtypeName();
                        if ("TD-SCDMA".equalsIgnoreCase(subtypeName) || "WCDMA".equalsIgnoreCase(subtypeName) || "CDMA2000".equalsIgnoreCase(subtypeName)) {
                            return 3;
                        }
                        return 1;
                }
            }
            return 0;
        } catch (Throwable unused) {
            return 1;
        }
    }

    /**
     * True when NetUtils reports a mobile connection and the network code is in the slow set of
     * isFastMobileNetwork (0, 1, 2, 4, 7, 11). So code 0 counts as 2G here, although getNetType
     * sends 0 to its subtype-name fallback.
     */
    public static boolean is2G(Context context) {
        return NetUtils.isConnectMobile(context) && !isFastMobileNetwork(context);
    }

    /**
     * Needs both a mobile connection as reported by NetUtils and a code in the set of isMoible3G.
     */
    public static boolean is3G(Context context) {
        return NetUtils.isConnectMobile(context) && isMoible3G(context);
    }

    public static boolean isAboveO() {
        return true;
    }

    /**
     * True only when this system setting holds exactly 1. Settings.System.getInt without a default
     * throws SettingNotFoundException when the key is absent; that is caught and reported as
     * false, and a null context also gives false.
     */
    public static boolean isDark(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), "vivo_nightmode_used") == 1;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Every code outside 0, 1, 2, 4, 7 and 11 counts as fast, so unknown or newer codes count as
     * fast too.
     */
    private static boolean isFastMobileNetwork(Context context) {
        int networkTypeCode = NetworkTypeUtils.getNetworkTypeCode(context);
        return (networkTypeCode == 0 || networkTypeCode == 1 || networkTypeCode == 2 || networkTypeCode == 4 || networkTypeCode == 7 || networkTypeCode == 11) ? false : true;
    }

    private static boolean isMoible3G(Context context) {
        int networkTypeCode = NetworkTypeUtils.getNetworkTypeCode(context);
        return networkTypeCode == 3 || networkTypeCode == 5 || networkTypeCode == 6 || networkTypeCode == 8 || networkTypeCode == 9 || networkTypeCode == 10 || networkTypeCode == 12 || networkTypeCode == 14 || networkTypeCode == 15 || networkTypeCode == 17;
    }

    /**
     * Defined by exclusion: any code outside 0 and the 2G and 3G sets counts as 4G, so 13, 16, 18,
     * 20 and any larger code return true, including 20, which getNetType reports as 5G. Unlike
     * is2G and is3G, it does not check that a mobile connection is active.
     */
    public static boolean isMoible4G(Context context) {
        int networkTypeCode = NetworkTypeUtils.getNetworkTypeCode(context);
        return !(networkTypeCode == 0 || networkTypeCode == 1 || networkTypeCode == 2 || networkTypeCode == 3 || networkTypeCode == 4 || networkTypeCode == 5 || networkTypeCode == 6 || networkTypeCode == 7 || networkTypeCode == 8 || networkTypeCode == 9 || networkTypeCode == 10 || networkTypeCode == 11 || networkTypeCode == 12 || networkTypeCode == 14 || networkTypeCode == 15 || networkTypeCode == 17);
    }

    /**
     * Tests the ApplicationInfo.FLAG_SYSTEM bit (value 1) of package str. A package that is not
     * installed throws NameNotFoundException and gives false, and so does a null context.
     */
    public static boolean isSystemApp(Context context, String str) {
        if (context == null) {
            return false;
        }
        try {
            return (context.getPackageManager().getApplicationInfo(str, 0).flags & 1) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            VADLog.e("Utils", "isSystemApp exception happens");
            return false;
        }
    }

    /**
     * Queries a launcher content provider for rows whose itemType is 20 and splits each intent
     * string at "/". It collects the second piece when the first piece is not a system package;
     * for example, "pkg.a/Item/x" adds "Item" when pkg.a is not a system app. Packages that are
     * not installed count as non-system, because isSystemApp returns false for them. It never
     * returns null: on any failure it logs and returns the set built so far.
     */
    public static HashSet<String> queryLauncherDB(Context context) {
        HashSet<String> hashSet = new HashSet<>();
        if (context == null) {
            return hashSet;
        }
        Cursor cursorQuery = null;
        try {
            // The inner try logs query and parse errors so that the partial set is still returned,
            // and the outer finally closes the cursor on every path, including that return.
            try {
                cursorQuery = context.getContentResolver().query(Uri.parse("content://com.evmerel.launcher2.settings/location_jan"), new String[]{"intent"}, "itemType = ?", new String[]{"20"}, null);
                if (cursorQuery != null) {
                    while (cursorQuery.moveToNext()) {
                        String[] strArrSplit = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("intent")).split("/");
                        if (strArrSplit.length > 1 && !isSystemApp(context, strArrSplit[0])) {
                            hashSet.add(strArrSplit[1]);
                        }
                    }
                }
            } catch (Exception e) {
                VADLog.e("Utils", "queryLauncherDB fail, exception happens ", e);
            }
            return hashSet;
        } finally {
            if (cursorQuery != null) {
                try {
                    cursorQuery.close();
                } catch (Exception e2) {
                    VADLog.e("Utils", "queryLauncherDB cursor close failed: " + e2.getMessage());
                }
            }
        }
    }

    /**
     * Percent-encodes str as UTF-8 form data, so a space becomes "+". Returns an empty string when
     * encoding fails, including for a null str, where URLEncoder throws NullPointerException.
     */
    public static String safeEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
