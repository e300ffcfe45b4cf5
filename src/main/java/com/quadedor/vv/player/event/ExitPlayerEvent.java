package com.quadedor.vv.player.event;

/**
 * Posted when the player page is left through its back button; carries no data.
 */
public final class ExitPlayerEvent {
}
