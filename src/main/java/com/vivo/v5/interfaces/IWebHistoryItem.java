package com.vivo.v5.interfaces;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

/**
 * One entry of a web view's history, as the kernel or the system wrapper hands it across.
 */
@Keep
public interface IWebHistoryItem {
    @ReflectCall(minVersion = 0)
    int getId();

    @ReflectCall(minVersion = 0)
    String getUrl();

    @ReflectCall(minVersion = 0)
    String getOriginalUrl();

    @ReflectCall(minVersion = 0)
    String getTitle();

    @ReflectCall(minVersion = 0)
    Bitmap getFavicon();
}
