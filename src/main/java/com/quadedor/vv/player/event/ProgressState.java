/*
 * Holds a tag and a priority along with visibility and pause flags, which start out visible and
 * not paused.
 */
package com.quadedor.vv.player.event;

public final class ProgressState {
    public boolean visible;
    public boolean paused;
    public String tag;
    public int priority;

    public ProgressState(String tag, int priority) {
        this.visible = true;
        this.paused = false;
        this.tag = tag;
        this.priority = priority;
    }
}
