/*
 * Receives PackageInstaller status broadcasts and logs the package name, status code, status
 * message and an install key carried in the intent. The key is looked up in pendingCallbacks, a
 * map held by each receiver instance.
 */
package com.vivo.installer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.text.TextUtils;

import com.airbnb.lottie.NoOp;

import java.util.concurrent.ConcurrentHashMap;

import com.vivo.base_library.utils.LogUtils2;

/**
 * 反射接收广播。
 */
@SuppressLint("NewApi")
public class InstallReflectReceiver extends BroadcastReceiver {
    /**
     * Raw map keyed by the install key string; lookups use the value of the install_key extra.
     */
    private ConcurrentHashMap pendingCallbacks = new ConcurrentHashMap();
    /**
     * Name of the extra in which the sender puts the key that identifies its pending callback.
     */
    public static String installKey = "install_key";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtils2.warn("InstallReflectReceiver", "intent = null ");
            return;
        }
        try {
            LogUtils2.debug("InstallReflectReceiver", "action = " + intent.getAction());
            String pkgName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
            LogUtils2.debug("InstallReflectReceiver", "pkgName = " + pkgName);
            // Falls back to STATUS_FAILURE when the intent carries no status extra.
            int statusCode = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            /**
             * 获取状态码信息。
             */
            LogUtils2.debug("InstallReflectReceiver", "statusCode = " + statusCode);
            String extraMessage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
            String key = intent.getStringExtra(installKey);
            LogUtils2.debug("InstallReflectReceiver", "key = " + key);
            // An empty or missing key, or a key with no map entry, skips the callback branch.
            if (!TextUtils.isEmpty(key) && this.pendingCallbacks.get(key) != null) {
                LogUtils2.debug("InstallReflectReceiver", "notifyInstallStatus and the key is " + key);
                NoOp.ignore(this.pendingCallbacks.get(key));
                throw null;
            }
            LogUtils2.debug("InstallReflectReceiver", "extraMessage = " + extraMessage);
        } catch (Exception errorMsg) {
            // Every exception is caught here, so none escapes onReceive.
            LogUtils2.error("InstallReflectReceiver", "errorMsg = " + errorMsg.toString());
        }

    }


}
