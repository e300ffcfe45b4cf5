package com.quadedor.vv;

/**
 * What the host app sets for the module's look and gestures, and the module's shared gesture
 * state. A zero colour or resource means the host set none and the module's own is used.
 */
public final class HostConfig {

    private static final HostConfig INSTANCE = new HostConfig();

    public int themeColor;
    public int retryBgResId;
    public int cursorDrawableRes;
    public boolean enabled;
    public boolean longPressEnabled = true;
    public boolean gestureSwiping;
    public boolean seekBarTouching;
    public boolean seekDragging;

    private HostConfig() {
    }

    public static HostConfig getInstance() {
        return INSTANCE;
    }
}
