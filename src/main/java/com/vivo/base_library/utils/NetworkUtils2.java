/*
 * Every connection check compares getNetworkType, the short-video module's reading of the active
 * network, with one of that module's type constants; the many names are aliases that reduce to the
 * wifi, mobile or not-none comparison. Only is4gNetwork reads the active NetworkInfo itself, and
 * isMobileDataEnabled reads a global setting rather than the current connection.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The state of the active network; the type numbers are the short-video module's
 * (com.quadedor.vv.baselibrary.utils.NetworkUtils2): 0 none, 1 mobile, 2 wifi, 4 ethernet.
 */
public abstract class NetworkUtils2 {
    public static int getNetworkType(Context context) {
        return com.quadedor.vv.baselibrary.utils.NetworkUtils2.getNetworkType(context);
    }

    /** The connection type the ad requests send: the same numbers as getNetworkType. */
    public static int getConnectType(Context context) {
        return getNetworkType(context);
    }

    /**
     * Any type other than none counts, so ethernet (4) gives true just as mobile (1) and wifi (2)
     * do.
     */
    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) != com.quadedor.vv.baselibrary.utils.NetworkUtils2.NETWORK_TYPE_NONE;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == com.quadedor.vv.baselibrary.utils.NetworkUtils2.NETWORK_TYPE_WIFI;
    }

    public static boolean isWifiAvailable(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isMobileNetwork(Context context) {
        return getNetworkType(context) == com.quadedor.vv.baselibrary.utils.NetworkUtils2.NETWORK_TYPE_MOBILE;
    }

    public static boolean isWifiNetwork(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isCellularNetwork(Context context) {
        return isMobileNetwork(context);
    }

    /** True on a mobile network of LTE type. */
    public static boolean is4gNetwork(Context context) {
        // The mobile check runs first, so on wifi or with no network the ConnectivityManager is
        // not queried; a null active NetworkInfo then gives false.
        if (!isMobileNetwork(context)) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    public static boolean isMobileAvailable(Context context) {
        return isMobileNetwork(context);
    }

    public static boolean isMobileDataConnected(Context context) {
        return isMobileNetwork(context);
    }

    public static boolean isMobileDataEnabled(Context context) {
        // Reads the global mobile_data setting, taking 0 when it is missing, so it tells whether
        // mobile data is switched on, not whether a mobile network is active now.
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }
}
