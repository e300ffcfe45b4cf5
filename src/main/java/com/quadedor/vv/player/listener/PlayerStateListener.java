/*
 * Declares an empty interface with no methods, so it serves only as a type.
 */
package com.quadedor.vv.player.listener;

public interface PlayerStateListener {}
