package com.quadedor.vv.baselibrary.config;

/**
 * Method names are crossed: notifyConfigChanged calls onConfigLoaded and notifyConfigLoaded calls
 * onConfigChanged.
 */
public abstract class ConfigNotifier {
    public static ConfigListener listener;

    public static void notifyConfigChanged() {
        // Reads the field once so a concurrent reset to null cannot hit between check and call.
        ConfigListener l = listener;
        if (l == null) {
            return;
        }
        l.onConfigLoaded();
    }

    public static void notifyConfigLoaded() {
        ConfigListener l = listener;
        if (l == null) {
            return;
        }
        l.onConfigChanged();
    }
}
