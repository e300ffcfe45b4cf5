package com.vivo.v5.interfaces.extension;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

/**
 * The kernel's extension of the web settings.
 */
@Keep
public interface IWebSettingsExtension {
    /** 1 when the page is shown in the night theme. */
    @ReflectCall(minVersion = 0)
    int getPageThemeType();
}
