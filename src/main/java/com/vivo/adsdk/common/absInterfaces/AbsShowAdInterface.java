/*
 * Subclasses decide from the given Context whether ads stay off for a request.
 */
package com.vivo.adsdk.common.absInterfaces;

import android.content.Context;

/**
 * 广告请求前判断是否不展示广告。
 */
public abstract class AbsShowAdInterface {
    public abstract boolean shouldDisableAd(Context context);
}
