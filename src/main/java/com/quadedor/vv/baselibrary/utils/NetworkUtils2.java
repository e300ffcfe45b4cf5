/*
 * Reports the state of the active network from ConnectivityManager's NetworkInfo and maps its
 * platform type onto this class's own NETWORK_TYPE codes. getNetworkType does the mapping for a
 * given context, and isMobileNetwork and isMobileOrEthernet classify its result.
 * isNetworkConnected and isWifiConnected query the active network directly through the global
 * application context. A missing service or missing active network reads as no connection.
 */
package com.quadedor.vv.baselibrary.utils;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * ネットワーク状態を取得するための各種ヘルパーメソッドを提供します。
 */
public abstract class NetworkUtils2 {
    /**
     * ネットワークタイプ：ネットワークなし
     */
    public static final int NETWORK_TYPE_NONE = 0;

    /**
     * ネットワークタイプ：携帯ネットワーク
     */
    public static final int NETWORK_TYPE_MOBILE = 1;

    /**
     * ネットワークタイプ：Wifi
     */
    public static final int NETWORK_TYPE_WIFI = 2;

    /**
     * ネットワークタイプ：Bluetooth
     */
    public static final int NETWORK_TYPE_BLUETOOTH = 3;

    /**
     * ネットワークタイプ：有線ネットワーク
     */
    public static final int NETWORK_TYPE_ETHERNET = 4;

    /**
     * ネットワークタイプ：携帯ネットワーク (DUN)
     */
    public static final int NETWORK_TYPE_MOBILE_DUN = 5;

    /**
     * 現在アクティブなネットワークのタイプを返します。
     *
     * @param context
     * @return 現在アクティブなネットワークのタイプ。接続されていない場合は {@link #NETWORK_TYPE_NONE}
     */
    public static int getNetworkType(final Context context) {
        // An exception thrown here, such as from a null context, is printed, and the method
        // returns NETWORK_TYPE_NONE.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return NETWORK_TYPE_NONE;
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null) {
                    return NETWORK_TYPE_NONE;
                } else {

                    // Only the CONNECTED state is mapped; connecting, suspended or disconnected
                    // networks return NETWORK_TYPE_NONE.
                    if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                        return NETWORK_TYPE_NONE;
                    } else {
                        // Platform types not listed here, such as TYPE_VPN, fall out of the chain
                        // and reach the final return of 0, which equals NETWORK_TYPE_NONE.
                        int ntype = networkInfo.getType();
                        if (ntype == ConnectivityManager.TYPE_WIFI) {
                            return NETWORK_TYPE_WIFI;
                        } else if (ntype == ConnectivityManager.TYPE_MOBILE) {
                            return NETWORK_TYPE_MOBILE;
                        } else if (ntype == ConnectivityManager.TYPE_BLUETOOTH) {
                            return NETWORK_TYPE_BLUETOOTH;
                        } else if (ntype == ConnectivityManager.TYPE_ETHERNET) {
                            return NETWORK_TYPE_ETHERNET;
                        } else if (ntype == ConnectivityManager.TYPE_MOBILE_DUN) {
                            return NETWORK_TYPE_MOBILE_DUN;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * ネットワークに接続されていない状態かどうかを調べます。
     *
     * @return ネットワークに接続されていない場合はtrueを返します。
     */
    public static boolean isNetworkUnavailable() {
        // Plain negation, so it inherits isNetworkConnected's rules: no service or no active
        // network means unavailable.
        return !isNetworkConnected();
    }

    /**
     * ネットワークが接続されているかどうかを調べる
     *
     * @return ネットワークが接続されているtrueを返します; そうでなければfalseを返します。
     */
    public static boolean isNetworkConnected() {
        // Only the getActiveNetworkInfo call is guarded; the result must be both present and
        // connected.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) GlobalContext.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return false;
        }
        NetworkInfo mNetworkInfo = null;
        try {
            mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            VideoLog.logException(e);
        }
        return mNetworkInfo != null && mNetworkInfo.isConnected();
    }

    /**
     * Wifiが接続されているかどうかを調べます。
     *
     * @return Wifiが接続されている場合はtrueを返します。そうではない場合はfalseを返します。
     */
    public static boolean isWifiConnected() {
        try {
            Context context = GlobalContext.get();
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // All three conditions must hold, so a Wi-Fi network that is still connecting, or a
            // connected mobile network, returns false.
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
            context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        } catch (Exception e) {
            VideoLog.logException(e);
        }
        return false;
    }

    /**
     * ネットワークタイプが携帯ネットワーク (DUN を含む) である場合はtrueを返し、それ以外はfalseを返します。
     */
    public static boolean isMobileNetwork() {
        // Both cellular codes count: a getNetworkType result of 5 (DUN) returns true, and 4
        // (Ethernet) returns false.
        int networkType = getNetworkType(GlobalContext.get());

        if (networkType == NETWORK_TYPE_MOBILE || networkType == NETWORK_TYPE_MOBILE_DUN) {
            return true;
        } else {
            return false;
        }
    }

    // The form the module's callers use, onto getNetworkType above.

    public static boolean isMobileOrEthernet() {
        int type = getNetworkType(GlobalContext.get());
        // Unlike isMobileNetwork, this check leaves out the DUN code 5 and includes Ethernet 4.
        return type == NETWORK_TYPE_MOBILE || type == NETWORK_TYPE_ETHERNET;
    }
}
