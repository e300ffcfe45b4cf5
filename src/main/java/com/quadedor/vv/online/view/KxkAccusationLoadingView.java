/*
 * A small indeterminate ProgressBar that can be made from code or from XML.
 */
package com.quadedor.vv.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner an accusation picture shows while it uploads.
 */
public class KxkAccusationLoadingView extends ProgressBar {
    public KxkAccusationLoadingView(Context context) {
        // Delegates so that both constructors get the small style and the indeterminate mode.
        this(context, null);
    }

    public KxkAccusationLoadingView(Context context, AttributeSet attrs) {
        // progressBarStyleSmall is passed as the default style attribute, so a style given in the
        // XML attributes still overrides it.
        super(context, attrs, android.R.attr.progressBarStyleSmall);
        setIndeterminate(true);
    }
}
