package com.vivo.v5.interfaces.extension;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

/**
 * The kernel's own resources, looked up by name.
 */
@Keep
public interface ICoreResources {
    @ReflectCall(minVersion = 0)
    String[] getStringArrayByName(String name);

    @ReflectCall(minVersion = 0)
    int getColorByName(String name);
}
