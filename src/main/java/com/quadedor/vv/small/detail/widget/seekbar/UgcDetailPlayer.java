package com.quadedor.vv.small.detail.widget.seekbar;

/**
 * Receives progress changes; fromUser marks whether the user caused the change.
 */
public interface UgcDetailPlayer {
    void onProgressChanged(int progress, boolean fromUser);
}
