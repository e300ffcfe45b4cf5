/*
 * A RelativeLayout for exposure tracking that differs from its base class only in the options it
 * returns for prompt exposure.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeOptionsBuilder;
import com.vivo.expose.view.ExposableRelativeLayout;

public class UgcExposeRelativeLayout extends ExposableRelativeLayout {
    // Promptly-expose option with a custom threshold of 100
    private static final ExposeOptionsBuilder CUSTOM_OPTION
            = new ExposeOptionsBuilder().setLimit(100);

    public UgcExposeRelativeLayout(Context context) {
        super(context);
    }

    public UgcExposeRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcExposeRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ExposeOptionsBuilder getPromptlyOption() {
        // Every instance returns this one shared static builder rather than building a new one.
        return CUSTOM_OPTION;
    }
}
