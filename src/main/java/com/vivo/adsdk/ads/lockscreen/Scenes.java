/*
 * Integer codes for the lock-screen scene in which an ad is shown, from 0 for unknown up to 4 for
 * showing after a tap on the unlock control.
 */
package com.vivo.adsdk.ads.lockscreen;

public class Scenes {

    /**
     * 未知
     */
    public static final int NONE = 0;
    /**
     * 滑动解锁
     */
    public static final int SLIDING_SCREEN = 1;
    /**
     * 点亮屏幕不滑动展示
     */
    public static final int BRIGHT_SCREEN = 2;
    /**
     * 点亮屏幕滑动解锁解锁后展示
     */
    public static final int BRIGHT_TO_SLIDING = 3;
    /**
     * 点击解锁控件解锁后展示
     */
    public static final int BRIGHT_CLICK_BTN = 4;

}
