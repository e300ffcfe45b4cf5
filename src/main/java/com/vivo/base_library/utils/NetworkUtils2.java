package com.vivo.base_library.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The state of the active network; the type numbers are the short-video module's
 * (com.quadedor.vv.baselibrary.utils.NetworkUtils2): 0 none, 1 mobile, 2 wifi, 4 ethernet.
 */
public abstract class NetworkUtils2 {
    public static int getNetworkType(Context context) {
        return com.quadedor.vv.baselibrary.utils.NetworkUtils2.getNetworkType(context);
    }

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

    public static boolean isMobileAvailable(Context context) {
        return isMobileNetwork(context);
    }

    public static boolean isMobileDataConnected(Context context) {
        return isMobileNetwork(context);
    }

    public static boolean isMobileDataEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }
}
