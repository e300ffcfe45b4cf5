package com.vivo.upgradelibrary.common.interfaces;

/**
 * How the upgrade dialog follows night mode: the ROM's per-view custom night mode, or the system's
 * automatic colour reversal.
 */
public enum NightMode {
    CUSTOM_NIGHT_MODE,
    SYSTEM_AUTO_REVERSE_NIGHT_MODE
}
