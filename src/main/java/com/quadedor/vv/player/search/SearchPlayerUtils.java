/*
 * Stops the search player and clears its video id, but only once a player has been set.
 */
package com.quadedor.vv.player.search;

public abstract class SearchPlayerUtils {

    /**
     * 停止播放器
     */
    public static void releaseIfActive() {
        if (RealPlayerSearchManager.getInstance().hasPlayer()) {
            RealPlayerSearchManager.getInstance().release();
        }
    }
}
