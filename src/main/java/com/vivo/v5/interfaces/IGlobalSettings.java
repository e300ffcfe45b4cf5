package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * The kernel's global settings, handed out by GlobalSettings.
 */
@Keep
public interface IGlobalSettings {
}
