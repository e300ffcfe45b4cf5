package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

/**
 * The answer to a page's JavaScript alert, confirm or before-unload dialog.
 */
@Keep
public interface IJsResult {
    @ReflectCall(minVersion = 0)
    void cancel();

    @ReflectCall(minVersion = 0)
    void confirm();

    @ReflectCall(minVersion = 0)
    boolean getResult();
}
