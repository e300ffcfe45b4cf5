/*
 * Supplies a playing key, tests other keys against it, and reports activity.
 */
package com.quadedor.vv.online.manager;

public interface PlayingStateProvider {
    String getPlayingKey();

    boolean matchesKey(String key);

    boolean isActive();
}
