package com.vivo.playengine.engine.provider;

import com.vivo.playengine.model.PlayContext;

/**
 * Anything the engine plays or caches for: it names the play context it belongs to.
 */
public interface IPlayerContextProvider {
    PlayContext ctx();
}
