package com.quadedor.vv.small.detail.widget.seekbar;

/**
 * Receives the player's progress ticks (SmallPlayControlView hands each position to its seek bar
 * layout); shouldShowLoading marks the landscape layout, where the loading state shows.
 */
public interface UgcDetailPlayer {
    void updateProgress(int currentPlayTimeMs, boolean shouldShowLoading);
}
