/*
 * Moves a host comment list so that a target group item, or a child in that group's nested list,
 * reaches the host's top edge. scrollToTarget first rates how far the host can still scroll: 0
 * scrolls the full distance, 1 cannot scroll and slides the list up by translation, 2 scrolls part
 * way and leaves the rest to animateToTarget, and 3 marks an empty or missing layout manager and
 * does nothing. It then finds the target's view, measures its offset from the host top and acts on
 * that rating, returning the offset or 0.
 */
package com.quadedor.vv.comment;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.export.R;

public final class DefaultCommentHostStrategy implements CommentScrollStrategy {
    private static final String TAG = "DefaultCommentHostStrategy";

    // Shifts the list up by translation so that the target item reaches its top edge
    private static void animateToTarget(RecyclerView recyclerView,
                                        int targetGroupPosition,
                                        int targetChildPosition) {
        // Runs after a partial scroll and measures again from the views as they now lie, then
        // translates the remaining distance over 250 ms.
        RecyclerView.LayoutManager layoutManager3 =
                recyclerView.getLayoutManager();
        // Converts an adapter position to a child index: target 5 with first visible 3 is child 2.
        // Other layout managers use the position as is. A target that is no longer attached yields
        // null, and nothing moves.
        ViewGroup expandableItemView =
                (ViewGroup)
                        recyclerView.getChildAt(
                                targetGroupPosition
                                        - (layoutManager3
                                        instanceof LinearLayoutManager
                                        ? ((LinearLayoutManager)
                                        layoutManager3)
                                        .findFirstVisibleItemPosition()
                                        : 0));
        if (expandableItemView != null) {
            int top = expandableItemView.getTop();
            // The first child's height is added because child tops are relative to the nested
            // list, which the offset treats as starting right below that child.
            int offsetForHeader = expandableItemView.getChildAt(0).getHeight();
            // -1 targets the group item itself.
            if (targetChildPosition == -1) {
                // Only a target below the top is moved; a negative translationY shifts the list
                // up.
                if (top > 0) {
                    ObjectAnimator duration2 = ObjectAnimator.ofFloat(
                            recyclerView, View.TRANSLATION_Y, -top)
                            .setDuration(250);
                    duration2.start();
                }
                return;
            }
            RecyclerView expandableItemRecyclerView =
                    (RecyclerView) expandableItemView.findViewById(
                            R.id.recycler_view);
            RecyclerView.LayoutManager layoutManager4 =
                    expandableItemRecyclerView.getLayoutManager();
            ViewGroup childItemView =
                    (ViewGroup)
                            expandableItemRecyclerView.getChildAt(
                                    targetChildPosition
                                            - (layoutManager4
                                            instanceof
                                            LinearLayoutManager
                                            ? ((LinearLayoutManager)
                                            layoutManager4)
                                            .findFirstVisibleItemPosition()
                                            : 0));
            if (childItemView != null) {
                // A group top of 120, a first child 60 tall and a child top of 200 give 380, so
                // the list is shifted up 380 px.
                int offsetForHeader2 =
                        top + offsetForHeader + childItemView.getTop();
                if (offsetForHeader2 > 0) {
                    ObjectAnimator duration3 =
                            ObjectAnimator.ofFloat(
                                    recyclerView,
                                    View.TRANSLATION_Y, -offsetForHeader2)
                                    .setDuration(250);
                    duration3.start();
                }
            }
        }
    }

    @Override
    public final int scrollToTarget(final RecyclerView hostCommentRecyclerView,
                                    final int targetGroupPosition,
                                    final int targetChildPosition) {
        // Starts at 1, meaning the list cannot scroll further; branches that find room, or an
        // error, overwrite it.
        int canDirection = 1;
        if (hostCommentRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager =
                    hostCommentRecyclerView.getLayoutManager();
            if (layoutManager == null || layoutManager.getItemCount() == 0) {
                VideoLog.d(TAG, "异常情况");
                canDirection = 3;
            } else if (!(layoutManager instanceof LinearLayoutManager)) {
                VideoLog.d(TAG, "可以滚动全部距离");
                canDirection = 0;
            } else {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // The last attached child decides the test. If it is missing or shorter than the
                // host, adapter positions are compared; if it is at least as tall as the host,
                // canScrollVertically answers.
                View childChildAt =
                        hostCommentRecyclerView.getChildAt(
                                hostCommentRecyclerView.getChildCount() - 1);
                if (childChildAt == null
                        || childChildAt.getMeasuredHeight()
                        < hostCommentRecyclerView.getMeasuredHeight()) {
                    int findLastCompletelyVisibleItemPosition =
                            linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // Handles lists not yet at the last item. With 20 items and the last fully
                    // visible at 14, 6 remain, which is under 8, so only a partial scroll (2) is
                    // chosen. With the last fully visible at 10, 10 remain and a full scroll (0)
                    // is chosen. With no item fully visible the position is -1, leaving itemCount
                    // + 1 remaining.
                    if (findLastCompletelyVisibleItemPosition
                            != linearLayoutManager.getItemCount() - 1) {
                        if (linearLayoutManager.getItemCount()
                                - findLastCompletelyVisibleItemPosition < 8) {
                            VideoLog.d(TAG, "没到底,但是只能滚动一小段距离");
                            canDirection = 2;
                        } else {
                            VideoLog.d(TAG, "可以滚动全部距离");
                            canDirection = 0;
                        }
                    } else {
                        // getChildAt takes a child index, so the first visible position is
                        // subtracted from the adapter position.
                        View childChildAt2 =
                                linearLayoutManager.getChildAt(
                                        linearLayoutManager
                                                .findLastCompletelyVisibleItemPosition()
                                                - linearLayoutManager
                                                .findFirstVisibleItemPosition());
                        if (childChildAt2 == null) {
                            VideoLog.d(TAG, "已经到底,没法再继续滚动");
                        } else {
                            // Both bottoms are compared in screen coordinates; iArr is reused for
                            // the host after the item's bottom is stored. An item at y 1400, 200
                            // tall, ends at 1600. A host at y 200, 1500 tall, ends at 1700, so
                            // nothing lies beyond and the rating stays 1.
                            int[] iArr = new int[2];
                            childChildAt2.getLocationOnScreen(iArr);
                            int measuredHeight =
                                    iArr[1]
                                            + childChildAt2
                                            .getMeasuredHeight();
                            hostCommentRecyclerView.getLocationOnScreen(iArr);
                            if (measuredHeight
                                    > iArr[1]
                                    + hostCommentRecyclerView.getMeasuredHeight()) {
                                VideoLog.d(TAG, "可以滚动全部距离");
                                canDirection = 0;
                            } else {
                                VideoLog.d(TAG, "已经到底,没法再继续滚动");
                            }
                        }
                    }
                } else {
                    // Direction 1 checks whether there is more content below.
                    if (ViewCompat.canScrollVertically(hostCommentRecyclerView, 1)) {
                        VideoLog.d(TAG, "可以滚动全部距离");
                        canDirection = 0;
                    } else {
                        VideoLog.d(TAG, "已经到底,没法再继续滚动");
                    }
                }
            }
        } else {
            VideoLog.d(TAG, "可以滚动全部距离");
            canDirection = 0;
        }
        // Without a host list there is nothing to scroll or translate.
        if (hostCommentRecyclerView == null) {
            return 0;
        }
        RecyclerView.LayoutManager layoutManager2 =
                hostCommentRecyclerView.getLayoutManager();
        // Uses the same adapter-position to child-index mapping as animateToTarget; a group that
        // is not attached ends the call with 0.
        final ViewGroup expandableItemView =
                (ViewGroup)
                        hostCommentRecyclerView.getChildAt(
                                targetGroupPosition
                                        - (layoutManager2 instanceof LinearLayoutManager
                                        ? ((LinearLayoutManager) layoutManager2)
                                        .findFirstVisibleItemPosition()
                                        : 0));
        if (expandableItemView == null) {
            return 0;
        }
        // top is the group's offset from the host's top edge, so scrolling or translating by it
        // brings the group to that edge.
        final int top = expandableItemView.getTop();
        final int offsetForHeader = expandableItemView.getChildAt(0).getHeight();
        if (targetChildPosition == -1) {
            if (canDirection == 0) {
                hostCommentRecyclerView.smoothScrollBy(0, top);
            } else if (canDirection == 1) {
                if (top > 0) {
                    ObjectAnimator duration = ObjectAnimator.ofFloat(
                            hostCommentRecyclerView, View.TRANSLATION_Y, -top).setDuration(250);
                    duration.start();
                }
            } else if (canDirection == 2) {
                // Scrolls what it can, then waits. The listener removes itself on its first
                // scroll-state change and calls animateToTarget only when that change reports
                // state 0, idle.
                hostCommentRecyclerView.smoothScrollBy(0, top);
                hostCommentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public final void onScrollStateChanged( RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        recyclerView.removeOnScrollListener(this);
                        if (true && newState == 0) {
                            animateToTarget(recyclerView, targetGroupPosition, targetChildPosition);
                        }
                    }
                });
            } else {
                // Rating 3 makes no move.
                return 0;
            }
            // The returned top is the intended distance, also in the translation case and when top
            // is not positive.
            return top;
        }

        // The nested list is found by R.id.recycler_view inside the group view. Without it, or
        // without the target child attached, the call returns 0.
        RecyclerView recyclerView =
                (RecyclerView) expandableItemView.findViewById(R.id.recycler_view);
        if (recyclerView == null) {
            return 0;
        } else {
            RecyclerView.LayoutManager layoutManager3 = recyclerView.getLayoutManager();
            ViewGroup childItemView =
                    (ViewGroup)
                            recyclerView.getChildAt(
                                    targetChildPosition
                                            - (layoutManager3 instanceof LinearLayoutManager
                                            ? ((LinearLayoutManager) layoutManager3)
                                            .findFirstVisibleItemPosition()
                                            : 0));
            if (childItemView == null) {
                return 0;
            }
            // Same offset as in animateToTarget: the group top, plus the first child's height,
            // plus the child's top within the nested list.
            int offsetForHeader2 = top + offsetForHeader + childItemView.getTop();
            if (canDirection == 0) {
                hostCommentRecyclerView.smoothScrollBy(0, offsetForHeader2);
            } else if (canDirection == 1) {
                if (offsetForHeader2 > 0) {
                    ObjectAnimator duration4 =
                            ObjectAnimator.ofFloat(
                                    hostCommentRecyclerView,
                                    View.TRANSLATION_Y, -offsetForHeader2)
                                    .setDuration(250);
                    duration4.start();
                }
            } else if (canDirection == 2) {
                // Partial scroll with the same one-shot listener as in the group case.
                hostCommentRecyclerView.smoothScrollBy(0, offsetForHeader2);
                hostCommentRecyclerView.addOnScrollListener(
                        new RecyclerView.OnScrollListener() {

                            @Override
                            public final void onScrollStateChanged(
                                    RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                recyclerView.removeOnScrollListener(this);
                                if (true && newState == 0) {
                                    animateToTarget(recyclerView, targetGroupPosition, targetChildPosition);
                                }
                            }
                        });
            } else {
                return 0;
            }
            return offsetForHeader2;
        }
    }
}
