/*
 * Defines only constants: string names for storing and reading values, and two integer
 * start-source values. Code that writes a value and code that reads it must use the same constant
 * for the lookup to match.
 */
package com.vivo.magazine.classloader.util;

public class WebLauncherKey {
    public static final String KEY_START_FROM = "start_from";
    public static final String KEY_WEB_BEAN = "web_bean";
    public static final String KEY_WEB_POSITION = "web_position";
    public static final String KEY_WEB_CALLBACK = "web_callback";
    public static final String KEY_DISMISS_HELPER = "dismiss_controller";
    public static final String KEY_BEFORE_UNLOCK = "beforeUnlock";
    public static final String KEY_APP_DOWN_H5 = "app_down_h5";
    public static final String KEY_AD_INFO = "ad_info";
    public static final String KEY_AD_TOKEN = "ad_token";
    public static final String KEY_AD_POSITIONID = "ad_positionId";
    public static final String KEY_AD_MATERIALID = "ad_materialId";
    public static final String KEY_AD_OWN_WALLPAPER = "own_wal";

    /**
     * The distinct values 1 and 2 let a reader tell the two start sources apart.
     */
    public static final int KEY_START_FROM_LOCK_SCREEN = 1;
    public static final int KEY_START_FROM_LOCK_OTHER = 2;
}
