package com.vivo.vcodeimpl.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;

import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The phone's state that decides whether the analytics stores may upload now: the network, the
 * screen, power saving and the user's data saver, and the user experience plan (the maker's
 * analytics consent, which has no switch on a phone without the maker's system, so it stays open).
 * The stores of the SDK's versions ask the same states under their own names. It also keeps when
 * each module last reported.
 */
public class NetworkStatus {
    private final Map<String, Long> lastReportTimes = new ConcurrentHashMap<>();

    private NetworkStatus() {
    }

    private static class Holder {
        static final NetworkStatus INSTANCE = new NetworkStatus();
    }

    public static NetworkStatus getInstance() {
        return Holder.INSTANCE;
    }

    private static Context context() {
        return TrackerConfigImpl.getInstance().getContext();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isAvailable();
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }

    public boolean isAvailable() {
        return isNetworkAvailable();
    }

    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public boolean isPowerSaving() {
        return TrackerConfigImpl.getInstance().isPowerSavingEnabled();
    }

    public boolean isPowerSaveMode() {
        return isPowerSaving();
    }

    /** Whether the screen is on and power saving off, the state uploads wait for. */
    public boolean isReady() {
        return isScreenOn() && !isPowerSaving();
    }

    public boolean isUploadReady() {
        return isReady();
    }

    /** Whether the user's data saver holds this app's background data back on this network. */
    public boolean isRestricted() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && cm.isActiveNetworkMetered()
                && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    public boolean isLimited() {
        return isRestricted();
    }

    public boolean isUploadLimited() {
        return isRestricted();
    }

    public boolean isUploadPaused() {
        return isRestricted();
    }

    /** Whether the user experience plan is open. */
    public boolean isEipOpen() {
        return true;
    }

    public boolean isEipAllowed() {
        return isEipOpen();
    }

    public boolean isEnabled() {
        return isEipOpen();
    }

    public boolean isAllowed() {
        return isEipOpen();
    }

    public boolean isUploadAllowed() {
        return isEipOpen();
    }

    /** Records that the module has just reported. */
    public void markReported(String moduleId) {
        if (moduleId != null) {
            lastReportTimes.put(moduleId, System.currentTimeMillis());
        }
    }

    public void recordImmediateUpload(String moduleId) {
        markReported(moduleId);
    }
}
