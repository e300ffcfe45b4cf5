/*
 * Static helpers for the game time-limit feature: checking support from package metadata, reading
 * the function switch from secure settings and querying the out-of-time package list from a
 * content provider. Support and list lookups prefer the familycare package and fall back to the
 * iQOO one. queryOutOfTimeApps always returns a non-null list without duplicates, which is empty
 * when the context is null or the switch is off.
 */
package timemanager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

// 游戏防沉迷工具类
public abstract class TimeManagerUtils {
    // 由iQOO玩游戏管理维护的超时数据提供的uri
    public static final Uri iqooAppListUri = Uri.parse("content://com.iqoo.secure.TimeManagerAppProvider/out_of_time_app_list");
    public static final Uri familycareAppListUri = Uri.parse("content://com.vivo.familycare.local.TimeManagerAppProvider/out_of_time_app_list");

    public static final String IQOO_PACKAGE_NAME = "com.iqoo.secure";
    public static final String FAMILYCARE_PACKAGE_NAME = "com.vivo.familycare.local";

    // 默认timeManager开关
    public static boolean defaultEnabled = true;

    /**
     * 判断设备是否支持防沉迷功能
     */
    public static boolean isTimeManagerSupported(Context context) {
        // A null context counts as supported, while failed lookups below end in false.
        if (context == null) {
            return true;
        }
        // familycare是否设置支持防沉迷
        try {
            final PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(FAMILYCARE_PACKAGE_NAME, PackageManager.GET_META_DATA);
            // If familycare has metadata without the key, getBoolean gives false and iQOO is never
            // checked; only missing metadata or a missing package falls through.
            if (appInfo.metaData != null) {
                return appInfo.metaData.getBoolean("time_manager_support");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 作为兜底方案 检查iQOO是否支持防沉迷
        try {
            final PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(IQOO_PACKAGE_NAME, PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData.getBoolean("time_manager_support");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reached when neither package is found or neither has metadata.
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo info = null;
        try {
            // Flags 0 are enough to test presence; a missing package leaves info null and the
            // result false.
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return info != null;
    }

    /**
     * 判断时间管理版本开关
     */
    public static boolean isFunctionSwitchOn(Context context) {
        // Only exactly 1 is on: an unset setting defaults to 0, and a value such as 2 also reads
        // as off.
        return Settings.Secure.getInt(context.getContentResolver(), "key_time_manager_function_switch", 0) == 1;
    }

    /**
     * 查询防沉迷背单名
     * 默认用familycare提供的数据，作为兜底用iQOO数据
     */
    public static List<String> queryOutOfTimeApps(Context context) {
        List<String> packageList = new ArrayList<>();
        if (context == null) {
            return packageList;
        }

        if (!isFunctionSwitchOn(context)) {
            return packageList;
        }

        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = null;
        try {
            // Familycare data wins whenever that package is installed, even if its provider
            // returns no rows.
            if (isPackageInstalled(context, FAMILYCARE_PACKAGE_NAME)) {
                cursor = contentResolver.query(familycareAppListUri, new String[]{"package"}, null, null, null);
            } else {
                cursor = contentResolver.query(iqooAppListUri, new String[]{"package"}, null, null, null);
            }

            if (cursor != null) {
                int index = cursor.getColumnIndex("package");
                if (cursor.getCount() > 0) {
                    packageList.clear();
                }
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(index);
                    // Keeps the first occurrence in cursor order, so rows a, b, a give [a, b].
                    if (!packageList.contains(packageName)) {
                        packageList.add(packageName);
                    }
                }
            }
        } catch (Exception e) {
            // An exception partway through the loop returns the packages read so far.
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on both the normal and the exception
            // path.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return packageList;
    }
}
