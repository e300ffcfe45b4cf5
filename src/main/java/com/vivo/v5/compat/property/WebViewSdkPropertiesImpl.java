/*
 * Holds the web view SDK properties in memory: each setter stores its value and the matching
 * getter returns it unchanged. The two drawable setters also apply the given rectangle as the
 * drawable's bounds. No method is synchronized, so values are shared between callers without
 * locking.
 */
package com.vivo.v5.compat.property;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.vivo.v5.webkit.V5Loader;

public final class WebViewSdkPropertiesImpl implements IWebViewSdkProperties {
    private Drawable freeScrollBar;
    private Drawable freeScrollThumb;
    /**
     * Defaults: brands panel enabled, height -1 until set, auto-visibility, free scroll and
     * auto-sizing off; both drawables start null.
     */
    private boolean brandsPanelEnabled = true;
    private int brandsPanelHeight = -1;
    private boolean brandsPanelAutoVisible = false;
    private boolean freeScrollEnabled = false;
    private boolean freeScrollBarAutoSizing = false;

    public WebViewSdkPropertiesImpl() {
    }

    @Override
    public final int getBrandsPanelHeight() {
        return this.brandsPanelHeight;
    }

    @Override
    public final Drawable getFreeScrollBar() {
        return this.freeScrollBar;
    }

    @Override
    public final Drawable getFreeScrollThumb() {
        return this.freeScrollThumb;
    }

    @Override
    public final boolean isBrandsPanelAutoVisible() {
        return this.brandsPanelAutoVisible;
    }

    @Override
    public final boolean isBrandsPanelEnabled() {
        return this.brandsPanelEnabled;
    }

    @Override
    public final boolean isFreeScrollBarAutoSizing() {
        return this.freeScrollBarAutoSizing;
    }

    @Override
    public final boolean isFreeScrollEnabled() {
        // Both branches return the same field, so the answer does not depend on V5Loader.useV5().
        if (V5Loader.useV5()) {
            return this.freeScrollEnabled;
        } else {
            return this.freeScrollEnabled;
        }
    }

    @Override
    public final void setBrandsPanelAutoVisible(boolean v) {
        this.brandsPanelAutoVisible = v;
    }

    @Override
    public final void setBrandsPanelEnable(boolean v) {
        this.brandsPanelEnabled = v;
    }

    @Override
    public final void setBrandsPanelHeight(int v) {
        this.brandsPanelHeight = v;
    }

    @Override
    public final void setFreeScrollBar(Drawable drawable, Rect rect) {
        this.freeScrollBar = drawable;
        // The drawable is stored even when null; bounds change only when both arguments are
        // non-null, so a null rect leaves the current bounds. setBounds acts on the caller's own
        // object, and the getter later returns that same object.
        if (drawable != null && rect != null) {
            drawable.setBounds(rect);
        }
    }

    @Override
    public final void setFreeScrollBarAutoSizing(boolean v) {
        this.freeScrollBarAutoSizing = v;
    }

    @Override
    public final void setFreeScrollEnable(boolean v) {
        this.freeScrollEnabled = v;
    }

    @Override
    public final void setFreeScrollThumb(Drawable drawable, Rect rect) {
        this.freeScrollThumb = drawable;
        if (drawable != null && rect != null) {
            drawable.setBounds(rect);
        }
    }
}
