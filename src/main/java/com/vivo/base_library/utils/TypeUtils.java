package com.vivo.base_library.utils;

/**
 * The wallpaper update scenes that the preview page starts by itself (InstantUpdateController's
 * update reasons, beyond the service's own scenes 0 to 10): 14 when the user slides left past the
 * last wallpaper, 15 when a feedback leaves 5 wallpapers or fewer. The service saves both as it
 * saves its limited scenes.
 */
public final class TypeUtils {
    public static final int SCENE_LEFT_SLIDE = 14;
    public static final int SCENE_FEEDBACK = 15;

    private TypeUtils() {
    }

    public static boolean isKnownType(int type) {
        return type == SCENE_LEFT_SLIDE || type == SCENE_FEEDBACK;
    }

    /**
     * The feedback update runs in the background of another action, so it gets no success toast
     * of its own.
     */
    public static boolean isPrimaryType(int type) {
        return type == SCENE_FEEDBACK;
    }
}
