/*
 * Pairs a name with an enabled flag, both supplied by the caller.
 */
package com.quadedor.vv.player.event;

public final class NamedFlag {
    public boolean enabled;
    public String name;

    public NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
