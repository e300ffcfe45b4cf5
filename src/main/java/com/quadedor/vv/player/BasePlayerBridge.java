/*
 * Tracked player wrapper that lets callers fire its start and complete callbacks.
 */
package com.quadedor.vv.player;

import android.content.Context;

import com.vivo.playengine.engine.IRealPlayer;

import playtrack.TrackedRealPlayer;
import trackdata.PlayerConfig;

abstract class BasePlayerBridge extends TrackedRealPlayer {

    public BasePlayerBridge(Context context, IRealPlayer player, PlayerConfig config) {
        super(context, player, config);
    }

    /**
     * Calls the parent's onStarted directly, bypassing any override in a subclass.
     */
    public final void notifyStarted() {
        super.onStarted();
    }

    public final void notifyCompleted() {
        super.onCompleted();
    }
}
