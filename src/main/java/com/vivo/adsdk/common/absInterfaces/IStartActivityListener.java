/*
 * Single-method callback that returns nothing, so any change must be made on the passed Intent
 * itself.
 */
package com.vivo.adsdk.common.absInterfaces;

import android.content.Intent;

/**
 * 打开广告落地页或deeplink前，让媒体处理将要启动的Intent。
 */
public interface IStartActivityListener {
    void onProcessIntent(Intent intent);
}
