/*
 * Keeps device and app facts in static fields. initialize(Context) reads screen size and density,
 * splits a product version system property into brand and region, and then has AppVersionLoader
 * read the version code and name from PackageManager. Each field keeps its default until
 * initialize runs, and each later call overwrites it.
 */
package com.vivo.playersdk.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.vivo.magazine.classloader.util.SystemPropertyUtil;

public class DeviceInfo2 {

    private static int screenWidth;
    private static int screenHeight;
    private static float screenDensity;
    private static String productBrand;
    private static String productVersion;
    private static String productRegion;

    public static void initialize(Context context) {
        Resources res = context.getResources();
        // If the resources or display metrics throw, the screen falls back to 720 x 1080 at
        // density 2.0.
        try {
            screenWidth = res.getDisplayMetrics().widthPixels;
            screenHeight = res.getDisplayMetrics().heightPixels;
            screenDensity = res.getDisplayMetrics().density;
        } catch (Exception e) {
            LogEx.e("DeviceInfo", "get Resource is null or getDisplaymetrics is null");
            // 720P手机默认分辨率
            screenWidth = 720;
            screenHeight = 1080;
            screenDensity = 2.0f;
        }
        String rom = SystemPropertyUtil.get("ro.vivo.product.version", null);
        if (rom != null) {
            productVersion = rom;
            try {
                // Only parts 0 and 2 of the underscore split are kept, so "A_B_C" gives brand A
                // and region C. With fewer than three parts the index error is caught, leaving
                // brand set and region unchanged.
                final String[] sp = rom.split("_");
                productBrand = sp[0];
                productRegion = sp[2];
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        AppVersionLoader.loadAppVersion(context);
    }

    /**
     * These stay -1 and "0" when the package lookup throws or initialize is never called.
     */
    private static int appVersionCode = -1;
    private static String appVersionName = "0";

    static String setAppVersionName(String str) {
        return appVersionName = str;
    }

    public static class AppVersionLoader {
        protected static void loadAppVersion(Context context) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                    if (info != null) {
                        appVersionCode = info.versionCode;
                        setAppVersionName(info.versionName);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }

        }
    }
}
