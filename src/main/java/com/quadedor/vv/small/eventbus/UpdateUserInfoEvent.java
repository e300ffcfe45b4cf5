package com.quadedor.vv.small.eventbus;

/**
 * Tells the open uploader pages that the signed-in user's profile changed.
 */
public final class UpdateUserInfoEvent {
}
