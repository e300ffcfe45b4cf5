package com.quadedor.vv.small.eventbus;

/** A collection's see count changed elsewhere. */
public class SeeCountUpdateEvent {
}
