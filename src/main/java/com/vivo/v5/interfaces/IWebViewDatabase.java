/*
 * Declares three has/clear pairs over stored data: saved username and password entries, HTTP
 * authentication credentials and form data, so a caller can test for each kind before clearing it.
 */
package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

@Keep
public interface IWebViewDatabase {

    @ReflectCall(minVersion = 0)
    boolean hasUsernamePassword();

    @ReflectCall(minVersion = 0)
    void clearUsernamePassword();

    @ReflectCall(minVersion = 0)
    boolean hasHttpAuthUsernamePassword();

    @ReflectCall(minVersion = 0)
    void clearHttpAuthUsernamePassword();

    @ReflectCall(minVersion = 0)
    boolean hasFormData();

    @ReflectCall(minVersion = 0)
    void clearFormData();
}
