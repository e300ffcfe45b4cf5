package com.vivo.v5.extension.proxy;

import android.view.View;

import com.vivo.v5.compat.IWebViewProxy;

/**
 * Builds the free-scroll helper of a web view for the proxy that sets its free-scroll
 * properties.
 */
public final class ProxyExtensionManager {

    private ProxyExtensionManager() {
    }

    public static FreeScrollHelper create(View view, IWebViewProxy proxy) {
        return new FreeScrollHelper(view, proxy);
    }
}
