package com.quadedor.vv.small.slidetab;

/**
 * Callback for volume changes.
 */
public interface SlideTabListener {
    /**
     * Called on every broadcast the receiver gets, with no details about the new volume.
     */
    void onVolumeChanged();
}
