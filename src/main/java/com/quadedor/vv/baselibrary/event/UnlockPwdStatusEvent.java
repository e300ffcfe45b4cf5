package com.quadedor.vv.baselibrary.event;

/**
 * The lock screen's password state changed while a video page is shown; position is the page's
 * position the host gave.
 */
public class UnlockPwdStatusEvent {
    public final int position;

    public UnlockPwdStatusEvent(int position) {
        this.position = position;
    }
}
