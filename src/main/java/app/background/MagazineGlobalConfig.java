/*
 * Static accessors for the magazine feature's global switches, split across two stores. The
 * boolean switches, the auto-play source and caller, and the updating flag go through
 * SettingGlobalHolder.settingGlobalObserver. Daily recommendation, optional wallpaper, random
 * online wallpaper, network update and show pattern are ints in the system settings manager. Most
 * accessors fall back to the application context when given null. init runs caller-supplied
 * initialisation once until resetInitialized is called: at once on an executor if the user is
 * already unlocked, otherwise after an ACTION_USER_UNLOCKED broadcast.
 */
package app.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.interfaces.MSResult;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.ComponentUtil;
import com.vivo.base_library.utils.HashMapWrapper;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.VersionUtils;

import java.util.concurrent.Executor;

import functions.BooleanProvider;
import app.callback.ResultCallback;

/**
 * * @description: 杂志相关全局设置Config, 基于Setting数据
 */
public abstract class MagazineGlobalConfig {

    /**
     * Set as soon as initialisation is queued, before it runs, so repeated init calls return
     * early; only resetInitialized clears it.
     */
    private static volatile boolean initialized = false;
    /**
     * Set only after the initialisation work and its callback have both run; read through
     * isInitCompleted.
     */
    private static volatile boolean initCompleted = false;
    /**
     * Holds at most one pending unlock receiver. Later init calls made while locked find it
     * non-null and add nothing, so the work uses the arguments captured by the first call.
     */
    private static volatile BroadcastReceiver userUnlockedReceiver;

    /**
     * 重置初始化状态
     */
    public static void resetInitialized() {
        // Clears both flags but leaves any pending unlock receiver in place.
        LogUtils2.info("MagazineGlobalConfig", "resetInitialized.");
        initialized = false;
        initCompleted = false;
    }

    public static void setAutoPlayEnabled(Context context, boolean enabled, String caller) {
        // Sends the caller in a map under key_caller together with the write.
        SettingGlobalHolder.settingGlobalObserver.putBoolean(requireContext(context), "magazine_global_auto_play_enable", enabled, new HashMapWrapper<String, Object>().putItem("key_caller", caller));
    }

    /**
     * 开启或关闭每日推荐
     *
     * @param context
     * @param enable
     */
    public static void setDailyRecommendationEnabled(Context context, boolean enable) {
        // Writes through the storage context of the given or application context, storing 1 for on
        // and 0 for off; isDailyRecommendationEnabled treats only 1 as on.
        Context magazineContext = StorageContextUtils.getStorageContext(context == null ? AppContextHolder.getApplication() : context);
        setSharedPrefInt(magazineContext, "key_switch_daily_recommendation", enable ? 1 : 0);
    }

    public static void setDialerEnabled(Context context, boolean enabled, String caller) {
        SettingGlobalHolder.settingGlobalObserver.putBoolean(requireContext(context), "magazine_global_dialer_enable", enabled, new HashMapWrapper<String, Object>().putItem("key_caller", caller));
    }

    public static void setMagazineEnabled(Context context, boolean enabled, String caller) {
        SettingGlobalHolder.settingGlobalObserver.putBoolean(requireContext(context), "magazine_global_magazine_enable", enabled, new HashMapWrapper<String, Object>().putItem("key_caller", caller));
    }

    /**
     * 开启或关闭随机选壁纸开关
     *
     * @param context
     * @param enable
     */
    public static void setOptionalWallpaperEnabled(Context context, boolean enable) {
        // Uses the same 1/0 encoding through the storage context, read back by
        // isOptionalWallpaperEnabled and fetchOptionalWallpaperEnabled.
        Context magazineContext = StorageContextUtils.getStorageContext(context == null ? AppContextHolder.getApplication() : context);
        setSharedPrefInt(magazineContext, "key_switch_optional_wallpaper", enable ? 1 : 0);
    }

    /**
     * 设置默认壁纸样式
     *
     * @param context
     * @param pattern
     */
    public static void setWallpaperShowPattern(Context context, int pattern) {
        // Unlike the other pattern accessors, this writes through the given or application context
        // directly, not through the storage context. The getter and async fetch read through the
        // same context.
        Context picContext = (context == null ? AppContextHolder.getApplication() : context);
        // The pattern int is stored as given, with no range check.
        setSharedPrefInt(picContext, "key_wallpaper_show_pattern", pattern);
    }

    public static void setSlideEnabled(Context context, boolean enabled, String caller) {
        SettingGlobalHolder.settingGlobalObserver.putBoolean(requireContext(context), "magazine_global_slide_enable", enabled, new HashMapWrapper<String, Object>().putItem("key_caller", caller));
    }

    public static void updateWallpaperByNetwork(Context context, boolean isEnable) {
        // No null fallback here: the context goes straight to getStorageContext.
        Context magazineContext = StorageContextUtils.getStorageContext(context);
        SettingGlobalHolder.getSystemSettingsManager().putInt(magazineContext, "update_wallpaper_by_network", isEnable ? 1 : 0);
    }

    /**
     * Reads with -1 as the default, so an absent key differs from both 0 and 1 and the first write
     * of either value goes through; an unchanged value skips the write. Any exception is logged
     * and swallowed, so callers get no signal that the write failed.
     */
    private static void setSharedPrefInt(Context encryptMgr, String key, int value) {
        try {
            int currentOldValue = SettingGlobalHolder.getSystemSettingsManager().getInt(encryptMgr, key, -1);
            // 仅在值变化时写入
            if (currentOldValue != value) {
                SettingGlobalHolder.getSystemSettingsManager().putInt(encryptMgr, key, value);
            }
        } catch (Exception e) {
            LogUtils2.warn("MagazineGlobalConfig", "processSharedPrefs set key " + key + " error. " + e);
        }
    }

    public static boolean isAutoPlayEnabled(Context context) {
        // Auto play reads as false when never set.
        return SettingGlobalHolder.settingGlobalObserver.getBoolean(requireContext(context), "magazine_global_auto_play_enable", false);
    }

    /**
     * Records what last turned auto play on or off (2: the user's setting in the service).
     */
    public static void setAutoPlaySource(Context context, int source) {
        SettingGlobalHolder.settingGlobalObserver.putInt(requireContext(context), "magazine_global_auto_play_source", source);
    }

    /**
     * Whether a wallpaper update is marked as running in the global settings; unmarked reads as not running.
     */
    public static boolean isUpdating(Context context) {
        return SettingGlobalHolder.settingGlobalObserver.getBoolean(requireContext(context), "magazine_global_updating", false);
    }

    public static String getAutoPlayCaller(Context context) {
        // Returns an empty string when no caller is stored.
        return SettingGlobalHolder.settingGlobalObserver.getString(requireContext(context), "magazine_global_auto_play_caller", "");
    }

    public static int getWallpaperShowPattern(Context context) {
        return getWallpaperShowPatternOrDefault(context, 0);
    }

    public static int getWallpaperShowPatternOrDefault(Context context, int defaultValue) {
        context = (context == null ? AppContextHolder.getApplication() : context);
        return SettingGlobalHolder.getSystemSettingsManager().getInt(context, "key_wallpaper_show_pattern", defaultValue);
    }

    public static void fetchWallpaperShowPattern(Context context, int defaultValue, final MSResult callback) {
        context = (context == null ? AppContextHolder.getApplication() : context);
        Context picContext = context;
        // The callback gets the stored int directly, unlike the switch fetches, which turn it into
        // a boolean.
        SettingGlobalHolder.getSystemSettingsManager().getIntAsync(picContext, "key_wallpaper_show_pattern", defaultValue, callback);
    }

    public static void fetchWallpaperShowPatternDefault(Context context, final MSResult callback) {
        fetchWallpaperShowPattern(context, 0, callback);
    }

    /**
     * The runnable calls initCall, then reports TRUE to the callback, then marks completion. If
     * the user is already unlocked, it is queued on the executor at once. Otherwise one receiver
     * for ACTION_USER_UNLOCKED is registered, and whichever path first sets initialized queues the
     * work. The executor decides which thread runs initCall.
     */
    public static void init(final Context newContext, final String newCaller, final BooleanProvider newInitCall, final ResultCallback newCallBack, final Executor executor) {
        if (initialized) {
            LogUtils2.info("MagazineGlobalConfig", "init trace mInitialized." + newCaller);
            return;
        }
        LogUtils2.info("MagazineGlobalConfig", "init trace start." + newCaller);
        final Runnable initRunnable = () -> runInit(newContext, newCaller, newInitCall, newCallBack);
        if (CommonUtil2.isUserUnlocked(newContext)) {
            LogUtils2.info("MagazineGlobalConfig", "init trace already unlocked." + newCaller);
            initialized = true;
            executor.execute(initRunnable);
        } else {
            LogUtils2.info("MagazineGlobalConfig", "init trace user locked" + ",context:" + newContext + ",caller:" + newCaller + ",mUserUnlockedReceiver:" + userUnlockedReceiver);
            if (userUnlockedReceiver == null) {
                // 等待用户解锁后再执行初始化
                userUnlockedReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        LogUtils2.info("MagazineGlobalConfig", "init trace lock state changed." + newCaller);
                        // The !initialized check stops the work from being queued twice when
                        // another init call already queued it. The receiver unregisters itself
                        // after the broadcast it handles.
                        if (CommonUtil2.isUserUnlocked(context) && !initialized) {
                            LogUtils2.info("MagazineGlobalConfig", "init trace unlocked." + newCaller);
                            initialized = true;
                            executor.execute(initRunnable);
                        }
                        ComponentUtil.unRegisterBroadcast(context, this);
                    }
                };
                ComponentUtil.registerBroadcastExported(newContext, userUnlockedReceiver, new IntentFilter(Intent.ACTION_USER_UNLOCKED));
            }
        }
    }

    public static void removeSwitchKeys(Context context) {
        // Removes the four observer-stored boolean switches only; the int values in the system
        // settings manager stay. The context is passed as given, with no null fallback.
        SettingGlobalHolder.settingGlobalObserver.removeKeys(context, "magazine_global_magazine_enable", "magazine_global_auto_play_enable", "magazine_global_slide_enable", "magazine_global_dialer_enable");
    }

    /**
     * 每日推荐开关是否打开
     *
     * @param context
     */
    public static boolean isDailyRecommendationEnabled(Context context) {
        context = (context == null ? AppContextHolder.getApplication() : context);
        Context magazineContext = StorageContextUtils.getStorageContext(context);
        // Only 1 counts as enabled, and an absent key reads as 0, so daily recommendation is off
        // until set.
        int value = SettingGlobalHolder.getSystemSettingsManager().getInt(magazineContext, "key_switch_daily_recommendation", 0);
        return value == 1;
    }

    public static void fetchDailyRecommendationEnabled(Context context, final MSResult callback) {
        context = (context == null ? AppContextHolder.getApplication() : context);
        Context magazineContext = StorageContextUtils.getStorageContext(context);
        // The callback receives a Boolean that is true only when the stored int is 1.
        SettingGlobalHolder.getSystemSettingsManager().getIntAsync(magazineContext, "key_switch_daily_recommendation", 0, (MSResult<Integer>) result -> notifyDailyRecommendation(callback, result));
    }

    public static boolean isDialerEnabled(Context context) {
        // Unlike the other switches, the dialer defaults to true when unset.
        return SettingGlobalHolder.settingGlobalObserver.getBoolean(requireContext(context), "magazine_global_dialer_enable", true);
    }

    public static boolean isInitCompleted() {
        return initCompleted;
    }


    /**
     * 优选开关是否打开
     *
     * @param context
     * @return
     */
    public static boolean isOptionalWallpaperEnabled(Context context) {
        context = (context == null ? AppContextHolder.getApplication() : context);
        Context OptionalWallpaperContext = StorageContextUtils.getStorageContext(context);
        // Default 0 means optional wallpaper stays off until set to 1.
        int value = SettingGlobalHolder.getSystemSettingsManager().getInt(OptionalWallpaperContext, "key_switch_optional_wallpaper", 0);
        return value == 1;
    }

    public static void fetchOptionalWallpaperEnabled(Context context, final MSResult callback) {
        context = (context == null ? AppContextHolder.getApplication() : context);
        Context OptionalWallpaperContext = StorageContextUtils.getStorageContext(context);
        SettingGlobalHolder.getSystemSettingsManager().getIntAsync(OptionalWallpaperContext, "key_switch_optional_wallpaper", 0, (MSResult<Integer>) result -> notifyOptionalWallpaper(callback, result));
    }

    /**
     * 是否启用 推荐随机在线壁纸功能
     *
     * @param context
     * @return
     */
    public static boolean isRandomOnlineWallpaperRecommended(Context context) {
        context = (context == null ? AppContextHolder.getApplication() : context);
        Context magazineContext = StorageContextUtils.getStorageContext(context);
        // Defaults to 1, so the feature is on unless another value is stored; no setter in this
        // class writes this key.
        int value = SettingGlobalHolder.getSystemSettingsManager().getInt(magazineContext, "random_online_wallpaper_recommended", 1);
        return value == 1;
    }

    public static boolean isSlideEnabled(Context context) {
        return SettingGlobalHolder.settingGlobalObserver.getBoolean(requireContext(context), "magazine_global_slide_enable", false);
    }

    public static boolean isSupported() {
        // Support depends only on running Android 14 or later.
        return VersionUtils.isAtLeastAndroid14();
    }

    private static void notifyDailyRecommendation(MSResult callback, Integer switchValue) {
        callback.onResult(switchValue.intValue() == 1);
    }

    private static void notifyOptionalWallpaper(MSResult callback, Integer switchValue) {
        callback.onResult(switchValue.intValue() == 1);
    }

    /**
     * Falls back to the application context and throws NullPointerException if that is null too,
     * so the observer-based accessors fail at once instead of passing null on.
     */
    private static Context requireContext(Context context) {
        Context res = (context == null ? AppContextHolder.getApplication() : context);
        if (res == null) {
            throw new NullPointerException("context is null");
        }
        return res;
    }

    /**
     * Runs in this order: initCall, then the callback with TRUE, then initCompleted is set, so
     * isInitCompleted turns true only after the callback returns. Any pending unlock receiver is
     * then unregistered and cleared.
     */
    private static void runInit(Context context, String caller, BooleanProvider initCall, ResultCallback callBack) {
        LogUtils2.info("MagazineGlobalConfig", "init trace run" + ",context:" + context + ",caller:" + caller + ",mUserUnlockedReceiver:" + userUnlockedReceiver);
        initCall.call();
        callBack.onResult(Boolean.TRUE);
        initCompleted = true;
        if (userUnlockedReceiver != null) {
            ComponentUtil.unRegisterBroadcast(context, userUnlockedReceiver);
            userUnlockedReceiver = null;
        }
    }
}
