/*
 * A RecyclerView that decides on its own when to take a touch stream from its children, so that
 * moves along a direction the layout cannot scroll are left to child views. It records the start
 * point of the active pointer on down and pointer-down events. On each move it measures the total
 * distance from that start point, compares it with the scroll directions the layout manager
 * supports, and intercepts only when RecyclerView's own interception also agrees. Every other
 * event goes straight to the superclass.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

public class BuildInRecyclerView extends RecyclerView {
    /**
     * -1 means no pointer is being tracked yet.
     */
    private int activePointerId = -1;
    private int lastTouchY;
    private int lastTouchX;
    private int touchSlop;

    public BuildInRecyclerView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BuildInRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuildInRecyclerView(Context context, @Nullable AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Uses the scaled edge slop rather than the touch slop as the distance a move must pass
        // before interception.
        this.touchSlop = configuration.getScaledEdgeSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        } else {
            int action = MotionEventCompat.getActionMasked(event);
            int actionIndex = MotionEventCompat.getActionIndex(event);
            int pointerIndex;
            switch (action) {
                case 0:
                    this.activePointerId = MotionEventCompat.getPointerId(event, 0);
                    // Adding 0.5 before rounding biases the value upward: x 10.2 becomes
                    // round(10.7), which is 11.
                    this.lastTouchX = Math.round(event.getX() + 0.5F);
                    this.lastTouchY = Math.round(event.getY() + 0.5F);
                    // The superclass still sees the down event so it can set up its own drag
                    // state.
                    return super.onInterceptTouchEvent(event);
                case 1:
                case 3:
                case 4:
                // Up, cancel, outside and pointer-up all pass through unchanged; after a
                // pointer-up the original pointer id is kept, so if that pointer lifted, later
                // moves find no index and are not intercepted.
                default:
                    return super.onInterceptTouchEvent(event);
                case 2:
                    pointerIndex = MotionEventCompat.findPointerIndex(event, this.activePointerId);
                    if (pointerIndex < 0) {
                        // Returns false when the tracked pointer is absent from this event.
                        return false;
                    } else {
                        int x = Math.round(MotionEventCompat.getX(event, pointerIndex) + 0.5F);
                        int y = Math.round(MotionEventCompat.getY(event, pointerIndex) + 0.5F);
                        // Scroll state 1 is dragging; once the list is already dragging, the
                        // superclass keeps control.
                        if (this.getScrollState() == 1) {
                            return super.onInterceptTouchEvent(event);
                        } else {
                            // lastTouchX and lastTouchY are not updated on moves, so these are
                            // totals since the down or pointer-down, not per-event steps.
                            int dx = x - this.lastTouchX;
                            int dy = y - this.lastTouchY;
                            LayoutManager layoutManager = this.getLayoutManager();
                            if (layoutManager != null) {
                                boolean shouldIntercept = false;
                                // The horizontal check needs the horizontal distance past the
                                // slop and a move that is mostly sideways.
                                if (layoutManager.canScrollHorizontally() && Math.abs(dx) > this.touchSlop && Math.abs(dx) > Math.abs(dy)) {
                                    shouldIntercept = true;
                                }

                                boolean mostlyVertical = Math.abs(dy) > Math.abs(dx);
                                if (layoutManager.canScrollVertically() && Math.abs(dy) > this.touchSlop && mostlyVertical) {
                                    shouldIntercept = true;
                                }

                                // Example with a vertical-only list and a slop of 24: dx 5, dy 30
                                // is mostly vertical and past the slop, so the superclass is
                                // asked; dx 40, dy 30 is not, so the method returns false and the
                                // child keeps the sideways swipe.
                                if ((layoutManager.canScrollVertically() && Math.abs(dy) > this.touchSlop && (layoutManager.canScrollHorizontally() || mostlyVertical) || shouldIntercept) && super.onInterceptTouchEvent(event)) {
                                    return true;
                                }
                            }

                            // Reached when there is no layout manager, no direction qualifies, or
                            // the superclass declines.
                            return false;
                        }
                    }
                case 5:
                    // A new finger becomes the tracked pointer and resets the start point, so
                    // distances are measured from where it landed.
                    this.activePointerId = MotionEventCompat.getPointerId(event, actionIndex);
                    this.lastTouchX = Math.round(MotionEventCompat.getX(event, actionIndex) + 0.5F);
                    this.lastTouchY = Math.round(MotionEventCompat.getY(event, actionIndex) + 0.5F);
                    return super.onInterceptTouchEvent(event);
            }
        }
    }
}
