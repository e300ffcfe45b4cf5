/*
 * Answers whether an app package is on the device, either at all or at or above a given version
 * code, by asking the PackageManager and treating any failed lookup as not installed. The two
 * public checks work separately: the first queries with the GET_UNINSTALLED_PACKAGES flag and logs
 * failures as debug messages, while the version check goes through getPackageInfoSafe, which
 * queries with no flags and logs the stack trace.
 */
package com.quadedor.vv.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 判断 app 是否安装
 */
public abstract class AppInstallUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            if (StringUtils2.isEmpty(packageName)) {
                return false;
            }
            // A missing package makes this call throw rather than return null, and the catch then
            // leaves packageInfo null so the result is false. This flag also matches packages
            // removed with their data kept, which the flag-less lookup in getPackageInfoSafe does
            // not match.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            VideoLog.debug("AppUtils", e.getMessage() + "");
        }
        return packageInfo == null ? false : true;
    }

    /**
     * 检查应用是否已安装并且版本不低于指定版本号
     *
     * @param context     上下文
     * @param packageName 包名
     * @param pkgVerCode  版本号
     * @return true 如果已安装并且版本大于等于指定值
     */
    public static boolean isPackageInstalledWithVersion(Context context, String packageName, int pkgVerCode) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            VideoLog.debug("AppUtils", "packageName is empty");
            return false;
        }

        PackageInfo info = getPackageInfoSafe(context, packageName);
        // The version check is inclusive: requiring 100 passes when 100 is installed and fails for
        // 99.
        if (null != info && info.versionCode >= pkgVerCode) {
            VideoLog.debug("AppUtils", packageName + " is installed true");
            return true;
        }

        return false;
    }

    /**
     * 安全获取应用信息
     *
     * @param context     上下文
     * @param packageName 包名
     * @return PackageInfo 如果包不存在则返回 null
     */
    private static PackageInfo getPackageInfoSafe(Context context, String packageName) {
        if (context == null) return null;
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return null;
        }
    }
}
