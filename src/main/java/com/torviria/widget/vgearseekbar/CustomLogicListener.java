package com.torviria.widget.vgearseekbar;

/**
 * A listener for a caller's own logic on the seek bar, set with setCustomLogicListener.
 */
public interface CustomLogicListener {
}
