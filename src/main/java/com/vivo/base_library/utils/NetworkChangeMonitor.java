/*
 * BroadcastReceiver that tracks whether the active connected network is Wi-Fi or mobile and
 * notifies weakly held listeners. The constructor and each broadcast recompute the cached
 * networkType. onReceive cancels any pending refreshRunnable and reposts it on the main thread
 * after 500 ms, so a burst of broadcasts yields one notification carrying the type current when
 * the runnable runs. The registered flag makes repeated register or destroy calls harmless.
 */
package com.vivo.base_library.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.color.MainThreadDispatcher;

public class NetworkChangeMonitor extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeMonitor";

    /**
     * Weak references let listeners be collected without removing themselves; cleared entries are
     * skipped when notifying and pruned when a listener is added.
     */
    private ArrayList<WeakReference<NetworkStateListener>> listeners = new ArrayList<>();
    private Context context;
    private boolean registered;
    private int networkType;
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            notifyListeners(networkType);
        }
    };

    public NetworkChangeMonitor(Context context) {
        this.context = context;
        networkType = getNetworkType(context);
    }

    /**
     * Returns -1 for a null context, when there is no active or connected network, or for any
     * other type, such as Ethernet.
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            LogUtils2.error(TAG, "getAvailableNetworkType, context is null.");
            return -1;
        }
        int networkType = -1;
        ConnectivityManager connManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = ConnectivityManager.TYPE_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkType = ConnectivityManager.TYPE_MOBILE;
            }
        }
        return networkType;
    }

    private void notifyListeners(int networkType) {

        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<NetworkStateListener> listener = listeners.get(i);
            if (listener != null) {
                NetworkStateListener storedListener = listener.get();
                if (storedListener != null) {
                    storedListener.onNetworkStateChanged(networkType);
                } else {
                    LogUtils2.info(TAG, "handleNetworkChanged.released:,listener:" + listener);
                }
            }
        }
    }

    /**
     * Walks backwards so a removal does not shift unvisited entries. Called with null, it drops
     * every reference whose listener was collected, because get() then returns null.
     */
    private void removeListener(NetworkStateListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            WeakReference<NetworkStateListener> currentListener = listeners.get(i);
            if (currentListener != null && currentListener.get() == listener) {
                listeners.remove(i);
            }
        }
    }

    /**
     * A refresh already posted may still run afterwards, but it finds an empty list.
     */
    public void destroy() {
        LogUtils2.info(TAG, "destroy...");
        if (registered) {
            registered = false;
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
                LogUtils2.error(TAG, "destroy..." + e);
            }
        }
        listeners.clear();
    }

    public void register() {
        if (!registered) {
            registered = true;
            IntentFilter netFilter = new IntentFilter();
            netFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            ComponentUtil.registerBroadcastExported(context, this, netFilter);
        }
    }

    /**
     * Returns true if the user is connected to a mobile data network.
     */
    public boolean isMobile() {
        return ConnectivityManager.TYPE_MOBILE == networkType;
    }

    /**
     * Returns true if the user is connected to a wifi network.
     */
    public boolean isWifi() {
        return ConnectivityManager.TYPE_WIFI == networkType;
    }

    /**
     * Adding the same object twice is refused and logged with a stack trace; afterwards
     * removeListener(null) prunes collected entries.
     */
    public void addListener(NetworkStateListener listener) {
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<NetworkStateListener> currentListener = listeners.get(i);
            if (currentListener != null && currentListener.get() == listener) {
                LogUtils2.errorWithThrowable(TAG, "Object tried to add another callback", new Exception("Called by"));
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
        removeListener(null);
    }

    // 网络变化监听
    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the stored context, not the receiver argument.
        networkType = getNetworkType(this.context);
        LogUtils2.info(TAG, "Network changed type " + networkType);
        MainThreadDispatcher.getInstance().cancel(refreshRunnable);
        MainThreadDispatcher.getInstance().postDelayed(refreshRunnable, 500);
    }

    public interface NetworkStateListener {
        void onNetworkStateChanged(int networkType);
    }
}
