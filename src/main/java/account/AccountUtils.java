/*
 * Static helpers for the host app: package version lookups, a cached device type, a few
 * manufacturer and class-presence checks, a reflective call into a platform splitter class, and
 * recursive conversion of maps and lists to org.json objects. The version lookup reads the package
 * manager through AppContext, so AppContext.init must run first; before that, getContext throws,
 * the catch turns it into -1, and every version-based check then reports false. Reflection
 * failures are logged and turned into fallback values rather than thrown.
 */
package account;

import accountlog.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public abstract class AccountUtils
{
    /**
     * Cached result of getDeviceType; an empty or null value means not resolved yet, and once set
     * it is never cleared.
     */
    private static String deviceType;
    /**
     * Overwritten on every isPassportProviderPresent call, so it only mirrors the latest lookup.
     */
    private static boolean passportProviderFound;

    /**
     * Finds cancelBreak on the platform splitter class and calls it on the instance from
     * getSplitterInstance; if that instance is null and the method is not static, invoke throws
     * and the catch only logs, so callers never see a failure.
     */
    public static void cancelSplitBreak(Activity activity, Intent mIntent)
    {
        try {
            Class cl = Class.forName("android.app.VivoActivitySplitterImpl");

            Method mHintMethod = cl.getMethod("cancelBreak", new Class[]{
                    Intent.class
            });

            Object mPerf = getSplitterInstance(cl, activity);
            mHintMethod.invoke(mPerf, mIntent);
        } catch (Exception e) {
            Logger.errorWithThrowable("Utils", "cancelBreak error", e);
        }
    }

    /**
     * Returns the versionCode of the named package, or -1 when it is not installed or AppContext
     * has not been initialised; nothing is cached, so each call queries the package manager again.
     */
    public static int getAccountApkVersion()
    {
        try {
            PackageManager pkgManager = AppContext.getContext().getPackageManager();
            PackageInfo pkgInfo = pkgManager.getPackageInfo("com.evmerel.account", 0);
            int version = pkgInfo.versionCode;
            Logger.debug("Utils", "getAccountAPKVersion APK Version=" + version);
            return version;
        } catch (Exception e) {
            Logger.error("Utils", "have no account apk");
            return -1;
        }
    }

    public static String getPackageName(Context c)
    {
        String pkgName = c.getPackageName();

        return pkgName;
    }

    /**
     * Returns null when the lookup fails, so callers must handle a null version name.
     */
    public static String getAppVersionName(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            return versionName;
        } catch (Exception e) {
            Logger.errorWithThrowable("Utils", "", e);
            return null;
        }
    }

    /**
     * The first call resolves the type through a reflective static method and falls back to
     * "phone" when the class is missing or the result is empty; later calls return the cached
     * value.
     */
    public static String getDeviceType()
    {
        if (!TextUtils.isEmpty(deviceType)) {
            return deviceType;
        }
        try {
            Class cl = Class.forName("android.util.FtDeviceInfo");
            Method mHintMethod = cl.getDeclaredMethod("getDeviceType");
            // getDeclaredMethod can return a non-public method, which invoke would reject without
            // this.
            mHintMethod.setAccessible(true);
            String type = (String) mHintMethod.invoke(null);
            if (!TextUtils.isEmpty(type)) {
                deviceType = type;
            } else {
                deviceType = "phone";
            }
        } catch (Exception e2) {
            Logger.debug("Utils", "getDeviceType is not rom ");
            deviceType = "phone";
        }
        return deviceType;
    }

    /**
     * Asks for the splitter instance with the flag true, which by the method name creates one if
     * absent; returns null on any reflection failure.
     */
    private static Object getSplitterInstance(Class cl, Activity activity)
    {
        try {
            Method mHintMethod = cl.getMethod("getOrCreateInstance", new Class[]{
                    Activity.class, Boolean.TYPE
            });
            Object mPerf = mHintMethod.invoke(null, activity, Boolean.valueOf(true));
            Logger.debug("Utils", "getOrCreateInstance(), mPerf:" + mPerf);
            return mPerf;
        } catch (Exception e) {
            Logger.errorWithThrowable("Utils", "addVivoFlags error", e);
            return null;
        }
    }

    /**
     * These three thresholds compare against the live version, so a missing package (-1) fails
     * each of them.
     */
    public static boolean isAccountApkAtLeast24()
    {
        return getAccountApkVersion() >= 24;
    }

    public static boolean isAccountApkAtLeast5000()
    {
        return getAccountApkVersion() >= 5000;
    }

    public static boolean isAccountApkAtLeast5300()
    {
        return getAccountApkVersion() >= 5300;
    }

    /**
     * Reports whether the provider class can be loaded in this process; a missing class is caught
     * and reported as false.
     */
    public static boolean isPassportProviderPresent()
    {
        try {
            Class.forName("com.evmerel.account.base.passport.provider.AccountPassportProvider");
            passportProviderFound = true;
        } catch (Exception e) {
            e.printStackTrace();
            passportProviderFound = false;
        }
        return passportProviderFound;
    }

    public static boolean isNotEmpty(String str)
    {
        return !TextUtils.isEmpty(str);
    }

    /**
     * Only the exact string "tablet" counts; the "phone" fallback and any other type return false.
     */
    public static boolean isTablet()
    {
        String deviceType = getDeviceType();
        if ("tablet".equals(deviceType)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the manufacturer matches one of the two strings ignoring case and the account
     * package is installed, since getAccountApkVersion returns -1 when it is missing.
     */
    public static boolean isVivoDevice()
    {
        String manufacturer = Build.MANUFACTURER;
        return (("vivo".equalsIgnoreCase(manufacturer)) || ("bbk".equalsIgnoreCase(manufacturer)))
                && getAccountApkVersion() >= 0;
    }

    /**
     * Converts recursively: a Map becomes a JSONObject and an ArrayList a JSONArray, and anything
     * else, including other List types, is returned unchanged. Each container is written with
     * JSONStringer and parsed back, so {"a": [1, 2]} becomes a JSONObject holding a JSONArray. A
     * non-String map key throws ClassCastException, which the catch turns into null.
     */
    public static Object toJson(Object value)
    {
        try {
            if (value instanceof Map) {
                Map m = (Map) value;
                Iterator i = m.entrySet().iterator();
                JSONStringer js = new JSONStringer().object();
                while (i.hasNext()) {
                    Map.Entry entry = (Map.Entry) i.next();
                    js.key((String) entry.getKey()).value(toJson(entry.getValue()));
                }
                return new JSONObject(new JSONTokener(js.endObject().toString()));
            }
            if (value instanceof ArrayList) {
                ArrayList a = (ArrayList) value;
                JSONStringer js = new JSONStringer().array();
                for (int i = 0; i < a.size(); i++) {
                    js.value(toJson(a.get(i)));
                }
                return new JSONArray(new JSONTokener(js.endArray().toString()));
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("Utils", "", e);
            return null;
        }

        return value;
    }
}
