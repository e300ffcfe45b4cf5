/*
 * Holds success and cached flags set by the constructor, plus a payload that is assigned
 * separately.
 */
package com.quadedor.vv.player.event;

public final class FlaggedPayload {
    public boolean success;
    public boolean cached;

    public FlaggedPayload(boolean success, boolean cached) {
        this.success = success;
        this.cached = cached;
    }

    public Object payload;
}
