/*
 * Relays player callbacks to the ad controller of the delegate's presenter. Each callback reads
 * the presenter and getAdController() afresh, so a controller that is swapped or cleared takes
 * effect at the next event, and a missing one just drops the event. Most callbacks run the
 * PlayerListener default first; onPlayStart skips it.
 */
package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.player.PlayerListener;
import com.quadedor.vv.player.PlayerError;

final class FullPlayerEventForwarder implements PlayerListener {

    FullPlayerEventForwarder(FullPlayerVideoDetailDelegate a) {
        this.delegate = a;
    }

    @Override
    public final void onPrepared() {
        // The interface default runs even when no ad controller exists, so it does not depend on
        // the null check below.
        PlayerListener.super.onPrepared();
        if (this.delegate.presenter == null || this.delegate.presenter.getAdController() == null) {
            return;
        }
        this.delegate.presenter.getAdController().onPrepared();
    }

    @Override
    public final void onBuffering() {
        PlayerListener.super.onBuffering();
        if (this.delegate.presenter == null || this.delegate.presenter.getAdController() == null) {
            return;
        }
        this.delegate.presenter.getAdController().onBuffering();
    }

    @Override
    public final void onBufferingEnd() {
        PlayerListener.super.onBufferingEnd();
        if (this.delegate.presenter == null || this.delegate.presenter.getAdController() == null) {
            return;
        }
        this.delegate.presenter.getAdController().onBufferingEnd();
    }

    @Override
    public final void onSeekStart() {
        PlayerListener.super.onSeekStart();
        if (this.delegate.presenter == null || this.delegate.presenter.getAdController() == null) {
            return;
        }
        this.delegate.presenter.getAdController().onSeekStart();
    }

    @Override
    public final boolean onKeyEvent(int code) {
        if (this.delegate.presenter != null && this.delegate.presenter.getAdController() != null) {
            this.delegate.presenter.getAdController().onKeyEvent(code);
        }
        // The result comes from the PlayerListener default, so whatever the ad controller does
        // with the key code does not change it.
        return PlayerListener.super.onKeyEvent(code);
    }

    @Override
    public final void onPlayStart() {
        if (this.delegate.presenter == null || this.delegate.presenter.getAdController() == null) {
            return;
        }
        this.delegate.presenter.getAdController().onPlayStart();
    }

    @Override
    public final void onRenderStateReset(PlayerError renderInfo) {
        PlayerListener.super.onRenderStateReset(renderInfo);
        if (this.delegate.presenter == null || this.delegate.presenter.getAdController() == null) {
            return;
        }
        // The same PlayerError instance goes to both the interface default and the ad controller.
        this.delegate.presenter.getAdController().onRenderStateReset(renderInfo);
    }

    final FullPlayerVideoDetailDelegate delegate;
}
