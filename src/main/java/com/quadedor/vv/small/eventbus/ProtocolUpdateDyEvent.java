package com.quadedor.vv.small.eventbus;

/**
 * Posted when the user protocol is updated; the main feed then loads more of its list.
 */
public class ProtocolUpdateDyEvent {
}
