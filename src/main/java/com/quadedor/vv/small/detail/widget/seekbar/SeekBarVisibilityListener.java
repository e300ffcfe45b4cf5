/*
 * Callback contract with one method for the seek bar appearing and one for it disappearing.
 */
package com.quadedor.vv.small.detail.widget.seekbar;

public interface SeekBarVisibilityListener {
    void onShow();

    void onHide();
}
