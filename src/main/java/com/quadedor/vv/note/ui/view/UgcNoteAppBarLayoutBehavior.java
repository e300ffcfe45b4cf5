package com.quadedor.vv.note.ui.view;

import android.os.SystemClock;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild3;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.online.widget.UgcUploaderAppBarLayoutBehavior;

/**
 * App bar behavior that, once fully collapsed, passes flings and upward overscroll to the list
 * below.
 */
public class UgcNoteAppBarLayoutBehavior extends UgcUploaderAppBarLayoutBehavior {
    private float flingVelocity;
    private long flingTimeMs;
    private boolean pendingFling;

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, View view2, int i, int i2) {
        return view2 instanceof NoteDisInterceptNestedScrollView || super.onStartNestedScroll(coordinatorLayout, appBarLayout, view, view2, i, i2);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, int i) {
        super.onStopNestedScroll(coordinatorLayout, appBarLayout, view, i);
        // The remaining velocity is estimated with a fixed 8000 px/s² slowdown. For example, 6000
        // px/s after 0.5 s leaves 2000. If the sign flips, the fling is treated as spent and 0 is
        // used.
        if (isCollapsed(appBarLayout) && Math.abs(this.flingVelocity) > 0.0f) {
            float f = 0.0f;
            if (this.pendingFling) {
                float f2 = ((float) (SystemClock.elapsedRealtime() - this.flingTimeMs)) / 1000.0f;
                float f3 = this.flingVelocity;
                float f4 = f3 - (8000.0f * f2);
                if (Math.signum(f4) != Math.signum(this.flingVelocity)) {
                    this.pendingFling = false;
                } else {
                    f = f4;
                }
            }
            if (this.recyclerView instanceof RecyclerView) {
                this.recyclerView.fling(0, (int) f);
            }
            this.pendingFling = false;
        }
    }

    private static boolean isCollapsed(AppBarLayout appBarLayout) {
        // The bar is collapsed when its top equals minus its full scroll range, for example top
        // -300 with range 300.
        return appBarLayout.getTop() == (-appBarLayout.getTotalScrollRange());
    }

    @Override
    public final void handleNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, int i, int i2, int i3, int i4, int i5) {
        super.handleNestedScroll(coordinatorLayout, appBarLayout, view, i, i2, i3, i4, i5);
        // Unconsumed upward scroll (i4 < 0) while collapsed is dispatched back from the scrolling
        // child, so the motion continues instead of stopping.
        if (isCollapsed(appBarLayout) && i4 < 0 && (view instanceof NestedScrollingChild3)) {
            ((NestedScrollingChild3) view).dispatchNestedScroll(i, i2, i3, i4, null, i5, new int[2]);
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view2, float f, float f2, boolean z) {
        // The velocity and time are always recorded, even when the bar consumes the fling, so
        // onStopNestedScroll can replay what remains.
        this.flingVelocity = f2;
        this.flingTimeMs = SystemClock.elapsedRealtime();
        this.pendingFling = true;
        if (isCollapsed(appBarLayout)) {
            return false;
        }
        return super.onNestedFling(coordinatorLayout, appBarLayout, view2, f, f2, z);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view2, int i, int i2, int i3, int i4, int i5) {
        handleNestedScroll(coordinatorLayout, appBarLayout, view2, i, i2, i3, i4, i5);
    }
}
