/*
 * Read-only settings that SettingsManager exposes and its delegates supply.
 */
package com.vivo.preview_module.pager.view;

public interface SettingsSource {
    boolean isRecommendEnabled();

    boolean isLockscreenSupported();

    int getSettingsVersion();

    boolean isMagazineEnabled();
}
