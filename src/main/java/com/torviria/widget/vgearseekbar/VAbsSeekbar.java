package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The base of the classic seek bars (the gear seek bar and the progress seek bar): the seek bar that
 * draws its track and thumb, steps through its gears and shows its toast; each kind says whether it
 * paints the progress part of the track.
 */
public abstract class VAbsSeekbar extends VAbsSeekbarNewStyle {

    /**
     * The classic seek bar's change listener.
     */
    public interface VAbsSeekbarChangeListener {
        void onProgressChanged(VAbsSeekbar seekbar, int progress, boolean fromUser);

        void onStartTrackingTouch(VAbsSeekbar seekbar);

        void onStopTrackingTouch(VAbsSeekbar seekbar);
    }

    public VAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected abstract boolean isShowProgress();
}
