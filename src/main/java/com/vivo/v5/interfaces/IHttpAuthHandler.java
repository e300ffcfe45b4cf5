package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

/**
 * Takes the app's answer to a page's HTTP authentication request.
 */
@Keep
public interface IHttpAuthHandler {
    @ReflectCall(minVersion = 0)
    boolean useHttpAuthUsernamePassword();

    @ReflectCall(minVersion = 0)
    void cancel();

    @ReflectCall(minVersion = 0)
    void proceed(String username, String password);
}
