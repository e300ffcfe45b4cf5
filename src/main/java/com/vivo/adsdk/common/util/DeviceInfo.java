/*
 * Gathers device and app facts for ad requests into static fields and getters. initInfo stores the
 * application context and caches the screen size, the density and the Android ID. The size and
 * density getters call initInfo lazily while their cached value is zero, using the stored context
 * or a global app context. Boot and update marks are computed once and cached, and the other
 * values are read on each call. Most reads return an empty string instead of null or an error.
 */
package com.vivo.adsdk.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.vivo.identifier.IdentifierManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 广告请求所带的设备信息：屏幕、标识、网络、运营商与本应用版本。initInfo 后各值取自设备，取不到时为空。
 */
public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    private static final String SP_NAME = "com.vivo.adsdk.device";
    private static Context sContext;
    private static int sDeviceWidth;
    private static int sDeviceHeight;
    private static int sPPI;
    private static String sAndroidID = "";
    private static String sDeviceManufacturer = Build.MANUFACTURER;
    private static String sBootMark;
    private static String sUpdateMark;

    public static void initInfo(Context context) {
        if (context == null) {
            return;
        }
        // Keeps the application context so the static field does not hold an activity. Falls back
        // to the given context when there is none.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics metrics = sContext.getResources().getDisplayMetrics();
        // The smaller side is stored as width and the larger as height, so the values do not
        // depend on rotation. Example: 2400x1080 in landscape is stored as width 1080 and height
        // 2400.
        sDeviceWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        sDeviceHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        sPPI = metrics.densityDpi;
        try {
            String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            sAndroidID = id == null ? "" : id;
        } catch (Exception e) {
            VADLog.e(TAG, "get android id error: " + e.getMessage());
        }
    }

    private static Context context() {
        // Before initInfo has run, falls back to the global app context. If both are null,
        // initInfo returns at once.
        return sContext != null ? sContext : VAdContext.getGAppContext();
    }

    public static int getDeviceWidth() {
        // Zero means the size has not been cached yet. If initInfo cannot run, the value stays
        // zero and every call tries again.
        if (sDeviceWidth == 0) {
            initInfo(context());
        }
        return sDeviceWidth;
    }

    public static int getDeviceHeight() {
        if (sDeviceHeight == 0) {
            initInfo(context());
        }
        return sDeviceHeight;
    }

    public static int getPPI() {
        if (sPPI == 0) {
            initInfo(context());
        }
        return sPPI;
    }

    public static String getsAndroidID() {
        return sAndroidID;
    }

    public static String getsDeviceManufacturer() {
        return sDeviceManufacturer;
    }

    /**
     * 没有读取电话状态的权限时为空。
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            // A missing permission or a null context throws inside the try, and the catch returns
            // an empty string.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm != null ? tm.getImei() : null;
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOaid() {
        String id = IdentifierManager.getOAID(context());
        return id == null ? "" : id;
    }

    public static String getVaid() {
        String id = IdentifierManager.getVAID(context());
        return id == null ? "" : id;
    }

    /**
     * 本应用在这台设备上的唯一标识：首次生成后存入本地设置，此后不变。
     */
    public static String getUsfid(Context context) {
        // A null context throws here, because this method does not catch it.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String ufsid = sp.getString(ADIDUtils.UFSID, "");
        if (TextUtils.isEmpty(ufsid)) {
            // The id is a random UUID with the dashes removed, which leaves 32 hex characters.
            // apply saves it in the background, so later calls read the stored value.
            ufsid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(ADIDUtils.UFSID, ufsid).apply();
        }
        return ufsid;
    }

    public static String getMacAddress(Context context) {
        // Only reads a stored value and returns an empty string when nothing was stored.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(ADIDUtils.LOCAL_MAC_ADDRESS, "");
    }

    /**
     * 第一个非回环的 IPv4 地址。
     */
    public static String getIP() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // An address of 4 bytes is IPv4. The first non-loopback match in enumeration
                    // order is returned.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, "get ip error: " + e.getMessage());
        }
        return "";
    }

    public static String getMCCMNC() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm != null ? tm.getNetworkOperator() : null;
            // Empty when there is no telephony service or no operator.
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 屏幕方向：1 竖屏，2 横屏。
     */
    public static int getOStatus() {
        Context context = context();
        if (context == null) {
            // Defaults to 1 (portrait) when no context is available.
            return 1;
        }
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * 开机标识：本次开机的时刻（秒）。
     */
    public static String getBootMark() {
        if (sBootMark == null) {
            // Current wall time minus the time elapsed since boot gives the boot time. Example:
            // now 10,000,000 ms with 4,000,000 ms elapsed gives 6,000,000 ms, stored as "6000". It
            // is cached, so later clock changes do not alter it.
            long boot = System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime();
            sBootMark = String.valueOf(boot / 1000);
        }
        return sBootMark;
    }

    /**
     * 系统更新标识：系统构建时间（秒）。
     */
    public static String getUpdateMark() {
        if (sUpdateMark == null) {
            // Build.TIME is in milliseconds, and dividing by 1000 gives seconds.
            sUpdateMark = String.valueOf(Build.TIME / 1000);
        }
        return sUpdateMark;
    }

    public static String getExternalModel(Context context) {
        return Build.MODEL;
    }

    public static int[] getLeftTop(View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    public static int[] getRightBottom(View view) {
        // For a null view, getLeftTop gives [0, 0], which is returned unchanged. Example: a view
        // at (100, 200) with size 300x50 gives (400, 250).
        int[] location = getLeftTop(view);
        if (view != null) {
            location[0] += view.getWidth();
            location[1] += view.getHeight();
        }
        return location;
    }

    /**
     * 本应用的版本号与版本名。
     */
    public static class PackageUtil {
        private static PackageInfo info() {
            Context context = context();
            try {
                // A null context throws here. The catch returns null, so getVerCode gives 0 and
                // getVerName gives an empty string.
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                return null;
            }
        }

        public static long getVerCode() {
            PackageInfo info = info();
            return info != null ? info.getLongVersionCode() : 0;
        }

        public static String getVerName() {
            PackageInfo info = info();
            return info != null && info.versionName != null ? info.versionName : "";
        }
    }
}
