package com.vivo.adsdk.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.vivo.adsdk.ads.unified.nativead.ButtonTextObservable;
import com.vivo.adsdk.common.util.VADLog;

/**
 * Hears apps being installed and removed while the app is in the foreground and tells the ad
 * views through ButtonTextObservable, so a download button whose app changed refreshes its text:
 * an install passes the package name, a removal the package name with whether it is being replaced.
 */
public class AdAppInstallReceiver extends BroadcastReceiver {
    private static final String TAG = "AdAppInstallReceiver";
    private static AdAppInstallReceiver sReceiver;

    /**
     * Registers the one receiver once; true when it is registered.
     */
    public static synchronized boolean register(Context context) {
        if (sReceiver != null) {
            return true;
        }
        if (context == null) {
            return false;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            AdAppInstallReceiver receiver = new AdAppInstallReceiver();
            context.getApplicationContext().registerReceiver(receiver, filter);
            sReceiver = receiver;
            return true;
        } catch (Exception e) {
            VADLog.e(TAG, "register failed", e);
            return false;
        }
    }

    /**
     * In the background no ad view shows, so the receiver is let go until the app comes back.
     */
    public static synchronized void onAppBackground(Context context) {
        if (sReceiver == null || context == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(sReceiver);
        } catch (Exception e) {
            VADLog.e(TAG, "unregister failed", e);
        }
        sReceiver = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            ButtonTextObservable.getInstance().setDownloadButtonTex(packageName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            ButtonTextObservable.getInstance().setDownloadButtonRemoveTex(new Pair<>(packageName, replacing));
        }
    }
}
