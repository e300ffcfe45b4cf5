/*
 * Holds one mutable enabled flag.
 */
package com.quadedor.vv.player.event;

/*
 * 开关状态，默认开
 * */
public final class SwitchState {
    public boolean enabled;

    public SwitchState() {
        this.enabled = true;
    }
}
