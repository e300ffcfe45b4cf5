/*
 * Stand-in for the phone maker's analytics SDK common library (com.vivo.vcodecommon), which the
 * first commit lacks wholly: the state of the active network, read from ConnectivityManager of the
 * running application (the SDK's calls carry no context).
 */
package com.vivo.vcodecommon.net;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    private static NetworkInfo activeNetwork() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        return getNetWorkType() == ConnectivityManager.TYPE_WIFI;
    }

    /** ConnectivityManager's type of the connected network (0 mobile, 1 Wi-Fi), -1 with none. */
    public static int getNetWorkType() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** The connected network's subtype (the mobile radio technology), -1 with none. */
    public static int getNetWorkSubType() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() ? info.getSubtype() : -1;
    }
}
