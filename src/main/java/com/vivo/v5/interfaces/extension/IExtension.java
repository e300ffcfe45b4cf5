package com.vivo.v5.interfaces.extension;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

/**
 * The kernel's extensions of a web view: its web view and video view extensions.
 */
@Keep
public interface IExtension {
    @ReflectCall(minVersion = 0)
    IExtensionWebView getWebViewEx();

    @ReflectCall(minVersion = 0)
    IExtensionWebVideoView getWebVideoViewEx();
}
