/*
 * Builds a fresh engine around a newly constructed UnitedPlayer on each request, choosing the
 * async or synchronous engine class by the context's isUsePlayerAsyncApi flag.
 */
package com.vivo.playengine.engine;

import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.player.UnitedPlayer;

public class RealPlayerManagerForPlayType implements RealPlayerFactory.RealPlayerManager {
    protected PlayContext ctx;

    public RealPlayerManagerForPlayType(PlayContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public IRealPlayer createPlayerEngine(RealPlayerFactory.IPlayerType playerType) {
        if(playerType instanceof RealPlayerFactory.PlayerTypeWrapper) {
            if(!getPlayContext().isUsePlayerAsyncApi()) {
                return new VivoVideoEngine(new UnitedPlayer(PlayContext.getAppCtx(), ((RealPlayerFactory.PlayerTypeWrapper) playerType).getSDKType()),
                        getPlayContext(), false);
            } else {
                return new VivoVideoEngineAsync(new UnitedPlayer(PlayContext.getAppCtx(), ((RealPlayerFactory.PlayerTypeWrapper) playerType).getSDKType()),
                        getPlayContext(), false);
            }
        }
        return null;
    }

    @Override
    public PlayContext getPlayContext() {
        return ctx;
    }
}
