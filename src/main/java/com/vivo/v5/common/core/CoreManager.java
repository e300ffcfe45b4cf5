/*
 * Holds the process-wide application context and config store set by init, and answers questions
 * about the add-on core package on top of them. resolveBitType combines the overseas check, a
 * stored switch and the installed package's bitType metadata into a status code, and deletes a GPU
 * cache when the word size changed since the previous call. getCoreClassLoader builds a class
 * loader over that package's APK and native libraries and keeps it. startSyncThread runs
 * SyncHelper.updateConfigFromServer on a background thread. Several methods return fallback values
 * until init has run.
 */
package com.vivo.v5.common.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.vivo.v5.BuildInfo;
import com.vivo.v5.common.FileUtils;
import com.vivo.v5.common.LogUtils2;
import com.vivo.v5.common.ProxySystemUtils;
import com.vivo.v5.common.loader.ApkClassLoader;
import com.vivo.v5.common.abi.BitUtils;
import com.vivo.v5.extension.CommonExtension;
import com.vivo.v5.webkit.V5Loader;

import java.io.File;

import org.json.JSONObject;

/**
 * V5core 管理类
 */
public class CoreManager {

    /**
     * Set only by init, from getApplicationContext; it is null before that, which resolveBitType
     * reports as -1 and isBrowserApp as false.
     */
    private static Context sContext;
    private static ConfigStore sConfig;

    /**
     * Must run before the other methods; calling it again replaces both the context and the config
     * store.
     */
    public static void init(Context c) {
        sContext = c.getApplicationContext();
        sConfig = new ConfigStore(sContext);

        LogUtils2.logDebug("V5Controls", "SdK-Version " + BuildInfo.getSdkVerCode() + " " + BuildInfo.getSdkVerNumber() + " >>> Core-Version " + BuildInfo.getCoreVerCode() + " " + BuildInfo.getCoreVerNumber());
    }

    public static Context getContext() {
        return sContext;
    }


    /**
     * 解析开关结果
     *
     * @return -1-未初始化，0-使用V5Core，1-V5Apk未安装或不支持当前位数，2-开关关闭，5-ProxySystemUtils.isOverseas()为真
     */
    public static int resolveBitType(boolean defSwitch) {
        if (sContext == null) {
            return -1;
        }
        if (ProxySystemUtils.isOverseas()) {
            return 5;
        }

        // getInt yields -1 when no bit type has been recorded yet, so the cache check is skipped
        // on the very first call.
        int preBit = sConfig.getInt("last_bit_type");
        if (preBit >= 0) {
            final boolean is64bit = BitUtils.is64Bit();
            // 如果当前为64位，之前为32位清除cache; 如果当前为32位，之前为64位清除cache;
            if (preBit == 1 && is64bit || preBit == 2 && !is64bit) {
                String cacheDir = "";
                if (sContext == null) {
                    LogUtils2.logWarn("V5Apk", "V5Apk Context is null!");
                } else {
                    // The GPUCache directory sits beside the files directory, under app_webview in
                    // the app's data folder; for example, a stored 1 with is64Bit now true removes
                    // it.
                    cacheDir = sContext.getFilesDir().getParent() + File.separator + "app_webview" + File.separator + "GPUCache";
                }
                FileUtils.deleteDirectory(cacheDir);
            }
        }
        // 1为32位，2为64位
        int is64 = BitUtils.is64Bit() ? 2 : 1;
        // Records the current word size for the next call even when this call later returns 2;
        // apply writes asynchronously.
        if (sConfig.prefs != null) {
            sConfig.prefs.edit().putInt("last_bit_type", is64).apply();
        }

        if (sConfig != null) {
            SharedPreferences prefs = sConfig.prefs;
            // A stored switch value takes precedence; defSwitch applies only when the key is
            // absent or the preferences are null.
            boolean isOpen = prefs != null ? prefs.getBoolean("v5_core_switch_bool", defSwitch) : defSwitch;
            if (isOpen) {
                // Package info must exist before its metadata is read; an absent package ends at
                // return 1.
                if (ApkInfo.getLocalPackageInfo() != null) {
                    int infoBit = 0;
                    if (sContext != null) {
                        // Null metadata or a missing bitType key leaves 0, which matches none of
                        // the accepted values below.
                        BaseBundle meta = ApkInfo.getMetaData();
                        if (meta != null) {
                            infoBit = meta.getInt("bitType", 0);
                        }
                    }
                    boolean myIs64 = BitUtils.is64Bit();
                    LogUtils2.logDebug("V5Apk", "v5apk bitType " + infoBit + " myApp is64Bit " + myIs64);

                    // bitType 3 accepts either word size, 1 only a 32-bit process and 2 only a
                    // 64-bit one; for example, bitType 1 in a 64-bit process gives false and the
                    // method returns 1.
                    boolean enable = infoBit == 3 || (infoBit == 1 && !myIs64) || (infoBit == 2 && myIs64);
                    if (!enable) {
                        LogUtils2.logDebug("V5Apk", "apk installed but 64/32 so env not support");
                    } else {
                        LogUtils2.logDebug("V5Apk", " support apk has installed");
                    }

                    if (enable) {
                        return 0;
                    }
                } else {
                    LogUtils2.logDebug("V5Apk", " support apk hasn't installed");
                    LogUtils2.logDebug("V5Apk", "V5Apk has'nt installed");
                }
                // Both an absent package and a word-size mismatch end here while the switch is on.
                return 1;
            }
        }
        // 拒止
        return 2;
    }

    public static ConfigStore getConfig() {
        return sConfig;
    }

    public static int getHostAppId() {
        // The stored host app id is returned only when UrlBuilder reports override version 0;
        // otherwise, before init, or with the key unset, the result is -1.
        if (sConfig != null && UrlBuilder.getOverrideVersion() == 0) {
            return sConfig.getInt("v5_host_app_id");
        }
        return -1;
    }


    public static boolean isBrowserApp() {
        if (sContext == null) {
            return false;
        }
        String applicationId = sContext.getPackageName();
        // Compares the package name against two fixed browser package names.
        boolean is = "com.vivo.browser".equals(applicationId) || "com.android.browser".equals(applicationId);
        return is;
    }

    private static long sCoreVersion = -1;

    public static long getCoreVerCode() {
        if (V5Loader.useV5()) {
            // The first value read while V5Loader.useV5 is true is kept for later calls; before
            // that, or if the extension itself returns -1, the field stays -1 and a later call
            // asks again.
            if (sCoreVersion == -1) {
                sCoreVersion = CommonExtension.getInstance().getCoreVerCode();
            }
        }
        return sCoreVersion;
    }

    public static JSONObject getCoreInfo() {
        return SdkReportInfo.buildReport();
    }



    /**
     * 获取V5类加载器
     */
    private static ClassLoader sCoreClassLoader;

    public static ClassLoader getCoreClassLoader() {
        // A non-zero override version turns the loader off entirely and returns null.
        if (UrlBuilder.getOverrideVersion() == 0) {
            if (sCoreClassLoader == null) {
                // 首先判断有没有权限
                if (sContext != null) {
                    boolean granted = false;
                    // Access counts as granted when the parent directory of the other package's
                    // source path exists and is executable; any lookup failure leaves granted
                    // false.
                    try {
                        ApplicationInfo ai = sContext.getPackageManager().getApplicationInfo("com.vivo.singularity", 0);
                        File file = new File(ai.sourceDir).getParentFile();
                        if (file.exists() && file.canExecute()) {
                            LogUtils2.logDebug("V5Apk", "permission has granted");
                            granted = true;
                        }
                    } catch (PackageManager.NameNotFoundException npe) {
                        npe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Without that access ApkInfo.launchApk is called, and loader creation still
                    // goes ahead below.
                    if (!granted) {
                        ApkInfo.launchApk();
                    }
                }
                PackageInfo packageInfo = ApkInfo.getLocalPackageInfo();
                String apkPath = "";
                if (packageInfo != null) {
                    apkPath = packageInfo.applicationInfo.sourceDir;
                }
                String libsPath = ApkInfo.getNativeLibraryDir();
                // Both the APK path and the native library directory must be non-empty; otherwise
                // nothing is stored, so the next call repeats the check and the lookup. The parent
                // loader is the one that loaded CoreManager.
                if (!TextUtils.isEmpty(apkPath) && !TextUtils.isEmpty(libsPath)) {
                    sCoreClassLoader = new ApkClassLoader(apkPath, libsPath, CoreManager.class.getClassLoader());
                }
            }
            return sCoreClassLoader;
        }

        return null;
    }

    public static void startSyncThread() {
        // Skipped entirely when overseas, the same condition resolveBitType reports as status 5.
        if (!ProxySystemUtils.isOverseas()) {
            Thread t = new Thread() {
                @Override
                public final void run() {
                    super.run();
                    runSync();
                }
            };
            t.setName("v5_sync");
            t.start();
        }
    }

    static void runSync() {
        // Does nothing unless init has set both statics.
        if (sConfig != null && sContext != null) {
            SyncHelper.updateConfigFromServer();
        }
    }
}
