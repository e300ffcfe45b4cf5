package com.quadedor.vv.small.eventbus;

/**
 * Posted when the full-screen player page opens; the event type itself is the signal, with no
 * payload.
 */
public final class EnterFullScreenEvent {
}
