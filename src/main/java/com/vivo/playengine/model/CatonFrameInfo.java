package com.vivo.playengine.model;

/**
 * A stall (caton) of the picture; seekCaton tells whether it followed a seek.
 */
public class CatonFrameInfo extends FrameInfo {
    public boolean seekCaton;

    public CatonFrameInfo(long time) {
        super(time);
    }
}
