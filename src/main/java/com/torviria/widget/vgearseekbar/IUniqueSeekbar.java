package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The progress bar the seek bars (VBaseSeekbar and its subclasses) draw, measure and track
 * touches on.
 */
public abstract class IUniqueSeekbar extends ProgressBar {

    public IUniqueSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
