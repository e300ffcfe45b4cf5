package com.quadedor.vv.small.eventbus;

/**
 * Posted when the user leaves a push-opened page; the main feed may refresh.
 */
public class PushExitRefreshEvent {
}
