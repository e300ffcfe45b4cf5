/*
 * Mutable value holder pairing a seek-bar visibility flag with a progress value.
 */
package com.quadedor.vv.small.detail.widget.seekbar;

public final class SeekBarShowEvent {
    public boolean visible;
    public int progress;

    public SeekBarShowEvent(boolean visible, int progress) {
        super();
        this.visible = visible;
        this.progress = progress;
    }
}
