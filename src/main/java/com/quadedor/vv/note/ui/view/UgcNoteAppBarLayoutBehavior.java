/*
 * An AppBarLayout behavior that remembers the last nested fling. When a nested scroll stops with
 * the bar fully collapsed, it replays that fling on the inherited recyclerView at a velocity
 * reduced by the time since the fling. onNestedFling records velocity and time and declines the
 * fling while collapsed; onStopNestedScroll later consumes them. It also accepts nested scrolls
 * from NoteDisInterceptNestedScrollView and re-dispatches unconsumed upward scroll while
 * collapsed.
 */
package com.quadedor.vv.note.ui.view;

import android.os.SystemClock;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild3;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.online.widget.UgcUploaderAppBarLayoutBehavior;

public class UgcNoteAppBarLayoutBehavior extends UgcUploaderAppBarLayoutBehavior {
    /**
     * Vertical velocity of the most recent nested fling, in pixels per second.
     */
    private float flingVelocity;
    /**
     * elapsedRealtime at the moment of that fling, used to decay the velocity.
     */
    private long flingTimeMs;
    /**
     * True from a fling until onStopNestedScroll has replayed it once.
     */
    private boolean pendingFling;

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // A NoteDisInterceptNestedScrollView target is accepted whatever the scroll axes; other
        // targets defer to the base class.
        return target instanceof NoteDisInterceptNestedScrollView || super.onStartNestedScroll(coordinatorLayout, appBarLayout, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, appBarLayout, target, type);
        if (isCollapsed(appBarLayout) && Math.abs(this.flingVelocity) > 0.0f) {
            float velocity = 0.0f;
            if (this.pendingFling) {
                // Decelerates at 8000 px/s². For example, 6000 px/s after 0.5 s leaves 2000; after
                // 1 s the result is -2000, the sign flips, and the velocity stays 0.
                float elapsedSeconds = ((float) (SystemClock.elapsedRealtime() - this.flingTimeMs)) / 1000.0f;
                float remainingVelocity = this.flingVelocity - (8000.0f * elapsedSeconds);
                if (Math.signum(remainingVelocity) != Math.signum(this.flingVelocity)) {
                    this.pendingFling = false;
                } else {
                    velocity = remainingVelocity;
                }
            }
            // The velocity remains 0 when there is no pending fling or when the decayed value
            // changed sign.
            if (this.recyclerView instanceof RecyclerView) {
                this.recyclerView.fling(0, (int) velocity);
            }
            // Cleared so the same recorded fling is replayed only once.
            this.pendingFling = false;
        }
    }

    private static boolean isCollapsed(AppBarLayout appBarLayout) {
        // Collapsed means scrolled up by the full range; for example, with a range of 600 the top
        // sits at -600.
        return appBarLayout.getTop() == (-appBarLayout.getTotalScrollRange());
    }

    @Override
    public final void handleNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.handleNestedScroll(coordinatorLayout, appBarLayout, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Unconsumed upward scroll (dyUnconsumed < 0) while collapsed is dispatched back from the
        // scrolling child, so the motion continues instead of stopping.
        if (isCollapsed(appBarLayout) && dyUnconsumed < 0 && (target instanceof NestedScrollingChild3)) {
            ((NestedScrollingChild3) target).dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type, new int[2]);
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, float velocityX, float velocityY, boolean consumed) {
        // Recorded before the collapsed check, so the values are kept even when the fling is
        // declined.
        this.flingVelocity = velocityY;
        this.flingTimeMs = SystemClock.elapsedRealtime();
        this.pendingFling = true;
        // Returning false while collapsed leaves the fling unconsumed for the child; the replay in
        // onStopNestedScroll covers the rest.
        if (isCollapsed(appBarLayout)) {
            return false;
        }
        return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Both nested-scroll callbacks go through handleNestedScroll, so the collapsed re-dispatch
        // applies to each one.
        handleNestedScroll(coordinatorLayout, appBarLayout, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }
}
