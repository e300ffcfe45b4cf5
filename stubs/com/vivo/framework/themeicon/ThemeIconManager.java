package com.vivo.framework.themeicon;

/*
 * Stand-in for the phone maker's theme icon service (icon fillet level and system colour wheel).
 * This machine runs no maker ROM and has no theme: the level is unknown (-1), there is no colour
 * wheel and the system colour mode is off.
 */
public class ThemeIconManager {
    private static final ThemeIconManager INSTANCE = new ThemeIconManager();

    public static ThemeIconManager getInstance() {
        return INSTANCE;
    }

    public int getSystemFilletLevel() {
        return -1;
    }

    public int[] getSystemColorWheelIntArray() {
        return null;
    }

    public boolean isEnableSystemColorMode() {
        return false;
    }
}
