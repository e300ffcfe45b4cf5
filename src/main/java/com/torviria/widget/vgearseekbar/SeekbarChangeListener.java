package com.torviria.widget.vgearseekbar;

/**
 * Hears a seek bar's progress changes and the start and end of its drags.
 */
public interface SeekbarChangeListener {
    void onProgressChanged(VBaseSeekbar seekbar, int progress, boolean fromUser);

    void onStartTrackingTouch(VBaseSeekbar seekbar);

    void onStopTrackingTouch(VBaseSeekbar seekbar);
}
