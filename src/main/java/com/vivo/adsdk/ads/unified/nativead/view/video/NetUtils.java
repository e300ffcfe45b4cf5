package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;

/**
 * The ad views' network checks, answered by the SDK's connection type (com.vivo.ic.NetUtils).
 */
public class NetUtils {
    public static int getConnectionType(Context context) {
        return com.vivo.ic.NetUtils.getConnectionType(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return !com.vivo.ic.NetUtils.isConnectNull(context);
    }

    public static boolean isWifiConnected(Context context) {
        return com.vivo.ic.NetUtils.isConnectWifi(context);
    }

    /** The network as the ad views number it: 100 on Wi-Fi, otherwise the connection type. */
    public static int getNetType(Context context) {
        return isWifiConnected(context) ? 100 : getConnectionType(context);
    }
}
