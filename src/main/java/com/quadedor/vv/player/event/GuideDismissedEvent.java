package com.quadedor.vv.player.event;

/**
 * Posted when the player's gesture guide is dismissed; carries no data.
 */
public final class GuideDismissedEvent {
}
