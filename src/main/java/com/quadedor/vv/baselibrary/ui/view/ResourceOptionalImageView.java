/*
 * Image view that can swap in a drawable from the src_replace attribute once inflation ends, but
 * only when srcReplaceEnabled is true by then. The constructors that take attributes read and hold
 * the drawable, and onFinishInflate applies it and then clears both pending fields.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.view.SafeImageView;
import com.quadedor.vv.export.R;

public class ResourceOptionalImageView extends SafeImageView {
    /**
     * Always false when loadAttributes runs from a constructor, since subclass field initializers
     * have not run yet; it is therefore checked once inflation finishes.
     */
    protected boolean srcReplaceEnabled = false;

    private Drawable pendingSrcReplace;
    private boolean srcReplacePending;

    /**
     * Without attributes, loadAttributes does not run, so setViewNightMode is not called and
     * nothing is pending.
     */
    public ResourceOptionalImageView(Context context) {
        super(context);
    }

    public ResourceOptionalImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public ResourceOptionalImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        NightModeUtils.setViewNightMode(this, 0);

        if (attrs == null) {
            return;
        }
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ResourceOptionalImageView);
        try {
            pendingSrcReplace = array.getDrawable(R.styleable.ResourceOptionalImageView_src_replace);
            // Marked pending even when the attribute is absent and the drawable is null, so an
            // enabled view then has its image cleared.
            srcReplacePending = true;
        } finally {
            array.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (srcReplacePending && srcReplaceEnabled) {
            setImageDrawable(pendingSrcReplace);
        }
        srcReplacePending = false;
        pendingSrcReplace = null;
    }
}
