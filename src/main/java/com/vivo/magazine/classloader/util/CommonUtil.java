/*
 * Static helpers for the magazine code: they read package versions and manifest metadata through
 * PackageManager, query display size, settings and user state, and build and check a verification
 * Bundle. A few process-wide static caches sit behind them: the magazine version code and name,
 * the first OS version string, and the plugin flag that markPluginApkUsing sets and
 * getServiceVerification reads. Many lookups catch their own exceptions and return a fallback such
 * as -1, false, an empty string or a default size, so callers get a value instead of an exception.
 * getSlideType combines a settings check with the first-ROM version test to choose the preview
 * slide direction.
 */
package com.vivo.magazine.classloader.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.FtBuild;
import android.os.Process;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.EventLog;
import android.view.View;
import android.view.WindowManager;

import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.SettingsHelper;

import app.ralnorio.RalnoRioHelper;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 文件描述: 通用工具类
 */
public class CommonUtil {
    /** 探索入口总开关 */
    public static final int ENTRANCE_STATUS_IN_GLOBAL_SETTINGS_OPEN = 2;
    /**
     * Tag passed to EventLog.writeEvent by uploadMagazineVersionToLogSystemAsync; the logged
     * payload is the message string built there.
     */
    public static final int EVENT_LOG_TAG = 20190705;
    public static final String KEY_ENTRANCE_STATUS_IN_GLOBAL_SETTINGS = "key_entrance_status_in_global_settins";
    public static final String KEY_MAGAZINE_AUTO_PLAY_STATE = "magazine_auto_play_state";
    public static final String KEY_MAGAZINE_ENABLE_STATE = "magazine_enable_state";
    public static final String KEY_MAGAZINE_SLIDE_STATE = "magazine_slide_state";
    public static final int MAGAZINE_STATE_CLOSE = 1;
    public static final int MAGAZINE_STATE_OPEN = 2;
    /**
     * Sentinel meaning "not fetched yet" for sVersionName and sFirstOsVersion; the caching methods
     * compare against this constant, so both fields must start from it.
     */
    private static final String UNKNOWN = "";
    private static final String TAG = "CommonUtil";
    private static String sVersionName = UNKNOWN;
    /**
     * -1 means either never fetched or the package was not found; getMagazineVersionCode queries
     * PackageManager again while it holds -1.
     */
    private static int sVersionCode = -1;
    /**
     * Fallback width and height in pixels, used when the display reports zero for either
     * dimension.
     */
    private static final int[] DEFAULT_SCREEN_SIZE = {1080, 1920};

    /**
     * Set only by markPluginApkUsing and never cleared here, so once true it stays true while the
     * class is loaded and changes which version getServiceVerification asks the checker to
     * compare.
     */
    private static boolean sUsePluginApk = false;
    private static String sFirstOsVersion = "";
    /**
     * Read once during class initialization, so isBMWCustomed does not see later changes to the
     * system property.
     */
    private static final String PROP_SYS_BBKTHEME = SystemPropertyUtil.get("ro.vivo.bbktheme.custom");

    /**
     * Falls back to base for null, empty or unparsable text: "12.5" gives 12.5, while "abc" and ""
     * both give base.
     */
    public static float convertToFloat(String parses, float base) {
        if (TextUtils.isEmpty(parses)) {
            return base;
        }
        try {
            return Float.parseFloat(parses);
        } catch (Exception e) {
            return base;
        }
    }

    /**
     * Returns -1 when context is null or the package is not installed, so -1 cannot be told apart
     * from a real lookup failure.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        if (context == null) {
            return -1;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        int versionCode = -1;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            MSLog.e(TAG, "Get app version error!");
        }
        return versionCode;
    }

    /**
     * @return 获取杂志定制版本
     */
    public static int getCustomMagazineVersion() {
        // Fixed value that getServiceVerification publishes and hasRightVerification compares
        // against, so both sides of the check must be built with the same number.
        return 111130;
    }

    public static int[] getDisplaySize(final Context context) {
        return getDisplaySizeByService(context);
    }

    private static int[] getDisplaySizeByService(final Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full physical display including the areas behind the system
        // bars, unlike getMetrics.
        wm.getDefaultDisplay().getRealMetrics(metrics); // 充满全屏
        int[] sizes = new int[]{metrics.widthPixels, metrics.heightPixels};

        // A zero width or height replaces the whole result, not just the zero dimension.
        if(sizes[0] == 0 || sizes[1] == 0){
            MSLog.i(TAG, "getDisplaySizeByService err, use default." + sizes[0] + ", " + sizes[1]);
            // The returned array is then the shared static one, so callers must treat the result
            // as read-only.
            sizes = DEFAULT_SCREEN_SIZE;
        }

        return sizes;
    }


    private static String getFirstOsVersion() {
        // Runs the reflective lookup only while the cache still holds UNKNOWN; after the first
        // call the cached string is returned directly.
        if (TextUtils.equals(sFirstOsVersion, UNKNOWN)) {
            try {
                // Any failure, such as the method being absent or returning a non-String, lands in
                // the catch and leaves the cache unchanged.
                Method method = FtBuild.class.getMethod("getFirstOsVersion");
                sFirstOsVersion = (String) method.invoke(null);
            } catch (Exception e) {
                MSLog.d(TAG, "getFirstOsVersion error " + e);
            }
            // "0" makes convertToFloat yield 0.0, so both isFirstRom checks return false; since
            // "0" is not UNKNOWN, a failed lookup is not retried.
            if (TextUtils.isEmpty(sFirstOsVersion)) {
                sFirstOsVersion = "0";
            }
        }
        return sFirstOsVersion;
    }

    /**
     * 上报杂志版本到log system.
     *
     * @param context
     * @param reason 上报原因
     */
    public static void uploadMagazineVersionToLogSystemAsync(final Context context, final String reason) {
        // forceRefresh is true, so the message reflects the version installed right now and also
        // refreshes the shared sVersionCode cache.
        final String msg = reason + ", curr magazine version: " + getMagazineVersionCode(context, true);
        MSLog.i(TAG, msg);
        EventLog.writeEvent(EVENT_LOG_TAG, msg);
    }

    /**
     * 获取版本号.
     *
     * @param context
     * @param forceRefresh ture 强制刷新版本号
     * @return 杂志版本号
     */
    public static int getMagazineVersionCode(final Context context, boolean forceRefresh) {
        // A null context skips the lookup and returns whatever is cached, which is -1 if nothing
        // was fetched yet.
        if (context == null) {
            MSLog.i(TAG, "GetVersionCode context is null");
            return sVersionCode;
        }
        try {
            // Queries only when the cache is empty (-1) or the caller forces it; otherwise the
            // earlier result is reused.
            if (-1 == sVersionCode || forceRefresh) {
                PackageManager pm = context.getPackageManager();
                if (null != pm) {
                    PackageInfo pi = pm.getPackageInfo(Constants.MAGAZINE_PAGER_PKG, 0);
                    if (null != pi) {
                        sVersionCode = pi.versionCode;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            MSLog.e(TAG, "error(no sunch package) happend when get version code!");
            // Resetting to -1 makes the next call query again instead of keeping a stale code from
            // an uninstalled package.
            sVersionCode = -1;
        }
        return sVersionCode;
    }

    public static int getMetaDataByKey(Context context, String packageName, String key) {
        int metaData = -1;
        // -1 is also the result when the package is missing, has no meta-data, or lacks the key.
        if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(key)) {
            return metaData;
        }
        try {
            final ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            final Bundle bundle = ai.metaData;
            if (bundle != null) {
                // Bundle.getInt returns the default -1 when the key is absent or holds a non-int
                // value.
                metaData = bundle.getInt(key, -1);
            }
        } catch (Exception e) {
            MSLog.e(TAG, "getMataDataByKey error NameNotFoundException " + e);
        }
        return metaData;
    }

    /** 获取插件版本号
     * @return 获取插件版本号
     */
    public static int getPluginApkVersion() {
        // Fixed plugin version; hasRightVerification compares it with the value a plugin-side
        // Bundle carries.
        return 1000;
    }

    /**
     * 获取屏幕尺寸
     *
     * @param context
     * @return 宽x高
     */
    public static String getScreenSize(Context context) {
        if (context == null) {
            return "";
        }
        // Produces width "x" height, e.g. a 1080 by 2400 display gives "1080x2400", the same
        // format as Constants.DEFAULT_IMAGE_SIZE.
        final int[] size = getDisplaySize(context);
        return size[0] + "x" + size[1];
    }

    /**
     * The plugin flag tells hasRightVerification which of the two version ints in this Bundle it
     * must compare.
     */
    public static Bundle getServiceVerification() {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.KEY_VERSION_NAME, getCustomMagazineVersion());
        bundle.putBoolean(Constants.KEY_IS_USING_PLUGIN, sUsePluginApk);
        bundle.putInt(Constants.KEY_PLUGIN_VERSION, getPluginApkVersion());
        return bundle;
    }

    /**
     *
     * @param context 获取超级卡片开关状态， 根据该状态做相应的稍后交互逻辑处理
     * @return 滑入预览页的方向
     */
    public static int getSlideType(Context context){
        final boolean isRalnoRioOpenInSettings = RalnoRioHelper.isRalnoRioOpenInSettings(context);
        // Either condition alone selects the right-hand slide; both false gives the left-hand one.
        if (isRalnoRioOpenInSettings || isFirstRom12Project()) {
            return Constants.RIGHT_SLIDE_INTO_PREVIEW;
        } else {
            return Constants.LEFT_SLIDE_INTO_PREVIEW;
        }
    }

    /**
     * 获取MagazineVersionName.
     *
     * @param context
     * @return 版本名
     */
    public static String getVersionName(Context context) {
        // Caches only a non-empty name; an empty or missing versionName leaves UNKNOWN, so the
        // package lookup repeats on the next call.
        if (UNKNOWN.equals(sVersionName)) {
            try {
                PackageManager pm = context.getPackageManager();
                if (null != pm) {
                    PackageInfo pi = pm.getPackageInfo(Constants.MAGAZINE_PAGER_PKG, 0);
                    if (null != pi) {
                        String tempName = pi.versionName;
                        if (!TextUtils.isEmpty(tempName)) {
                            sVersionName = tempName;
                        } else {
                            sVersionName = UNKNOWN;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                MSLog.e(TAG, "error(no such package) happend when get version!");
            }
        }
        return sVersionName;
    }

    public static boolean hasRightVerification(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        // A Bundle without the flag reads false and takes the version branch; a missing int reads
        // 0, which matches neither fixed version.
        if (bundle.getBoolean(Constants.KEY_IS_USING_PLUGIN)) {
            int target = bundle.getInt(Constants.KEY_PLUGIN_VERSION);
            int right = getPluginApkVersion();
            MSLog.i(TAG, "plugin hasRightVerification: target: " + target + ", right: " + right);
            // A Bundle from getServiceVerification in this same process always matches: with the
            // flag set it compares 1000 with 1000.
            return target == right;
        } else {
            int target = bundle.getInt(Constants.KEY_VERSION_NAME);
            int right = getCustomMagazineVersion();
            MSLog.i(TAG, "hasRightVerification: target: " + target + ", right: " + right);
            return target == right;
        }
    }

    /**
     * 是否为 Android O（API 26、27）
     */
    private static boolean isAndroidN_O() {
        // True only for API 26 and 27.
        int version = Build.VERSION.SDK_INT;
        return version == Build.VERSION_CODES.O || version == Build.VERSION_CODES.O_MR1;
    }

    public static boolean isAndroidRAndChildUser() {
        boolean isChildUser = false;
        try {
            // Any exception leaves isChildUser false, so a failed user lookup is treated as the
            // owner.
            int currentUserId = ReflectionUnit.getActivityManagerCurrentUser();
            // 0是机主空间
            isChildUser = currentUserId != 0 && BuildFeatures.isAtLeastAndroid11();
        } catch (Exception e) {
            MSLog.w(TAG, "isAndroidRAndChildUser ", e);
        }
        return isChildUser;
    }

    /**
     * 判断是否为宝马主题
     *
     * @return true:是宝马主题 false:不是宝马主题
     */
    public static boolean isBMWCustomed() {
        // Calling equals on the literal means a null property value yields false instead of
        // throwing.
        return "THEME_BMW".equals(PROP_SYS_BBKTHEME);
    }

    /**
     * @param context
     * @return 进程调用 查询Settings文件中是否开启探索入口
     */
    public static boolean isEntranceOpenInProcessInvoke(Context context) {
        // Same value as ENTRANCE_STATUS_IN_GLOBAL_SETTINGS_OPEN; a missing setting reads the
        // default 0 and counts as closed.
        final int entranceOpen = 2;
        int curr = SettingsHelper.getSecureInt(context,
                KEY_ENTRANCE_STATUS_IN_GLOBAL_SETTINGS, 0);
        return curr == entranceOpen;
    }

    public static boolean isFirstRom12Project() {
        // Example: a first OS version "12.0" gives 12.0 >= 12.0, true; the fallback "0" gives
        // false.
        return convertToFloat(getFirstOsVersion(), 0.0f) >= 12.0f;
    }

    public static boolean isFirstRom13Project() {
        return convertToFloat(getFirstOsVersion(), 0.0f) >= 13.0f;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        final int testFlag = PackageManager.MATCH_DEFAULT_ONLY;
        // MATCH_DEFAULT_ONLY restricts matches to activities declaring CATEGORY_DEFAULT, which
        // startActivity requires for implicit intents.
        return packageManager.queryIntentActivities(intent, testFlag).size() > 0;
    }

    /**
     * 当前是否为 Rtl 布局
     *
     * @return true:是 Rtl 布局
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 是否已经完成向导
     *
     * @param ctx
     * @return true:已完成向导
     */
    public static boolean isSetUpOver(final Context ctx) {
        // Only exactly 1 counts as finished; a missing setting reads -1 and gives false.
        return SettingGlobalHolder.getGlobalSettingsManager().getInt(ctx, "device_provisioned", -1) == 1;
    }

    /**
     * 是否支持多用户
     *
     * @return true:支持多用户
     */
    public static boolean isSupportMultiUser() {
        return BuildFeatures.isAtLeastAndroid9();
    }

    /**
     * 安卓9及以上检查当前用户是否已解锁
     *
     * @param context
     * @return true:已解锁
     */
    public static boolean isUserUnlocked(Context context) {
        //安卓8及以前直接返回true
        if (!BuildFeatures.isAtLeastAndroid9()) {
            // Below Android 9 no unlock check is made and the user always counts as unlocked.
            return true;
        }

        try {
            // The UserManager calls are made through reflection; any failure in the chain returns
            // false, so callers then treat the user as locked.
            Class userManagerClass = Class.forName("android.os.UserManager");
            Object userManager = userManagerClass.getMethod("get", Context.class).invoke(null, context);
            Method isUserUnlocking = userManagerClass.getMethod("isUserUnlockingOrUnlocked", UserHandle.class);
            // Checks the user this process runs as, not the foreground user.
            Object userUnlocked = isUserUnlocking.invoke(userManager, Process.myUserHandle());
            return (boolean) userUnlocked;
        } catch (Exception ex) {
            MSLog.w(TAG, "invoke method >> isUserUnlockingOrUnlocked >> exception: " + ex.getLocalizedMessage());
            return false;
        }
    }

    public static void markPluginApkUsing() {
        // One-way switch with no matching reset in this class.
        CommonUtil.sUsePluginApk = true;
    }

    public static boolean openApp(Context context, String packageName) {
        try {
            PackageManager manager = context.getPackageManager();
            Intent intent = manager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // setFlags replaces the launch intent's existing flags; NEW_TASK is required when
                // context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                boolean result = ActivityStarter.startActivitySafely(context, intent);
                return result;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception, including a null context, is reported as false rather than thrown.
            MSLog.e(TAG, "openApp error" + e.getMessage());
            return false;
        }
    }
}
