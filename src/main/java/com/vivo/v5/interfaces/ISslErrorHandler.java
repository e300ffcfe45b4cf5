package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

/**
 * Takes the app's answer to an SSL error of a page load.
 */
@Keep
public interface ISslErrorHandler {
    @ReflectCall(minVersion = 0)
    void proceed();

    @ReflectCall(minVersion = 0)
    void cancel();
}
