package com.quadedor.vv.baselibrary.event;

/**
 * Posted when the window enters or leaves multi-window mode: whether it is in multi-window mode,
 * and whether that is the free-form (floating window) kind.
 */
public final class MultiWindowModeEvent {
    public final boolean isInMultiWindowMode;
    public final boolean isInFreeFormMode;

    public MultiWindowModeEvent(boolean isInMultiWindowMode, boolean isInFreeFormMode) {
        this.isInMultiWindowMode = isInMultiWindowMode;
        this.isInFreeFormMode = isInFreeFormMode;
    }
}
