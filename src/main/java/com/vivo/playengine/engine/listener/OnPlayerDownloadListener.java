package com.vivo.playengine.engine.listener;

/**
 * Set on a player to hear of its downloads.
 */
public interface OnPlayerDownloadListener {
}
