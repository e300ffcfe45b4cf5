/*
 * Abstract FrameLayout whose constructors all lead to the four-argument one, which inflates the
 * subclass's layout into itself and then calls init with the same context.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class BaseFrameLayout extends FrameLayout {
    public BaseFrameLayout(Context context) {
        this(context, null);
    }

    public BaseFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BaseFrameLayout(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    public BaseFrameLayout(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        // Both hooks run inside the superclass constructor, before subclass field initializers, so
        // they must not rely on subclass fields; a layout id of 0 skips inflation, but init still
        // runs.
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            LayoutInflater.from(context).inflate(layoutResId, this);
        }
        init(context);
    }

    protected abstract int getLayoutResId();

    protected abstract void init(Context context);
}
