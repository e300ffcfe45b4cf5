/*
 * Debug switches for system effects, gated by one master flag read once at class load from
 * persist.debug.systemeffect.enable. While it is false, debug text is off and the four drawing
 * switches report true; while it is true, each switch reads its own property on every call.
 */
package util;

import android.os.SystemProperties;

public abstract class SystemEffectSwitches {

    /**
     * Stays false if reading the property throws; protected so a subclass can change it.
     */
    protected static boolean enabled;

    static {
        try {
            enabled = SystemProperties.getBoolean("persist.debug.systemeffect.enable", false);
        } catch (Exception ignored) {
        }
    }

    static public boolean isEnabled() {
        return enabled;
    }

    static public boolean isDebugTextEnabled() {
        return enabled
                && SystemProperties.getBoolean("persist.debug.systemeffect.debugtext", false);
    }

    static public boolean isBlurNodeEnabled() {
        return !enabled
                || SystemProperties.getBoolean("persist.debug.systemeffect.blurnode", true);
    }

    static public boolean isDrawPathEnabled() {
        return !enabled
                || SystemProperties.getBoolean("persist.debug.systemeffect.drawpath", true);
    }

    static public boolean isDrawRectEnabled() {
        return !enabled
                || SystemProperties.getBoolean("persist.debug.systemeffect.drawrect", true);
    }

    static public boolean isDrawRoundRectEnabled() {
        return !enabled
                || SystemProperties.getBoolean("persist.debug.systemeffect.drawroundrect", true);
    }
}
