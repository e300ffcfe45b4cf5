package com.vivo.adsdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The mobile link's radio type code (TelephonyManager's NETWORK_TYPE_*, e.g. 13 LTE, 20 NR), as
 * the active network reports it; 0 when unknown or there is no active network.
 */
public class NetworkTypeUtils {
    public static int getNetworkTypeCode(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info == null ? 0 : info.getSubtype();
        } catch (Exception e) {
            return 0;
        }
    }
}
