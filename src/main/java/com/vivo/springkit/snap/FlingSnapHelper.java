/*
 * Adds fling data to LinearSnapHelper's snapping. onFling records the dominant velocity and marks
 * a rebound, and calculateDistanceToFinalSnap records the distance to the snapped item and clears
 * the mark once that distance is 0. isEdgeReached checks the remembered list against the fling's
 * direction.
 */
package com.vivo.springkit.snap;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snap helper that remembers its last fling: the velocity, the distance to the snapped item, and
 * whether the list stood at its edge, so that a spring layout around the list rebounds with it.
 */
public class FlingSnapHelper extends LinearSnapHelper {
    private RecyclerView mRecyclerView;
    private float mFlingVelocity;
    private int mTargetOffset;
    private boolean mRebounding;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // Stored before the base class attaches, so isEdgeReached can query the list.
        mRecyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // The larger axis wins and keeps its sign: (300, -900) keeps -900.
        mFlingVelocity = Math.abs(velocityX) > Math.abs(velocityY) ? velocityX : velocityY;
        mRebounding = true;
        return super.onFling(velocityX, velocityY);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] distance = super.calculateDistanceToFinalSnap(layoutManager, targetView);
        if (distance != null) {
            mTargetOffset = layoutManager.canScrollHorizontally() ? distance[0] : distance[1];
            if (mTargetOffset == 0) {
                mRebounding = false;
            }
        }
        return distance;
    }

    public float getFlingVelocity() {
        return mFlingVelocity;
    }

    public boolean isRebounding() {
        return mRebounding;
    }

    public int getTargetOffset() {
        return mTargetOffset;
    }

    public boolean isEdgeReached() {
        if (mRecyclerView == null) {
            return false;
        }
        // A zero velocity counts as moving toward the start.
        int direction = mFlingVelocity > 0 ? 1 : -1;
        // True only when the list can scroll that way on neither axis.
        return !mRecyclerView.canScrollVertically(direction) && !mRecyclerView.canScrollHorizontally(direction);
    }
}
