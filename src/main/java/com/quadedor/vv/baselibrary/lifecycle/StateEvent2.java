/*
 * Event that ForegroundMonitor posts on EventBus when the app switches between foreground and
 * background.
 */
package com.quadedor.vv.baselibrary.lifecycle;

/**
 * @Description: 应用切后台、返回前台通知
 */
public final class StateEvent2 {
    // 1: 切到前台, 2: 切到后台
    public int state;

    public StateEvent2(int state) {
        this.state = state;
    }
}
