package com.quadedor.vv.baselibrary.event;

/**
 * A volume key the host received: 0 for volume down, 1 for volume up.
 */
public class VolumeKeyEvent {
    public final int keyType;

    public VolumeKeyEvent(int keyType) {
        this.keyType = keyType;
    }
}
