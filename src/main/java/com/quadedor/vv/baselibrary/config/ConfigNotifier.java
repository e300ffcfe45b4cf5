package com.quadedor.vv.baselibrary.config;

/**
 * Forwards each notification to the listener's callback of the same name.
 */
public abstract class ConfigNotifier {
    public static ConfigListener listener;

    public static void notifyConfigChanged() {
        // Reads the field once so a concurrent reset to null cannot hit between check and call.
        ConfigListener l = listener;
        if (l == null) {
            return;
        }
        l.onConfigChanged();
    }

    public static void notifyConfigLoaded() {
        ConfigListener l = listener;
        if (l == null) {
            return;
        }
        l.onConfigLoaded();
    }
}
