/*
 * Declares the one call shown on the kernel's web view extension, which gives the content's top
 * offset.
 */
package com.vivo.v5.interfaces.extension;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

/**
 * The kernel's web view extension.
 */
@Keep
public interface IExtensionWebView {
    @ReflectCall(minVersion = 0)
    int getContentTopOffset();
}
