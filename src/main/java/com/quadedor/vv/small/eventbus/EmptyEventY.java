package com.quadedor.vv.small.eventbus;

/**
 * Posted when the short-video detail page is hidden or closed; the event type itself is the
 * signal, with no payload.
 */
public final class EmptyEventY {
}
