/*
 * Detects the device's current network kind and caches the latest result in a volatile static
 * NetType, which the query methods read. getNetWorkType first classifies the active Network by its
 * capabilities. When that gives no definite answer, it falls back to the deprecated NetworkInfo
 * API, caching the result whenever one of those lookups completes. Types are integer codes: 1 for
 * wifi, negative values for no usable network, and 5 for undetermined, with cellular codes and all
 * names supplied by NetTypeUtils. The query methods never trigger detection, so they reflect only
 * the last cached result and see null before the first.
 */
package com.vivo.analytics.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.vivo.analytics.PublicApi;
import com.vivo.analytics.internal.log.Logger;

@PublicApi
public final class NetUtils {

    private static final String TAG = "NetUtils";
    /**
     * Null until getNetWorkType caches a result; volatile, so readers on other threads see the
     * latest write.
     */
    private static volatile NetType mCurrNetType = null;
    private static volatile boolean disableNetworkDecide = true;

    @PublicApi
    public static class NetType {
        public final int type;
        public final String name;

        public NetType(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    public static NetType getCurrNetType() {
        return mCurrNetType;
    }

    /**
     * False while nothing has been cached.
     */
    public static boolean isWiFiNetwork() {
        // 1: wifi
        if (null != mCurrNetType && mCurrNetType.type == 1) {
            return true;
        }
        return false;
    }

    /**
     * A null cache counts as not "none", so an unknown state is treated as having a network.
     */
    public static boolean isNoneNet() {
        // negative types mean no usable network
        return (null != mCurrNetType) && mCurrNetType.type <= -1;
    }

    /**
     * Type 1 is always available; every other value, including 0, depends only on isNoneNet, so
     * the result is true before any detection.
     */
    public static boolean isAvailable(int netType) {
        if (1 == netType) {
            return true;
        } else if (netType == 0) {
            return !isNoneNet();
        }
        return !isNoneNet();
    }

    @NonNull
    public static NetType getNetWorkType(@NonNull Context context) {
        NetType net = null;
        ConnectivityManager cm = null;

        try {
            // An exception here leaves cm null, and the method answers -3.
            cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Throwable e) {
            Logger.error(TAG, "getConnectivityManager exception. ", e);
        }

        if (null == cm) {
            // -3: connectivity service unavailable
            return new NetType(-3,
                    NetTypeUtils.getNetTypeName(-3));
        }

        try {
            Network curNetwork = cm.getActiveNetwork();
            if (null != curNetwork) {
                net = getCurrNetTypeByNetwork(context, cm, curNetwork);
            }
        } catch (Exception e) {
            Logger.error(TAG, "getActiveNetwork exception. ", e);
        }

        // Only a definite answer from the capabilities path is cached; null means undetermined and
        // triggers the NetworkInfo fallback.
        if (null != net) {
            setNetType(net);
        } else {
            try {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (null == ni) {
                    // No active NetworkInfo is taken to mean no network and is cached as -1.
                    net = new NetType(-1,
                            NetTypeUtils
                                    .getNetTypeName(-1));
                } else {
                    net = getNetTypeByInfo(ni);
                }
                setNetType(net);
            } catch (Exception e) {
                Logger.error(TAG, "getActiveNetworkInfo exception. ", e);
                // Keeps the previous cached type; undetermined (5) if nothing was detected before.
                net = getCurrNetType();
                if (null == net) {
                    net = new NetType(5, NetTypeUtils.getNetTypeName(5));
                }
            }
        }

        return net;
    }

    @Deprecated
    @NonNull
    public static NetType getNetTypeByInfo(@NonNull NetworkInfo info) {
        // 5 survives an exception, or a connected type that is neither wifi nor mobile. "Not
        // connected" is tested before "not available", so a network that is both gives -4.
        int type = 5;
        String subTypeName = null;
        try {
            subTypeName = info.getTypeName();
            if (!info.isConnected()) {
                type = -4;
            } else if (!info.isAvailable()) {
                type = -5;
            } else {
                int infoType = info.getType();
                // These are ConnectivityManager.TYPE_WIFI (1) and TYPE_WIMAX (6), both treated as
                // wifi; 0 is TYPE_MOBILE.
                if (1 == infoType || 6 == infoType) {
                    type = 1;
                } else if (0 == infoType) {
                    subTypeName = info.getSubtypeName();
                    type = NetTypeUtils.getMobileNetType(info.getSubtype(), subTypeName);
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "getNetTypeByInfo exception:", e);
        }

        // The name from NetworkInfo wins when it is non-empty. For example, a connected mobile
        // network with subtype name "LTE" keeps "LTE", with the type code mapped by NetTypeUtils.
        String name = TextUtils.isEmpty(subTypeName) ? NetTypeUtils.getNetTypeName(type) : subTypeName;
        return new NetType(type, name);
    }

    @Deprecated
    public static NetworkInfo getCurrNetworkInfo(Context context) {
        // Returns null when the service is unavailable or the lookup throws; the cached type is
        // left unchanged.
        NetworkInfo ni = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != cm) {
                ni = cm.getActiveNetworkInfo();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "getCurrNetworkInfo exception. ", e);
        }

        return ni;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static NetType getCurrNetTypeByNetwork(@NonNull Context context, @NonNull ConnectivityManager manager, @NonNull Network network) {
        NetType type = null;
        // 5: undetermined, the caller falls back to NetworkInfo
        int netWorkType = 5;
        try {
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
            if (networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                netWorkType = -1;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                netWorkType = 1;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                TelephonyManager telMgr = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telMgr != null && (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                    int subType = telMgr.getDataNetworkType();
                    netWorkType = NetTypeUtils.getMobileNetType(subType, null);
                } else {
                    netWorkType = 5;
                }
            }
        } catch (Throwable e) {
            // The exception is discarded, and the network is reported as undetermined.
            e.getMessage();
            netWorkType = 5;
        }

        // -1 is a definite answer and is returned for caching; only 5 becomes null.
        if (netWorkType != 5) {
            type = new NetType(netWorkType,
                    NetTypeUtils.getNetTypeName(netWorkType));
        }

        return type;
    }

    private static void setNetType(NetType netType) {
        mCurrNetType = netType;
    }

    public static void setDisableNetworkDecide(boolean disable) {
        // Only stores the flag, logging the change when debug logging is on.
        disableNetworkDecide = disable;
        if (Logger.debugEnabled) {
            Logger.info(TAG, "setDisableNetworkDecide：" + disable);
        }
    }
}
