package com.quadedor.vv.small.eventbus;

/**
 * Posted when the user closes the recommendations on the main feed.
 */
public class CloseRecommendEvent {
}
