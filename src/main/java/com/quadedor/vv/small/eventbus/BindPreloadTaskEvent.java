package com.quadedor.vv.small.eventbus;

/**
 * Posted when a preload task is bound to a detail page; the main feed cancels its own list load.
 */
public class BindPreloadTaskEvent {
}
