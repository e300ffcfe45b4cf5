/*
 * Reads and writes lock-screen theme and wallpaper settings, and answers which kind of theme is
 * active. The theme id comes from the lock_screen_theme_id system setting and is cached in a
 * static field. Once registerThemeObserver has run, a ContentObserver re-reads the id on every
 * change and then notifies each registered ThemeChangeListener. Without that registration, the
 * first value read stays cached while the class is loaded. The theme checks compare the cached id
 * with fixed values. Switching themes writes an id either through a keyguard content provider or
 * into two system settings, depending on the ROM.
 */
package com.vivo.base_library.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.base_library.theme.ThemeWallPaperInfo;

import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class ShortcutHelper {
    /**
     * Null until the first successful read; after that getThemeId never reads the setting again,
     * and only the observer replaces the value.
     */
    private static Integer themeIdCache = null;
    private static ContentObserver themeObserver = null;
    /**
     * A concurrent queue lets listeners be added or removed while the observer is iterating over
     * it.
     */
    private static ConcurrentLinkedQueue<ThemeChangeListener> themeListeners = new ConcurrentLinkedQueue();

    public static void addThemeListener(ThemeChangeListener listener) {
        // Null listeners and ones already present are ignored.
        if (listener != null && !themeListeners.contains(listener)) {
            themeListeners.add(listener);
        }
    }

    public static String getApplyWallpaperInfo(Context context) {
        return SettingGlobalHolder.getSystemSettingsManager().getString(context, "theme_apply_wallpaper_info");
    }

    public static int getWallpaperType(Context context) {
        return SettingGlobalHolder.getSystemSettingsManager().getInt(context, "theme_wallpaper_type", 0);
    }

    public static int getThemeId(Context context) {
        try {
            // If the read throws, the cache stays null, the call returns 0 and the next call tries
            // again.
            if (themeIdCache == null) {
                themeIdCache = SettingsHelper.getSystemInt(context, "lock_screen_theme_id", 0);
                LogUtils2.info("KeyguardThemeManager", "getThemeId, themeId = " + themeIdCache);
            }
        } catch (Exception e) {
            LogUtils2.error("KeyguardThemeManager", "getThemeId failed " + e);
        }
        return themeIdCache != null ? themeIdCache : 0;
    }

    public static boolean isCurrentMagazineCollocation(Context context, Boolean isThird) {
        String lockScreenApplyInfo;
        // Only an explicit FALSE runs the wallpaper resource check; null and TRUE skip it.
        if (isThird != null && !isThird) {
            String wallpaperRes = SettingsHelper.getSystemString(context, "lockscreen_wallpaper_res", "");
            // The setting is a comma-separated list whose first entry must be one of the two
            // package names below; an empty setting fails the check.
            String[] resArray = !TextUtils.isEmpty(wallpaperRes) ? wallpaperRes.split(",") : null;
            if (resArray == null || resArray.length == 0) {
                LogUtils2.debug("KeyguardThemeManager", " resArray empty:not third wallpaper.");
                return false;
            }
            if (!TextUtils.equals(resArray[0], "com.evmerel.theme") && !TextUtils.equals(resArray[0], "com.evmerel.lite.theme")) {
                return false;
            }
        }
        lockScreenApplyInfo = SettingsHelper.getSecureString(context, "wallpaper_apply_info_lock", "");
        // Only wallpaper type 2 can match; any other type returns false without parsing the JSON.
        if (!(getWallpaperType(context) != 2)) {
            // The info saved by saveWallpaperApplyInfo is compared with the one held in the secure
            // lock-screen setting.
            ThemeWallPaperInfo applyInfo1 = (ThemeWallPaperInfo) JsonUtil2.fromJson(getApplyWallpaperInfo(context), ThemeWallPaperInfo.class);
            ThemeWallPaperInfo applyInfo2 = (ThemeWallPaperInfo) JsonUtil2.fromJson(lockScreenApplyInfo, ThemeWallPaperInfo.class);
            LogUtils2.info("KeyguardThemeManager", "isCurrentMagazineCollocation applyInfo1 " + applyInfo1);
            LogUtils2.info("KeyguardThemeManager", "isCurrentMagazineCollocation applyInfo2 " + applyInfo2);
            // JSON that fails to parse gives null and so false; scene, package name and service
            // must be equal, and both ids must be present.
            if (applyInfo1 != null && applyInfo2 != null && Objects.equals(applyInfo1.getApplyScene(), applyInfo2.getApplyScene()) && Objects.equals(applyInfo1.getPackageName(), applyInfo2.getPackageName()) && Objects.equals(applyInfo1.getService(), applyInfo2.getService()) && applyInfo1.getId() != null && applyInfo2.getId() != null) {
                // The ids must also agree on inner id and resource id before true is returned.
                if ((Integer.valueOf(applyInfo1.getId().getInnerId()).equals(applyInfo2.getId().getInnerId())) && Objects.equals(applyInfo1.getId().getResId(), applyInfo2.getId().getResId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isFosMagazineTheme(Context context) {
        try {
            return getThemeId(context) == 18;
        } catch (Exception e) {
            LogUtils2.warn("KeyguardThemeManager", "isFosMagazineTheme failed " + e);
            return false;
        }
    }

    public static boolean isMagazineTheme(Context context) {
        try {
            int themeId = getThemeId(context);
            // Id 21 counts on every device; otherwise the matching id is 15 where isOs11Device
            // holds and 18 elsewhere.
            if (themeId == 21) {
                return true;
            }
            if (isOs11Device()) {
                return 15 == themeId;
            }
            return 18 == themeId;
        } catch (Exception e) {
            LogUtils2.error("KeyguardThemeManager", "isMagazineTheme failed " + e);
            return true;
        }
    }

    public static boolean isBlockTheme(Context context) {
        int themeId = getThemeId(context);
        LogUtils2.info("KeyguardThemeManager", "isBLock, themeId = " + themeId);
        // Only id 21 counts; the id is logged on every call.
        if (themeId == 21) {
            return true;
        }
        return false;
    }

    private static boolean isOs11Device() {
        return BuildFeatures.isRomAtLeast12Alt();
    }

    public static boolean isThirdTheme(Context context) {
        try {
            int themeId = getThemeId(context);
            LogUtils2.info("KeyguardThemeManager", "isThirdTheme, themeId = " + themeId);
            // Any id other than 15 and 18 counts, including 21 and the default 0.
            return (themeId == 18 || themeId == 15) ? false : true;
        } catch (Exception e) {
            LogUtils2.error("KeyguardThemeManager", "isThirdTheme failed " + e);
            return false;
        }
    }

    private static void putSettingInt(Context context, String key, int value) {
        SettingsHelper.putSystemInt(context, key, value);
    }

    private static void putThemeId(Context context, int id) {
        // On these ROMs the id goes only to the keyguard provider, and neither system setting is
        // written.
        if (BuildFeatures.isRomAtLeast15()) {
            putKeyguardStyleId(context, id);
            return;
        }
        // The same id is written to both settings; the observer watches only lock_screen_theme_id.
        putSettingInt(context, "lock_screen_theme_id", id);
        putSettingInt(context, "lock_screen_zip_id", id);
    }

    private static void putKeyguardStyleId(Context context, int id) {
        try {
            Uri uri = Uri.parse("content://com.vivo.keyguard.keyguardstyle");
            Bundle bundle = new Bundle();
            bundle.putString("type", "keyguard_style_id");
            bundle.putInt("keyguard_style_id", id);
            // ContentResolver.update with an extras Bundle exists only from API 30, hence the
            // guard; below it nothing is written.
            if (BuildFeatures.isAtLeastAndroid11()) {
                context.getContentResolver().update(uri, new ContentValues(), bundle);
            } else {
                LogUtils2.error("KeyguardThemeManager", "putKeyguardStyleId: error while invoke this below Android R");
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("KeyguardThemeManager", "putKeyguardStyleId error:", e);
        }
    }

    public static void registerThemeObserver(Context context) {
        try {
            // Registration happens once; later calls, even with another context, keep the first
            // observer and the context it captured.
            if (themeObserver != null) {
                return;
            }
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one; otherwise the constructor throws and the catch below resets the
            // observer.
            themeObserver = new ContentObserver(new Handler()) {

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    try {
                        // The cache is refreshed before the listeners run, so each onThemeChanged
                        // sees the new id through getThemeId.
                        ShortcutHelper.themeIdCache = SettingsHelper.getSystemInt(context, "lock_screen_theme_id", 0);
                        LogUtils2.info("KeyguardThemeManager", "isMagazineTheme, themeId = " + ShortcutHelper.themeIdCache);
                        ShortcutHelper.themeListeners.forEach(ThemeChangeListener::onThemeChanged);
                    } catch (Exception e) {
                        LogUtils2.error("KeyguardThemeManager", "getThemeId failed " + e);
                    }
                }
            };
            // notifyForDescendants is true, so changes to URIs under the setting's URI also
            // trigger onChange.
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor("lock_screen_theme_id"), true, themeObserver);
        } catch (Exception e) {
            LogUtils2.error("KeyguardThemeManager", "registerThemeChange: " + e);
            // Clearing the field lets a later call try registering again.
            themeObserver = null;
        }
    }

    public static void removeThemeListener(ThemeChangeListener listener) {
        themeListeners.remove(listener);
    }

    public static void saveWallpaperApplyInfo(Context context, int wallpaperType, String info) {
        // The type and the info are written as a pair; isCurrentMagazineCollocation reads both
        // back.
        SettingGlobalHolder.getSystemSettingsManager().putInt(context, "theme_wallpaper_type", wallpaperType);
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "theme_apply_wallpaper_info", info);
    }

    public static void switchToDefaultTheme(Context context) {
        // The stored previous id defaults to the device's standard id, 15 or 18. A stored 21 is
        // written back as 21, and any other value is replaced by the standard id.
        int oldThemeId = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(context)).getInt(
                "curr_theme_id", isOs11Device() ? 15 : 18);
        if (oldThemeId == 21) {
            putThemeId(context, 21);
        } else if (isOs11Device()) {
            putThemeId(context, 15);
        } else {
            putThemeId(context, 18);
        }
    }

    public static void switchToWindTheme(Context context) {
        if (context != null) {
            // Only ROMs where isRomAtLeast12Alt is false get id 15; the others just log a warning
            // and write nothing.
            if (!BuildFeatures.isRomAtLeast12Alt()) {
                putThemeId(context, 15);
                return;
            } else {
                LogUtils2.warn("KeyguardThemeManager", "os11 switchToWindTheme, something is wrong.");
                return;
            }
        }
        // A null context writes nothing and only logs an error.
        LogUtils2.error("KeyguardThemeManager", "switchToWindTheme, context is null, return.");
    }

    public interface ThemeChangeListener {
        void onThemeChanged();
    }
}
