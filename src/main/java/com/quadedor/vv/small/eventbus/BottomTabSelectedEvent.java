package com.quadedor.vv.small.eventbus;

/**
 * Posted when a bottom tab of the host is selected; the visible feed reports its current item.
 */
public class BottomTabSelectedEvent {
}
