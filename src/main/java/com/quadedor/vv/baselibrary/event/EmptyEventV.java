package com.quadedor.vv.baselibrary.event;

/**
 * An event with no payload: the user's algorithm data (likes, follows, complaints) has changed.
 */
public final class EmptyEventV {}
