/*
 * Turns the active network into one of three codes for callers that only need none, mobile or
 * other. Each isConnect helper makes a fresh query through getConnectionType.
 */
package com.vivo.ic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network: 0 none, 1 mobile, 2 Wi-Fi or another connected type.
 */
public class NetUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 2;

    public static int getConnectionType(Context context) {
        // A null context, or a missing ACCESS_NETWORK_STATE permission (which getActiveNetworkInfo
        // requires), is reported as TYPE_NONE.
        if (context == null || context.checkSelfPermission("android.permission.ACCESS_NETWORK_STATE")
                != PackageManager.PERMISSION_GRANTED) {
            return TYPE_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Every connected type except mobile, such as Ethernet, counts as TYPE_WIFI.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_WIFI;
    }

    public static boolean isConnectNull(Context context) {
        return getConnectionType(context) == TYPE_NONE;
    }

    public static boolean isConnectWifi(Context context) {
        return getConnectionType(context) == TYPE_WIFI;
    }

    public static boolean isConnectMobile(Context context) {
        return getConnectionType(context) == TYPE_MOBILE;
    }
}
