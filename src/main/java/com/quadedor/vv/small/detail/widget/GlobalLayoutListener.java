/*
 * One-shot global layout listener for the owner's video container: after the first layout pass it
 * unregisters itself, recomputes the player video dimensions and requests a delayed aspect-ratio
 * layout.
 */
package com.quadedor.vv.small.detail.widget;

import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final SmallPlayControlView owner;

    GlobalLayoutListener(SmallPlayControlView owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first, so later layout passes do not recompute the dimensions again.
        this.owner.videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.owner.initPlayerVideoDimension(false);
        this.owner.requestAspectRatioLayoutDelayed();
    }
}
