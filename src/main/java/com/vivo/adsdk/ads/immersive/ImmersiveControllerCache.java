/*
 * Keeps a static, per-package registry of download controllers plus boolean install and download
 * flags, shared by every caller in the process. getController creates a controller on the first
 * request for a name and returns that same one afterwards. The flags read as false until set.
 * ImmersiveDownloadController reads the flags to choose wifi-only downloads and removes its own
 * entry once its last listener is gone.
 */
package com.vivo.adsdk.ads.immersive;

import android.text.TextUtils;

import java.util.HashMap;

public class ImmersiveControllerCache {

    private static HashMap<String, ImmersiveDownloadController> controllers = new HashMap<>(2);

    /**
     * 按包名记录的安装标记
     */
    private static HashMap<String, Boolean> installFlags = new HashMap<>(2);

    /**
     * 按包名记录的下载标记
     */
    private static HashMap<String, Boolean> downloadFlags = new HashMap<>(2);


    /**
     * An empty or null name is never looked up: each call builds a new controller and stores it
     * under that key, replacing the previous one, so callers never share it.
     */
    public static ImmersiveDownloadController getController(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            ImmersiveDownloadController controller = new ImmersiveDownloadController();
            controllers.put(packageName, controller);
            return controller;
        }
        ImmersiveDownloadController controller = controllers.get(packageName);
        if (controller != null) {
            return controller;
        } else {
            controller = new ImmersiveDownloadController();
            controllers.put(packageName, controller);
            return controller;
        }
    }

    /**
     * A package that was never flagged counts as not installing; isDownloading uses the same
     * default.
     */
    public static boolean isInstalling(String packageName) {
        Boolean installing = installFlags.get(packageName);
        if (installing == null) {
            return false;
        }
        return installing.booleanValue();
    }

    public static void setDownloadFlag(String packageName, boolean value) {
        downloadFlags.put(packageName, value);
    }

    public static void setInstallFlag(String packageName, boolean value) {
        installFlags.put(packageName, value);
    }

    public static boolean isDownloading(String packageName) {
        Boolean downloading = downloadFlags.get(packageName);
        if (downloading == null) {
            return false;
        }
        return downloading.booleanValue();
    }

    public static void removeController(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        controllers.remove(packageName);
    }
}
