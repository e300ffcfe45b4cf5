package com.quadedor.vv.small.doublecolumn;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator that completes add and move animations at once while animationDisabled is set, and
 * otherwise defers to DefaultItemAnimator.
 */
public final class GatedItemAnimator extends DefaultItemAnimator {
    boolean animationDisabled;

    private void finishIfNotRunning() {
        // The animations-finished callback is dispatched only when no other animation is still
        // running, so listeners are not told too early.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        if (animationDisabled) {
            // Skip the animation and finish immediately
            dispatchMoveFinished(holder);
            finishIfNotRunning();
            // Returning false tells RecyclerView that nothing is pending for this holder, so no
            // runPendingAnimations call is requested for it.
            return false;
        }
        return super.animateAdd(holder);

    }

    @Override
    public boolean animateMove(
            RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        if (animationDisabled) {
            dispatchMoveFinished(holder);
            finishIfNotRunning();
            return false;
        }
        return super.animateMove(holder, fromX, fromY, toX, toY);
    }

}
