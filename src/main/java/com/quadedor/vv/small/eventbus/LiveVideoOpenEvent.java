package com.quadedor.vv.small.eventbus;

/**
 * Posted when the live entry of the channel header opens a live video; the feed then skips its push-exit refresh.
 */
public class LiveVideoOpenEvent {
}
