/*
 * Subscriber that receives whether the network is mobile and, unless replay is skipped, restarts
 * the owner's player.
 */
package com.quadedor.vv.small.detail.widget;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.vivo.playengine.engine.util.rs.SimpleSubscribe;

final class ReplaySubscriber extends SimpleSubscribe {
    final SmallPlayControlView owner;

    final boolean skipReplay;

    ReplaySubscriber(SmallPlayControlView owner, boolean skipReplay) {
        this.owner = owner;
        this.skipReplay = skipReplay;
    }

    @Override
    public void onNext(Object obj) {
        // The emitted value must be a Boolean; any other type throws ClassCastException here.
        boolean isMobileNetwork = (boolean) obj;
        // Replay runs only off a mobile network with skipReplay false; a mobile value of true or
        // skipReplay true leaves the player stopped and logs nothing.
        if (!isMobileNetwork && !skipReplay) {
            if (owner.playController != null) {
                owner.playController.start();
            }
            VideoLog.error("SmallPlayControlView", "handleVideoCompleted :>>replay");
        }
    }
}
