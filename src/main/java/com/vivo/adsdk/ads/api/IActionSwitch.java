/*
 * One boolean query; true means the media has the switch open.
 */
package com.vivo.adsdk.ads.api;

/**
 * 媒体给出的开关：落地页内跳转拦截等动作是否打开。
 */
public interface IActionSwitch {
    boolean isSwitchOpen();
}
