package com.quadedor.vv.small.eventbus;

/**
 * Posted to ask the main feed for its next page.
 */
public class LoadMoreEvent {
}
