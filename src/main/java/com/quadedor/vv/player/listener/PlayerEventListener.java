/*
 * Defines a single callback, onEvent, that takes no arguments and returns nothing.
 */
package com.quadedor.vv.player.listener;

public interface PlayerEventListener {
    void onEvent();
}
