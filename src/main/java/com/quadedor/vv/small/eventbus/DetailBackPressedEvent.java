package com.quadedor.vv.small.eventbus;

/**
 * Posted when back is pressed on a short-video detail page; the event type itself is the signal.
 */
public final class DetailBackPressedEvent {
}
