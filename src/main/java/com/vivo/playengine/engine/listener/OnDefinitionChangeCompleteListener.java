package com.vivo.playengine.engine.listener;

/**
 * Told when the player for a new definition has buffered enough to take over.
 */
public interface OnDefinitionChangeCompleteListener {
    /**
     * @return true to have the main player reopen the new address, false to keep the current stream
     */
    boolean onChangeCompleted();
}
