/*
 * Creates three settings wrappers once, when the class is first loaded, and shares them across the
 * process. Each wraps a different settings store; the first two are exposed through getters and
 * settingGlobalObserver only as a public field. SettingGlobalListener is a callback type that
 * receives a String name.
 */
package com.vivo.base_library.utils;

import app.prefs.ContentProviderSPWrapper;
import prefs.DefaultSettingsStore;
import app.prefs.GlobalSettingsStore;
import app.prefs.LocalProcessSPWrapper;
import app.prefs.ProviderSettingsStore;
import app.prefs.SystemProcessSPWrapper;

public abstract class SettingGlobalHolder {
    public static final SystemProcessSPWrapper globalSettingsManager = new SystemProcessSPWrapper(new GlobalSettingsStore());
    public static final LocalProcessSPWrapper systemSettingsManager = new LocalProcessSPWrapper(new ProviderSettingsStore());
    public static final ContentProviderSPWrapper settingGlobalObserver = new ContentProviderSPWrapper(new DefaultSettingsStore());

    public static SystemProcessSPWrapper getGlobalSettingsManager() {
        return globalSettingsManager;
    }

    public static LocalProcessSPWrapper getSystemSettingsManager() {
        return systemSettingsManager;
    }

    public interface SettingGlobalListener {
        void onSettingGlobalChange(String name);
    }
}
