/*
 * Pairs a caller-supplied name with an enabled flag that starts true.
 */
package com.quadedor.vv.player.event;

public final class NamedToggle {
    public boolean enabled;
    public String name;

    public NamedToggle(String name) {
        this.name = name;
        this.enabled = true;
    }
}
