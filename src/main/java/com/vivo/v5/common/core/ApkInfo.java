/*
 * Looks up the installed package named by PACKAGE_NAME through the global context from
 * CoreManager: its manifest meta-data, a core version read from that meta-data, its native library
 * directory and its PackageInfo, and can start its main activity. Meta-data and PackageInfo are
 * cached in static fields after the first successful lookup. Each method returns a fallback (null,
 * -1, an empty string or nothing) when the context is null.
 */
package com.vivo.v5.common.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.vivo.v5.common.LogUtils2;

/**
 * <p>
 * ApkInfo 类，对 v5 apk 的版本、路径等信息的获取
 * <p>
 */

public final class ApkInfo {
    static Bundle singularityMetaData;
    static PackageInfo singularityPackageInfo;
    private static final String PACKAGE_NAME = "com.vivo.singularity";

    /**
     * 获取指定包名apk的MetaData配置
     */
    public static Bundle getMetaData() {
        if(null ==  CoreManager.getContext() ){
            return null;
        }
        // A failed lookup leaves the cache null, so the next call tries again.
        if (null == singularityMetaData) {
            try {
                ApplicationInfo ai = CoreManager.getContext().getPackageManager()
                        .getApplicationInfo(PACKAGE_NAME, PackageManager.GET_META_DATA);
                singularityMetaData = ai.metaData;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return singularityMetaData;
    }


    /**
     * 获取指定包名apk的版本号
     */
    public static long getCoreVersion() {
        if(null ==  CoreManager.getContext() ){
            return -1;
        }
        long version = -1;
        Bundle metaData = getMetaData();
        if (metaData != null) {
            // The key may hold an int or a long: an int read that yields -1 triggers a long read,
            // so a value too large for int is still found, and a missing key gives -1.
            int verSons = metaData.getInt("coreVer", -1);
            if (verSons == -1) {
                version = metaData.getLong("coreVer", -1);
            } else {
                version = verSons;
            }
        }
        return version;
    }


    /**
     * 获得core apk nativeLibraryPath
     */
    public static String getNativeLibraryDir() {
        if(null ==  CoreManager.getContext() ){
            return "";
        }
        String path = "";
        try {
            // A context for the other package exposes its own ApplicationInfo; if that package is
            // not installed the exception is printed and the empty path is returned.
            Context context = CoreManager.getContext().
                    createPackageContext(PACKAGE_NAME, 0);
            ApplicationInfo info = context.getApplicationInfo();
            path = info.nativeLibraryDir;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * 用来启动v5的apk
     */
    public static void launchApk() {
        if(null ==  CoreManager.getContext() ){
            return ;
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(PACKAGE_NAME,
                    "com.vivo.singularity.MainActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // NEW_TASK lets startActivity run from a non-Activity context; NO_HISTORY keeps the
            // launched screen out of the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager pm = CoreManager.getContext().getPackageManager();
            // Resolving first means a missing component is only logged rather than started.
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info != null) {
                CoreManager.getContext().startActivity(intent);
                PackageInfo localInfo = getLocalPackageInfo();
                String versionName = localInfo != null ? localInfo.versionName : "";
                localInfo = getLocalPackageInfo();
                LogUtils2.logDebug("V5Apk", "start app local version code:" +
                        versionName + ":" +
                        (localInfo != null ? localInfo.versionCode : 0));
            } else {
                LogUtils2.logDebug("V5Apk", " v5apk not exists!");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Serves the cached PackageInfo or queries PackageManager; a failed query leaves the field
     * null so later calls retry.
     */
    static PackageInfo getLocalPackageInfo() {
        if (CoreManager.getContext() == null) {
            LogUtils2.logWarn("V5Apk", "sdk global context is null!");
            return null;
        }
        PackageInfo packageInfo = singularityPackageInfo;
        if (packageInfo != null) {
            return packageInfo;
        }
        try {
            PackageManager pm = CoreManager.getContext().getPackageManager();
            singularityPackageInfo = pm.getPackageInfo(PACKAGE_NAME, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return singularityPackageInfo;
    }

}
