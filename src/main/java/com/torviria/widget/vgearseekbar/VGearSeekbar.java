/*
 * A concrete gear seekbar whose shorter constructors chain to the four-argument one with null
 * attributes and zero style values; its only override decides whether progress is shown.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VGearSeekbar extends VAbsSeekbar {

    public VGearSeekbar(@NonNull Context context) {
        this(context, null);
    }

    public VGearSeekbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGearSeekbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGearSeekbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean isShowProgress() {
        // True only when SeekbarDrawableUtils.overSeas is set and isRomAbove5 is false for this
        // context.
        return SeekbarDrawableUtils.overSeas && !SeekbarDrawableUtils.isRomAbove5(getContext());
    }
}
