/*
 * Receives player callbacks for the detail page, forwards each one to the delegate's ad player
 * when one exists, then updates the page widgets that the delegate holds. onKeyEvent uses its int
 * argument to drive the photo ad layout stages, the user area progress and the ad view size.
 * onBuffering and onRenderStateReset both call resetPlaybackState. All shared state lives in the
 * delegate; the listener keeps only that delegate and the control view.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerListener;
import com.quadedor.vv.small.ads.SmallVideoAdsController;
import com.quadedor.vv.small.detail.detailpage.view.adphotos.PhotosAdHolder;
import com.quadedor.vv.small.detail.detailpage.view.adphotos.PhotosAdLayout;
import com.quadedor.vv.small.detail.detailpage.view.userarea.UserAreaController;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.ad.ImmersiveAdController;

final class PlayerEventListener implements PlayerListener {

    final SmallVideoDetailDelegate delegate;
    final SmallPlayControlView playControlView;

    @Override
    public final boolean onKeyEvent(int keyCode) {
        // The ad player is checked for null on every callback before anything is forwarded to it.
        if (delegate.getAdPlayer() != null) {
            delegate.getAdPlayer().onKeyEvent(keyCode);
        }
        if (delegate.pageCallback != null) {
            SmallVideoDetailListener listener = delegate.pageCallback;
        }
        PhotosAdHolder adPhotosController = delegate.adPhotosController;
        // Stage changes run only when the photos holder, its layout and a special file ad for its
        // video all exist.
        if (adPhotosController != null
                && adPhotosController.layout != null
                && AdsHelper.getInstance().hasSpecialFileAd(adPhotosController.video)) {
            PhotosAdLayout layout = adPhotosController.layout;
            VideoLog.error(
                    "PhotosAdLayout", " onPlayPositionUpdate currentPosition: " + keyCode);
            // Worked values: 1500 resets to the first stage, 3000 or 4000 moves to SECOND once,
            // and 7000 moves to THIRD once. A jump from 1500 straight to 7000 goes directly to
            // THIRD. 0 and negative values match no branch. The state checks keep a transition
            // from restarting on every update.
            if (keyCode > 0 && keyCode < 3000) {
                layout.resetToFirst();
            }
            if (keyCode >= 3000
                    && keyCode < 6000
                    && layout.state != PhotosAdLayout.Stage.SECOND) {
                layout.state = PhotosAdLayout.Stage.SECOND;
                // The transition is set first so that transitionToEnd plays that transition.
                layout.motionLayout.setTransition(R.id.to_second);
                layout.motionLayout.transitionToEnd();
            }
            if (keyCode >= 6000 && layout.state != PhotosAdLayout.Stage.THIRD) {
                layout.state = PhotosAdLayout.Stage.THIRD;
                layout.motionLayout.setTransition(R.id.to_end);
                layout.motionLayout.transitionToEnd();
            }
        }
        UserAreaController userAreaController = delegate.userAreaController;
        if (userAreaController != null && userAreaController.bindController != null) {
            userAreaController.bindController.onProgressUpdate(keyCode);
        }
        if (delegate.currentVideo != null && delegate.currentVideo.isAdsType()) {
            SmallVideoAdsController adsController = delegate.adController;
            if (adsController != null) {
                // The duration is scaled by 1000 before being passed with the current value; for
                // example, a duration of 15 is sent as 15000.
                int duration = delegate.currentVideo.getDuration() * 1000;
                ImmersiveAdController adView = adsController.adView;
                if (adView != null) {
                    adView.setSize(keyCode, duration);
                }
            }
        }
        // Returns false in every case.
        return false;
    }

    @Override
    public final void onRenderStateReset(PlayerError error) {
        // Here the playback state resets before the ad player is told; onBuffering does the same
        // two steps in the opposite order.
        SmallVideoDetailDelegate.resetPlaybackState(delegate);
        if (delegate.getAdPlayer() != null) {
            delegate.getAdPlayer().onRenderStateReset(error);
        }
    }

    PlayerEventListener(SmallVideoDetailDelegate delegate, SmallPlayControlView playControlView) {
        this.delegate = delegate;
        this.playControlView = playControlView;
    }

    @Override
    public final void onPrepared() {
        if (this.delegate.getAdPlayer() != null) {
            this.delegate.getAdPlayer().onPrepared();
        }
        // Full-screen start is triggered on prepare only if the delegate is already in full
        // screen.
        if (this.delegate.isFullScreen) {
            this.delegate.onFullScreenStart();
        }
    }

    @Override
    public final void onBuffering() {
        if (this.delegate.getAdPlayer() != null) {
            this.delegate.getAdPlayer().onBuffering();
        }
        SmallVideoDetailDelegate.resetPlaybackState(this.delegate);
    }

    @Override
    public final void onBufferingEnd() {
        if (this.delegate.getAdPlayer() != null) {
            this.delegate.getAdPlayer().onBufferingEnd();
        }
        if (this.delegate.speedController != null) {
            boolean speedingUp = this.delegate.speedController.speedingUp;
            // The UGC card is hidden only when buffering ends during a speed-up and an ad
            // controller exists.
            if (this.delegate.adController != null && speedingUp) {
                this.delegate.adController.setUgcCardVisible(false);
            }
        }
    }

    @Override
    public final void onSeekStart() {
        if (this.delegate.getAdPlayer() != null) {
            this.delegate.getAdPlayer().onSeekStart();
        }
    }

    @Override
    public final void onPlayStart() {
        if (this.delegate.getAdPlayer() != null) {
            this.delegate.getAdPlayer().onPlayStart();
        }
        UserAreaController userAreaController = this.delegate.userAreaController;
        if (userAreaController != null && userAreaController.bindController != null) {
            // At play start the user-area bind controller is told the seek has finished, and the
            // ad view is refreshed.
            userAreaController.bindController.onSeekFinished();
        }
        SmallVideoAdsController adsController = this.delegate.adController;
        if (adsController != null) {
            ImmersiveAdController adView = adsController.adView;
            if (adView != null) {
                adView.refresh();
            }
        }
    }
}
