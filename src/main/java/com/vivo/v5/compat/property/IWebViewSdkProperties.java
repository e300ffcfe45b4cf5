/*
 * Declares the web view SDK display options: a brands panel (enabled, auto-visible, height) and a
 * free-scroll bar with its bar and thumb drawables, each read by a getter and written by a setter.
 */
package com.vivo.v5.compat.property;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

@Keep
public interface IWebViewSdkProperties {
    int getBrandsPanelHeight();

    Drawable getFreeScrollBar();

    Drawable getFreeScrollThumb();

    boolean isBrandsPanelAutoVisible();

    boolean isBrandsPanelEnabled();

    boolean isFreeScrollBarAutoSizing();

    boolean isFreeScrollEnabled();

    void setBrandsPanelAutoVisible(boolean autoVisible);

    void setBrandsPanelEnable(boolean enable);

    void setBrandsPanelHeight(int height);

    void setFreeScrollBar(Drawable drawable, Rect rect);

    void setFreeScrollBarAutoSizing(boolean autoSizing);

    void setFreeScrollEnable(boolean enable);

    void setFreeScrollThumb(Drawable drawable, Rect rect);
}
