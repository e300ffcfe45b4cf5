/*
 * Snaps to the start, or to the end when reversed, and shifts the distance it works out by the
 * offset. It builds its own scroll action so that a supplied interpolator drives the motion.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls smoothly until the target item's start stands the given offset past the list's start
 * (its end before the list's end with a reversed layout), on the given interpolator.
 */
public class LinearSmoothScrollerOffset extends LinearSmoothScroller {
    private final Interpolator interpolator;
    private int offset;
    private boolean reverseLayout;

    public LinearSmoothScrollerOffset(Context context, Interpolator interpolator) {
        super(context);
        this.interpolator = interpolator;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setReverseLayout(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return reverseLayout ? SNAP_TO_END : SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return reverseLayout ? SNAP_TO_END : SNAP_TO_START;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        int dt = super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
        // With SNAP_TO_START, dt is boxStart minus viewStart, so an offset of 50 leaves the item's
        // start 50 px inside the box; reversed, subtracting it leaves the item's end 50 px in from
        // the box's end.
        return reverseLayout ? dt - offset : dt + offset;
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
        int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
        // The duration comes from the straight-line distance; when it is zero the action is left
        // as it is.
        int time = calculateTimeForDeceleration((int) Math.sqrt(dx * dx + dy * dy));
        if (time > 0) {
            // Negated because the calculate methods return how far the views move, which is
            // opposite to the scroll; with no interpolator, the scroller's decelerate one is used.
            action.update(-dx, -dy, time, interpolator != null ? interpolator : mDecelerateInterpolator);
        }
    }
}
