/*
 * Default ad gate: ads are disabled exactly when NetUtils reports that the given context has no
 * network connection.
 */
package com.vivo.adsdk.common.imp;

import android.content.Context;

import com.vivo.adsdk.common.absInterfaces.AbsShowAdInterface;
import com.vivo.ic.NetUtils;

/**
 * 默认：没有网络时不请求广告（调用方按 "network error" 上报）。
 */
public class DefaultShowAdInterface extends AbsShowAdInterface {
    @Override
    public boolean shouldDisableAd(Context context) {
        return NetUtils.isConnectNull(context);
    }
}
