package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.IPlayModel;

/**
 * Lets the search page share its player with the engine.
 */
public interface SearchAdapterListener {
    /**
     * Whether the search page holds a player.
     */
    boolean shareContiansPlayer();

    /**
     * Whether the model is the one the search page's player shows.
     */
    boolean shareIsOrignalPlayView(IPlayModel model);
}
