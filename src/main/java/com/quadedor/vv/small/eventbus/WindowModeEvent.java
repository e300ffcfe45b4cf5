package com.quadedor.vv.small.eventbus;

/**
 * Posted when the feed enters or leaves its window mode (the first item of the recommend feed).
 */
public class WindowModeEvent {
    public final boolean windowMode;
    public final boolean fromFollow;

    public WindowModeEvent(boolean windowMode, boolean fromFollow) {
        this.windowMode = windowMode;
        this.fromFollow = fromFollow;
    }
}
