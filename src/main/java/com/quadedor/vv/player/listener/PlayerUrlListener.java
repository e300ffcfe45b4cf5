/*
 * Defines a single callback that receives a URL string and returns nothing.
 */
package com.quadedor.vv.player.listener;

public interface PlayerUrlListener {
    void onUrl(String url);
}
