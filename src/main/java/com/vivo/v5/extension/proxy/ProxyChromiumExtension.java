/*
 * Reads the free-scroll bar drawable, the thumb drawable and the auto-sizing flag from the proxy
 * for FreeScrollHelper, giving null or false when the proxy is null, and gives the screen density
 * from the context.
 */
package com.vivo.v5.extension.proxy;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.vivo.v5.compat.IWebViewProxy;

/**
 * The free-scroll bar and thumb drawables that the proxy's properties give, for the helper that
 * draws them.
 */
public class ProxyChromiumExtension {

    /**
     * May be null; each getter then returns null or false.
     */
    private final IWebViewProxy proxy;
    private final Context context;

    public ProxyChromiumExtension(IWebViewProxy proxy, Context context) {
        this.proxy = proxy;
        this.context = context;
    }

    public Drawable getScrollBar() {
        return proxy != null ? proxy.getFreeScrollBar() : null;
    }

    public Drawable getScrollThumb() {
        return proxy != null ? proxy.getFreeScrollThumb() : null;
    }

    public boolean isAutoSizing() {
        return proxy != null && proxy.isFreeScrollBarAutoSizing();
    }

    /**
     * The context is used without a check, so a null context throws here.
     */
    public float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }
}
