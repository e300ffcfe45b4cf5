package com.quadedor.vv.baselibrary.event;

/**
 * Posted when the small-video player enters or leaves full screen.
 */
public final class FullScreenChangedEvent {
}
