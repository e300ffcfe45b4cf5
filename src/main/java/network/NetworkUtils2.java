/*
 * Classifies the current connection as an integer code. It checks the active network's presence,
 * connecting state and availability, then Wi-Fi state, then the telephony network type.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public abstract class NetworkUtils2 {
    // -1: no network, -2: connecting, 1: Wi-Fi, 2/3/4: 2G/3G/4G mobile, 5: other
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager == null) {
            return -1;
        } else {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if(activeNetworkInfo == null) {
                return -1;
            } else if(activeNetworkInfo.getState() == NetworkInfo.State.CONNECTING) {
                return -2;
            } else if(!activeNetworkInfo.isAvailable()) {
                return -1;
            } else {
                // Wi-Fi is read on its own, not from the active network, so a connected or
                // connecting Wi-Fi returns 1 even when the active network is another type.
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(wifiInfo != null) {
                    NetworkInfo.State wifiState = wifiInfo.getState();
                    if(wifiState != null && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
                        return 1;
                    }
                }

                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                // The cases are raw TelephonyManager network-type values grouped into 2G, 3G and
                // 4G codes; any value not listed falls to 5.
                switch(telephonyManager.getNetworkType()) {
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
                    return 4;
                default:
                    return 5;
                }
            }
        }
    }
}
