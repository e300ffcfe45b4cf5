package com.quadedor.vv.small.eventbus;

/**
 * Asks the short-video detail page to refresh the detail view of the video it shows; the event
 * type itself is the signal, with no payload.
 */
public final class EmptyEventR {
}
