package com.quadedor.vv.small.eventbus;

/**
 * Posted when the auto-scroll hint popup is dismissed; the detail pages then tell the auto-scroll
 * manager for the video they show. The event type itself is the signal, with no payload.
 */
public final class AutoScrollViewDismissEvent {
}
