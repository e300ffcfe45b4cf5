package com.vivo.base_library.views;

import android.content.Context;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.view.SafeAppCompatImageView;

/**
 * The lock screen's and preview's image view: the project's image view that catches failures of the
 * system's draw and image calls (a recycled bitmap, for one) instead of crashing the lock screen.
 */
public class SafeImageView extends SafeAppCompatImageView {

    public SafeImageView(Context context) {
        super(context);
    }

    public SafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The image views take no style resource, so defStyleRes is not applied. */
    public SafeImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }
}
