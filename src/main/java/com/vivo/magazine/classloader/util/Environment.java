/*
 * Answers static questions about the running device. API-level checks compare VERSION, which is
 * read from Build.VERSION.SDK_INT once when the class loads, with Build.VERSION_CODES constants.
 * ROM checks compare a float version with fixed thresholds. Model checks look for a code substring
 * in the product model system property, falling back to Build.DEVICE. Every method is static and
 * independent, so no call order is needed.
 */
package com.vivo.magazine.classloader.util;

import android.os.Build;
import android.os.FtBuild;
import android.text.TextUtils;

import com.torviria.core.utils.VRomVersionUtils;

/**
 * 环境判断类
 */

public class Environment {
    /**
     * @see android.os.Build.VERSION#SDK_INT
     */
    public static final int VERSION = Build.VERSION.SDK_INT;

    /**
     * @see android.os.Build.VERSION#RELEASE
     */
    public static final String VERSION_NAME = Build.VERSION.RELEASE;

    /**
     * Reads the model property, or Build.DEVICE when that is empty, and returns true only if the
     * result contains PD1962.
     */
    public static boolean isPD1962() {
        String model = com.vivo.magazine.classloader.util.SystemPropertyUtil.get("ro.vivo.product.model", null);
        if (TextUtils.isEmpty(model)) {
            model = Build.DEVICE;
        }
        // The emptiness test guards contains() when both sources come back null or empty. Matching
        // is by substring, so any longer model name that holds the code also counts.
        return !TextUtils.isEmpty(model) && model.contains("PD1962");
    }

    /**
     * Same property-then-device lookup as isPD1962, matching PD1821 instead.
     */
    public static boolean isPD1821() {
        String model = com.vivo.magazine.classloader.util.SystemPropertyUtil.get("ro.vivo.product.model", null);
        if (TextUtils.isEmpty(model)) {
            model = Build.DEVICE;
        }
        return !TextUtils.isEmpty(model) && model.contains("PD1821");
    }

    /**
     * 获取ROM版本号
     */
    public static float getRomVersion(){
        // Every ROM check except isOS14OrHigher reads the version through this method, so those
        // checks share one source.
        return FtBuild.getRomVersion();
    }

    //是不是 Android M (6.0)
    public static boolean isAndroidM() {
        return VERSION == Build.VERSION_CODES.M;
    }

    //是不是 Android M 及以下
    public static boolean isAndroidMAndLower() {
        return VERSION <= Build.VERSION_CODES.M;
    }

    //是不是 OS 9.0 及以上
    public static boolean isOS9AndHigher() {
        return getRomVersion() >= 9.0f;
    }

    //是不是 OS 9.0
    public static boolean isOS90() {
        // This is an exact float comparison, so only a reported value equal to the literal 9.0f
        // matches; 9.05 does not.
        return getRomVersion() == 9.0f;
    }

    public static boolean isOS91() {
        return getRomVersion() == 9.1f;
    }

    public static boolean isOS91AndHigher() {
        return getRomVersion() >= 9.1f;
    }

    public static boolean isOS11AndHigher() {
        return getRomVersion() >= 12.0f;
    }

    public static boolean isOS12OrHigher() {
        return getRomVersion() >= 13.0f;
    }

    public static boolean isOS14OrHigher() {
        // Unlike the other ROM checks, this one reads the version from VRomVersionUtils rather
        // than getRomVersion.
        return VRomVersionUtils.getCurrentRomVersion() >= 14.0f;
    }

    public static boolean isAndroidN() {
        //是不是 Android N (7.0/7.1)
        return VERSION == Build.VERSION_CODES.N || VERSION == Build.VERSION_CODES.N_MR1;
    }

    public static boolean isAndroidNAndHigher() {
        // Strictly greater than M, so for any API level this is the complement of
        // isAndroidMAndLower.
        return VERSION > Build.VERSION_CODES.M;
    }

    public static boolean isAndroidO() {
        // Covers both O API levels, 26 and 27.
        return VERSION == Build.VERSION_CODES.O || VERSION == Build.VERSION_CODES.O_MR1;
    }

    public static boolean isAndroidPAndHigher() {
        return VERSION >= Build.VERSION_CODES.P;
    }

    public static boolean isLowerAndroidP() {
        // For any API level this is the complement of isAndroidPAndHigher.
        return VERSION < Build.VERSION_CODES.P;
    }

    public static boolean isAndroidRAndHigher() {
        return VERSION >= Build.VERSION_CODES.R;
    }

    /**
     * 判断：当前版本是否为 Android Q 及以上
     */
    public static boolean isAndroidQAndHigher(){
        return VERSION >= Build.VERSION_CODES.Q;
    }

    /**
     * 判断是否是分辨率2k的机型
     */
    public static boolean is2KProduct() {
        // Same property-then-device lookup as isPD1962, matching PD2141.
        String model = com.vivo.magazine.classloader.util.SystemPropertyUtil.get("ro.vivo.product.model", null);
        if (TextUtils.isEmpty(model)) {
            model = Build.DEVICE;
        }
        return !TextUtils.isEmpty(model) && model.contains("PD2141");
    }

    /**
     * 判断是否是Nex3
     * @return boolean
     */
    public static boolean isNex3() {
        String model = com.vivo.magazine.classloader.util.SystemPropertyUtil.get("ro.vivo.product.model", null);
        if (TextUtils.isEmpty(model)) {
            model = Build.DEVICE;
        }
        // Either of the two codes is enough for true.
        return !TextUtils.isEmpty(model) && (model.contains("PD1923") || model.contains("PD1924"));
    }
}
