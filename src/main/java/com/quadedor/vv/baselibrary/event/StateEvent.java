/*
 * Carries one public int state.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 带有单个状态值的 POJO 事件。
 */
public final class StateEvent {
    public int state;

    public StateEvent(int state) {
        this.state = state;
    }

    /**
     * Only state 1 counts as active; 0, -1 and 2 all give false.
     */
    public final boolean isActive() {
        return this.state == 1;
    }
}
