/*
 * Event object pairing an enabled switch with an integer type, both set at construction.
 */
package com.quadedor.vv.uploader.ugcuploader.event;

public final class UploaderToggleEvent {
    public boolean enabled;

    public int type;

    public UploaderToggleEvent(boolean enabled, int type) {
        this.enabled = enabled;
        this.type = type;
    }
}
