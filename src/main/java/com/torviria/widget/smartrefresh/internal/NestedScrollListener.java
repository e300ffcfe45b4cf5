package com.torviria.widget.smartrefresh.internal;

import android.graphics.drawable.Drawable;

/**
 * The drawable base of the refresh header's arrow (ArrowDrawable); its subclasses draw it.
 */
public abstract class NestedScrollListener extends Drawable {
}
