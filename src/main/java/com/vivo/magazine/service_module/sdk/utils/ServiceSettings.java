/*
 * Keeps the lock-screen magazine switches (auto play, slide, magazine, dialer, recommendation,
 * update flags) as one lazily built singleton. The constructor loads them from the
 * "custom_settings" preferences and falls back to computed defaults when a key was never written.
 * It then mirrors the switches into system Global/Secure settings as 2 (on) or 1 (off) on a worker
 * thread. The setGlobal methods act only when a value changes: they update the field, persist it,
 * re-sync the system setting and queue a retried report. Several reads and writes go through
 * MagazineGlobalConfig and SettingsHelper rather than the local preferences.
 */
package com.vivo.magazine.service_module.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.ComponentUtil;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.KeyguardThemeManager2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.SettingsHelper;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.SystemPropertyUtil2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.WorkerThreadManager;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.magazine.service_module.sdk.db.DBHelper;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;

import app.background.MagazineGlobalConfig;

import magazine.image.ServiceSettingsReporter;

import prefs.PreferenceHelper;

import app.report2.DataReporter;
import app.report2.MagazineDataUtil;

public class ServiceSettings {
    private static final String TAG = "CustomSetting";
    private Context context;
    /**
     * Backing store for most switches ("custom_settings"); the data-network flag is kept in the
     * default preferences instead.
     */
    private SharedPreferences preferences;


    /**
     * 滑动锁屏开关
     */
    private volatile boolean slideEnabled;

    private volatile boolean autoPlayEnabled;
    private volatile boolean dataReady;

    /**
     * 自动更新开关
     */
    private volatile boolean updateEnabled = true; // 默认开启

    private volatile boolean videoUpdateEnabled = true;

    /**
     * 杂志锁屏开关
     */
    private volatile boolean magazineEnabled = true; // 默认开启

    private volatile boolean autoCheckUpdate = true;


    /**
     * 入口开关，默认关闭
     */
    private volatile boolean entranceOpen = false;
    private volatile int launcherClickCount = 0; //桌面点击次数

    /**
     * 是否已经创建过一次桌面快捷方式
     */
    private volatile boolean shortcutCreated = false;

    private volatile boolean useDataNetwork;
    private String autoPlayStatus;

    /**
     * Counts how many state bundles were built while both slide and auto play were off; persisted,
     * and reset to 0 when the magazine switch changes.
     */
    private int fetchStateTimes;
    /**
     * Time of the last state log line, used to throttle printRalsaLor; starts at 0 so the first
     * call logs.
     */
    private long printTime;

    private boolean userChecking = false;

    private volatile boolean dialerEnabled;

    private volatile boolean recommendationEnabled;
    private volatile boolean userActionRecorded;

    private UnLockedCallback unlockCallback;

    private static volatile ServiceSettings instance;
    private String callerName;

    public interface UnLockedCallback {
        void onUnlocked();
    }

    /**
     * Field order matters: magazineEnabled is resolved before slideEnabled because a missing slide
     * key inherits it, and autoPlayEnabled is loaded before the one-time migration below compares
     * against it.
     */
    private ServiceSettings() {
        LogUtils2.info(TAG, "ServiceSettings...");
        this.context = AppContextHolder.getApplication();
        preferences = StorageContextUtils.getStorageContext(context).getSharedPreferences("custom_settings", Context.MODE_PRIVATE);
        updateEnabled = readCustomSetting("update_enable", true);
        if (preferences.contains("key_magazine_is_enable")) {
            magazineEnabled = preferences.getBoolean("key_magazine_is_enable", true);
        } else {
            magazineEnabled = getDefaultRalsaLor();
        }
        if (preferences.contains("magazine_slide_enable")) {
            slideEnabled = preferences.getBoolean("magazine_slide_enable", true);
        } else {
            slideEnabled = magazineEnabled;
        }
        if (preferences.contains("auto_play_enable")) {
            autoPlayEnabled = preferences.getBoolean("auto_play_enable", true);
            // A stored preference clears the status, while a computed default records "1" or "0"
            // so getAutoPlayStatus can tell the value was derived rather than chosen.
            setAutoPlayStatus("");
        } else {
            autoPlayEnabled = getDefaultAutoPlayState(context);
            setAutoPlayStatus(autoPlayEnabled ? "1" : "0");
        }
        // One-time migration: the flag is written first, then the global setters push the
        // switches. They act only on a real change, e.g. magazine off with auto play true turns
        // auto play and slide off.
        if ("no".equals(preferences.getString("is_updated_to_v1", "no"))) {
            preferences.edit().putString("is_updated_to_v1", "yes").apply();
            if (magazineEnabled) {
                setMagazineSlideEnabledGlobal(true, "is_updated_to_v1");
            } else {
                setAutoPlayStateGlobal(false, "is_updated_to_v1");
                setMagazineSlideEnabledGlobal(false, "is_updated_to_v1");
            }
        }
        // The first-seen slide and magazine values are stored once as strings and later passed as
        // the "default" field of reportSlide/reportMagazine.
        if (!preferences.contains("magazine_slide_default")) {
            preferences.edit().putString("magazine_slide_default", String.valueOf(slideEnabled)).apply();
        }
        if (!preferences.contains("magazine_default")) {
            preferences.edit().putString("magazine_default", String.valueOf(magazineEnabled)).apply();
        }
        if (!preferences.getBoolean("first_use_reported", false)
                && NetworkPermissionChecker.hasPermission()) {
            // reportFirstUse returns false while reporting is not allowed, and that Boolean is
            // what the dispatcher's retry sees.
            ThreadDispatcher.getInstance().retryUntilSuccess(3, 500, 300, () -> this.reportFirstUse());
        }
        autoCheckUpdate = readCustomSetting("auto_check", true);
        entranceOpen = readCustomSetting("entrance_is_open", false);
        syncEntranceStatus(entranceOpen);
        fetchStateTimes = preferences.getInt("times_fetch_magazine_enableState", 0);
        shortcutCreated = readCustomSetting("shortcut_created_once", false);
        launcherClickCount = preferences.getInt("launcher_click_count", 0);
        try {
            int lockScreenDialerEnable = SettingsHelper.getSecureInt(context, "magazine_dialer_enable", 0);
            dialerEnabled = (1 == lockScreenDialerEnable);
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(context));
            useDataNetwork = defaultPreferences.getBoolean("use_data_network", false);
        } catch (Exception e) {
            LogUtils2.info(TAG, "get mLockScreenDialerEnable, " + e.getMessage());
            // If reading the dialer flag or the default preferences throws, useDataNetwork keeps
            // false and the dialer switch is pushed through MagazineGlobalConfig with the overseas
            // flag as its value.
            setLockScreenEnableGlobal(SystemPropertyUtil2.isOverseas(), "init_exception");
        }

        // Mirrors the initial states as 2/1; e.g. auto play on and slide off give auto_play_state
        // 2, slide_state 1 and enable_state 1, since enable_state needs both on.
        syncRalsaLor("magazine_auto_play_state", autoPlayEnabled ? 2 : 1);
        syncRalsaLor("magazine_slide_state", slideEnabled ? 2 : 1);
        syncRalsaLor("magazine_enable_state", autoPlayEnabled && slideEnabled ? 2 : 1);
        initMagazineRotate();

        recommendationEnabled = readCustomSetting("recommendation_enable", false);// 默认下关闭
        userActionRecorded = readCustomSetting("user_action", false);

        // The receiver is registered only while the user is still locked. Each broadcast re-checks
        // the unlock state, so an early broadcast leaves it registered. On unlock it calls the
        // callback if one was set by then and unregisters itself.
        if (!CommonUtil.isUserUnlocked(context)) {
            LogUtils2.info(TAG, "registerBroadcastExported ACTION_USER_UNLOCKED.");
            ComponentUtil.registerBroadcastExported(
                    AppContextHolder.getApplication(),
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (CommonUtil.isUserUnlocked(ServiceSettings.this.context)) {
                                LogUtils2.debug(TAG, "ACTION_USER_UNLOCKED user unlocked: "
                                        + ",mAutoPlayEnabled:" + autoPlayEnabled);
                                if (unlockCallback != null) {
                                    unlockCallback.onUnlocked();
                                }
                                ComponentUtil.unRegisterBroadcast(AppContextHolder.getApplication(), this);
                            }
                        }
                    },
                    new IntentFilter("android.intent.action.USER_UNLOCKED"));
        }
    }

    private void putIntSetting(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private void putBooleanSetting(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The flag is checked again here because this runs later on a retry; it is set before
     * reporting, so a later run does not report first use twice.
     */
    private Boolean reportFirstUse() {
        if (MagazineDataUtil.canReport()) {
            if (!preferences.getBoolean("first_use_reported", false)) {
                preferences.edit().putBoolean("first_use_reported", true).apply();
                ServiceSettingsReporter.reportSwitchChanged("auto_play", autoPlayEnabled, "first_use",
                        getDefaultAutoPlayState(context));
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true only when a report was actually sent, so the caller's retry ends; false leaves
     * it to retry.
     */
    private Boolean reportAutoPlay(boolean state, String caller) {
        if (MagazineDataUtil.canReport()) {
            ServiceSettingsReporter.reportSwitchChanged("auto_play", state, caller, getDefaultAutoPlayState(context));
            return true;
        }
        return false;
    }

    private static Boolean reportDialer(boolean state, String caller) {
        if (MagazineDataUtil.canReport()) {
            // On ROM 14 and later the reported dialer value is the inverse of the stored one, e.g.
            // enable=true is reported as false.
            if (VersionUtils.isRomAtLeast14()) {
                state = !state;
            }
            ServiceSettingsReporter.reportSwitchChanged("dialer", state, caller, true);
            return true;
        }
        return false;
    }

    private Boolean reportMagazine(boolean state, String caller) {
        if (MagazineDataUtil.canReport()) {
            String defaultValue = preferences.getString("magazine_default", "true");
            ServiceSettingsReporter.reportSwitchChanged("magazine", state, caller, "true".equals(defaultValue));
            return true;
        }
        return false;
    }

    private Boolean reportSlide(boolean state, String caller) {
        if (MagazineDataUtil.canReport()) {
            String defaultValue = preferences.getString("magazine_slide_default", "true");
            ServiceSettingsReporter.reportSwitchChanged("slide", state, caller, "true".equals(defaultValue));
            return true;
        }
        return false;
    }

    /**
     * Logs at most once per 2000 ms. Math.abs also lets it log again if the clock moves backwards
     * past that gap.
     */
    private void printRalsaLor() {
        long current = System.currentTimeMillis();
        if (Math.abs(current - printTime) > 2000) {
            LogUtils2.info(TAG, "printRalsaLor,mAutoPlayEnabled:" + autoPlayEnabled
                    + ",getAutoPlayCaller:" + getAutoPlayCaller()
                    + ",getAutoPlayTime:" + getAutoPlayTime()
                    + ",mMagazineSlideEnabled:" + slideEnabled
                    + ",mMagazineEnabled:" + magazineEnabled);
            printTime = current;
        }
    }

    /**
     * Written as 2 for open and 1 for closed, matching the other mirrored switches.
     */
    private void syncEntranceStatus(boolean entranceOpen) {
        SettingsHelper.putSecureInt(context,
                "key_entrance_status_in_global_settins",
                entranceOpen ? 2 : 1);
    }

    /**
     * Posted to a worker thread, so the Global setting may be written after the caller has
     * returned; callers must not read it back immediately.
     */
    private void syncRalsaLor(String key, int state) {
        WorkerThreadManager.post(new Runnable() {
            @Override
            public void run() {
                SettingsHelper.putGlobalInt(context, key, state);
                LogUtils2.debug(TAG, "putRalsaLorToSettings, key=" + key + ", value=" + state);
            }
        });
    }

    private boolean readCustomSetting(String key, boolean def) {
        boolean state = preferences.getBoolean(key, def);
        LogUtils2.debug(TAG, "readCustomSetting, key = " + key + ", value = " + state + ", defValue = " + def);
        return state;
    }

    /**
     * Posts "3" only when auto play is off and the caller is a theme or custom-wallpaper change.
     * It posts "9" only when auto play is on and the caller is deformer recovery; every other case
     * posts nothing.
     */
    private void sendMagazineEvent(String caller) {
        boolean isThemeCustomWallpaperChange = TextUtils.equals("onCustomWallpaperChange", caller)
                || TextUtils.equals("onThemeChanged", caller);
        boolean isCustomActionStateChange = isThemeCustomWallpaperChange;
        if (!(autoPlayEnabled || !isCustomActionStateChange)) {
            DataReporter.postLoopSwitchEvent(0, "3", null);
        } else if (autoPlayEnabled && "onDeformerRecovery".equals(caller)) {
            DataReporter.postLoopSwitchEvent(1, null, "9");
        }
    }

    private void persistFetchTimes() {
        preferences.edit().putInt("times_fetch_magazine_enableState", fetchStateTimes).apply();
    }

    private void setAutoPlayStatus(String autoPlayStatus) {
        this.autoPlayStatus = autoPlayStatus;
    }

    /**
     * Calls getInstance, so it can build the singleton. Example: connected on mobile data with
     * checkDataNetwork true and use_data_network false gives false; the same on a non-mobile
     * connection gives true.
     */
    public static boolean isNetworkUsable(Context c, boolean checkDataNetwork) {
        if (!NetworkUtils2.isNetworkConnected(c)) {
            LogUtils2.info(TAG, " no net");
            return false;
        }
        if (checkDataNetwork) {
            boolean useDataNetwork = getInstance().isUseDataNetwork();
            if (NetworkUtils2.isMobileDataConnected(c) && !useDataNetwork) {
                LogUtils2.info(TAG, "data network cannot connect");
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the stored auto-play value without building the singleton, using the same default rule
     * as the constructor when the key is absent.
     */
    public static boolean isAutoPlayEnabledPersisted() {
        SharedPreferences preferences = StorageContextUtils
                .getStorageContext(AppContextHolder.getApplication())
                .getSharedPreferences("custom_settings", Context.MODE_PRIVATE);
        if (preferences.contains("auto_play_enable")) {
            return preferences.getBoolean("auto_play_enable", true);
        }
        return getDefaultAutoPlayState(AppContextHolder.getApplication());
    }

    /**
     * Precedence: the customized build gives false. Then a "new_user_by_db" marker, if present,
     * decides. Otherwise "new_user_11220" is used, else the database step, else
     * DEVICE_PROVISIONED. A new user gets true unless excluded by series. Anything undecided falls
     * through to the device-family checks, with true as the last default.
     */
    private static boolean getDefaultAutoPlayState(Context context) {
        if (CommonUtil.isBMWCustomed()) {
            LogUtils2.info(TAG, "getDefaultAutoPlayEnableState isBMWCustomed false");
            return false;
        }
        Boolean isNewUser = null;
        if (PreferenceHelper.getInstance(context).contains("new_user_by_db")) {
            isNewUser = PreferenceHelper.getInstance(context).getBoolean(
                    "new_user_by_db", false);
            LogUtils2.info(TAG, "getDefaultAutoPlayEnableState: use marked value "
                    + ",isNewUser:" + isNewUser);
            // A marked new user in one of the listed series, or a non-new user, falls through to
            // the device-family checks below instead of returning.
            if (isNewUser) {
                boolean isDisableAutoSeries = SystemPropertyUtil2.isCurSeriesIn(new String[]{"X", "iQOO", "S"});
                LogUtils2.info(TAG, "getDefaultAutoPlayEnableState: "
                        + ",isDisableAutoSeries:" + isDisableAutoSeries);
                if (!isDisableAutoSeries) {
                    return true;
                }
            }
        } else {
            if (PreferenceHelper.getInstance(context).contains("new_user_11220")) {
                isNewUser = PreferenceHelper.getInstance(context)
                        .getBoolean("new_user_11220", false);
                LogUtils2.info(TAG, "getDefaultAutoPlayEnableState: use marked value "
                        + ",isNewUser 11220:" + isNewUser);
            }
            try {
                // The database step runs only after user unlock. The helper is opened first so
                // isCreating is read after that open. The result is stored so later calls reuse
                // the marker.
                if (isNewUser == null && CommonUtil.isUserUnlocked(context)) {
                    LogUtils2.info(TAG, "getDefaultAutoPlayEnableState: db step start.");
                    DBHelper.getInstance(context).getReadableDatabase(); // 兜底
                    isNewUser = DBHelper.getInstance(context).isCreating();
                    LogUtils2.info(TAG, "getDefaultAutoPlayEnableState: db step mark as new user:"
                            + isNewUser);
                    PreferenceHelper.getInstance(AppContextHolder.getApplication())
                            .putBoolean("new_user_11220", isNewUser);
                }
            } catch (Exception e) {
                LogUtils2.info(TAG, "getDefaultAutoPlayEnableState db step exception.");
            }
            // 数据库步骤未得出结果时，根据 device_provisioned 标记
            if (isNewUser == null) {
                try {
                    int deviceProvisioned = Settings.Global.getInt(context.getContentResolver(),
                            Settings.Global.DEVICE_PROVISIONED);
                    LogUtils2.info(TAG, "getDefaultAutoPlayEnableState: provisioned step start "
                            + ": ,deviceProvisioned:" + deviceProvisioned);
                    // A device not yet provisioned (value 0) counts as a new user; the result is
                    // stored as the same marker so it does not change once setup completes.
                    isNewUser = deviceProvisioned == 0;
                    PreferenceHelper.getInstance(AppContextHolder.getApplication())
                            .putBoolean("new_user_11220", isNewUser);
                    LogUtils2.info(TAG, "getDefaultAutoPlayEnableState: provisioned step mark as new user:"
                            + isNewUser);
                } catch (Exception e) {
                    LogUtils2.error(TAG, "getDefaultAutoPlayEnableState provisioned step exception.");
                }
            }
            if (NumberUtil.isTrue(isNewUser)) {
                boolean isDisableAutoSeries = SystemPropertyUtil2.isSpecialSeries();
                LogUtils2.info(TAG, "getDefaultAutoPlayEnableState: "
                        + ",isDisableAutoSeries:" + isDisableAutoSeries);
                // Unlike the marked branch above, a new user here returns directly and skips the
                // device-family checks.
                return !isDisableAutoSeries;
            }
        }

        if (VersionUtils.isPd2046Family()) {
            LogUtils2.info(TAG, "getDefaultAutoPlayEnableState X60 false");
            return false;
        }
        if (CommonUtil.isFirstRom13Project()) {
            LogUtils2.info(TAG, "getDefaultAutoPlayEnableState isFirstRom13Project false");
            return false;
        }
        LogUtils2.info(TAG, "getDefaultAutoPlayEnableState true");
        return true;
    }

    /**
     * Below ROM 12 the default follows whether the current keyguard theme is the magazine theme;
     * from ROM 12 it is true unless the build is customized.
     */
    private static boolean getDefaultRalsaLor() {
        if (CommonUtil.isBMWCustomed()) {
            LogUtils2.info(TAG, "getDefaultRalsaLor isBMWCustomed false");
            return false;
        }
        if (!VersionUtils.isRomAtLeast12()) {
            boolean isCurrentTheme = KeyguardThemeManager2.isMagazineTheme(AppContextHolder.getApplication());
            LogUtils2.info(TAG, "getDefaultRalsaLor by theme = " + isCurrentTheme);
            return isCurrentTheme;
        }
        LogUtils2.info(TAG, "getDefaultRalsaLor true");
        return true;
    }

    /**
     * Double-checked locking on the volatile instance, so only one constructor run can publish.
     */
    public static ServiceSettings getInstance() {
        if (instance == null) {
            synchronized (ServiceSettings.class) {
                if (instance == null) {
                    instance = new ServiceSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Static counterpart of the constructor's slide lookup, but with getDefaultRalsaLor as the
     * fallback rather than the magazine switch.
     */
    public static boolean isMagazineSlidePersisted() {
        SharedPreferences preferences = StorageContextUtils
                .getStorageContext(AppContextHolder.getApplication())
                .getSharedPreferences("custom_settings", Context.MODE_PRIVATE);
        if (preferences.contains("magazine_slide_enable")) {
            return preferences.getBoolean("magazine_slide_enable", true);
        }
        return getDefaultRalsaLor();
    }

    /**
     * Runs once per install, guarded by "magazine_rotate_init": auto play on writes
     * magazine_rotate 0, off writes 1.
     */
    private void initMagazineRotate() {
        boolean rotateInit = readCustomSetting("magazine_rotate_init", false);
        if (!rotateInit) {
            LogUtils2.info(TAG, "initLockScreenWallpaperThird, mAutoPlayEnabled= "
                    + autoPlayEnabled);
            SettingsHelper.putSecureInt(context, "magazine_rotate",
                    autoPlayEnabled ? 0 : 1);
            putBooleanSetting("magazine_rotate_init", true);
        } else {
            LogUtils2.info(TAG, "initLockScreenWallpaperThird do nothing");
        }
    }

    /**
     * 是否需要显示入口.
     * 新版本系统上：非杂志主题，且滑动锁屏或自动播放开启时才显示入口
     *
     * @return boolean
     */
    public boolean canShowEntrance() {
        // A null osVersion (never set) passes this check; only "7.1" and "6.0" are rejected. From
        // ROM 12 the stored entranceOpen flag is ignored.
        if (!isOsVersionSupported()) {
            return false;
        }
        boolean isCurrentTheme = KeyguardThemeManager2.isMagazineTheme(AppContextHolder.getApplication());
        if (VersionUtils.isRomAtLeast12()) {
            return !isCurrentTheme && isMagazineSlideOrAutoPlayEnabled();
        }
        return entranceOpen;
    }

    /**
     * 锁屏推荐视频开关
     */

    public void setLockScreenTipState(boolean check) {
        // Inverted mapping: check=true stores 0, false stores 1.
        MagazineSettingsManager.getInstance(context).setMagazineRecommendVideoState(!check ? 1 : 0);
    }

    public boolean isForceShowDialer() {
        boolean show = false;
        try {
            // Any exception, including a missing setting provider, yields false.
            show = (1 == Settings.Global.getInt(context.getContentResolver(),
                    "magazine_dialer_force_show", 0));
        } catch (Exception e) {
            LogUtils2.error(TAG, "isForceShowDialer " + e);
        }
        return show;
    }

    public boolean isDialerEnabled() {
        return dialerEnabled;
    }

    public boolean isMagazineEnabled() {
        LogUtils2.debug(TAG, "isMagazineEnabled == " + magazineEnabled);
        return magazineEnabled;
    }

    public boolean isMagazineSlideEnabled() {
        LogUtils2.debug(TAG, "isMagazineSlideEnabled,enable = " + slideEnabled);
        return slideEnabled;
    }

    public boolean isMagazineSlideOrAutoPlayEnabled() {
        boolean isAutoPlay = autoPlayEnabled;
        boolean slide = slideEnabled;
        boolean enable = isAutoPlay || slide;
        LogUtils2.debug(TAG, "isMagazineSlideOrAutoPlayEnable: "
                + ",autoPlayEnable:" + isAutoPlay
                + ",slideEnable:" + slide);
        return enable;
    }

    public boolean isNetPermissionGranted() {
        return NetworkPermissionChecker.hasPermission();
    }

    public boolean isCustomLockScreenSet() {
        MagazineSettingsManager settingsManager = MagazineSettingsManager.getInstance(context);
        return settingsManager.isRecommendVideo();
    }

    public boolean isRecommendationEnabled() {
        // 开启后，是否推荐锁屏视频的默认是开启的
        // 如果是用户操作过的，以用户操作为准
        boolean enable = userActionRecorded ? recommendationEnabled : true;
        LogUtils2.debug(TAG, "isRecommendationEnable enable:" + enable + ",mIsUserAction:" + userActionRecorded);
        return enable;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public boolean isShortcutCreated() {
        return shortcutCreated;
    }

    /**
     * Despite the name, this forwards to MagazineGlobalConfig.setAutoPlayEnabled and does not
     * touch local fields.
     */
    public void setMagazineLockScreenGlobal(boolean enable, String caller) {
        MagazineGlobalConfig.setAutoPlayEnabled(StorageContextUtils.getStorageContext(context), enable, caller);
    }

    /**
     * Returns true only when the value changed. The caller and a millisecond timestamp string are
     * stored with it and later shown by printRalsaLor. Turning auto play on while the magazine
     * switch is off also enables the magazine through MagazineGlobalConfig, tagged "auto_play"
     * unless the caller was "custom_magazine_ctrl".
     */
    public boolean setAutoPlayStateGlobal(boolean autoPlayEnable, String caller) {
        LogUtils2.info(TAG, "setAutoPlayStateGlobal,enable:" + autoPlayEnable
                + ",mAutoPlayEnabled:" + autoPlayEnabled + ",caller:" + caller);
        if (autoPlayEnabled != autoPlayEnable) {
            autoPlayEnabled = autoPlayEnable;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("auto_play_enable", autoPlayEnable);
            editor.putString("auto_play_enable_caller", caller);
            editor.putString("auto_play_time", String.valueOf(System.currentTimeMillis()));
            editor.apply();

            syncRalsaLor("magazine_auto_play_state", autoPlayEnabled ? 2 : 1);
            // Clears the derived-default marker set by the constructor, since the value is now an
            // explicit choice.
            setAutoPlayStatus("");

            sendMagazineEvent(caller);
            if (autoPlayEnabled && !magazineEnabled) {
                setAutoPlayLockState(true, !"custom_magazine_ctrl".equals(caller)
                        ? "auto_play" : "custom_magazine_ctrl");
            }
            ThreadDispatcher.getInstance().retryUntilSuccess(3, 0, 500,
                    () -> this.reportAutoPlay(autoPlayEnable, caller));
            return true;
        }
        return false;
    }

    public void setBooleanSetting(String key, boolean value) {
        putBooleanSetting(key, value);
    }

    /**
     * The preference and the Secure mirror are written only on change; the field is assigned
     * either way.
     */
    public void setEntranceOpen(boolean entranceOpen) {
        if (this.entranceOpen != entranceOpen) {
            putBooleanSetting("entrance_is_open", entranceOpen);
            syncEntranceStatus(entranceOpen);
        }
        this.entranceOpen = entranceOpen;
    }

    public void markKeyguardTipsShown() {
        putBooleanSetting("keyguard_collocted_tips", true);
    }

    /**
     * Only the in-memory flag changes; nothing is persisted, so it returns to true on the next
     * process start.
     */
    public void setVideoUpdateEnabled(boolean enable) {
        boolean needUpdate = !(enable == videoUpdateEnabled);
        if (needUpdate) {
            videoUpdateEnabled = enable;
            LogUtils2.verbose(TAG, "Update flag for update video enable == " + enable);
        } else {
            LogUtils2.verbose(TAG, "Update flag not changed == " + enable);
        }
    }

    public void setDataReady(boolean ready) {
        dataReady = ready;
    }

    /**
     * Persists only when the count differs; the field is updated unconditionally.
     */
    public void setLauncherClickCount(int count) {
        if (launcherClickCount != count) {
            putIntSetting("launcher_click_count", count);
        }
        launcherClickCount = count;
    }

    /**
     * Despite the name, this forwards to MagazineGlobalConfig.setDialerEnabled.
     */
    public void setLockScreenEnableGlobal(boolean enable, String caller) {
        MagazineGlobalConfig.setDialerEnabled(context, enable, caller);
    }

    public void setDialerEnabledGlobal(boolean enable, String caller) {
        LogUtils2.info(TAG, "setLockScreenDialerEnableGlobal,enable:" + enable
                + ",mLockScreenDialerEnable:" + dialerEnabled
                + ",caller:" + caller);
        // The Secure value uses 1/0 (not 2/1), matching what the constructor reads back into
        // dialerEnabled.
        if (dialerEnabled != enable) {
            SettingsHelper.putSecureInt(context, "magazine_dialer_enable", enable ? 1 : 0);
            ThreadDispatcher.getInstance().retryUntilSuccess(3, 0, 500,
                    () -> ServiceSettings.reportDialer(enable, caller));
        }
        dialerEnabled = enable;
    }

    public void setUseDataNetwork(boolean use) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(context));
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean("use_data_network", use);
        // commit is synchronous, so isUseDataNetwork, which re-reads this key, sees the new value
        // right after the call.
        editor.commit();
    }

    public void setAutoPlayLockState(boolean enable, String caller) {
        MagazineGlobalConfig.setMagazineEnabled(context, enable, caller);
    }

    public String getAutoPlayCaller() {
        return preferences.getString("auto_play_enable_caller", "");
    }

    /**
     * On change it persists the flag and a timestamp (surfaced as magazine_enable_time), then
     * writes is_enable to the provider. It updates when a row exists, inserts when the query
     * returns an empty cursor, and skips both on a null cursor. Provider failures are logged and
     * the method still returns true.
     */
    public boolean setMagazineEnabledGlobal(boolean enable, String caller) {
        LogUtils2.info(TAG, "setMagazineEnableGlobal,enable:" + enable + ",mMagazineEnabled:" + magazineEnabled + ",caller:" + caller);
        if (magazineEnabled != enable) {
            magazineEnabled = enable;
            LogUtils2.debug(TAG, "Mark magazine enable: " + enable);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("key_magazine_is_enable", enable);
            editor.putLong("key_time_magazine_enable", System.currentTimeMillis());
            editor.apply();

            ContentValues values = new ContentValues();
            values.put("is_enable", magazineEnabled ? 1 : 0);
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(MagazineContentProvider.settingUri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        context.getContentResolver().update(MagazineContentProvider.settingUri, values, null, null);
                    } else {
                        context.getContentResolver().insert(MagazineContentProvider.settingUri, values);
                    }
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "setMagazineEnable " + e);
            } finally {
                IoUtils.closeCursor(cursor);
            }
            // Restarts the count kept by buildStateBundle whenever the magazine switch flips.
            fetchStateTimes = 0;
            persistFetchTimes();

            // Here enable_state follows the magazine switch alone, while the constructor derives
            // it from auto play and slide.
            syncRalsaLor("magazine_enable_state", magazineEnabled ? 2 : 1);
            ThreadDispatcher.getInstance().retryUntilSuccess(3, 0, 500,
                    () -> this.reportMagazine(enable, caller));
            return true;
        }
        return false;
    }

    public void setMagazineSlideEntranceEnabled(boolean enable) {
        LogUtils2.info(TAG, "setMagazineSlideEntranceEnabled, " + enable);
        // Only disabling has an effect, switching the keyguard to another theme; enabling only
        // logs.
        if (!enable) {
            KeyguardThemeManager2.switchToWindTheme(context);
        }
    }

    public String getAutoPlayTime() {
        return preferences.getString("auto_play_time", "");
    }

    public void setMagazineLockScreenEntrance(boolean enable, String caller) {
        MagazineGlobalConfig.setSlideEnabled(StorageContextUtils.getStorageContext(context), enable, caller);
    }

    public boolean readSettingBoolean(String key, boolean def) {
        return readCustomSetting(key, def);
    }

    /**
     * Returns true only on change; the stored value, the Global mirror and the queued report all
     * follow the new value.
     */
    public boolean setMagazineSlideEnabledGlobal(boolean enable, String caller) {
        LogUtils2.info(TAG, "setMagazineSlideStateGlobal,enable:" + enable + ",caller:"
                + caller + ",mMagazineSlideEnabled:" + slideEnabled);
        if ((slideEnabled != enable)) {
            slideEnabled = enable;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("magazine_slide_enable", enable);
            editor.apply();

            syncRalsaLor("magazine_slide_state", slideEnabled ? 2 : 1);
            ThreadDispatcher.getInstance().retryUntilSuccess(3, 0, 500,
                    () -> this.reportSlide(enable, caller));
            return true;
        }
        return false;
    }

    public void setCallerName(String name) {
        callerName = name;
    }

    public String getAutoPlayStatus() {
        return autoPlayStatus;
    }

    public void setUnlockCallback(UnLockedCallback callback) {
        unlockCallback = callback;
    }

    /**
     * Marks the choice as a user action, so isRecommendationEnabled stops returning its default
     * true from now on.
     */
    public void setRecommendationState(boolean enable) {
        LogUtils2.info(TAG, "setRecommendationState:" + enable + ",mRecommendationEnable:" + recommendationEnabled);
        userActionRecorded = true;
        recommendationEnabled = enable;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("recommendation_enable", enable);
        editor.putBoolean("user_action", true);
        editor.apply();
    }

    public boolean isVideoUpdateEnabled() {
        LogUtils2.verbose(TAG, "hasSubscribedVideoTypes == " + videoUpdateEnabled);
        return videoUpdateEnabled;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Writes 1 when rotation is enabled, while initMagazineRotate writes 0 when auto play is on;
     * the two use their own mappings.
     */
    public void setMagazineRotate(boolean rotateEnable) {
        SettingsHelper.putSecureInt(context, "magazine_rotate", rotateEnable ? 1 : 0);
    }

    /**
     * Null until setOsVersion is called, which isOsVersionSupported treats as supported.
     */
    private volatile String osVersion;

    public int getLauncherClickCount() {
        return launcherClickCount;
    }

    /**
     * Same pattern as the launcher count: persist on change, always update the field.
     */
    public void setShortcutCreated(boolean isShortcutCreated) {
        if (shortcutCreated != isShortcutCreated) {
            putBooleanSetting("shortcut_created_once", isShortcutCreated);
        }
        this.shortcutCreated = isShortcutCreated;
    }

    /**
     * Side effect: each call while both slide and auto play are off bumps and persists
     * fetchStateTimes, e.g. 2 becomes 3, and the bumped value goes into the bundle.
     * magazine_enable_time is -1 if the magazine switch never changed.
     */
    public Bundle buildStateBundle() {
        if (!isMagazineSlideOrAutoPlayEnabled()) {
            ++fetchStateTimes;
            persistFetchTimes();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_magazine_slide_open", preferences.getBoolean("magazine_slide_enable", true));
        bundle.putLong("magazine_enable_time", preferences.getLong("key_time_magazine_enable", -1L));
        bundle.putInt("timesOfFetchState", fetchStateTimes);
        bundle.putBoolean("has_net_permission", NetworkPermissionChecker.hasPermission());
        bundle.putBoolean("magazine_lock_screen_entrance_enabled",
                preferences.getBoolean("magazine_lock_screen_entrance_enabled", true));
        bundle.putBoolean("update_enable", isUpdateEnabled());
        bundle.putBoolean("magazine_enable", isMagazineSlideOrAutoPlayEnabled());
        bundle.putBoolean("is_magazine_slide_open", isMagazineSlideEnabled());
        bundle.putBoolean("allowDataNetUpdate", isUseDataNetwork());
        return bundle;
    }

    public void setUpdateEnabled(boolean enabled) {
        boolean needUpdate = !(enabled == updateEnabled);
        if (needUpdate) {
            updateEnabled = enabled;
            putBooleanSetting("update_enable", updateEnabled);
            LogUtils2.verbose(TAG, "Update flag for update enable == " + enabled);
        } else {
            LogUtils2.verbose(TAG, "Update flag not changed == " + enabled);
        }
    }

    public void setUserChecking(boolean userChecking) {
        this.userChecking = userChecking;
    }

    public boolean isKeyguardTipsShown() {
        return readCustomSetting("keyguard_collocted_tips", false);
    }

    public boolean shouldAutoCheckUpdate() {
        LogUtils2.verbose(TAG, "shouldAutoCheckUpdate == " + autoCheckUpdate);
        return this.autoCheckUpdate;
    }

    /**
     * @param allowAutoPlayOff autoplay开关关闭也允许自动更新
     * @param isVideoModule    是否是锁屏视频模块
     * @return 返回当前情况下是否可以进行自动更新检查
     */
    public boolean shouldCheckUpdateNow(boolean allowAutoPlayOff, boolean isVideoModule) {
        // The video branch reads the video update flag directly, while the other reads the
        // general updateEnabled flag through the logging getter.
        if (isVideoModule && !videoUpdateEnabled) { // 锁屏视频开关
            LogUtils2.verbose(TAG, "ignored auto checking, as no video type is selected");
            return false;
        }
        if (!isVideoModule && !isUpdateEnabled()) { // 总开关
            LogUtils2.verbose(TAG, "ignored auto checking, as no type is selected");
            return false;
        }
        if (!shouldAutoCheckUpdate()) { // 自动检查更新开关
            LogUtils2.verbose(TAG, "ignored auto checking, as Auto Update Switch is off");
            return false;
        }
        if (!NetworkUtils2.isNetworkConnected(context)) {
            LogUtils2.verbose(TAG, "Stop auto checking, as no network");
            return false;
        }
        if (userChecking) {
            LogUtils2.verbose(TAG, "Stop auto checking, as user is checking by himself");
            return false;
        }
        if (!isMagazineSlideOrAutoPlayEnabled()) {
            LogUtils2.debug(TAG, "Stop auto checking, as magazine switch or auto play is not enabled");
            return false;
        }
        if (!isAutoPlayEnabled()) {
            if (allowAutoPlayOff) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Each call may also emit the throttled state log.
     */
    public boolean isAutoPlayEnabled() {
        boolean enable = autoPlayEnabled;
        LogUtils2.debug(TAG, "isAutoPlayEnabled,enable = " + enable);
        printRalsaLor();
        return enable;
    }

    public boolean isOsVersionSupported() {
        return !"7.1".equals(osVersion) && !"6.0".equals(osVersion);
    }

    /**
     * Re-reads the default preferences on every call and refreshes the cached field, so changes
     * made through setUseDataNetwork are seen.
     */
    public boolean isUseDataNetwork() {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(context));
        useDataNetwork = defaultPreferences.getBoolean("use_data_network", false);
        return useDataNetwork;
    }

    /**
     * 是否允许自动更新.
     */
    public boolean isUpdateEnabled() {
        LogUtils2.verbose(TAG, "Update enable == " + updateEnabled);
        return updateEnabled;
    }

    public boolean isAutoPlayPrefAbsent() {
        // True when the auto-play key has never been written, i.e. the value still comes from
        // getDefaultAutoPlayState.
        return preferences != null && !preferences.contains("auto_play_enable");
    }

    // 兼容老版本系统
    public void syncMagazineForOldOs() {
        // Pushes the current magazine switch through the auto-play path of MagazineGlobalConfig
        // under a fixed caller tag.
        setMagazineLockScreenGlobal(magazineEnabled, "for_old_os_11_user");
    }

}
