/*
 * Contract for a player told of target id changes and resets.
 */
package com.quadedor.vv.small.fullplayer;

public interface FullPlayerListener {

    void onTargetChanged(String id);

    boolean isActive();

    void onReset();
}
