/*
 * Reads package metadata through PackageManager: an app's label, version code and version name for
 * any package name, and an integer value from the metaData of the com.vivo.favorite package.
 * Failed lookups fall back to an empty string, -1 or 0 instead of throwing; label and version
 * failures are logged through Logger under the PackageUtil tag. getVersionCode and getVersionName
 * need a non-null context, while getAppLabel tolerates null.
 */
package app.report3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public abstract class VersionUtils {
    /**
     * Returns an empty string when the context or PackageManager is null, when the package is not
     * found, or when the label is null; flag 0 asks for no extra info.
     */
    public static String getAppLabel(Context context, String str) {
        String string = "";
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(str, 0));
                    string = applicationLabel != null ? applicationLabel.toString() : "";
                } catch (PackageManager.NameNotFoundException unused) {
                    Logger.error("PackageUtil", "[getLabel] NameNotFoundException");
                }
            }
        }
        return string;
    }

    public static int getFavoriteSdkVersion(Context context) {
        try {
            // Checking installation first lets a missing package return 0 without reaching the
            // metadata lookup.
            if (isPackageInstalled(context, "com.vivo.favorite")) {
                // 1. 获取 Favorite App 的 ApplicationInfo，带 metaData
                PackageManager pm = context.getPackageManager();
                ApplicationInfo favoriteInfo = pm.getApplicationInfo(
                        "com.vivo.favorite",
                        PackageManager.GET_META_DATA
                );

                // 2. 从 metaData 里面取出键名为 vivo.favorite.support.sdk.version 的字段
                int version = favoriteInfo.metaData.getInt("vivo.favorite.support.sdk.version", 0);
                return version;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns -1 when PackageManager is null, when the package is not found, or when
     * getPackageInfo gives null.
     */
    public static int getVersionCode(Context context, String str) {
        int i;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(str, 0);
                i = packageInfo != null ? packageInfo.versionCode : -1;
            } catch (PackageManager.NameNotFoundException unused) {
                Logger.error("PackageUtil", "[getVersionCode] NameNotFoundException");
                i = -1;
            }
            return i;
        }
        return -1;
    }

    /**
     * Same fallbacks as getVersionCode, with an empty string in place of -1.
     */
    public static String getVersionName(Context context, String str) {
        String str2;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(str, 0);
                str2 = packageInfo != null ? packageInfo.versionName : "";
            } catch (PackageManager.NameNotFoundException unused) {
                Logger.error("PackageUtil", "[getVersionCode] NameNotFoundException");
                str2 = "";
            }
            return str2;
        }
        return "";
    }

    /**
     * Any successful lookup counts as installed and a NameNotFoundException as not installed.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
