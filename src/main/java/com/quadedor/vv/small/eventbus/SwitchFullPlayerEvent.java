package com.quadedor.vv.small.eventbus;

/**
 * Posted to switch the current video of the main feed to the full-screen player.
 */
public class SwitchFullPlayerEvent {
}
