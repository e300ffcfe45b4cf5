package com.vivo.vcodeimpl.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StatFs;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds each analytics module's config (ModuleConfig), made on first use with the defaults, and
 * the times the server reports for a module (ptime, ctime, the config's update time) with when
 * they were last checked, kept in the tracker's preferences.
 */
public class ConfigManager {
    private static final String PREFS_NAME = "vcode_config_times";
    /** Below this many free bytes in the data folder, no more events are stored. */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;
    private final Map<String, ModuleConfig> configs = new ConcurrentHashMap<>();

    private ConfigManager() {
    }

    private static class Holder {
        static final ConfigManager INSTANCE = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    /** The module's config; null for an empty module id. */
    public ModuleConfig getModuleConfig(String moduleId) {
        if (moduleId == null || moduleId.isEmpty()) {
            return null;
        }
        ModuleConfig config = configs.get(moduleId);
        if (config == null) {
            config = new ModuleConfig(moduleId);
            ModuleConfig old = configs.putIfAbsent(moduleId, config);
            if (old != null) {
                config = old;
            }
        }
        return config;
    }

    /** The event's settings in its module's config, or null. */
    public ModuleConfig.EventConfig getEventConfig(String moduleId, String eventId) {
        ModuleConfig config = getModuleConfig(moduleId);
        return config == null ? null : config.getEventConfig(eventId);
    }

    public ModuleConfig.EventConfig findEventConfig(String moduleId, String eventId) {
        return getEventConfig(moduleId, eventId);
    }

    /**
     * Takes the module's version from its info into its config and records the update; with force,
     * even when the config is already newer than the last update the server reported.
     */
    public void updateModuleConfig(ModuleInfo moduleInfo, boolean force) {
        if (moduleInfo == null) {
            return;
        }
        String moduleId = moduleInfo.getModuleId();
        ModuleConfig config = getModuleConfig(moduleId);
        if (config == null) {
            return;
        }
        if (moduleInfo.getVersionName() != null) {
            config.reportConfig.version = moduleInfo.getVersionName();
        }
        long now = System.currentTimeMillis();
        if (force || now > getConfigUpdateTime(moduleId)) {
            prefs().edit().putLong("cfgUpTime_" + moduleId, now).apply();
        }
    }

    public long getConfigUpdateTime(String moduleId) {
        return prefs().getLong("cfgUpTime_" + moduleId, 0L);
    }

    public long getCfgUpTime(String moduleId) {
        return getConfigUpdateTime(moduleId);
    }

    public long getPtime(String moduleId) {
        return prefs().getLong("pTime_" + moduleId, 0L);
    }

    public void setPtime(String moduleId, long ptime) {
        prefs().edit().putLong("pTime_" + moduleId, ptime).apply();
    }

    public long getPtimeCheckTime(String moduleId) {
        return prefs().getLong("pTimeCheck_" + moduleId, 0L);
    }

    public void markPtimeChecked(String moduleId) {
        prefs().edit().putLong("pTimeCheck_" + moduleId, System.currentTimeMillis()).apply();
    }

    public long getCtime(String moduleId) {
        return prefs().getLong("cTime_" + moduleId, 0L);
    }

    public void setCtime(String moduleId, long ctime) {
        prefs().edit().putLong("cTime_" + moduleId, ctime).apply();
    }

    public long getCtimeCheckTime(String moduleId) {
        return prefs().getLong("cTimeCheck_" + moduleId, 0L);
    }

    public void markCtimeChecked(String moduleId) {
        prefs().edit().putLong("cTimeCheck_" + moduleId, System.currentTimeMillis()).apply();
    }

    /** Whether the app's data folder has room for more events. */
    public boolean hasEnoughSpace() {
        try {
            StatFs statFs = new StatFs(context().getFilesDir().getAbsolutePath());
            return statFs.getAvailableBytes() > MIN_FREE_BYTES;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isSdcardSpaceEnough() {
        return hasEnoughSpace();
    }

    private static Context context() {
        return TrackerConfigImpl.getInstance().getContext();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
