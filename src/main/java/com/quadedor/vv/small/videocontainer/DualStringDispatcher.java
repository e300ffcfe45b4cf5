/*
 * Forwards a string pair to the callback given at construction, primary handler first, then
 * secondary; a null callback fails on dispatch.
 */
package com.quadedor.vv.small.videocontainer;

public final class DualStringDispatcher {
    private DualStringCallback callback;

    public DualStringDispatcher(DualStringCallback callback) {
        this.callback = callback;
    }

    public final void dispatch(String primary, String secondary) {
        callback.onPrimaryChanged(primary);
        callback.onSecondaryChanged(secondary);
    }
}
