package com.quadedor.vv.baselibrary.utils;

/**
 * Holds whether the app is in the background while a comment popup (and the scrim drawn behind it)
 * is showing; the app lifecycle task sets it on each switch.
 */
public final class ScrimDrawableFactory {

    public static volatile boolean appInBackground = false;

    private ScrimDrawableFactory() {
    }

    public static void setAppInBackground(boolean inBackground) {
        appInBackground = inBackground;
    }
}
