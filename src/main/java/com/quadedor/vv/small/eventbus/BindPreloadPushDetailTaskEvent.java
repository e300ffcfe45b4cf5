package com.quadedor.vv.small.eventbus;

/**
 * Posted when a preload task is bound to a push-opened detail page; the main feed pauses its own list load meanwhile.
 */
public class BindPreloadPushDetailTaskEvent {
}
