/*
 * Event that ForegroundMonitor posts on EventBus each time an activity stops, carrying that
 * activity's hash code and a message.
 */
package com.quadedor.vv.baselibrary.lifecycle;

/**
 * @Description: 供Activity停止通知监听使用
 */
public final class ActivityEvent {
    public String message;
    public int activityHash;

    public ActivityEvent(int activityHash, String message) {
        this.activityHash = activityHash;
        this.message = message;
    }
}
