package com.quadedor.vv.small.eventbus;

/**
 * Posted when the detail page hides or shows the channel header.
 */
public class SmallVideoHideShowHeaderEvent {
}
