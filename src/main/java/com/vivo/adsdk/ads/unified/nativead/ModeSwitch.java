/*
 * Callbacks that a view implements; each one takes the new on or off state.
 */
package com.vivo.adsdk.ads.unified.nativead;

/**
 * 广告视图随媒体切换深色模式与无图模式。
 */
public interface ModeSwitch {
    void changeDarkMode(boolean isDarkMode);

    void changeNoImageMode(boolean isNoImageMode);
}
