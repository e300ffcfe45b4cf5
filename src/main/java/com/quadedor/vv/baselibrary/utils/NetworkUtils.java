package com.quadedor.vv.baselibrary.utils;

/**
 * The names the module's callers use for the network checks of {@link NetworkUtils2}.
 */
public abstract class NetworkUtils extends NetworkUtils2 {

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isConnected() {
        return isNetworkConnected();
    }

    public static boolean isNetConnected() {
        return isNetworkConnected();
    }

    public static boolean isWifi() {
        return isWifiConnected();
    }

    public static boolean isMobile() {
        return isMobileNetwork();
    }
}
