package com.quadedor.vv.baselibrary.event;

/** An unlock request's outcome: 1 unlocked, 2 failed, 3 the unlock page is showing. */
public final class StateEvent2 {
    public int state;

    public StateEvent2(int state) {
        this.state = state;
    }
}
