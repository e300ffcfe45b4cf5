package com.quadedor.vv.small.eventbus;

/**
 * Posted when a page really comes back to the front; the mark names the page whose deferred
 * network work may now run.
 */
public final class ReallyResumeEvent {
    public String mark;

    public ReallyResumeEvent(String mark) {
        this.mark = mark;
    }
}
