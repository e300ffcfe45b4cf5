/*
 * Gives callers one SettingsSource that forwards every read to a delegate chosen when the
 * singleton is built. The delegate is LocalSettings in the preview process and RemoteSettings
 * elsewhere.
 */
package com.vivo.preview_module.pager.view;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.CommonUtil2;

public class SettingsManager implements SettingsSource {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SettingsManager instance;
    private SettingsSource delegate;

    /**
     * The process check runs once per instance, so the delegate never changes until reset().
     */
    private SettingsManager() {
        if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
            delegate = new LocalSettings();
        } else {
            delegate = new RemoteSettings();
        }
    }

    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isRecommendEnabled() {
        return delegate.isRecommendEnabled();
    }

    @Override
    public boolean isLockscreenSupported() {
        return delegate.isLockscreenSupported();
    }

    @Override
    public int getSettingsVersion() {
        return delegate.getSettingsVersion();
    }

    @Override
    public boolean isMagazineEnabled() {
        return delegate.isMagazineEnabled();
    }

    /**
     * Drops the singleton. The next getInstance() builds a new one and checks the process again,
     * while callers holding the old instance keep its delegate.
     */
    public void reset() {
        synchronized (SettingsManager.class) {
            instance = null;
        }
    }

    public static abstract class Thresholds {
        public static final int[] levels = {20, 40};
    }
}
