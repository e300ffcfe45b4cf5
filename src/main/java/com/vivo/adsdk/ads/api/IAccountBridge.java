/*
 * Read-only account queries plus one action, gotoLogin, which takes the launching activity and a
 * callback function string.
 */
package com.vivo.adsdk.ads.api;

import android.app.Activity;

/**
 * 媒体提供的账号能力，供落地页的 JS 读取登录状态与账号信息、拉起登录。
 */
public interface IAccountBridge {
    String getOpenId();

    String getToken();

    String getUserName();

    void gotoLogin(Activity activity, String callbackFunction);

    boolean isAccountExpired();

    boolean isLogin();
}
