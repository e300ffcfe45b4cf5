package com.torviria.widget.vgearseekbar;

/**
 * A listener of the seek bar's toast (the value bubble over the thumb), set with setToastListener.
 */
public interface SeekbarToastCallback {
}
