/*
 * Gear seekbar that uses the touch and thumb animations of VLowAbsSeekbar. It sets its own
 * progress background height and shows progress only on overseas builds below ROM 5.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.core.utils.VResUtils;

public class VLowGearSeekbar extends VLowAbsSeekbar {
    public VLowGearSeekbar(Context context) {
        this(context, null);
    }

    public VLowGearSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLowGearSeekbar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public VLowGearSeekbar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void initVSeekbar() {
        super.initVSeekbar();
        // Applied after the base initialisation, so it overrides any height set there.
        currentProgressBgHeight = VResUtils.getDimensionPixelSize(mContext, R.dimen.vigour_seekbar_minHeight);
    }

    @Override
    protected boolean isShowProgress() {
        return SeekbarDrawableUtils.overSeas && !SeekbarDrawableUtils.isRomAbove5(getContext());
    }
}
