package com.vivo.playengine.engine.util.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.vivo.playengine.model.PlayContext;

/**
 * The network state the player engine sizes its preloads by.
 */
public class NetworkUtils {

    /**
     * Whether the active network of the engine's application context goes over Wi-Fi; false
     * without a context or a network.
     */
    public static boolean isWifiConnected() {
        Context context = PlayContext.getAppCtx();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null
                : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
