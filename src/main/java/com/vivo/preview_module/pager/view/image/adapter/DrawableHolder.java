/*
 * Holds one process-wide Drawable in a static field, read and replaced through static accessors
 * with no clearing or synchronization.
 */
package com.vivo.preview_module.pager.view.image.adapter;

import android.graphics.drawable.Drawable;

public abstract class DrawableHolder {

    private static Drawable drawable;

    public static final Drawable getDrawable() {
        return DrawableHolder.drawable;
    }

    public static final void setDrawable(Drawable drawable) {
        DrawableHolder.drawable = drawable;
    }
}
