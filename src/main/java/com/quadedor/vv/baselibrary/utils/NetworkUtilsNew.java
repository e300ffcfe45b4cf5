/*
 * Answers whether the device is on Wi-Fi, using a NetworkInfo cached in a static field.
 * isWifiConnected queries ConnectivityManager only when that cache is empty or not connected.
 * NetworkChangeReceiver replaces the cache with a fresh query each time it receives a broadcast,
 * and that is how a cached connected entry gets updated.
 */
package com.quadedor.vv.baselibrary.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 网络工具类
 */
public abstract class NetworkUtilsNew {
    public static NetworkChangeReceiver receiver;
    static NetworkInfo networkInfo;

    /**
     * Returns null when the connectivity service is missing or the lookup throws.
     */
    static NetworkInfo queryActiveNetworkInfo(Context applicationContext) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)applicationContext.getSystemService("connectivity");
            return connectivityManager == null?null:connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return null;
        }
    }

    public static boolean isWifiConnected() {
        try {
            // A cached connected entry is reused without a new query.
            if(networkInfo == null || !networkInfo.isConnected()) {
                networkInfo = queryActiveNetworkInfo(GlobalContext.get());
            }

            // Both state CONNECTED and type TYPE_WIFI are required. Any exception along the way
            // yields false.
            if(networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
            GlobalContext.get().checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
            return false;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return false;
        }
    }

    public static final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            networkInfo = queryActiveNetworkInfo(context);
        }
    }
}
