package com.quadedor.vv.baselibrary.event;

/**
 * Posted when the detail page scrolls on to the next video by itself (auto play).
 */
public final class AutoScrollEvent {
}
