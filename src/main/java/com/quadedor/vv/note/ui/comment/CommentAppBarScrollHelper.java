/*
 * Before a comment list scroll, climbs from the RecyclerView to the nearest CoordinatorLayout and
 * finds its first AppBarLayout child. It then animates that bar's behavior offset by pendingOffset
 * and clears the delta. scrollToTarget only returns 0.
 */
package com.quadedor.vv.note.ui.comment;

import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.comment.CommentScrollStrategy;
import com.quadedor.vv.note.common.CommentUtils;

public final class CommentAppBarScrollHelper implements CommentScrollStrategy {
    private int pendingOffset;

    @Override
    public final void prepare(RecyclerView recyclerView) {
        // Zero means there is nothing to apply, so the parent walk is skipped.
        if (pendingOffset == 0) {
            return;
        }

        ViewParent parent = recyclerView.getParent();
        CoordinatorLayout layout;
        // The loop stops at the first CoordinatorLayout ancestor, or when the parents run out.
        do {
            if (parent instanceof CoordinatorLayout) {
                layout = (CoordinatorLayout) parent;
                break;
            }

            if (parent == null) {
                layout = null;
                break;
            }

            parent = parent.getParent();
        } while (true);

        CoordinatorLayout coordinatorLayout = layout;
        // On this return and the two below, pendingOffset is kept, so a later prepare call can
        // still apply it.
        if (layout == null) {
            return;
        }

        AppBarLayout appBarLayout = null;
        // Only direct children are searched, and the first AppBarLayout found is used.
        for (int i = 0; i < coordinatorLayout.getChildCount(); ++i) {
            if (coordinatorLayout.getChildAt(i) instanceof AppBarLayout) {
                appBarLayout = (AppBarLayout) coordinatorLayout.getChildAt(i);
                break;
            }
        }

        if (appBarLayout == null) {
            return;
        }

        AppBarLayout.Behavior behavior = CommentUtils.getAppBarBehavior(appBarLayout);
        if (behavior == null) {
            return;
        }

        int storedVerticalOffset = behavior.getTopAndBottomOffset();
        // Example: an offset of -100 with pendingOffset -50 animates from -100 to -150.
        CommentUtils.animateOffset(behavior, storedVerticalOffset, storedVerticalOffset + pendingOffset);
        // The delta is cleared only once the animation has started, so repeated prepare calls do
        // not stack it.
        pendingOffset = 0;
    }

    @Override
    public final int scrollToTarget(RecyclerView recyclerView, int targetPosition, int childCount) {
        return 0;
    }
}
