/*
 * Exposes the host app's ID for a given Context and the core's version as both a number and a
 * string.
 */
package com.vivo.v5.interfaces;

import android.content.Context;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

@Keep
public interface ICommonExtension {

    @ReflectCall(minVersion=0)
    int getHostAppID(Context contex);

    @ReflectCall(minVersion=0)
    long getCoreVerCode();

    @ReflectCall(minVersion=0)
    String getCoreVerNumber();
}
