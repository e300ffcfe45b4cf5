/*
 * Supplies the VivoPlayerView to play into, plus the play context; fakeFirstFrame defaults to
 * false.
 */
package com.vivo.playengine.engine.provider;

import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.ui.VivoPlayerView;

public interface IPlayViewProvider extends IPlayerContextProvider {
    VivoPlayerView getPlayView();

    @Override
    PlayContext ctx();

    /**
     * 模拟第一帧
     */
    default boolean fakeFirstFrame() {
        return false;
    }
}
