package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The plain (non-gear) seek bar: the track shows the progress up to the thumb.
 */
public class VProgressSeekbar extends VAbsSeekbar {

    public VProgressSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }
}
